/*
 * Stands in for a trace request after it has ended. Every setter and mark method only logs a
 * warning and drops its argument, so the timings, byte counts, headers and return code recorded
 * while the request was started can no longer change. The correlation, passport and transaction ID
 * getters still read from the shared E2ETraceRequestImpl context, so callers can keep reading
 * those values after the end. getStatus always reports Ended, and of the two request states shown
 * only this one holds a TraceInfo.
 */
package com.sap.smp.client.supportability.e2e;

import android.util.Log;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.TraceInfo;

import java.util.Map;

class E2ETraceRequestImplEnded implements E2ETraceRequest {
    private static final String LOG_TAG = "SAP-E2ETraceRequest-Ended";

    /**
     * Shared request context; it holds the data the started state wrote and answers the ID and
     * header getters.
     */
    private final E2ETraceRequestImpl requestContext;
    /**
     * Built once per ended state with a reference back to this object, so repeated getTraceInfo
     * calls return the same instance.
     */
    private final TraceInfo traceInfo = new TraceInfoImpl(this);

    E2ETraceRequestImplEnded(E2ETraceRequestImpl requestContext) {
        this.requestContext = requestContext;
    }

    @Override
    public void endRequest() {
        // Ending twice is not an error: a second endRequest only warns and changes nothing.
        Log.w(LOG_TAG, "endRequest() was called on an already ended request.");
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
        return RequestStatus.Ended;
    }

    @Override
    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    @Override
    public String getTransactionID() {
        return requestContext.getTransactionID();
    }

    @Override
    public void markReceived() {
        // Late timing calls are logged and ignored rather than thrown, so callers need not check
        // getStatus first.
        Log.w(LOG_TAG, "markReceived() was called on an ended request, returning silently.");
    }

    @Override
    public void markReceiving() {
        Log.w(LOG_TAG, "markReceiving() was called on an ended request, returning silently.");
    }

    @Override
    public void markSending() {
        Log.w(LOG_TAG, "markSending() was called on an ended request, returning silently.");
    }

    @Override
    public void markSent() {
        Log.w(LOG_TAG, "markSent() was called on an ended request, returning silently.");
    }

    @Override
    public void setByteCountReceived(long byteCountReceived) {
        Log.w(LOG_TAG, "setByteCountReceived() was called on an ended request, returning silently.");
    }

    @Override
    public void setByteCountSent(long byteCountSent) {
        Log.w(LOG_TAG, "setByteCountSent() was called on an ended request, returning silently.");
    }

    @Override
    public void setDuration(long duration) {
        Log.w(LOG_TAG, "setDuration() was called on an ended request, returning silently.");
    }

    @Override
    public void setRequestHeaders(String requestHeaders) {
        Log.w(LOG_TAG, "setRequestHeaders() was called on an ended request, returning silently.");
    }

    @Override
    public void setRequestHeaders(Map<String, String> requestHeaders) {
        Log.w(LOG_TAG, "setRequestHeaders() was called on an ended request, returning silently.");
    }

    @Override
    public void setRequestLine(String requestLine) {
        Log.w(LOG_TAG, "setRequestLine() was called on an ended request, returning silently.");
    }

    @Override
    public void setResponseHeaders(String responseHeaders) {
        Log.w(LOG_TAG, "setResponseHeaders() was called on an ended request, returning silently.");
    }

    @Override
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        Log.w(LOG_TAG, "setResponseHeaders() was called on an ended request, returning silently.");
    }

    @Override
    public void setReturnCode(String returnCode) {
        Log.w(LOG_TAG, "setReturnCode() was called on an ended request, returning silently.");
    }
}
