// Stand-in for the Titanium Mobile runtime: the base of the native modules.
package org.appcelerator.kroll;

import org.appcelerator.titanium.TiContext;

public class KrollModule extends KrollProxy {

	public KrollModule() {
	}

	public KrollModule(TiContext tiContext) {
		this.tiContext = tiContext;
	}
}
