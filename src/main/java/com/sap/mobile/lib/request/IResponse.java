package com.sap.mobile.lib.request;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

import java.util.Map;

/**
 * A response read by {@link RequestManager}.
 */
public interface IResponse {

	StatusLine getStatusLine();

	/** The body; empty when the server sent none. */
	HttpEntity getEntity();

	/** Response headers by name; values of a repeated header are joined with ", ". */
	Map<String, String> getHeadersMap();
}
