package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.exception.ODataException;

/**
 * Hears how a scheduled refresh goes: started, then succeeded or failed, then finished.
 */
public interface ODataOfflineStoreRefreshListener {
    void offlineStoreRefreshStarted(ODataOfflineStore store);

    void offlineStoreRefreshSucceeded(ODataOfflineStore store);

    void offlineStoreRefreshFailed(ODataOfflineStore store, ODataException exception);

    void offlineStoreRefreshFinished(ODataOfflineStore store);
}
