/*
 * Drives the app's modules under Robolectric in one test, without a device. It starts an activity,
 * makes each script module from its bindings in a fresh Rhino scope, and calls it with script text
 * through put and eval. It then builds the PDF viewer and turns the main looper until the pending
 * events and the first page's preview have arrived. Last, it taps the page and lists the previews
 * written. The other tests use these static helpers too.
 */
package es.evsara.manilabulletinmobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.streetobjects.android.twitter.Twitter;

import es.evsara.views.ScrollablePdfViewerViewProxy;
import es.evsara.views.XviewsModule;
import es.evsara.views.util.PdfFileNameFilter;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.KrollProxy;
import org.appcelerator.kroll.runtime.rhino.KrollBindings;
import org.appcelerator.kroll.runtime.rhino.Proxy;
import org.appcelerator.titanium.TiBaseActivity;
import org.appcelerator.titanium.TiContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the Titanium runtime's part for the app: starts it, makes the modules' script objects from
 * their bindings and calls them as a script does, makes the PDF viewer's view, and prints each
 * result and event. Its inputs are -D properties (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		File work = new File("target/example");
		// Both folders are emptied and refilled with copies of their PDFs, so previews from an
		// earlier run are gone and nothing is written into the source folders.
		File pdfs = copyOf(System.getProperty("example.pdfs", "example/data"), new File(work, "pdfs"));
		File protectedDir = copyOf(System.getProperty("example.protected", "example/data/protected"), new File(work, "protected"));
		String password = System.getProperty("example.password", "evsara");
		String url = System.getProperty("example.url", new File("example/data/page01.pdf").toURI().toString());
		String file = System.getProperty("example.file", new File(work, "downloaded.pdf").getAbsolutePath());
		String host = System.getProperty("example.host", "localhost");
		String tweet = System.getProperty("example.tweet", "Reading today's edition");

		TiBaseActivity activity = startActivity();
		// Counts the events awaited before the tap: one fileDownloaded from the asynchronous
		// download and one previewFinished. Each printer given this array takes one off.
		int[] pending = { 2 };

		Scriptable xconnection = require("com.evsara.urlconnection.XconnectionModule");
		listen(xconnection, "fileDownloaded", pending);
		put(xconnection, "url", url);
		put(xconnection, "file", file);
		print("xconnection.downloadFile", eval(xconnection, "m.downloadFile(url, file)"));
		print("xconnection.downloadFileAsync", eval(xconnection, "m.downloadFileAsync(url, file)"));
		print("xconnection.pingtoserver(" + host + ")", eval(xconnection, "m.pingtoserver('" + host + "')"));

		Scriptable twitter = require("com.valvatix.twitter.TwitterModule");
		// initializeTwitter has to run before sendTweet; otherwise sendTweet throws to the script.
		eval(twitter, "m.initializeTwitter('consumerKey', 'consumerSecret')");
		put(twitter, "tweet", tweet);
		eval(twitter, "m.sendTweet(tweet)");
		print("twitter: tweets posted", Twitter.getTweets());

		Scriptable gc = require("prakash.garbagecollector.GarbagecollectorModule");
		for (String method : new String[] { "example", "getMaxVMHeapSize", "getVMHeapSize", "getVMAllocatedHeapSize",
				"getVMHeapFreeMemory", "getNativeHeapSize", "getNativeHeapAllocatedSize", "getTotalHeapSize",
				"getVMHeapTotalAllocatedSize", "getVMHeapTotalFreeMemory", "callGC", "isOutOfMemoryException" }) {
			print("garbagecollector." + method, eval(gc, "m." + method + "()"));
		}
		print("garbagecollector.exampleProp", eval(gc, "m.exampleProp"));
		// An assignment evaluates to the value assigned, so this prints the new string and not
		// what the module then holds.
		print("garbagecollector.exampleProp = 'set by a script'", eval(gc, "m.exampleProp = 'set by a script'"));

		TiContext tiContext = new TiContext(activity);
		XviewsModule xviews = new XviewsModule(tiContext);
		xviews.addEventListener("previewFinished", printer("previewFinished", pending));
		xviews.preparePreviewFromPdfs(password, new File(protectedDir, "left.pdf").getAbsolutePath(),
				new File(protectedDir, "right.pdf").getAbsolutePath(), "#FFFFFF");

		ScrollablePdfViewerViewProxy viewer = new ScrollablePdfViewerViewProxy(tiContext);
		viewer.addEventListener("scroll", printer("scroll", null));
		viewer.addEventListener("pdfClicked", printer("pdfClicked", null));
		viewer.setProperty("directory", pdfs.getAbsolutePath());
		viewer.setProperty("password", password);
		viewer.setProperty("defaultImage", "default.jpg");
		// getOrCreateView builds the native view from the properties set above; the view has no
		// size until the looper runs a layout pass.
		View view = viewer.getOrCreateView().getNativeView();
		activity.setContentView(view);
		idleUntil(() -> view.getWidth() > 0);
		// setIndexShown fires scroll only when the index actually changes.
		viewer.setIndexShown(1);
		// A tap counts once the page shown has its size and its preview.
		View pdfViewer = ((ViewGroup) view).getChildAt(0);
		// Waits for both pending events and for the current page view to have a size and a
		// preview; before then a tap may find no page view or one still loading.
		idleUntil(() -> {
			Object page = field(pdfViewer, "mPageView");
			return pending[0] == 0 && page != null && field(page, "mPageSize") != null && (Boolean) field(page, "mLoadedPreview");
		});
		long now = SystemClock.uptimeMillis();
		// A DOWN and an UP at the same point, 50 ms apart, make a single tap, which the viewer
		// passes on to its page view.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		print("viewer: previews beside the PDFs", pdfs.list((dir, name) -> name.endsWith(".jpg")));
		print("previews of the protected pair", protectedDir.list((dir, name) -> name.endsWith(".jpg")));
	}

	/** The PDFs of that folder, copied to an emptied one where their previews can be written. */
	private static File copyOf(String folder, File copy) throws Exception {
		copy.mkdirs();
		for (File old : copy.listFiles()) {
			old.delete();
		}
		for (File pdf : new File(folder).listFiles(new PdfFileNameFilter())) {
			Files.copy(pdf.toPath(), new File(copy, pdf.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return copy;
	}

	/** A private field's value, read as the views keep it. */
	public static Object field(Object owner, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so the field must be declared
			// there, not inherited.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The activity of the app's window, which becomes the current one. */
	public static TiBaseActivity startActivity() {
		return Robolectric.buildActivity(TiBaseActivity.class).setup().get();
	}

	/** A module's script object, as a script's require gets it, known to scripts as m. */
	public static Scriptable require(String moduleClassName) throws Exception {
		// Each call gets its own Rhino context on this thread and a fresh scope, so separately
		// required modules share no variables.
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			Scriptable module = KrollBindings.createModule(moduleClassName, scope);
			ScriptableObject.putProperty(scope, "m", module);
			return module;
		} finally {
			Context.exit();
		}
	}

	/** A value that scripts beside the module know by that name. */
	public static void put(Scriptable module, String name, Object value) {
		Context.enter();
		try {
			// javaToJS wraps the Java value. The name is set on the module's parent scope, so
			// scripts see it as a plain variable next to m.
			ScriptableObject.putProperty(module.getParentScope(), name, Context.javaToJS(value, module.getParentScope()));
		} finally {
			Context.exit();
		}
	}

	/** Runs a script beside the module. */
	public static Object eval(Scriptable module, String source) {
		Context cx = Context.enter();
		try {
			// The result comes back as a Java object, so a script's true arrives as a Boolean; a
			// script error escapes as a RhinoException.
			return Context.jsToJava(cx.evaluateString(module.getParentScope(), source, "script", 1, null), Object.class);
		} finally {
			Context.exit();
		}
	}

	/**
	 * The script object must be a Proxy over a KrollProxy; its events, such as fileDownloaded, are
	 * listened to there.
	 */
	public static KrollProxy proxyOf(Scriptable module) {
		return (KrollProxy) ((Proxy) module).getProxy();
	}

	/** Turns the main looper, its clock too, until the background work has done it. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The 60-second deadline is wall-clock time, since the looper's clock is moved by hand.
		// Each turn runs main-looper tasks due in the next 100 ms of that clock, then sleeps 20 ms
		// so background threads can post.
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	private static void listen(Scriptable module, String event, int[] pending) {
		proxyOf(module).addEventListener(event, printer(event, pending));
	}

	/**
	 * Prints the event data and, when pending is given, takes one off the count that run() waits
	 * on.
	 */
	private static Consumer<KrollDict> printer(String event, int[] pending) {
		return data -> {
			print("event " + event, data);
			if (pending != null) {
				pending[0]--;
			}
		};
	}

	private static void print(String what, Object result) {
		System.out.println(what + ": " + (result instanceof Object[] ? java.util.Arrays.toString((Object[]) result) : result));
	}
}
