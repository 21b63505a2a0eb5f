package com.sap.smp.client.odata.store;

/**
 * An item of a batch request: a single read request or a change set.
 */
public interface ODataRequestBatchItem {
}
