package com.sap.smd.e2e.trace.bustrans;

/**
 * The response to a traced request as the trace controller reads it.
 */
public interface IResponse {

	int getResponseCode();

	/**
	 * The response headers, each as "Name: value\r\n".
	 */
	String getHeaders();

	long getReceivedBytes();
}
