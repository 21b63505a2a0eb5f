/*
 * Integration tests for ODataOfflineStore. Each test starts a StandinServer on a free port and
 * points ODataOfflineStoreOptions at its service root with one defining request for the
 * collection. It then opens a store synchronously and checks the sequence of state, notification
 * and listener callbacks that the nested Recorder collects. The cases are: a full cycle of open,
 * read, queued create, flush and refresh with a signing conversation manager; reopening from the
 * local file after the server has stopped; a batch read where one item fails; a queued delete the
 * server refuses during flush; and an open with a wrong password. Flush and refresh run
 * asynchronously, so awaitFinished blocks on a latch that their finished callbacks release, then
 * hands over the collected events and resets them.
 */
package com.sap.smp.client.odata.offline;

import android.app.Application;
import android.content.Context;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.impl.ODataRequestParamBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The offline store on the stand-in engine (robolectric.properties shadows its natives), against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ODataOfflineStoreTest {

    /**
     * The collection named by the defining request and read by every test.
     */
    private static final String SET = "TravelExpenseCollection";
    /**
     * Basic Authorization header for the account the server accepts; the tests that set no
     * conversation manager pass it through customHeaders.
     */
    private static final String AUTH = "Basic " + Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes(StandardCharsets.UTF_8));

    private StandinServer server;
    private Context context;
    private ODataOfflineStoreOptions options;
    /**
     * One Recorder per test instance; open() registers it as the store and request-error listener,
     * and the flush and refresh calls take it as their listener too.
     */
    private final Recorder recorder = new Recorder();

    /** Everything the store tells its listeners, in order. */
    static class Recorder implements ODataOfflineStoreListener, ODataOfflineStoreFlushListener,
            ODataOfflineStoreRefreshListener, ODataOfflineStoreRequestErrorListener {
        /**
         * Synchronized because flush and refresh callbacks can arrive on another thread while the
         * test copies and clears the list.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Not final, because awaitFinished swaps in a fresh latch for the next flush or refresh.
         */
        CountDownLatch finished = new CountDownLatch(1);
        /**
         * Holds the exception from the last failed open, flush or refresh.
         */
        volatile ODataException failure;
        volatile ODataRequestExecution failedRequest;

        public void offlineStoreStateChanged(ODataOfflineStore s, ODataOfflineStoreState state) {
            // States are recorded by enum name, e.g. "ODataOfflineStoreOpen", which is what the
            // expected lists compare.
            events.add(state.name());
        }

        public void offlineStoreOpenFailed(ODataOfflineStore s, ODataException e) {
            failure = e;
            events.add("OpenFailed");
        }

        public void offlineStoreOpenFinished(ODataOfflineStore s) {
            events.add("OpenFinished");
        }

        public void offlineStoreNotification(ODataOfflineStore s, ODataOfflineStoreNotification n) {
            events.add(n.name());
        }

        public void offlineStoreFlushStarted(ODataOfflineStore s) {
            events.add("FlushStarted");
        }

        public void offlineStoreFlushSucceeded(ODataOfflineStore s) {
            events.add("FlushSucceeded");
        }

        public void offlineStoreFlushFailed(ODataOfflineStore s, ODataException e) {
            failure = e;
            events.add("FlushFailed");
        }

        public void offlineStoreFlushFinished(ODataOfflineStore s) {
            events.add("FlushFinished");
            // Counted down on finish whether the flush succeeded or failed, so awaitFinished
            // returns in both cases.
            finished.countDown();
        }

        public void offlineStoreRefreshStarted(ODataOfflineStore s) {
            events.add("RefreshStarted");
        }

        public void offlineStoreRefreshSucceeded(ODataOfflineStore s) {
            events.add("RefreshSucceeded");
        }

        public void offlineStoreRefreshFailed(ODataOfflineStore s, ODataException e) {
            failure = e;
            events.add("RefreshFailed");
        }

        public void offlineStoreRefreshFinished(ODataOfflineStore s) {
            events.add("RefreshFinished");
            // As with flush, only the finished callback releases the latch.
            finished.countDown();
        }

        public void offlineStoreRequestFailed(ODataOfflineStore s, ODataRequestExecution request, ODataException e) {
            failedRequest = request;
            events.add("RequestFailed");
        }

        /** Waits for the scheduled flush or refresh, then returns its events and starts afresh. */
        List<String> awaitFinished() throws InterruptedException {
            // A 30-second limit turns a run that never finishes into a failed assertion instead of
            // a hang.
            assertTrue(finished.await(30, TimeUnit.SECONDS));
            List<String> e = new ArrayList<String>(events);
            events.clear();
            // A CountDownLatch cannot be reset; reusing the spent one would make the next
            // awaitFinished return at once.
            finished = new CountDownLatch(1);
            return e;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new StandinServer();
        // Port 0 lets the server pick a free port, which server.port() reports for options.port
        // and the service root.
        server.start(0);
        context = RuntimeEnvironment.getApplication();
        options = new ODataOfflineStoreOptions();
        options.host = "127.0.0.1";
        options.port = String.valueOf(server.port());
        options.serviceRoot = "http://127.0.0.1:" + server.port() + "/com.example.mtravel";
        options.storeName = "travel";
        // The store is populated from this defining request on its first open.
        options.addDefiningRequest("req1", SET, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A conversation manager whose filter signs requests in, as the app's authentication filters do. */
    private HttpConversationManager signedIn(String user, String password) {
        // The header is built once, and the filter adds it to every request sent through this
        // manager before continuing the chain and returning the chain's result.
        final String auth = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
        return new HttpConversationManager(context).addFilter(new IRequestFilter() {
            @Override
            public Object filter(ISendEvent event, IRequestFilterChain chain) {
                event.getRequestHeaders().put("Authorization", auth);
                return chain.filter();
            }

            @Override
            public Object getDescriptor() {
                return "test-auth";
            }
        });
    }

    private ODataOfflineStore open() {
        ODataOfflineStore store = new ODataOfflineStore(context);
        store.setOfflineStoreListener(recorder);
        store.setRequestErrorListener(recorder);
        // Blocks until the open ends; the failed-open test shows that a failure surfaces as an
        // exception whose cause is ODataOfflineException.
        store.openStoreSync(options);
        return store;
    }

    private static List<ODataEntity> entities(ODataResponseSingle response) {
        // The payload type is checked before the cast, so a wrong payload fails as an assertion
        // rather than a ClassCastException.
        assertEquals(ODataPayload.Type.EntitySet, response.getPayloadType());
        return ((ODataEntitySet) response.getPayload()).getEntities();
    }

    private static ODataEntity trip(String location) {
        // Only the location property is set; the test later expects PERNR on this trip after
        // refresh, as read back from the store.
        ODataEntity trip = new ODataEntityDefaultImpl("/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelExpense");
        trip.getProperties().put("ZORT1", new ODataPropertyDefaultImpl("ZORT1", location));
        return trip;
    }

    @Test
    public void opensFromDefiningRequestsReadsQueuesACreateFlushesAndRefreshes() throws Exception {
        options.conversationManager = signedIn("jdoe", "Travel#2017");
        ODataOfflineStore store = open();

        // The first open runs through populating and downloading because no local file exists yet;
        // the reopen test expects both to be skipped.
        assertEquals(Arrays.asList("ODataOfflineStoreOpening", "ODataOfflineStoreInitializing",
                "ODataOfflineStorePopulating", "ODataOfflineStoreDownloading", "ODataOfflineStoreOpen", "OpenFinished"),
                recorder.events);
        recorder.events.clear();
        List<ODataEntity> downloaded = entities(store.executeReadEntitySet(SET, null));
        assertFalse(downloaded.isEmpty());
        for (ODataEntity e : downloaded) {
            assertEquals("00001001", e.getProperties().get("PERNR").getValue());
        }

        ODataResponseSingle created = store.executeCreateEntity(trip("Oslo"), SET, null);
        // The create is answered locally with 201 while the request is only queued, and the local
        // read already counts the new row (size + 1).
        assertEquals("201", created.getHeaders().get(ODataResponse.Headers.Code));
        assertFalse(store.getRequestQueueIsEmpty());
        assertEquals(downloaded.size() + 1, entities(store.executeReadEntitySet(SET, null)).size());

        store.scheduleFlushQueuedRequests(recorder);
        // The flush sends the queued create; once it finishes, the queue is empty.
        assertEquals(Arrays.asList("FlushStarted", "FlushSucceeded", "FlushFinished"), recorder.awaitFinished());
        assertTrue(store.getRequestQueueIsEmpty());

        store.scheduleRefresh(recorder);
        // The refresh downloads the server's state again, so the flushed trip is read back as the
        // server stored it.
        assertEquals(Arrays.asList("RefreshStarted", "RefreshSucceeded", "RefreshFinished"), recorder.awaitFinished());
        ODataEntity oslo = null;
        // Query with a filter on the local store; the loop keeps the last matching row.
        for (ODataEntity e : entities(store.executeReadEntitySet(SET + "?$filter=ZORT1 eq 'Oslo'", null))) {
            oslo = e;
        }
        assertNotNull("the created trip came back from the server", oslo);
        assertEquals("00001001", oslo.getProperties().get("PERNR").getValue());
        // After refresh the resource path of that row must not contain lodata_sys_eid.
        assertFalse(oslo.getResourcePath().contains("lodata_sys_eid"));

        store.closeStore();
        // The file is storeName plus ".udb" in the app's files directory; the store is closed
        // before removeStore deletes it.
        File file = new File(context.getFilesDir(), "travel.udb");
        assertTrue(file.exists());
        ODataOfflineStore.removeStore(context, options);
        assertFalse(file.exists());
    }

    @Test
    public void reopensFromItsFileWithoutTheServerAndTellsOfPendingFlush() throws Exception {
        // Credentials go in as a custom header here rather than through a conversation manager.
        options.customHeaders.put("Authorization", AUTH);
        ODataOfflineStore first = open();
        first.executeCreateEntity(trip("Tromso"), SET, null);
        int rows = entities(first.executeReadEntitySet(SET, null)).size();
        first.closeStore();
        // With the server stopped after closing, the second open can only use the local file.
        server.stop();
        recorder.events.clear();

        ODataOfflineStore second = open();

        // The reopen skips populating and downloading, and the PendingFlush notification reports
        // the create queued before closing.
        assertEquals(Arrays.asList("ODataOfflineStoreOpening", "ODataOfflineStoreInitializing",
                "ODataOfflineStoreOpen", "ODataOfflineStorePendingFlush", "OpenFinished"), recorder.events);
        // The row count matches the first store's, so the unflushed create is still there.
        assertEquals(rows, entities(second.executeReadEntitySet(SET, null)).size());
        assertFalse(second.getRequestQueueIsEmpty());
        second.closeStore();
    }

    @Test
    public void batchReadAnswersEachItem() throws Exception {
        options.customHeaders.put("Authorization", AUTH);
        ODataOfflineStore store = open();
        ODataRequestParamBatchDefaultImpl batch = new ODataRequestParamBatchDefaultImpl();
        // One read of an existing collection and one of a collection the service doesn't have.
        for (String path : new String[]{SET, "NoSuchCollection"}) {
            ODataRequestParamSingle read = new ODataRequestParamSingleDefaultImpl();
            read.setMode(ODataRequestParamSingle.Mode.Read);
            read.setResourcePath(path);
            batch.add(read);
        }

        // The batch is answered item by item: the failing read becomes an Error payload with 404
        // in its own response while the first read still returns its entity set.
        List<?> items = ((ODataResponseBatch) store.executeRequest(batch)).getResponses();

        assertEquals(2, items.size());
        assertEquals(ODataPayload.Type.EntitySet, ((ODataResponseSingle) items.get(0)).getPayloadType());
        assertEquals(ODataPayload.Type.Error, ((ODataResponseSingle) items.get(1)).getPayloadType());
        assertEquals("404", ((ODataResponseSingle) items.get(1)).getHeaders().get(ODataResponse.Headers.Code));
        store.closeStore();
    }

    @Test
    public void queuedRequestTheServerRefusesReachesTheRequestErrorListener() throws Exception {
        options.customHeaders.put("Authorization", AUTH);
        ODataOfflineStore store = open();
        // Uses the first downloaded row as the trip to delete.
        ODataEntity trip = entities(store.executeReadEntitySet(SET, null)).get(0);
        // The server loses the trip before the store's delete of it is flushed.
        HttpURLConnection c = (HttpURLConnection) new URL(options.serviceRoot + "/" + trip.getEditResourcePath()
                .replace("'", "%27")).openConnection();
        c.setRequestMethod("DELETE");
        c.setRequestProperty("Authorization", AUTH);
        assertEquals(204, c.getResponseCode());
        // The local delete targets a row the server no longer has, so it waits in the queue.
        store.executeDeleteEntity(trip, null);
        recorder.events.clear();

        store.scheduleFlushQueuedRequests(recorder);

        // The refused request goes to offlineStoreRequestFailed, yet the flush as a whole still
        // reports success.
        assertEquals(Arrays.asList("FlushStarted", "RequestFailed", "FlushSucceeded", "FlushFinished"),
                recorder.awaitFinished());
        // The failed execution carries both the queued Delete request and the server's 404
        // response.
        assertEquals(ODataRequestParamSingle.Mode.Delete, ((ODataRequestParamSingle) recorder.failedRequest.getRequest()).getMode());
        assertEquals("404", recorder.failedRequest.getResponse().getHeaders().get(ODataResponse.Headers.Code));
        // The refused request is not kept in the queue after the flush.
        assertTrue(store.getRequestQueueIsEmpty());
        store.closeStore();
    }

    @Test
    public void failedOpenIsReportedAsAnOfflineException() {
        // Same account with a wrong password, so the download during populating is refused.
        options.customHeaders.put("Authorization", "Basic " + Base64.getEncoder().encodeToString(
                "jdoe:wrong".getBytes(StandardCharsets.UTF_8)));
        try {
            open();
            fail("opened with a wrong password");
        } catch (Exception e) {
            // open() does not return a store; the exception it throws has ODataOfflineException as
            // its cause.
            assertTrue(e.getCause() instanceof ODataOfflineException);
        }
        // The failure arrives while populating, and OpenFinished still follows OpenFailed.
        assertEquals(Arrays.asList("ODataOfflineStoreOpening", "ODataOfflineStoreInitializing",
                "ODataOfflineStorePopulating", "OpenFailed", "OpenFinished"), recorder.events);
        assertTrue(recorder.failure.getCause() instanceof ODataOfflineException);
        // A failed first open leaves no store file behind.
        assertFalse(new File(context.getFilesDir(), "travel.udb").exists());
    }
}
