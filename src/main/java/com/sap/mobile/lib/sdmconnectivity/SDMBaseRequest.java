/*
 * Holds the fields of a request as plain mutable state. SDMRequestManager.makeRequest reads them
 * through the getters and copies them into a BaseRequest before sending.
 */
package com.sap.mobile.lib.sdmconnectivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Default {@link ISDMRequest}: a GET without body, headers or listener until set.
 */
public class SDMBaseRequest implements ISDMRequest {

	private String url;
	private int method = 1;
	private byte[] data;
	/**
	 * Starts as an empty map, so getHeaders can be used before any setHeaders call.
	 */
	private Map<String, String> headers = new HashMap<String, String>();
	private ISDMNetListener listener;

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
		// A null argument becomes a fresh empty map, which keeps getHeaders non-null. A non-null
		// map is kept as given, so later changes by the caller show through.
		this.headers = headers != null ? headers : new HashMap<String, String>();
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public void setListener(ISDMNetListener listener) {
		this.listener = listener;
	}

	@Override
	public ISDMNetListener getListener() {
		return listener;
	}
}
