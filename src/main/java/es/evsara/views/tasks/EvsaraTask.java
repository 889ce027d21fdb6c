/*
 * Base for tasks run through a manager. The manager sets a listener and stored parameters before
 * launch, and the subclass calls endTask when its work is done so the manager can start the next
 * task.
 */
package es.evsara.views.tasks;

import com.artifex.mupdf.SafeAsyncTask;

public abstract class EvsaraTask<Params, Progress, Result> extends
		SafeAsyncTask<Params, Progress, Result> {

	private EvsaraTaskListener mListener;
	private Object mParams;

	public void setListener(EvsaraTaskListener pListener) {
		this.mListener = pListener;
	}

	/**
	 * Subclasses must call this when they finish, because it is the only path to the manager's
	 * taskFinished; skipping it leaves the manager's running count permanently raised.
	 */
	protected void endTask() {
		if (this.mListener != null) {
			this.mListener.taskFinished();
		}
	}

	public void setParameters(Object pParams) {
		this.mParams = pParams;
	}

	public Object getParameters() {
		return this.mParams;
	}
}
