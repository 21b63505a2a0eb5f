/*
 * Exercises the client log manager: level and destination filtering per logger, iteration of
 * stored entries, uploading entries to a loopback endpoint, and the text form of one entry. The
 * manager comes from Supportability.getInstance(), so setUp puts the global destination back to
 * FILESYSTEM and the level back to ERROR before each test. Loggers stay separate only through
 * their names. upload() starts its own server for each call, runs the manager's asynchronous
 * upload and blocks until a listener callback fires.
 */
package com.sap.smp.client.supportability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.SupportabilityUploaderImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientLogManagerTest {

	private ClientLogManager manager;

	@Before
	public void setUp() {
		manager = Supportability.getInstance().getClientLogManager(RuntimeEnvironment.getApplication());
		manager.setLogDestination(EnumSet.of(ClientLogDestination.FILESYSTEM));
		manager.setLogLevel(ClientLogLevel.ERROR);
	}

	/**
	 * Drains the iterator into a list of messages in the order it yields them.
	 */
	private static List<String> messages(Iterator<ClientLogEntry> it) {
		List<String> result = new ArrayList<String>();
		while (it.hasNext()) {
			result.add(it.next().getMessage());
		}
		return result;
	}

	@Test
	public void loggerFiltersByLevelAndDestinationAndEntriesIterateByLoggerAndLevel() {
		ClientLogger parser = manager.getLogger("filter.parser");
		ClientLogger console = manager.getLogger("filter.console");
		// The INFO level applies to filter.parser only and overrides the global ERROR, so its info
		// entry is kept and its debug entry is dropped.
		manager.setLogLevel(ClientLogLevel.INFO, "filter.parser");
		// Sending filter.console to the console only means none of its entries are stored, so the
		// entry queries below cannot find "console only".
		manager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE), "filter.console");

		parser.logDebug("dropped by level");
		parser.logInfo("info");
		parser.logError("error");
		console.logError("console only");

		// ALL yields both stored entries in logging order, and an ERROR filter keeps only the
		// error.
		assertEquals(java.util.Arrays.asList("info", "error"),
				messages(manager.iterateLogEntriesForLogger("filter.parser", ClientLogLevel.ALL)));
		assertEquals(java.util.Arrays.asList("error"),
				messages(manager.iterateLogEntriesForLogger("filter.parser", ClientLogLevel.ERROR)));
		assertTrue(manager.getLogEntriesForLogger("filter.console", ClientLogLevel.ALL).isEmpty());
		assertFalse(messages(manager.iterateLogEntries(ClientLogLevel.ALL)).contains("console only"));
		// isEnabled is called on the entry's level with the threshold as argument: ERROR passes an
		// INFO threshold, and nothing passes OFF.
		assertTrue(ClientLogLevel.ERROR.isEnabled(ClientLogLevel.INFO));
		assertFalse(ClientLogLevel.INFO.isEnabled(ClientLogLevel.OFF));
	}

	/**
	 * Serves /clientlogs with the given status and no body, stores the method, Content-Type and
	 * body in sent, and returns the failure result, or null when onUploadSuccess fired. The server
	 * is stopped in finally even if the wait times out.
	 */
	private UploadResult upload(final int status, final AtomicReference<String> sent) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/clientlogs", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				sent.set(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
						+ "|" + body.toString("UTF-8"));
				exchange.sendResponseHeaders(status, -1);
				exchange.close();
			}
		});
		server.start();
		try {
			IHttpConversation conversation = new HttpConversationManager(RuntimeEnvironment.getApplication())
					.create(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/clientlogs"));
			final CountDownLatch done = new CountDownLatch(1);
			final AtomicReference<UploadResult> failure = new AtomicReference<UploadResult>();
			manager.uploadClientLogs(new SupportabilityUploaderImpl(conversation, RuntimeEnvironment.getApplication()),
					new UploadListener() {
						public void onUploadSuccess() { done.countDown(); }
						public void onUploadFailure(UploadResult result) { failure.set(result); done.countDown(); }
					});
			// Bounded wait so a listener that is never called fails the test within 10 seconds.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return failure.get();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void uploadSendsTheEntriesAndRemovesThemOnlyOn201() throws Exception {
		manager.getLogger("upload").logError("to upload");
		AtomicReference<String> sent = new AtomicReference<String>();

		// The 404 produces a failure that carries the status code and a hint text.
		UploadResult failure = upload(404, sent);
		assertEquals(Integer.valueOf(404), failure.getResponseStatusCode());
		assertEquals("Missing or wrong registration ID", failure.getHint());
		assertTrue(sent.get().startsWith("POST multipart/form-data|"));
		// The entry's message appears between '#' separators in the multipart body, matching the
		// entry text format checked in the timestamp test.
		assertTrue(sent.get().contains("#to upload#"));
		// The failed upload leaves the entry in place.
		assertEquals(1, manager.getLogEntriesForLogger("upload", ClientLogLevel.ALL).size());

		// A 201 reports success, and afterwards the logger has no stored entries.
		assertNull(upload(201, sent));
		assertTrue(manager.getLogEntriesForLogger("upload", ClientLogLevel.ALL).isEmpty());
	}

	@Test
	public void entryTimestampShowsMillisecondsInTheEntrysTimeZone() {
		java.util.TimeZone zone = java.util.TimeZone.getTimeZone("GMT+05:30");
		java.util.Calendar at = java.util.Calendar.getInstance(zone);
		at.clear();
		at.set(2017, java.util.Calendar.MARCH, 15, 10, 20, 30);
		at.set(java.util.Calendar.MILLISECOND, 456);
		String entry = new com.sap.smp.client.supportability.log.ClientLogEntryImpl("stamp", ClientLogLevel.ERROR,
				"message", at.getTime(), zone).toString();
		assertTrue(entry, entry.startsWith("#2017 03 15 10:20:30:456#+05:30#"));
	}
}
