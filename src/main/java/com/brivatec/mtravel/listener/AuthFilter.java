package com.brivatec.mtravel.listener;

import android.util.Base64;

import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;

import java.util.Map;

/**
 * Adds the backend user's Basic credentials and the X-CSRF-Token to every request. Until the
 * server has sent a token (passed on by CsrfTokenFilter), the request asks for one with "Fetch".
 */
public class AuthFilter implements IRequestFilter {

    private static AuthFilter instance;
    private final LogonCoreContext logonContext;
    private String csrfToken;

    private AuthFilter(LogonCoreContext logonContext) {
        this.logonContext = logonContext;
    }

    /** The logon context of the first call is kept; later arguments are ignored. */
    public static synchronized AuthFilter getInstance(LogonCoreContext logonContext) {
        if (instance == null) {
            instance = new AuthFilter(logonContext);
        }
        return instance;
    }

    public synchronized void onCsrfToken(String token) {
        csrfToken = token;
    }

    @Override
    public Object filter(ISendEvent event, IRequestFilterChain chain) {
        Map<String, String> headers = event.getRequestHeaders();
        try {
            String user = logonContext.getBackendUser();
            if (user != null && !headers.containsKey("Authorization")) {
                String password = logonContext.getBackendPassword();
                String credentials = user + ":" + (password == null ? "" : password);
                headers.put("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
            }
        } catch (LogonCoreException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            headers.put("X-CSRF-Token", csrfToken == null ? "Fetch" : csrfToken);
        }
        return chain.filter();
    }

    @Override
    public Object getDescriptor() {
        return "AuthFilter";
    }
}
