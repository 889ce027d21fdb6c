// Stand-in for the Titanium Mobile runtime: its layout, here each child over the whole of it.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TiCompositeLayout extends FrameLayout {

	public TiCompositeLayout(Context context) {
		super(context);
	}

	public static class LayoutParams extends FrameLayout.LayoutParams {
		public boolean autoFillsHeight;
		public boolean autoFillsWidth;

		public LayoutParams() {
			super(MATCH_PARENT, MATCH_PARENT);
		}
	}
}
