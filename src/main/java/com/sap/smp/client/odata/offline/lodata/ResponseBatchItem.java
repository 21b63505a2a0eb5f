package com.sap.smp.client.odata.offline.lodata;

/**
 * One item of a batch response: the response to a single query or to a change set.
 */
public class ResponseBatchItem {
    /**
     * The kind of request a batch item answers.
     */
    public enum BatchItemType {
        SINGLE,
        CHANGESET
    }

    /**
     * Wraps a native pointer owned by its ResponseBatch.
     */
    ResponseBatchItem(long obj) {
        handle = obj;
    }

    native public BatchItemType getBatchItemType();

    /**
     * @return The response of a SINGLE item.
     */
    native public Response getResponse();

    /**
     * @return The responses of a CHANGESET item.
     */
    native public ResponseChangeSet getChangeSetResponse();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
