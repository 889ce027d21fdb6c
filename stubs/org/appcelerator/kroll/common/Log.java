// Stand-in for the Titanium Mobile runtime: its log, written to Android's.
package org.appcelerator.kroll.common;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	/** The mode names when the line is wanted; here every line is written. */
	public static void d(String tag, String msg, String mode) {
		android.util.Log.d(tag, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, msg, t);
	}
}
