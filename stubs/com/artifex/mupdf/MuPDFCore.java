// Stand-in for MuPDF's document core, which can't be had here: the same calls, with the PDF work
// handed on to Apache PDFBox.
package com.artifex.mupdf;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.Log;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

public class MuPDFCore {

	private final byte[] data;
	/** Null while the document waits for its password. */
	private PDDocument doc;

	/** Reads the whole file at once, so that an interrupted task can't break a later draw. */
	public MuPDFCore(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			data = in.readAllBytes();
		}
		try {
			doc = Loader.loadPDF(data);
		} catch (InvalidPasswordException e) {
			doc = null;
		}
	}

	public boolean needsPassword() {
		return doc == null;
	}

	public boolean authenticatePassword(String password) {
		try {
			doc = Loader.loadPDF(data, password);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public int countPages() {
		return doc == null ? 0 : doc.getNumberOfPages();
	}

	/** The page's size in page units (points); empty while the document is locked. */
	public PointF getPageSize(int page) {
		if (doc == null) {
			return new PointF();
		}
		PDRectangle box = doc.getPage(page).getMediaBox();
		return new PointF(box.getWidth(), box.getHeight());
	}

	/**
	 * Renders the page, scaled to pageW x pageH on white, and puts the rectangle of it that starts
	 * at (patchX, patchY) into the bitmap, which is patchW x patchH.
	 */
	public void drawPage(int page, Bitmap bm, int pageW, int pageH, int patchX, int patchY, int patchW, int patchH) {
		if (doc == null) {
			return;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, width, height);
			g.translate(-patchX, -patchY);
			PDRectangle box = doc.getPage(page).getMediaBox();
			new PDFRenderer(doc).renderPageToGraphics(page, g, pageW / box.getWidth(), pageH / box.getHeight());
		} catch (IOException e) {
			Log.e("MuPDFCore", "drawPage", e);
		} finally {
			g.dispose();
		}
		// Copied through memory as a bitmap of the same kind, so that one that can't be changed
		// from Java (a decoded image) takes the page too.
		Bitmap rendered = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
		ByteBuffer pixels = ByteBuffer.allocate(rendered.getByteCount());
		rendered.copyPixelsToBuffer(pixels);
		rendered.recycle();
		pixels.rewind();
		bm.copyPixelsFromBuffer(pixels);
	}

	public void onDestroy() {
		try {
			if (doc != null) {
				doc.close();
			}
		} catch (IOException e) {
			Log.e("MuPDFCore", "onDestroy", e);
		}
		doc = null;
	}
}
