package com.sap.smp.client.supportability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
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
		manager.setLogLevel(ClientLogLevel.INFO, "filter.parser");
		manager.setLogDestination(EnumSet.of(ClientLogDestination.CONSOLE), "filter.console");

		parser.logDebug("dropped by level");
		parser.logInfo("info");
		parser.logError("error");
		console.logError("console only");

		assertEquals(java.util.Arrays.asList("info", "error"),
				messages(manager.iterateLogEntriesForLogger("filter.parser", ClientLogLevel.ALL)));
		assertEquals(java.util.Arrays.asList("error"),
				messages(manager.iterateLogEntriesForLogger("filter.parser", ClientLogLevel.ERROR)));
		assertTrue(manager.getLogEntriesForLogger("filter.console", ClientLogLevel.ALL).isEmpty());
		assertFalse(messages(manager.iterateLogEntries(ClientLogLevel.ALL)).contains("console only"));
		assertTrue(ClientLogLevel.ERROR.isEnabled(ClientLogLevel.INFO));
		assertFalse(ClientLogLevel.INFO.isEnabled(ClientLogLevel.OFF));
	}

	/** Uploader that reads the payload and answers with a fixed status, as the HTTP one does. */
	private static Uploader answering(final int status, final AtomicReference<String> sent) {
		return new Uploader() {
			@Override
			public void send(Map<String, String> headers, PayloadProvider payloadProvider, UploaderListener listener) {
				try {
					InputStream in = payloadProvider.providePayload();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					sent.set(headers.get("Content-Type") + "|" + out.toString("UTF-8"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				final Integer code = status;
				listener.onFinished(false, new UploadResult() {
					public Integer getResponseStatusCode() { return code; }
					public String getHint() { return null; }
				});
			}
		};
	}

	private UploadResult upload(int status, AtomicReference<String> sent) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final AtomicReference<UploadResult> failure = new AtomicReference<UploadResult>();
		manager.uploadClientLogs(answering(status, sent), new UploadListener() {
			public void onUploadSuccess() { done.countDown(); }
			public void onUploadFailure(UploadResult result) { failure.set(result); done.countDown(); }
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return failure.get();
	}

	@Test
	public void uploadSendsTheEntriesAndRemovesThemOnlyOn201() throws Exception {
		manager.getLogger("upload").logError("to upload");
		AtomicReference<String> sent = new AtomicReference<String>();

		UploadResult failure = upload(404, sent);
		assertEquals(Integer.valueOf(404), failure.getResponseStatusCode());
		assertEquals("Missing or wrong registration ID", failure.getHint());
		assertTrue(sent.get().startsWith("multipart/form-data|"));
		assertTrue(sent.get().contains("#to upload#"));
		assertEquals(1, manager.getLogEntriesForLogger("upload", ClientLogLevel.ALL).size());

		assertNull(upload(201, sent));
		assertTrue(manager.getLogEntriesForLogger("upload", ClientLogLevel.ALL).isEmpty());
	}
}
