/*
 * Volley request whose result is the response body bytes, passed as they are to the listener given
 * at construction. Both constructors go through the first one, so caching is off for every
 * instance, and a request built from a URL alone uses GET.
 */
package com.drabenor.app.asynctasks;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.InputStream;

/**
 * InputStreamRequest : To represent object to hold request response's input stream and listener
 * 
 */
public class InputStreamRequest extends Request<byte[]> {

	private final Response.Listener<byte[]> mListener;

	public InputStreamRequest(int method, String mUrl, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		super(method, mUrl, errorListener);
		setShouldCache(false);
		mListener = listener;
	}

	public InputStreamRequest(String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		if (response instanceof InputStreamNetworkResponse) {
			InputStream mDataStream = ((InputStreamNetworkResponse) response).ins;
		}
		// The body bytes come from response.data whatever the response type; parseCacheHeaders
		// builds the cache entry from the response headers.
		return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
	}
}
