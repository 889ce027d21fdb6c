/*
 * Robolectric tests of XviewsModule.preparePreviewFromPdfs on generated PDFs. Each test resets the
 * task managers, starts an activity and builds a module whose "previewFinished" listener collects
 * events. prepare clears the events, starts a preview and waits for the first event. The tests
 * then read its success flag and paths, and check the portrait and landscape JPEGs written into
 * the PDFs' folder for size and colour. They cover a pair of pages, a spread with no left page, a
 * password-protected pair and a file that is not a PDF.
 */
package es.evsara.views;

import static es.evsara.manilabulletinmobile.Example.idleUntil;
import static es.evsara.manilabulletinmobile.Example.startActivity;
import static es.evsara.views.SamplePdfs.assertColor;
import static es.evsara.views.SamplePdfs.image;
import static es.evsara.views.SamplePdfs.pdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import es.evsara.views.util.PdfUtils;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XviewsModuleTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Activity activity;
	private XviewsModule module;
	/**
	 * Filled by the module's listener; prepare clears it before each request, so index 0 is always
	 * that request's event.
	 */
	private final List<KrollDict> events = new ArrayList<KrollDict>();

	@Before
	public void setUp() throws Exception {
		// Done before the module is built, so this test's previews never queue behind tasks from
		// an earlier test.
		SamplePdfs.newTaskManagers();
		activity = startActivity();
		module = new XviewsModule(new TiContext(activity));
		module.addEventListener("previewFinished", events::add);
	}

	private KrollDict prepare(String password, File left, File right, String backColor) throws Exception {
		events.clear();
		// A null left file passes a null path for a spread without a left page; right must not be
		// null, or getAbsolutePath throws here.
		module.preparePreviewFromPdfs(password, left == null ? null : left.getAbsolutePath(), right.getAbsolutePath(), backColor);
		// Failed requests also fire the event (the tests read success "0"), so waiting for any
		// event covers both outcomes.
		idleUntil(() -> !events.isEmpty());
		return events.get(0);
	}

	@Test
	public void previewsOfAPairShowTheirPagesFittedToTheScreen() throws Exception {
		File dir = folder.getRoot();
		File left = pdf(dir, "a.pdf", Color.RED, null);
		File right = pdf(dir, "b.pdf", Color.BLUE, null);
		KrollDict event = prepare(null, left, right, "#FFFFFF");
		assertEquals("1", event.get("success"));
		assertEquals(left.getAbsolutePath(), event.get("leftPdf"));
		assertEquals(right.getAbsolutePath(), event.get("rightPdf"));

		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		int shortSide = Math.min(screen.widthPixels, screen.heightPixels);
		int longSide = Math.max(screen.widthPixels, screen.heightPixels);
		// Outputs are named from the PDFs' base names: "P-" plus one name for a portrait page,
		// "L-" plus both names joined for a landscape spread, so a.pdf and b.pdf give L-ab.jpg.
		Bitmap portrait = image(dir, "P-a.jpg");
		assertEquals(shortSide, portrait.getWidth());
		// A portrait page fills the short side and keeps the page's 300 x 400 shape; with a
		// 320-pixel short side the height is round(400 * 320 / 300) = round(426.67) = 427.
		assertEquals(Math.round(400f * shortSide / 300), portrait.getHeight());
		assertColor(Color.RED, portrait, portrait.getWidth() / 2, portrait.getHeight() / 2);
		assertColor(Color.BLUE, image(dir, "P-b.jpg"), 10, 10);
		Bitmap landscape = image(dir, "L-ab.jpg");
		assertEquals(longSide, landscape.getWidth());
		// The spread sets two 300-point pages side by side, so it is 600 points wide; with a
		// 480-pixel long side the height is 400 * 480 / 600 = 320.
		assertEquals(Math.round(400f * longSide / 600), landscape.getHeight());
		// A quarter and three quarters of the width are the centres of the left and right pages.
		assertColor(Color.RED, landscape, landscape.getWidth() / 4, landscape.getHeight() / 2);
		assertColor(Color.BLUE, landscape, landscape.getWidth() * 3 / 4, landscape.getHeight() / 2);

		// Made once: asked again, the files stay as they are.
		long made = new File(dir, "L-ab.jpg").lastModified();
		// Moves the file's time back 10 seconds; if the second request rewrote the file its time
		// would change, so an unchanged time shows it was kept.
		new File(dir, "L-ab.jpg").setLastModified(made - 10000);
		assertEquals("1", prepare(null, left, right, "#FFFFFF").get("success"));
		assertEquals(made - 10000, new File(dir, "L-ab.jpg").lastModified());
	}

	@Test
	public void aSpreadWithoutLeftPageShowsTheBackColourThere() throws Exception {
		File right = pdf(folder.getRoot(), "first.pdf", Color.BLUE, null);
		KrollDict event = prepare(null, null, right, "#00FF00");
		assertEquals("1", event.get("success"));
		assertNull(event.get("leftPdf"));
		Bitmap landscape = image(folder.getRoot(), "L-first.jpg");
		// With no left PDF the left half takes the back colour #00FF00, which near matches to
		// Color.GREEN.
		assertColor(Color.GREEN, landscape, landscape.getWidth() / 4, landscape.getHeight() / 2);
		assertColor(Color.BLUE, landscape, landscape.getWidth() * 3 / 4, landscape.getHeight() / 2);
	}

	@Test
	public void aProtectedPairNeedsItsPassword() throws Exception {
		File left = pdf(folder.getRoot(), "c.pdf", Color.RED, "edition");
		File right = pdf(folder.getRoot(), "d.pdf", Color.BLUE, "edition");
		// A wrong password fails the request and leaves no landscape spread on disk.
		assertEquals("0", prepare("wrong", left, right, "#FFFFFF").get("success"));
		assertFalse(new File(folder.getRoot(), "L-cd.jpg").exists());
		assertEquals("1", prepare("edition", left, right, "#FFFFFF").get("success"));
		assertColor(Color.BLUE, image(folder.getRoot(), "P-d.jpg"), 10, 10);
	}

	@Test
	public void anUnreadablePdfFailsAndGivesThePdfLockBack() throws Exception {
		File broken = folder.newFile("broken.pdf");
		// The file holds plain text, so it fails to load as a PDF.
		Files.write(broken.toPath(), "not a PDF".getBytes());
		File good = pdf(folder.getRoot(), "e.pdf", Color.RED, null);
		assertEquals("0", prepare(null, broken, good, "#FFFFFF").get("success"));
		// Another thread gets the PDF lock after the failure.
		FutureTask<PointF> size = new FutureTask<PointF>(() -> PdfUtils.getPageSize(good.getAbsolutePath(), null, null));
		new Thread(size).start();
		// If the lock were still held the other thread would block, get would throw
		// TimeoutException after 10 seconds and the test would fail; a height of 400 points shows
		// the page was read.
		assertEquals(400f, size.get(10, TimeUnit.SECONDS).y, 0.5f);
	}
}
