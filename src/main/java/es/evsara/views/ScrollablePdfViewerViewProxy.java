/*
 * Titanium proxy for the scrollable PDF viewer, which stores each viewer setting as a proxy
 * property and also pushes it to the view once one exists. createView builds the
 * ScrollablePdfViewer once and resets it on later calls. It then replays the stored properties,
 * defaulting onePageMode to false and indexShown to 0. The native side reports page scrolls and
 * taps through fireScroll and fireClick, which become script events only when listeners are
 * registered. The background colour and default image getters fall back to fixed values when
 * unset.
 */
package es.evsara.views;

import android.app.Activity;
import android.util.Log;

import es.evsara.views.util.PdfUtils;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.util.TiEventHelper;
import org.appcelerator.titanium.view.TiUIView;

public class ScrollablePdfViewerViewProxy extends TiViewProxy {

	// Standard Debugging variables
	private static final String LCAT = "ScrollablePdfViewerViewProxy";
	private static final boolean DBG = TiConfig.LOGD;
	
	/**
	 * Returned by getBackgroundColor when no backgroundColor property is set.
	 */
	private static final String BACKGROUND_COLOR = "0xFFFFFFFF";
	private static final String DEFAULT_IMAGE 	= "default.jpg";
	
	/**
	 * Null until the first createView; setters check it, so values set earlier are only stored as
	 * properties and applied when createView replays them.
	 */
	private ScrollablePdfViewer view;
	
	//Event constants
	private static final String EVENT_CLICK 				= "pdfClicked";
	private static final String EVENT_SCROLL 				= "scroll";
	

	// Constructor
	public ScrollablePdfViewerViewProxy(TiContext tiContext) {
		
	}
	
	@Override
	protected KrollDict getLangConversionTable() {
		// Maps the title property to its localisation key so Titanium can look up a translated
		// value.
		KrollDict table = new KrollDict();
		table.put("title", "titleid");
		return table;
	}
	
	@Override
	public TiUIView createView(Activity activity) {
		if (DBG) {
			Log.d(LCAT, "%VBR% createView " + (view==null));
		}
		// An existing viewer is reused and reset rather than rebuilt, and the stored properties
		// are then reapplied to it.
		if(view==null) {
			view = new ScrollablePdfViewer(this);
		}else{
			view.resetView();
		}
		
		// Si existe, establecemos las propiedades con valores en los
		// objetos virtuales. Si no existen, ponemos valores por defecto
		if(hasProperty("onePageMode")) {
			view.setOnePageMode(TiConvert.toBoolean(getProperty("onePageMode")));
		}else{
			view.setOnePageMode(false);
		}
		
		if(hasProperty("directory")) {
			view.setDirectory(getProperty("directory"));
		}
		
		if(hasProperty("password")) {
			view.setPassword((String) getProperty("password"));
		}
		
		if(hasProperty("maxZoom")) {
			// maxZoom is handled as a Number, so both an integer such as 4 and a float such as 4.5
			// convert here.
			view.setMaxZoom(((Number) getProperty("maxZoom")).floatValue());
		}
		
		if(hasProperty("indexShown")) {
			view.setIndexShown((Integer) getProperty("indexShown"));
		}else{
			view.setIndexShown(0);
		}
				
		return view;
	}
	
	public void setOnePageMode(boolean bEnable) {
		if(view != null) {
			view.setOnePageMode(bEnable);
		}
		// The property is stored whether or not a view exists, so a later createView can replay
		// it.
		setProperty("onePageMode", Boolean.valueOf(bEnable));
	}
	
	public boolean getOnePageMode(){
		return view.getOnePageMode();
	}
	
	public void setIndexShown(int iIndexShown) {
		if(view != null) {
			view.setIndexShown(iIndexShown);
		}
		setProperty("indexShown", new Integer(iIndexShown));
	}
	
	public int getIndexShown(){
		return view.getIndexShown();
	}
	
	public void setDirectory(Object oDir){
		if(view != null) {
			view.setDirectory(oDir);
		}
		setProperty("directory", oDir);
	}
		
	public void setPassword(String sPassword){
		if(view != null) {
			view.setPassword(sPassword);
		}
		setProperty("password", sPassword);
	}
	
	public String getPassword(){
		return view.getPassword();
	}
		
	public void setMaxZoom(float maxZoom){
		if(view != null) {
			view.setMaxZoom(maxZoom);
		}
		setProperty("maxZoom", new Float(maxZoom));
	}
	
	public float getMaxZoom(){
		return view.getMaxZoom();
	}
	

	public void fireScroll(int indexShown){
		if (hasListeners(EVENT_SCROLL)) {
			KrollDict data = new KrollDict();			
			data.put("indexShown", indexShown);
			// The proxy itself is sent as view, so listeners can tell which viewer scrolled.
			data.put("view", this);
			TiEventHelper.fireViewEvent(this, EVENT_SCROLL, data);
		}
	}
	
	
	public void fireClick(float x, float y, boolean leftPdf){
		if (hasListeners(EVENT_CLICK)) {
			KrollDict data = new KrollDict();			
			data.put("x", x);
			data.put("y", y);
			data.put("leftPdf", leftPdf);
			TiEventHelper.fireViewEvent(this, EVENT_CLICK, data);
		}
	}
	
	
	
	public String getBackgroundColor() {
		return (hasProperty("backgroundColor"))? (String) getProperty("backgroundColor") 
				: BACKGROUND_COLOR;
	}
	
	public String getDefaultImage() {
		return (hasProperty("defaultImage"))? 
				PdfUtils.getFileName(getProperty("defaultImage")) 
				: DEFAULT_IMAGE;
	}
	
}
