package com.sap.smp.client.odata.store;

import java.util.Map;

/**
 * A request to an OData store: a single request or a batch.
 */
public interface ODataRequestParam {

	/** The live map of headers sent with the request. */
	Map<String, String> getCustomHeaders();

	/** A caller's tag, handed back on the response. */
	String getCustomTag();

	void setCustomTag(String tag);
}
