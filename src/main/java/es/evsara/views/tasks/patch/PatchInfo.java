package es.evsara.views.tasks.patch;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class PatchInfo {

	/** Bitmap the patch is drawn into, sized to patchArea. */
	public Bitmap bm;
	/** Size of the zoomed page view the patch belongs to. */
	public Point patchViewSize;
	/** Visible part of the page view, in its own coordinates. */
	public Rect patchArea;

	public PatchInfo(Bitmap pBm, Point pPatchViewSize, Rect pPatchArea) {
		super();
		this.bm = pBm;
		this.patchViewSize = pPatchViewSize;
		this.patchArea = pPatchArea;
	}
}
