/*
 * Holds request settings in plain fields that RequestManager reads when the request is sent.
 * Nothing is checked here, so a bad URL or method code fails only on the worker thread and reaches
 * the listener.
 */
package com.sap.mobile.lib.request;

import java.util.HashMap;
import java.util.Map;

/**
 * Default {@link IRequest}: a GET without body, headers or listener until set.
 */
public class BaseRequest implements IRequest {

	private String url;
	/**
	 * Code 1 of IRequest, so a request given only a URL is a GET.
	 */
	private int method = REQUEST_METHOD_GET;
	private byte[] data;
	/**
	 * Starts as an empty map, and setHeaders never stores null, so getHeaders never returns null
	 * and callers can add to it directly.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private INetListener listener;
	private boolean usingCookies;
	private boolean coreServiceRequest;
	private boolean deltaHandlingDisabled;

	@Override
	public void setRequestUrl(String url) {
		this.url = url;
	}

	@Override
	public String getRequestUrl() {
		return url;
	}

	@Override
	public void setRequestMethod(int method) {
		this.method = method;
	}

	@Override
	public int getRequestMethod() {
		return method;
	}

	@Override
	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public byte[] getData() {
		return data;
	}

	@Override
	public void setHeaders(Map<String, String> headers) {
		// A non-null map is kept as given, so the caller's later changes show in the request.
		this.headers = headers != null ? headers : new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void setListener(INetListener listener) {
		this.listener = listener;
	}

	@Override
	public INetListener getListener() {
		return listener;
	}

	@Override
	public void useCookies() {
		usingCookies = true;
	}

	@Override
	public boolean isUsingCookies() {
		return usingCookies;
	}

	@Override
	public void setCoreServiceRequest(boolean coreServiceRequest) {
		this.coreServiceRequest = coreServiceRequest;
	}

	@Override
	public boolean isCoreServiceRequest() {
		return coreServiceRequest;
	}

	/**
	 * Marks that the response is not to be read as a delta of an earlier one.
	 */
	public void disableDeltaHandling(boolean disable) {
		deltaHandlingDisabled = disable;
	}
}
