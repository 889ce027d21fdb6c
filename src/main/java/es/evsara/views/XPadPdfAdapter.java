package es.evsara.views;

import android.graphics.PointF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.mupdf.SafeAsyncTask;

import es.evsara.views.util.FilesComparator;
import es.evsara.views.util.PdfFileNameFilter;
import es.evsara.views.util.PdfUtils;

import java.io.File;
import java.util.Arrays;

import org.appcelerator.kroll.common.TiConfig;

/**
 * Maps pager positions to one PDF file, or to a left/right pair, taken from the sorted files of
 * mDirectory.
 */
public class XPadPdfAdapter extends BaseAdapter {
	
	private static final String LCAT = "XPadPdfAdapter";
	private static final boolean DBG = TiConfig.LOGD;
	
	private PdfViewer mClientView;
	private String mPassword;
	private File[] mArrFiles;
	private PointF mPageSize = null;
	private String mDirectory = null;
	private boolean bOnePageMode = false;
	
	private Object objSynSizing = new Object();
	
	public XPadPdfAdapter(PdfViewer clientView) {
		mClientView = clientView;
		mArrFiles = new File[0];
	}
	
	@Override
	public int getCount() {
		int retVal = mArrFiles.length;
		if(mClientView.getIsDoublePage() && retVal > 0){
			// Double page: the first spread shows only file 0 on the right, then files go in
			// pairs. 4 files give 3 spreads (-,0)(1,2)(3,-); 5 files give 3 spreads
			// (-,0)(1,2)(3,4).
			retVal = (retVal / 2) + 1;
		}
		return retVal;
	}

	@Override
	public Object getItem(int position) {
		// goes with getCount & getView
		return null;
	}

	@Override
	public long getItemId(int position) {
		// goes with getCount & getView
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String fileLeft;
		String fileRight;
		if(DBG) Log.d(LCAT, "%VBR% En getView(" + position + ", " + convertView + ", " + parent.getWidth() + ", " + parent.getHeight() + ")");
		
		// Seleccionamos los ficheros a mostrar.
		if(mClientView.getIsDoublePage()){
			// Spread n uses file 2n-1 on the left and file 2n on the right; pos equal to the file
			// count means only a left page is left.
			int pos = position * 2;
			if(pos == 0){ 					// Primer doublePage
				fileLeft = null;
				fileRight = mArrFiles[0].getAbsolutePath();
				
			}else if (pos == (mArrFiles.length)){	// Último doublePage
				fileLeft = mArrFiles[mArrFiles.length-1].getAbsolutePath();
				fileRight = null;
				
			}else{
				fileLeft = mArrFiles[pos-1].getAbsolutePath();
				fileRight = mArrFiles[pos].getAbsolutePath();
				
			}
		}else{ // Modo single page
			// Single page: one file per position, with no right side.
			fileLeft = mArrFiles[position].getAbsolutePath();
			fileRight = null;
		}
	
		XPadPdfPageView	 pageView; // PDF page view to be manipulated and returned.
		
		if(convertView == null){	// Create new views
			pageView = new XPadPdfPageView(mClientView.getContext(),
											mClientView.getBackgroundColor(), 
											mClientView.getDefaultImage(),
											parent);
			
		}else{
			// Recycled views are reused and only get new page data.
			pageView = (XPadPdfPageView) convertView;
		}
		
		// One page size, taken from the first sized pair, is used for every page. Until it is
		// known, the page is shown blank and the size is worked out in the background. The view
		// keeps its latest sizing task as its tag, so a stale task leaves a reused view alone.
		pageView.setTag(null);
		if(mPageSize != null){
			pageView.setPageData(fileLeft, fileRight, mPassword, mClientView.getIsDoublePage(), mClientView.getDefaultImage(), mPageSize, parent);
		}else{
			final XPadPdfPageView view = pageView;
			final String leftPath = fileLeft;
			final String rightPath = fileRight;
			// possible not full loaded (fast scrolling)
			// Empty preview to put the default image and
			// page size to fit the blank page view to it.
			
			pageView.blank();
			SafeAsyncTask<Void,Void,PointF> sizingTask = new SafeAsyncTask<Void,Void,PointF> (){
				
				@Override
				protected PointF doInBackground(Void... params) {
					// The lock lets only one sizing task compute at a time; later tasks find
					// mPageSize already set and just return it.
					synchronized (objSynSizing){
						// Se hace el cálculo solo si existen ficheros y no se ha calculado previamente.
						// Es posible que existan ficheros en cuanto se termine el sincronismo y se llegue aquí.
						if(mArrFiles.length > 0 && mPageSize == null){
							try{
								// On failure mPageSize stays null, so the next getView starts
								// another sizing attempt.
								mPageSize = PdfUtils.getPageSize(leftPath, rightPath, mPassword);	
							}catch(Exception e){
								Log.e(LCAT, "Error obteniendo el tamaño de página: " + e.getMessage());
							}
						}
						return mPageSize;
					}
				}

				@Override
				protected void onPostExecute(PointF result) {
					super.onPostExecute(result);
					if(mPageSize != null && view.getTag() == this){
						view.setPageData(leftPath, rightPath, mPassword, mClientView.getIsDoublePage(), mClientView.getDefaultImage(), mPageSize, parent);
					}
				}
			};
			pageView.setTag(sizingTask);
			sizingTask.safeExecute((Void) null);
		}

		if(DBG) Log.d(LCAT, "%VBR% Va a devolver la vista: " + pageView + " con un tamaño de "  + pageView.getWidth() + "x" + pageView.getHeight());

		return pageView;
	}
	

	public void setOnePageMode(boolean bEnabled){
		if (DBG) Log.d(LCAT, "Estoy en setOnePageMode " + bEnabled);
		// Pages are reloaded only when the mode actually changes.
		if(bOnePageMode != bEnabled){
			bOnePageMode = bEnabled;
			
			mClientView.setOnePageMode(bEnabled);
			mClientView.reloadViews();			
		}
	}
	
	public boolean getOnePageMode(){
		return bOnePageMode;
	}
	
	public void setDirectory(String sDirectory){
		if (DBG) Log.d(LCAT, "Estoy en setDirectory " + sDirectory);
		// Sólo eliminamos y recargamos si ha habido cambios
		if (mDirectory == null || !mDirectory.equals(sDirectory)){
			mDirectory = sDirectory;
			reloadDirectory();
		}
	}
	
	private void reloadDirectory(){
		// The list is cleared first. For a null or empty path it stays empty, mPageSize is kept
		// and views are not reloaded.
		mArrFiles = new File[0];
		if(mDirectory != null && mDirectory.length() != 0){
			mPageSize = null;
			// Generamos el listado de ficheros
			mArrFiles = new File(mDirectory).listFiles(new PdfFileNameFilter());
			// listFiles returns null when the path is not a readable directory; an empty array
			// keeps getCount and getView working.
			if(mArrFiles == null) {
				mArrFiles = new File[0];
			}
			
			// Los pasamos a un array ordenado
			Arrays.sort(mArrFiles, new FilesComparator());
			if(mArrFiles.length != 0){ // Solo se recargan las vistas si hay ficheros que mostrar
				mClientView.reloadViews();
			}
		}
	}
	
	public String getDirectory(){
		return mDirectory;
	}

	public void setPassword(String password){
		// Sólo eliminamos y recargamos si ha habido cambios
		if (mPassword == null || !mPassword.equals(password)){
			mPassword = password;
			reloadDirectory();
		}
	}
	
	public String getPassword(){
		return mPassword;
	}
	
	/**
	 * Resets files, directory and page size without telling the viewer to reload.
	 */
	public void clearAdapter(){
		mArrFiles = new File[0];
		mDirectory = null;
		mPageSize = null;
		System.gc();
	}
}
