// Stand-in for the Titanium Mobile runtime, which can't be had here: just what the app's code calls.
package org.appcelerator.kroll;

public interface KrollExternalModule {
	void bootstrap();
}
