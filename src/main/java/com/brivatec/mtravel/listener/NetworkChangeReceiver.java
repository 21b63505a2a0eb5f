/*
 * Listens for broadcasts and, when the device has an active network that is connected or
 * connecting, schedules a flush of the offline store's queued requests. It only does this when
 * OfflineStoreHolder already holds an opened store. The FlushResultListener reports back to this
 * receiver, whose onSuccess and onError do nothing. The network state is logged on every
 * broadcast.
 */
package com.brivatec.mtravel.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivatec.mtravel.service.StoreCallback;
import com.sap.smp.client.odata.exception.ODataException;

public class NetworkChangeReceiver extends BroadcastReceiver implements StoreCallback {

    /**
     * Returns false when there is no active network. Otherwise it returns true only if that
     * network is connected or connecting.
     */
    public boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        if (isNetworkAvailable(context)) {
            /*Incase offline store is in open state,if network is available
            we flush the pending request present in Queue*/
            try {
                FlushResultListener flushResultListener = new FlushResultListener(this);
                // The store is set only once the offline store has opened, so no flush is
                // scheduled before that.
                if (OfflineStoreHolder.getInstance() != null && OfflineStoreHolder.getInstance().getStore() != null) {
                    OfflineStoreHolder.getInstance().getStore().scheduleFlushQueuedRequests(flushResultListener);
                }
            } catch (ODataException e) {
                e.printStackTrace();
            }
        }
        // Checks the network again just for the log line.
        Log.d("NetworkStateChnager:--", "Internet is:--" + isNetworkAvailable(context));

    }


    @Override
    public void onSuccess(Object value) {

    }

    @Override
    public void onError(String error) {

    }
}
