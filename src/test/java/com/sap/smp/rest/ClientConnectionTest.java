/*
 * Runs a ClientConnection under Robolectric against a local HTTP server that is started before
 * each test, so the tests can check what the client sends and control what it receives. The
 * server's handler records the latest request as method, URI and body in a shared reference. It
 * answers paths under /odata/ with the fixed settings entry and every other path with an empty
 * 201. Each test builds its connections through one helper pointed at that server. The tests then
 * check the recorded request, the password policy parsed from the reply, the error codes raised on
 * a refused port, and how the server host string is assembled.
 */
package com.sap.smp.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sap.mobile.lib.configuration.Preferences;
import com.sap.mobile.lib.request.ConnectivityParameters;
import com.sap.mobile.lib.request.RequestManager;
import com.sap.mobile.lib.supportability.Logger;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientConnectionTest {

	/**
	 * Reply body for settings reads. Each element carries one password-policy item, so the policy
	 * test can check the mapping of every field. The upper-case TRUE must still read as true.
	 */
	private static final String SETTINGS = "<entry><content><m:properties>"
			+ "<d:PasswordPolicyMinLength>8</d:PasswordPolicyMinLength>"
			+ "<d:PasswordPolicyDigitRequired>true</d:PasswordPolicyDigitRequired>"
			+ "<d:PasswordPolicyUpperRequired>TRUE</d:PasswordPolicyUpperRequired>"
			+ "<d:PasswordPolicyLowerRequired>false</d:PasswordPolicyLowerRequired>"
			+ "<d:PasswordPolicySpecialRequired>true</d:PasswordPolicySpecialRequired>"
			+ "<d:PasswordPolicyDefaultPasswordAllowed>false</d:PasswordPolicyDefaultPasswordAllowed>"
			+ "<d:PasswordPolicyExpiresInNDays>30</d:PasswordPolicyExpiresInNDays>"
			+ "<d:PasswordPolicyLockTimeout>300</d:PasswordPolicyLockTimeout>"
			+ "<d:PasswordPolicyMinUniqueChars>3</d:PasswordPolicyMinUniqueChars>"
			+ "<d:PasswordPolicyRetryLimit>5</d:PasswordPolicyRetryLimit>"
			+ "</m:properties></content></entry>";

	/**
	 * Written on the server's handler thread and read on the test thread, hence the atomic
	 * reference. It keeps only the latest request and is null until one arrives, so each test
	 * asserts right after the single call it cares about.
	 */
	private final AtomicReference<String> received = new AtomicReference<String>();
	private HttpServer server;
	private String host;

	@Before
	public void startServer() throws IOException {
		// Port 0 makes the system pick a free port so repeated runs don't collide. The real port
		// is read back after start to build host.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Drains the whole request body into memory, stopping when read returns -1 at end
				// of stream (or 0).
				for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				// Stored as "METHOD /uri|body", the shape the startsWith and equals checks expect.
				// A GET with no body ends in a bare '|'.
				received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "|" + body.toString("UTF-8"));
				byte[] reply = exchange.getRequestURI().getPath().startsWith("/odata/") ? SETTINGS.getBytes("UTF-8") : new byte[0];
				// A non-empty reply goes out as 200 with its exact length. An empty one goes out
				// as 201 with length -1, which tells the server that no body follows.
				exchange.sendResponseHeaders(reply.length > 0 ? 200 : 201, reply.length > 0 ? reply.length : -1);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// Stops with no delay so the next test's server starts on a fresh port.
		server.stop(0);
	}

	/**
	 * Points a new connection at the given base URL and gives it the fixed connection id conn1,
	 * which reappears in the settings URL that the policy test expects.
	 */
	private static ClientConnection connection(String host) {
		Logger logger = new Logger();
		RequestManager manager = new RequestManager(logger,
				new Preferences(RuntimeEnvironment.getApplication(), logger), new ConnectivityParameters(), 1);
		ClientConnection connection = new ClientConnection(RuntimeEnvironment.getApplication(), "com.example.mtravel", "", "", manager);
		connection.setConnectionProfile(host);
		connection.setApplicationConnectionID("conn1");
		return connection;
	}

	@Test
	public void tracedTransactionIsUploadedAsBtxDocument() throws Exception {
		ClientConnection connection = connection(host);
		// An empty trace, started and stopped with nothing in between, is still uploaded as a full
		// document.
		connection.startTrace();
		connection.stopTrace();
		connection.uploadTrace();

		String sent = received.get();
		// The upload is a POST to /btx/ followed by the application id and a slash, with a part
		// named btx.xml whose document carries the application id as its name.
		assertTrue(sent, sent.startsWith("POST /btx/com.example.mtravel/|"));
		assertTrue(sent.contains("filename=\"btx.xml\""));
		assertTrue(sent.contains("<BusinessTransaction id=\""));
		assertTrue(sent.contains("name=\"com.example.mtravel\""));
		assertTrue(sent.contains("</BusinessTransaction>"));

		// A second stopTrace without a fresh startTrace is rejected, so the first stop ended the
		// trace.
		try {
			connection.stopTrace();
			fail("a trace that was never started stopped");
		} catch (SMPException e) {
			assertEquals(70011, e.getErrorCode());
		}
	}

	/** Each server item lands in the vault policy field that DataVault reads for it. */
	@Test
	public void passwordPolicyIsReadFromTheConnectionSettings() throws Exception {
		// Reading the policy sends one GET for the Connections('conn1') entry under the
		// application id, and the handler answers it with SETTINGS.
		VaultPolicy policy = new AppSettings(connection(host)).getPasswordPolicy();

		// Nothing follows the '|' because the GET sends no body.
		assertEquals("GET /odata/applications/v1/com.example.mtravel/Connections('conn1')|", received.get());
		assertEquals(8, policy.getMinLength());
		assertTrue(policy.isDigitRequired());
		assertTrue(policy.isUpperRequired());
		assertFalse(policy.isLowerRequired());
		assertTrue(policy.isSpecialRequired());
		assertFalse(policy.isDefaultPasswordAllowed());
		assertEquals(30, policy.getExpirationDays());
		assertEquals(300, policy.getLockTimeout());
		assertEquals(3, policy.getMinUniqueChars());
		assertEquals(5, policy.getRetryLimit());
	}

	@Test
	public void unreachableServerGivesConnectionErrorCode() throws Exception {
		// Binding a socket and closing it right away gives a local port that is very likely
		// unused, so connections to it are refused.
		int closed;
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			closed = socket.getLocalPort();
		}
		try {
			new AppSettings(connection("http://127.0.0.1:" + closed)).getConfigPropertyMap();
			fail("settings read from a closed port");
		} catch (SMPException e) {
			// A settings read that can't connect surfaces as 80001. A trace upload on the same
			// refused port surfaces as 70012, so the error code depends on the operation, not only
			// on the network failure.
			assertEquals(80001, e.getErrorCode());
		}
		ClientConnection traced = connection("http://127.0.0.1:" + closed);
		// Starting and stopping a trace work without the network; only uploadTrace contacts the
		// server.
		traced.startTrace();
		traced.stopTrace();
		try {
			traced.uploadTrace();
			fail("trace uploaded to a closed port");
		} catch (SMPException e) {
			assertEquals(70012, e.getErrorCode());
		}
	}

	@Test
	public void connectionProfileUsesTheAskedScheme() {
		ClientConnection connection = connection(host);
		connection.setConnectionProfile(true, "127.0.0.1", "8443", "", "");
		assertEquals("https://127.0.0.1:8443", connection.getServerHost());
		connection.setConnectionProfile(false, "127.0.0.1", "0", "d", null);
		assertEquals("http://127.0.0.1/d", connection.getServerHost());
	}
}
