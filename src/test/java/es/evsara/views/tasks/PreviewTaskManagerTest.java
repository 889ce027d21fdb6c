/*
 * Tests the order in which PreviewTaskManager runs preview tasks queued behind a running one. The
 * first task blocks on a latch while four more are queued: a both-orientation request, a portrait
 * one and two landscape ones, the first of which is cancelled while still waiting. Once released,
 * the test expects the running task, then the later landscape, then portrait, then both, and never
 * the cancelled one.
 */
package es.evsara.views.tasks;

import static es.evsara.manilabulletinmobile.Example.idleUntil;
import static org.junit.Assert.assertEquals;

import es.evsara.views.SamplePdfs;
import es.evsara.views.tasks.preview.PreviewInfo;
import es.evsara.views.tasks.preview.PreviewTaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTaskManagerTest {

	/**
	 * Tasks add to it on background threads while the test thread reads it, so a copy-on-write
	 * list avoids concurrent modification.
	 */
	private final List<String> ran = new CopyOnWriteArrayList<String>();

	/**
	 * The latch holds a task in doInBackground until it is counted down; a latch of count zero
	 * lets it through at once.
	 */
	private EvsaraTask<PreviewInfo, Void, PreviewInfo> task(String name, CountDownLatch waitFor) {
		return new EvsaraTask<PreviewInfo, Void, PreviewInfo>() {
			@Override
			protected PreviewInfo doInBackground(PreviewInfo... params) {
				try {
					waitFor.await();
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				ran.add(name);
				return params[0];
			}

			@Override
			protected void onPostExecute(PreviewInfo result) {
				endTask();
			}
		};
	}

	private static PreviewInfo request(int type) {
		// Requests differ only in type; these tasks never open "p.pdf".
		return new PreviewInfo(null, null, "p.pdf", "#FFFFFF", type);
	}

	@Test
	public void oneAtATimeSingleOrientationFirstCancelledNever() throws Exception {
		SamplePdfs.newTaskManagers();
		PreviewTaskManager manager = PreviewTaskManager.getInstance();
		CountDownLatch release = new CountDownLatch(1);
		CountDownLatch none = new CountDownLatch(0);
		// This task blocks on release, so everything queued after it has to wait.
		manager.execute(task("running", release), request(PreviewInfo.TYPE_BOTH));
		manager.execute(task("both", none), request(PreviewInfo.TYPE_BOTH));
		manager.execute(task("portrait", none), request(PreviewInfo.TYPE_PORTRAIT));
		EvsaraTask<PreviewInfo, Void, PreviewInfo> cancelled = task("cancelled", none);
		manager.execute(cancelled, request(PreviewInfo.TYPE_LANDSCAPE));
		manager.execute(task("landscape", none), request(PreviewInfo.TYPE_LANDSCAPE));
		// Cancelled after it is queued but before it can start.
		cancelled.cancel(true);
		Thread.sleep(200);
		// An empty list after 200 ms shows that no queued task started while the first one was
		// still blocked.
		assertEquals(List.of(), ran);
		release.countDown();
		// Four names are expected, since the cancelled task never records one.
		idleUntil(() -> ran.size() == 4);
		assertEquals(List.of("running", "landscape", "portrait", "both"), ran);
	}
}
