package com.sap.smd.e2e.trace.bustrans;

/**
 * A traced request as the trace controller reads it.
 */
public interface IRequest {

	/**
	 * The request line, e.g. "GET /path HTTP/1.1".
	 */
	String getContent();

	/**
	 * The request headers, each as "Name: value\r\n".
	 */
	String getHeaders();

	long getSentBytes();
}
