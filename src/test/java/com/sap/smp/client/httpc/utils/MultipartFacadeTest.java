/*
 * Sends one $batch POST written by MultipartRequestFacade and parses the reply with
 * MultipartResponseFacade. A loopback server in between captures the request's Content-Type and
 * body and returns a canned multipart/mixed answer. The request facade is an anonymous subclass
 * driven by an iterator of part types: a simple GET, then a nested multipart holding a POST with a
 * JSON body. Its parameter and body callbacks share a counter to tell the two requests apart. The
 * test compares the exact text the facade wrote, the parts the response facade reported in order,
 * and the flow events.
 */
package com.sap.smp.client.httpc.utils;

import static com.sap.smp.client.httpc.TestConversations.readAll;
import static com.sap.smp.client.httpc.TestConversations.respond;
import static com.sap.smp.client.httpc.TestConversations.server;
import static com.sap.smp.client.httpc.TestConversations.url;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.TestConversations.Recorder;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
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
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** A multipart batch request written by MultipartRequestFacade and its answer read by MultipartResponseFacade. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultipartFacadeTest {

    /**
     * Boundary the request facade is expected to put in the Content-Type header; the expected body
     * shows the nested part using it with "1" before and "__" after.
     */
    private static final String B = "M1n7R0ncs0l74rc4Fa'ty0lM0g0770lyan47a'jEsRaj7a4K0d";

    /**
     * Outer boundary X holds a 200 JSON response and then a nested multipart with boundary Y
     * holding a 201, so the response facade must report responses from both nesting levels.
     */
    private static final String RESPONSE = "--X\r\n"
            + "Content-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n"
            + "HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"a\":1}\r\n"
            + "--X\r\nContent-Type: multipart/mixed; boundary=Y\r\n\r\n"
            + "--Y\r\nContent-Type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n"
            + "HTTP/1.1 201 Created\r\nContent-Type: application/json\r\n\r\n{\"b\":2}\r\n"
            + "--Y--\r\n\r\n--X--\r\n";

    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void batchRequestAndResponseGoThroughTheFacades() throws Exception {
        // The handler runs on the server thread and hands the header and body back through these
        // slots; they are read only after recorder.await.
        final String[] received = new String[2];
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                received[0] = exchange.getRequestHeaders().getFirst("Content-Type");
                received[1] = new String(readAll(exchange.getRequestBody()), "UTF-8");
                // Status 202 with boundary=X in the content type; RESPONSE is split on that
                // boundary.
                respond(exchange, 202, "multipart/mixed; boundary=X", RESPONSE.getBytes("UTF-8"));
            }
        });
        final URL base = url(server, "/svc/$batch");
        final IHttpConversation conversation =
                new HttpConversationManager(RuntimeEnvironment.getApplication()).create(base);
        conversation.setMethod(HttpMethod.POST);
        conversation.setRequestListener(new MultipartRequestFacade(MultipartRequestFacade.TypeSelector.HttpRequests) {
            // After the four parts are used up, nextPart returns null.
            private final Iterator<PartType> parts = Arrays.asList(PartType.SimpleRequest, PartType.StartMultipart,
                    PartType.SimpleRequest, PartType.FinishMultipart).iterator();
            // Counts calls to onSettingSimpleRequestParameters: 1 is the GET and 2 the POST;
            // onSendingBody reads the same counter, so it relies on being called after the
            // parameters of its own request.
            private int request;

            @Override
            protected PartType nextPart() {
                return parts.hasNext() ? parts.next() : null;
            }

            @Override
            protected void onSettingSimpleRequestParameters(final HttpRequestParameters parameters) {
                request++;
                parameters.method = request == 1 ? HttpMethod.GET : HttpMethod.POST;
                try {
                    // The expected body shows these absolute URLs written as request lines
                    // relative to the server root without the leading slash, e.g. "GET
                    // svc/Items?$top=1 HTTP/1.1".
                    parameters.url = new URL(base, request == 1 ? "/svc/Items?$top=1" : "/svc/Items");
                } catch (final java.net.MalformedURLException e) {
                    // The override can't declare the checked exception, so it is rethrown as an
                    // AssertionError to fail the test.
                    throw new AssertionError(e);
                }
                if (request == 2) {
                    // Only the POST gets a Content-Type, and the header then appears inside its
                    // part in the expected body.
                    parameters.headers.put("Content-Type", "application/json");
                }
            }

            @Override
            protected void onSendingBody(final ITransmitEvent event) throws IOException {
                // The GET writes no body, so its part ends after the blank line that closes its
                // headers.
                if (request == 2) {
                    event.getStream().write("{\"b\":2}".getBytes("UTF-8"));
                }
            }
        });
        final List<String> parts = new CopyOnWriteArrayList<String>();
        final Recorder recorder = new Recorder();
        conversation.setFlowListener(recorder);
        // The test expects neither "empty" nor "error": onPartReceived runs once per inner
        // response from either nesting level, then onResponseHandlingFinished reports the outer
        // status.
        conversation.setResponseListener(new MultipartResponseFacade() {
            @Override
            protected void onEmptyBody(final IReceiveEvent event) {
                parts.add("empty");
            }

            @Override
            protected void onErrorReceived(final IReceiveEvent event) {
                parts.add("error");
            }

            @Override
            protected void onPartReceived(final int statusCode, final String contentType,
                    final Map<String, List<String>> headers, final String body) {
                parts.add(statusCode + " " + contentType + " " + body);
            }

            @Override
            protected void onResponseHandlingFinished(final IReceiveEvent event) {
                parts.add("finished " + event.getResponseStatusCode());
            }
        });
        conversation.start();
        recorder.await();

        assertEquals("multipart/mixed; boundary=" + B, received[0]);
        // Expected wire text: it starts with CRLF and uses "Content-type" for part headers; each
        // part is an application/http request with a Host header; the nested part closes with its
        // own closing boundary before the outer one.
        assertEquals("\r\n--" + B + "\r\n"
                + "Content-type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n"
                + "GET svc/Items?$top=1 HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n\r\n"
                + "--" + B + "\r\nContent-type: multipart/mixed; boundary=1" + B + "__\r\n\r\n"
                + "--1" + B + "__\r\n"
                + "Content-type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n"
                + "POST svc/Items HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Type: application/json\r\n\r\n"
                + "{\"b\":2}\r\n"
                + "--1" + B + "__--\r\n"
                + "--" + B + "--\r\n", received[1]);
        assertEquals(Arrays.asList("200 application/json {\"a\":1}", "201 application/json {\"b\":2}", "finished 202"),
                parts);
        // Only "completion" means the flow saw no error and no cancellation.
        assertEquals(Arrays.asList("completion"), recorder.events);
    }
}
