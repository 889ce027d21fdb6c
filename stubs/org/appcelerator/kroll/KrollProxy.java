// Stand-in for the Titanium Mobile runtime: a Java object that scripts reach, with its properties
// and event listeners.
package org.appcelerator.kroll;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;
import org.mozilla.javascript.Scriptable;

public class KrollProxy implements KrollProxySupport {

	protected TiContext tiContext;
	private final KrollDict properties = new KrollDict();
	private final Map<String, List<Consumer<KrollDict>>> listeners = new HashMap<String, List<Consumer<KrollDict>>>();

	/** Makes the proxy behind a script object; the class has a no-argument constructor. */
	public static KrollProxySupport createProxy(Class<? extends KrollProxy> proxyClass,
			Scriptable rhinoObject, Object[] args, String creationUrl) {
		try {
			return proxyClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The same for a class whose constructor takes a TiContext on the current activity. */
	public static KrollProxySupport createDeprecatedProxy(Class<? extends KrollProxy> proxyClass,
			Scriptable rhinoObject, Object[] args, String creationUrl) {
		try {
			return proxyClass.getConstructor(TiContext.class).newInstance(
					new TiContext(TiApplication.getAppCurrentActivity()));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean hasProperty(String name) {
		return properties.containsKey(name);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public KrollDict getProperties() {
		return properties;
	}

	public void addEventListener(String event, Consumer<KrollDict> listener) {
		listeners.computeIfAbsent(event, e -> new ArrayList<Consumer<KrollDict>>()).add(listener);
	}

	public boolean hasListeners(String event) {
		return listeners.containsKey(event);
	}

	/** Hands the data to each listener of that event, on the calling thread. */
	public boolean fireEvent(String event, KrollDict data) {
		List<Consumer<KrollDict>> l = listeners.get(event);
		if (l == null) {
			return false;
		}
		for (Consumer<KrollDict> listener : l) {
			listener.accept(data);
		}
		return true;
	}

	public Activity getActivity() {
		return TiApplication.getAppCurrentActivity();
	}

	public TiContext getTiContext() {
		return tiContext != null ? tiContext : new TiContext(getActivity());
	}
}
