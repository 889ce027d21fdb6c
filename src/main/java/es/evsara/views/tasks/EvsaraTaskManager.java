/*
 * Queues tasks and runs at most getMaxConcurrentTasks of them at once. execute stores the listener
 * and parameters, inserts the task at a subclass-chosen position and tries to start one. Each
 * finished task calls back taskFinished, which frees a slot and starts the next queued task.
 * Subclasses choose the order, the limit and how a task is launched.
 */
package es.evsara.views.tasks;

import android.util.Log;

import java.util.LinkedList;

import org.appcelerator.kroll.common.TiConfig;

public abstract class EvsaraTaskManager implements EvsaraTaskListener {

	private static final String LCAT = "EvsaraTaskManager";
	private static final boolean DBG = TiConfig.LOGD;

	protected LinkedList<EvsaraTask<?, ?, ?>> lstTask;
	/**
	 * Count of tasks launched but not yet reported finished; compared against the limit before
	 * each launch.
	 */
	private int numTasks;

	protected EvsaraTaskManager() {
		super();
		this.lstTask = new LinkedList<EvsaraTask<?, ?, ?>>();
		this.numTasks = 0;
	}

	public void cancel(EvsaraTask<?, ?, ?> pTask) {
		if (pTask != null) {
			// remove succeeds only for a task still waiting in the queue. Otherwise the task is
			// taken as already launched and is cancelled with interruption allowed.
			if (!this.lstTask.remove(pTask)) {
				if (DBG) {
					Log.d(LCAT, "%VBR% drawPatch Cancelar operación lanzada");
				}
				pTask.cancel(true);
			} else {
				if (DBG) {
					Log.d(LCAT, "%VBR% drawPatch borrar operación aún no lanzada");
				}
			}
		}
	}

	public void execute(EvsaraTask<?, ?, ?> pTask, Object pParams) {
		pTask.setListener(this);
		// Parameters are set before the position is computed because subclasses may read them in
		// getPositionForTask.
		pTask.setParameters(pParams);
		synchronized (this.lstTask) {
			this.lstTask.add(this.getPositionForTask(pTask), pTask);
			check4Tasks();
		}
	}

	private void check4Tasks() {
		if (this.numTasks < getMaxConcurrentTasks()) {
			synchronized (this.lstTask) {
				if (this.lstTask.size() != 0) {
					EvsaraTask<?, ?, ?> lTask = this.lstTask.removeFirst();
					// A task cancelled while waiting is dropped and the next one is tried,
					// recursing until one starts or the queue is empty.
					if (lTask.isCancelled()) {
						check4Tasks();
					} else {
						this.numTasks++;
						executeTaskImpl(lTask);
					}
				}
			}
		}
	}

	@Override
	public void taskFinished() {
		// Same lock as execute, so the count is never read or changed by two threads at once.
		synchronized (this.lstTask) {
			this.numTasks--;
			check4Tasks();
		}
	}

	protected abstract int getMaxConcurrentTasks();

	protected abstract void executeTaskImpl(EvsaraTask<?, ?, ?> pTask);

	protected abstract int getPositionForTask(EvsaraTask<?, ?, ?> pTask);

}
