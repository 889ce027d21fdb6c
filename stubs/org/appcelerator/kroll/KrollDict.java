// Stand-in for the Titanium Mobile runtime: the property and event data map.
package org.appcelerator.kroll;

import java.util.HashMap;

import org.appcelerator.titanium.util.TiConvert;

public class KrollDict extends HashMap<String, Object> {

	public String getString(String key) {
		return TiConvert.toString(get(key));
	}

	public int getInt(String key) {
		return TiConvert.toInt(get(key));
	}

	public boolean getBoolean(String key) {
		return TiConvert.toBoolean(get(key));
	}
}
