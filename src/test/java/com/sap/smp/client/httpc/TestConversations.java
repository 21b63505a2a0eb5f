/*
 * Shared helpers for conversation tests. server() starts a JDK HttpServer on loopback, and url()
 * builds a request URL from the port the server was actually given. readAll drains a request body,
 * and respond writes a status, an optional content type and a body in one call. Recorder is passed
 * to a conversation as both its flow and its response listener. It appends a tag for each callback
 * to a thread-safe list and releases await() from onCompletion, so a test calls await() before
 * reading fields that the conversation's thread wrote.
 */
package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test support: a local HTTP server on 127.0.0.1 and a listener that records how a conversation ends. */
public final class TestConversations {

    private TestConversations() {
    }

    /** Starts a server on 127.0.0.1 with an ephemeral port; stop it with {@code stop(0)}. */
    public static HttpServer server(final String path, final HttpHandler handler) throws IOException {
        // Port 0 lets the OS pick a free port, so concurrent runs don't collide; a backlog of 0
        // means the system default.
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    public static URL url(final HttpServer server, final String path) throws IOException {
        return new URL("http://127.0.0.1:" + server.getAddress().getPort() + path);
    }

    public static byte[] readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        // The loop ends at the -1 end-of-stream marker; a blocking read into a non-empty buffer
        // returns at least one byte otherwise.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void respond(final HttpExchange exchange, final int status, final String contentType,
            final byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        // For HttpExchange, length -1 means no body while 0 would mean chunked, so an empty body
        // must be declared as -1; otherwise the exact length is sent.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        final OutputStream out = exchange.getResponseBody();
        out.write(body);
        // Closing the body stream completes the exchange; without it the client keeps waiting for
        // data.
        out.close();
    }

    /** Records the flow callbacks ("error", "external", ...), the response and its text. */
    public static class Recorder implements IConversationFlowListener, IResponseListener {
        /**
         * Copy-on-write because callbacks append on the conversation's thread while the test
         * thread reads after await.
         */
        public final List<String> events = new CopyOnWriteArrayList<String>();
        public volatile IOException error;
        public volatile Object result;
        public volatile int status;
        public volatile String text;
        public volatile boolean hadReader;
        /**
         * Only onCompletion counts this down, so a flow that never reaches that callback makes
         * await fail after its 10-second limit.
         */
        private final CountDownLatch completed = new CountDownLatch(1);

        public void await() throws InterruptedException {
            if (!completed.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("conversation did not complete");
            }
        }

        @Override
        public void onResponseReceived(final IReceiveEvent event) throws IOException {
            events.add("response");
            status = event.getResponseStatusCode();
            // Without a reader, text is left null rather than empty, so a test can tell "no body"
            // from "empty body".
            hadReader = event.getReader() != null;
            text = hadReader ? IReceiveEvent.Util.getResponseBody(event.getReader()) : null;
        }

        @Override
        public void onCancellationByRequestFilter(final ICancellationEvent event) {
            events.add("requestFilter");
            // The cancellation callbacks for request filter, request listener and response filter
            // keep the result carried by the event, so a test can check what the cancelling party
            // returned.
            result = event.getResult();
        }

        @Override
        public void onCancellationByRequestListener(final ICancellationEvent event) {
            events.add("requestListener");
            result = event.getResult();
        }

        @Override
        public void onCancellationByResponseFilter(final ICancellationEvent event) {
            events.add("responseFilter");
            result = event.getResult();
        }

        @Override
        public void onCommunicationError(final IOException e) {
            events.add("error");
            error = e;
        }

        @Override
        public void onCompletion() {
            events.add("completion");
            completed.countDown();
        }

        @Override
        public void onExternalCancellation(final ICancellationEvent event) {
            // External cancellation and the restart limit are only tagged; their events are not
            // kept.
            events.add("external");
        }

        @Override
        public void onMaximumRestartsReached(final ICancellationEvent event) {
            events.add("maxRestarts");
        }
    }
}
