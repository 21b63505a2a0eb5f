package com.drabenor.app.odatalisteners;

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

/**
 * Logs every response, passes any X-CSRF-Token it carries on to the XCSRFTokenRequestFilter, and
 * keeps the status of the last failed response in errorString.
 */
public class XCSRFTokenResponseFilter implements IResponseFilter {

	/** Status and URL of the last response with a status of 400 or more; null before any. */
	public static String errorString;

	private static XCSRFTokenResponseFilter instance;

	private final Context context;
	private final XCSRFTokenRequestFilter requestFilter;

	private XCSRFTokenResponseFilter(Context context, XCSRFTokenRequestFilter requestFilter) {
		this.context = context;
		this.requestFilter = requestFilter;
	}

	/**
	 * The context and request filter of the first call are kept; the request filter is itself a
	 * single shared instance.
	 */
	public static synchronized XCSRFTokenResponseFilter getInstance(Context context,
			XCSRFTokenRequestFilter requestFilter) {
		if (instance == null) {
			instance = new XCSRFTokenResponseFilter(context, requestFilter);
		}
		return instance;
	}

	@Override
	public Object filter(IReceiveEvent receiveEvent, IResponseFilterChain chain) throws IOException {
		SAPLoggerUtils.logResponseDetails(receiveEvent,
				Supportability.getInstance().getClientLogger(context, OnlineODataStore.class.getCanonicalName()),
				ClientLogLevel.INFO, true, true);
		if (receiveEvent.getResponseStatusCode() >= 400) {
			errorString = receiveEvent.getResponseStatusCode() + " " + receiveEvent.getResponseURL();
		}
		Map<String, List<String>> headers = receiveEvent.getResponseHeaders();
		for (Map.Entry<String, List<String>> header : headers.entrySet()) {
			if ("X-CSRF-Token".equalsIgnoreCase(header.getKey()) && header.getValue() != null
					&& !header.getValue().isEmpty() && header.getValue().get(0) != null) {
				requestFilter.setLastXCSRFToken(header.getValue().get(0));
			}
		}
		return chain.filter();
	}

	@Override
	public Object getDescriptor() {
		return "XCSRFTokenResponseFilter";
	}
}
