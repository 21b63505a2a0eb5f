package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * The responses to the changes of one change set, in request order.
 */
public class ResponseChangeSet {
    /**
     * Wraps a native pointer owned by its ResponseBatch.
     */
    ResponseChangeSet(long obj) {
        handle = obj;
    }

    native public List<Response> getResponses();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
