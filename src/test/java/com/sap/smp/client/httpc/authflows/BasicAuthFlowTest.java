/*
 * Tests basic authentication set up through CommonAuthFlowsConfigurator against a loopback server.
 * The server decodes each Authorization header, answers 200 only for one user/password pair and
 * otherwise sends 401 with a Basic challenge. run() builds a manager from the given provider,
 * registers a credentials observer, sends one request to /data and blocks on a Recorder until
 * completion. The first test checks that the provider is asked once up front and once for the 401,
 * that both attempts reach the server in order, and that only the accepted pair is observed. The
 * second checks that without credentials the 401 and its body reach the response listener.
 */
package com.sap.smp.client.httpc.authflows;

import static com.sap.smp.client.httpc.TestConversations.respond;
import static com.sap.smp.client.httpc.TestConversations.server;
import static com.sap.smp.client.httpc.TestConversations.url;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Base64;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.TestConversations.Recorder;
import com.sap.smp.client.httpc.authflows.observers.IBasicAuthCredentialsObserver;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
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
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Basic credentials from a UsernamePasswordProvider, up front and on a 401 challenge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicAuthFlowTest {

    /**
     * Assigned by startServer; stopServer calls stop on it after every test, so each test must
     * call startServer first.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Accepts only user "ann" with password "right"; records every Authorization header. */
    private final List<String> authorizations = new CopyOnWriteArrayList<String>();

    private void startServer() throws IOException {
        server = server("/", new HttpHandler() {
            @Override
            public void handle(final HttpExchange exchange) throws IOException {
                final String auth = exchange.getRequestHeaders().getFirst("Authorization");
                // Drops the "Basic " prefix and Base64-decodes the rest, so the list holds
                // readable "user:password" text; a request without the header is recorded as
                // "none".
                authorizations.add(auth == null ? "none"
                        : new String(Base64.decode(auth.substring("Basic ".length()), Base64.NO_WRAP), "UTF-8"));
                // Compares the entry just added, i.e. the credentials of the request being
                // handled.
                if ("ann:right".equals(authorizations.get(authorizations.size() - 1))) {
                    respond(exchange, 200, "text/plain; charset=utf-8", "welcome".getBytes("UTF-8"));
                } else {
                    // The 401 carries a Basic challenge for the auth flow to answer.
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"test\"");
                    respond(exchange, 401, "text/plain; charset=utf-8", "who?".getBytes("UTF-8"));
                }
            }
        });
    }

    private Recorder run(final UsernamePasswordProvider provider, final List<String> observed) throws Exception {
        // configure is applied to a new manager, and the manager it returns is the one used for
        // the conversation.
        final HttpConversationManager manager = new CommonAuthFlowsConfigurator(RuntimeEnvironment.getApplication())
                .supportBasicAuthUsing(provider)
                .configure(new HttpConversationManager(RuntimeEnvironment.getApplication()));
        // The first test expects a single entry, for the pair that got the 200, so no observation
        // is made for the rejected up-front pair.
        manager.addObserver(new IBasicAuthCredentialsObserver() {
            @Override
            public void observeCredentials(final String username, final String password, final URL authUrl,
                    final UsernamePasswordToken token) {
                observed.add(username + ":" + password + "@" + authUrl.getPath());
            }
        });
        final IHttpConversation conversation = manager.create(url(server, "/data"));
        final Recorder recorder = new Recorder();
        // One Recorder serves as both listeners, so status, text and the completion signal land in
        // one object.
        conversation.setFlowListener(recorder).setResponseListener(recorder);
        conversation.start();
        recorder.await();
        return recorder;
    }

    @Test
    public void credentialsAreAskedUpFrontAndAgainOnAChallenge() throws Exception {
        startServer();
        final List<String> asked = new CopyOnWriteArrayList<String>();
        final List<String> observed = new CopyOnWriteArrayList<String>();
        final Recorder recorder = run(new UsernamePasswordProvider() {
            @Override
            public Object onCredentialsNeededUpfront(final ISendEvent sendEvent) {
                asked.add("upfront");
                return new UsernamePasswordToken("ann", "wrong");
            }

            @Override
            public Object onCredentialsNeededForChallenge(final IReceiveEvent receiveEvent) {
                asked.add("challenge " + receiveEvent.getResponseStatusCode());
                return new UsernamePasswordToken("ann", "right");
            }
        }, observed);

        // Trace: the up-front token with the wrong password is sent and rejected with 401; the
        // challenge callback then gets status 401 and returns the right pair; the retried request
        // gets 200 and "welcome".
        assertEquals(Arrays.asList("upfront", "challenge 401"), asked);
        assertEquals(Arrays.asList("ann:wrong", "ann:right"), authorizations);
        assertEquals("welcome", recorder.text);
        assertEquals(Arrays.asList("ann:right@/data"), observed);
    }

    @Test
    public void withoutCredentialsTheChallengeReachesTheListener() throws Exception {
        startServer();
        final Recorder recorder = run(new UsernamePasswordProvider() {
            @Override
            public Object onCredentialsNeededUpfront(final ISendEvent sendEvent) {
                // A null up-front answer sends the request with no Authorization header, which the
                // server records as "none".
                return null;
            }

            @Override
            public Object onCredentialsNeededForChallenge(final IReceiveEvent receiveEvent) {
                // A null answer to the challenge means no retry: one request reaches the server,
                // and the 401 with body "who?" is delivered to the response listener.
                return null;
            }
        }, new CopyOnWriteArrayList<String>());

        assertEquals(Arrays.asList("none"), authorizations);
        assertEquals(401, recorder.status);
        assertEquals("who?", recorder.text);
    }
}
