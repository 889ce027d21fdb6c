/*
 * Orders files by name alone with String.compareTo, so case counts and digits compare as
 * characters.
 */
package es.evsara.views.util;

import java.io.File;
import java.util.Comparator;

/**
 * Page order: the files' names.
 */
public class FilesComparator implements Comparator<File> {

	@Override
	public int compare(File f1, File f2) {
		return f1.getName().compareTo(f2.getName());
	}
}
