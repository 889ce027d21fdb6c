package es.evsara.views.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Keeps the PDF files of a directory, whatever the case of their ".pdf".
 */
public class PdfFileNameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(".pdf");
	}
}
