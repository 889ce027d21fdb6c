package com.evsara.urlconnection.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DownloadUtils {

	/**
	 * Stores what the URL answers in that file. An HTTP status outside 2xx is a failure.
	 */
	public static void downloadUrlInFile(URL url, String fileName) throws IOException {
		URLConnection connection = url.openConnection();
		if (connection instanceof HttpURLConnection) {
			int status = ((HttpURLConnection) connection).getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " from " + url);
			}
		}
		try (InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(fileName)) {
			in.transferTo(out);
		}
	}
}
