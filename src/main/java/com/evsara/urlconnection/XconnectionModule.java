package com.evsara.urlconnection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evsara.urlconnection.util.DownloadUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Set;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.appcelerator.titanium.io.TiFileFactory;
import org.appcelerator.titanium.io.TiResourceFile;

public class XconnectionModule extends KrollModule {

	private static final String LCAT = "XconnectionModule";
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * Built with no Looper argument, so it delivers on the looper of the thread that constructs
	 * the module. Every key the worker put in the Bundle (url, file, success) becomes an event
	 * property.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			KrollDict event = new KrollDict();
			Set<String> keys = msg.getData().keySet();
			Iterator<String> i = keys.iterator();
			while (i.hasNext()) {
				String key = i.next();
				event.put(key, msg.getData().get(key));
			} 
			fireEvent("fileDownloaded", event); 
		}
	};

	public XconnectionModule(TiContext tiContext) {
		super(tiContext);
	} 
	
	/*
	 * Download the stream and store in a file. (Synchronous).
	 */
	public boolean downloadFile(String strUrl, Object file) {
		// Stays false unless the URL parses and the download finishes without throwing; any
		// failure there is only printed. getFileName runs outside the try, so its exceptions reach
		// the caller.
		boolean result = false;
		final String fileName = getFileName(file); 
        try  {
        	if(DBG) {
        		Log.d(LCAT, "downloadFile("+strUrl+", "+fileName+")");
        	}
        	URL url = new URL(strUrl);
        	DownloadUtils.downloadUrlInFile(url, fileName);
        	result = true;
        } catch (Exception e){ 
        	e.printStackTrace();
        }

		return result;
	}

	/*
	 * Download the stream and store in a file. (Asynchronous)
	 */
	public boolean downloadFileAsync(final String strUrl, Object file) { 
		// True here only means the worker thread was started; the download outcome arrives later
		// as the event's success flag. A malformed URL is caught before the thread exists, so it
		// returns false and fires no event.
		boolean result = false;
		final String fileName = getFileName(file);
        
        try {
        	final URL url = new URL(strUrl);

            Thread t = new Thread() { 	
        		public void run() {
        			Bundle b = new Bundle();
        			b.putString("url", strUrl);
        			b.putString("file", fileName);

        			try {
        				DownloadUtils.downloadUrlInFile(url, fileName);
        				b.putBoolean("success", true);
        			} catch (Exception e) {
        				e.printStackTrace();
        				b.putBoolean("success", false);
        			}

        			Message m = Message.obtain();
        			m.setData(b);
        			messageHandler.sendMessage(m);
        		}
            };
            t.start();

            result = true;
        } catch (Exception e) {
        	e.printStackTrace();
        }

		return result;
	}

	/*
	 * Ping to server
	 */
	public boolean pingtoserver(String host) {
		boolean result = false;

		try {

			if(DBG) {
				Log.d(LCAT, "pingtoserver("+ host +")");
			}

			// Name resolution failures and the 5000 ms reachability timeout both end as false; all
			// exceptions are swallowed below.
			InetAddress inet = InetAddress.getByName(host);

			if (inet.isReachable(5000)) {
				result = true;
			}

		} catch (Exception e) { }

		return result;
	}
	
	/**
	 * Returns null for null input. Any non-proxy value is cast to String, so other types throw
	 * ClassCastException.
	 */
	private String getFileName(Object file) {
		if (file == null) return null;
		TiBaseFile fName;
		if (file instanceof TiFileProxy) {
			Log.d(LCAT,"Es un TiFileProxy");
			Log.d(LCAT, ((TiFileProxy) file).getBaseFile().exists() + "");
			Log.d(LCAT, ((TiFileProxy) file).getBaseFile().getNativeFile().getAbsolutePath());
			fName = ((TiFileProxy) file).getBaseFile();
		} else {
			fName = TiFileFactory.createTitaniumFile((String) file, false);
		}

		// Resource files are copied to the data directory under their own name, and that copy's
		// path is returned. If the copy fails, the error is logged and the code falls through to
		// the resource's own native path.
		if (fName instanceof TiResourceFile) {
			TiResourceFile res = (TiResourceFile) fName;
			String fileDest = TiFileFactory.getDataDirectory(true)+ File.separator + fName.getNativeFile().getName();
			try {
				res.copy(fileDest);
				return fileDest;
			} catch (Exception e) {
				Log.e(LCAT, "Error al copiar el fichero: "+e.getMessage());
			}
		}
		
		
		String res = fName.getNativeFile().getAbsolutePath();
		// Turn a file:// URL into a plain filesystem path.
		if (res.startsWith("file://")) {
			try {
				URL url = new URL(res);
				File f;
				try {
				    f = new File(url.toURI());
				} catch (URISyntaxException e) {
				   f = new File(url.getPath());
				}
				// If anything above throws, res keeps the original string unchanged.
				res = f.getAbsolutePath();
			} catch (Exception e) {
				// deja lo que hay
			}
			
		}
		
		return res;
	}
}
