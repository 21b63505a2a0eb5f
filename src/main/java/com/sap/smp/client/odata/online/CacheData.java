package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.ODataPayload;

import java.io.Serializable;

/**
 * <p>
 * Cache wrapper of {@link ODataPayload} to store also cache relevant header information.
 * </p>
 * <p>
 * Besides the payload the instance keeps the last modified and cache control header values.
 * </p>
 * 
 */
class CacheData implements Serializable {
    
    /**
     * Serializing this wrapper also serializes the payload field, so the ODataPayload instance
     * must be serializable too. No field is reassigned after construction.
     */
    private ODataPayload payload;
    private String       lastModified;
    private String       cacheControl;
    
    public CacheData(final ODataPayload payload) {
        // Without header values, lastModified and cacheControl stay null.
        this(payload, null, null);
    }

    public CacheData(final ODataPayload payload, final String lastModified, final String cacheControl) {
        this.payload = payload;
        this.lastModified = lastModified;
        this.cacheControl = cacheControl;
    }
    
    public String getCacheControl() {
        return this.cacheControl;
    }
    
    public String getLastModified() {
        return this.lastModified;
    }
    
    public ODataPayload getPayload() {
        return this.payload;
    }
}
