package com.drabenor.app.odatalisteners;

import android.util.Log;

import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.online.OnlineODataStore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Single shared listener of the online store's open. Once the store is open it is kept and reused
 * by every later online request; after a failed open, getInstance gives a fresh listener so the
 * next open is waited on anew.
 */
public class OnlineOpenListener implements OnlineODataStore.OpenListener {

	private static OnlineOpenListener instance;

	private final CountDownLatch latch = new CountDownLatch(1);
	private OnlineODataStore store;
	private ODataException error;

	private OnlineOpenListener() {
	}

	public static synchronized OnlineOpenListener getInstance() {
		if (instance == null || instance.getError() != null) {
			instance = new OnlineOpenListener();
		}
		return instance;
	}

	public synchronized boolean finished() {
		return store != null || error != null;
	}

	public synchronized ODataException getError() {
		return error;
	}

	public synchronized OnlineODataStore getStore() {
		return store;
	}

	@Override
	public void storeOpened(OnlineODataStore store) {
		synchronized (this) {
			this.store = store;
		}
		Log.v("storeOpened()", "online store opened");
		latch.countDown();
	}

	@Override
	public void storeOpenError(ODataException exception) {
		synchronized (this) {
			this.error = exception;
		}
		Log.v("storeOpenError()", "storeOpenError = " + exception.getLocalizedMessage());
		latch.countDown();
	}

	/**
	 * Blocks the caller for up to 30 seconds until the store is open or the open failed.
	 */
	public void waitForCompletion() throws IllegalStateException {
		try {
			if (!latch.await(30, TimeUnit.SECONDS)) {
				throw new IllegalStateException("Open listener was not called within 30 seconds.");
			}
			if (!finished()) {
				throw new IllegalStateException(
						"Open listener is not in finished state after having completed successfully");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException("Open listener waiting for results was interrupted.", e);
		}
	}
}
