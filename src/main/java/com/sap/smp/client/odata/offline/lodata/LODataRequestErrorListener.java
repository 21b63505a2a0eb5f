package com.sap.smp.client.odata.offline.lodata;

/**
 * Passed to Store.open to hear of queued modify requests that the server rejected during a flush.
 */
public interface LODataRequestErrorListener {
    void requestFailed(ModifyRequestFailure failure);
}
