/*
 * Registers XconnectionModulePrototype as the script binding for the XconnectionModule class name.
 */
package com.evsara.urlconnection;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class xconnectionGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding(
				"com.evsara.urlconnection.XconnectionModule",
				XconnectionModulePrototype.class);
	}
}
