// Stand-in for the Titanium Mobile runtime: a view's events reach its proxy's listeners.
package org.appcelerator.titanium.util;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.proxy.TiViewProxy;

public class TiEventHelper {

	public static void fireViewEvent(TiViewProxy proxy, String event, KrollDict data) {
		proxy.fireEvent(event, data);
	}
}
