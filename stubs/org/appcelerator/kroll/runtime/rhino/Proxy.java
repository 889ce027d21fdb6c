// Stand-in for the Titanium Mobile runtime: a script object with the Java proxy behind it.
package org.appcelerator.kroll.runtime.rhino;

import org.appcelerator.kroll.KrollProxySupport;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.Scriptable;

public abstract class Proxy extends IdScriptableObject {

	protected KrollProxySupport proxy;

	public KrollProxySupport getProxy() {
		return proxy;
	}

	/** The highest id of the prototype's methods. */
	protected int getMaxPrototypeId() {
		return 0;
	}

	@Override
	protected final Object getInstanceIdValue(int id) {
		return getInstanceIdValue(id, this);
	}

	/** Reads an instance property for the object the lookup started at. */
	protected Object getInstanceIdValue(int id, Scriptable start) {
		return super.getInstanceIdValue(id);
	}

	@Override
	protected final void setInstanceIdValue(int id, Object value) {
		setInstanceIdValue(id, this, value);
	}

	protected void setInstanceIdValue(int id, Scriptable start, Object value) {
		super.setInstanceIdValue(id, value);
	}
}
