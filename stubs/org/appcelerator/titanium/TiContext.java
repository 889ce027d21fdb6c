// Stand-in for the Titanium Mobile runtime: the activity that a module was made on.
package org.appcelerator.titanium;

import android.app.Activity;
import android.content.ContextWrapper;

public class TiContext {

	private final Activity activity;

	public TiContext(Activity activity) {
		this.activity = activity;
	}

	public ContextWrapper getAndroidContext() {
		return activity;
	}
}
