/*
 * Records one HTTP request's trace data while it is open, writing timestamps, byte counts, headers
 * and return code into the BTX message held by the shared context. Timestamps come from
 * System.currentTimeMillis and are formatted by the TraceController singleton, and markReceived
 * also derives the duration from the first byte sent. Request headers can be given as a string or
 * as a map. A map is joined with the message's request line into one header string. endRequest is
 * forwarded to the context to finish the request.
 */
package com.sap.smp.client.supportability.e2e;

import android.util.Log;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.TraceInfo;

import java.math.BigInteger;
import java.util.Map;

/**
 * Started implementation of E2ETraceRequest.
 */
class E2ETraceRequestImplStarted implements E2ETraceRequest {

    private static final String LOG_TAG = "SAP-E2ETraceRequest-Started";
    private static final String RETURN_CODE_OPEN = "(OPEN)";

    private final E2ETraceRequestImpl requestContext;
    private final TraceController btxController = TraceController.getInstance();

    E2ETraceRequestImplStarted(E2ETraceRequestImpl requestContext) {
        this.requestContext = requestContext;
        // Marks the message as open until setReturnCode supplies a real code, so a request that
        // never gets one still shows (OPEN) in the BTX.
        this.requestContext.message.setReturnCode(RETURN_CODE_OPEN);
    }

    private String assembleRequestHeaders(String requestLine, Map<String, String> requestHeadersMap) {
        StringBuilder sb = new StringBuilder();
        sb.append(requestLine);
        sb.append("\r\n");
        sb.append(btxController.flattenHeaders(requestHeadersMap));
        return sb.toString();
    }

    @Override
    public void endRequest() {
        requestContext.endRequest();
    }

    @Override
    public String getCorrelationIDHttpHeader() {
        return requestContext.getCorrelationIDHttpHeader();
    }

    @Override
    public String getPassportHttpHeader() {
        return requestContext.getPassportHttpHeader();
    }

    @Override
    public RequestStatus getStatus() {
        return RequestStatus.Started;
    }

    @Override
    public TraceInfo getTraceInfo() {
        // In the started state there is no TraceInfo, so callers get null.
        return null;
    }

    @Override
    public String getTransactionID() {
        return requestContext.getTransactionID();
    }

    @Override
    public void markReceived() {
        requestContext.lastByteReceived = System.currentTimeMillis();
        requestContext.message.setLastByteReceived(btxController
                .formatTimeStamp(requestContext.lastByteReceived));
        // Duration is the span from the first byte sent to the last byte received. For example,
        // sending marked at 1000 ms and receiving at 1250 ms gives 250. This overwrites any
        // duration set earlier, with a warning.
        setDuration(requestContext.lastByteReceived - requestContext.firstByteSent);
    }

    @Override
    public void markReceiving() {
        requestContext.firstByteReceived = System.currentTimeMillis();
        requestContext.message.setFirstByteReceived(btxController
                .formatTimeStamp(requestContext.firstByteReceived));
    }

    @Override
    public void markSending() {
        requestContext.firstByteSent = System.currentTimeMillis();
        requestContext.message.setFirstByteSent(btxController
                .formatTimeStamp(requestContext.firstByteSent));
    }

    @Override
    public void markSent() {
        requestContext.lastByteSent = System.currentTimeMillis();
        requestContext.message.setLastByteSent(btxController
                .formatTimeStamp(requestContext.lastByteSent));
    }

    @Override
    public void setByteCountReceived(long byteCountReceived) {
        // Negative counts are clamped, so -5 is stored as 0 after a warning.
        if (byteCountReceived < 0) {
            Log.w(LOG_TAG, "setByteCountReceived() was called with negative value:"
                    + byteCountReceived
                    + ", setting 0.");
            byteCountReceived = 0;
        }
        requestContext.message.setRcvd(BigInteger.valueOf(byteCountReceived));
    }

    @Override
    public void setByteCountSent(long byteCountSent) {
        if (byteCountSent < 0) {
            Log.w(LOG_TAG, "setByteCountSent() was called with negative value:" + byteCountSent
                    + ", setting 0.");
            byteCountSent = 0;
        }
        requestContext.message.setSent(BigInteger.valueOf(byteCountSent));
    }

    @Override
    public void setDuration(long duration) {
        // A second value replaces the first; the warning keeps the old value visible in the log.
        if (requestContext.duration != null) {
            Log.w(LOG_TAG, "Duration with value:" + requestContext.duration
                    + " is overwritten with new value:" + duration);
        }
        requestContext.duration = BigInteger.valueOf(duration);
        requestContext.message.setDuration(requestContext.duration);
    }

    @Override
    public void setRequestHeaders(String requestHeaders) {
        if (requestHeaders == null) {
            Log.w(LOG_TAG, "setRequestHeaders() was called with null, returning silently.");
        } else {
            requestContext.message.setRequestHeader(requestHeaders);
        }
    }

    @Override
    public void setRequestHeaders(Map<String, String> requestHeadersMap) {
        if (requestHeadersMap == null) {
            Log.w(LOG_TAG, "setRequestHeaders() was called with null, returning silently.");
        } else {
            // Without a request line the map is kept until setRequestLine arrives. Messages from
            // TraceController.addMessage already carry a default request line, so on that path the
            // map is joined at once.
            if (requestContext.message.getRequestLine() == null) { // save map for later use
                requestContext.requestHeadersMap = requestHeadersMap;
            } else {
                setRequestHeaders(assembleRequestHeaders(
                        requestContext.message.getRequestLine(),
                        requestHeadersMap));
            }
        }
    }

    @Override
    public void setRequestLine(String requestLine) {
        requestContext.message.setRequestLine(requestLine);
        // Only joins a saved map when no header string has been set yet, so an explicit
        // setRequestHeaders(String) is not replaced.
        if ((requestContext.requestHeadersMap != null)
                && (requestContext.message.getRequestHeader() == null)) {
            setRequestHeaders(assembleRequestHeaders(requestLine, requestContext.requestHeadersMap));
        }
    }

    @Override
    public void setResponseHeaders(String responseHeaders) {
        if (responseHeaders == null) {
            Log.w(LOG_TAG, "setResponseHeaders() was called with null, returning silently.");
        } else {
            requestContext.message.setResponseHeader(responseHeaders);
        }
    }

    @Override
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        // flattenHeaders returns null for a null map, which the string overload then logs and
        // ignores.
        setResponseHeaders(btxController.flattenHeaders(responseHeaders));
    }

    @Override
    public void setReturnCode(String returnCode) {
        if (returnCode == null) {
            Log.w(LOG_TAG, "setReturnCode() was called with null, returning silently.");
        } else {
            requestContext.message.setReturnCode(returnCode);
        }
    }

}
