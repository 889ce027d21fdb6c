/*
 * Shows one PDF page, or two pages side by side, as a preview image fitted to the parent, with an
 * optional sharper patch for the visible part once the view is zoomed. setPageData stores the
 * files and page size, then reloadPreview computes the fitted size and starts a background task
 * that loads a preview. Until a preview exists, the shared default bitmap is shown centred and a
 * retry is posted every 2 seconds. addHq compares the view's bounds with the fitted size and
 * queues a patch render that drawPage fills by opening, drawing and closing each PDF file.
 * removeHq and releaseResources cancel the tasks and drop the images.
 */
package es.evsara.views;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.artifex.mupdf.MuPDFCore;
import com.artifex.mupdf.SafeAsyncTask;

import es.evsara.views.tasks.EvsaraTask;
import es.evsara.views.tasks.patch.DrawPatchTaskManager;
import es.evsara.views.tasks.patch.PatchInfo;
import es.evsara.views.tasks.preview.PreviewInfo;
import es.evsara.views.tasks.preview.PreviewTaskManager;
import es.evsara.views.util.PdfUtils;

import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.util.TiConvert;

public class XPadPdfPageView extends ViewGroup {
	private final static String LCAT = "XPadPdfPageView";
	private final static boolean DBG = TiConfig.LOGD;
	/**
	 * Static, so it is loaded at most once and shared by every page view; it is shown centred
	 * until a real preview has loaded.
	 */
	private static Bitmap mDefaultBitmap=null;

	private final Context mContext;	
	private String mFileLeft;
	private String mFileRight;
	private String mPassword;
	private PointF mPageSize;
	/**
	 * Size of the page or spread when fitted into the parent at minimum zoom; it falls back to
	 * mParentSize when no page size is known.
	 */
	private Point mSize;
	private Point mParentSize;
	/**
	 * Factor from PDF page units to the fitted size, computed in reloadPreview.
	 */
	private float mSourceScale;
	private boolean mIsActiveView;
	
	private boolean mIsDoublePage;
	private String mBackgroundColor;
	private ImageView mEntire; // Image rendered at minimum zoom
	/**
	 * Either a preview loaded by the preview task, which this view recycles, or the shared default
	 * bitmap, which is never recycled because mLoadedPreview stays false for it.
	 */
	private Bitmap mEntireBm;
	private Point mPatchViewSize; // Patch view's size
	/**
	 * Rectangle in view coordinates where the patch is laid out; with mPatchViewSize it identifies
	 * the last rendered patch so addHq can skip repeats.
	 */
	private Rect mPatchArea;
	private ImageView mPatch;
	private DrawPreviewAsyncTask mDrawEntire;
	private EvsaraTask<PatchInfo, Void, PatchInfo> mDrawPatch;

	/**
	 * True only after the preview task has loaded a real, non-null preview without being
	 * cancelled.
	 */
	private boolean mLoadedPreview;

	public XPadPdfPageView(Context context, String backgroundColor, String defaultImage, ViewGroup parent) {
		super(context);
		this.mContext=context;
		this.mBackgroundColor=backgroundColor;
		setBackgroundColor(TiConvert.toColor(mBackgroundColor));
		
		// If the parent has not been laid out yet, its width and height are 0, so the first fit
		// uses 0x0.
		mParentSize=new Point(parent.getWidth(), parent.getHeight());
		if(mDefaultBitmap==null){
			if(DBG)
				Log.d(LCAT, "%VBR% defaultBitmap: " + defaultImage);
			mDefaultBitmap=PdfUtils.getBitmapFromFile(defaultImage, null);
			if(DBG)
				Log.d(LCAT, "%VBR% defaultBitmap loaded? " + (mDefaultBitmap!=null));
		}	
	}

	// clean up resources when pdf decoder is not needed anymore
	public void releaseResources() {
		mFileLeft = null;
		mFileRight = null;
		if (mDrawEntire != null) {
			mDrawEntire.cancel(true);
			mDrawEntire = null;
		}
		DrawPatchTaskManager.getInstance().cancel(mDrawPatch);
		mDrawPatch=null;

		// mSize is kept non-null because onMeasure and addHq read it without checking.
		if (mSize == null)
			mSize = mParentSize;

		if (mEntire != null){
			if(DBG)
				Log.d(LCAT, "%VBR% recycle Limpiando mEntire (releaseResources)");
			mEntire.setImageBitmap(null);
			removeView(mEntire);
			mEntire = null;
		}
		if (mPatch != null) {
			mPatch.setImageBitmap(null);
		}
		// Only a loaded preview is recycled; when mEntireBm holds the shared default bitmap,
		// mLoadedPreview is false and the default survives for other views.
		if(mLoadedPreview) {
			mEntireBm.recycle();
			mEntireBm=null;
		}
		mLoadedPreview=false;
	}

	public void blank() {
		releaseResources();
	}

	@Override
	protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		if (mSize == null)
			mSize = mParentSize;
		int x, y;
		// Only an UNSPECIFIED mode falls back to the fitted size; AT_MOST and EXACTLY both take
		// the full size the parent offers.
		switch(View.MeasureSpec.getMode(parentWidthMeasureSpec)) {
		case View.MeasureSpec.UNSPECIFIED:
			x = mSize.x;
			break;
		default:
			x = View.MeasureSpec.getSize(parentWidthMeasureSpec);
		}
		switch(View.MeasureSpec.getMode(parentHeightMeasureSpec)) {
		case View.MeasureSpec.UNSPECIFIED:
			y = mSize.y;
			break;
		default:
			y = View.MeasureSpec.getSize(parentHeightMeasureSpec);
		}

		setMeasuredDimension(x, y);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int w = right-left;
		int h = bottom-top;

		if (mEntire != null) {
			// Lays out the image unless its bitmap has already been recycled.
			if(mEntireBm==null || !mEntireBm.isRecycled()) {
				if(mLoadedPreview) {
					if(DBG) 
						Log.d(LCAT, "%VBR% recycle pintando mEntire1 (onLayout) ");
					if(DBG) 
						Log.d(LCAT, "%VBR% recycle mEntireBm == null?" + (mEntireBm==null));
					if(DBG && mEntireBm!=null)
						Log.d(LCAT, "%VBR% recycle mEntireBm.isRecycled()?" + mEntireBm.isRecycled());
					// A loaded preview is stretched over the whole view, and the FIT_CENTER scale
					// type keeps its aspect ratio.
					mEntire.layout(0, 0, w, h);
				}
				else {
					if(mDefaultBitmap!=null) {
						// The default image keeps its own size and is centred. For example, a view
						// of 800x600 and a default of 200x100 give x=300 and y=250, so the image
						// fills (300,250)-(500,350).
						int x=(w-mDefaultBitmap.getWidth())/2;
						int y=(h-mDefaultBitmap.getHeight())/2;
						if(DBG) 
							Log.d(LCAT, "%VBR% recycle pintando mEntire2 (onLayout)");
						mEntire.layout(x, y, mDefaultBitmap.getWidth()+x, mDefaultBitmap.getHeight()+y);
					}
					else {
						if(DBG)
							Log.d(LCAT, "%VBR% defaultBitmap " + "Warning!!! defaultBitmap is null");
					}
				}
			}
		}
		if (mPatchViewSize != null) {
			// The patch stays only if the view still has the size it was rendered for; otherwise
			// it is dropped until addHq renders a new one.
			if (mPatchViewSize.x == w && mPatchViewSize.y == h){
				mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right,
						mPatchArea.bottom);
			} 
			else {
				// Zoomed since patch was created
				mPatchViewSize = null;
				mPatchArea = null;
				if (mPatch != null) {
					mPatch.setImageBitmap(null);
				}
			}
		}
	}

	public void addHq() {
		if(DBG) Log.d(LCAT, "%VBR% refresh en addHQ " + mFileLeft + ", " + mFileRight);
		try {
			// Bounds in parent coordinates. When zoomed, the view is larger than the parent and
			// left or top can be negative.
			Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
			if(DBG) Log.d(LCAT, "viewArea=" + viewArea);
			if(DBG) Log.d(LCAT, "mParentSize=" + mParentSize);
			if(DBG) Log.d(LCAT, "mSize=" + mSize);

			// At the fitted size the preview alone is enough, so this only makes sure the preview
			// is loaded.
			if (viewArea.width() == mSize.x && viewArea.height() == mSize.y) {
				// Images at minimum zoom aren't so large, so we'll be very lazy
				ping4Refresh();

				return;
			}
			Point patchViewSize = new Point (viewArea.width(), viewArea.height());
			// The parent's visible area is clipped to the view and then shifted into view-local
			// coordinates. For example, with a parent of 1000x800 and the view at
			// (-500,-200,1500,1400), intersect gives (0,0,1000,800) and the offset gives
			// (500,200,1500,1000).
			Rect patchArea = new Rect(0, 0, mParentSize.x, mParentSize.y);
			if (!patchArea.intersect(viewArea)) {
				// If the patch is completely off the screen, don't try to update it
				return;
			}
			patchArea.offset(-viewArea.left, -viewArea.top);
			// mPatchArea and mPatchViewSize are set only when a render finishes, so this skips
			// work only when the same patch is already on screen.
			if(patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize))
				return;
			DrawPatchTaskManager.getInstance().cancel(mDrawPatch);
			mDrawPatch=null;

			if (mPatch == null) {
				mPatch = new OpaqueImageView(mContext);
				mPatch.setScaleType(ImageView.ScaleType.FIT_CENTER);
				addView(mPatch);
			}
			else {
				mPatch.setImageBitmap(null);
			}
			// The bitmap covers just the visible part, not the whole zoomed view.
			Bitmap patchBitmap=PdfUtils.createBitmap(patchArea.width(), patchArea.height(), Bitmap.Config.ARGB_8888);
			mDrawPatch = new EvsaraTask<PatchInfo, Void, PatchInfo>() {					
				@Override
				protected PatchInfo doInBackground(PatchInfo... params) {
					if(DBG)
						Log.d(LCAT, "%VBR% mpatch Pintando imagen 'de alta'");
					// Renders the region patchArea of a page scaled to patchViewSize into the
					// patch bitmap.
					drawPage(params[0].bm, params[0].patchViewSize.x, params[0].patchViewSize.y, params[0].patchArea.left, params[0].patchArea.top, params[0].patchArea.width(), params[0].patchArea.height(), this);
					return params[0];
				}

				@Override
				protected void onPostExecute(PatchInfo result) {
					if(DBG)
						Log.d(LCAT, "%VBR% mpatch onPostExecute: " + (result.bm==null));
					// mPatch is null if removeHq ran while this render was in progress.
					if(result.bm!=null && mPatch!=null) {
						mPatchViewSize=result.patchViewSize;
						if(DBG)
							Log.d(LCAT, "%VBR% mpatch onPostExecute mPatchViewSize: " + mPatchViewSize);
						mPatchArea=result.patchArea;
						mPatch.setImageBitmap(result.bm);
						mPatch.layout(mPatchArea.left, mPatchArea.top, mPatchArea.right, mPatchArea.bottom);
						invalidate();
					}
					// endTask is called on both completion and cancellation.
					endTask();
				}

				@Override
				protected void onCancelled(PatchInfo result) {
					if(DBG)
						Log.d(LCAT, "%VBR% mpatch onCancelled");
					super.onCancelled(result);
					endTask();
				}
			};
			DrawPatchTaskManager.getInstance().execute(mDrawPatch, new PatchInfo(patchBitmap, patchViewSize, patchArea));
		} catch (Throwable e) {
			if(DBG)
				Log.d(LCAT, "%VBR% MEMORIA=" + getFreeMemory());
			Log.e(LCAT, "Error al mostrar HQ");
			e.printStackTrace();
		}
	}

	/**
	 * Builds a memory report for the debug logs only.
	 */
	private String getFreeMemory(){
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		StringBuffer sb=new StringBuffer();
		sb.append("Free Memory = ").append(mi.availMem).append("\n");
		sb.append("low Memory?=").append(mi.lowMemory).append("\n");
		sb.append("threshold=").append(mi.threshold).append("\n");
		return sb.toString();
	}

	public void drawPage(Bitmap bm, int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight, SafeAsyncTask<PatchInfo, Void, PatchInfo> task) {
		long time=System.currentTimeMillis();
		Bitmap bmLeft=null;
		Bitmap bmRight=null;
		try {
			if(mIsDoublePage) {
				// Ratio of the zoomed spread to the fitted spread.
				float scale=((float)sizeX)/mSize.x;
				Rect rectPageLeft=new Rect();
				// The left page takes the left half of the scaled spread and the right page the
				// right half. With mSize 1000x700 and sizeX 2000, scale is 2, so left is
				// (0,0,1000,1400) and right is (1000,0,2000,1400).
				new RectF(0, 0, (mSize.x*scale)/2, mSize.y*scale).round(rectPageLeft);
				Rect rectPageRight=new Rect();
				new RectF((mSize.x*scale)/2, 0, mSize.x*scale, mSize.y*scale).round(rectPageRight);
				Canvas canvas=new Canvas(bm);
				// The background is painted first, so areas no page covers keep the background
				// colour.
				canvas.drawColor(TiConvert.toColor(mBackgroundColor));
				if(task==null || task.isCancelled()){
					return;
				}
				int xRightPage=0;
				if(DBG)
					Log.d(LCAT, "%VBR% Rect Left: =" + rectPageLeft.flattenToString());
				if(DBG)
					Log.d(LCAT, "%VBR% Rect Right: =" + rectPageRight.flattenToString());
				if(DBG)
					Log.d(LCAT, "%VBR% Rect Patch: =" + patchX+" " + patchY+" " + (patchX+patchWidth)+" " + (patchY+patchHeight));
				// intersect clips the page rectangle to the patch; for the left page, spread
				// coordinates equal page coordinates.
				if(rectPageLeft.intersect(patchX, patchY, patchX+patchWidth, patchY+patchHeight)) {
					if(mFileLeft!=null) {
						if(DBG)
							Log.d(LCAT, "%VBR% Rect Left Final: =" + rectPageLeft.flattenToString());
						if(DBG)
							Log.d(LCAT, "%VBR% time Antes de crear bmLeft " + (System.currentTimeMillis()-time));
						bmLeft=PdfUtils.createBitmap(rectPageLeft.width(), rectPageLeft.height(), Bitmap.Config.ARGB_8888);
						if(DBG)
							Log.d(LCAT, "%VBR% time bmLeft creado? " + (bmLeft!=null) + "---->" + (System.currentTimeMillis()-time));
						if(bmLeft==null) {
							return;
						}
						// Each page is rendered at half the spread width, against its own file.
						drawDocPage(bmLeft, mFileLeft, sizeX/2, sizeY, rectPageLeft.left, rectPageLeft.top, rectPageLeft.width(), rectPageLeft.height());
						if(task==null || task.isCancelled()) {
							bmLeft.recycle();
							return;
						}
						if(DBG)
							Log.d(LCAT, "%VBR% time drawDocPage left " + (System.currentTimeMillis()-time));

						// The clipped left page starts at patchX, so it lands at the patch
						// bitmap's origin.
						canvas.drawBitmap(bmLeft, 0, 0, null);
						if(DBG)
							Log.d(LCAT, "%VBR% time drawBitmap left " + (System.currentTimeMillis()-time));
						bmLeft.recycle();
						bmLeft=null;
						if(task==null || task.isCancelled()) {
							return;
						}						
					}
					// Where the right page starts inside the patch. With a patch from 500 to 1500
					// and the left page clipped to 500..1000, the width is 500, so the right page
					// is drawn at 499. It stays 0 when the left page is off the patch.
					xRightPage=rectPageLeft.width()-1;
				}
				if(rectPageRight.intersect(patchX, patchY, patchX+patchWidth, patchY+patchHeight)) {
					// Subtracting half the spread width turns spread coordinates into right-page
					// coordinates; continuing the example, 1000..1500 becomes 0..500.
					rectPageRight.left-=Math.round((mSize.x*scale)/2); 
					rectPageRight.right-=Math.round((mSize.x*scale)/2); 
					if(mFileRight!=null) {
						if(DBG)
							Log.d(LCAT, "%VBR% Rect Right Final: =" + rectPageRight.flattenToString());
						if(DBG)
							Log.d(LCAT, "%VBR% time Antes de crear bmRight " + (System.currentTimeMillis()-time));
						bmRight=PdfUtils.createBitmap(rectPageRight.width(), rectPageRight.height(), Bitmap.Config.ARGB_8888);
						if(DBG)
							Log.d(LCAT, "%VBR% time bmRight creado? " + (bmRight!=null) + "---->" + (System.currentTimeMillis()-time));
						if(bmRight==null) {
							return;
						}						
						if(task==null || task.isCancelled()) {
							bmRight.recycle();
							return;
						}
						drawDocPage(bmRight, mFileRight, sizeX/2, sizeY, rectPageRight.left, rectPageRight.top, rectPageRight.width(), rectPageRight.height());
						if(DBG)
							Log.d(LCAT, "%VBR% time drawDocPage right " + (System.currentTimeMillis()-time));

						canvas.drawBitmap(bmRight, xRightPage, 0, null);
						if(DBG)
							Log.d(LCAT, "%VBR% time drawBitmap right " + (System.currentTimeMillis()-time));
						bmRight.recycle();
						bmRight=null;
						if(task==null || task.isCancelled()) {
							return;
						}						
					}
				}
			}
			else {
				// A single page is drawn straight into the patch bitmap with the caller's
				// coordinates.
				drawDocPage(bm, mFileLeft, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
				if(DBG)
					Log.d(LCAT, "%VBR% time drawDocPage Portrait " + (System.currentTimeMillis()-time));
			}
			if(DBG)
				Log.d(LCAT, "%VBR% time tarda en pintar página: " + (System.currentTimeMillis()-time));
		}
		catch(Throwable e) {
			Log.e(LCAT, "Error en drawPage");
			// A failed patch is not shown: the cancelled task ends without setting it.
			if(task!=null)
				task.cancel(false);
			if(DBG)
				Log.d(LCAT, "%VBR% MEMORIA=" + getFreeMemory());
			// Temporary page bitmaps are recycled when a step fails partway.
			if(bmRight!=null)
				bmRight.recycle();
			if(bmLeft!=null)
				bmLeft.recycle();
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file on every call, draws its page 0 and closes it in finally, even when drawing
	 * throws. If opening returns null, the bitmap is left as it was.
	 */
	private void drawDocPage(Bitmap bm, String file, int sizeX, int sizeY, int patchX, int patchY, int patchWidth, int patchHeight) throws Exception {
		long time=System.currentTimeMillis();
		MuPDFCore doc=PdfUtils.openDocument(file, mPassword);
		if(doc!=null) {
			if(DBG)
				Log.d(LCAT, "%VBR% time openDocument=" + (System.currentTimeMillis()-time));			
			try {
				doc.drawPage(0, bm, sizeX, sizeY, patchX, patchY, patchWidth, patchHeight);
				if(DBG)
					Log.d(LCAT, "%VBR% time drawPage=" + (System.currentTimeMillis()-time));
			} finally {
				PdfUtils.closeDocument(doc);
			}
			if(DBG)
				Log.d(LCAT, "%VBR% time closeDocument=" + (System.currentTimeMillis()-time));
		}
	}

	/**
	 * Posted to the UI thread; because the reload is not forced, it does nothing once a preview
	 * has loaded.
	 */
	private class ReloadPreviewRunnable implements Runnable{
		@Override
		public void run() {
			reloadPreview(false);
		}
	}
	/**
	 * Also cancels the preview task and removes the patch view entirely; addHq creates a new one
	 * when needed.
	 */
	public void removeHq() {
		if (mDrawEntire != null) {
			mDrawEntire.cancel(true);
			mDrawEntire = null;
		}
		DrawPatchTaskManager.getInstance().cancel(mDrawPatch);
		mDrawPatch=null;
		if(DBG) Log.d(LCAT, "%VBR% mpatch NULL FROM removeHQ");			
		mPatchViewSize = null;
		mPatchArea = null;
		if (mPatch != null) {
			mPatch.setImageBitmap(null);
			removeView(mPatch);
			mPatch = null;
		}
	}

	@Override
	public boolean isOpaque() {
		return true;
	}

	public void setPageData(String fileLeft, String fileRight, String password, boolean isDoublePage, String defaultImage, PointF pageSize, ViewGroup parent) {
		// Tasks are stopped before the fields change, so a running render does not mix the old
		// page with the new one.
		cancelPendingRenderTask();
		removeHq();
		this.mFileLeft=fileLeft;
		this.mFileRight=fileRight;
		this.mPassword=password;
		this.mIsDoublePage=isDoublePage;
		this.mPageSize=pageSize;
		if(mDefaultBitmap==null) {
			mDefaultBitmap=PdfUtils.getBitmapFromFile(defaultImage, null);
		}
		mParentSize=new Point(parent.getWidth(), parent.getHeight());
		// The fit is reset to the parent size; reloadPreview replaces it only when pageSize is not
		// null.
		mSize=mParentSize;
		mLoadedPreview=false;
		reloadPreview(true);
	}

	private void cancelPendingRenderTask() {
		if (mDrawEntire != null) {
			mDrawEntire.cancel(true);
			mDrawEntire = null;
		}
	}

	private void reloadPreview(boolean forzado) {
		if(DBG)
			Log.d(LCAT, "%VBR% recycle en reloadPreview("+forzado+")");
		// Forced on new page data; otherwise it runs only while no preview has loaded.
		if(forzado || !mLoadedPreview) {
			if(DBG)
				Log.d(LCAT, "%VBR% recycle creando mEntire(reloadPreview)");
			createMEntire();
			if (mPageSize != null) {
				float width=mPageSize.x;
				if(mIsDoublePage)
					width=width*2;
				// Fits the page or spread inside the parent. For example, a parent of 1000x800
				// with double pages of 600x800 gives a width of 1200 and a scale of min(0.833, 1)
				// = 0.833, so mSize is (1000, 666).
				mSourceScale = Math.min(mParentSize.x/width, mParentSize.y/mPageSize.y);
				mSize = new Point((int)(mSourceScale*width), (int)(mPageSize.y*mSourceScale));
				if(mLoadedPreview){
					if(DBG){
						Log.d(LCAT, "%VBR% recycle limpiando mEntire (reloadPreview)");
					}
					mEntire.setImageBitmap(null);
				}
				// A task still running would go on writing the preview fields, so it is cancelled.
				cancelPendingRenderTask();
				mDrawEntire=new DrawPreviewAsyncTask();
				mDrawEntire.safeExecute();
				// Re-measures with the new mSize.
				requestLayout();
			}
		}
	}

	private void createMEntire() {
		if(mEntire==null) {
			if(DBG){
				Log.d(LCAT, "%VBR% recycle creando mEntire (createMEntire)");
			}
			mEntire = new OpaqueImageView(mContext);
			mEntire.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(mEntire);
		}
	}

	public void onSingleTap(ScrollablePdfViewerViewProxy proxy, float x, float y) {
		if(mPageSize!=null) {
			if(DBG)
				Log.d(LCAT, "%VBR% click entrada:" + x + ", " + y);

			// Moves the tap from parent coordinates into view coordinates.
			PointF pFinal=new PointF(x-getLeft(), y-getTop());
			if(DBG)
				Log.d(LCAT, "%VBR% click offset:" + pFinal.x + ", " + pFinal.y);

			PointF scaledSize=new PointF(getWidth(), getHeight());
			if(DBG)
				Log.d(LCAT, "%VBR% click scaledSize:" + scaledSize.x + ", " + scaledSize.y);

			if(mIsDoublePage)
				scaledSize.x=scaledSize.x/2;
			if(DBG)
				Log.d(LCAT, "%VBR% click scaledSize 1Pag:" + scaledSize.x + ", " + scaledSize.y);

			boolean isLeftPag=true;
			// In double-page mode, a tap past half the width is on the right page and is shifted
			// to that page's origin.
			if(pFinal.x>scaledSize.x) {
				isLeftPag=false;
				pFinal.x=pFinal.x-scaledSize.x;
			}
			if(DBG)
				Log.d(LCAT, "%VBR% click pScaled:" + pFinal.x + ", " + pFinal.y);
			if(DBG)
				Log.d(LCAT, "%VBR% click pageSize = " + mPageSize.x + "x" + mPageSize.y);
			if(DBG)
				Log.d(LCAT, "%VBR% click scaledSize = " + scaledSize.x + "x" + scaledSize.y);
			// One factor is used for both axes because the fit keeps the aspect ratio. For
			// example, with a view half of 500 and a page width of 600, the scale is 1.2, so a tap
			// at 700 becomes 200 on the right page and then 240.
			float scale = mPageSize.x/scaledSize.x;
			if(DBG)
				Log.d(LCAT, "%VBR% click scale:" + scale);
			pFinal.x*=scale;
			pFinal.y*=scale;
			if(DBG)
				Log.d(LCAT, "%VBR% click pFinal:" + pFinal.x + ", " + pFinal.y);
			proxy.fireClick(pFinal.x, pFinal.y, isLeftPag);
		}
	}

	public void ping4Refresh() {
		if(DBG)
			Log.d(LCAT, "%VBR% ping en ping4Refresh");
		if(!mLoadedPreview) {
			if(DBG)
				Log.d(LCAT, "%VBR% ping postea runnable");
			// Posting defers the reload to the UI thread's queue.
			post(new ReloadPreviewRunnable());
		}
	}

	public void setActiveView(boolean isActiveView) {
		// The flag only decides whether the preview task also queues preview generation.
		this.mIsActiveView=isActiveView;		
	}

	private class DrawPreviewAsyncTask extends SafeAsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try  {
				if(DBG)
					Log.d(LCAT, "%VBR% recycle en doInBackgroud");
				if(DBG) Log.d(LCAT, "%VBR% recycle Va a obtener el preview de " + mFileLeft + ", " + mFileRight);
				if(mEntire!=null && (mFileLeft!=null || mFileRight!=null)) {
					// A preview is loaded only if one already exists; otherwise the default is
					// shown and a retry follows.
					if(PdfUtils.existsPreview(mFileLeft, mFileRight, mIsDoublePage)) {
						if(DBG) Log.d(LCAT, "%VBR% recycle el preview existe");
						mEntireBm = PdfUtils.getPreviewFromPages(mContext, mFileLeft, mFileRight, mPassword, mIsDoublePage, mBackgroundColor, mPageSize);
						// A cancelled task or a null preview leaves mLoadedPreview false, so later
						// pings reload it.
						if (!isCancelled() && mEntireBm != null) {
							mLoadedPreview=true;
						}
					}
					else {
						if(DBG) Log.d(LCAT, "%VBR% recycle devuelve la imagen por defecto");
						mEntireBm=mDefaultBitmap;
						if(DBG) Log.d(LCAT, "%VBR% recycle relanza el thread con 2 seg de retardo.");
						if(!isCancelled()){
							// The retry reruns reloadPreview unforced, which starts this task
							// again while no preview has loaded.
							postDelayed(new ReloadPreviewRunnable(), 2000);
							if(mIsActiveView){
								EvsaraTask<PreviewInfo, Void, PreviewInfo> task = new EvsaraTask<PreviewInfo, Void, PreviewInfo>() {
									@Override
									protected PreviewInfo doInBackground(PreviewInfo... params) {
										PreviewInfo pInfo=params[0];
										try {
											Bitmap b=PdfUtils.getPreviewFromPages(mContext, pInfo.leftPdf, pInfo.rightPdf, pInfo.password, mIsDoublePage, pInfo.backColor, mPageSize);
											// The bitmap returned here is recycled at once, so
											// nothing from this task is displayed; the next retry
											// loads the preview through existsPreview.
											b.recycle();
										}catch(Exception e){}
										return pInfo;
									}
									@Override
									protected void onPostExecute(PreviewInfo result) {
										super.onPostExecute(result);
										endTask();
									}
									@Override
									protected void onCancelled(PreviewInfo result) {
										super.onCancelled(result);
										endTask();
									}
								};
								PreviewTaskManager.getInstance().execute(task,  
										new PreviewInfo(mPassword, mFileLeft, mFileRight, mBackgroundColor, mIsDoublePage?PreviewInfo.TYPE_LANDSCAPE:PreviewInfo.TYPE_PORTRAIT));
							}
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			if(DBG)
				Log.d(LCAT, "%VBR% recycle creando mEntire (onPreExecute)");
			createMEntire();
			// Clears a previously loaded preview from the image before a new load begins.
			if(mEntireBm!=null && mLoadedPreview) {
				if(DBG)
					Log.d(LCAT, "%VBR% recycle limpiando mEntire(onPreExecute)");
				mEntire.setImageBitmap(null);
				mEntireBm=null;
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			// A cancelled task leaves the image unchanged.
			if (!isCancelled()) {
				if(DBG)
					Log.d(LCAT, "%VBR% recycle setting bitmap(onPostExecute)");
				mEntire.setImageBitmap(mEntireBm);
				mEntire.invalidate();
			}
		}
	}
}
