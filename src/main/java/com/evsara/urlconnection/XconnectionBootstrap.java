/*
 * Implements the runtime's external-module bootstrap hook by delegating straight to a native
 * method.
 */
package com.evsara.urlconnection;

import org.appcelerator.kroll.KrollExternalModule;

public class XconnectionBootstrap implements KrollExternalModule {

	@Override
	public void bootstrap() {
		nativeBootstrap();
	}

	private native void nativeBootstrap();

}
