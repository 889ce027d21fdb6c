// Stand-in for the Titanium Mobile runtime: the native view behind a view proxy.
package org.appcelerator.titanium.view;

import android.view.View;
import android.view.ViewGroup;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.titanium.proxy.TiViewProxy;

public class TiUIView {

	protected TiViewProxy proxy;
	private View nativeView;

	public TiUIView(TiViewProxy proxy) {
		this.proxy = proxy;
	}

	public void setNativeView(View view) {
		nativeView = view;
	}

	public View getNativeView() {
		return nativeView;
	}

	public void processProperties(KrollDict d) {
	}

	public void propertyChanged(String key, Object oldValue, Object newValue, KrollProxy proxy) {
	}

	/** Detaches the native view from its parent, and its children from it. */
	public void release() {
		if (nativeView.getParent() != null) {
			((ViewGroup) nativeView.getParent()).removeView(nativeView);
		}
		if (nativeView instanceof ViewGroup) {
			((ViewGroup) nativeView).removeAllViews();
		}
	}
}
