// Stand-in for the Titanium Mobile runtime: conversions of the values that scripts set.
package org.appcelerator.titanium.util;

import android.graphics.Color;

public class TiConvert {

	/** "0xAARRGGBB", or a form that Android's Color reads ("#RRGGBB", "#AARRGGBB", a name). */
	public static int toColor(String value) {
		if (value.startsWith("0x") || value.startsWith("0X")) {
			return (int) Long.parseLong(value.substring(2), 16);
		}
		return Color.parseColor(value);
	}

	public static int toInt(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString());
	}

	public static float toFloat(Object value) {
		return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString());
	}

	public static boolean toBoolean(Object value) {
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString());
	}

	public static String toString(Object value) {
		return value == null ? null : value.toString();
	}
}
