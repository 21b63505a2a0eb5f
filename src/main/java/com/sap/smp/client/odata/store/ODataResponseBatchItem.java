package com.sap.smp.client.odata.store;

/**
 * An item of a batch response: a single response or a change set response.
 */
public interface ODataResponseBatchItem {
}
