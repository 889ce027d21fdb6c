// Stand-in for the Titanium Mobile runtime: the window's activity, which becomes the current one
// and passes its configuration changes to its orientation listeners.
package org.appcelerator.titanium;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class TiBaseActivity extends Activity {

	public interface OrientationChangedListener {
		void onOrientationChanged(int configOrientation);
	}

	private final List<OrientationChangedListener> orientationListeners = new ArrayList<OrientationChangedListener>();

	/** Registers the listener with the current activity. */
	public static void registerOrientationListener(OrientationChangedListener listener) {
		((TiBaseActivity) TiApplication.getAppCurrentActivity()).orientationListeners.add(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication.currentActivity = this;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (OrientationChangedListener listener : new ArrayList<OrientationChangedListener>(orientationListeners)) {
			listener.onOrientationChanged(newConfig.orientation);
		}
	}
}
