/*
 * Turns each of the four offline refresh events into a fixed status text for the StatusListener
 * given at construction.
 */
package com.brivatec.mtravel.listener;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreRefreshListener;

public class RefreshStatusListener implements ODataOfflineStoreRefreshListener {

    private final StatusListener statusCallback;


    public RefreshStatusListener(StatusListener statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void offlineStoreRefreshFailed(ODataOfflineStore oDataOfflineStore, ODataException e) {
        // The ODataException is not passed on, and only the fixed text reaches the listener.
        statusCallback.showStatus("Offline refresh failed");
    }

    @Override
    public void offlineStoreRefreshFinished(ODataOfflineStore oDataOfflineStore) {
        statusCallback.showStatus("Offline refresh finished");
    }

    @Override
    public void offlineStoreRefreshStarted(ODataOfflineStore oDataOfflineStore) {
        statusCallback.showStatus("Offline refresh started");
    }

    @Override
    public void offlineStoreRefreshSucceeded(ODataOfflineStore oDataOfflineStore) {
        statusCallback.showStatus("Offline refresh succeeded");
    }
}
