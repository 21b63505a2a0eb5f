/*
 * Carries a batch response: the list of per-item responses, a tag, selected headers keyed by
 * ODataResponse.Headers, and a raw map of all HTTP headers. Every value is fixed in a constructor
 * and returned as stored.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseBatch;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
public class ODataResponseBatchDefaultImpl implements ODataResponseBatch {
    private final List<ODataResponseBatchItem> responses;
    private String tag;
    private Map<ODataResponse.Headers, String> headers;
    private Map<String, List<String>> allHeaders;

    public ODataResponseBatchDefaultImpl(List<ODataResponseBatchItem> responses, Map<ODataResponse.Headers, String> headers, String tag) {
        // Fills allHeaders with a new empty map, so responses built through this constructor never
        // report null from getAllHttpHeaders. The other constructor stores whatever is passed,
        // null included.
        this(responses, headers, new HashMap<String, List<String>>(), tag);
    }

    public ODataResponseBatchDefaultImpl(List<ODataResponseBatchItem> responses, Map<ODataResponse.Headers, String> headers, Map<String, List<String>> allHeaders, String tag) {
        this.responses = responses;
        this.tag = tag;
        this.headers = headers;
        this.allHeaders = allHeaders;
    }


    @Override
    public boolean isBatch() {
        // Always true, letting code that holds an ODataResponse tell this type apart from
        // ODataResponseSingleDefaultImpl, whose isBatch is false.
        return true;
    }

    @Override
    public Map<String, List<String>> getAllHttpHeaders() {
        return allHeaders;
    }

    @Override
    public String getCustomTag() {
        return this.tag;
    }

    @Override
    public Map<ODataResponse.Headers, String> getHeaders() {
        return this.headers;
    }

    @Override
    public List<ODataResponseBatchItem> getResponses() {
        return this.responses;
    }
}
