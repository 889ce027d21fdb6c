/*
 * Rhino prototype that makes XconnectionModule's methods callable from script. findPrototypeId
 * maps a property name to an id, and initPrototypeId registers that id as a function with its
 * arity under CLASS_TAG. execIdCall then routes tagged calls to wrapper methods that check the
 * argument count, convert arguments with TypeConverter, call the module through the proxy and
 * return its result. The first instance of exactly this class becomes a static singleton that
 * later instances use as their prototype; dispose clears it.
 */
package com.evsara.urlconnection;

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

public class XconnectionModulePrototype extends KrollModulePrototype {
	private static final String TAG = "XconnectionModulePrototype";
	/**
	 * Ids run contiguously from 1 and MAX_PROTOTYPE_ID equals the largest. A new method needs a
	 * new id here plus matching entries in findPrototypeId, initPrototypeId and execIdCall.
	 */
	private static final int Id_constructor = 1, Id_pingtoserver = 2,
			Id_downloadFileAsync = 3, Id_downloadFile = 4;
	public static final int MAX_PROTOTYPE_ID = Id_downloadFile;
	public static final int MAX_INSTANCE_ID = -1;

	private static final String CLASS_TAG = "XconnectionModule";
	private static final boolean DBG = TiConfig.LOGD;

	private static XconnectionModulePrototype xconnectionModulePrototype;

	public static XconnectionModulePrototype getProxyPrototype() {
		return xconnectionModulePrototype;
	}

	public static void dispose() {
		if (DBG) {
			Log.d(TAG, "dispose()");
		}
		xconnectionModulePrototype = null;
	}

	@Override
	protected int getMaxPrototypeId() {
		return MAX_PROTOTYPE_ID;
	}

	/**
	 * Only the first instance of exactly this class, never a subclass, becomes the singleton and
	 * is registered; isModule is set on every instance.
	 */
	public XconnectionModulePrototype() {
		if (xconnectionModulePrototype == null
				&& getClass().equals(XconnectionModulePrototype.class)) {
			xconnectionModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;
	}

	@Override
	public Scriptable getPrototype() {
		// Builds the chain instance → singleton → KrollModulePrototype's prototype, so ordinary
		// instances inherit the registered methods from the singleton.
		if (this == xconnectionModulePrototype) {
			return KrollModulePrototype.getProxyPrototype();
		} else {
			return xconnectionModulePrototype;
		}
	}

	@Override
	protected Class<? extends Proxy> getParent() {
		return KrollModulePrototype.class;
	}

	@Override
	protected KrollProxySupport createProxy(String creationUrl, Object[] args) {
		return KrollProxy.createDeprecatedProxy(XconnectionModule.class,
				getRhinoObject(), args, creationUrl);
	}

	// Methods
	public Object pingtoserver(Context $context, Scriptable $thisObj,
			Object[] $args) {
		if (DBG) {
			Log.d(TAG, "pingtoserver()");
		}
		try {
			// The JS receiver must be a Proxy; a failed cast or null receiver is caught below and
			// turned into a script error.
			XconnectionModule module = (XconnectionModule) ((Proxy) $thisObj)
					.getProxy();

			// Too few arguments throw, and the catch turns that into a script error; extra
			// arguments are ignored.
			if ($args.length < 1) {
				throw new IllegalArgumentException(
						"pingtoserver: Invalid number of arguments. Expected 1 but got "
								+ $args.length);
			}
			final java.lang.String pingtoserver_arg0 = TypeConverter
					.jsObjectToJavaString($args[0], $thisObj);

			final boolean pingtoserver_result = module
					.pingtoserver(pingtoserver_arg0);
			return pingtoserver_result;
		} catch (Throwable t) {
			// Rethrows any failure, including argument errors, as a Rhino script exception.
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object downloadFileAsync(Context $context, Scriptable $thisObj,
			Object[] $args) {
		if (DBG) {
			Log.d(TAG, "downloadFileAsync()");
		}
		try {
			XconnectionModule module = (XconnectionModule) ((Proxy) $thisObj)
					.getProxy();

			if ($args.length < 2) {
				throw new IllegalArgumentException(
						"downloadFileAsync: Invalid number of arguments. Expected 2 but got "
								+ $args.length);
			}
			final java.lang.String downloadFileAsync_arg0 = TypeConverter
					.jsObjectToJavaString($args[0], $thisObj);
			// Converted to a generic Object so either a file proxy or a path string can reach
			// getFileName.
			final java.lang.Object downloadFileAsync_arg1 = TypeConverter
					.jsObjectToJavaObject($args[1], $thisObj);

			final boolean downloadFileAsync_result = module
					.downloadFileAsync(downloadFileAsync_arg0,
							downloadFileAsync_arg1);
			return downloadFileAsync_result;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	public Object downloadFile(Context $context, Scriptable $thisObj,
			Object[] $args) {
		if (DBG) {
			Log.d(TAG, "downloadFile()");
		}
		try {
			XconnectionModule module = (XconnectionModule) ((Proxy) $thisObj)
					.getProxy();

			if ($args.length < 2) {
				throw new IllegalArgumentException(
						"downloadFile: Invalid number of arguments. Expected 2 but got "
								+ $args.length);
			}
			final java.lang.String downloadFile_arg0 = TypeConverter
					.jsObjectToJavaString($args[0], $thisObj);
			final java.lang.Object downloadFile_arg1 = TypeConverter
					.jsObjectToJavaObject($args[1], $thisObj);

			final boolean downloadFile_result = module.downloadFile(
					downloadFile_arg0, downloadFile_arg1);
			return downloadFile_result;
		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
		return Undefined.instance;
	}

	@Override
	protected int findPrototypeId(String s) {
		// Picks a candidate by length, then by first character code, then confirms the whole name.
		// "downloadFile" (length 12, first code 100) gives 4, and "pingtoserver" (length 12, first
		// code 112) gives 2. "download1234" also selects downloadFile but fails the equals test
		// and yields 0. The identity test X != s only skips equals when both are the same String
		// object.
		int id = 0;
		String X = null;
		int s_length = s.length();
		if (s_length == 11) {
			X = "constructor";
			id = Id_constructor;
		} else if (s_length == 12) {
			int c = s.charAt(0);
			if (c == 100) {
				X = "downloadFile";
				id = Id_downloadFile;
			} else if (c == 112) {
				X = "pingtoserver";
				id = Id_pingtoserver;
			}
		} else if (s_length == 17) {
			X = "downloadFileAsync";
			id = Id_downloadFileAsync;
		}
		if (X != null && X != s && !X.equals(s))
			id = 0;

		return id;
	}

	@Override
	protected void initPrototypeId(int id) {
		int arity;
		String s;
		// Arity is the declared function length seen from script; unknown ids go to the base
		// class.
		switch (id) {
		case Id_constructor:
			arity = 0;
			s = "constructor";
			break;
		case Id_pingtoserver:
			arity = 1;
			s = "pingtoserver";
			break;
		case Id_downloadFileAsync:
			arity = 2;
			s = "downloadFileAsync";
			break;
		case Id_downloadFile:
			arity = 2;
			s = "downloadFile";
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
		// Functions tagged for other classes are handled by the base class.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}
		// Walks up the prototype chain until it finds this class, so a call on an object that
		// inherits from the module still reaches it. If none is found, thisObj becomes null and
		// the wrapper's proxy lookup fails as a script error.
		while (thisObj != null
				&& !(thisObj instanceof XconnectionModulePrototype)) {
			thisObj = thisObj.getPrototype();
		}
		int id = f.methodId();
		switch (id) {
		case Id_constructor:
			return jsConstructor(scope, args);
		case Id_pingtoserver:
			return pingtoserver(cx, thisObj, args);
		case Id_downloadFileAsync:
			return downloadFileAsync(cx, thisObj, args);
		case Id_downloadFile:
			return downloadFile(cx, thisObj, args);
		}

		// Reached only for an id carrying this tag that has no case above.
		throw new IllegalArgumentException(String.valueOf(id));
	}

	@Override
	public String getClassName() {
		return CLASS_TAG;
	}
}
