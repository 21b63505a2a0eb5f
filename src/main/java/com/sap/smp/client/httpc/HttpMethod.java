package com.sap.smp.client.httpc;

/**
 * HTTP methods of a conversation. The names are the methods as sent on the wire.
 */
public enum HttpMethod {
	GET,
	HEAD,
	POST,
	PUT,
	PATCH,
	MERGE,
	DELETE;

	/**
	 * @return {@code true} for the methods whose request carries a body.
	 */
	boolean hasBody() {
		return this == POST || this == PUT || this == PATCH || this == MERGE;
	}
}
