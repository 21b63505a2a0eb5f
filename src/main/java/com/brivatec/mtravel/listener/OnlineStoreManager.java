package com.brivatec.mtravel.listener;

import android.util.Log;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.online.OnlineODataStore;

import java.util.concurrent.CountDownLatch;

/**
 * One shared holder of the opened online store, which also acts as the store's open listener.
 * Both open outcomes count down the latch, so a waiter wakes on success or failure.
 */
public class OnlineStoreManager implements OnlineODataStore.OpenListener {

    private static OnlineStoreManager instance;
    private final CountDownLatch openLatch = new CountDownLatch(1);
    private OnlineODataStore store;
    private OnlineODataStoreException error;

    private OnlineStoreManager() {
    }

    public static synchronized OnlineStoreManager getInstance() {
        if (instance == null) {
            instance = new OnlineStoreManager();
        }
        return instance;
    }

    public synchronized OnlineODataStore getStore() {
        return store;
    }

    /** The error of the last failed open, null after a successful one. */
    public synchronized OnlineODataStoreException getError() {
        return error;
    }

    /** Blocks until the first open reports success or failure. */
    public void waitForOpen() {
        try {
            openLatch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void storeOpened(OnlineODataStore store) {
        this.store = store;
        error = null;
        openLatch.countDown();
    }

    @Override
    public synchronized void storeOpenError(ODataException exception) {
        Log.e("OnlineStoreManager", "open failed", exception);
        error = new OnlineODataStoreException(exception);
        openLatch.countDown();
    }
}
