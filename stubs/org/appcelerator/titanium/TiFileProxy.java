// Stand-in for the Titanium Mobile runtime: the script's file object.
package org.appcelerator.titanium;

import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.io.TiBaseFile;

public class TiFileProxy extends KrollProxy {

	private final TiBaseFile baseFile;

	public TiFileProxy(TiBaseFile baseFile) {
		this.baseFile = baseFile;
	}

	public TiBaseFile getBaseFile() {
		return baseFile;
	}
}
