/*
 * Single shared manager that runs preview tasks one at a time. It lets single-orientation previews
 * jump ahead of queued TYPE_BOTH previews. Each task's parameters must be a PreviewInfo, because
 * they are read both to place the task and to launch it.
 */
package es.evsara.views.tasks.preview;

import es.evsara.views.tasks.EvsaraTask;
import es.evsara.views.tasks.EvsaraTaskListener;
import es.evsara.views.tasks.EvsaraTaskManager;

public class PreviewTaskManager extends EvsaraTaskManager implements
		EvsaraTaskListener {

	private static final int MAX_TASKS = 1;

	private static PreviewTaskManager _instance = null;

	private PreviewTaskManager() {
		super();
	}

	public static synchronized PreviewTaskManager getInstance() {
		if (_instance == null) {
			_instance = new PreviewTaskManager();
		}
		return _instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void executeTaskImpl(EvsaraTask<?, ?, ?> pTask) {
		EvsaraTask<PreviewInfo, Void, PreviewInfo> lTask = (EvsaraTask<PreviewInfo, Void, PreviewInfo>) pTask;
		lTask.safeExecute((PreviewInfo) pTask.getParameters());
	}

	@Override
	protected int getPositionForTask(EvsaraTask<?, ?, ?> pTask) {
		// Example: the queue holds [A both, B both]. Adding portrait P gives [P, A, B], then
		// landscape L gives [L, P, A, B], so the newest single-orientation task runs first.
		PreviewInfo lPreviewInfo = (PreviewInfo) pTask.getParameters();
		// Single-orientation previews go to the head of the queue
		return lPreviewInfo.type != PreviewInfo.TYPE_BOTH ? 0 : this.lstTask.size();

	}

	@Override
	protected int getMaxConcurrentTasks() {
		return MAX_TASKS;
	}

}
