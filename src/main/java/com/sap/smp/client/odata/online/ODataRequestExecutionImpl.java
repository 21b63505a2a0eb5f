package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestParam;
import com.sap.smp.client.odata.store.ODataResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p>
 * ODataRequestExecutionImpl class.
 * </p>
 */
class ODataRequestExecutionImpl implements ODataRequestExecution {

    /**
     * Cache state for one request: a delta path, a last-modified value for a conditional GET, and
     * the cached payload they refer to.
     */
    class CacheInfo {
        private String deltaPath;
        private ODataPayload cachedPayload;
        private String lastModified;

        /**
         * Each public constructor fills one kind of info. The other field stays null until its
         * setter is called.
         */
        public CacheInfo(final ODataPayload cachedPayload, final String lastModified) {
            this(null, cachedPayload, lastModified);
        }

        public CacheInfo(final String deltaPath, final ODataPayload cachedPayload) {
            this(deltaPath, cachedPayload, null);
        }

        private CacheInfo(final String deltaPath, final ODataPayload cachedPayload, final String lastModified) {
            this.deltaPath = deltaPath;
            this.cachedPayload = cachedPayload;
            this.lastModified = lastModified;
        }

        /**
         * <p> Returns cachedPayload. </p>
         * @return the cachedPayload
         */
        public ODataPayload getCachedPayload() {
            return this.cachedPayload;
        }

        /**
         * <p> Returns deltaPath. </p>
         * @return the deltaPath
         */
        public String getDeltaPath() {
            return this.deltaPath;
        }

        /**
         * <p> Returns lastModified. </p>
         * @return the lastModified
         */
        public String getLastModified() {
            return this.lastModified;
        }

        /**
         * <p> Sets deltaPath. </p>
         * @param deltaPath the deltaPath to set
         */
        public void setDeltaPath(final String deltaPath) {
            this.deltaPath = deltaPath;
        }

        /**
         * <p> Sets lastModified. </p>
         * @param lastModified the lastModified to set
         */
        public void setLastModified(final String lastModified) {
            this.lastModified = lastModified;
        }
    }

    /**
     * Shared by all instances and bumped per construction, so ids differ even within one
     * millisecond. For example, request hash 42, counter 3 and time 1000 give "id42_3_1000".
     */
    private static int counter = 0;

    private boolean cacheModePassive = false;

    /**
     * Indexed by the request index. Positions never given info hold null.
     */
    private List<CacheInfo> cacheInfoList = new ArrayList<CacheInfo>();

    private IHttpConversation conversation;

    /**
     * A new execution counts as updated until setUpdated(false) is called.
     */
    private boolean updated = true;

    private final ODataRequestParam request;

    private ODataResponse response;

    private Status status;

    private String uniqueId;

    /**
     * 
     * <p> Constructor. </p>
     * 
     * @param request
     *            the request
     */
    public ODataRequestExecutionImpl(final ODataRequestParam request) {
        this.request = request;
        this.status = Status.Initialized;
        // The request must be non-null, because its hashCode is part of the id.
        this.uniqueId = "id" + request.hashCode() + "_" + counter++ + "_" + new Date().getTime();
    }

    /**
     * <p>
     * Set the cache parameter for a conditional request
     * </p>
     * 
     * @param index
     *            index of the request
     * @param lastModified
     *            the last modified field
     * @param cache
     *            the cached data which not been modified
     */
    public void addConditionalGetInfo(final int index, final String lastModified, final ODataPayload cache) {
        // Pads with nulls up to the index. For example, an empty list and index 2 give [null,
        // null, info]. The index must be zero or more.
        while (this.cacheInfoList.size() <= index) {
            this.cacheInfoList.add(null);
        }
        CacheInfo cacheInfo = this.cacheInfoList.get(index);
        if (cacheInfo == null) {
            // A new entry keeps the given payload. An existing entry only gets its lastModified
            // updated and keeps its earlier payload, so the cache argument is ignored when delta
            // info was added first.
            cacheInfo = new CacheInfo(cache, lastModified);
        } else {
            cacheInfo.setLastModified(lastModified);
        }
        this.cacheInfoList.set(index, cacheInfo);
    }

    /**
     * <p>
     * Set the cache parameter for delta token and base resource parameter
     * </p>
     * 
     * @param index
     *            index of the request
     * @param deltaHref
     *            the relative path containing the delta token
     * @param deltaResource
     *            the base resource for the delta token
     */
    public void addDeltaTokenInfo(final int index, final String deltaHref, final ODataPayload deltaResource) {
        while (this.cacheInfoList.size() <= index) {
            this.cacheInfoList.add(null);
        }
        CacheInfo cacheInfo = this.cacheInfoList.get(index);
        if (cacheInfo == null) {
            // Same rule as for conditional info: an existing entry keeps its payload and only its
            // deltaPath is replaced.
            cacheInfo = new CacheInfo(deltaHref, deltaResource);
        } else {
            cacheInfo.setDeltaPath(deltaHref);
        }
        this.cacheInfoList.set(index, cacheInfo);
    }
    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#cancelExecution()
     */
    @Override
    public void cancelExecution() {
        // Status becomes Canceled before the conversation is cancelled. setConversation must have
        // been called first.
        this.status = Status.Canceled;
        this.conversation.cancel();
    }

    /**
     * Returns the cache information of the request at the given index.
     * 
     * @param index
     *            index of the request
     * @return the cache information, or <code>null</code> if none exists
     */
    public CacheInfo getCacheInfo(final int index) {
        // An index past the end gives null instead of throwing, and so does a padded position.
        if (this.cacheInfoList.size() <= index) {
            return null;
        }
        return this.cacheInfoList.get(index);
    }

    /**
     * Returns the cached payload of the request at the given index.
     * 
     * @param index
     *            index of the request
     * @return the cached payload, or <code>null</code> if none exists
     */
    public ODataPayload getCachedPayload(final int index) {
        if (this.cacheInfoList.size() <= index) {
            return null;
        }
        final CacheInfo cacheInfo = this.cacheInfoList.get(index);
        return cacheInfo == null ? null : cacheInfo.cachedPayload;
    }

    /**
     * Returns the delta path of the request at the given index.
     * 
     * @param index
     *            index of the request
     * @return the delta path, or <code>null</code> if none exists
     */
    public String getDeltaPath(final int index) {
        // Null is returned both for an index past the end and for a position holding no info.
        if (this.cacheInfoList.size() <= index) {
            return null;
        } else if (this.cacheInfoList.get(index) == null) {
            return null;
        }
        final CacheInfo cacheInfo = this.cacheInfoList.get(index);
        return cacheInfo == null ? null : cacheInfo.deltaPath;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#getRequest()
     */
    @Override
    public ODataRequestParam getRequest() {
        return this.request;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#getResponse()
     */
    @Override
    public ODataResponse getResponse() {
        return this.response;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#getStatus()
     */
    @Override
    public Status getStatus() {
        return this.status;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#getUniqueId()
     */
    @Override
    public String getUniqueId() {
        return this.uniqueId;
    }

    /**
     * Returns whether the cache mode is passive.
     * 
     * @return <code>true</code> if the cache mode is passive
     */
    public boolean isCacheModePassive() {
        return this.cacheModePassive;
    }

    /*
     * (non-Javadoc)
     * @see com.sap.smp.client.odata.store.ODataRequestExecution#isUpdated()
     */
    @Override
    public boolean isUpdated() {
        return this.updated;
    }

    /**
     * Sets whether the cache mode is passive.
     * 
     * @param cacheModePassive
     *            <code>true</code> for passive cache mode
     */
    public void setCacheModePassive(final boolean cacheModePassive) {
        this.cacheModePassive = cacheModePassive;
    }

    /**
     * <p>
     * Sets the conversation.
     * </p>
     * 
     * @param conversation
     *            the conversation to set
     */
    public void setConversation(final IHttpConversation conversation) {
        this.conversation = conversation;
    }

    /**
     * <p>
     * Sets the response.
     * </p>
     * 
     * @param response
     *            the response to set
     */
    public void setResponse(final ODataResponse response) {
        this.response = response;
    }

    /**
     * <p>
     * Sets the status.
     * </p>
     * 
     * @param status
     *            the status to set
     */
    void setStatus(final Status status) {
        // This setter is package-private, unlike the other setters, so status changes stay within
        // this package.
        this.status = status;
    }

    /**
     * Sets the updated flag.
     * 
     * @param updated
     *            the updated flag
     */
    public void setUpdated(final boolean updated) {
        this.updated = updated;
    }
}
