/*
 * Runs OnlineODataStore against an in-process JDK HttpServer on a free loopback port. The server
 * serves a one-entity-set OData V2 metadata document and, for every other path, whatever canned
 * reply a test last set. Each test opens a store through open(), queues a reply with answer(),
 * calls the store, then checks both the parsed result and the raw request the handler recorded in
 * requests. startServer builds a fresh server before each test and stopServer stops it after, so
 * each test gets its own port and sees only its own requests. The $metadata path is answered from
 * METADATA, or with a 500 while metadataBroken is set, whatever nextAnswer holds.
 */
package com.sap.smp.client.odata.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseChangeSet;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * OnlineODataStore's jobs against a small OData V2 service (Atom) on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineODataStoreTest {

	/**
	 * Schema with one entity type keyed by two string properties, PERNR and REINR, and one entity
	 * set Trips. The handler returns it byte for byte, which lets the cached-copy test compare it
	 * with getXml().
	 */
	private static final String METADATA = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\""
			+ " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
			+ "<edmx:DataServices m:DataServiceVersion=\"2.0\">"
			+ "<Schema Namespace=\"TRV\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">"
			+ "<EntityType Name=\"Trip\"><Key><PropertyRef Name=\"PERNR\"/><PropertyRef Name=\"REINR\"/></Key>"
			+ "<Property Name=\"PERNR\" Type=\"Edm.String\" Nullable=\"false\"/>"
			+ "<Property Name=\"REINR\" Type=\"Edm.String\" Nullable=\"false\"/>"
			+ "<Property Name=\"DESTINATION\" Type=\"Edm.String\"/></EntityType>"
			+ "<EntityContainer Name=\"TRV_Entities\" m:IsDefaultEntityContainer=\"true\">"
			+ "<EntitySet Name=\"Trips\" EntityType=\"TRV.Trip\"/></EntityContainer>"
			+ "</Schema></edmx:DataServices></edmx:Edmx>";

	/**
	 * Declares the Atom default namespace and the m: (metadata) and d: (data) prefixes. entry()
	 * puts them on a standalone entry, and feed() removes them from nested entries because the
	 * feed element already declares them.
	 */
	private static final String NS = " xmlns=\"http://www.w3.org/2005/Atom\""
			+ " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
			+ " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"";

	private static final String ATOM = "application/atom+xml;charset=utf-8";

	private HttpServer server;
	private URL root;
	/**
	 * One string per handled request, in arrival order: method, path and query on the first line,
	 * the Content-Type header on the second ("null" when absent, through string concatenation),
	 * then the body. It is synchronized because the handler thread writes it while the test thread
	 * reads it.
	 */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Status, content type and body for paths the test sets; anything else answers 404. */
	private volatile String[] nextAnswer;
	/**
	 * Volatile because the test thread sets it and the server thread reads it. It is set only
	 * after a first open has filled the device cache.
	 */
	private volatile boolean metadataBroken;

	/**
	 * Builds one Atom entry whose id, self link and edit link come from the key, and whose weak
	 * etag is the reinr. For example, entry(host, "1", "2", "Paris") yields the edit link
	 * Trips(PERNR='1',REINR='2') and m:etag W/&quot;2&quot;, which parses to W/"2".
	 */
	private static String entry(String host, String pernr, String reinr, String destination) {
		String key = "Trips(PERNR='" + pernr + "',REINR='" + reinr + "')";
		return "<entry" + NS + " m:etag=\"W/&quot;" + reinr + "&quot;\"><id>" + host + "/svc/" + key + "</id><title type=\"text\"/>"
				+ "<updated>2015-01-01T00:00:00Z</updated><category term=\"TRV.Trip\""
				+ " scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>"
				+ "<link href=\"" + key + "\" rel=\"self\" title=\"Trip\"/><link href=\"" + key + "\" rel=\"edit\" title=\"Trip\"/>"
				+ "<content type=\"application/xml\"><m:properties><d:PERNR>" + pernr + "</d:PERNR><d:REINR>" + reinr
				+ "</d:REINR><d:DESTINATION>" + destination + "</d:DESTINATION></m:properties></content></entry>";
	}

	/**
	 * Two-entry feed (REINR 2 Paris, REINR 3 Oslo) followed by a next link with an absolute href.
	 * The read test expects the store to report that link relative to the root, as
	 * Trips?$skiptoken=3. Must run after startServer because the host includes the bound port.
	 */
	private String feed() {
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		return "<feed" + NS + "><id>" + host + "/svc/Trips</id><title type=\"text\">Trips</title>"
				+ "<updated>2015-01-01T00:00:00Z</updated>"
				+ entry(host, "1", "2", "Paris").replace("<entry" + NS, "<entry")
				+ entry(host, "1", "3", "Oslo").replace("<entry" + NS, "<entry")
				+ "<link rel=\"next\" href=\"" + host + "/svc/Trips?$skiptoken=3\"/></feed>";
	}

	/**
	 * Port 0 lets the OS choose a free port, and backlog 0 asks for the system default. The
	 * handler serves everything under /svc/.
	 */
	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/svc/", exchange -> {
			String body = read(exchange.getRequestBody());
			// Uses the raw path and query so percent escapes such as %20 stay as the client sent
			// them, which the filter assertion compares literally.
			String path = exchange.getRequestURI().getRawPath().substring("/svc/".length());
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + "\n"
					+ exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + body);
			// Reads the volatile field once so a concurrent answer() cannot change the reply
			// partway through handling.
			String[] answer = nextAnswer;
			// $metadata always takes precedence over nextAnswer, so queuing an answer never
			// disturbs opening a store.
			if (path.equals("$metadata")) {
				answer = metadataBroken ? new String[] { "500", "text/plain", "down" }
						: new String[] { "200", "application/xml;charset=utf-8", METADATA };
			}
			// With no answer queued, the reply is a 404 OData error document. The error test
			// relies on this because its first read runs before any answer() call.
			if (answer == null) {
				answer = new String[] { "404", "application/xml;charset=utf-8",
						"<?xml version=\"1.0\" encoding=\"utf-8\"?><error xmlns=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
								+ "<code>TRIP/404</code><message xml:lang=\"en\">Trip not found</message></error>" };
			}
			send(exchange, Integer.parseInt(answer[0]), answer[1], answer[2]);
		});
		server.start();
		// The service root has no trailing slash. The recorded paths show resource paths still
		// arrive under /svc/.
		root = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/svc");
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Copies the body until read() reports end of stream (-1), then decodes the bytes as UTF-8.
	 */
	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	/**
	 * A null contentType leaves the header unset, which the 204 update reply uses.
	 */
	private static void send(HttpExchange exchange, int status, String contentType, String body) throws java.io.IOException {
		byte[] bytes = body.getBytes("UTF-8");
		if (contentType != null) {
			exchange.getResponseHeaders().set("Content-Type", contentType);
		}
		// For 204 the length is -1, which tells the JDK server to send no body, since a 204 may
		// not carry one. Any other status gets a fixed length equal to the UTF-8 byte count,
		// because 0 would switch to chunked encoding.
		exchange.sendResponseHeaders(status, status == 204 ? -1 : bytes.length);
		if (status != 204) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	/**
	 * The reply stays in force for every later non-metadata request until it is replaced. It is
	 * read when a request arrives, so it must be set before the store call.
	 */
	private void answer(int status, String contentType, String body) {
		nextAnswer = new String[] { String.valueOf(status), contentType, body };
	}

	/**
	 * With forceMetadataDownload true the store fetches $metadata. With false, the first test
	 * shows it opens from a device-cached copy without any request. Each call builds its own
	 * HttpConversationManager.
	 */
	private OnlineODataStore open(boolean forceMetadataDownload) throws ODataException {
		Context context = RuntimeEnvironment.getApplication();
		OnlineODataStore.OnlineStoreOptions options = new OnlineODataStore.OnlineStoreOptions();
		options.forceMetadataDownload = forceMetadataDownload;
		return OnlineODataStore.open(context, root, new HttpConversationManager(context), options);
	}

	/**
	 * Throws IndexOutOfBoundsException when nothing has been recorded yet.
	 */
	private String lastRequest() {
		return requests.get(requests.size() - 1);
	}

	/**
	 * Covers the fresh download, opening from the cache while the service is down, and the failure
	 * of a forced download.
	 */
	@Test
	public void openDownloadsMetadataAndReusesTheCachedCopy() throws Exception {
		OnlineODataStore store = open(true);
		assertEquals("GET $metadata", requests.get(0).split("\n")[0]);
		assertTrue(store.getMetadata().getEntityContainers().values().iterator().next().getEntitySets().containsKey("Trips"));
		// The entity type is resolved from a key path through the downloaded metadata rather than
		// through a request.
		assertEquals("TRV.Trip", store.determineEntityType("Trips(PERNR='1',REINR='2')"));

		// The metadata is now cached on the device: a store opened without a forced download
		// opens while the service cannot deliver it, and without asking for it.
		metadataBroken = true;
		// Clearing the list first means the isEmpty check below proves the cached open sent
		// nothing, not even the failing $metadata call.
		requests.clear();
		OnlineODataStore cached = open(false);
		assertTrue(requests.isEmpty());
		assertEquals(METADATA, cached.getMetadata().getXml());
		try {
			// With metadataBroken set, the forced download gets the 500 and the open throws
			// ODataNetworkException.
			open(true);
			fail("a failed metadata download must fail the open");
		} catch (ODataNetworkException expected) {
		}
	}

	/**
	 * One feed read with a filter and a next link, then one entity read.
	 */
	@Test
	public void readsAnEntitySetWithFilterAndNextLinkAndASingleEntity() throws Exception {
		OnlineODataStore store = open(true);
		answer(200, ATOM, feed());
		ODataResponseSingle response = store.executeReadEntitySet("Trips?$filter=PERNR%20eq%20'1'", null);

		// The filter query reaches the server unchanged, with its %20 escapes intact.
		assertEquals("GET Trips?$filter=PERNR%20eq%20'1'", lastRequest().split("\n")[0]);
		assertEquals(ODataPayload.Type.EntitySet, response.getPayloadType());
		ODataEntitySet set = (ODataEntitySet) response.getPayload();
		// The absolute next-link href comes back relative to the service root.
		assertEquals("Trips?$skiptoken=3", set.getNextResourcePath());
		assertEquals(2, set.getEntities().size());
		ODataEntity second = set.getEntities().get(1);
		assertEquals("Oslo", second.getProperties().get("DESTINATION").getValue());
		assertEquals("Trips(PERNR='1',REINR='3')", second.getEditResourcePath());
		// The status code is exposed as the string "200" under the Code header key.
		assertEquals("200", response.getHeaders().get(com.sap.smp.client.odata.store.ODataResponse.Headers.Code));

		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		answer(200, ATOM, entry(host, "1", "2", "Paris"));
		ODataEntity one = (ODataEntity) store.executeReadEntity("Trips(PERNR='1',REINR='2')", null).getPayload();
		assertEquals("GET Trips(PERNR='1',REINR='2')", lastRequest().split("\n")[0]);
		assertEquals("TRV.Trip", one.getEntityType());
		assertEquals("Paris", one.getProperties().get("DESTINATION").getValue());
		// The etag attribute's &quot; entities are decoded, giving W/"2" from the entry built with
		// reinr "2".
		assertEquals("W/\"2\"", one.getEtag());
	}

	/**
	 * Create, update and delete run in sequence on the entity the server returned.
	 */
	@Test
	public void createsUpdatesAndDeletesAnEntity() throws Exception {
		OnlineODataStore store = open(true);
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		// The locally built entity carries only its type name and properties, so it has no edit
		// path until the server answers.
		ODataEntity trip = new ODataEntityDefaultImpl("TRV.Trip");
		trip.getProperties().put("PERNR", new ODataPropertyDefaultImpl("PERNR", "1"));
		trip.getProperties().put("REINR", new ODataPropertyDefaultImpl("REINR", "9"));
		trip.getProperties().put("DESTINATION", new ODataPropertyDefaultImpl("DESTINATION", "Rome"));

		// The 201 reply is what gives the created entity its edit path, which the PUT and DELETE
		// below address.
		answer(201, ATOM, entry(host, "1", "9", "Rome"));
		ODataEntity created = (ODataEntity) store.executeCreateEntity(trip, "Trips", null).getPayload();
		// The limit of 3 keeps any newlines inside the body in the third part.
		String[] post = lastRequest().split("\n", 3);
		assertEquals("POST Trips", post[0]);
		// Checked by prefix because the client may append parameters such as a charset.
		assertTrue(post[1], post[1].startsWith("application/atom+xml"));
		assertTrue(post[2], post[2].contains(">Rome</d:DESTINATION>") && post[2].contains("TRV.Trip"));
		assertEquals("Trips(PERNR='1',REINR='9')", created.getEditResourcePath());

		// The returned entity is changed and sent back, so the PUT targets its edit path
		// Trips(PERNR='1',REINR='9').
		created.getProperties().get("DESTINATION").setValue("Milan");
		// 204 with no content type and no body; the update response still reports its Code header.
		answer(204, null, "");
		ODataResponseSingle updated = store.executeUpdateEntity(created, null);
		String[] put = lastRequest().split("\n", 3);
		assertEquals("PUT Trips(PERNR='1',REINR='9')", put[0]);
		assertTrue(put[2], put[2].contains(">Milan</d:DESTINATION>"));
		assertEquals("204", updated.getHeaders().get(com.sap.smp.client.odata.store.ODataResponse.Headers.Code));

		// No new answer is queued, so the DELETE also receives the 204 set for the update.
		store.executeDeleteEntity(created, null);
		assertEquals("DELETE Trips(PERNR='1',REINR='9')", lastRequest().split("\n")[0]);
	}

	/**
	 * Sends a batch holding one read and one change set with one create, then checks how the
	 * multipart reply is split.
	 */
	@Test
	public void batchCarriesReadsAndOneChangeSetAndSplitsTheResponse() throws Exception {
		OnlineODataStore store = open(true);
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		// Item order is the read first, then the change set, and the request body is checked to
		// keep that order.
		ODataRequestParamBatchDefaultImpl batch = new ODataRequestParamBatchDefaultImpl();
		ODataRequestParamSingle read = new ODataRequestParamSingleDefaultImpl();
		read.setMode(ODataRequestParamSingle.Mode.Read);
		read.setResourcePath("Trips");
		batch.add(read);
		ODataRequestParamSingle create = new ODataRequestParamSingleDefaultImpl();
		create.setMode(ODataRequestParamSingle.Mode.Create);
		create.setResourcePath("Trips");
		ODataEntity trip = new ODataEntityDefaultImpl("TRV.Trip");
		trip.getProperties().put("PERNR", new ODataPropertyDefaultImpl("PERNR", "1"));
		trip.getProperties().put("REINR", new ODataPropertyDefaultImpl("REINR", "7"));
		create.setPayload(trip);
		ODataRequestChangeSetDefaultImpl changeSet = new ODataRequestChangeSetDefaultImpl();
		changeSet.add(create);
		batch.add(changeSet);

		String crlf = "\r\n";
		// The 202 multipart reply mirrors the request structure: an application/http part with the
		// feed for the read, then a nested changeset_1 multipart with one part for the 201 create.
		// Lines end in CRLF as multipart framing expects.
		answer(202, "multipart/mixed; boundary=batch_1", "--batch_1" + crlf
				+ "Content-Type: application/http" + crlf + "Content-Transfer-Encoding: binary" + crlf + crlf
				+ "HTTP/1.1 200 OK" + crlf + "Content-Type: application/atom+xml;type=feed" + crlf + crlf
				+ feed() + crlf
				+ "--batch_1" + crlf
				+ "Content-Type: multipart/mixed; boundary=changeset_1" + crlf + crlf
				+ "--changeset_1" + crlf
				+ "Content-Type: application/http" + crlf + "Content-Transfer-Encoding: binary" + crlf + crlf
				+ "HTTP/1.1 201 Created" + crlf + "Content-Type: application/atom+xml;type=entry" + crlf + crlf
				+ entry(host, "1", "7", "Bern") + crlf
				+ "--changeset_1--" + crlf + crlf
				+ "--batch_1--" + crlf);
		ODataResponseBatch response = (ODataResponseBatch) store.executeRequest(batch);

		String[] sent = lastRequest().split("\n", 3);
		assertEquals("POST $batch", sent[0]);
		// The request boundary is generated by the client, so only the prefix is checked.
		assertTrue(sent[1], sent[1].startsWith("multipart/mixed; boundary="));
		assertTrue(sent[2], sent[2].contains("GET Trips HTTP/1.1") && sent[2].contains("POST Trips HTTP/1.1"));
		// The read's request line must appear before the nested change set's multipart header,
		// which shows the items keep their batch order.
		assertTrue(sent[2], sent[2].indexOf("GET Trips") < sent[2].indexOf("multipart/mixed; boundary="));
		// One top-level response per batch item. The change set's single create response is nested
		// in its own list.
		assertEquals(2, response.getResponses().size());
		ODataResponseSingle first = (ODataResponseSingle) response.getResponses().get(0);
		assertEquals(2, ((ODataEntitySet) first.getPayload()).getEntities().size());
		ODataResponseSingle created = ((ODataResponseChangeSet) response.getResponses().get(1)).getResponses().get(0);
		assertEquals("201", created.getHeaders().get(com.sap.smp.client.odata.store.ODataResponse.Headers.Code));
		assertEquals("Bern", ((ODataEntity) created.getPayload()).getProperties().get("DESTINATION").getValue());
	}

	/**
	 * Checks the listener callbacks and their order for a scheduled read.
	 */
	@Test
	public void asyncReadTellsItsListenerInOrder() throws Exception {
		OnlineODataStore store = open(true);
		String host = "http://127.0.0.1:" + server.getAddress().getPort();
		answer(200, ATOM, entry(host, "1", "2", "Paris"));
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		// Counted down in requestFinished. The wait is bounded at 20 seconds so a missing callback
		// fails the test instead of hanging.
		final CountDownLatch done = new CountDownLatch(1);
		// scheduleReadEntity returns before the request completes, and the callbacks can run on
		// another thread, which is why calls is synchronized.
		ODataRequestExecution execution = store.scheduleReadEntity("Trips(PERNR='1',REINR='2')", new ODataRequestListener() {
			@Override
			public void requestCacheResponse(ODataRequestExecution request) {
				calls.add("cache");
			}

			@Override
			public void requestFailed(ODataRequestExecution request, ODataException e) {
				calls.add("failed");
			}

			@Override
			public void requestFinished(ODataRequestExecution request) {
				calls.add("finished");
				done.countDown();
			}

			@Override
			public void requestServerResponse(ODataRequestExecution request) {
				calls.add("server:" + ((ODataResponseSingle) request.getResponse()).getPayloadType());
			}

			@Override
			public void requestStarted(ODataRequestExecution request) {
				calls.add("started");
			}
		}, null);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// Expects started, then the server response with an Entity payload, then finished, with no
		// cache or failed callback.
		assertEquals("[started, server:Entity, finished]", calls.toString());
		assertNotNull(execution.getUniqueId());
	}

	/**
	 * Error paths in order: an HTTP error with an OData error body, an unparsable body, and use
	 * after close.
	 */
	@Test
	public void reportsErrorBodiesMalformedBodiesAndAClosedStore() throws Exception {
		OnlineODataStore store = open(true);
		try {
			// No answer is queued yet, so the handler's default 404 error document comes back.
			store.executeReadEntity("Trips(PERNR='0',REINR='0')", null);
			fail("404 expected");
		} catch (ODataNetworkException e) {
			// The failed response is attached to the exception, with its body parsed into an
			// ODataError.
			ODataResponseSingle response = (ODataResponseSingle) e.getAdditionalInfo().getResponse();
			assertEquals("404", e.getAdditionalInfo().getStatusCode());
			ODataError error = (ODataError) response.getPayload();
			assertEquals("TRIP/404", error.getCode());
			assertEquals("Trip not found", error.getMessage());
		}

		// A truncated entry must make the store throw ODataParserException.
		answer(200, ATOM, "<entry" + NS + "><id>x</id><content><m:prop");
		try {
			store.executeReadEntity("Trips(PERNR='1',REINR='2')", null);
			fail("malformed body must fail");
		} catch (ODataParserException expected) {
		}

		store.close();
		assertFalse(store.isOpen());
		try {
			// After close() any request must be refused with the StoreClosed error code.
			store.executeReadEntitySet("Trips", null);
			fail("closed store must refuse requests");
		} catch (ODataContractViolationException e) {
			assertEquals(ODataContractViolationException.ErrorCode.StoreClosed, e.getErrorCode());
		}
	}

	/**
	 * A batch answered with a plain 400 error instead of a multipart reply.
	 */
	@Test
	public void batchRefusedAsAWholeAnswersItsOnlyItemWithTheError() throws Exception {
		OnlineODataStore store = open(true);
		ODataRequestParamBatchDefaultImpl batch = new ODataRequestParamBatchDefaultImpl();
		ODataRequestParamSingleDefaultImpl read = new ODataRequestParamSingleDefaultImpl();
		read.setMode(ODataRequestParamSingle.Mode.Read);
		read.setResourcePath("Trips");
		// The custom tag lets the test confirm that the error response is matched to this item.
		read.setCustomTag("trips");
		batch.add(read);
		answer(400, "application/xml;charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<error xmlns=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
				+ "<code>BATCH/400</code><message xml:lang=\"en\">Batch refused</message></error>");
		ODataResponseBatch response = (ODataResponseBatch) store.executeRequest(batch);

		// The store still returns one response per item, carrying the item's tag and the error
		// parsed from the whole-batch body.
		assertEquals(1, response.getResponses().size());
		ODataResponseSingle only = (ODataResponseSingle) response.getResponses().get(0);
		assertEquals("trips", only.getCustomTag());
		assertEquals("BATCH/400", ((ODataError) only.getPayload()).getCode());
	}
}
