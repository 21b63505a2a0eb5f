package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.exception.ODataException;

/**
 * Told about the stages of a scheduled request. requestFinished always comes last.
 */
public interface ODataRequestListener {

	void requestCacheResponse(ODataRequestExecution request);

	void requestFailed(ODataRequestExecution request, ODataException e);

	void requestFinished(ODataRequestExecution request);

	void requestServerResponse(ODataRequestExecution request);

	void requestStarted(ODataRequestExecution request);
}
