package com.sap.smp.client.httpc.events;

import com.sap.smp.client.httpc.HttpMethod;

import java.net.URL;
import java.util.Map;

/**
 * The event of sending a request: given to request filters, to the request listener before the
 * headers are sent and to the providers of credentials.
 */
public interface ISendEvent extends IBaseEvent {

	/**
	 * @return the HTTP method of the request.
	 */
	HttpMethod getMethod();

	/**
	 * @return the request headers; the map can be changed until the headers are sent, and is
	 *         read-only afterwards.
	 */
	Map<String, String> getRequestHeaders();

	/**
	 * @return the request parameters, appended to the query of the request URL; the map can be
	 *         changed until the headers are sent, and is read-only afterwards.
	 */
	Map<String, String> getRequestParameters();

	/**
	 * @return the URL the conversation was created for.
	 */
	URL getRequestURL();
}
