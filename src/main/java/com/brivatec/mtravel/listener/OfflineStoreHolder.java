/*
 * One shared listener for opening the offline store. Open finished keeps the store and releases
 * the latch. Open failed records the error, reports "Offline Sync Failed" and releases the latch.
 * State changes to open or opening are reported as status texts. setStatusCallback must be called
 * before failures or state changes arrive, because those call the status callback without a null
 * check.
 */
package com.brivatec.mtravel.listener;

import android.util.Log;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreListener;
import com.sap.smp.client.odata.offline.ODataOfflineStoreNotification;
import com.sap.smp.client.odata.offline.ODataOfflineStoreState;

import java.util.concurrent.CountDownLatch;

public class OfflineStoreHolder implements ODataOfflineStoreListener {


    /**
     * Open latch.
     */
    private final CountDownLatch openLatch = new CountDownLatch(1);
    /**
     * The open error (if any).
     */
    Exception openError;
    /**
     * Written by the open-finished event and read through getStore. It is null until the store has
     * opened.
     */
    volatile ODataOfflineStore store;
    StatusListener statusCallback;
    private static OfflineStoreHolder instance ;

    private  OfflineStoreHolder(){

    }

    /**
     * Creates the holder on first use without locking, and later calls return the same object.
     */
    public static OfflineStoreHolder getInstance(){
        if(instance == null) {
            instance = new OfflineStoreHolder();
        }
        return instance;
    }

    public void setStatusCallback(StatusListener callback) {
        this.statusCallback = callback;
    }

    public synchronized ODataOfflineStore getStore() {
        return store;
    }

    @Override
    public void offlineStoreNotification(ODataOfflineStore oDataOfflineStore, ODataOfflineStoreNotification notification) {

    }

    @Override
    public void offlineStoreOpenFailed(ODataOfflineStore oDataOfflineStore, ODataException e) {
        openError = e;
        statusCallback.showStatus("Offline Sync Failed");
        Log.v("testing", "error = " + e);
        Log.v("storeOpenError()", "storeOpenError = " + e.getLocalizedMessage());
        openLatch.countDown();
    }

    @Override
    public void offlineStoreOpenFinished(ODataOfflineStore oDataOfflineStore) {
        this.store = oDataOfflineStore;
        ODataOfflineStore x = this.store;
        Log.v("storeOpened()", "offlineStoreOpenFinished = " + ODataOfflineStore.libraryVersion());
        openLatch.countDown();
    }

    @Override
    public void offlineStoreStateChanged(ODataOfflineStore oDataOfflineStore, ODataOfflineStoreState oDataOfflineStoreState) {
        Log.e("testings", " oDataOfflineStoreState.name() ====>" + oDataOfflineStoreState.name().toString());
        // Compares the state's enum constant name, ignoring case. States other than open and
        // opening report nothing.
        if(oDataOfflineStoreState.name().toString().equalsIgnoreCase("ODataOfflineStoreOpen")) {
            statusCallback.showStatus("Offline Sync finished");
        }else if(oDataOfflineStoreState.name().toString().equalsIgnoreCase("ODataOfflineStoreOpening")){
            statusCallback.showStatus("Offline Sync is in Progress...");
        }
    }
}
