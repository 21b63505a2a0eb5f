/*
 * Acts as an HTTP response filter: it logs every response at INFO through the Supportability
 * client logger for OnlineODataStore. It then takes the first X-CSRF-Token header value, if
 * present and not null, and hands it to the AuthFilter's onCsrfToken. Finally it returns
 * chain.filter() so the response goes on down the chain. Only one instance exists, made on the
 * first getInstance call.
 */
package com.brivatec.mtravel.listener;

import android.content.Context;

import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.filters.IResponseFilter;
import com.sap.smp.client.httpc.filters.IResponseFilterChain;
import com.sap.smp.client.httpc.utils.SAPLoggerUtils;
import com.sap.smp.client.odata.online.OnlineODataStore;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.Supportability;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CsrfTokenFilter implements IResponseFilter {

    private Context context;

    private AuthFilter tokenCallback;

    private static CsrfTokenFilter instance;


    private CsrfTokenFilter(Context context, AuthFilter authFilter) {
        this.context = context;
        this.tokenCallback = authFilter;
    }

    /**
     * The context and callback of the first call are kept, and the arguments of later calls are
     * ignored. There is no locking around the creation.
     */
    public static CsrfTokenFilter getInstance(Context context, AuthFilter tokenCallback) {
        if(instance==null) {
            instance=new CsrfTokenFilter(context, tokenCallback);
        }
        return instance;
    }

    @Override public Object filter(IReceiveEvent receiveEvent, IResponseFilterChain chain) throws IOException {

        // always log the received response

        SAPLoggerUtils.logResponseDetails(receiveEvent,
                Supportability.getInstance().getClientLogger(context,
                        OnlineODataStore.class.getCanonicalName()),
                ClientLogLevel.INFO, true, true);


        // Get the X-CSRF-Token if it's in the response headers
        Map<String, List<String>> headers = receiveEvent.getResponseHeaders();
        List<String> val = headers.get("X-CSRF-Token");
        if (val != null) {
            // Only the first value of the header is used.
            String token = val.get(0);
            if (token != null) {
                // Pass the token on to the listener

                tokenCallback.onCsrfToken(token);
            }
        }
        // Returning the chain's result lets the remaining filters process the response after the
        // token is read.
        return chain.filter();
    }

    @Override public Object getDescriptor() {
        // return a unique description identifying this filter
        return "XCSRFTokenResponseFilter";
    }
}
