/*
 * Tests the download module through script calls against a local HTTP server that serves a fixed
 * body only at /edition.pdf. Each test makes a fresh activity and module, gathers fileDownloaded
 * events in a list and checks the files written into the activity's files directory. The server is
 * stopped after each test.
 */
package com.evsara.urlconnection;

import static es.evsara.manilabulletinmobile.Example.eval;
import static es.evsara.manilabulletinmobile.Example.idleUntil;
import static es.evsara.manilabulletinmobile.Example.proxyOf;
import static es.evsara.manilabulletinmobile.Example.put;
import static es.evsara.manilabulletinmobile.Example.require;
import static es.evsara.manilabulletinmobile.Example.startActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.titanium.TiFileProxy;
import org.appcelerator.titanium.io.TiBaseFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XconnectionModuleTest {

	private static final byte[] EDITION = "today's edition".getBytes(StandardCharsets.UTF_8);

	private HttpServer server;
	private String base;
	private Activity activity;
	private Scriptable module;
	private final List<KrollDict> events = new ArrayList<KrollDict>();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base is built from the port it chose.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/edition.pdf", exchange -> {
			exchange.sendResponseHeaders(200, EDITION.length);
			exchange.getResponseBody().write(EDITION);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		activity = startActivity();
		module = require("com.evsara.urlconnection.XconnectionModule");
		proxyOf(module).addEventListener("fileDownloaded", events::add);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * url and file become script variables beside m, so any Java value, a String or a TiFileProxy,
	 * is passed as a script would pass it.
	 */
	private Object call(String method, String url, Object file) {
		put(module, "url", url);
		put(module, "file", file);
		return eval(module, "m." + method + "(url, file)");
	}

	@Test
	public void downloadFileStoresTheAnswer() throws Exception {
		File target = new File(activity.getFilesDir(), "edition.pdf");
		assertEquals(true, call("downloadFile", base + "/edition.pdf", new TiFileProxy(new TiBaseFile(target))));
		assertArrayEquals(EDITION, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void failedAndMalformedDownloadsGiveFalse() throws Exception {
		String target = new File(activity.getFilesDir(), "missing.pdf").getAbsolutePath();
		// No handler covers /missing.pdf, so the server answers 404 and downloadFile gives false;
		// a string that is not a URL also gives false.
		assertEquals(false, call("downloadFile", base + "/missing.pdf", target));
		assertEquals(false, call("downloadFile", "not a url", target));
		assertEquals(false, call("downloadFileAsync", "not a url", target));
		// downloadFileAsync gives true for a well-formed URL even when the download then fails;
		// the failure arrives as exactly one event whose success is false.
		assertEquals(true, call("downloadFileAsync", base + "/missing.pdf", target));
		idleUntil(() -> !events.isEmpty());
		assertEquals(1, events.size());
		assertEquals(false, events.get(0).get("success"));
	}

	@Test
	public void downloadFileAsyncFiresFileDownloaded() throws Exception {
		File target = new File(activity.getFilesDir(), "async.pdf");
		// The file is given as a file: URI, and the event reports it as a plain absolute path.
		assertEquals(true, call("downloadFileAsync", base + "/edition.pdf", target.toURI().toString()));
		idleUntil(() -> !events.isEmpty());
		KrollDict event = events.get(0);
		assertEquals(true, event.get("success"));
		assertEquals(base + "/edition.pdf", event.get("url"));
		assertEquals(target.getAbsolutePath(), event.get("file"));
		assertArrayEquals(EDITION, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void aResourcePathIsCopiedIntoTheDataDirectory() throws Exception {
		// A bare name, not an absolute path, ends up in the activity's files directory.
		assertEquals(true, call("downloadFile", base + "/edition.pdf", "default.jpg"));
		assertArrayEquals(EDITION, Files.readAllBytes(new File(activity.getFilesDir(), "default.jpg").toPath()));
	}

	@Test
	public void pingtoserver() {
		assertEquals(true, eval(module, "m.pingtoserver('localhost')"));
		// Names under .invalid never resolve, so the ping gives false.
		assertEquals(false, eval(module, "m.pingtoserver('no-such-host.invalid')"));
	}
}
