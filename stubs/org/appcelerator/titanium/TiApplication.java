// Stand-in for the Titanium Mobile runtime: the application, which knows its current activity.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.Application;

public class TiApplication extends Application {

	static Activity currentActivity;

	public static Activity getAppCurrentActivity() {
		return currentActivity;
	}
}
