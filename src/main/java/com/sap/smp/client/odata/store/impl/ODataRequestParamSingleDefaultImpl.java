/*
 * Holds one request's settings as plain mutable fields; each getter returns whatever its setter
 * last stored, with no validation. The batch and change set containers read the mode only inside
 * their add methods. Changing it after the request has been added is therefore never re-checked.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;

import java.util.HashMap;
import java.util.Map;

/**
 * @exclude
 */
public class ODataRequestParamSingleDefaultImpl implements ODataRequestParamSingle {
    private String contentID;
    private String customTag;
    private String etag;
    private Mode mode;
    /**
     * Unlike headers, options starts null, so getOptions returns null until setOptions is called.
     */
    private Map<String, String> options;
    private ODataPayload payload;
    private String resourcePath;
    //custom headers
    private Map<String, String> headers = new HashMap<String, String>();

    @Override
    public String getContentID() {
        return this.contentID;
    }

    @Override
    public Map<String, String> getCustomHeaders() {
        // Returns the live map, initially empty, so custom headers are added by putting into the
        // result rather than through a setter.
        return this.headers;
    }

    @Override
    public String getCustomTag() {
        return this.customTag;
    }

    @Override
    public String getEtag() {
        return this.etag;
    }

    @Override
    public Mode getMode() {
        return this.mode;
    }

    @Override
    public Map<String, String> getOptions() {
        return this.options;
    }

    @Override
    public ODataPayload getPayload() {
        return this.payload;
    }

    @Override
    public String getResourcePath() {
        return this.resourcePath;
    }

    @Override
    public void setContentID(final String contentID) {
        this.contentID = contentID;
    }

    @Override
    public void setCustomTag(final String tag) {
        this.customTag = tag;
    }

    @Override
    public void setEtag(String eTag) {
        this.etag = eTag;
    }

    @Override
    public void setMode(final Mode mode) {
        this.mode = mode;
    }

    @Override
    public void setOptions(final Map<String, String> options) {
        // Stores the caller's map by reference, so later changes to that map show through
        // getOptions.
        this.options = options;
    }

    @Override
    public void setPayload(final ODataPayload payload) {
        this.payload = payload;
    }

    @Override
    public void setResourcePath(final String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
