/*
 * Singleton listener for opening the offline store. It records the opened store or the failure,
 * updates the offline-sync preference, and shows toasts through the GetOfflineState set by
 * callListener. It also releases a one-shot latch that waitForCompletion blocks on. callListener
 * must run before any open failure or state change arrives, because those callbacks dereference
 * getOfflineState. The latch is created once per instance and never reset. After the first open
 * completes, later waits on the shared instance return at once.
 */
package com.drabenor.app.odatalisteners;

import android.util.Log;

import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreListener;
import com.sap.smp.client.odata.offline.ODataOfflineStoreNotification;
import com.sap.smp.client.odata.offline.ODataOfflineStoreState;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class  OfflineOpenListener implements ODataOfflineStoreListener {

	private static OfflineOpenListener instance;
	GetOfflineState getOfflineState;
	private OfflineOpenListener() {

	}

	/**
	 * Creates the shared instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static OfflineOpenListener getInstance(){
		if(instance == null){
			instance = new OfflineOpenListener();
		}
		return instance;
	}


	public void callListener(GetOfflineState getOfflineState){
		this.getOfflineState=getOfflineState;
	}


	/**
	 * A count of one means the first of the open-finished or open-failed callbacks releases every
	 * waiting thread.
	 */
	private final CountDownLatch latch = new CountDownLatch(1);
	ODataOfflineStore store;
	Exception error;

	/**
	 * True once either callback has stored its result, so a released latch should always be paired
	 * with a non-null store or error.
	 */
	public synchronized boolean finished() {
		return store != null || error != null;
	}

	public synchronized Exception getError() {
		return error;
	}

	public synchronized ODataOfflineStore getStore() {
		return store;
	}

	@Override
	public void offlineStoreNotification(ODataOfflineStore oDataOfflineStore,
			ODataOfflineStoreNotification oDataOfflineStoreNotification) {
		Log.i("TAG", "SampleData ====>"+oDataOfflineStore);
	}

	@Override
	public void offlineStoreOpenFailed(ODataOfflineStore oDataOfflineStore,
			ODataException oDataException) {
		// The error is stored and the sync flag cleared before countDown, so a thread woken by the
		// latch sees the failure.
		this.error = oDataException;
		Log.v("storeOpenError()", "storeOpenError = " + oDataException.getLocalizedMessage());
		RacePreferences.getInstance().setPrefOfflineSync(false);
		getOfflineState.callToast(Common.getInstace().getLocalName("offline_fail", "Offline Sync Failed"));
		latch.countDown();
	}

	@Override
	public void offlineStoreOpenFinished(ODataOfflineStore oDataOfflineStore) {
		this.store = oDataOfflineStore;
		Log.v("storeOpened()", "offlineStoreOpenFinished = " + ODataOfflineStore.libraryVersion());
		latch.countDown();
	}

	@Override
	public void offlineStoreStateChanged(ODataOfflineStore oDataOfflineStore,
			ODataOfflineStoreState oDataOfflineStoreState) {
		Log.e("testings", " oDataOfflineStoreState.name() ====>"+oDataOfflineStoreState.name());

		// Compares the enum constant's name case-insensitively. Only the open and opening states
		// show a toast, and only the open state sets the sync preference to true. All other states
		// are just logged.
		if(oDataOfflineStoreState.name().toString().equalsIgnoreCase("ODataOfflineStoreOpen")){
			RacePreferences.getInstance().setPrefOfflineSync(true);
			getOfflineState.callToast(Common.getInstace().getLocalName("offline_open", "Offline Sync Finished"));
		}else if(oDataOfflineStoreState.name().toString().equalsIgnoreCase("ODataOfflineStoreOpening")){
			getOfflineState.callToast(Common.getInstace().getLocalName("offline_progress", "Offline Sync is in Progress..."));
		}
	}

	/**
	 * Waits up to 30 seconds. A timeout or an interrupt throws IllegalStateException, the
	 * interrupt keeping its cause. A normal return means open either succeeded or failed, so
	 * callers must check getError and getStore.
	 */
	public void waitForCompletion() throws IllegalStateException {
		try {
			if (!latch.await(30, TimeUnit.SECONDS)) {
				throw new IllegalStateException(
						"Open listener was not called within 30 seconds.");
			}

			if (finished()) {
				return;
			} else {
				throw new IllegalStateException(
						"Open listener is not in finished state after having completed successfully");
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(
					"Open listener waiting for results was interrupted.", e);
		}

	}
}
