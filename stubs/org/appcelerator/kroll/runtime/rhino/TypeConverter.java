// Stand-in for the Titanium Mobile runtime: script values turned into Java ones.
package org.appcelerator.kroll.runtime.rhino;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class TypeConverter {

	public static String jsObjectToJavaString(Object value, Scriptable scope) {
		Object javaValue = jsObjectToJavaObject(value, scope);
		return javaValue == null ? null : Context.toString(javaValue);
	}

	/** Unwraps a Java object that a script passes on, and a Titanium proxy's script object. */
	public static Object jsObjectToJavaObject(Object value, Scriptable scope) {
		if (value == null || Undefined.isUndefined(value)) {
			return null;
		} else if (value instanceof Wrapper) {
			return ((Wrapper) value).unwrap();
		} else if (value instanceof Proxy) {
			return ((Proxy) value).getProxy();
		} else if (value instanceof CharSequence) {
			return value.toString();
		}
		return value;
	}
}
