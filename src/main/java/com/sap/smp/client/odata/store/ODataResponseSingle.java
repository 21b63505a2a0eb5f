package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.ODataPayload;

/**
 * The response to a single request, with its payload.
 */
public interface ODataResponseSingle extends ODataResponse, ODataResponseBatchItem {

	ODataPayload getPayload();

	ODataPayload.Type getPayloadType();
}
