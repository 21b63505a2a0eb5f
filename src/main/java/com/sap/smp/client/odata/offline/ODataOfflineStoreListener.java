package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.exception.ODataException;

/**
 * Hears how opening an offline store goes. offlineStoreOpenFinished comes last on every path.
 */
public interface ODataOfflineStoreListener {
    void offlineStoreStateChanged(ODataOfflineStore store, ODataOfflineStoreState state);

    void offlineStoreOpenFailed(ODataOfflineStore store, ODataException exception);

    void offlineStoreOpenFinished(ODataOfflineStore store);

    void offlineStoreNotification(ODataOfflineStore store, ODataOfflineStoreNotification notification);
}
