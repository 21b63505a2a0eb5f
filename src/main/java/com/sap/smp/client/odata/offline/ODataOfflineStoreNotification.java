package com.sap.smp.client.odata.offline;

/**
 * Notifications an offline store gives its listener after it opened.
 */
public enum ODataOfflineStoreNotification {
    /** A refresh was interrupted and should be run again. */
    ODataOfflineStorePendingRefresh,

    /** Requests are queued that have not been flushed yet. */
    ODataOfflineStorePendingFlush
}
