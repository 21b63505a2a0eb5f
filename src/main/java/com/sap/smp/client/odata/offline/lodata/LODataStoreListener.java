/*
 * Callback interface for a store's open-state changes and its notifications.
 */
package com.sap.smp.client.odata.offline.lodata;

public interface LODataStoreListener {
    void storeOpenStateChanged(StoreState state);
    void storeNotification(StoreNotification notification);
}
