// Stand-in for the Titanium Mobile runtime: the script prototype of the native modules.
package org.appcelerator.kroll;

import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class KrollModulePrototype extends Proxy {

	private static KrollModulePrototype krollModulePrototype;

	protected boolean isModule;

	public static synchronized KrollModulePrototype getProxyPrototype() {
		if (krollModulePrototype == null) {
			krollModulePrototype = new KrollModulePrototype();
		}
		return krollModulePrototype;
	}

	/** Makes an object of this prototype's class, with the Java module behind it. */
	public Scriptable jsConstructor(Scriptable scope, Object[] args) {
		try {
			KrollModulePrototype object = getClass().getDeclaredConstructor().newInstance();
			object.setParentScope(scope);
			object.proxy = object.createProxy(null, args);
			return object;
		} catch (ReflectiveOperationException e) {
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}

	public Scriptable getRhinoObject() {
		return this;
	}

	protected Class<? extends Proxy> getParent() {
		return null;
	}

	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createProxy(KrollModule.class, getRhinoObject(), args, creationUrl);
	}

	@Override
	public String getClassName() {
		return "KrollModule";
	}
}
