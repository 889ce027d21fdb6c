/*
 * Single shared manager that runs draw-patch tasks one at a time in arrival order. Each task is
 * appended to the queue end and launched with its stored parameters cast to PatchInfo.
 */
package es.evsara.views.tasks.patch;

import es.evsara.views.tasks.EvsaraTask;
import es.evsara.views.tasks.EvsaraTaskListener;
import es.evsara.views.tasks.EvsaraTaskManager;

public class DrawPatchTaskManager extends EvsaraTaskManager implements
		EvsaraTaskListener {

	private static final int MAX_TASKS = 1;

	private static DrawPatchTaskManager _instance = null;

	private DrawPatchTaskManager() {
		super();
	}

	public static synchronized DrawPatchTaskManager getInstance() {
		if (_instance == null) {
			_instance = new DrawPatchTaskManager();
		}
		return _instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void executeTaskImpl(EvsaraTask<?, ?, ?> pTask) {
		// Both casts hold only when callers queue tasks typed for PatchInfo with PatchInfo
		// parameters; otherwise the parameter cast throws ClassCastException.
		EvsaraTask<PatchInfo, Void, PatchInfo> lTask = (EvsaraTask<PatchInfo, Void, PatchInfo>) pTask;
		lTask.safeExecute((PatchInfo) pTask.getParameters());
	}

	@Override
	protected int getPositionForTask(EvsaraTask<?, ?, ?> pTask) {
		// Appending keeps FIFO order: with two tasks waiting, a new one goes in at index 2.
		return this.lstTask.size();

	}

	@Override
	protected int getMaxConcurrentTasks() {
		return MAX_TASKS;
	}

}
