/*
 * Sends requests through RequestManager to a JDK HTTP server on a free local port and checks what
 * reaches the server and what reaches each request's listener. For every exchange the handler
 * queues the method, the Authorization, X-Test, X-HTTP-Method and Cookie headers, and the body. It
 * answers 404 with "gone" for /missing, and 201 with "created" and a Set-Cookie for any other
 * path. Listener calls arrive on another thread, so they go into a second queue that the test
 * reads with a timeout. Routes are cleared before each test because RouteManager keeps them
 * through static methods, beyond a single test.
 */
package com.sap.mobile.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class RequestManagerTest {

    private HttpServer server;
    private String base;
    /**
     * Bounded blocking queues pass records from the server and listener threads to the test
     * thread. add throws if more than ten records pile up untaken.
     */
    private final BlockingQueue<String> seen = new ArrayBlockingQueue<String>(10);
    private final BlockingQueue<Object[]> outcomes = new ArrayBlockingQueue<Object[]>(10);

    @Before
    public void start() throws Exception {
        // cookies the stack sends are its own, not those a process-wide handler kept from other tests
        java.net.CookieHandler.setDefault(null);
        // Port 0 lets the system choose a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange ex) -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            seen.add(ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Authorization") + "|"
                    + ex.getRequestHeaders().getFirst("X-Test") + "|" + ex.getRequestHeaders().getFirst("X-HTTP-Method") + "|"
                    + ex.getRequestHeaders().getFirst("Cookie") + "|" + body.toString("UTF-8"));
            // Only /missing gets no cookie, so a Cookie header on the later request can only come
            // from an earlier response.
            boolean missing = ex.getRequestURI().getPath().equals("/missing");
            if (!missing) {
                ex.getResponseHeaders().add("Set-Cookie", "X-SMP-APPCID=conn1; Path=/");
            }
            byte[] reply = (missing ? "gone" : "created").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(missing ? 404 : 201, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        RouteManager.getAllRoutes().clear();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Builds a request for base plus path, with the given numeric method code and body, and always
     * adds X-Test: yes. Its listener queues either success or error, with the response and, for an
     * error, the exception from the request state element.
     */
    private IRequest request(String path, int method, byte[] data) {
        IRequest request = new BaseRequest();
        request.setRequestUrl(base + path);
        request.setRequestMethod(method);
        request.setData(data);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Test", "yes");
        request.setHeaders(headers);
        request.setListener(new INetListener() {
            public void onSuccess(IRequest r, IResponse response) {
                outcomes.add(new Object[] {"success", response, null});
            }

            public void onError(IRequest r, IResponse response, IRequestStateElement rse) {
                outcomes.add(new Object[] {"error", response, rse.getException()});
            }
        });
        return request;
    }

    private Object[] outcome() throws InterruptedException {
        // Waits up to ten seconds; null means neither listener method was called.
        Object[] o = outcomes.poll(10, TimeUnit.SECONDS);
        assertNotNull("no listener call", o);
        return o;
    }

    @Test
    public void requestWithCredentialsBodyAndCookies() throws Exception {
        IConnectivityParameters params = new ConnectivityParameters();
        params.setUserName("user");
        params.setUserPassword("secret");
        RequestManager manager = new RequestManager(null, null, params, 1);

        // Method code 2 is sent as POST, with the Basic header built from the user name and
        // password in the parameters. No cookie is sent yet.
        manager.makeRequest(request("/Connections", 2, "<entry/>".getBytes(StandardCharsets.UTF_8)));
        Object[] first = outcome();
        assertEquals("success", first[0]);
        IResponse response = (IResponse) first[1];
        assertEquals(201, response.getStatusLine().getStatusCode());
        assertEquals("created", EntityUtils.toString(response.getEntity()));
        // The fields are method, Authorization, X-Test, X-HTTP-Method, Cookie and body. Each
        // literal null stands for a header that was not sent.
        assertEquals("POST|Basic dXNlcjpzZWNyZXQ=|yes|null|null|<entry/>", seen.take());
        // The cookie from the response is kept on the route for this host, and is found here under
        // a different path.
        assertEquals("conn1", ((java.util.List<org.apache.http.cookie.Cookie>) RouteManager.getRoute(base + "/x").supRoute.get("Cookie")).get(0).getValue());

        // Method code 4 is sent as DELETE, and useCookies makes the stored cookie go out in the
        // Cookie header.
        IRequest withCookies = request("/missing", 4, null);
        withCookies.useCookies();
        manager.makeRequest(withCookies);
        Object[] second = outcome();
        assertEquals("error", second[0]);
        assertEquals(404, ((IResponse) second[1]).getStatusLine().getStatusCode());
        // A 404 reaches onError with the response but no exception.
        assertNull(second[2]);
        assertEquals("DELETE|Basic dXNlcjpzZWNyZXQ=|yes|null|X-SMP-APPCID=conn1|", seen.take());

        // Method code 5 is sent as POST, with MERGE carried in the X-HTTP-Method header.
        manager.makeRequest(request("/Connections('conn1')", 5, "{}".getBytes(StandardCharsets.UTF_8)));
        assertEquals("success", outcome()[0]);
        assertEquals("POST|Basic dXNlcjpzZWNyZXQ=|yes|MERGE|null|{}", seen.take());
    }

    @Test
    public void failureWithoutResponseReachesOnError() throws Exception {
        int closed;
        // Binds a socket and closes it at once to get a local port where nothing listens.
        // try-with-resources closes it before the request is made.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        RequestManager manager = new RequestManager(null, null, new ConnectivityParameters(), 1);
        IRequest request = request("", 1, null);
        request.setRequestUrl("http://127.0.0.1:" + closed + "/");
        manager.makeRequest(request);
        Object[] o = outcome();
        assertEquals("error", o[0]);
        // With no connection there is no response, only the exception from the request state
        // element.
        assertNull(o[1]);
        assertNotNull(o[2]);
    }
}
