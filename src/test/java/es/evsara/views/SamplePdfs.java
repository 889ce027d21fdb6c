/*
 * Builds one-page, one-colour PDF files with PDFBox, reads back the JPEG images the code under
 * test writes beside them, and checks pixels against a colour with some tolerance. A test calls
 * pdf to make its input, image to load an output by file name, and assertColor, which uses near,
 * to test one pixel. newTaskManagers clears the task manager singletons before each test.
 */
package es.evsara.views;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import es.evsara.views.tasks.patch.DrawPatchTaskManager;
import es.evsara.views.tasks.preview.PreviewTaskManager;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;

/** One-page PDFs of one colour, 300 x 400 points, and checks of the images made from them. */
public final class SamplePdfs {

	/**
	 * A null password leaves the file unencrypted; otherwise the same string becomes both the
	 * owner and the user password.
	 */
	static File pdf(File dir, String name, int color, String password) throws Exception {
		File file = new File(dir, name);
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage(new PDRectangle(300, 400));
			doc.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
				// Masking drops the alpha byte of the Android colour int, so Color.RED
				// (0xFFFF0000) reaches java.awt.Color as plain RGB 0xFF0000.
				content.setNonStrokingColor(new java.awt.Color(color & 0xFFFFFF));
				content.addRect(0, 0, 300, 400);
				content.fill();
			}
			if (password != null) {
				// Protection is set before save, so the encryption is written into the file.
				doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
			}
			doc.save(file);
		}
		return file;
	}

	/**
	 * BitmapFactory.decodeFile returns null when the file is missing or can't be decoded, so a
	 * later getPixel or getWidth then throws.
	 */
	static Bitmap image(File dir, String name) {
		return BitmapFactory.decodeFile(new File(dir, name).getAbsolutePath());
	}

	/** The colours are near each other (JPEG and scaling blur them a little). */
	static boolean near(int expected, int actual) {
		// Sums the three channel differences; for expected red (255,0,0) and actual (240,12,20)
		// that is 15 + 12 + 20 = 47, under 60, so it passes.
		return Math.abs(Color.red(actual) - Color.red(expected)) + Math.abs(Color.green(actual) - Color.green(expected))
				+ Math.abs(Color.blue(actual) - Color.blue(expected)) < 60;
	}

	static void assertColor(int expected, Bitmap bitmap, int x, int y) {
		int actual = bitmap.getPixel(x, y);
		// Both colours are printed without alpha, so the failure message matches how the colours
		// are written in the tests.
		assertTrue(String.format("#%06X at %d,%d, expected #%06X", actual & 0xFFFFFF, x, y, expected & 0xFFFFFF), near(expected, actual));
	}

	/** Each test is a new start of the app: the task managers start empty. */
	public static void newTaskManagers() throws Exception {
		// Each class's private static _instance field is set to null through reflection, which
		// setAccessible allows in spite of its access.
		for (Class<?> manager : new Class<?>[] { PreviewTaskManager.class, DrawPatchTaskManager.class }) {
			java.lang.reflect.Field instance = manager.getDeclaredField("_instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}
}
