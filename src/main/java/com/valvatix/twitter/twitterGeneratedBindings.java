/*
 * Registers TwitterModulePrototype as the script binding for the TwitterModule class name.
 */
package com.valvatix.twitter;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class twitterGeneratedBindings {
	public static void init() {
		KrollBindings.addExternalBinding("com.valvatix.twitter.TwitterModule",
				TwitterModulePrototype.class);
	}
}
