package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.exception.ODataException;

/**
 * Hears how a scheduled flush goes: started, then succeeded or failed, then finished.
 */
public interface ODataOfflineStoreFlushListener {
    void offlineStoreFlushStarted(ODataOfflineStore store);

    void offlineStoreFlushSucceeded(ODataOfflineStore store);

    void offlineStoreFlushFailed(ODataOfflineStore store, ODataException exception);

    void offlineStoreFlushFinished(ODataOfflineStore store);
}
