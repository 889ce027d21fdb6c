// Stand-in for the Titanium Mobile runtime: the modules' bindings, and the script object that a
// script's require of a module gets.
package org.appcelerator.kroll.runtime.rhino;

import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.KrollModulePrototype;
import org.mozilla.javascript.Scriptable;

public class KrollBindings {

	private static final Map<String, Class<? extends Proxy>> externalBindings = new HashMap<String, Class<? extends Proxy>>();

	public static synchronized void addExternalBinding(String moduleClassName, Class<? extends Proxy> prototypeClass) {
		externalBindings.put(moduleClassName, prototypeClass);
	}

	public static synchronized Class<? extends Proxy> getExternalBinding(String moduleClassName) {
		return externalBindings.get(moduleClassName);
	}

	/**
	 * Makes the module's script object in that scope from its binding: the prototype class's
	 * shared prototype gets its methods, and the object made by its constructor holds the module.
	 */
	public static Scriptable createModule(String moduleClassName, Scriptable scope) throws ReflectiveOperationException {
		Class<? extends Proxy> prototypeClass = getExternalBinding(moduleClassName);
		Proxy prototype = (Proxy) prototypeClass.getMethod("getProxyPrototype").invoke(null);
		if (prototype == null) {
			prototype = prototypeClass.getDeclaredConstructor().newInstance();
		}
		synchronized (prototype) {
			if (!prototype.hasPrototypeMap()) {
				prototype.setParentScope(scope);
				prototype.activatePrototypeMap(prototype.getMaxPrototypeId());
			}
		}
		return ((KrollModulePrototype) prototype).jsConstructor(scope, new Object[0]);
	}
}
