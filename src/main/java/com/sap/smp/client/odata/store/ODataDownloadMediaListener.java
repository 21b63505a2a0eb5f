/*
 * Callbacks for one media download, each given its execution handle; a result arrives from the
 * cache or the server, and a failure arrives with its exception.
 */
package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.exception.ODataException;

/**
 * Told about the stages of a media download. mediaDownloadFinished always comes last.
 */
public interface ODataDownloadMediaListener {

	void mediaDownloadCacheResponse(ODataDownloadMediaExecution operation, ODataDownloadMediaResult result);

	void mediaDownloadFailed(ODataDownloadMediaExecution operation, ODataException exception);

	void mediaDownloadFinished(ODataDownloadMediaExecution operation);

	void mediaDownloadServerResponse(ODataDownloadMediaExecution operation, ODataDownloadMediaResult result);

	void mediaDownloadStarted(ODataDownloadMediaExecution operation);
}
