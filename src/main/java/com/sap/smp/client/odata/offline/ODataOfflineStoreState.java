package com.sap.smp.client.odata.offline;

/**
 * The states an offline store reports to its listener while it opens, and when it is closed.
 */
public enum ODataOfflineStoreState {
    ODataOfflineStoreOpening,
    ODataOfflineStoreInitializing,
    ODataOfflineStorePopulating,
    ODataOfflineStoreDownloading,
    ODataOfflineStoreOpen,
    ODataOfflineStoreClosed
}
