/*
 * Tests the scrollable PDF viewer on sample PDFs, each a page of one plain colour, by reading back
 * the colours drawn and the events fired. Each test makes an activity that handles its own turns
 * and a black-backed view proxy whose scroll and pdfClicked events go into lists. Gestures are
 * sent to the PdfViewer as hand-made MotionEvents, and the last two tests work the adapter
 * directly.
 */
package es.evsara.views;

import static es.evsara.manilabulletinmobile.Example.field;
import static es.evsara.manilabulletinmobile.Example.idleUntil;
import static es.evsara.views.SamplePdfs.assertColor;
import static es.evsara.views.SamplePdfs.pdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiBaseActivity;
import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {

	/**
	 * Page i of a sample folder is drawn in PAGES[i], so a folder has at most five pages, and a
	 * colour seen on screen tells which page is shown.
	 */
	private static final int[] PAGES = { Color.RED, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.CYAN };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ActivityController<TiBaseActivity> controller;
	private TiBaseActivity activity;
	private ScrollablePdfViewerViewProxy proxy;
	private View view;
	private final List<KrollDict> scrolls = new ArrayList<KrollDict>();
	private final List<KrollDict> clicks = new ArrayList<KrollDict>();

	@Before
	public void setUp() throws Exception {
		SamplePdfs.newTaskManagers();
		// The window's activity handles its own turns, as the app's manifest declares.
		ActivityInfo info = new ActivityInfo();
		info.name = TiBaseActivity.class.getName();
		info.packageName = RuntimeEnvironment.getApplication().getPackageName();
		// With these config changes declared, a rotation keeps the activity and its views and only
		// reports the new configuration, which the rotation tests depend on.
		info.configChanges = ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		controller = Robolectric.buildActivity(TiBaseActivity.class).setup();
		activity = controller.get();
		proxy = new ScrollablePdfViewerViewProxy(new TiContext(activity));
		proxy.addEventListener("scroll", scrolls::add);
		proxy.addEventListener("pdfClicked", clicks::add);
		proxy.setProperty("backgroundColor", "#000000");
		proxy.setProperty("defaultImage", "default.jpg");
	}

	private File pages(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			pdf(folder.getRoot(), "page" + i + ".pdf", PAGES[i], null);
		}
		return folder.getRoot();
	}

	private void show(File directory) throws Exception {
		proxy.setProperty("directory", directory.getAbsolutePath());
		view = proxy.getOrCreateView().getNativeView();
		activity.setContentView(view);
		idleUntil(() -> view.getWidth() > 0);
	}

	/**
	 * x and y are fractions of the view: for a 480-pixel width, x 0.5 reads column round(239.5) =
	 * 240. The whole view is redrawn into a new bitmap on each call.
	 */
	private int colourAt(float x, float y) {
		Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen.getPixel(Math.round(x * (view.getWidth() - 1)), Math.round(y * (view.getHeight() - 1)));
	}

	private void showsColour(int colour, float x, float y) throws Exception {
		idleUntil(() -> SamplePdfs.near(colour, colourAt(x, y)));
	}

	/**
	 * The native view is a UIScrollablePdfViewer whose first child is the PdfViewer; the
	 * PdfViewer's first child is the page view shown.
	 */
	private PdfViewer viewer() {
		return (PdfViewer) ((UIScrollablePdfViewer) view).getChildAt(0);
	}

	private XPadPdfPageView pageView() {
		return (XPadPdfPageView) viewer().getChildAt(0);
	}

	/**
	 * xy holds one x, y pair per pointer, with ids 0, 1 and so on. The 10 ms sleep gives the next
	 * event a later time, so the detectors see movement over time.
	 */
	private void touch(int action, float... xy) {
		long now = SystemClock.uptimeMillis();
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		viewer().dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		SystemClock.sleep(10);
	}

	/**
	 * One finger goes down, makes four moves in quarter steps and lifts, at mid height. From 96 to
	 * 384 the moves go to 168, 240, 312 and 384.
	 */
	private void swipe(float fromX, float toX) {
		float y = view.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, fromX, y);
		for (int step = 1; step <= 4; step++) {
			touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 4, y);
		}
		touch(MotionEvent.ACTION_UP, toX, y);
	}

	@Test
	public void showsTheFirstPageOnceItsPreviewIsMade() throws Exception {
		show(pages(3));
		assertTrue(((TiCompositeLayout.LayoutParams) viewer().getLayoutParams()).autoFillsWidth);
		showsColour(Color.RED, 0.5f, 0.5f);
		assertTrue(new File(folder.getRoot(), "P-page0.jpg").exists());
	}

	@Test
	public void aSwipeMovesWithinThePages() throws Exception {
		show(pages(2));
		// A rightward swipe on page 0 asks for position -1, which the viewer refuses, so the index
		// stays 0 and no scroll fires.
		swipe(view.getWidth() * 0.2f, view.getWidth() * 0.8f);
		assertEquals(0, proxy.getIndexShown());
		swipe(view.getWidth() * 0.8f, view.getWidth() * 0.2f);
		assertEquals(1, scrolls.get(0).get("indexShown"));
		showsColour(Color.BLUE, 0.5f, 0.5f);
		// On the last of two pages, a leftward swipe asks for position 2, which is out of range,
		// so nothing changes and there is still one scroll event.
		swipe(view.getWidth() * 0.8f, view.getWidth() * 0.2f);
		assertEquals(1, proxy.getIndexShown());
		assertEquals(1, scrolls.size());
	}

	@Test
	public void landscapeShowsSpreadsUnlessOnePageMode() throws Exception {
		show(pages(3));
		// In landscape, index 2 is at spread (2 + 1) / 2 = 1, which holds pages 1 and 2. Blue
		// shows on the left and green on the right, and the index stays 2.
		proxy.setIndexShown(2);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(activity.getResources().getConfiguration());
		idleUntil(() -> view.getWidth() > view.getHeight());
		assertEquals(2, proxy.getIndexShown());
		showsColour(Color.BLUE, 0.3f, 0.5f);
		showsColour(Color.GREEN, 0.7f, 0.5f);
		proxy.setOnePageMode(true);
		showsColour(Color.GREEN, 0.5f, 0.5f);
		// Shown alone in landscape, the page is narrower than the wide viewer and centred, so the
		// black background shows at the sides.
		assertEquals(Color.BLACK, colourAt(0.1f, 0.5f));
	}

	@Test
	public void aTapFiresPdfClickedWithThePointOnThePage() throws Exception {
		show(pages(1));
		idleUntil(() -> pageView().getWidth() < view.getWidth());
		touch(MotionEvent.ACTION_DOWN, view.getWidth() / 4f, view.getHeight() / 2f);
		touch(MotionEvent.ACTION_UP, view.getWidth() / 4f, view.getHeight() / 2f);
		KrollDict click = clicks.get(0);
		assertEquals(true, click.get("leftPdf"));
		float x = (Float) click.get("x");
		float y = (Float) click.get("y");
		assertTrue(x > 0 && x < 150 && y > 150 && y < 250);
	}

	@Test
	public void aPinchZoomsAndThePageViewDrawsItsPatch() throws Exception {
		show(pages(1));
		showsColour(Color.RED, 0.5f, 0.5f);
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, cx - 60, cy);
		// The second finger comes down with pointer index 1 packed into the action. The fingers
		// then spread from 120 to 320 pixels apart, a scale of about 2.7, within the default
		// maximum of 4.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 60, cy, cx + 60, cy);
		for (int step = 1; step <= 5; step++) {
			touch(MotionEvent.ACTION_MOVE, cx - 60 - 20 * step, cy, cx + 60 + 20 * step, cy);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 160, cy, cx + 160, cy);
		// This last UP, with the page zoomed, makes the next layout add the high-quality patch.
		touch(MotionEvent.ACTION_UP, cx - 160, cy);
		idleUntil(() -> pageView().getWidth() > view.getWidth());
		// The patch is the page view's second child, an image of the visible part drawn at the
		// zoomed size.
		idleUntil(() -> pageView().getChildCount() == 2
				&& ((ImageView) pageView().getChildAt(1)).getDrawable() != null);
		Bitmap patch = ((BitmapDrawable) ((ImageView) pageView().getChildAt(1)).getDrawable()).getBitmap();
		assertColor(Color.RED, patch, patch.getWidth() / 2, patch.getHeight() / 2);
	}

	@Test
	public void aDirectoryWithoutPdfsShowsNothing() throws Exception {
		folder.newFile("notes.txt");
		show(folder.getRoot());
		// With no PDF the adapter's count is 0, so no page view is added in either orientation.
		assertEquals(0, viewer().getChildCount());
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(activity.getResources().getConfiguration());
		idleUntil(() -> view.getWidth() > view.getHeight());
		assertEquals(0, viewer().getChildCount());
	}

	@Test
	public void propertiesReachTheViewWhichIsMadeAgainOnReopening() throws Exception {
		proxy.setProperty("indexShown", 1);
		show(pages(3));
		assertEquals(1, proxy.getIndexShown());
		proxy.setPropertyAndFire("indexShown", 2);
		assertEquals(2, scrolls.get(scrolls.size() - 1).get("indexShown"));
		proxy.setPropertyAndFire("maxZoom", 2.5);
		assertEquals(2.5f, proxy.getMaxZoom(), 0f);
		proxy.setPropertyAndFire("onePageMode", true);
		assertEquals(true, proxy.getOnePageMode());
		File other = folder.newFolder("other");
		proxy.setPropertyAndFire("directory", new TiFileProxy(new TiBaseFile(other)));
		assertEquals(other.getAbsolutePath(), ((UIScrollablePdfViewer) view).getDirectory());
		proxy.setPropertyAndFire("password", "edition");
		assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("edition")));
		View first = view;
		proxy.releaseViews();
		show(folder.getRoot());
		// After releaseViews the proxy hands back the same native view. It keeps index 2 and shows
		// page 2 once the directory is set again.
		assertSame(first, view);
		assertEquals(2, proxy.getIndexShown());
		showsColour(Color.GREEN, 0.5f, 0.5f);
	}

	/**
	 * Names the files a page view shows as "left,right", with - for an empty slot, such as
	 * -,page0.
	 */
	private static String files(View pageView) {
		StringBuilder names = new StringBuilder();
		for (String field : new String[] { "mFileLeft", "mFileRight" }) {
			Object path = field(pageView, field);
			names.append(path == null ? "-" : new File((String) path).getName().replace(".pdf", "")).append(field.equals("mFileLeft") ? "," : "");
		}
		return names.toString();
	}

	private static String spreads(XPadPdfAdapter adapter, PdfViewer parent) throws Exception {
		StringBuilder all = new StringBuilder();
		for (int position = 0; position < adapter.getCount(); position++) {
			View pageView = adapter.getView(position, null, parent);
			// "-,-" is three characters, so a longer string means at least one of the page view's
			// files is set.
			idleUntil(() -> files(pageView).length() > 3);
			all.append(' ').append(files(pageView));
		}
		return all.toString().trim();
	}

	@Test
	public void aReusedPageViewKeepsItsPageWhenAnEarlierSizingEnds() throws Exception {
		PdfViewer viewer = new PdfViewer(proxy);
		XPadPdfAdapter adapter = new XPadPdfAdapter(viewer);
		viewer.setAdapter(adapter);
		adapter.setDirectory(pages(2).getAbsolutePath());
		View pageView = adapter.getView(0, null, viewer);
		long end = System.currentTimeMillis() + 60000;
		// The adapter's mPageSize is set once the first sizing is done; the loop waits for it
		// without turning the looper.
		while (field(adapter, "mPageSize") == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// The same page view is reused for position 1. It must end on page 1 alone even after the
		// earlier work for page 0 reaches the main looper.
		adapter.getView(1, pageView, viewer);
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("page1,-", files(pageView));
	}

	@Test
	public void theAdapterPairsTheFilesInBothModes() throws Exception {
		RuntimeEnvironment.setQualifiers("+land");
		PdfViewer viewer = new PdfViewer(proxy);
		XPadPdfAdapter adapter = new XPadPdfAdapter(viewer);
		viewer.setAdapter(adapter);
		adapter.setDirectory(pages(4).getAbsolutePath());
		// In two-page mode, position 0 holds page 0 alone on the right, and the pages then pair as
		// 1,2 and 3; with four pages, the last spread has page 3 on the left only.
		assertEquals("-,page0 page1,page2 page3,-", spreads(adapter, viewer));
		adapter.setOnePageMode(true);
		assertEquals("page0,- page1,- page2,- page3,-", spreads(adapter, viewer));
		pdf(folder.getRoot(), "page4.pdf", Color.CYAN, null);
		adapter.setDirectory(folder.getRoot().getAbsolutePath() + "/");
		assertEquals(5, adapter.getCount());
		adapter.setOnePageMode(false);
		assertEquals("-,page0 page1,page2 page3,page4", spreads(adapter, viewer));
	}
}
