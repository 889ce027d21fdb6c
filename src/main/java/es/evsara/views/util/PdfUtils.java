/*
 * Renders the first page of one or two PDF files with MuPDF into JPEG preview images, stores them
 * next to the PDF, and reads them back as bitmaps. A preview's path comes from the directory of
 * the first non-null PDF plus a name built from the file stems, prefixed "P-" for one page or "L-"
 * for a pair. getPreviewFromPages renders a single preview on demand. prepareAllPreviewsFromPages
 * builds both portrait images and the side-by-side pair in one pass, reusing one portrait bitmap.
 * Every MuPDF document is opened through openDocument and released through closeDocument, which
 * hold one static lock between them. File reads and writes share a separate monitor.
 */
package es.evsara.views.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Debug;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.artifex.mupdf.MuPDFCore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.appcelerator.kroll.common.TiConfig;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.appcelerator.titanium.io.TiFileFactory;
import org.appcelerator.titanium.io.TiResourceFile;
import org.appcelerator.titanium.util.TiConvert;

public class PdfUtils {

	private static final String LCAT = "PdfUtils";
	/**
	 * Gates the debug logging; the page-size log in createPreviewImage is written even when this
	 * is false.
	 */
	private static final boolean DBG = TiConfig.LOGD;

	/**
	 * Taken in openDocument and released only in closeDocument, or when the constructor fails, so
	 * only one document is open at a time across threads. Each non-null document from openDocument
	 * must reach closeDocument exactly once, on the thread that opened it, because a ReentrantLock
	 * cannot be unlocked by a thread that does not own it.
	 */
	private static final Lock syncPdfs = new ReentrantLock();
	/**
	 * Monitor shared by saveBitmap and getBitmapFromFile, so a preview is never decoded while it
	 * is being written.
	 */
	private static final Object objSyncFileAccess = new Object();

	// **************************************************************
	// Creates the preview of these pages and saves it to fileOut.
	// *************************************************************
	private static void preparePreviewFromPages(Context context,
			String pdfLeft, String pdfRight, String password,
			boolean doublePage, String backColor, File fileOut, PointF sizePage)
			throws Exception {
		// Renders the composed image, writes it as JPEG and then recycles it; the bitmap must not
		// be touched after recycle.
		long time = System.currentTimeMillis();
		if (DBG)
			Log.d(LCAT, "preparePreviewFromPages(" + pdfLeft + ", " + pdfRight
					+ ", " + doublePage + ", " + backColor
					+ ", " + fileOut + ")");

		Bitmap b = createPreviewImage(context, pdfLeft, pdfRight, doublePage,
				password, backColor, sizePage);
		saveBitmap(b, fileOut);
		b.recycle();
		if (DBG)
			Log.d(LCAT, "%VBR% time tarda en generar preview:"
					+ (System.currentTimeMillis() - time));
	}

	// ***************************
	// Save the bitmap to a file
	// ***************************
	private static void saveBitmap(Bitmap b, File fileOut) throws Exception {
		// Writes at JPEG quality 100. If compressing fails, the half-written file is closed and
		// deleted before the error is rethrown. If the stream itself could not be created, os is
		// still null and nothing is deleted.
		synchronized (objSyncFileAccess) {
			// Comprueba que no haya una escritura en
			// curso y que en curso que sea ésta.
			FileOutputStream os = null;
			try {
				os = new FileOutputStream(fileOut);
				b.compress(Bitmap.CompressFormat.JPEG, 100, os);
			} catch (Exception e) {
				if (os != null) {
					// Borra el fichero si falla la creación
					os.close();
					fileOut.delete();
				}
				throw e;
			} finally {
				if (os != null) {
					os.close();
				}
			}
		}
	}

	// *****************************************************************
	// Return a bitmap in memory with the preview of these pages.
	// If the preview doesn't exist, create it.
	// *****************************************************************
	public static Bitmap getPreviewFromPages(Context context, String pdfLeft,
			String pdfRight, String password, boolean doublePage,
			String backColor, PointF sizePage) throws Exception

	{
		if (DBG)
			Log.d(LCAT, "%VBR% getPreviewFromPages(" + pdfLeft + ", "
					+ pdfRight + ", " + doublePage + ", " + sizePage);

		// The preview is rendered only when its file is missing, so later calls just decode the
		// stored JPEG.
		File filePreview = getPreviewFileName(pdfLeft, pdfRight, doublePage);
		if (!filePreview.exists()) {
			preparePreviewFromPages(context, pdfLeft, pdfRight, password,
					doublePage, backColor, filePreview, sizePage);
		}
		if (DBG)
			Log.d(LCAT, "obteniendo preview de "
					+ filePreview.getAbsolutePath());
		// Always decodes a new bitmap owned by the caller; BitmapFactory returns null if the file
		// cannot be decoded.
		return getBitmapFromFile(filePreview.getAbsolutePath(), null);
	}

	// *********************************************
	// Reads a bitmap from file and returns it.
	// *********************************************
	public static Bitmap getBitmapFromFile(String pathFile, Bitmap bSolicitado) {
		synchronized (objSyncFileAccess) {
			if (DBG)
				Log.d(LCAT, "%VBR% Leyendo de fichero");
			// When a bitmap is passed in, the decoder is asked to reuse its memory through
			// inBitmap; with null, a new bitmap is allocated.
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (bSolicitado != null) {
				options.inBitmap = bSolicitado;
			}
			Bitmap b = BitmapFactory.decodeFile(pathFile, options);
			if (DBG)
				Log.d(LCAT, "%VBR% b= " + b);
			return b;
		}
	}

	// *******************************************
	// Returns the size of a PDF page
	// *******************************************
	public static PointF getPageSize(String pdfPath1, String pdfPath2,
			String password) throws Exception {
		PointF result = null;
		if (DBG)
			Log.d(LCAT, "%VBR% getPageSize(" + pdfPath1 + ", " + pdfPath2
					+ ")");

		// Uses the first non-null path, and reads only page 0, so both PDFs of a pair are treated
		// as having the same page size.
		String url = pdfPath1;
		if (pdfPath1 == null)
			url = pdfPath2;
		// When both paths are null, or the lock cannot be taken, openDocument returns null and the
		// result is an empty PointF (0,0).
		MuPDFCore pdf = openDocument(url, password);
		if (pdf == null)
			result = new PointF();
		else {
			result = pdf.getPageSize(0);
			// Releases the lock as soon as the size is read, so the document is not held open.
			closeDocument(pdf);
		}
		return result;
	}

	// *******************************************
	// Cierra un pdf y libera el lock
	// *******************************************
	public static void closeDocument(MuPDFCore pdf) {
		// Frees the MuPDF document and then releases the lock taken by openDocument; call it only
		// with a document that openDocument returned.
		pdf.onDestroy();
		syncPdfs.unlock();
	}

	// *******************************************
	// Abre un PDF y mantiene el lock hasta cerrarlo
	// *******************************************
	public static MuPDFCore openDocument(String pdfPath, String password)
			throws Exception {
		// A null path returns null without touching the lock. A non-null result is returned with
		// the lock held. A wrong password closes the document, which releases the lock, and then
		// throws.
		MuPDFCore pdf = null;
		if (pdfPath != null) {
			// Se bloquea para crear los previews
			try {
				syncPdfs.lock();
			} catch (Throwable t) {
				// Si no se puede bloquear devolvemos null
				return pdf;
			}
			try {
				pdf = new MuPDFCore(pdfPath);
			} catch (Exception e) {
				// A file that can't be opened gives the lock back before the error goes on.
				syncPdfs.unlock();
				throw e;
			}
			if (DBG)
				Log.d(LCAT, "%VBR% Abro el documento" + pdfPath);
			pdf.countPages();

			if (DBG)
				Log.d(LCAT, "%VBR% He abierto el doc Num pages: "
						+ pdf.countPages());

			// The password is checked only when one is given and the document asks for it;
			// otherwise the document is returned as opened.
			if (password != null && password.length() > 0
					&& pdf.needsPassword()) {
				if (!pdf.authenticatePassword(password)) {
					closeDocument(pdf);
					throw (new Exception("Invalid password"));
				}
			}
		}
		return pdf;
	}

	// ************************************************
	// Return the preview filename of these 2 pages
	// **************************************************
	private static File getPreviewFileName(String pdf1, String pdf2,
			boolean doublePage) {
		if (DBG)
			Log.d(LCAT, "Entra en getPreviewFilename(" + pdf1 + ", " + pdf2
					+ ", " + doublePage + ")");

		// The directory comes from the first non-null path; with both null, new File(null) throws
		// NullPointerException. For example, "/d/p1.pdf" and "/d/p2.pdf" as a pair give
		// "/d/L-p1p2.jpg", and "/d/p1.pdf" alone gives "/d/P-p1.jpg".
		String basePath = pdf1;
		if (basePath == null)
			basePath = pdf2;

		StringBuffer path = new StringBuffer();
		path.append(new File(basePath).getParent()).append(File.separator);
		path.append(getFileNameFromPages(pdf1, pdf2, doublePage));
		return new File(path.toString());
	}

	// ********************************************************
	// Scale an image adjusted to the screen and page size
	// and returns the bitmap
	// String backColor -> Color to fill the background
	// *********************************************************
	private static Bitmap createPreviewImage(Context context, String pdfPath,
			String pdfPath2, boolean doublePage, String password,
			String backColor, PointF pageSizeDib) throws Exception {
		if (DBG)
			Log.d(LCAT, "%VBR% Estoy en getScaledImage, " + pdfPath);
		int pdfWidth = Math.round(pageSizeDib.x);
		int pdfHeight = Math.round(pageSizeDib.y);
		try {
			float zoomLevel = 1.0f;
			Log.d(LCAT,
					"%VBR% La página mide: " + pageSizeDib.x + "x"
							+ pageSizeDib.y);
			// Example of the fit for a single page of 600x800 on a 1080x1920 screen: screenRatio
			// 1.778 is greater than imageRatio 1.333, so zoom = 1080/600 = 1.8 and the page
			// becomes 1080x1440.
			zoomLevel = getAdjustedZoomLevel(context, pageSizeDib.x,
					pageSizeDib.y, doublePage);
			if (DBG)
				Log.d(LCAT, "%VBR% ZoomLevel=" + zoomLevel);
			// Calcula como quedarían según el zoomlevel obtenido
			int docWidth = Math.round(pageSizeDib.x * zoomLevel);
			int docHeight = Math.round(pageSizeDib.y * zoomLevel);
			int paintWidth = docWidth;
			int paintHeight = docHeight;
			// A pair gets a canvas twice as wide; the second page is later painted at x =
			// docWidth.
			if (doublePage) {
				// Dos páginas una al lado de la otra
				paintWidth = docWidth * 2;
			}
			// Crea el bitmap con el backColor de fondo
			if (DBG)
				Log.d(LCAT, "%VBR% Voy a crear un bitmap de " + paintWidth + "x"
						+ paintHeight);
			Bitmap b = createBitmap(paintWidth, paintHeight,
					Bitmap.Config.ARGB_8888);
			// createBitmap reports memory failure by returning null rather than throwing.
			if (b == null) {
				throw (new Exception("Error de memoria al crear imagen"));
			}
			Canvas canvas = new Canvas(b);
			// The background is filled first so any area left undrawn, such as a missing right
			// page, shows backColor.
			canvas.drawColor(TiConvert.toColor(backColor));
			if (DBG)
				Log.d(LCAT,
						"%VBR% Ha creado el bitmap y le ha puesto el color de fondo");

			// Pinta el documento
			if (pdfPath != null)
				paintDocument(pdfPath, password, canvas, 0, docWidth, docHeight);
			if (doublePage && pdfPath2 != null)
				paintDocument(pdfPath2, password, canvas, docWidth, docWidth,
						docHeight);
			if (DBG)
				Log.d(LCAT, "%VBR% Devuelvo el bitmap");
			return b;
		} catch (Throwable E) {
			throw new Exception("Error creando imagen");
		}
	}

	// ****************************************
	// Paint a pdf
	// ****************************************
	private static void paintDocument(String pdfPath, String password,
			Canvas canvas, int offset, int docWidth, int docHeight)
			throws Exception {
		// Renders page 0 into a temporary bitmap of docWidth x docHeight and copies it onto the
		// canvas at x = offset, y = 0. A null document, from a null path or a failed lock, paints
		// nothing.
		MuPDFCore pdf = PdfUtils.openDocument(pdfPath, password);
		// Si no se ha podido abrir no se puede pintar.
		if (pdf != null) {
			if (DBG)
				Log.d(LCAT, "%VBR% Pintodocumento " + pdfPath);
			Bitmap b = PdfUtils.createBitmap(
					docWidth, docHeight, Bitmap.Config.ARGB_8888);
			if (b != null) {
				if (DBG)
					Log.d(LCAT,
							"%VBR% Generado bitmap " + docWidth + "x"
									+ docHeight);
				// Draws the whole page, patch origin 0,0 at full size, into the temporary bitmap.
				pdf.drawPage(0, b, docWidth, docHeight, 0, 0,
						docWidth, docHeight);
				if (DBG)
					Log.d(LCAT, "%VBR% DrawPage " + docWidth + "X" + docHeight);
				// Pinta en el canvas por páginas.
				canvas.drawBitmap(b, offset, 0, null);
				if (DBG)
					Log.d(LCAT, "%VBR% DrawBitmap " + offset + "x" + "0");
				b.recycle();
			}
			// Releases the lock taken by openDocument, with or without a bitmap.
			PdfUtils.closeDocument(pdf);
			// Requests a collection after the native document and bitmap are released, before the
			// next large allocation.
			System.gc();
		}
	}

	// Zoom that fits the page (or both pages) inside the screen
	private static float getAdjustedZoomLevel(Context context, float sourceWidth,
			float sourceHeight, boolean doublePage) {
		// For a pair, the screen is turned to landscape (x ≥ y) and the source width is doubled.
		// For a single page it is turned to portrait (y ≥ x). The zoom then fits the source inside
		// the screen along whichever side limits it.
		Point sizeScreen = PdfUtils.getScreenSize(context);
		if (doublePage) {
			if (sizeScreen.y > sizeScreen.x) {
				int aux = sizeScreen.y;
				sizeScreen.y = sizeScreen.x;
				sizeScreen.x = aux;
			}
			sourceWidth *= 2;
		} else {
			if (sizeScreen.y < sizeScreen.x) {
				int aux = sizeScreen.y;
				sizeScreen.y = sizeScreen.x;
				sizeScreen.x = aux;
			}
		}

		float screenRatio = (float) sizeScreen.y / sizeScreen.x;
		float imageRatio = sourceHeight / sourceWidth;
		float zoom;

		// Example for a 600x800 pair on a 1920x1080 screen: the source is 1200 wide. screenRatio
		// 0.5625 is not greater than imageRatio 0.667, so zoom = 1080/800 = 1.35. Each page
		// becomes 810x1080 and the pair is 1620 wide.
		if (screenRatio > imageRatio) {
			zoom = sizeScreen.x / sourceWidth;
		} else {
			zoom = sizeScreen.y / sourceHeight;
		}
		return zoom;

	}

	// **********************************************
	// Returns the screen size in a point
	// ************************************************
	public static Point getScreenSize(Context context) {
		// Reports the size in the current orientation, which is why getAdjustedZoomLevel swaps the
		// sides itself.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	// *******************************************
	// Create a bitmap trying to save memory
	// *******************************************
	public static Bitmap createBitmap(int width, int height,
			android.graphics.Bitmap.Config config) {
		try {
			if (DBG)
				Log.d(LCAT, "%VBR% memory Creando bitmap");
			Bitmap b = null;
			try {
				// Collects before allocating. On any failure it collects again, waits 100 ms and
				// retries once. If the retry also fails, the outer handler returns null.
				System.gc();
				b = Bitmap.createBitmap(width, height, config);
			} catch (Throwable t) {
				if (DBG)
					Log.d(LCAT, "%VBR% memory Limpiar GC");
				System.gc();
				Thread.sleep(100);
				b = Bitmap.createBitmap(width, height, config);
			}
			if (DBG)
				Log.d(LCAT, "%VBR% memory Devuelve Bitmap OK");
			printMemory();

			return b;
		} catch (Throwable E) {
			if (DBG)
				Log.d(LCAT, "%VBR% memory Error al crear el bitmap");
			printMemory();
			return null;
		}
	}

	// ***********************************************
	// Prints in Logcat the used memory
	// ***********************************************
	private static void printMemory() {
		if (DBG)
			Log.d(LCAT,
					"%VBR% memory nativeHeapSize="
							+ Debug.getNativeHeapSize());
		if (DBG)
			Log.d(LCAT,
					"%VBR% memory nativeHeapFreeSize="
							+ Debug.getNativeHeapFreeSize());
		if (DBG)
			Log.d(LCAT,
					"%VBR% memory nativeHeapAllocatedSize="
							+ Debug.getNativeHeapAllocatedSize());
	}

	// **********************************************
	// Calculate the preview filename from these pages
	// **********************************************
	private static String getFileNameFromPages(String pdf1, String pdf2,
			boolean doublePage) {
		// Each name loses its directory and the text after its last dot, so every non-null name
		// must contain a dot; with none, lastIndexOf gives -1 and substring throws.
		StringBuffer path = new StringBuffer();
		String filePdf1 = null;
		String filePdf2 = null;
		if (pdf1 != null) {
			// Limpia los ficheros quitándoles el path y la extension
			filePdf1 = new File(pdf1).getName();
			filePdf1 = filePdf1
					.substring(0, filePdf1.lastIndexOf('.'));
		}
		if (pdf2 != null) {
			// Limpia los ficheros quitándoles el path y la extension
			filePdf2 = new File(pdf2).getName();
			filePdf2 = filePdf2
					.substring(0, filePdf2.lastIndexOf('.'));
		}
		// A pair joins both stems with no separator, skipping a null one. A single page uses only
		// pdf1, so a null pdf1 gives "P-null.jpg".
		if (doublePage) {
			path.append("L-");
			if (filePdf1 != null) {
				path.append(filePdf1);
			}
			if (filePdf2 != null) {
				path.append(filePdf2);
			}
		} else {
			path.append("P-");
			path.append(filePdf1);
		}
		path.append(".jpg");
		if (DBG)
			Log.d(LCAT, "getPreviewFilename devuelve " + path);
		return path.toString();
	}

	// **********************************************
	// Returns true if exists the pdf preview
	// ***********************************************
	public static boolean existsPreview(String pdfLeft, String pdfRight,
			boolean doublePage) {
		File filePreview = getPreviewFileName(pdfLeft, pdfRight, doublePage);
		return filePreview.exists();
	}

	// **********************************************************
	// Create all previews of a pair of pages (portrait and landscape)
	// **********************************************************
	public static void prepareAllPreviewsFromPages(Context context,
			String pdfLeft, String pdfRight, String password, String backColor)
			throws Exception {
		// Nothing is rendered when all three previews already exist. Otherwise the left and right
		// portrait images are rendered, or loaded if already saved, into one shared bitmap. Each
		// is drawn into the landscape pair before the next overwrites that bitmap. Any failure is
		// rethrown wrapped in an Exception.
		MuPDFCore pdf = null;
		Bitmap bPortrait;
		Bitmap bLandscape;
		long time = System.currentTimeMillis();

		try {
			if (DBG)
				Log.d(LCAT, "%VBR% async prepareAllPreviewsFromPages("
						+ pdfLeft + ", " + pdfRight + ")");
			// Get the preview file names and check whether they already
			// exist
			File filePortraitLeft = null;
			File filePortraitRight = null;
			if (pdfLeft != null)
				filePortraitLeft = getPreviewFileName(pdfLeft, null, false);
			if (pdfRight != null)
				filePortraitRight = getPreviewFileName(pdfRight, null, false);
			// getPreviewFileName always returns a File, so fileLandscape is never null here.
			File fileLandscape = getPreviewFileName(pdfLeft, pdfRight, true);
			if ((filePortraitLeft != null && !filePortraitLeft.exists())
					|| (filePortraitRight != null && !filePortraitRight.exists())
					|| (fileLandscape != null && !fileLandscape.exists())) {
				if (DBG)
					Log.d(LCAT, "%VBR% async filePortraitLeft="
							+ filePortraitLeft);
				if (DBG)
					Log.d(LCAT, "%VBR% async filePortraitRight="
							+ filePortraitRight);
				if (DBG)
					Log.d(LCAT, "%VBR% async fileLandscape=" + fileLandscape);
				// Get the size of the image to generate all images in memory
				PointF pageSize = getPageSize(pdfLeft, pdfRight, password);
				// Get the adjusted zoomLevel
				float zoomPortrait = getAdjustedZoomLevel(context,
						pageSize.x, pageSize.y, false);
				float zoomLandscape = getAdjustedZoomLevel(context,
						pageSize.x, pageSize.y, true);
				if (DBG)
					Log.d(LCAT, "%VBR% async zoomPortrait =" + zoomPortrait);
				if (DBG)
					Log.d(LCAT, "%VBR% async zoomLandscape =" + zoomLandscape);
				// Calculate the bitmap in this zoom level
				int pageWidthPortrait = Math.round(pageSize.x * zoomPortrait);
				int pageHeightPortrait = Math.round(pageSize.y * zoomPortrait);
				int pageWidthLandscape = Math
						.round(pageSize.x * zoomLandscape);
				int pageHeightLandscape = Math
						.round(pageSize.y * zoomLandscape);
				if (DBG)
					Log.d(LCAT, "%VBR% async pageSizePortrait ="
							+ pageWidthPortrait + "x" + pageHeightPortrait);
				if (DBG)
					Log.d(LCAT, "%VBR% async pageSizeLandscape ="
							+ (pageWidthLandscape) + "x" + (pageHeightLandscape));
				Canvas cLandscape = null;
				Paint paint = null;
				// Create the bitmap to manipulate
				bPortrait = PdfUtils.createBitmap(pageWidthPortrait,
						pageHeightPortrait, Bitmap.Config.ARGB_8888);
				bLandscape = null;
				// The landscape bitmap, canvas and paint exist only when the pair preview is
				// missing; every later use of cLandscape is behind the same exists() check.
				if (!fileLandscape.exists()) {
					bLandscape = PdfUtils.createBitmap(
							(pageWidthLandscape) * 2, pageHeightLandscape,
							Bitmap.Config.ARGB_8888);
					// Fill the background color
					cLandscape = new Canvas(bLandscape);
					cLandscape.drawColor(TiConvert.toColor(backColor));

					// Filtering and dithering smooth the portrait image as it is scaled down into
					// the pair.
					paint = new Paint(Paint.FILTER_BITMAP_FLAG); // Filtering
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
					paint.setDither(true);
					// Scales the canvas by landscape/portrait, so a portrait image drawn at its
					// own size lands at landscape size. For example, with portrait width 1080 and
					// landscape width 810, the factor is 0.75.
					cLandscape.scale((float) pageWidthLandscape
							/ pageWidthPortrait, (float) pageHeightLandscape
							/ pageHeightPortrait);
				}
				if (DBG)
					Log.d(LCAT,
							"%VBR% time despues de generar bitmaps: "
									+ (System.currentTimeMillis() - time));

				// If the left image does not exist, must be created
				if (filePortraitLeft != null) {
					if (!filePortraitLeft.exists()) {
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Va a crear el bitmap izquierdo");
						// If the document cannot be opened, the method returns here and writes
						// none of the remaining previews.
						pdf = openDocument(pdfLeft, password);
						if (pdf == null)
							return;
						try {
							pdf.drawPage(0, bPortrait, pageWidthPortrait,
									pageHeightPortrait, 0, 0, pageWidthPortrait,
									pageHeightPortrait);
						} finally {
							// The finally releases the lock even when drawPage throws.
							closeDocument(pdf);
						}
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de generar portrait left: "
											+ (System.currentTimeMillis() - time));
						PdfUtils.saveBitmap(bPortrait, filePortraitLeft);
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de grabar portrait left: "
											+ (System.currentTimeMillis() - time));
						if (DBG)
							Log.d(LCAT,
									"%VBR% async grabado fichero: "
											+ filePortraitLeft
													.getAbsolutePath());
					} else {
						// With the portrait file already saved, the stored JPEG replaces bPortrait
						// for drawing, and the page is not rendered again.
						if (!fileLandscape.exists()) {
							if (DBG)
								Log.d(LCAT,
										"%VBR% async Coge el bitmap izquierdo de fichero");
							bPortrait = PdfUtils.getBitmapFromFile(
									filePortraitLeft.getAbsolutePath(), null);
							if (DBG)
								Log.d(LCAT,
										"%VBR% async Ya ha cogido el bitmap");
						}
					}
					if (!fileLandscape.exists()) {
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Dibujar bitmap izquierdo en landscape");
						cLandscape.drawBitmap(bPortrait, 0, 0, paint);
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Fin Dibujar bitmap izquierdo en landscape");
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de dibujar el bitmap left en landscape: "
											+ (System.currentTimeMillis() - time));
					}
				}
				// The left page must already be drawn into the pair, because the right page is
				// rendered into the same bPortrait and overwrites it.
				if (filePortraitRight != null) {
					if (!filePortraitRight.exists()) {
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Va a crear el bitmap derecho");
						pdf = openDocument(pdfRight, password);
						if (pdf == null)
							return;
						try {
							pdf.drawPage(0, bPortrait, pageWidthPortrait,
									pageHeightPortrait, 0, 0, pageWidthPortrait,
									pageHeightPortrait);
						} finally {
							closeDocument(pdf);
						}
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de generar portrait right: "
											+ (System.currentTimeMillis() - time));
						PdfUtils.saveBitmap(bPortrait, filePortraitRight);
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de grabar portrait right: "
											+ (System.currentTimeMillis() - time));
						if (DBG)
							Log.d(LCAT,
									"%VBR% async grabado fichero: "
											+ filePortraitRight
													.getAbsolutePath());
					} else {
						if (!fileLandscape.exists()) {
							if (DBG)
								Log.d(LCAT,
										"%VBR% async Coge el bitmap derecho de fichero");
							bPortrait = PdfUtils.getBitmapFromFile(
									filePortraitRight.getAbsolutePath(), null);
							if (DBG)
								Log.d(LCAT,
										"%VBR% async Ya ha cogido el bitmap");
						}
					}
					if (!fileLandscape.exists()) {
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Dibujar bitmap derecho en landscape");
						// Calculate the landscape offset based on the
						// scale factor
						int x = Math.round((pageWidthLandscape)
								/ ((float) pageWidthLandscape / pageWidthPortrait));
						cLandscape.drawBitmap(bPortrait, x, 0, paint);
						if (DBG)
							Log.d(LCAT,
									"%VBR% time despues de dibujar el bitmap right en landscape: "
											+ (System.currentTimeMillis() - time));
						if (DBG)
							Log.d(LCAT,
									"%VBR% async Fin Dibujar bitmap derecho en landscape");
					}
				}
				// Save the landscape file
				if (!fileLandscape.exists()) {
					if (DBG)
						Log.d(LCAT, "%VBR% async grabando fichero: "
								+ fileLandscape.getAbsolutePath());
					PdfUtils.saveBitmap(bLandscape, fileLandscape);
					if (DBG)
						Log.d(LCAT, "%VBR% async fin grabando fichero: "
								+ fileLandscape.getAbsolutePath());
					if (DBG)
						Log.d(LCAT,
								"%VBR% time despues de grabar landscape: "
										+ (System.currentTimeMillis() - time));
				}
				// Both working bitmaps are recycled once their files are written.
				bPortrait.recycle();
				if (bLandscape != null) {
					bLandscape.recycle();
				}
				if (DBG)
					Log.d(LCAT, "%VBR% async Sale de generación de previews");

			}
		} catch (Throwable t) {
			t.printStackTrace();
			throw new Exception(t);
		}
	}

	/**
	 * Turns a TiFileProxy or a path String into an absolute native path; any other object type
	 * fails the String cast. A null argument returns null.
	 */
	public static String getFileName(Object fileObject) {
		if (DBG)
			Log.d(LCAT, "Entra en getFileName(" + fileObject + ")");
		if (fileObject != null) {
			TiBaseFile fName = null;

			if (fileObject instanceof TiFileProxy) {
				if (DBG)
					Log.d(LCAT, "Es un TiFileProxy");
				if (DBG)
					Log.d(LCAT,
							"" + ((TiFileProxy) fileObject).getBaseFile()
									.exists());
				if (DBG)
					Log.d(LCAT,
							((TiFileProxy) fileObject).getBaseFile()
									.getNativeFile().getAbsolutePath());
				fName = ((TiFileProxy) fileObject).getBaseFile();
			} else {
				fName = TiFileFactory.createTitaniumFile(
						(String) fileObject, false);
			}
			if (DBG)
				Log.d(LCAT, "fName= " + fName);

			// A resource file is copied into the data directory under its own name and the copy's
			// path is returned. If the copy fails, the error is logged and the resource's own
			// native path is used instead.
			if (fName instanceof TiResourceFile) {
				// Los ficheros de resources se copian en dataDirectory
				TiResourceFile res = (TiResourceFile) fName;
				String fileDest = TiFileFactory.getDataDirectory(true)
						+ File.separator + fName.getNativeFile().getName();
				try {
					res.copy(fileDest);
					return fileDest;
				} catch (Exception e) {
					Log.e(LCAT, "Error al copiar el fichero: " + e.getMessage());
				}
			}
			String path = fName.getNativeFile().getAbsolutePath();

			// Conversión de la ruta si es una URL file://
			if (path.startsWith("file://")) {
				URL url;
				try {
					url = new URL(path);
					File file = null;
					try {
						file = new File(url.toURI());
					} catch (URISyntaxException e) {
						file = new File(url.getPath());
					}
					path = file.getAbsolutePath();
				} catch (Exception e) {
					// Se devuelve la ruta sin convertir
				}
			}
			return path;
		} else {
			return null;
		}
	}

	public static boolean isThisUIThread() {
		// True only on the main thread; a thread without a Looper gets null and so false.
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
