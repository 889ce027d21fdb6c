// Stand-in for the Titanium Mobile runtime: a file of the app's Resources folder, which the
// application package carries (here: Resources/ on the class path).
package org.appcelerator.titanium.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TiResourceFile extends TiBaseFile {

	public TiResourceFile(String path) {
		super(new File(path));
	}

	/** Writes the resource's bytes to that file. */
	public void copy(String destination) throws IOException {
		String path = getNativeFile().getPath();
		try (InputStream in = TiResourceFile.class.getClassLoader().getResourceAsStream("Resources/" + path)) {
			if (in == null) {
				throw new FileNotFoundException(path);
			}
			try (OutputStream out = new FileOutputStream(destination)) {
				in.transferTo(out);
			}
		}
	}
}
