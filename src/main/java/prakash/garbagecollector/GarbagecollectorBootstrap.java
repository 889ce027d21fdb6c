package prakash.garbagecollector;

import org.appcelerator.kroll.KrollExternalModule;

/**
 * Lets the module do its native setup through <tt>nativeBootstrap()</tt>
 * when the Titanium runtime bootstraps external modules.
 */
public class GarbagecollectorBootstrap implements KrollExternalModule
{
	/**
	 * The Titanium runtime calls this while it bootstraps external modules; all the setup happens
	 * in the native method.
	 */
	@Override
	public void bootstrap()
	{
		nativeBootstrap();
	}
	
	/**
	 * This needs a native library that binds it. If none is loaded, calling bootstrap() throws
	 * UnsatisfiedLinkError.
	 */
	private native void nativeBootstrap();
}
