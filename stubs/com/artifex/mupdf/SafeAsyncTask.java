// Stand-in for MuPDF's task helper: an AsyncTask that runs on the shared background pool, so that
// several tasks run side by side.
package com.artifex.mupdf;

import android.os.AsyncTask;

public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> safeExecute(Params... params) {
		return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
	}
}
