/*
 * Layout that hosts one PdfViewer filling its whole area and backs it with an XPadPdfAdapter that
 * supplies the pages. Page index, one-page mode and zoom go to the PdfViewer, while directory and
 * password go to the adapter. The layout registers itself for activity orientation changes and
 * passes each change on to the PdfViewer.
 */
package es.evsara.views;

import android.util.Log;

import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiBaseActivity;
import org.appcelerator.titanium.view.TiCompositeLayout;

public class UIScrollablePdfViewer extends TiCompositeLayout implements TiBaseActivity.OrientationChangedListener {

	private static final String LCAT = "UIScrollablePdfViewer";
	private static final boolean DBG = TiConfig.LOGD;
	
	private PdfViewer mView;
	private XPadPdfAdapter mAdapter;
	
	/* *********************************
	 * Constructor
	 * *********************************/
	public UIScrollablePdfViewer(ScrollablePdfViewerViewProxy proxy) {
		super(proxy.getActivity());

		mView = new PdfViewer(proxy);
		mAdapter = new XPadPdfAdapter(mView);
		// The adapter holds a reference back to the viewer, so the two are created together and
		// linked before the viewer is added.
		mView.setAdapter(mAdapter);
		
		TiCompositeLayout.LayoutParams p = new TiCompositeLayout.LayoutParams();
		p.autoFillsHeight = true;
		p.autoFillsWidth = true;
		
		addView(mView, p);
		
		if (DBG) {
			Log.d(LCAT, "%VBR% getView en constructor= " + getChildCount());
		}
		
		TiBaseActivity.registerOrientationListener(this);
	}
	
	public int getIndexShown(){
		return mView.getIndexShown();
	}
	
	public void setIndexShown(int iIndexShown){
		mView.setIndexShown(iIndexShown);
	}
	
	public boolean getOnePageMode(){
		return mView.getOnePageMode();
	}
	
	public void setOnePageMode(boolean bEnabled){
		mView.setOnePageMode(bEnabled);
	}
	

	public float getMaxZoom(){
		return mView.getMaxZoom();
	}
	
	public void setMaxZoom(float maxZoom){
		mView.setMaxZoom(maxZoom);
	}
	
	@Override
	public void onOrientationChanged(int orientation) {
		mView.onOrientationChanged();
	}
	
	public void setDirectory(String sDirectory){
		mAdapter.setDirectory(sDirectory);
	}
	
	public String getDirectory(){
		return mAdapter.getDirectory();
	}
	
	public void setPassword(String sPassword){
		mAdapter.setPassword(sPassword);
	}
	
	public String getPassword(){
		return mAdapter.getPassword();
	}

	
	public void clearView() {
		if (DBG) {
			Log.d(LCAT, "%VBR% getView en clearView= " + getChildCount());
		}
		mView.reloadViews();
		// Adds the same viewer again after its views are reloaded.
		addView(mView);
	}
}
