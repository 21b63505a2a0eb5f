package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.store.ODataRequestExecution;

/**
 * Hears of queued requests that the server rejected when they were flushed.
 */
public interface ODataOfflineStoreRequestErrorListener {
    void offlineStoreRequestFailed(ODataOfflineStore store, ODataRequestExecution requestExecution, ODataException exception);
}
