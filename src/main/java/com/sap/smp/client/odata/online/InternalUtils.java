package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class InternalUtils {
    
    /**
     * Converts raw response headers into the known response header enumeration; unknown header names are
     * skipped and the status code is added when not present.
     * 
     * @param headers
     *            the raw response headers
     * @param code
     *            the response status code
     * @return the converted headers, or <code>null</code> if <code>headers</code> is <code>null</code>
     */
    static Map<ODataResponse.Headers, String> convertResponseHeaderMap(final Map<String, List<String>> headers, final int code) {
        // Null input gives null, not an empty map, so callers must handle a null result.
        final Map<ODataResponse.Headers, String> headers2 = headers == null ? null : new HashMap<ODataResponse.Headers, String>();
        if (headers != null) {
            for (final Map.Entry<String, List<String>> entry : headers.entrySet()) {
                final List<String> value = entry.getValue();
                final String key = entry.getKey();
                // A null key would make valueOf throw NullPointerException, which the catch below
                // does not cover. Only the first value of a multi-valued header is kept.
                if (key != null) {
                    try {
                        // Names must match a Headers constant exactly, case included. Others raise
                        // IllegalArgumentException and are dropped.
                        headers2.put(ODataResponse.Headers.valueOf(key), value != null && !value.isEmpty() ? value.get(0)
                            : null);
                    } catch (final IllegalArgumentException e) {
                    }
                }
            }
            // The given code fills in only when no Code header was converted, so a header value
            // wins. For example, code 200 with no such header stores "200".
            if (headers2.get(ODataResponse.Headers.Code) == null) {
                headers2.put(ODataResponse.Headers.Code, String.valueOf(code));
            }
        }
        return headers2;
    }
    
    /**
     * Only Read requests use the cache. For them it is on by default, and only a UseCache option
     * equal to exactly "false" turns it off, so "FALSE" or "no" leave it on.
     */
    static boolean useCacheForRequest(final ODataRequestParamSingle request) {
        boolean result = false;
        final ODataRequestParamSingle.Mode requestMode = request.getMode();
        if (requestMode == ODataRequestParamSingle.Mode.Read) {
            if (request.getOptions() == null) {
                result = true;
            } else if (request.getOptions().get("UseCache") == null) {
                result = true;
            } else if (!"false".equals(request.getOptions().get("UseCache"))) {
                result = true;
            }
        }
        return result;
    }
}
