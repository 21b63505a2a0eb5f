/*
 * Wraps a native batch response: per-item results as a list, plus the overall status code, error
 * and close, all read through the handle.
 */
package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

public class ResponseBatch {

    ResponseBatch(long obj) {
        handle = obj;
    }

    native public List<ResponseBatchItem> getItems();

    native public LODataError getError();

    native public int getStatusCode();

    native public void close();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
