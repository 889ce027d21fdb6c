/*
 * Binds the module's Java methods and its exampleProp property into the Rhino JavaScript engine as
 * an id-based prototype. Rhino resolves a name to a small integer id through findPrototypeId or
 * findInstanceIdInfo, and initPrototypeId registers each method id under CLASS_TAG. Calls come
 * back through execIdCall or the instance-value hooks, which dispatch on the id to wrapper
 * methods. Each wrapper fetches the GarbagecollectorModule behind the JavaScript object, calls it,
 * and turns any Throwable into a script exception. The first instance of this exact class is kept
 * in a static field as the shared prototype until dispose clears it.
 */
package prakash.garbagecollector;

import org.appcelerator.kroll.KrollModulePrototype;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.KrollProxySupport;
import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.runtime.rhino.KrollGeneratedBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.kroll.runtime.rhino.TypeConverter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdFunctionObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class GarbagecollectorModulePrototype extends KrollModulePrototype
{

	private static final String CLASS_TAG = "GarbagecollectorModule";
	private static final String TAG = "GarbagecollectorModulePrototype";

	/**
	 * Shared prototype set by the first qualifying constructor call and read by getProxyPrototype
	 * and getPrototype; it is null before that and after dispose.
	 */
	private static GarbagecollectorModulePrototype garbagecollectorModulePrototype = null;
	public static GarbagecollectorModulePrototype getProxyPrototype() {
		return garbagecollectorModulePrototype;
	}
	public static void dispose()
	{
		Log.d(TAG, "dispose()", "DEBUG_MODE");

		// Once cleared, the next constructor call takes the shared slot and registers the class
		// again.
		garbagecollectorModulePrototype = null;
	}

	/** Create a new JS constructor. */
	public GarbagecollectorModulePrototype()
	{
		// The class-equality test keeps subclass instances out of the shared slot, and the null
		// test keeps later instances from replacing the first.
		if (garbagecollectorModulePrototype == null && getClass().equals(GarbagecollectorModulePrototype.class)) {
			garbagecollectorModulePrototype = this;
			KrollGeneratedBindings.registerUsedPrototypeClass(getClass());
		}
		isModule = true;
	}

	/**
	 * The higher-level prototype for this prototype. It will be either
	 * the shared prototype for Titanium proxies (if this is the prototype
	 * for the "root" proxy), or the next higher-level prototype, following
	 * the Titanium class hierarchy.
	 */
	@Override
	public Scriptable getPrototype() {
		// The shared instance links up to the common Kroll module prototype and every other
		// instance links to the shared one, giving a two-level chain.
		return this == garbagecollectorModulePrototype ? KrollModulePrototype.getProxyPrototype() : garbagecollectorModulePrototype;
	}

	/**
	 * Provide the proxy (class) for the parent module to this one.
	 * @return parent proxy
	 */
	protected Class<? extends Proxy> getParent() {
		return KrollModulePrototype.class;
	}

	/**
	 * Create the java proxy for this proxy.
	 */
	protected KrollProxySupport createProxy(String creationUrl, Object[] creationArgs) 
	{
		// Builds the Java-side GarbagecollectorModule tied to this JavaScript object, passing on
		// the creation arguments and URL.
		return KrollProxy.createProxy(prakash.garbagecollector.GarbagecollectorModule.class, getRhinoObject(), creationArgs, creationUrl);
	}

	/********************************************************* GarbagecollectorModule - Method *********************************************************/

	// @Method - method
	public Object getVMHeapTotalFreeMemory(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getVMHeapTotalFreeMemory()", "DEBUG_MODE");

		// Starts as Undefined; success replaces it with the boxed result, and on failure
		// throwAsScriptRuntimeEx throws, so the return is skipped.
		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// The float is boxed to a Float, which Rhino hands to JavaScript as a number.
			float javaResult = proxy.getVMHeapTotalFreeMemory();
			result = javaResult;

		} catch (Throwable t) {
			// Any error from the cast or the module call surfaces in JavaScript as a script
			// exception rather than as a raw Java throwable.
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getTotalHeapSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getTotalHeapSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// Sum of the native and VM heap sizes, in megabytes.
			float javaResult = proxy.getTotalHeapSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getVMHeapSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getVMHeapSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// VM heap currently reserved, in megabytes.
			float javaResult = proxy.getVMHeapSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getVMAllocatedHeapSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getVMAllocatedHeapSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// VM heap in use, in megabytes.
			float javaResult = proxy.getVMAllocatedHeapSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getVMHeapFreeMemory(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getVMHeapFreeMemory()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// Unused part of the reserved VM heap, in megabytes.
			float javaResult = proxy.getVMHeapFreeMemory();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getNativeHeapAllocatedSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getNativeHeapAllocatedSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// Bytes allocated on the native heap, converted to megabytes.
			float javaResult = proxy.getNativeHeapAllocatedSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object isOutOfMemoryException(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "isOutOfMemoryException()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// The boolean reaches JavaScript as true or false; a true result has already shown the
			// low-memory toast.
			boolean javaResult = proxy.isOutOfMemoryException();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getNativeHeapSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getNativeHeapSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// Native heap size, in megabytes.
			float javaResult = proxy.getNativeHeapSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getVMHeapTotalAllocatedSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getVMHeapTotalAllocatedSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// Allocated bytes across both heaps, in megabytes.
			float javaResult = proxy.getVMHeapTotalAllocatedSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - void method
	public void callGC(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "callGC()", "DEBUG_MODE");

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();

			// No value is produced here; execIdCall supplies undefined as the JavaScript return
			// value.
			proxy.callGC();

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}
	}

	// @Method - method
	public Object example(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "example()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// A Java String is passed through and reaches JavaScript as a string.
			String javaResult = proxy.example();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	// @Method - method
	public Object getMaxVMHeapSize(Context context, Scriptable thisObj, Object[] args) 
	{
		Log.d(TAG, "getMaxVMHeapSize()", "DEBUG_MODE");

		Object result = Undefined.instance;

		try {

			// Lookup the concrete module class and call it
			prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) ((Proxy) thisObj).getProxy();


			// VM heap ceiling from maxMemory, in megabytes.
			float javaResult = proxy.getMaxVMHeapSize();
			result = javaResult;

		} catch (Throwable t) {
			Context.throwAsScriptRuntimeEx(t);
		}

		return result;
	}

	/********************************************************* GarbagecollectorModule - Property *********************************************************/

	// @Property
	public String getter_exampleProp()
	{
		// Reads through this instance's own proxy, so getInstanceIdValue must call it on the
		// prototype found from the lookup start.
		Log.d(TAG, "get exampleProp", "DEBUG_MODE");

		// Lookup the concrete module class and call it
		prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) getProxy();

		// @Kroll.getProperty
		String javaResult = proxy.getExampleProp();

		return javaResult;
	}

	// @Property
	public void setter_exampleProp(Object value)
	{
		Log.d(TAG, "set exampleProp", "DEBUG_MODE");

		// Lookup the concrete module class and call it
		prakash.garbagecollector.GarbagecollectorModule proxy = (prakash.garbagecollector.GarbagecollectorModule) getProxy();

		// @Kroll.setProperty
		String javaValue = TypeConverter.jsObjectToJavaString(value, this); 

		// The JavaScript value was first converted to a Java string because setExampleProp takes a
		// String.
		proxy.setExampleProp(javaValue);
	}

	/********************************************************* GarbagecollectorModule - Instance Data Methods *********************************************************/
	public static final int MAX_PROTOTYPE_ID = 13;
	/**
	 * A single instance-level id, the one used for exampleProp.
	 */
	public static final int MAX_INSTANCE_ID = 1;

	/********************************************************* Prototype Id"constructor" *********************************************************/

	private static final int Id_constructor = 1;

	/********************************************************* Prototype Id "@Kroll.method" *********************************************************/

	private static final int ISTART = 0;
	/**
	 * The constructor holds id 1 and the methods fill 2 through 13, so all thirteen ids are
	 * distinct and none exceeds MAX_PROTOTYPE_ID; a new method needs the next free id and a raised
	 * maximum.
	 */
	private static final int Id_callGC = ISTART +11;
	private static final int Id_example = ISTART +12;
	private static final int Id_getMaxVMHeapSize = ISTART +13;
	private static final int Id_getVMHeapTotalFreeMemory = ISTART +2;
	private static final int Id_getTotalHeapSize = ISTART +3;
	private static final int Id_getVMHeapSize = ISTART +4;
	private static final int Id_getVMAllocatedHeapSize = ISTART +5;
	private static final int Id_getVMHeapFreeMemory = ISTART +6;
	private static final int Id_getNativeHeapAllocatedSize = ISTART +7;
	private static final int Id_isOutOfMemoryException = ISTART +8;
	private static final int Id_getNativeHeapSize = ISTART +9;
	private static final int Id_getVMHeapTotalAllocatedSize = ISTART +10;


	/********************************************************* Find @Kroll.method Prototype Id *********************************************************/
	protected int getMaxPrototypeId() {
		// Must equal the highest id findPrototypeId can return, here 13 for getMaxVMHeapSize.
		return MAX_PROTOTYPE_ID;
	}

	@Override
	protected int findPrototypeId(String methodString)
	{
		int id = 0;
		String X = null;

		// Switching on length narrows each name to one candidate, or to two told apart by a single
		// character; the candidate is then confirmed by the full comparison below.
		switch (methodString.length()) {
		case 6:
			X = "callGC";
			id = Id_callGC;
			break;
		case 7:
			X = "example";
			id = Id_example;
			break;
		case 11:
			X = "constructor";
			id = Id_constructor;
			break;
		case 13:
			X = "getVMHeapSize";
			id = Id_getVMHeapSize;
			break;
		case 16:
			int c = methodString.charAt(3);
			// At index 3, getMaxVMHeapSize has 'M' and getTotalHeapSize has 'T', which separates
			// the two 16-character names.
			if (c == 'M') { X="getMaxVMHeapSize";id=Id_getMaxVMHeapSize; }
			else if (c == 'T') { X="getTotalHeapSize";id=Id_getTotalHeapSize; }
			break;
		case 17:
			X = "getNativeHeapSize";
			id = Id_getNativeHeapSize;
			break;
		case 19:
			X = "getVMHeapFreeMemory";
			id = Id_getVMHeapFreeMemory;
			break;
		case 22:
			c = methodString.charAt(0);
			// At 22 characters, a first letter of 'g' or 'i' picks between getVMAllocatedHeapSize
			// and isOutOfMemoryException.
			if (c == 'g') { X="getVMAllocatedHeapSize";id=Id_getVMAllocatedHeapSize; }
			else if (c == 'i') { X="isOutOfMemoryException";id=Id_isOutOfMemoryException; }
			break;
		case 24:
			X = "getVMHeapTotalFreeMemory";
			id = Id_getVMHeapTotalFreeMemory;
			break;
		case 26:
			X = "getNativeHeapAllocatedSize";
			id = Id_getNativeHeapAllocatedSize;
			break;
		case 27:
			X = "getVMHeapTotalAllocatedSize";
			id = Id_getVMHeapTotalAllocatedSize;
			break;
		}
		// The identity test skips equals when the same string object is passed. A name of matching
		// length but different text, e.g. "getVMHeapSizz", falls back to 0, meaning not found, and
		// unmatched lengths leave X null and id 0.
		if (X != null && X != methodString && !X.equals(methodString)) {
			id = 0;
		}

		return id;
	}

	/********************************************************* @Kroll.method Init Prototype Id *********************************************************/
	@Override
	protected void initPrototypeId(int id)
	{
		// -1 is never passed on: each listed id sets 0, and the default case returns before
		// initPrototypeMethod.
		int arity = -1;
		String methodString = "";
		switch (id) {
		case Id_constructor:
			arity = 0;
			methodString = "constructor";
			break;
		case Id_callGC:
			arity = 0;
			methodString = "callGC";
			break;
		case Id_example:
			arity = 0;
			methodString = "example";
			break;
		case Id_getMaxVMHeapSize:
			arity = 0;
			methodString = "getMaxVMHeapSize";
			break;
		case Id_getVMHeapTotalFreeMemory:
			arity = 0;
			methodString = "getVMHeapTotalFreeMemory";
			break;
		case Id_getTotalHeapSize:
			arity = 0;
			methodString = "getTotalHeapSize";
			break;
		case Id_getVMHeapSize:
			arity = 0;
			methodString = "getVMHeapSize";
			break;
		case Id_getVMAllocatedHeapSize:
			arity = 0;
			methodString = "getVMAllocatedHeapSize";
			break;
		case Id_getVMHeapFreeMemory:
			arity = 0;
			methodString = "getVMHeapFreeMemory";
			break;
		case Id_getNativeHeapAllocatedSize:
			arity = 0;
			methodString = "getNativeHeapAllocatedSize";
			break;
		case Id_isOutOfMemoryException:
			arity = 0;
			methodString = "isOutOfMemoryException";
			break;
		case Id_getNativeHeapSize:
			arity = 0;
			methodString = "getNativeHeapSize";
			break;
		case Id_getVMHeapTotalAllocatedSize:
			arity = 0;
			methodString = "getVMHeapTotalAllocatedSize";
			break;
		default:
			// Ids not listed here belong to the parent prototype, and the early return keeps them
			// from being registered under this class's tag.
			super.initPrototypeId(id);
			return;
		}

		// Tagging each method with CLASS_TAG is what lets execIdCall recognize it later.
		initPrototypeMethod(CLASS_TAG, id, methodString, arity);
	}


	/********************************************************* @Kroll.method 'execIdCall' *********************************************************/
	@Override
	public Object execIdCall(IdFunctionObject f, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
	{
		// Functions carrying another tag were registered by a parent prototype and are handled
		// there.
		if (!f.hasTag(CLASS_TAG)) {
			return super.execIdCall(f, cx, scope, thisObj, args);
		}

		// Find this or its prototype
		while (thisObj != null && !(thisObj instanceof GarbagecollectorModulePrototype)) {
			// Walks up from the receiver to the nearest object of this prototype class, so a call
			// on an object that inherits from it still reaches a module; if none is found, thisObj
			// ends as null.
			thisObj = thisObj.getPrototype();
		}

		int id = f.methodId();
		Object result;
		switch (id) {
		case Id_constructor:
			result = jsConstructor(scope, args);
			break;
		case Id_callGC:
			callGC(cx, thisObj, args);
			// callGC is void, so JavaScript receives undefined.
			result = Undefined.instance;
			break;
		case Id_example:
			result = example(cx, thisObj, args);
			break;
		case Id_getMaxVMHeapSize:
			result = getMaxVMHeapSize(cx, thisObj, args);
			break;
		case Id_getVMHeapTotalFreeMemory:
			result = getVMHeapTotalFreeMemory(cx, thisObj, args);
			break;
		case Id_getTotalHeapSize:
			result = getTotalHeapSize(cx, thisObj, args);
			break;
		case Id_getVMHeapSize:
			result = getVMHeapSize(cx, thisObj, args);
			break;
		case Id_getVMAllocatedHeapSize:
			result = getVMAllocatedHeapSize(cx, thisObj, args);
			break;
		case Id_getVMHeapFreeMemory:
			result = getVMHeapFreeMemory(cx, thisObj, args);
			break;
		case Id_getNativeHeapAllocatedSize:
			result = getNativeHeapAllocatedSize(cx, thisObj, args);
			break;
		case Id_isOutOfMemoryException:
			result = isOutOfMemoryException(cx, thisObj, args);
			break;
		case Id_getNativeHeapSize:
			result = getNativeHeapSize(cx, thisObj, args);
			break;
		case Id_getVMHeapTotalAllocatedSize:
			result = getVMHeapTotalAllocatedSize(cx, thisObj, args);
			break;
		default:
			// Reached only by an id that carries this class's tag but has no case, meaning the id
			// tables are out of step.
			throw new IllegalArgumentException(String.valueOf(id));
		}
		return result;
	}


	@Override
	protected int getMaxInstanceId() {
		return MAX_INSTANCE_ID;
	}


	/********************************************************* Find @Kroll.getProperty Id-Info *********************************************************/

	@Override
	protected int findInstanceIdInfo(String propertyString)
	{
		// @Kroll.getProperty
		int id = 0;
		String X = null;
		// exampleProp is the only instance property; its 11-character length selects it and the
		// check below confirms the text.
		if (propertyString.length() == 11) {X="exampleProp";id=Id_exampleProp; }
		if (X != null && X != propertyString && !X.equals(propertyString)) {
			id = 0;
		}
		if (id != 0) {
			// PERMANENT marks the property as not deletable from the object; 0 means the name is
			// not handled here.
			return instanceIdInfo (PERMANENT, id);
		} else {
			return 0;
		}
	}

	/********************************************************* Get @Kroll.getProperty IdName *********************************************************/

	@Override
	protected String getInstanceIdName(int id)
	{
		switch (id) {

		// @Kroll.getProperty
		case Id_exampleProp:
			return "exampleProp";
		default:
			// 1 is the only valid instance id.
			throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/********************************************************* Instance Id "@Kroll.getProperty" *********************************************************/

	private static final int
	Id_exampleProp = 1;


	/********************************************************* Get @Kroll.getProperty Id-Value *********************************************************/
	@Override
	protected Object getInstanceIdValue(int id, Scriptable start)
	{
		// Find this or its prototype
		Scriptable self = start;
		while (self != null && !(self instanceof GarbagecollectorModulePrototype)) {
			self = self.getPrototype();
		}
		// Uses the nearest prototype instance on the chain from start, or this object when there
		// is none, so the getter always has a prototype to read through.
		GarbagecollectorModulePrototype thisProxy = (GarbagecollectorModulePrototype)(self instanceof GarbagecollectorModulePrototype ? self : this);

		switch(id) {
		case Id_exampleProp:
			return thisProxy.getter_exampleProp();
		default:
			throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/********************************************************* Set @Kroll.getProperty Id-Value *********************************************************/
	@Override
	protected void setInstanceIdValue(int id, Scriptable start, Object rhinoArg)
	{
		// Find this or its prototype
		Scriptable self = start;
		while (self != null && !(self instanceof GarbagecollectorModulePrototype)) {
			self = self.getPrototype();
		}
		// Same lookup as for reads, so a write reaches the module behind the receiver and falls
		// back to this object.
		GarbagecollectorModulePrototype thisProxy = (GarbagecollectorModulePrototype)(self instanceof GarbagecollectorModulePrototype ? self : this);

		switch(id) {
		case Id_exampleProp:
			thisProxy.setter_exampleProp(rhinoArg);
			break;
		default:
			throw new IllegalArgumentException(String.valueOf(id));
		}
	}

	/********************************************************* '@Kroll.getProperty' 'getClassName' *********************************************************/
	@Override
	public String getClassName()
	{
		// Rhino reports this as the JavaScript class name, the same tag given to every method
		// here.
		return CLASS_TAG;
	}
}
