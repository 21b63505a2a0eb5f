package com.sap.smp.client.odata.store;

/**
 * Receives the result of a synchronous media download while the download's stream is open.
 */
public interface ODataDownloadMediaSyncListener {

	void mediaDownloadServerResponse(ODataDownloadMediaResult result);
}
