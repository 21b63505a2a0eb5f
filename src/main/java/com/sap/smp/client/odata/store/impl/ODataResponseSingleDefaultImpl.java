/*
 * Carries a single response: its payload and payload type, selected headers keyed by
 * ODataResponse.Headers, the raw header map and a custom tag. All values are set through a
 * constructor and returned as stored. The payload and its type are final, and no setters exist.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
public class ODataResponseSingleDefaultImpl implements ODataResponseSingle {
    private final ODataPayload.Type payloadType;
    private final ODataPayload payload;
    private Map<ODataResponse.Headers, String> headers;
    private String customTag;
    private Map<String, List<String>> allHttpHeaders;
  
    public ODataResponseSingleDefaultImpl(ODataPayload.Type payloadType, ODataPayload payload, Map<ODataResponse.Headers, String> headers, String customTag) {
    	// Delegates with a fresh empty HashMap for the raw headers, so responses built this way
    	// report an empty header map rather than null.
    	this(payloadType, payload, headers, new HashMap<String, List<String>>(), customTag);
    }

    public ODataResponseSingleDefaultImpl(ODataPayload.Type payloadType, ODataPayload payload, Map<ODataResponse.Headers, String> headers, Map<String, List<String>> allHttpHeaders, String customTag) {
        this.payloadType = payloadType;
        this.payload = payload;
        this.headers = headers;
        this.customTag = customTag;
        this.allHttpHeaders = allHttpHeaders;
    }


    @Override
    public boolean isBatch() {
        // Always false, the counterpart of ODataResponseBatchDefaultImpl.isBatch, so callers can
        // branch on it before treating the response as single.
        return false;
    }

    @Override
    public Map<String, List<String>> getAllHttpHeaders() {
        return allHttpHeaders;
    }

    @Override
    public String getCustomTag() {
        return this.customTag;
    }

    @Override
    public Map<ODataResponse.Headers, String> getHeaders() {
        return this.headers;
    }

    @Override
    public ODataPayload getPayload() {
        return this.payload;
    }

    @Override
    public ODataPayload.Type getPayloadType() {
        return this.payloadType;
    }
}
