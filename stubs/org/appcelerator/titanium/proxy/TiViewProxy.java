// Stand-in for the Titanium Mobile runtime: the proxy of a view, and the runtime's view path.
package org.appcelerator.titanium.proxy;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.view.TiUIView;

public abstract class TiViewProxy extends KrollProxy {

	private TiUIView view;

	public abstract TiUIView createView(Activity activity);

	protected KrollDict getLangConversionTable() {
		return null;
	}

	/** The view, made on the current activity and given the proxy's properties when it has none. */
	public TiUIView getOrCreateView() {
		if (view == null) {
			view = createView(getActivity());
			view.processProperties(getProperties());
		}
		return view;
	}

	/** Releases the view, as when its window closes; the next getOrCreateView makes it again. */
	public void releaseViews() {
		if (view != null) {
			view.release();
			view = null;
		}
	}

	/** A script's assignment: stored, and handed to the view. */
	public void setPropertyAndFire(String name, Object value) {
		Object oldValue = getProperty(name);
		setProperty(name, value);
		if (view != null) {
			view.propertyChanged(name, oldValue, value, this);
		}
	}
}
