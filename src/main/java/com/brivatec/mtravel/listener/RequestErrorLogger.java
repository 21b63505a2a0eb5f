/*
 * Logs failed offline-store requests. When there is no execution or no response, it logs the
 * ODataException it was given. Otherwise it reads the single response's payload, and if that
 * payload is an ODataError it logs that error's message wrapped in an OfflineODataStoreException.
 * Any other payload falls back to logging the given exception.
 */
package com.brivatec.mtravel.listener;

import android.util.Log;

import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreRequestErrorListener;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataResponseSingle;

public class RequestErrorLogger implements ODataOfflineStoreRequestErrorListener {

    @Override
    public void offlineStoreRequestFailed(ODataOfflineStore store,
                                          ODataRequestExecution requestExecution, ODataException error) {
        Log.v("OfflineStorRequestError", "error===>");
        Log.d("OfflineStorRequestError", " Start.offlineStoreRequestFailed()");
        // Without an execution or a response there is no payload to read, so only the given error
        // is logged.
        if (requestExecution == null || requestExecution.getResponse() == null) {
            Log.d("OfflineStorRequestError", " Start.offlineStoreRequestFailed() : error : "
                    + error);
            return;
        }
        // Assumes the response is a single response, and the cast throws otherwise.
        ODataResponseSingle response = (ODataResponseSingle) requestExecution.getResponse();
        ODataPayload payload = response.getPayload();
        // An ODataError payload carries the server's message, which is preferred over the
        // exception passed in.
        if (payload != null && payload instanceof ODataError) {
            ODataError oDataError = (ODataError) payload;
            Log.d("OfflineStorRequestError", " Start.offlineStoreRequestFailed() : error : "
                    + new OfflineODataStoreException(oDataError.getMessage()));
        } else {
            Log.d("OfflineStorRequestError", " Start.offlineStoreRequestFailed() : error : "
                    + error);
        }
    }
}
