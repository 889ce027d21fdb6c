/*
 * Callback a task uses to tell its manager it has finished.
 */
package es.evsara.views.tasks;

import java.util.EventListener;

public interface EvsaraTaskListener extends EventListener {

	public void taskFinished();

}
