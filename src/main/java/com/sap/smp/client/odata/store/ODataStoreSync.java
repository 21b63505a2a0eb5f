/*
 * Blocking counterpart of the scheduling store. Each execute method returns once the response is
 * in, and failures come back as ODataException rather than through a listener. The typed methods
 * mirror those of the asynchronous store one for one.
 */
package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.exception.ODataException;

import java.net.URL;
import java.util.Map;

/**
 * Runs requests and blocks until their response. The options map holds custom headers.
 */
public interface ODataStoreSync extends ODataStore {

	ODataResponseSingle executeCreateEntity(ODataEntity entity, String collectionPath, Map<String, String> options)
			throws ODataException;

	ODataResponseSingle executeDeleteEntity(ODataEntity entity, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeDeleteEntity(String resourcePath, String etag, Map<String, String> options)
			throws ODataException;

	ODataResponseSingle executeFunction(String resourcePath, Map<String, String> options) throws ODataException;

	/**
	 * Returns nothing, so the media result can be read only inside the listener callback.
	 */
	void executeMediaDownload(URL url, ODataDownloadMediaSyncListener listener) throws ODataException;

	/**
	 * Sends PATCH, whereas executeUpdateEntity sends PUT.
	 */
	ODataResponseSingle executePatchEntity(ODataEntity entity, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadEntity(ODataEntity entity, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadEntity(String resourcePath, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadEntitySet(String resourcePath, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadLink(String resourcePath, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadLinkSet(String resourcePath, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadPropertyComplex(String resourcePath, Map<String, String> options) throws ODataException;

	ODataResponseSingle executeReadPropertyPrimitive(String resourcePath, Map<String, String> options)
			throws ODataException;

	ODataResponseSingle executeReadPropertyRaw(String resourcePath, Map<String, String> options) throws ODataException;

	/**
	 * Returns the general response type because a batch gives a batch response; check isBatch
	 * before casting.
	 */
	ODataResponse executeRequest(ODataRequestParam request) throws ODataException;

	ODataResponseSingle executeUpdateEntity(ODataEntity entity, Map<String, String> options) throws ODataException;
}
