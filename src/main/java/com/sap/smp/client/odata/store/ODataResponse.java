package com.sap.smp.client.odata.store;

import java.util.List;
import java.util.Map;

/**
 * The response to a request: a single response or a batch response.
 */
public interface ODataResponse {

	/**
	 * The response headers a store reports by name; Code holds the HTTP status code.
	 */
	enum Headers {
		Code, ETag, Location
	}

	/** All HTTP headers of the response as received. */
	Map<String, List<String>> getAllHttpHeaders();

	String getCustomTag();

	Map<Headers, String> getHeaders();

	boolean isBatch();
}
