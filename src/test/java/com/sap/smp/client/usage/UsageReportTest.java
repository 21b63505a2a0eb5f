/*
 * Checks that the Usage singleton turns one logged event into a stored report record, uploads it
 * to a loopback endpoint, and then holds no reports. The flow is checked once with default
 * connectivity and once with the emulated Wi-Fi network info removed. Each test starts its own
 * server that collects request bodies and answers 201. logSavedExpense gives Usage an
 * HttpConversationManager whose executor runs tasks on the calling thread, so the asserts after
 * uploadReport need no waiting. destroy and server.stop run in finally, so a failed assertion
 * still tears both down.
 */
package com.sap.smp.client.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsageReportTest {

    /**
     * Stores each request body as UTF-8 text and answers 201 with no body (-1 length).
     */
    private static HttpServer usageServer(final List<String> received) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/usage", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = exchange.getRequestBody();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                received.add(body.toString("UTF-8"));
                exchange.sendResponseHeaders(201, -1);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /** Starts usage against the server and logs one saved expense. */
    private static void logSavedExpense(Usage usage, Context ctx, HttpServer server) throws Exception {
        // Running commands directly on the caller's thread makes the conversation synchronous, so
        // received is filled before uploadReport returns.
        HttpConversationManager manager = new HttpConversationManager(ctx).setExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        usage.init(ctx, new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/usage"), manager,
                "usage-key", 0);
        // Logs one record under the key expenseSaved, whose info maps action to save.
        usage.log("expenseSaved", Collections.singletonMap(Usage.InfoKeys.i_action, "save"), "action");
    }

    @Test
    public void reportIsRecordedStoredAndUploaded() throws Exception {
        // Copy-on-write because the server thread appends while the test thread reads.
        final List<String> received = new CopyOnWriteArrayList<String>();
        HttpServer server = usageServer(received);
        Context ctx = RuntimeEnvironment.getApplication();
        Usage usage = Usage.getInstance();
        try {
            logSavedExpense(usage, ctx, server);

            // A report exists right after the log call, before any upload.
            assertTrue(usage.checkExistence(ctx));
            // getReports returns a JSON array of reports; the first record of the first report is
            // the one just logged.
            JSONObject stored = new JSONArray(usage.getReports()).getJSONObject(0).getJSONArray("records")
                    .getJSONObject(0);
            assertEquals("expenseSaved", stored.getString("key"));
            assertEquals("save", stored.getJSONObject("info").getString("action"));

            usage.uploadReport();

            assertEquals(1, received.size());
            JSONObject sent = new JSONArray(received.get(0)).getJSONObject(0).getJSONArray("records")
                    .getJSONObject(0);
            // The uploaded record keeps the stored recordID, and a successful upload leaves the
            // store as the empty array "[]".
            assertEquals(stored.getString("recordID"), sent.getString("recordID"));
            assertEquals("[]", usage.getReports());
        } finally {
            usage.destroy(ctx);
            server.stop(0);
        }
    }

    @Test
    public void reportIsUploadedOnADeviceWithoutWifi() throws Exception {
        final List<String> received = new CopyOnWriteArrayList<String>();
        HttpServer server = usageServer(received);
        Context ctx = RuntimeEnvironment.getApplication();
        // Removes the Wi-Fi network info from the Robolectric connectivity shadow. The upload must
        // still reach the server and empty the store.
        Shadows.shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Usage usage = Usage.getInstance();
        try {
            logSavedExpense(usage, ctx, server);
            usage.uploadReport();

            assertEquals(1, received.size());
            assertEquals("[]", usage.getReports());
        } finally {
            usage.destroy(ctx);
            server.stop(0);
        }
    }
}
