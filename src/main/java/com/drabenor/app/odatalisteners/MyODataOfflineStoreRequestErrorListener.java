/*
 * Logs each failed offline-store request to the debug log, using the server's OData error message
 * when the failed response carries one and the reported exception otherwise. Every path only logs:
 * nothing is rethrown, returned or shown to the user.
 */
package com.drabenor.app.odatalisteners;

import android.util.Log;

import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.offline.ODataOfflineStore;
import com.sap.smp.client.odata.offline.ODataOfflineStoreRequestErrorListener;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataResponseSingle;

public class MyODataOfflineStoreRequestErrorListener implements ODataOfflineStoreRequestErrorListener {

	@Override
	public void offlineStoreRequestFailed(ODataOfflineStore oDataOfflineStore,ODataRequestExecution oDataRequestExecution,ODataException oDataException) {
		Log.d("OfflineStorRequestError"," Start.offlineStoreRequestFailed()");
		// With no execution or no response there is no payload to inspect, so the store's
		// exception is logged and the method returns before the cast below could be reached.
		if (oDataRequestExecution == null || oDataRequestExecution.getResponse() == null) {
			Log.d("OfflineStorRequestError"," Start.offlineStoreRequestFailed() : error : "+oDataException);
			return;
		}
		ODataPayload payload = ((ODataResponseSingle) oDataRequestExecution.getResponse()).getPayload();
		// A null payload or one of another type falls back to logging the exception the store
		// passed in.
		if (payload == null || !(payload instanceof ODataError)) {
			Log.d("OfflineStorRequestError"," Start.offlineStoreRequestFailed() : error : "+oDataException);
		}
		else {
			ODataError error = (ODataError) payload;
			// The OData error text is wrapped in OfflineODataStoreException only for logging, so
			// the log line shows that class name followed by the server message.
			Log.d("OfflineStorRequestError"," Start.offlineStoreRequestFailed() : error : "+new OfflineODataStoreException(error.getMessage()));
		}

	}

}
