/*
 * Bundles a media download's stream, content type, length and response header map, all set once in
 * the constructor with no setters. getETag reads its value out of that header map instead of
 * keeping a field of its own.
 */
package com.sap.smp.client.odata.store.impl;

import com.sap.smp.client.odata.store.ODataDownloadMediaResult;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
public class ODataDownloadMediaResultDefaultImpl implements ODataDownloadMediaResult {
    private InputStream inputStream;
    private String contentType;
    private long contentLength;
    private Map<String,List<String>> headers;

    public ODataDownloadMediaResultDefaultImpl(InputStream inputStream, String contentType, long contentLength, Map<String,List<String>> headers) {
        this.inputStream = inputStream;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.headers = headers;
    }

    @Override
    public Map<String,List<String>> getAllHttpHeaders() {
        return this.headers;
    }

    @Override
    public long getContentLength() {
        return this.contentLength;
    }

    @Override
    public String getContentType() {
        return this.contentType;
    }

    @Override
    public String getETag() {
        if (this.headers == null) {
            return null;
        }
        // Looks up the key "etag" exactly as written. A null map, a missing key or an empty list
        // all give null; otherwise the first value wins, so for ["a","b"] the result is "a".
        List<String> eTagList = this.headers.get("etag");
        return eTagList == null || eTagList.size() <= 0 ? null : eTagList.get(0);
    }

    @Override
    public InputStream getInputStream() {
        return this.inputStream;
    }
}
