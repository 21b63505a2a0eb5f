package com.sap.mobile.lib.sdmconnectivity;

import java.util.Map;

/**
 * A request for {@link SDMRequestManager}, with the method codes of
 * com.sap.mobile.lib.request.IRequest.
 */
public interface ISDMRequest {

	void setRequestUrl(String url);

	String getRequestUrl();

	void setRequestMethod(int method);

	int getRequestMethod();

	void setData(byte[] data);

	byte[] getData();

	void setHeaders(Map<String, String> headers);

	Map<String, String> getHeaders();

	void setListener(ISDMNetListener listener);

	ISDMNetListener getListener();
}
