package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.exception.ODataContractViolationException;

/**
 * An interface that represents a hierarchical request data structure to be sent to OData server as a Batch.
 *
 */
public interface ODataRequestParamBatch extends ODataRequestParam {
    /**
     * Add an item (a single request or a ChangeSet) to the batch.
     */
    void add(final ODataRequestBatchItem param) throws ODataContractViolationException;

    /**
     * Get the item at specific index from the batch.
     * @param index of the object in ODataRequestParamBatch.
     * @return The object at specific index from the batch.
     */
    ODataRequestBatchItem get(final int index);

    /**
     * Get the current number of items in the batch.
     * @return The number of items in the batch.
     */
    int size();
}
