/*
 * Moves offline-store flush results onto the main thread for a StoreCallback. A success or a
 * failure is posted as a Message to a Handler on the main looper. The handler then calls onSuccess
 * with a null response, or onError with the exception's text. Started and finished events are only
 * logged.
 */
package com.brivatec.mtravel.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.brivatec.mtravel.service.StoreCallback;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreFlushListener;

public class FlushResultListener implements ODataOfflineStoreFlushListener {

    /**
     * The message codes the handler tells apart: 0 means success and -1 means failure. Any other
     * code is ignored.
     */
    private final int SUCCESS_WHAT = 0;
    private final int ERROR_WHAT = -1;
    private Handler handler;
    private StoreCallback callback;

    /**
     * @param callback the object to receive success and failure callback events
     */
    public FlushResultListener(StoreCallback callback) {
        super();

        // The handler reads the callback field only when a message is handled, so assigning it
        // after the handler is made still takes effect.
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SUCCESS_WHAT) {
                    String response = (String) msg.obj;
                    FlushResultListener.this.callback.onSuccess(response);
                } else if (msg.what == ERROR_WHAT) {
                    Exception e = (Exception) msg.obj;
                    // The failure reaches the callback as the text of the exception in msg.obj.
                    FlushResultListener.this.callback.onError(String.valueOf(e));
                }
            }
        };

        this.callback = callback;
    }

    protected void notifyFailure(Exception e) {
        Message msg = handler.obtainMessage();
        msg.what = ERROR_WHAT;
        msg.obj = e;
        handler.sendMessage(msg);
    }

    protected void notifySuccess(String response) {
        Message msg = handler.obtainMessage();
        msg.what = SUCCESS_WHAT;
        msg.obj = response;
        handler.sendMessage(msg);
    }
    @Override
    public void offlineStoreFlushFailed(ODataOfflineStore offlineStore, ODataException oDataException) {
        // The failure is queued to the main thread before logging, so onError runs later and not
        // inside this call.
        notifyFailure(oDataException);
        Log.i("FLUSH", "Flush failed" + oDataException.getMessage());

    }

    @Override
    public void offlineStoreFlushFinished(ODataOfflineStore offlineStore) {
        Log.i("FLUSH", "Flush finished");

    }

    @Override
    public void offlineStoreFlushStarted(ODataOfflineStore offlineStore) {
        Log.i("FLUSH", "Flush started");

    }

    @Override
    public void offlineStoreFlushSucceeded(ODataOfflineStore offlineStore) {
        // A successful flush carries no response text, so onSuccess receives null.
        notifySuccess(null);
        Log.i("FLUSH", "Flush success");

    }
}
