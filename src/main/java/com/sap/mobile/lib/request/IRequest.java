package com.sap.mobile.lib.request;

import java.util.Map;

/**
 * A request for {@link RequestManager#makeRequest(IRequest)}. Method codes: 1 GET, 2 POST, 3 PUT,
 * 4 DELETE, 5 MERGE.
 */
public interface IRequest {

	int REQUEST_METHOD_GET = 1;
	int REQUEST_METHOD_POST = 2;
	int REQUEST_METHOD_PUT = 3;
	int REQUEST_METHOD_DELETE = 4;
	int REQUEST_METHOD_MERGE = 5;

	void setRequestUrl(String url);

	String getRequestUrl();

	void setRequestMethod(int method);

	int getRequestMethod();

	void setData(byte[] data);

	byte[] getData();

	/** Replaces the request headers; null leaves none. */
	void setHeaders(Map<String, String> headers);

	/** The request headers, a map the caller may add to. */
	Map<String, String> getHeaders();

	void setListener(INetListener listener);

	INetListener getListener();

	/** Sends the cookies kept for the request's route (they are kept for every request). */
	void useCookies();

	boolean isUsingCookies();

	/** Marks a request to the server's own services rather than to a back end. */
	void setCoreServiceRequest(boolean coreServiceRequest);

	boolean isCoreServiceRequest();
}
