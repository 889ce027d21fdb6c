package es.evsara.views;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import org.appcelerator.titanium.util.TiConvert;

/**
 * Pager of the PDF pages: shows the page (or spread) at indexShown, fitted and centred, taken
 * from XPadPdfAdapter. A horizontal fling changes page, a pinch zooms between 1 and maxZoom, a
 * drag moves about the zoomed page, and a single tap reaches the page view.
 */
public class PdfViewer extends ViewGroup {

	private static final float DEFAULT_MAX_ZOOM = 4.0f;

	private final ScrollablePdfViewerViewProxy mProxy;
	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleGestureDetector;
	private XPadPdfAdapter mAdapter;
	private XPadPdfPageView mPageView; // The page shown, null when there is none
	private int mIndexShown = 0; // Page (file) index in both modes
	private float mMaxZoom = DEFAULT_MAX_ZOOM;
	private float mScale = 1.0f;
	private float mPageLeft, mPageTop; // Position of the zoomed page view
	private boolean mReload; // The page view is taken again from the adapter at the next layout
	private boolean mHqPending; // The zoomed page view draws its patch at the next layout

	public PdfViewer(ScrollablePdfViewerViewProxy proxy) {
		super(proxy.getActivity());
		mProxy = proxy;
		setBackgroundColor(TiConvert.toColor(getBackgroundColor()));
		mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (mScale <= 1.0f && Math.abs(velocityX) > Math.abs(velocityY)) {
					int position = positionOf(mIndexShown) + (velocityX < 0 ? 1 : -1);
					if (position >= 0 && position < mAdapter.getCount()) {
						setIndexShown(indexOf(position));
					}
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (mScale > 1.0f) {
					mPageLeft -= distanceX;
					mPageTop -= distanceY;
					requestLayout();
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (mPageView != null) {
					mPageView.onSingleTap(mProxy, e.getX(), e.getY());
				}
				return true;
			}
		});
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				if (mPageView != null) {
					mPageView.removeHq();
				}
				return mPageView != null;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The point under the pinch's centre stays where it is.
				float scale = Math.max(1.0f, Math.min(mMaxZoom, mScale * detector.getScaleFactor()));
				float ratio = scale / mScale;
				mPageLeft = detector.getFocusX() - (detector.getFocusX() - mPageView.getLeft()) * ratio;
				mPageTop = detector.getFocusY() - (detector.getFocusY() - mPageView.getTop()) * ratio;
				mScale = scale;
				requestLayout();
				return true;
			}
		});
	}

	public void setAdapter(XPadPdfAdapter adapter) {
		mAdapter = adapter;
		reloadViews();
	}

	public int getIndexShown() {
		return mIndexShown;
	}

	/**
	 * Shows the page (in double-page mode, the spread that holds it), within the pages there are,
	 * and fires scroll when the page shown changes.
	 */
	public void setIndexShown(int indexShown) {
		indexShown = clampIndex(indexShown);
		if (indexShown != mIndexShown) {
			mIndexShown = indexShown;
			reloadViews();
			mProxy.fireScroll(mIndexShown);
		}
	}

	public boolean getOnePageMode() {
		return mAdapter.getOnePageMode();
	}

	public void setOnePageMode(boolean onePageMode) {
		mAdapter.setOnePageMode(onePageMode);
	}

	public float getMaxZoom() {
		return mMaxZoom;
	}

	public void setMaxZoom(float maxZoom) {
		mMaxZoom = maxZoom;
	}

	public void onOrientationChanged() {
		reloadViews();
	}

	/** The page view is taken again, at zoom 1, once the viewer has its size. */
	public void reloadViews() {
		mReload = true;
		mScale = 1.0f;
		requestLayout();
	}

	/** Two pages side by side: in landscape, unless onePageMode is set. */
	public boolean getIsDoublePage() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				&& !getOnePageMode();
	}

	public String getBackgroundColor() {
		return mProxy.getBackgroundColor();
	}

	public String getDefaultImage() {
		return mProxy.getDefaultImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		if (!mScaleGestureDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP && mScale > 1.0f) {
			mHqPending = true;
			requestLayout();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reloadViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mReload && getWidth() > 0) {
			mReload = false;
			showPage();
		}
		if (mPageView == null) {
			return;
		}
		// Unspecified, the page view measures its fitted size.
		mPageView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int width = Math.round(mPageView.getMeasuredWidth() * mScale);
		int height = Math.round(mPageView.getMeasuredHeight() * mScale);
		mPageLeft = place(mPageLeft, width, getWidth());
		mPageTop = place(mPageTop, height, getHeight());
		int left = Math.round(mPageLeft);
		int top = Math.round(mPageTop);
		mPageView.layout(left, top, left + width, top + height);
		if (mHqPending) {
			mHqPending = false;
			mPageView.addHq();
		}
	}

	/** Releases the pages and the files when the window closes; its properties set them again. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releasePageView();
		mAdapter.clearAdapter();
	}

	private void showPage() {
		int count = mAdapter.getCount();
		if (count == 0) {
			releasePageView();
			return;
		}
		mIndexShown = clampIndex(mIndexShown);
		XPadPdfPageView pageView = (XPadPdfPageView) mAdapter.getView(positionOf(mIndexShown), mPageView, this);
		if (pageView != mPageView) {
			releasePageView();
			mPageView = pageView;
			addViewInLayout(pageView, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
		mPageView.setActiveView(true);
	}

	private void releasePageView() {
		if (mPageView != null) {
			mPageView.releaseResources();
			removeViewInLayout(mPageView);
			mPageView = null;
		}
	}

	/** Centred when it fits, else kept over the whole viewer. */
	private static float place(float position, int size, int viewerSize) {
		return size <= viewerSize ? (viewerSize - size) / 2.0f
				: Math.max(viewerSize - size, Math.min(0, position));
	}

	private int clampIndex(int index) {
		int count = mAdapter.getCount();
		index = Math.max(0, index);
		return count > 0 && positionOf(index) >= count ? indexOf(count - 1) : index;
	}

	/** Spread n holds pages 2n-1 and 2n. */
	private int positionOf(int index) {
		return getIsDoublePage() ? (index + 1) / 2 : index;
	}

	private int indexOf(int position) {
		return getIsDoublePage() ? Math.max(0, position * 2 - 1) : position;
	}
}
