package com.sap.smp.client.httpc.authflows;

import android.util.Base64;

import com.sap.smp.client.httpc.authflows.observers.IBasicAuthCredentialsObserver;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;
import com.sap.smp.client.httpc.filters.IResponseFilter;
import com.sap.smp.client.httpc.filters.IResponseFilterChain;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * The Basic authentication flow, as request and response filter.
 * 
 * <p>Before the first request of a conversation the providers are asked for credentials up front.
 * A response with status 401 and a Basic challenge makes the providers be asked for the challenge;
 * with a token the conversation restarts and sends it. A request carries the Authorization header
 * whenever the conversation has a token. When a response to such a request is not an error, the
 * {@link IBasicAuthCredentialsObserver}s learn the credentials.</p>
 * 
 * <p>Providers are asked in order; the first non-{@code null} answer counts. An answer that is not
 * a {@link UsernamePasswordToken} cancels the conversation with that answer as the result.</p>
 */
final class BasicAuthFilter implements IRequestFilter, IResponseFilter {

    private static final String STATE_KEY = BasicAuthFilter.class.getSimpleName();
    private static final String TOKEN = "token";
    private static final String SENT_TOKEN = "sentToken";
    private static final String UPFRONT_ASKED = "upfrontAsked";

    private final List<UsernamePasswordProvider> providers;

    BasicAuthFilter(final List<UsernamePasswordProvider> providers) {
        this.providers = providers;
    }

    @Override
    public Object filter(final ISendEvent event, final IRequestFilterChain chain) {
        final Map<String, Object> state = event.getConversationContext().getStateMap(STATE_KEY, true);
        if (!state.containsKey(TOKEN) && !state.containsKey(UPFRONT_ASKED)) {
            state.put(UPFRONT_ASKED, Boolean.TRUE);
            Object answer = null;
            for (final UsernamePasswordProvider provider : this.providers) {
                answer = provider.onCredentialsNeededUpfront(event);
                if (answer != null) {
                    break;
                }
            }
            if (answer instanceof UsernamePasswordToken) {
                state.put(TOKEN, answer);
            } else if (answer != null) {
                return answer;
            }
        }
        final UsernamePasswordToken token = (UsernamePasswordToken) state.get(TOKEN);
        if (token != null) {
            final byte[] credentials =
                    (token.getUsername() + ":" + token.getPassword()).getBytes(Charset.forName("UTF-8"));
            event.getRequestHeaders().put("Authorization",
                    "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP));
            state.put(SENT_TOKEN, token);
        } else {
            state.remove(SENT_TOKEN);
        }
        return chain.filter();
    }

    @Override
    public Object filter(final IReceiveEvent event, final IResponseFilterChain chain) throws IOException {
        final Map<String, Object> state = event.getConversationContext().getStateMap(STATE_KEY, true);
        if (event.getResponseStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED && hasBasicChallenge(event)) {
            Object answer = null;
            for (final UsernamePasswordProvider provider : this.providers) {
                answer = provider.onCredentialsNeededForChallenge(event);
                if (answer != null) {
                    break;
                }
            }
            if (answer instanceof UsernamePasswordToken) {
                state.put(TOKEN, answer);
                return RESTART_SIGNAL;
            } else if (answer != null) {
                return answer;
            }
        } else if (event.getResponseStatusCode() < 400) {
            final UsernamePasswordToken sent = (UsernamePasswordToken) state.get(SENT_TOKEN);
            if (sent != null) {
                notifyObservers(event, sent);
            }
        }
        return chain.filter();
    }

    private static boolean hasBasicChallenge(final IReceiveEvent event) {
        final List<String> challenges = event.getResponseHeaders().get("WWW-Authenticate");
        if (challenges != null) {
            for (final String challenge : challenges) {
                if (challenge != null && challenge.trim().toLowerCase().startsWith("basic")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void notifyObservers(final IReceiveEvent event, final UsernamePasswordToken token) {
        for (final IBasicAuthCredentialsObserver observer
                : event.getObserversByType(IBasicAuthCredentialsObserver.class)) {
            observer.observeCredentials(token.getUsername(), token.getPassword(), event.getResponseURL(), token);
        }
    }

    @Override
    public Object getDescriptor() {
        return FilterDescriptors.BASIC_AUTH;
    }
}
