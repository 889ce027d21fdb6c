/*
 * Titanium view that wraps a UIScrollablePdfViewer as its native view and forwards each viewer
 * setting to it. Initial properties arrive through processProperties and later changes arrive
 * through propertyChanged. Both paths call the same setters, which delegate to the wrapped view,
 * and the getters read values back from it. resetView has the wrapped view rebuild its pages and
 * sets it again as the native view.
 */
package es.evsara.views;

import android.util.Log;

import java.io.File;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiUIView;

public class ScrollablePdfViewer extends TiUIView {
	
	private static final String LCAT = "ScrollablePdfViewer";
	private static final boolean DBG = TiConfig.LOGD;
	/**
	 * Created once in the constructor and never replaced, so every getter and setter reaches the
	 * same native view.
	 */
	private UIScrollablePdfViewer view;

	public ScrollablePdfViewer(ScrollablePdfViewerViewProxy proxy) {
		super(proxy);
		
		if (DBG) {
			Log.d(LCAT, "Creando un ScrollablePdfViewer");
		}
		
		view = new UIScrollablePdfViewer(proxy);
		setNativeView(view);		
	}
	
	@Override
	public void processProperties(KrollDict d){
		if (DBG) Log.d(LCAT, "Estoy en ProcessProperties");
		// Set specific properties here that need to be run before anything else
		if(d.containsKey("password")) setPassword(d.getString("password"));
		if(d.containsKey("directory")) setDirectory(d.get("directory"));
		// Null values are skipped, so an unset index or mode leaves the view's current value in
		// place.
		if(d.containsKey("indexShown") && d.get("indexShown") != null) setIndexShown(d.getInt("indexShown"));		
		if(d.containsKey("onePageMode") && d.get("onePageMode") != null) setOnePageMode(d.getBoolean("onePageMode"));
		// maxZoom is read as a string and parsed, so "3.5" becomes 3.5f, while a non-numeric
		// string makes parseFloat throw NumberFormatException.
		if(d.containsKey("maxZoom") && d.get("maxZoom") != null) setMaxZoom(Float.parseFloat(d.getString("maxZoom")));

		super.processProperties(d);
	}

	@Override
	public void propertyChanged(String key, Object oldValue, Object newValue, KrollProxy proxy) {
		// A password's values are kept out of the log.
		String values = "password".equals(key) ? "" : " old: " + oldValue + " new: " + newValue;
		Log.d(LCAT, "#####  Property: " + key + values);
		if (DBG) {
			Log.d(LCAT, "Property: " + key + values);
		}
		
				
		// Only the five viewer keys are handled here; any other key falls through to the base
		// class.
		if ("indexShown".equals(key)) {
			setIndexShown(TiConvert.toInt(newValue));
		} else if ("directory".equals(key)) {
			setDirectory(newValue);
		} else if ("password".equals(key)) {
			setPassword(TiConvert.toString(newValue));
		} else if ("maxZoom".equals(key)) {
			setMaxZoom(TiConvert.toFloat(newValue));
		} else if ("onePageMode".equals(key)) {
			Log.d(LCAT, "*********************************************" + oldValue + " new: " + newValue);
			setOnePageMode(TiConvert.toBoolean(newValue));
		} else {
			super.propertyChanged(key, oldValue, newValue, proxy);
		}
		
	}
	
	public int getIndexShown(){
		return view.getIndexShown();
	}
	
	public void setIndexShown(int iIndexShown){
		Log.d(LCAT, "Estoy en setIndexShown de ScrollablePdfViewer");
		view.setIndexShown(iIndexShown);
	}

	
	public boolean getOnePageMode(){
		if (DBG) Log.d(LCAT, "Estoy en getOnePageMode");
		return view.getOnePageMode();
	}
	
	public void setOnePageMode(boolean bEnable){
		Log.d(LCAT, "Estoy en setOnePageMode de ScrollablePdfViewer");
		view.setOnePageMode(bEnable);
	}
	
	public float getMaxZoom(){
		return view.getMaxZoom();
	}
	
	public void setMaxZoom(float maxZoom){
		if (DBG) Log.d(LCAT, "Estoy en setMaxZoom");
		view.setMaxZoom(maxZoom);
	}
	
	public void setDirectory(Object oDir){
		if (DBG) Log.d(LCAT, "Estoy en setDirectory");
		File dir;
		if(oDir instanceof TiFileProxy) {
			dir = ((TiFileProxy)oDir).getBaseFile().getNativeFile();
		} else {
			dir = new File(oDir.toString());
		}
		// The absolute path is passed on, so a relative name such as "docs" is resolved against
		// the process working directory.
		view.setDirectory(dir.getAbsolutePath());
	}
	
	public String getDirectory(){
		return view.getDirectory();
	}
	
	public void setPassword(String password){
		if (DBG) Log.d(LCAT, "Estoy en setPassword");
		view.setPassword(password);
	}
	
	public String getPassword(){
		return view.getPassword();		
	}
	
	
	/**
	 * Rebuilds the wrapped view's pages and installs it again as the native view; the proxy calls
	 * this when createView runs again for an existing viewer.
	 */
	public void resetView(){
         view.clearView();
         setNativeView(view);
	}
}
