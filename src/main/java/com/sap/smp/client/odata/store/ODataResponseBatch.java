package com.sap.smp.client.odata.store;

import java.util.List;

/**
 * The response to a batch: one item per batch item, in request order.
 */
public interface ODataResponseBatch extends ODataResponse {

	List<ODataResponseBatchItem> getResponses();
}
