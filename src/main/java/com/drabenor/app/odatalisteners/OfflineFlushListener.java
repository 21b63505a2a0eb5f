/*
 * Turns offline-store flush callbacks into localized toasts shown on the main thread. The failed
 * and succeeded callbacks post a message with an ERROR or SUCCESS code to a Handler bound to the
 * main looper. Its handleMessage picks the text by that code and passes it to the GetOfflineState
 * callback. The started and finished callbacks do nothing. Each message also carries an exception
 * or result in obj, but the handler reads only the code.
 */
package com.drabenor.app.odatalisteners;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.utils.Common;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreFlushListener;

public class OfflineFlushListener implements ODataOfflineStoreFlushListener
{

	private final int SUCCESS=0;
	private final int ERROR=-1;
	private int operation;
	private Handler uiHandler;
	private final GetOfflineState getOfflineState;


	public OfflineFlushListener(GetOfflineState getOfflineState) {
		this.getOfflineState = getOfflineState;
		// Binding the Handler to the main looper makes callToast run on the UI thread, whichever
		// thread the store uses to deliver flush callbacks.
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// Codes other than SUCCESS (0) or ERROR (-1) are ignored, so no toast appears for
				// them.
				if (message.what == SUCCESS) {
					getOfflineState.callToast(Common.getInstace().getLocalName("offline_flush_success", "Offline flush succeeded"));
				} else if (message.what == ERROR) {
					getOfflineState.callToast(Common.getInstace().getLocalName("offline_flush_fail", "Offline flush failed"));
				}
			}
		};
	}


	protected void notifyErrorToListener(Exception exception) {
		Message message = uiHandler.obtainMessage();
		message.what = ERROR;
		message.obj = exception;
		uiHandler.sendMessage(message);
	}


	protected void notifySuccessToListener(String result) {
		Message message = uiHandler.obtainMessage();
		message.what = SUCCESS;
		message.obj = result;
		uiHandler.sendMessage(message);
	}

	@Override
	public void offlineStoreFlushFailed(ODataOfflineStore oDataOfflineStore,
			ODataException oDataException) {
		notifyErrorToListener(oDataException);

	}

	@Override
	public void offlineStoreFlushFinished(ODataOfflineStore store) {

	}

	@Override
	public void offlineStoreFlushStarted(ODataOfflineStore store) {

	}

	@Override
	public void offlineStoreFlushSucceeded(ODataOfflineStore store) {
		// A successful flush has no result to report, so the message's obj is null.
		notifySuccessToListener(null);
	}

}
