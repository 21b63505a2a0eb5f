/*
 * Non-blocking counterpart of the synchronous store. Each schedule method returns an execution
 * handle for tracking or canceling, while progress and the response are reported to the listener.
 * The typed methods each build a single request from an entity or a resource path; scheduleRequest
 * takes a ready single request or batch. Media downloads have their own execution and listener
 * types.
 */
package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.ODataEntity;

import java.net.URL;
import java.util.Map;

/**
 * Schedules requests; the listener is told about the progress and the response. The options map
 * holds custom headers.
 */
public interface ODataStoreAsync extends ODataStore {

	/**
	 * collectionPath is the entity set the new entity is created in.
	 */
	ODataRequestExecution scheduleCreateEntity(ODataEntity entity, String collectionPath, ODataRequestListener listener,
			Map<String, String> options);

	ODataRequestExecution scheduleDeleteEntity(ODataEntity entity, ODataRequestListener listener, Map<String, String> options);

	/**
	 * Lets a delete be scheduled from a path and etag alone, without an entity object.
	 */
	ODataRequestExecution scheduleDeleteEntity(String resourcePath, String etag, ODataRequestListener listener,
			Map<String, String> options);

	ODataRequestExecution scheduleFunction(String resourcePath, ODataRequestListener listener, Map<String, String> options);

	/**
	 * Takes no options map, so no custom headers can be passed.
	 */
	ODataDownloadMediaExecution scheduleMediaDownload(URL url, ODataDownloadMediaListener listener);

	/**
	 * Patch sends PATCH and changes only the given properties, while update sends PUT, as in the
	 * request modes.
	 */
	ODataRequestExecution schedulePatchEntity(ODataEntity entity, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadEntity(ODataEntity entity, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadEntity(String resourcePath, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadEntitySet(String resourcePath, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadLink(String resourcePath, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadLinkSet(String resourcePath, ODataRequestListener listener, Map<String, String> options);

	ODataRequestExecution scheduleReadPropertyComplex(String resourcePath, ODataRequestListener listener,
			Map<String, String> options);

	ODataRequestExecution scheduleReadPropertyPrimitive(String resourcePath, ODataRequestListener listener,
			Map<String, String> options);

	ODataRequestExecution scheduleReadPropertyRaw(String resourcePath, ODataRequestListener listener,
			Map<String, String> options);

	/**
	 * The only method here that accepts a batch, since ODataRequestParam covers both single and
	 * batch requests.
	 */
	ODataRequestExecution scheduleRequest(ODataRequestParam request, ODataRequestListener listener);

	ODataRequestExecution scheduleUpdateEntity(ODataEntity entity, ODataRequestListener listener, Map<String, String> options);
}
