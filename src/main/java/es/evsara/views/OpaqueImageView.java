package es.evsara.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView that fills its whole area, so nothing behind it needs drawing.
 */
public class OpaqueImageView extends ImageView {

	public OpaqueImageView(Context context) {
		super(context);
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
