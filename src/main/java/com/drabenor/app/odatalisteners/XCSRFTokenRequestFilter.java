package com.drabenor.app.odatalisteners;

import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;

import java.util.Map;

/**
 * Adds to every request the registration's connection id (X-SMP-APPCID) and the X-CSRF-Token
 * header: "Fetch" on reads, so the server hands out a token, and the last token received (see
 * XCSRFTokenResponseFilter) on changing requests.
 */
public class XCSRFTokenRequestFilter implements IRequestFilter {

	private static XCSRFTokenRequestFilter instance;

	private LogonCoreContext logonContext;
	private String lastXCSRFToken;

	private XCSRFTokenRequestFilter(LogonCoreContext logonContext) {
		this.logonContext = logonContext;
	}

	/**
	 * One instance is shared, so a token fetched on one conversation is used on the next. The
	 * latest logon context given is the one whose connection id is sent.
	 */
	public static synchronized XCSRFTokenRequestFilter getInstance(LogonCoreContext logonContext) {
		if (instance == null) {
			instance = new XCSRFTokenRequestFilter(logonContext);
		} else {
			instance.logonContext = logonContext;
		}
		return instance;
	}

	public synchronized void setLastXCSRFToken(String token) {
		lastXCSRFToken = token;
	}

	@Override
	public Object filter(ISendEvent event, IRequestFilterChain chain) {
		Map<String, String> headers = event.getRequestHeaders();
		String connId = null;
		try {
			connId = logonContext != null ? logonContext.getConnId() : null;
		} catch (LogonCoreException e) {
			// not registered: the request goes without a connection id
		}
		if (connId != null && connId.length() > 0) {
			headers.put("X-SMP-APPCID", connId);
		}
		String token;
		synchronized (this) {
			token = lastXCSRFToken;
		}
		if (event.getMethod() == HttpMethod.GET || event.getMethod() == HttpMethod.HEAD || token == null) {
			headers.put("X-CSRF-Token", "Fetch");
		} else {
			headers.put("X-CSRF-Token", token);
		}
		return chain.filter();
	}

	@Override
	public Object getDescriptor() {
		return "XCSRFTokenRequestFilter";
	}
}
