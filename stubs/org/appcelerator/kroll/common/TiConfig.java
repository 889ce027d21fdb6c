// Stand-in for the Titanium Mobile runtime: the app's debug setting, off as in a release build.
package org.appcelerator.kroll.common;

public class TiConfig {
	public static boolean LOGD = false;
}
