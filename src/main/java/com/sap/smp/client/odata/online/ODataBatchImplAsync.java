/*
 * Sends an OData batch of single requests and change sets as one multipart POST and turns the
 * multipart reply into a batch response, serving cached results first when a cache is present.
 * scheduleRequest checks the batch and looks up each single request in the cache. It records
 * delta-token and conditional-GET info on the execution by batch index, and in passive cache mode
 * it can finish without any network call. Otherwise it starts an HTTP conversation with three
 * inner listeners. BatchRequestListener walks the batch to fill each part's method, URL and
 * headers, BatchResponseListener matches reply parts back to requests by position and updates the
 * cache, and BatchFlowListener turns cancellations and I/O errors into network exceptions, all
 * sharing one ODataRequestExecutionImpl.
 */
package com.sap.smp.client.odata.online;

import android.content.Context;

import com.sap.smp.client.httpc.CompositeTextBasedResponseDetector;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.utils.BoundedBufferedReader;
import com.sap.smp.client.httpc.utils.MultipartRequestFacade;
import com.sap.smp.client.httpc.utils.MultipartResponseFacade;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.store.ODataRequestBatchItem;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseChangeSet;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.impl.ODataResponseBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.xscript.csdl.CsdlDocument;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Batch strategy on top of ODataOnlineStrategyAsync; the inherited cache, csdl, baseURL and
 * conversationManager are shared by the inner listeners through the enclosing instance.
 */
class ODataBatchImplAsync extends ODataOnlineStrategyAsync {

  public ODataBatchImplAsync(final Context context,
                             final HttpConversationManager conversationManager,
                             final CsdlDocument csdl, final URL baseURL, final Cache cache) {
    super(context, conversationManager, csdl, baseURL, cache);
  }

  /**
   * Reports whether the cache pass produced at least one single response; null placeholders and
   * change-set responses do not count, so a batch of [null, change set] yields false.
   */
  private static boolean containsResponseSingle(final ArrayList<ODataResponseBatchItem> responseResultList) {
    boolean result = false;

    for (ODataResponseBatchItem odataResponseBatchItem : responseResultList) {
      if (odataResponseBatchItem != null && odataResponseBatchItem instanceof ODataResponseSingle) {
        result = true;
        break;
      }
    }

    return result;
  }

  /**
   * Returns the execution object at once; completion, cache hits and errors are delivered later
   * through listener callbacks, except the two contract violations thrown directly.
   */
  @Override
  public ODataRequestExecution scheduleRequest(final ODataRequestParamBatch request, final ODataRequestListener listener,
                                               final String urlSuffix, final OnlineODataStore.PayloadFormatEnum payloadFormat) throws ODataContractViolationException {
    final ODataRequestExecutionImpl requestExecution =
        new ODataRequestExecutionImpl(request);
    // An empty batch is rejected before any listener callback or network activity.
    if (request.size() == 0) {
      throw new ODataContractViolationException(
          ODataContractViolationException.ErrorCode.MissingBatchItems);
    }

    final URL url;
    // urlSuffix is expected to be the full batch endpoint URL, not a relative path.
    try {
      url = new URL(urlSuffix);
    } catch (final MalformedURLException e) {
      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger()
          .getLogLevel())) {
        OnlineODataStore.getLogger().logError(
            "ODataBatchImplAsync.scheduleRequest failed because of MalformedURLException. URL:"
                + urlSuffix, e);
      }
      // A malformed URL is reported through the error callback instead of being thrown, and
      // requestStarted is never called for it.
      doErrorCallback(requestExecution, listener,
          new ODataContractViolationException(
              ODataContractViolationException.ErrorCode.InvalidResourcePath, e));

      return requestExecution;
    }

    // Without a cache the execution is never passive, so the whole cache block below is skipped
    // and the batch always goes to the server.
    requestExecution.setCacheModePassive((cache == null) ? false : cache.isPassive());

    // requestStarted and InProgress are set before the cache checks, so a CachePassiveMode
    // exception thrown below comes after the listener was already told the request started.
    listener.requestStarted(requestExecution);
    requestExecution.setStatus(ODataRequestExecution.Status.InProgress);

    if (cache != null) {
      // either there is no cache, since cache mode passive or cache is closed.
      if (requestExecution.isCacheModePassive() && cache.isClosed()) {
        throw new ODataContractViolationException(
            ODataContractViolationException.ErrorCode.CachePassiveMode);
      }

      // Holds one entry per batch item in batch order, so index i matches request.get(i); misses
      // are stored as null to keep that alignment.
      final ArrayList<ODataResponseBatchItem> responseResultList =
          new ArrayList<ODataResponseBatchItem>();

      // check for cache one by one
      for (int i = 0; i < request.size(); i++) {
        final ODataRequestBatchItem batchItem = request.get(i);
        if (batchItem instanceof ODataRequestParamSingle) {
          final ODataRequestParamSingle param = (ODataRequestParamSingle) batchItem;
          final String requestUrlWithQuery = param.getResourcePath();

          CacheData cacheData = null;
          ODataPayload cacheResult = null;
          // Only requests allowed to use the cache and whose path has no delta token are looked
          // up; all others leave cacheResult null and get a null placeholder.
          if (InternalUtils.useCacheForRequest(param) &&
              !requestUrlWithQuery.contains(DELTATOKEN)) {
            try {
              cacheData = cache.getCacheData(requestUrlWithQuery);
              cacheResult = cacheData != null ? cacheData.getPayload() : null;
            } catch (final IOException e) {
              if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
                OnlineODataStore.getLogger().logWarning("Can not read the cache, since it is closed", e);
              }

              // return that the cache does not have any data.
              responseResultList.add(null);
              continue;
            }
          }

          // single response holding the cached payload at the right index
          responseResultList.add(cacheResult != null ? new ODataResponseSingleDefaultImpl(
              null, cacheResult, new HashMap<ODataResponse.Headers, String>(), null) : null);

          // The delta path is taken only when the cached payload is an entity set; for other
          // payloads or misses deltaUrl stays null.
          final ODataPayload.Type type = ODataPayload.Type
              .getTypeForPayload(cacheResult);
          final String deltaUrl = cacheResult != null
              && type == ODataPayload.Type.EntitySet ? ((ODataEntitySet) cacheResult)
              .getDeltaPath()
              : null;
          // Recorded for every single item, hit or miss, keyed by batch index;
          // BatchRequestListener reads it by batchPosition to swap in the delta path and
          // BatchResponseListener reads it by messagePointer to merge the delta into the cached
          // payload.
          requestExecution.addDeltaTokenInfo(i, deltaUrl, cacheResult);

          // Conditional-GET info is kept only when the cached entry has a Cache-Control value; its
          // Last-Modified later becomes the If-Modified-Since header and its payload answers a
          // 304.
          if (cacheData != null) {
            final String cacheHeaderControl = cacheData.getCacheControl();
            if (cacheHeaderControl != null) {
              requestExecution.addConditionalGetInfo(i,
                  cacheData.getLastModified(), cacheData.getPayload());
            }
          }
        } else {
          // mark that this is a change set
          final ODataRequestChangeSet changeSet = ((ODataRequestChangeSet) batchItem);

          final ArrayList<ODataResponseSingle> changeSetrequests = new ArrayList<ODataResponseSingle>();

          for (int j = 0; j < changeSet.size(); j++) {
          }

          responseResultList.add(new ODataResponseChangeSetDefaultImpl(changeSetrequests));
        }
      }

      // in case the reader mode is passive and the cache does not have any
      // elements then throw a passive mode exception
      if (requestExecution.isCacheModePassive() && !containsResponseSingle(responseResultList)) {
        throw new ODataContractViolationException(
            ODataContractViolationException.ErrorCode.CachePassiveMode);
      }

      // With at least one hit, the partial batch response, which holds the cached singles, nulls
      // and empty change sets, goes to requestCacheResponse before any server call.
      if (containsResponseSingle(responseResultList)) {
        requestExecution.setResponse(new ODataResponseBatchDefaultImpl(
            responseResultList, new HashMap<ODataResponse.Headers, String>(), request.getCustomTag()));
        listener.requestCacheResponse(requestExecution);

        // In passive mode the cached response is final: the execution completes and no
        // conversation is started.
        if (requestExecution.isCacheModePassive()) {
          requestExecution.setStatus(ODataRequestExecution.Status.Complete);
          listener.requestFinished(requestExecution);
          return requestExecution;
        }
      }
    }

    // Reached when there is no cache, when active mode still needs fresh data, or when nothing was
    // cached in active mode.
    final IHttpConversation conversation = this.conversationManager.create(url);
    conversation.setMethod(HttpMethod.POST);
    // The three listeners share requestExecution and listener, so status and response set by one
    // are seen by the others.
    conversation.setFlowListener(this.new BatchFlowListener(requestExecution, listener));
    conversation.setRequestListener(this.new BatchRequestListener(request, requestExecution, listener, payloadFormat));
    conversation.setResponseListener(this.new BatchResponseListener(request, requestExecution, listener));

    CompositeTextBasedResponseDetector.appendDetector(conversation, OpenExecution.ODATA_TBR_DETECTOR);

    conversation.start();

    return requestExecution;
  }

  /**
   * Rebuilds the batch response from received multipart parts, which arrive in request order;
   * messagePointer tracks the current batch item and changeSetPointer the position inside a change
   * set.
   */
  private class BatchResponseListener extends MultipartResponseFacade {

    /**
     * Flat list of every single request, including those inside change sets, used to map content
     * IDs to resource paths across the whole batch.
     */
    private final List<ODataRequestParamSingle> requests = new ArrayList<ODataRequestParamSingle>();
    private final ODataRequestExecutionImpl requestExecution;
    private final ODataRequestListener requestListener;
    /**
     * Collects responses in batch order; it becomes the body of the final
     * ODataResponseBatchDefaultImpl in onResponseHandlingFinished.
     */
    private final List<ODataResponseBatchItem> responseResultList = new ArrayList<ODataResponseBatchItem>();
    /**
     * Index into batchRequest of the item whose reply is expected next; it advances once per
     * single and once per completed change set.
     */
    private int messagePointer = 0;
    /**
     * Position of the last handled request inside the current change set; -1 means no change-set
     * part has been handled yet for the current item.
     */
    private int changeSetPointer = -1;
    private final ODataRequestParamBatch batchRequest;

    public BatchResponseListener(final ODataRequestParamBatch request,
                                 final ODataRequestExecutionImpl requestExecution, final ODataRequestListener listener) {
      this.requestExecution = requestExecution;
      this.requestListener = listener;
      // The batch is read from requestExecution, which scheduleRequest built from the same request
      // object that is passed in here.
      this.batchRequest = (ODataRequestParamBatch) requestExecution.getRequest();
      // fill request list for future correlation
      for (int i = 0; i < this.batchRequest.size(); i++) {
        final ODataRequestBatchItem batchItem = this.batchRequest.get(i);
        if (batchItem instanceof ODataRequestParamSingle) {
          this.requests.add((ODataRequestParamSingle) batchItem);
        } else if (batchItem instanceof ODataRequestChangeSet) {
          final ODataRequestChangeSet changeSet = (ODataRequestChangeSet) batchItem;
          for (int j = 0; j < changeSet.size(); j++) {
            this.requests.add(changeSet.get(j));
          }
        }
      }
    }

    /**
     * Returns null after reporting an error through doErrorCallback; callers then leave the part
     * out of the collected responses.
     */
    private ODataResponseSingle createSingleResponse(final int responseCode,
                                                     final String data, final ODataRequestParamSingle request,
                                                     final Map<String, List<String>> responseHeaderMap,
                                                     final String contentType) {
      ODataResponseSingleDefaultImpl result = null;
      ODataPayload.Type odataType = ODataPayload.Type.None;
      ODataPayload payload = null;

      // Success codes are 200, 201, 202 and 204; with a null body the result keeps type None and a
      // null payload.
      if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_CREATED)
          || (responseCode == HttpURLConnection.HTTP_ACCEPTED) || (responseCode == HttpURLConnection.HTTP_NO_CONTENT)) {
        if (data != null) {
          try {

            // handle content ids
            String requestUrl = request.getResourcePath();
            // A path starting with "$" refers to another request by content ID; the map is rebuilt
            // from all requests of the batch on each such part.
            if (requestUrl.startsWith("$")) {
              final HashMap<String, String> contentIdToRequestUrlMap =
                  new HashMap<String, String>();
              // map content IDs to resource paths
              for (final ODataRequestParamSingle req : requests) {
                if (req.getContentID() != null) {
                  contentIdToRequestUrlMap.put(req.getContentID(),
                      req.getResourcePath());
                }
              }
              requestUrl = resolveContentId(requestUrl,
                  contentIdToRequestUrlMap);
            }

            // The resolved path is written back onto the request, so parsing, the cache key in
            // updateCache and later lookups use the real resource path instead of the "$"
            // reference.
            request.setResourcePath(requestUrl);

            final URLParser.URLParserResult parsedRequestData = URLParser.parseURL(csdl, requestUrl, request.getMode());

            payload = processResult(parsedRequestData, request, data, responseCode, contentType);
            odataType = parsedRequestData.getType();
            // A delta path recorded for this batch index means the server returned only changes,
            // so they are merged into the cached payload before caching and returning it.
            if (this.requestExecution.getDeltaPath(this.messagePointer) != null) {
              payload = mergeDeltaToCache(messagePointer, this.requestExecution, payload);
            }
            updateCache(request, responseHeaderMap, payload);
          } catch (final ODataException e) {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
              OnlineODataStore.getLogger().logError("ODataBatchImplAsync.onPartReceived failed.", e);
            }
            doErrorCallback(this.requestExecution, this.requestListener, e);
            return result;
          }
        }
      } else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
        this.requestExecution.setUpdated(false);
        payload = this.requestExecution.getCachedPayload(this.messagePointer);
      } else {
        try {
          payload = createErrorPayload(data, responseCode, contentType);
          odataType = ODataPayload.Type.Error;
          removeDeletedEntityFromCache(request, responseCode);

        } catch (final ODataParserException e) {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logError(
                "ODataBatchImplAsync.onPartReceived was unable to parse error body", e);
          }
          doErrorCallback(this.requestExecution, this.requestListener, e);
          return result;
        }
      }
      result = new ODataResponseSingleDefaultImpl(
          odataType, payload, InternalUtils.convertResponseHeaderMap(responseHeaderMap, responseCode), request.getCustomTag());
      return result;
    }

    /**
     * Only reads that end in 404 or 400 evict the entry, by writing null under the request's
     * resource path; a closed cache is just logged.
     */
    private void removeDeletedEntityFromCache(final ODataRequestParamSingle request, final int statusCode) {
      if (cache == null) {
        return;
      }
      if (request.getMode() == ODataRequestParamSingle.Mode.Read &&
          (statusCode == HttpURLConnection.HTTP_NOT_FOUND || statusCode == HttpURLConnection.HTTP_BAD_REQUEST)) {
        try {
          cache.putCacheData(request.getResourcePath(), null);
        } catch (final IOException e) {
          if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger()
              .getLogLevel())) {
            OnlineODataStore.getLogger().logWarning("Remove from cache failed, since the cache is closed.", e);
          }
        }
      }
    }

    /**
     * Replaces leading "$id" segments until the path no longer starts with "$"; for example
     * "$1/Items" with map {"1" -> "Orders"} has slashPos 2 and contentId "1", and becomes
     * "Orders(0)/Items".
     */
    private String resolveContentId(final String requestUrl,
                                    final HashMap<String, String> contentIdToRequestUrlMap) throws ODataContractViolationException {

      if (requestUrl == null) {
        final ODataContractViolationException e = new ODataContractViolationException(
            ODataContractViolationException.ErrorCode.InvalidResourcePath);
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger()
            .getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "ODataBatchImplAsync.resolveContentId"
                  + " was unable to resolve Resource path:" + requestUrl, e);
        }

        throw e;
      }

      String result = requestUrl;

      while (result.startsWith("$")) {
        String contentId;
        final int slashPos = result.indexOf("/");

        // Without a slash the whole rest after "$" is the content ID, so "$3" looks up "3" and
        // nothing is appended after "(0)".
        if (slashPos > 0) {
          contentId = result.substring(1, slashPos);
        } else {
          contentId = result.substring(1);
        }

        final String referenceUrl = contentIdToRequestUrlMap.get(contentId);
        // An unknown content ID cannot be resolved and is thrown as InvalidResourcePath.
        if (referenceUrl == null) {
          final ODataContractViolationException e = new ODataContractViolationException(
              ODataContractViolationException.ErrorCode.InvalidResourcePath);
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger()
              .getLogLevel())) {
            OnlineODataStore.getLogger().logError(
                "ODataBatchImplAsync.resolveContentId"
                    + " was unable to resolve Resource path:" + result, e);
          }

          throw e;
        }

        result = referenceUrl + "(0)" + (slashPos > 0 ? result.substring(slashPos) : "");
      }

      return result;
    }

    /**
     * Caches only successful read payloads under their resolved path; writes, null payloads and
     * delta-token URLs are never stored.
     */
    private void updateCache(final ODataRequestParamSingle request, final Map<String, List<String>> headerMap, final ODataPayload data) {
      final String requestUrl = request.getResourcePath();
      // in case there is no cache then do not update
      final boolean updateEnabled = cache != null
          && request.getMode() == ODataRequestParamSingle.Mode.Read
          && data != null && !requestUrl.contains(DELTATOKEN);
      if (updateEnabled) {
        try {
          // Only the first value of each header is kept; a missing header stores null for that
          // field.
          final List<String> lastModifiedList = headerMap.get(LAST_MODIFIED_HEADER);
          final String lastModified = lastModifiedList != null ? lastModifiedList.get(0) : null;
          final List<String> cacheHeaderControlList = headerMap.get(CACHE_CONTROL_HEADER);
          final String cacheHeaderControl = cacheHeaderControlList != null ? cacheHeaderControlList.get(0) : null;
          final CacheData cacheData =
              new CacheData(data, lastModified, cacheHeaderControl);
          cache.putCacheData(requestUrl, cacheData);
        } catch (final IOException e) {
          if (ClientLogLevel.WARNING.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logWarning("Update cache failed, since the cache is closed.", e);
          }
        }
      }
    }

    @Override
    protected void onEmptyBody(final IReceiveEvent receiveEvent) {

    }

    /**
     * Handles an error reply, assigning it to requests.get(messagePointer) and advancing
     * messagePointer afterward.
     */
    @Override
    protected void onErrorReceived(final IReceiveEvent receiveEvent)
        throws IOException {
      final int responseCode = receiveEvent.getResponseStatusCode();
      final String contentType = receiveEvent.getContentType();
      final Map<String, List<String>> headerMap = receiveEvent
          .getResponseHeaders();
      final InputStream stream = receiveEvent.getStream();

      // The body is decoded as UTF-8 through a bounded reader.
      final BoundedBufferedReader reader = new BoundedBufferedReader(
          new InputStreamReader(stream, "UTF-8"));

      final StringBuilder stringBuffer = new StringBuilder();
      // skip the response line
      reader.readLine();
      // fill string buffer with data.
      String line = reader.readLine();
      // Lines are concatenated without separators, so the error parser receives the body as one
      // line.
      while (line != null) {
        stringBuffer.append(line);
        line = reader.readLine();
      }

      try {
        final ODataError data = createErrorPayload(stringBuffer.toString(), responseCode, contentType);
        final ODataResponseSingleDefaultImpl response = new ODataResponseSingleDefaultImpl(
            ODataPayload.Type.Error, data, InternalUtils.convertResponseHeaderMap(headerMap, responseCode), this.requests
            .get(this.messagePointer++).getCustomTag());
        this.responseResultList.add(response);
      } catch (final ODataParserException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "ODataBatchImplAsync.onPartReceived was unable to parse error body", e);
        }
        doErrorCallback(this.requestExecution, this.requestListener, e);
      }
    }

    /**
     * Called once per reply part in arrival order; each part is matched to the batch item at
     * messagePointer.
     */
    @Override
    protected void onPartReceived(final int responseCode, final String contentType,
                                  final Map<String, List<String>> headerMap, final String data) {
      // A canceled execution ignores the part and only reports requestFinished.
      if (this.requestExecution.getStatus().equals(
          ODataRequestExecution.Status.Canceled)) {
        this.requestListener.requestFinished(this.requestExecution);
      } else {
        final ODataRequestBatchItem batchItem = this.batchRequest.get(this.messagePointer);
        if (batchItem instanceof ODataRequestChangeSet) {
          // The first part of a change set creates its response container; later parts of the same
          // change set append to the last element of responseResultList.
          if (this.changeSetPointer == -1) {
            final ODataResponseChangeSetDefaultImpl changeSet = new ODataResponseChangeSetDefaultImpl(
                new ArrayList<ODataResponseSingle>());
            this.responseResultList.add(changeSet);
          }
          final ODataRequestChangeSet changeSet = ((ODataRequestChangeSet) this.batchRequest.get(this.messagePointer));
          // Pre-increment moves from -1 to 0 for the first part, so part k of the change set maps
          // to changeSet.get(k).
          final ODataRequestParamSingle changeSetRequest =
              changeSet.get(++this.changeSetPointer);
          final ODataResponseChangeSet changeSetResponse =
              (ODataResponseChangeSet) responseResultList.get(this.responseResultList.size() - 1);
          final ODataResponseSingle response = createSingleResponse(responseCode, data, changeSetRequest, headerMap, contentType);
          if (response != null) {
            changeSetResponse.getResponses().add(response);
          }

          // After the last part the change set is closed: for a change set of 2 at batch index 1,
          // the second part makes changeSetPointer 1 == size - 1, resets it to -1 and moves
          // messagePointer to 2.
          if (this.changeSetPointer == changeSet.size() - 1) {
            this.changeSetPointer = -1;
            this.messagePointer++;
          }
        } else {
          final ODataRequestParamSingle request =
              (ODataRequestParamSingle) batchItem;
          final ODataResponseSingle response = createSingleResponse(responseCode, data, request, headerMap, contentType);
          // messagePointer moves forward even when the response is null, so later parts still line
          // up with their requests.
          this.messagePointer++;
          if (response != null) {
            this.responseResultList.add(response);
          }
        }
      }
    }

    /**
     * Called after all parts; assembles the batch response from the collected parts with both
     * converted and raw outer headers, then completes the execution.
     */
    @Override
    protected void onResponseHandlingFinished(
        final IReceiveEvent receiveEvent) {
      if (this.requestExecution.getStatus().equals(
          ODataRequestExecution.Status.Canceled)) {
        this.requestListener.requestFinished(this.requestExecution);
      } else {
        final Map<ODataResponse.Headers, String> batchHeaders =
            InternalUtils.convertResponseHeaderMap(receiveEvent.getResponseHeaders(),
                receiveEvent.getResponseStatusCode());
        this.requestExecution.setResponse(new ODataResponseBatchDefaultImpl(
            this.responseResultList, batchHeaders, receiveEvent.getResponseHeaders(), requestExecution.getRequest().getCustomTag()));
        this.requestExecution
            .setStatus(ODataRequestExecution.Status.Complete);
        // requestServerResponse comes before requestFinished, so the listener sees the server
        // response while the execution is already Complete.
        this.requestListener.requestServerResponse(this.requestExecution);
        this.requestListener.requestFinished(this.requestExecution);
      }
    }
  }

  /**
   * Produces the multipart request body; the facade calls nextPart repeatedly and asks for
   * parameters and body of each simple request chosen.
   */
  private class BatchRequestListener extends MultipartRequestFacade {

    private final ODataRequestParamBatch requestParam;
    private final ODataRequestExecutionImpl requestExecution;
    private final ODataRequestListener requestListener;
    private final OnlineODataStore.PayloadFormatEnum requestFormat;

    /**
     * batchPosition indexes requestParam and changeSetPosition indexes the current change set;
     * both start at -1 from onPrepareSending so the first increment gives 0.
     */
    private int batchPosition;
    private int changeSetPosition;
    /**
     * The single request that the next parameter and body callbacks describe; set by nextPart.
     */
    private ODataRequestParamSingle requestSingle;
    private ODataRequestChangeSet changeSet;
    private boolean inChangeSet;

    private BatchRequestListener(final ODataRequestParamBatch request,
                                 final ODataRequestExecutionImpl requestExecution,
                                 final ODataRequestListener listener, final OnlineODataStore.PayloadFormatEnum requestFormat) {
      super(TypeSelector.HttpRequests);
      requestParam = request;
      this.requestExecution = requestExecution;
      requestListener = listener;
      this.requestFormat = requestFormat;
    }

    /**
     * Walks the batch as a flat sequence of parts: for [S0, CS{a, b}, S2] it returns
     * SimpleRequest, StartMultipart, SimpleRequest, SimpleRequest, FinishMultipart, SimpleRequest
     * and then null.
     */
    @Override
    protected PartType nextPart() {
      final PartType result;

      if (!inChangeSet) {
        // there is no current change set.
        batchPosition++;

        if (batchPosition < requestParam.size()) {
          final ODataRequestBatchItem batchItem =
              requestParam.get(batchPosition);
          if (batchItem instanceof ODataRequestParamSingle) {
            requestSingle = (ODataRequestParamSingle) batchItem;

            result = MultipartRequestFacade.PartType.SimpleRequest;
          } else if (batchItem instanceof ODataRequestChangeSet) {
            changeSet = (ODataRequestChangeSet) batchItem;
            changeSetPosition = -1;
            inChangeSet = true;

            result = MultipartRequestFacade.PartType.StartMultipart;
          } else {
            // An item that is neither single nor change set returns null, which ends the part
            // sequence at that point.
            result = null;
          }
        } else {
          result = null;
        }
      } else {
        changeSetPosition++;

        if (changeSetPosition < changeSet.size()) {
          requestSingle = changeSet.get(changeSetPosition);

          result = MultipartRequestFacade.PartType.SimpleRequest;
        } else {
          // Leaving the change set here means the next call moves on to the next batch item.
          inChangeSet = false;

          result = MultipartRequestFacade.PartType.FinishMultipart;
        }
      }

      return result;
    }

    @Override
    protected void onPrepareSending(final ITransmitEvent sendingEvent) {

      // Resets the walk before each send, so the parts are produced again from the start if the
      // conversation sends more than once.
      batchPosition = -1;
      changeSetPosition = -1;
      inChangeSet = false;

    }

    @Override
    public Object onRequestHeaderSending(final ISendEvent sendingEvent) {

      // Batch-level custom headers go on the outer POST; per-request headers are added to each
      // part in onSettingSimpleRequestParameters.
      final Map<String, String> configHeaders = requestParam.getCustomHeaders();
      if (configHeaders.size() > 0) {
        final Map<String, String> sendHeaders = sendingEvent.getRequestHeaders();
        for (final String key : configHeaders.keySet()) {
          sendHeaders.put(key, configHeaders.get(key));
        }
      }
      return super.onRequestHeaderSending(sendingEvent);
    }

    @Override
    protected void onSendingBody(final ITransmitEvent sendingEvent) throws IOException {
      try {
        // Writes the payload of the part chosen by the last nextPart; a null result from
        // serializeBody writes no body, and a serialization error is reported through
        // doErrorCallback.
        final byte[] data = serializeBody(requestSingle.getPayload(), requestFormat);
        if (data != null) {
          sendingEvent.getStream().write(data);
        }
      } catch (final ODataParserException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "ODataBatchImplAsync.onSendingBody was unable to parse request body", e);
        }
        doErrorCallback(this.requestExecution, this.requestListener, e);
      }
    }

    @Override
    protected void onSettingSimpleRequestParameters(
        final HttpRequestParameters requestParameters) {
      // The HTTP method comes from the request mode and must match a HttpMethod constant name for
      // valueOf to succeed.
      final HttpMethod method =
          HttpMethod.valueOf(requestSingle.getMode().getHttpMethod());
      requestParameters.method = method;
      final String urlPath = baseURL.toString();
      final String urlBaseWithSlash = urlPath.endsWith("/") ?
          urlPath : urlPath + "/";
      try {
        // A recorded delta path replaces the resource path; it is looked up by batchPosition,
        // which is the change set's index while inside a change set.
        String urlSuffix = requestExecution.getDeltaPath(batchPosition);
        if (urlSuffix == null) {
          urlSuffix = requestSingle.getResourcePath();
        }
        // Building from the base with a trailing slash first checks that the joined string parses
        // as a URL, and supplies the protocol and host used next.
        requestParameters.url =
            new URL(urlBaseWithSlash + urlSuffix);
        // rebuild the URL from protocol and host followed by the resource path
        requestParameters.url = new URL(requestParameters.url.getProtocol()
            + "://"
            + requestParameters.url.getHost()
            + "/"
            + urlSuffix);
      } catch (final MalformedURLException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "ODataBatchImplAsync.onSettingSimpleRequestParameters"
                  + " failed because of MalformedURLException. URL:"
                  + urlBaseWithSlash, e);
        }
      }
      // If-Modified-Since is sent only for GET parts with cached Last-Modified info, enabling the
      // 304 branch in createSingleResponse.
      if (method.equals(HttpMethod.GET)) {

        ODataRequestExecutionImpl.CacheInfo cacheInfo = requestExecution
            .getCacheInfo(batchPosition);
        if (cacheInfo != null) {
          String lastModified = cacheInfo.getLastModified();
          if (lastModified != null) {
            requestParameters.headers.put("If-Modified-Since",
                lastModified);
          }
        }
      }
      // Content-ID lets later parts in the same batch refer to this request as "$id", which
      // BatchResponseListener resolves.
      final String contentId = requestSingle.getContentID();
      if (contentId != null) {
        requestParameters.headers.put("Content-ID", contentId);
      }

      final String etag = requestSingle.getEtag();
      if (etag != null) {
        requestParameters.headers.put("If-Match", etag);
      }

      // Content-Type is set only when a payload exists and the format is XML or JSON; otherwise no
      // Content-Type header is added here.
      if (requestSingle.getPayload() != null) {
        if (requestFormat == OnlineODataStore.PayloadFormatEnum.XML) {
          requestParameters.headers.put("Content-Type", "application/atom+xml");
        } else if (requestFormat == OnlineODataStore.PayloadFormatEnum.JSON) {
          requestParameters.headers.put("Content-Type", "application/json");
        }
      }

      // Per-request custom headers are applied last, so they replace any header set above with the
      // same key.
      final Map<String, String> configHeaders = requestSingle.getCustomHeaders();
      if (configHeaders.size() > 0) {
        final Map<String, String> sendHeaders = requestParameters.headers;
        for (final String key : configHeaders.keySet()) {
          sendHeaders.put(key, configHeaders.get(key));
        }
      }
    }
  }

  /**
   * Reports conversation-level failures; each handler builds a NetworkError ODataNetworkException
   * carrying the response code of any response already on the execution.
   */
  private class BatchFlowListener implements IConversationFlowListener {

    private final ODataRequestExecutionImpl requestExecution;
    private final ODataRequestListener requestListener;

    public BatchFlowListener(final ODataRequestExecutionImpl execution,
                             final ODataRequestListener listener) {
      this.requestExecution = execution;
      this.requestListener = listener;
    }

    @Override
    public void onCancellationByRequestFilter(final ICancellationEvent cancelEvent) {
      // A response may already exist from the cache pass; its header map there is empty, so the
      // code stays null unless a server response was set.
      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "Cancellation by request filter.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onCancellationByRequestFilter was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);
    }

    @Override
    public void onCancellationByRequestListener(final ICancellationEvent cancelEvent) {

      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "Cancellation by request listener.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onCancellationByRequestListener was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);

    }

    @Override
    public void onCancellationByResponseFilter(final ICancellationEvent cancelEvent) {
      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "Cancellation by response filter.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onCancellationByResponseFilter was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);
    }

    /**
     * Unlike the cancellation handlers, the underlying IOException is kept as the cause.
     */
    @Override
    public void onCommunicationError(final IOException rootCause) {
      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          rootCause, new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "Comminication error.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onCommunicationError was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);
    }

    /**
     * Nothing is done here; successful completion is reported from
     * BatchResponseListener.onResponseHandlingFinished.
     */
    @Override
    public void onCompletion() {
    }

    @Override
    public void onExternalCancellation(final ICancellationEvent cancelEvent) {
      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "External cancellation.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onExternalCancellation was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);
    }

    /**
     * Reported like the other cancellations, as a NetworkError with its own message.
     */
    @Override
    public void onMaximumRestartsReached(final ICancellationEvent cancelEvent) {
      final ODataResponse response = requestExecution.getResponse();

      String responseCode = null;
      if (response != null) {
        final Map<ODataResponse.Headers, String> headerMap =
            response.getHeaders();
        if (headerMap != null) {
          responseCode = headerMap.get(ODataResponse.Headers.Code);
        }
      }

      final ODataException e = new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError,
          new ODataNetworkException.AdditionalNetworkExceptionInfo(responseCode, "Maximum restarts reached.", response));

      if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logError("BatchFlowListener.onMaximumRestartsReached was called.", e);
      }

      doErrorCallback(this.requestExecution, this.requestListener, e);
    }
  }
}
