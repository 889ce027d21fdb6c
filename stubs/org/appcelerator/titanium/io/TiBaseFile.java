// Stand-in for the Titanium Mobile runtime: a file on this device.
package org.appcelerator.titanium.io;

import java.io.File;

public class TiBaseFile {

	private final File nativeFile;

	public TiBaseFile(File nativeFile) {
		this.nativeFile = nativeFile;
	}

	public boolean exists() {
		return nativeFile.exists();
	}

	public File getNativeFile() {
		return nativeFile;
	}
}
