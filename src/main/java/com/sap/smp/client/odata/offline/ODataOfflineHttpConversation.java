package com.sap.smp.client.odata.offline;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Lends the application's HTTP conversation setup to the store's native layer, which does its
 * own networking: one conversation to the authentication URL runs through the manager's filters
 * (authentication, tokens, cookies), and the headers they put on the request are handed to the
 * store as stream parameters ("custom_header=Name:value;" each).
 */
class ODataOfflineHttpConversation {

    /** How long one authentication conversation may take. */
    private static final long TIMEOUT_SECONDS = 30;

    private HttpConversationManager manager;

    ODataOfflineHttpConversation(HttpConversationManager manager) {
        this.manager = manager;
    }

    /**
     * Runs a conversation to authURL and returns the headers its request went out with, or ""
     * when there is no manager or nothing could be sent.
     */
    String getAuthStreamParams(String authURL) {
        HttpConversationManager m = manager;
        if (m == null) {
            return "";
        }
        final Map<String, String> sent = new LinkedHashMap<String, String>();
        final CountDownLatch done = new CountDownLatch(1);
        // Added last on a copy, so it sees what every filter of the application's manager added.
        HttpConversationManager copy = m.copy().addFilter(new IRequestFilter() {
            @Override
            public Object filter(ISendEvent event, IRequestFilterChain chain) {
                synchronized (sent) {
                    sent.clear();
                    sent.putAll(event.getRequestHeaders());
                }
                return chain.filter();
            }

            @Override
            public Object getDescriptor() {
                return ODataOfflineHttpConversation.class;
            }
        });
        IHttpConversation conversation;
        try {
            conversation = copy.create(new URL(authURL));
        } catch (MalformedURLException e) {
            ODataOfflineLogger.log(2, e.toString());
            return "";
        }
        conversation.setResponseListener(new IResponseListener() {
            @Override
            public void onResponseReceived(IReceiveEvent event) throws IOException {
                // Only the request matters here.
            }
        });
        conversation.setFlowListener(new IConversationFlowListener() {
            @Override
            public void onCancellationByRequestFilter(ICancellationEvent event) {
                done.countDown();
            }

            @Override
            public void onCancellationByRequestListener(ICancellationEvent event) {
                done.countDown();
            }

            @Override
            public void onCancellationByResponseFilter(ICancellationEvent event) {
                done.countDown();
            }

            @Override
            public void onCommunicationError(IOException error) {
                done.countDown();
            }

            @Override
            public void onCompletion() {
                done.countDown();
            }

            @Override
            public void onExternalCancellation(ICancellationEvent event) {
                done.countDown();
            }

            @Override
            public void onMaximumRestartsReached(ICancellationEvent event) {
                done.countDown();
            }
        });
        conversation.start();
        try {
            done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        StringBuilder params = new StringBuilder();
        synchronized (sent) {
            for (Map.Entry<String, String> header : sent.entrySet()) {
                params.append("custom_header=").append(header.getKey()).append(':').append(header.getValue()).append(';');
            }
        }
        return params.toString();
    }

    void fini() {
        manager = null;
    }
}
