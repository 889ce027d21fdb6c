/*
 * Kroll module whose preparePreviewFromPdfs prepares previews for a left and right PDF in the
 * background and reports the outcome to script through a previewFinished event.
 */
package es.evsara.views;

import es.evsara.views.tasks.EvsaraTask;
import es.evsara.views.tasks.preview.PreviewInfo;
import es.evsara.views.tasks.preview.PreviewTaskManager;
import es.evsara.views.util.PdfUtils;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollModule;
import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiContext;

public class XviewsModule extends KrollModule {

	private static final String LCAT = "XviewsModule";
	private static final boolean DBG = TiConfig.LOGD;

	public XviewsModule(TiContext tiContext) {
		super(tiContext);
	}

	/**
	 * Prepara en segundo plano las previsualizaciones de los PDF indicados
	 * y lanza el evento previewFinished al terminar.
	 */
	public void preparePreviewFromPdfs(String sPassword, Object oFileLeft, Object oFileRight, String sBackColor) throws Exception {

		EvsaraTask<PreviewInfo,Void,PreviewInfo> previewTask = new EvsaraTask<PreviewInfo,Void,PreviewInfo>(){

			@Override
			protected PreviewInfo doInBackground(PreviewInfo... params) {
				// Only the first argument is read, since the task is started with a single
				// PreviewInfo.
				PreviewInfo pInfo = params[0];
				// Any exception while preparing previews becomes successful set to false instead
				// of being thrown.
				try {
					PdfUtils.prepareAllPreviewsFromPages (XviewsModule.this.getActivity(), pInfo.leftPdf, pInfo.rightPdf, pInfo.password, pInfo.backColor);
					pInfo.successful = true;
				} catch (Exception e) {
					pInfo.successful = false;
				}
				return pInfo;
			}

			@Override
			protected void onPostExecute(PreviewInfo result) {
				KrollDict data = new KrollDict();
				data.put("leftPdf", result.leftPdf);
				data.put("rightPdf", result.rightPdf);
				// success is sent as the string "1" or "0", not as a boolean.
				data.put("success", String.valueOf((result.successful)? 1 : 0));
				XviewsModule.this.fireEvent("previewFinished", data);
				// Both completion here and cancellation below call endTask.
				endTask();
			}

			@Override
			protected void onCancelled(PreviewInfo result) {
				super.onCancelled(result);
				endTask();
			}
		};

		// Each file argument passes through PdfUtils.getFileName before it is stored with the
		// password, colour and TYPE_BOTH.
		PreviewInfo pInfo = new PreviewInfo(sPassword, 
				PdfUtils.getFileName(oFileLeft), 
				PdfUtils.getFileName(oFileRight),
				sBackColor,
				PreviewInfo.TYPE_BOTH);
		// The task runs through the shared PreviewTaskManager instance rather than being started
		// directly.
		PreviewTaskManager.getInstance().execute(previewTask, pInfo);
	}	
}
