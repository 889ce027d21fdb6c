/*
 * Hands module startup to a native method when Titanium bootstraps it.
 */
package es.evsara.views;

import org.appcelerator.kroll.KrollExternalModule;

public class XviewsBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap(); 
}
