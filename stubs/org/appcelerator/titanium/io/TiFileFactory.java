// Stand-in for the Titanium Mobile runtime: files named by a script.
package org.appcelerator.titanium.io;

import java.io.File;
import java.net.URI;

import org.appcelerator.titanium.TiApplication;

public class TiFileFactory {

	/** An absolute path or a file:// URL names that file; a relative path names an app resource. */
	public static TiBaseFile createTitaniumFile(String path, boolean stream) {
		if (path.startsWith("file:")) {
			return new TiBaseFile(new File(URI.create(path)));
		} else if (new File(path).isAbsolute()) {
			return new TiBaseFile(new File(path));
		}
		return new TiResourceFile(path);
	}

	/** The app's own data folder. */
	public static File getDataDirectory(boolean privateStorage) {
		return TiApplication.getAppCurrentActivity().getFilesDir();
	}
}
