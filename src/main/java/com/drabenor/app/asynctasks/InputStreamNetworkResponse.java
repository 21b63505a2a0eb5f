/*
 * Volley network response that also carries an InputStream: each constructor passes the status,
 * body, headers and not-modified flag it was given to NetworkResponse, and keeps the stream in the
 * public ins field.
 */
package com.drabenor.app.asynctasks;

import com.android.volley.NetworkResponse;

import java.io.InputStream;
import java.util.Map;

/**
 * InputStreamNetworkResponse : To represent object to hold network response's input stream
 * 
 */
public class InputStreamNetworkResponse extends NetworkResponse {

	public final InputStream ins;

	public InputStreamNetworkResponse(int statusCode, byte[] data, InputStream input, Map<String, String> headers,
			boolean notModified) {
		super(statusCode, data, headers, notModified);
		ins = input;
	}

	/**
	 * Status, headers and the not-modified flag take the superclass defaults.
	 */
	public InputStreamNetworkResponse(byte[] data, InputStream input) {
		super(data);
		ins = input;
	}

	public InputStreamNetworkResponse(byte[] data, InputStream input, Map<String, String> headers) {
		super(data, headers);
		ins = input;
	}

}
