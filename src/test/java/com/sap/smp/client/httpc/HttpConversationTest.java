/*
 * Runs HttpConversationManager conversations against JDK HTTP servers on local ports and checks
 * what the server receives and what the listeners see. The run helper makes one Recorder both flow
 * and response listener, starts the conversation and waits in await. The Recorder's status, text,
 * error and event list are then checked. The tests cover headers and a body written by a request
 * listener, the order of filters and restarts, redirects limited by a whitelist, and cancelling
 * while the server holds back its answer. They also cover connection, content type and listener
 * failures. Each test keeps its server in the field so the @After method can stop it.
 */
package com.sap.smp.client.httpc;

import static com.sap.smp.client.httpc.TestConversations.readAll;
import static com.sap.smp.client.httpc.TestConversations.respond;
import static com.sap.smp.client.httpc.TestConversations.server;
import static com.sap.smp.client.httpc.TestConversations.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sap.smp.client.httpc.TestConversations.Recorder;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.exceptions.InvalidRedirectUrlException;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;
import com.sap.smp.client.httpc.filters.IResponseFilter;
import com.sap.smp.client.httpc.filters.IResponseFilterChain;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Conversations of HttpConversationManager against a local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpConversationTest {

    /**
     * Set by each test that starts a server. It may still be null if a test fails before that,
     * hence the check in stopServer.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A new manager on every call, so filters, restart limits and whitelists set in one place do
     * not carry over to another.
     */
    private static HttpConversationManager manager() {
        return new HttpConversationManager(RuntimeEnvironment.getApplication());
    }

    private static Recorder run(final IHttpConversation conversation) throws InterruptedException {
        final Recorder recorder = new Recorder();
        // One Recorder acts as both flow and response listener, so it sees the delivered response
        // as well as the end of the flow.
        conversation.setFlowListener(recorder).setResponseListener(recorder);
        conversation.start();
        recorder.await();
        return recorder;
    }

    /** Echoes method, X-Test header, content type and body, as UTF-8 text. */
    private static final HttpHandler ECHO = new HttpHandler() {
        @Override
        public void handle(final HttpExchange exchange) throws IOException {
            // The body is decoded as UTF-8 so non-ASCII text can be compared. The last field is
            // true when the request carried the correlation id header.
            final String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            final String echo = exchange.getRequestMethod() + "|" + exchange.getRequestHeaders().getFirst("X-Test") + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|" + body + "|"
                    + (exchange.getRequestHeaders().getFirst("X-SAP-CorrelationID") != null);
            respond(exchange, 200, "text/plain; charset=utf-8", echo.getBytes("UTF-8"));
        }
    };

    @Test
    public void getAndPostSendHeadersAndBodyAndTheListenerReadsText() throws Exception {
        server = server("/", ECHO);
        final HttpConversationManager manager = manager();

        final IHttpConversation get = manager.create(url(server, "/items"));
        get.addHeader("X-Test", "get");
        final Recorder got = run(get);
        assertEquals(200, got.status);
        // A GET with no Content-Type echoes null and an empty body. The final true shows a
        // correlation id header was added although the test set none.
        assertEquals("GET|get|null||true", got.text);

        final IHttpConversation post = manager.create(url(server, "/items"));
        // setMethod and addHeader return the conversation, so the calls chain.
        post.setMethod(HttpMethod.POST).addHeader("X-Test", "p").addHeader("Content-Type", "text/plain; charset=utf-8");
        post.setRequestListener(new IRequestListener() {
            @Override
            public Object onRequestHeaderSending(final ISendEvent event) {
                // The request listener can still change headers just before sending, so the p set
                // above is replaced by post.
                event.getRequestHeaders().put("X-Test", "post");
                return null;
            }

            @Override
            public Object onRequestBodySending(final ITransmitEvent event) throws IOException {
                // The body is written through the event's writer. The é arriving intact shows it
                // was encoded as the UTF-8 the content type names.
                event.getWriter().write("caf\u00e9");
                return null;
            }
        });
        final Recorder posted = run(post);
        assertEquals("POST|post|text/plain; charset=utf-8|caf\u00e9|true", posted.text);
        // Only a response and a completion, with no error event.
        assertEquals(Arrays.asList("response", "completion"), posted.events);
    }

    @Test
    public void filtersRunInOrderAndAResponseFilterRestartsTheConversation() throws Exception {
        // Counts hits to the server. The count leads each reply, so a filter can tell the first
        // answer from the second.
        final AtomicInteger requests = new AtomicInteger();
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                respond(exchange, 200, "text/plain; charset=utf-8",
                        (requests.incrementAndGet() + ":" + exchange.getRequestHeaders().getFirst("X-Order")).getBytes("UTF-8"));
            }
        });
        final List<String> calls = new CopyOnWriteArrayList<String>();
        final HttpConversationManager manager = manager();
        // Filters a and b are added in this order, and each appends its name to X-Order, so the
        // first request arrives with ab.
        for (final String name : new String[] {"a", "b"}) {
            manager.addFilter(new IRequestFilter() {
                @Override
                public Object filter(final ISendEvent event, final IRequestFilterChain chain) {
                    calls.add("req-" + name);
                    final String before = event.getRequestHeaders().get("X-Order");
                    event.getRequestHeaders().put("X-Order", before == null ? name : before + name);
                    return chain.filter();
                }

                @Override
                public Object getDescriptor() {
                    return name;
                }
            });
        }
        // Restarts when the body starts with 1:, which happens only for the first answer.
        // RESTART_SIGNAL is inherited by the anonymous filter.
        manager.addFilter(new IResponseFilter() {
            @Override
            public Object filter(final IReceiveEvent event, final IResponseFilterChain chain) throws IOException {
                // reads the whole body; the next filter still reads it from the start
                final String body = IReceiveEvent.Util.getResponseBody(event.getReader());
                calls.add("resp-1:" + body);
                return body.startsWith("1:") ? RESTART_SIGNAL : chain.filter();
            }

            @Override
            public Object getDescriptor() {
                return "restarting";
            }
        });
        manager.addFilter(new IResponseFilter() {
            @Override
            public Object filter(final IReceiveEvent event, final IResponseFilterChain chain) throws IOException {
                calls.add("resp-2:" + IReceiveEvent.Util.getResponseBody(event.getReader()));
                return chain.filter();
            }

            @Override
            public Object getDescriptor() {
                return "second";
            }
        });

        // Both request filters run, and the restarting filter sees 1:ab and restarts. The request
        // filters then append to the headers already set, giving abab. The answer 2:abab passes
        // the first response filter and reaches the second, which still reads the full body.
        final Recorder recorder = run(manager.create(url(server, "/")));
        assertEquals(Arrays.asList("req-a", "req-b", "resp-1:1:ab", "req-a", "req-b", "resp-1:2:abab",
                "resp-2:2:abab"), calls);
        assertEquals("2:abab", recorder.text);

        // a filter that always restarts ends the conversation once the restarts are used up
        final HttpConversationManager always = manager();
        // One restart is allowed. The first answer restarts, the second would need another
        // restart, so the server is hit twice and the flow ends with maxRestarts, then completion.
        always.setDefaultMaximumRestarts(1).addFilter(new IResponseFilter() {
            @Override
            public Object filter(final IReceiveEvent event, final IResponseFilterChain chain) {
                return RESTART_SIGNAL;
            }

            @Override
            public Object getDescriptor() {
                return "always";
            }
        });
        // Reset, so the count covers only the limited conversation.
        requests.set(0);
        final Recorder limited = run(always.create(url(server, "/")));
        assertEquals(2, requests.get());
        assertEquals(Arrays.asList("maxRestarts", "completion"), limited.events);
    }

    @Test
    public void redirectsAreFollowedWithinTheWhitelist() throws Exception {
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                final String path = exchange.getRequestURI().getPath();
                if (path.equals("/old")) {
                    // A relative Location, resolved against the server, falls under the
                    // whitelisted /new prefix.
                    exchange.getResponseHeaders().set("Location", "/new/place");
                    respond(exchange, 302, null, new byte[0]);
                } else if (path.equals("/away")) {
                    // An absolute target on another port is outside the whitelist, so the redirect
                    // is refused with InvalidRedirectUrlException.
                    exchange.getResponseHeaders().set("Location", "http://127.0.0.1:1/elsewhere");
                    respond(exchange, 301, null, new byte[0]);
                } else {
                    respond(exchange, 200, "text/plain; charset=utf-8", ("at " + path).getBytes("UTF-8"));
                }
            }
        });
        final HttpConversationManager manager = manager();
        // The whitelist holds the external form of the server's /new URL; only redirects beneath
        // it are followed here.
        manager.setRedirectWhitelist(new RedirectWhitelist(url(server, "/new").toExternalForm()));

        final Recorder moved = run(manager.create(url(server, "/old")));
        assertEquals(200, moved.status);
        assertEquals("at /new/place", moved.text);

        final Recorder rejected = run(manager.create(url(server, "/away")));
        assertTrue(rejected.error instanceof InvalidRedirectUrlException);
        assertEquals(Arrays.asList("error", "completion"), rejected.events);
    }

    @Test
    public void cancelStopsTheConversationBeforeTheResponseIsDelivered() throws Exception {
        // requestArrived tells the test that the server holds the request. release lets the
        // handler answer only after cancel has been called.
        final CountDownLatch requestArrived = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                requestArrived.countDown();
                try {
                    // The wait is bounded so the handler thread cannot hang past the test if
                    // release never comes.
                    release.await(10, TimeUnit.SECONDS);
                } catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                respond(exchange, 200, "text/plain", "late".getBytes("UTF-8"));
            }
        });
        final IHttpConversation conversation = manager().create(url(server, "/slow"));
        final Recorder recorder = new Recorder();
        conversation.setFlowListener(recorder).setResponseListener(recorder);
        conversation.start();
        // Cancelling only after the request reached the server tests cancellation while the
        // response is still pending.
        assertTrue(requestArrived.await(10, TimeUnit.SECONDS));
        conversation.cancel();
        // The late answer is released after cancel, so the recorder gets an external event and
        // completion but no response.
        release.countDown();
        recorder.await();
        assertEquals(Arrays.asList("external", "completion"), recorder.events);
    }

    @Test
    public void errorPathsReachTheFlowListener() throws Exception {
        // connection refused: a port that was just free
        final ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        final int freePort = socket.getLocalPort();
        // Closed at once, so nothing listens on the port and the connection is refused.
        socket.close();
        final HttpConversationManager manager = manager();
        final Recorder refused = run(manager.create(new java.net.URL("http://127.0.0.1:" + freePort + "/")));
        assertTrue(refused.error instanceof ConnectException);
        assertEquals(Arrays.asList("error", "completion"), refused.events);

        // content types: binary has no reader, JSON without charset is detected as text
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                final boolean json = exchange.getRequestURI().getPath().endsWith("json");
                respond(exchange, 200, json ? "application/json" : "application/octet-stream",
                        (json ? "{\"a\":\"\u00e9\"}" : "\u00e9").getBytes("UTF-8"));
            }
        });
        final Recorder binary = run(manager.create(url(server, "/bin")));
        // An application/octet-stream response gives the listener no reader and leaves the text
        // null.
        assertFalse(binary.hadReader);
        assertNull(binary.text);
        final Recorder json = run(manager.create(url(server, "/json")));
        // Without a charset parameter the JSON body is still decoded, so the é comes through
        // intact.
        assertEquals("{\"a\":\"\u00e9\"}", json.text);

        // a listener that refuses an unreadable body ends with a communication error
        final IHttpConversation unreadable = manager.create(url(server, "/bin"));
        // Reads the raw bytes from the stream, checks they are the UTF-8 é, then throws. The
        // thrown IOException becomes the recorded error.
        final Recorder failed = new Recorder() {
            @Override
            public void onResponseReceived(final IReceiveEvent event) throws IOException {
                assertArrayEquals("\u00e9".getBytes("UTF-8"), readAll(event.getStream()));
                throw new IOException("Response received is not textual.");
            }
        };
        unreadable.setFlowListener(failed).setResponseListener(failed);
        unreadable.start();
        failed.await();
        assertEquals("Response received is not textual.", failed.error.getMessage());
    }
}
