/*
 * Rhino prototype that makes TwitterModule's two methods callable from script. Name lookup, per-id
 * function registration and tagged dispatch follow the same id scheme, with a static singleton
 * shared as the prototype of later instances. Both wrappers return nothing, so execIdCall hands
 * back Undefined after each call. Proxies are created with the non-deprecated createProxy.
 */
package com.valvatix.twitter;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TwitterModulePrototype extends KrollModulePrototype {
	private static final String TAG = "TwitterModulePrototype";
	/**
	 * Ids run contiguously from 1 and MAX_PROTOTYPE_ID equals the largest. Adding a method means
	 * updating this, findPrototypeId, initPrototypeId and execIdCall together.
	 */
	private static final int Id_constructor = 1, Id_sendTweet = 2,
			Id_initializeTwitter = 3;
	public static final int MAX_PROTOTYPE_ID = Id_initializeTwitter;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "TwitterModule";
	private static final boolean DBG = TiConfig.LOGD;

	private static TwitterModulePrototype twitterModulePrototype;

	public static TwitterModulePrototype getProxyPrototype() {
		return twitterModulePrototype;
	}

	public static void dispose() {
		if (DBG) {
			Log.d(TAG, "dispose()");
		}
		twitterModulePrototype = null;
	}

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Only the first instance of exactly this class becomes the singleton and is registered with
	 * the bindings.
	 */
	public TwitterModulePrototype() {
		if (twitterModulePrototype == null
				&& getClass().equals(TwitterModulePrototype.class)) {
			twitterModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;
	}

	@Override
	public Scriptable getPrototype() {
		// The singleton chains to KrollModulePrototype's prototype, and every other instance
		// chains to the singleton.
		if (this == twitterModulePrototype) {
			return KrollModulePrototype.getProxyPrototype();
		} else {
			return twitterModulePrototype;
		}
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollModulePrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createProxy(TwitterModule.class, getRhinoObject(),
				args, creationUrl);
	}

	// Methods
	public void sendTweet(Context $context, Scriptable $thisObj, Object[] $args) {
		if (DBG) {
			Log.d(TAG, "sendTweet()");
		}
		try {
			TwitterModule module = (TwitterModule) ((Proxy) $thisObj)
					.getProxy();

			// Fewer than one argument throws, and the catch below turns that into a script error;
			// a null mTwitter in the module fails the same way.
			if ($args.length < 1) {
				throw new IllegalArgumentException(
						"sendTweet: Invalid number of arguments. Expected 1 but got "
								+ $args.length);
			}
			final java.lang.String sendTweet_arg0 = TypeConverter
					.jsObjectToJavaString($args[0], $thisObj);

			module.sendTweet(sendTweet_arg0);
			return;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return;
	}

	public void initializeTwitter(Context $context, Scriptable $thisObj,
			Object[] $args) {
		if (DBG) {
			Log.d(TAG, "initializeTwitter()");
		}
		try {
			TwitterModule module = (TwitterModule) ((Proxy) $thisObj)
					.getProxy();

			// Both credentials are required; each is converted to a Java String before the module
			// is called.
			if ($args.length < 2) {
				throw new IllegalArgumentException(
						"initializeTwitter: Invalid number of arguments. Expected 2 but got "
								+ $args.length);
			}
			final java.lang.String initializeTwitter_arg0 = TypeConverter
					.jsObjectToJavaString($args[0], $thisObj);
			final java.lang.String initializeTwitter_arg1 = TypeConverter
					.jsObjectToJavaString($args[1], $thisObj);

			module.initializeTwitter(initializeTwitter_arg0,
					initializeTwitter_arg1);
			return;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return;
	}

	@Override
	protected int findPrototypeId(String s) {
		// The three names have distinct lengths (9, 11, 17), so length alone picks the candidate,
		// e.g. "sendTweet" → 9 → id 2. The equals test then rejects other names of the same
		// length, such as "sendTweeX", returning 0.
		int id = 0;
		String X = null;
		int s_length = s.length();
		if (s_length == 9) {
			X = "sendTweet";
			id = Id_sendTweet;
		} else if (s_length == 11) {
			X = "constructor";
			id = Id_constructor;
		} else if (s_length == 17) {
			X = "initializeTwitter";
			id = Id_initializeTwitter;
		}
		if (X != null && X != s && !X.equals(s))
			id = 0;

		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		// Arity is the declared function length seen from script; unknown ids go to the base
		// class.
		int arity;
		String s;
		switch (id) {
		case Id_constructor:
			arity = 0;
			s = "constructor";
			break;
		case Id_sendTweet:
			arity = 1;
			s = "sendTweet";
			break;
		case Id_initializeTwitter:
			arity = 2;
			s = "initializeTwitter";
			break;
		default:
			super.initPrototypeId(id);
			return;
		}
		initPrototypeMethod(CLASS_TAG, id, s, arity);
	}

	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope,
			Scriptable thisObj, Object[] args) {
		// Calls to functions tagged for other classes are passed to the base class.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Climbs the prototype chain until it reaches this class; if none is found, thisObj ends
		// null and the wrapper's proxy lookup fails as a script error.
		while (thisObj != null && !(thisObj instanceof TwitterModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor:
			return jsConstructor(scope, args);
		case Id_sendTweet:
			sendTweet(cx, thisObj, args);
			return Undefined.instance;
		case Id_initializeTwitter:
			initializeTwitter(cx, thisObj, args);
			return Undefined.instance;
		}

		// Reached only for an id carrying this tag that has no case above.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}

}
