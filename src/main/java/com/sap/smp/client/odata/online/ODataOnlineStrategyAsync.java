/*
 * Sends single OData read and modify requests asynchronously over an HTTP conversation and reports
 * each stage to an ODataRequestListener, optionally reading and updating a response cache.
 * scheduleRequest validates the request, delivers any cached payload first, then builds a
 * conversation through createConversation (URL, headers and serialized body) and starts it. The
 * inner CommunicationListener writes the body when the conversation asks for it, then parses the
 * reply into a payload or an ODataError, merges delta replies into the cached entity set, writes
 * the cache and notifies the listener. Per-request state (status, cache info, delta path,
 * response) lives in the ODataRequestExecutionImpl shared by scheduleRequest and the listener.
 */
package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.ETMChecker;
import android.content.Context;

import com.sap.smp.client.etm.ElapsedTimeMeter;
import com.sap.smp.client.httpc.CompositeTextBasedResponseDetector;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.httpc.utils.SAPLoggerUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataLink;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.ODataUploadMedia;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataEntitySetDefaultImpl;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.xscript.atom.AtomValue;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.ErrorResponse;
import com.sap.xscript.data.PropertyInfoList;
import com.sap.xscript.json.JsonObject;
import com.sap.xscript.json.JsonReader;
import com.sap.xscript.json.JsonValue;
import com.sap.xscript.xml.XmlDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The OData online strategy implementation for single requests.
 *
 */

@SuppressWarnings({ "checked", "cast", "all" })
class ODataOnlineStrategyAsync {

	// Used both as request Content-Type values and as substrings that lower-cased response content
	// types are matched against with contains, so parameters such as a charset suffix do not
	// prevent a match.
	public final static String CONTENT_TYPE_JSON = "application/json";
	public final static String CONTENT_TYPE_ATOM_XML = "application/atom+xml";
	public final static String CONTENT_TYPE_XML = "application/xml";
	public final static String CONTENT_TYPE_RAW_VALUE = "text/plain";
	
	// scheduleRequest skips the cache lookup for any resource path containing this substring.
	protected static final CharSequence DELTATOKEN = ((CharSequence) ( "deltatoken" ) );
	
	// Lower-case header names used as keys into the raw response header map of the receive event.
	protected final static CharSequence LAST_MODIFIED_HEADER = "last-modified";
	protected final static CharSequence CACHE_CONTROL_HEADER = "cache-control";
	protected final static CharSequence CONTENT_TYPE = "content-type";
	protected final static CharSequence CONTENT_LENGTH = "content-length";
	
	// ElapsedTimeMeter id for payload serialization; start and stop in createConversation must use
	// the same id.
	private final static String IID_PAYLOAD_SERIALIZATION = "__odata_serialize";
	protected final Context context;
	protected final HttpConversationManager conversationManager;
	protected final CsdlDocument csdl;
	// Prefix of every request URL; createConversation adds a missing trailing slash, while
	// serializeBody concatenates it with link paths as is.
	protected final URL baseURL;
	// May be null, which disables caching; every use of the cache below checks for null first.
	protected final Cache cache;


	/**
	 * Creates a new instance.
	 *
	 * @param context the current context
	 * @param conversationManager the {@link HttpConversationManager}
	 * @param csdl the CSDL document of the underlying OData service
	 * @param baseURL the base URL of the underlying OData service
	 * @param cache the cache
	 */
	public ODataOnlineStrategyAsync(Context context, HttpConversationManager conversationManager, 
					CsdlDocument csdl, URL baseURL, Cache cache) {
		this.context = context;
		this.conversationManager = conversationManager;
		this.csdl = csdl;
		this.baseURL = baseURL;
		this.cache = cache;
	}

	/**
	 * Create the {@link IHttpConversation} for single read/modify requests.
	 *
	 * @param req the {@link ODataRequestParamSingle}
	 * @param requestExecution the {@link ODataRequestExecutionImpl}
	 * @param callback the {@link ODataRequestListener} to notify
	 * @param requestFormat the request format. It should be either {@link OnlineODataStore.PayloadFormatEnum#XML} or {@link OnlineODataStore.PayloadFormatEnum#JSON}
	 * @return an {@link IHttpConversation}
	 * @throws ODataException
	 */
	private IHttpConversation createConversation(ODataRequestParamSingle req, ODataRequestExecutionImpl requestExecution, ODataRequestListener callback, OnlineODataStore.PayloadFormatEnum requestFormat) throws ODataException {
		ODataUploadMedia uploadMedia = null;
		byte[] payloadBytes = null;
		String bpURL = baseURL.toString();
		// A delta path recorded for index 0 by scheduleRequest takes precedence, so a delta query
		// is sent instead of the full resource path.
		String optimizedPath = requestExecution.getDeltaPath(0);
		if (optimizedPath == null) {
			optimizedPath = req.getResourcePath();
		}
		// Neither a delta path nor a resource path is available, so no URL can be built beyond the
		// base.
		if (optimizedPath == null) {
			throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.MissingResourcePath);
		}
		// Ensures a separator: base .../svc with path Items gives .../svc/Items, and a base
		// already ending in a slash is used unchanged.
		if (!bpURL.endsWith("/")) {
			bpURL += "/"; 
		}
		URL requestURL;
		try {
			requestURL = new URL(bpURL + optimizedPath);
		} catch (MalformedURLException e) {
			// Wrapped as an ODataException so scheduleRequest routes it to doErrorCallback instead
			// of letting it escape.
			throw new ODataNetworkException(ODataNetworkException.ErrorCode.InternalError, e);
		}
		IHttpConversation conversation = this.conversationManager.create(requestURL);
		HttpMethod method = HttpMethod.valueOf(req.getMode().getHttpMethod());
		conversation.setMethod(method);
		// Conditional GET: only GET requests whose cache info holds a last-modified value send
		// If-Modified-Since; a 304 reply is then answered from the cached payload in
		// onResponseReceived.
		if (method.equals(HttpMethod.GET) == true) {
			ODataRequestExecutionImpl.CacheInfo cacheInfo = requestExecution.getCacheInfo(0);
			if (cacheInfo != null) {
				String lastModified = cacheInfo.getLastModified();
				if (lastModified != null) {
					conversation.addHeader("If-Modified-Since", lastModified);
				}
			}
		}
		
		// Content-ID and If-Match are sent only when the request carries them.
		String contentID = req.getContentID();
		if (contentID != null) {
			conversation.addHeader("Content-ID", contentID);
		}
		String eTag = req.getEtag();
		if (eTag != null) {
			conversation.addHeader("If-Match", eTag);
		}
		// Custom headers are added after the standard ones above.
		Map<String, String> headers = req.getCustomHeaders();
		if (headers != null && headers.size() > 0) {
			Set<String> keys = headers.keySet();
			for (String key: keys) {
				String value = headers.get(key);
				conversation.addHeader(key, value);
			}
		}
		
		ODataPayload payLoad = req.getPayload();
		// Media uploads are not serialized here: only their Content-Type is set, no content
		// length, and the stream is copied later in onRequestBodySending.
		if (ODataPayload.Type.getTypeForPayload(payLoad) == ODataPayload.Type.MediaResource) {
			uploadMedia = (ODataUploadMedia) payLoad;
			conversation.addHeader("Content-Type", uploadMedia.getContentType());
		} else {
			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().start(IID_PAYLOAD_SERIALIZATION, "Payload serialization", false);
			}
			// A null payload yields null bytes, so neither Content-Length nor Content-Type is set
			// and no body is written.
			payloadBytes = serializeBody(payLoad, requestFormat);
			if (payloadBytes != null) {
				conversation.setContentLength(payloadBytes.length);
				// Links in XML format use plain application/xml, entities use the Atom type;
				// serializeBody rejects other formats for non-null payloads, so non-null bytes
				// always come with one of these headers.
				if (requestFormat == OnlineODataStore.PayloadFormatEnum.XML) {
				    if (payLoad instanceof ODataLink) {
				        conversation.addHeader("Content-Type", CONTENT_TYPE_XML);	
				    } else {
				        conversation.addHeader("Content-Type", CONTENT_TYPE_ATOM_XML);
				    }
				} else if (requestFormat == OnlineODataStore.PayloadFormatEnum.JSON) {
					conversation.addHeader("Content-Type", CONTENT_TYPE_JSON);
				}
			}
			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().stop(IID_PAYLOAD_SERIALIZATION);
			}
		}
		// Exactly one of payloadBytes and uploadMedia can be non-null here, because each is
		// assigned in a different branch above.
		CommunicationListener com = new CommunicationListener(payloadBytes, uploadMedia, requestExecution, callback);

		// The same object receives flow, request and response events, so all of them see the same
		// execution and body.
		conversation.setFlowListener(com);
		conversation.setRequestListener(com);
		conversation.setResponseListener(com);
		CompositeTextBasedResponseDetector.appendDetector(conversation, OpenExecution.ODATA_TBR_DETECTOR);
		return conversation;
	}
	
	/**
	 * This is the merge of Delta query for store cache
	 * Get current states in cache(by getCachedPayload), Put states from response
	 * The items with same resource path in response will replace the old one in cache
	 * The items with different resource path between cache data and response will be merged
	 * 
	 * @param index index of the request
	 * @param execution {@link ODataRequestExecutionImpl} for the current request
	 * @param entitySet {@link ODataPayload} for current states in the server side
	 * @return a new {@link ODataPayload} holding the merged entities
	 */
	static ODataPayload mergeDeltaToCache(int index, ODataRequestExecutionImpl execution, ODataPayload entitySet) {
		// Precondition: a cached entity set exists for index, otherwise the cast or getEntities
		// fails; onResponseReceived calls this only when a delta path was recorded for the
		// request.
		ODataEntitySet cachedPayload = (ODataEntitySet)execution.getCachedPayload(index);
		// This list is edited in place below: deleted entries removed, updated ones replaced and
		// new ones appended.
		List<ODataEntity> cachedEntities = cachedPayload.getEntities();
		List<ODataEntity> entities = ((ODataEntitySet)entitySet).getEntities();
		// Response entities indexed by resource path; with duplicate paths the last one wins, and
		// entries are removed as they replace cached ones so that only new entities remain.
		Map<String, ODataEntity> entityMap = new HashMap<String, ODataEntity>();
		for (ODataEntity entity : entities) {
			entityMap.put(entity.getResourcePath(), entity);
		}
		
		/*
		 * Delete the deleted items from the list and the map
		 */
		Set<String> deletedEntities = ((ODataEntitySet)entitySet).getDeletedEntities();
		// Worked example: cached [A,B,C], deleted {B,C}. At j=1 B is removed and C shifts to index
		// 1, which is also deleted and removed, leaving [A]; the inner loop repeats for
		// consecutive deleted entries.
		for (int j = 0; j < cachedEntities.size(); j++) {
			String resourcePath = cachedEntities.get(j).getResourcePath();
			while (deletedEntities.contains( resourcePath )){
				cachedEntities.remove( j );
				// Removing the matched path lets the while loop stop even when j has run past the
				// end and resourcePath was left at the last removed entry.
				deletedEntities.remove( resourcePath );
				if (j < cachedEntities.size()) {
					resourcePath = cachedEntities.get(j).getResourcePath();
				}
			}

			/*
			 * Update the existing entity
			 */
			ODataEntity updatedEntity = entityMap.get(resourcePath);
			// An updated entity takes the cached entity's position, so cache order is kept for
			// existing items.
			if (updatedEntity != null) {
				cachedEntities.set(j, updatedEntity);
				entityMap.remove(resourcePath);
			}
		}
		
		/*
		 * Append the newly created using the remaining entityMap for new entity, since the new entity
		 * keeps out of the list
		 */
		for (ODataEntity newEntity : entityMap.values()) {
			cachedEntities.add(newEntity);
		}
		// The count comes from the cached set, while the delta path and deleted set come from the
		// response, so a later request can continue from the new delta link.
		ODataEntitySetDefaultImpl mergedEntitySet = new ODataEntitySetDefaultImpl(cachedPayload.getCount(), ((ODataEntitySet)entitySet).getDeltaPath(), ((ODataEntitySet)entitySet).getDeletedEntities());
		mergedEntitySet.getEntities().addAll(cachedEntities);
		return mergedEntitySet;
	}

	/**
	 * Creates a new {@link ODataError} as response for a failed request.
	 *
	 * @param responseText the response text
	 * @param responseCode the response code
	 * @param contentType the content type
	 * @return the {@link ODataError}, or <code>null</code> if the response text is empty or the content type is missing
	 * @throws ODataParserException if the response payload cannot be converted to an {@link ODataError}
	 */
	ODataError createErrorPayload(String responseText, int responseCode, String contentType) throws ODataParserException {
		try {
			ODataError result = null;

			// An empty body or a missing content type returns null instead of throwing; the caller
			// still treats the reply as an error.
			if (responseText != null && responseText.length() != 0 && contentType != null) {

				// Lower-cased so that matching against the lower-case constants ignores case.
				contentType = contentType.toLowerCase();

				ErrorResponse errorResponse;
				if (contentType.contains(CONTENT_TYPE_ATOM_XML) || contentType.contains(CONTENT_TYPE_XML)) {
					XmlDocument doc = XmlDocument.parseMixed(responseText, true);
					errorResponse = AtomValue.errorResponse(doc.getRootElement(), ODataContext.forATOM(this.csdl, null));
					result = ODataAPIBridge.inst.createODataError(errorResponse);

				} else if (contentType.contains(CONTENT_TYPE_JSON)) {
					JsonObject jsonObject = (JsonObject)JsonReader.read(responseText);
					errorResponse = JsonValue.errorResponse(jsonObject, ODataContext.forJSON(this.csdl, null));
					result = ODataAPIBridge.inst.createODataError(errorResponse);
				} else { // throw exception
					String message = "The response is not a standard OData error";
					if (responseText != null) {
						message += ":" + responseText;
					}
					ODataParserException parserException = new ODataParserException(ODataParserException.ErrorCode.ODataErrorDeserializationError, message);
					if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
						OnlineODataStore.getLogger().logError("ODataOnlineStrategyAsync.createErrorPayload couldn't parse error. " + message, parserException);
					}
					throw parserException;
				}
			}
			return result;
		} catch (RuntimeException e) {
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("ODataOnlineStrategyAsync.createErrorPayload failed.", e);
			}
			throw new ODataParserException(ODataParserException.ErrorCode.ODataErrorDeserializationError, e);
		}
	}

	// Sets the Error status before notifying and always follows requestFailed with
	// requestFinished.
	protected void doErrorCallback(ODataRequestExecutionImpl execution, ODataRequestListener callback, ODataException exception) {
		execution.setStatus(ODataRequestExecution.Status.Error);
		callback.requestFailed(execution, exception);
		callback.requestFinished(execution);
	}

	// A 204 reply gives a null payload; otherwise the handler is chosen from the parsed URL,
	// resource path, base URL, content type, CSDL and request mode.
	protected ODataPayload processResult(URLParser.URLParserResult parserResult, ODataRequestParamSingle origin, String responseText, int responseCode, 
				String contentType) throws ODataParserException {
		ODataPayload result = null;
		if (responseCode != HttpURLConnection.HTTP_NO_CONTENT) { // No content
			PayloadHandler ph = PayloadHandler.getHandler(parserResult, origin.getResourcePath(), this.baseURL, contentType, csdl, origin.getMode());
			result = ph.handle(responseText);
		}
		return result;
	}

	// Batch requests are rejected outright by this single-request strategy.
	public ODataRequestExecution scheduleRequest(ODataRequestParamBatch request, ODataRequestListener callback, String batchBoundary, OnlineODataStore.PayloadFormatEnum batchRequestFormat) throws ODataContractViolationException {
		throw new IllegalStateException("Starting a batch request on a single request");
	}

	public ODataRequestExecution scheduleRequest(ODataRequestParamSingle request, ODataRequestListener callback, OnlineODataStore.PayloadFormatEnum requestFormat) throws ODataContractViolationException {

		// A missing path throws before any listener callback, so the listener hears nothing about
		// this request.
		String resourcePath = request.getResourcePath();
		if (resourcePath == null) {
			throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.MissingResourcePath);
		}
		// Status moves Initialized, then requestStarted is called, then InProgress, before any
		// cache or network work.
		ODataRequestExecutionImpl requestExecution = new ODataRequestExecutionImpl(request);

		requestExecution.setStatus(ODataRequestExecution.Status.Initialized);
		callback.requestStarted(requestExecution);

		requestExecution.setStatus(ODataRequestExecution.Status.InProgress);

		// In passive mode only the cache answers; a closed cache or a request that does not use
		// the cache is rejected, after requestStarted has already been called.
		requestExecution.setCacheModePassive(cache != null ? cache.isPassive() : false);
		if (cache != null && requestExecution.isCacheModePassive() && cache.isClosed()) {
			throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.CachePassiveMode);
		}

		if (cache != null && requestExecution.isCacheModePassive() && !InternalUtils.useCacheForRequest(request)) {
			throw new ODataContractViolationException(ODataContractViolationException.ErrorCode.CachePassiveMode);
		}

		// requestCacheResponse is called even when nothing is cached, with a null payload and an
		// empty header map.
		if (cache != null && InternalUtils.useCacheForRequest(request) && !resourcePath.contains(DELTATOKEN)) {
			try {
				CacheData cacheData = cache.getCacheData(request.getResourcePath());
				ODataPayload cachePayload = cacheData != null ? cacheData.getPayload() : null;
				ODataPayload.Type type = ODataPayload.Type.getTypeForPayload(cachePayload);
				requestExecution.setResponse(new ODataResponseSingleDefaultImpl(type, cachePayload, new HashMap(), null));

				callback.requestCacheResponse(requestExecution);

				// Passive mode ends here: Complete and requestFinished, and no conversation is
				// created.
				if (requestExecution.isCacheModePassive()) {
					requestExecution.setStatus(ODataRequestExecution.Status.Complete);
					callback.requestFinished(requestExecution);
					return requestExecution;
				}

				// Conditional GET info is recorded only for entries stored with a Cache-Control
				// value; it supplies If-Modified-Since in createConversation and the payload
				// reused on 304.
				if (cacheData != null) {
					if (cacheData.getCacheControl() != null) {
						requestExecution.addConditionalGetInfo(0, cacheData.getLastModified(), cacheData.getPayload());	
					}
				}
				
				// A cached entity set registers its delta path, which makes createConversation
				// send a delta query and onResponseReceived merge its result into this set.
				if (type == ODataPayload.Type.EntitySet) {
					ODataEntitySet entitySet = (ODataEntitySet)cachePayload;
					requestExecution.addDeltaTokenInfo(0, entitySet.getDeltaPath(), entitySet);
				}
			} catch (IOException e) {
				if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					OnlineODataStore.getLogger().logWarning("Cant read the cache, since the cache is closed", e);
				}
			} 
		} 

		// ODataExceptions from building the conversation are reported through doErrorCallback and
		// the execution is still returned; the IllegalStateException from serializeBody is not
		// caught here.
		try {
			IHttpConversation conversation = createConversation(request, requestExecution, callback, requestFormat);
			conversation.start();
			requestExecution.setConversation(conversation);
		} catch (ODataException e) {
			doErrorCallback(requestExecution, callback, e);
		}

		return requestExecution;
	}

	protected byte[] serializeBody(ODataPayload payload, OnlineODataStore.PayloadFormatEnum requestFormat) throws ODataParserException {
		byte[] body = null;
		String serializedBody = null;
		// A null payload produces a null body.
		if (payload != null) {
			if (payload instanceof ODataEntity) {
				// Entities are first converted to an xscript entity with a format-specific
				// context, then written as an Atom entry document or a JSON object.
				if (requestFormat == OnlineODataStore.PayloadFormatEnum.XML) {
					DataContext context = ODataContext.forATOM(this.csdl, null);
					EntityValue entity = ODataAPIBridge.inst.createXScriptEntity((ODataEntity)payload, this.csdl, context);
					serializedBody = AtomValue.entryDocument(entity, context).toString();
				} else if (requestFormat == OnlineODataStore.PayloadFormatEnum.JSON) {
					DataContext context = ODataContext.forJSON(this.csdl, null);
					EntityValue entity = ODataAPIBridge.inst.createXScriptEntity((ODataEntity)payload, this.csdl, context);
					serializedBody = JsonValue.fromEntity(entity, context).toString();
				} else {
					throw new IllegalStateException("requestFormat is not PayloadFormatEnum.XML or PayloadFormatEnum.JSON");
				}
			} else if (payload instanceof ODataLink) { // Links
				// A link body needs only an entity id, so an empty entity type is used; base
				// .../svc/ and path Items(1) give the id .../svc/Items(1), with no slash inserted
				// here.
				EntityType associatedType = new EntityType();
				associatedType.setPropertyList(new PropertyInfoList());
				associatedType.setStreamProperties(new PropertyInfoList());
				
				EntityValue associatedEntity = EntityValue.ofType(associatedType);
				associatedEntity.setEntityId(this.baseURL + ((ODataLink) payload).getResourcePath());
				
				if (requestFormat == OnlineODataStore.PayloadFormatEnum.XML) {
					DataContext context = ODataContext.forATOM(this.csdl, null);
					serializedBody = AtomValue.formatLink(associatedEntity, context).toString();
				} else if (requestFormat == OnlineODataStore.PayloadFormatEnum.JSON) {
					DataContext context = ODataContext.forJSON(this.csdl, null);
					serializedBody = JsonValue.formatLink(associatedEntity, context).toString();
				} else {
					throw new IllegalStateException("Invalid payload. Payload should be ODataLink or ODataEntity");
				}
			} else {
				throw new IllegalStateException("Illegal Payload. Payload should be ODataLink or ODataEntity");
			}
		} 
		try {
			 if (serializedBody != null) {
					// The content length set in createConversation is this byte count, which can
					// exceed the character count for non-ASCII text.
					body = serializedBody.getBytes("UTF-8");
				}
		} catch (UnsupportedEncodingException e) {
		    throw new IllegalStateException("UTF-8 is not supported", e);
		}
		return body;
	}

	// One instance per conversation; the cancellation and error handlers build an
	// ODataNetworkException with the status code of any response already stored, and report it
	// through doErrorCallback.
	private class CommunicationListener implements IConversationFlowListener, IRequestListener, IResponseListener {

		private final byte[] requestBody;
		private final ODataRequestExecutionImpl requestExecution;
		private final ODataRequestListener requestListener;

		private ODataUploadMedia mediaResource;
		private final static String IID_PAYLOAD_PARSE = "__odata_parse";


		public CommunicationListener(byte[] requestBody, ODataUploadMedia mediaResource, ODataRequestExecutionImpl requestExecution, ODataRequestListener requestListener) {
			super();
			this.requestExecution = requestExecution;
			this.requestListener = requestListener;
			this.requestBody = requestBody;
			this.mediaResource = mediaResource;
		}

		@Override
		public void onCancellationByRequestFilter(ICancellationEvent e) {
			// The response stored by scheduleRequest from the cache has an empty header map, so
			// the status code is null in that case.
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "Cancellation by request filter.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onCancellationByRequestFilter was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		@Override
		public void onCancellationByRequestListener(ICancellationEvent e) {
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "Cancellation by request listener.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onCancellationByRequestListener was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		@Override
		public void onCancellationByResponseFilter(ICancellationEvent e) {
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "Cancellation by response filter.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onCancellationByResponseFilter was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		@Override
		public void onCommunicationError(IOException e) {
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, e, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "Communication error.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onCommunicationError was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		/**
		 * Only stops the request timer started elsewhere; no listener callback is made here.
		 */
		@Override
		public void onCompletion() {
			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().stop("__odata_odataRequest");
			}
		}

		@Override
		public void onExternalCancellation(ICancellationEvent e) {
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "External cancellation.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onExternalCancellation was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		@Override
		public void onMaximumRestartsReached(ICancellationEvent e) {
			ODataResponse response = requestExecution.getResponse();
			String statusCode = null;
			if (response != null) {
				Map<ODataResponse.Headers, String> headers = response.getHeaders();
				if (headers != null) {
					statusCode = headers.get(ODataResponse.Headers.Code);
				}
			}
			ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(statusCode, "Maximum restarts reached.", response));
			if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
				OnlineODataStore.getLogger().logError("CommunicationListener.onMaximumRestartsReached was called.", networkException);
			}
			doErrorCallback(requestExecution, requestListener, networkException);
		}

		@Override
		public Object onRequestBodySending(ITransmitEvent e) throws IOException {
			// Serialized bodies are written at once; media streams are copied in 1024-byte chunks,
			// and the input stream is closed even if copying fails or no output stream is
			// available.
			if (requestBody != null) {
				e.getStream().write(requestBody);
			}  else if (mediaResource != null) {
				InputStream inputStream = mediaResource.getInputStream();
				if (inputStream != null) {
					byte[] buffer = new byte[1024];
					try {
						int bytesRead;
						OutputStream outputStream = e.getStream();
						if (outputStream != null) {
							while ((bytesRead = inputStream.read(buffer)) != -1) {
								outputStream.write(buffer, 0, bytesRead);
							}
						}
					} finally { 
						if (inputStream != null) {
							inputStream.close();
						}
					}
				}
			}

			return null;
		}

		@Override
		public Object onRequestHeaderSending(ISendEvent e) {
			// Headers are not changed at send time; they were all set in createConversation.
			return null;
		}

		@Override
		public void onResponseReceived(IReceiveEvent e) {
			// A canceled execution gets only requestFinished; the reply is not read or parsed.
			if (requestExecution.getStatus().equals(ODataRequestExecution.Status.Canceled) ) {
				requestListener.requestFinished(requestExecution);
			} else {
				if (ETMChecker.isETMPresent()) {
					ElapsedTimeMeter.getInstance().start(IID_PAYLOAD_PARSE, "Parsing", false);
				}
				String responseText = null;

				InputStreamReader reader = e.getReader();
				int responseCode = e.getResponseStatusCode();
				Map<String, List<String>> headerMap = e.getResponseHeaders();

				ODataRequestParamSingle origin = (ODataRequestParamSingle) requestExecution.getRequest();
				ODataPayload payLoad = null;
				ODataPayload.Type type = ODataPayload.Type.None;

				if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
					SAPLoggerUtils.logResponseDetails(e, OnlineODataStore.getLogger(), ClientLogLevel.DEBUG, true, true);
				}

				// 204 counts as success with a null payload and type None.
				if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) { // No Content
					payLoad = null;
				} else if (responseCode == HttpURLConnection.HTTP_CREATED || responseCode == HttpURLConnection.HTTP_ACCEPTED || responseCode == HttpURLConnection.HTTP_OK) {
					String contentType = null;
					// Only the first Content-Type value is used, and it is lower-cased before
					// matching.
					List<String> cl = headerMap.get(CONTENT_TYPE);
					if (cl != null) {
						contentType = cl.get(0);
						contentType = contentType.toLowerCase();
					} 
					// text/plain is accepted for raw values; any other or missing type on a
					// success code is an error.
					if (contentType != null && (contentType.contains(CONTENT_TYPE_ATOM_XML) || contentType.contains(CONTENT_TYPE_XML) 
							|| contentType.contains(CONTENT_TYPE_JSON) || contentType.contains(CONTENT_TYPE_RAW_VALUE))) {
						if (reader != null) {
							responseText = IReceiveEvent.Util.getResponseBody(reader);
						}
						// Without a reader the body stays null, so the reply is reported as a
						// success with a null payload and type None.
						if (responseText != null) {
							try {
								// The payload type is taken from the parsed request URL, not from
								// the reply content, and processResult receives the event's
								// content type rather than the header value read above.
								URLParser.URLParserResult parserResult = URLParser.parseURL(csdl, origin.getResourcePath(), origin.getMode());
								payLoad = processResult(parserResult, (ODataRequestParamSingle) requestExecution.getRequest(), responseText, responseCode, e.getContentType());
								type = parserResult.getType();
							} catch (ODataException e1) {
								doErrorCallback(requestExecution, requestListener, e1);
								return;
							}
						}
					} else {
						String message = null;
						if ( contentType == null) {
							message = "Response without Content-Type."; 
						} else {
							message = "Unknown Content-Type:" + contentType + " In case of media contents, try to use ODataStore ReadMediaResource API.";
						}
						ODataParserException ope = new ODataParserException(ODataParserException.ErrorCode.DataDeserializationError, message);
						if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
							OnlineODataStore.getLogger().logError("ODataOnlineStrategyAsync.createErrorPayload couldn't parse content. " + message, ope);
						}
						doErrorCallback(requestExecution, requestListener, ope);
						return;
					}
				} else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) { // take the payload from the cache
					requestExecution.setUpdated(false);
					payLoad = requestExecution.getCachedPayload(0);
				} else {// its an error case
					if (reader != null) {
						responseText = IReceiveEvent.Util.getResponseBody(reader);
					}
					try {
						payLoad = createErrorPayload(responseText, responseCode, e.getContentType());
						type = ODataPayload.Type.Error;
					} catch(ODataParserException ose) {
						 if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
							 OnlineODataStore.getLogger().logError("ODataBatchImplAsync.onPartReceived was unable to parse error body", ose);
						 }
						 doErrorCallback(requestExecution, requestListener, ose);
						 return;
					}
				}

				if (ETMChecker.isETMPresent()) {
					ElapsedTimeMeter.getInstance().stop(IID_PAYLOAD_PARSE);
				}
				Map<ODataResponse.Headers,String> odataHeaders = InternalUtils.convertResponseHeaderMap(headerMap, responseCode);
				requestExecution.setResponse(new ODataResponseSingleDefaultImpl(type, payLoad, odataHeaders, headerMap, origin.getCustomTag()));
				
				// An error reply is delivered through requestFailed with the status code in the
				// exception, not through doErrorCallback.
				if (type == ODataPayload.Type.Error) {
					requestExecution.setStatus(ODataRequestExecution.Status.Error);
					ODataNetworkException networkException  = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, new ODataNetworkException.AdditionalNetworkExceptionInfo(String.valueOf(responseCode), "Payload type is error", requestExecution.getResponse()));
					
					if (cache != null && InternalUtils.useCacheForRequest((ODataRequestParamSingle) requestExecution.getRequest())) {
						// A 404 or 400 for a cacheable request drops the cached entry by storing
						// null under its resource path.
						if (responseCode == HttpURLConnection.HTTP_NOT_FOUND || responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
							try {
								cache.putCacheData(((ODataRequestParamSingle)requestExecution.getRequest()).getResourcePath(), null);
							} catch (IOException ce) {
								if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
									OnlineODataStore.getLogger().logWarning("Remove from cache failed, since the cache is closed.", ce);
								}
							}
						}
					}

					requestListener.requestFailed(requestExecution, networkException);
				} else {
					ODataPayload mergedPayload = null;
					// A recorded delta path means the reply holds only changes, so it is merged
					// into the cached set and the response is rebuilt around the merged payload.
					if (requestExecution.getDeltaPath(0) != null) {
						//merge the Delta query to cache
						mergedPayload = mergeDeltaToCache(0, requestExecution, payLoad);
						ODataResponseSingle currentResponse = (ODataResponseSingle)requestExecution.getResponse();
						requestExecution.setResponse(new ODataResponseSingleDefaultImpl(currentResponse.getPayloadType(), mergedPayload, currentResponse.getHeaders(), currentResponse.getCustomTag()));
						if (mergedPayload != null) {
							payLoad = mergedPayload;
						}
					}
					// Stores the payload (merged for delta queries) with this reply's
					// Last-Modified and Cache-Control values; a 304 is skipped because the cache
					// already holds that payload.
					if (cache != null && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED && InternalUtils.useCacheForRequest((ODataRequestParamSingle) requestExecution.getRequest())) {
						try {
							List<String> lmList = headerMap.get(LAST_MODIFIED_HEADER);
							String lastModified = lmList != null ? lmList.get(0) : null;
							String cacheControl = null;
							List<String> ccList = headerMap.get(CACHE_CONTROL_HEADER);
							cacheControl = ccList != null ? ccList.get(0) : null;
							/*
							 * Put the payload to the cache, the merged one in case of a delta request.
							 */
							
							String storePath = ((ODataRequestParamSingle)requestExecution.getRequest()).getResourcePath();
							cache.putCacheData(storePath, new CacheData(payLoad, lastModified, cacheControl));
						} catch (IOException ce) {
							if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
								OnlineODataStore.getLogger().logWarning("Update cache failed, since the cache is closed.", ce);
							}
						}
					}
					// The status is set to Complete before the server response is delivered.
					requestExecution.setStatus(ODataRequestExecution.Status.Complete);
					requestListener.requestServerResponse(requestExecution);
				}
				// Reached on both success and error replies, so requestFinished is called once
				// after either requestServerResponse or requestFailed.
				requestListener.requestFinished(requestExecution);
			}
		}

	}
}
