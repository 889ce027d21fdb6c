/*
 * Registers GarbagecollectorModulePrototype as the Rhino binding for the module's fully qualified
 * class name.
 */
package prakash.garbagecollector;

import org.appcelerator.kroll.runtime.rhino.KrollBindings;

public class garbagecollectorGeneratedBindings {
	public static void init()
	{
		KrollBindings.addExternalBinding("prakash.garbagecollector.GarbagecollectorModule", GarbagecollectorModulePrototype.class);
	}
}
