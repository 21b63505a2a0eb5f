package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.exception.ODataContractViolationException;

/**
 * An interface that represents a hierarchical request data structure to be sent to OData server as a ChangeSet.
 * Only write (non-read) ODataRequestParamSingle are allowed in this data structure.
 * In the case of batch, a read request should be sent in a ODataRequestParamSingle not ODataRequestChangeSet. 
 *
 */
public interface ODataRequestChangeSet extends ODataRequestBatchItem {
    /**
     * Add an ODataRequestParamSingle to the ODataRequestChangeSet.
     */
    void add(final ODataRequestParamSingle param) throws ODataContractViolationException;

    /**
     * Get a ODataRequestParamSingle at the index.
     */
    ODataRequestParamSingle get(final int index);

    /**
     * Get the size of the ODataRequestChangeSet.
     */
    int size();
}
