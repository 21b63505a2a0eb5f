/*
 * Holds one traced request's Message and forwards each timing, byte-count, header, request-line
 * and return-code call to a state object. The request starts in a started state and switches to an
 * ended state on endRequest. Authorization header values are masked before the state receives
 * them. Most methods synchronize on the instance, so a state swap and a forwarded call never
 * interleave.
 */
package com.sap.smp.client.supportability.e2e;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.TraceInfo;
import com.sap.smp.client.supportability.e2e.btxmodel.Message;

import java.math.BigInteger;
import java.util.Map;

class E2ETraceRequestImpl implements E2ETraceRequest {

    BigInteger duration;
    long firstByteReceived;
    long firstByteSent;
    long lastByteReceived;
    long lastByteSent;
    Message message;
    Map<String, String> requestHeadersMap;

    private static final String AUTHORIZATION = "Authorization";

    // Authorization schemes whose name is kept visible when the header value is masked.
    private enum AuthorizationTypes {
    Basic,
    Digest,
    Bearer
    }

    /**
     * Created once per request and returned by getTraceInfo without taking the instance lock.
     */
    private final TraceInfo traceInfo = new TraceInfoImpl(this);

    /**
     * Every mark and set call goes to this object, so what those calls do depends on whether the
     * request has ended.
     */
    private E2ETraceRequest requestState;

    E2ETraceRequestImpl(Message message) {
        this.message = message;
        requestState = new E2ETraceRequestImplStarted(this);
    }

    /**
     * Masks the credentials of an Authorization header value, keeping only a known scheme name.
     */
    private String obfuscateAuthorizationHeaderValue(String value) {
        // Default mask when the value starts with no listed scheme, so an unknown scheme name is
        // hidden as well.
        String result = "***************";

        for (AuthorizationTypes type : AuthorizationTypes.values()) {
            // The prefix test is case-sensitive, for example "Bearer abc" gives "Bearer
            // ***************", while "bearer abc" matches nothing and gives only the stars.
            if (value.startsWith(type.toString())) {
                result = type.toString() + " ***************";
                break;
            }
        }
        return result;
    }

    @Override
    public synchronized void endRequest() {
        // Without this check, a repeated endRequest would replace the ended state with a fresh
        // ended state.
        if (requestState.getStatus() != RequestStatus.Ended) {
            requestState = new E2ETraceRequestImplEnded(this);
        }
    }

    @Override
    public synchronized String getCorrelationIDHttpHeader() {
        return message.getCorrelationID();
    }

    @Override
    public synchronized String getPassportHttpHeader() {
        return message.getPassport().toHeaderString();
    }

    @Override
    public synchronized RequestStatus getStatus() {
        return requestState.getStatus();
    }

    @Override
    public TraceInfo getTraceInfo() {
        return traceInfo;
    }

    @Override
    public synchronized String getTransactionID() {
        return message.getTransactionID().toHexBinary();
    }

    @Override
    public synchronized void markReceived() {
        requestState.markReceived();
    }

    @Override
    public synchronized void markReceiving() {
        requestState.markReceiving();
    }

    @Override
    public synchronized void markSending() {
        requestState.markSending();
    }

    @Override
    public synchronized void markSent() {
        requestState.markSent();
    }

    @Override
    public synchronized void setByteCountReceived(long bytesReceived) {
        requestState.setByteCountReceived(bytesReceived);
    }

    @Override
    public synchronized void setByteCountSent(long bytesSent) {
        requestState.setByteCountSent(bytesSent);
    }

    @Override
    public synchronized void setDuration(long duration) {
        requestState.setDuration(duration);
    }

    @Override
    public synchronized void setRequestHeaders(String requestHeadersString) {
        String authHeaderString = "";

        // Accepts both LF and CRLF line endings. The loop below rejoins the lines with CRLF, so
        // the forwarded text always uses CRLF and ends with one.
        String[] headerArray = requestHeadersString.split("\\r?\\n");

        for (int index = 0; index < headerArray.length; index++) {
            // Case-sensitive prefix match. For example "Authorization: Basic dXNl" leaves "Basic
            // dXNl" after the replace and becomes "Authorization: Basic ***************". A line
            // starting "authorization:" is left unmasked.
            if (headerArray[index].startsWith(AUTHORIZATION)) {

                // Mask the credentials in the Authorization header
                authHeaderString = obfuscateAuthorizationHeaderValue(headerArray[index]
                    .replace(AUTHORIZATION + ": ", ""));
                headerArray[index] = AUTHORIZATION + ": " + authHeaderString;
            }
        }

        StringBuffer obfuscateHeaders = new StringBuffer();
        for (String header : headerArray) {
            obfuscateHeaders.append(header + "\r\n");
        }

        requestState.setRequestHeaders(obfuscateHeaders.toString());
    }

    @Override
    public synchronized void setRequestHeaders(Map<String, String> requestHeadersMap) {
        // Only the exact key "Authorization" is masked, and the caller's map is changed in place
        // before it is forwarded.
        if (requestHeadersMap.containsKey(AUTHORIZATION)) {
            requestHeadersMap.put(AUTHORIZATION,
                obfuscateAuthorizationHeaderValue(requestHeadersMap.get(AUTHORIZATION)));
        }
        requestState.setRequestHeaders(requestHeadersMap);
    }

    @Override
    public synchronized void setRequestLine(String requestLine) {
        requestState.setRequestLine(requestLine);
    }

    @Override
    public synchronized void setResponseHeaders(String responseHeadersString) {
        requestState.setResponseHeaders(responseHeadersString);
    }

    @Override
    public synchronized void setResponseHeaders(Map<String, String> responseHeadersMap) {
        requestState.setResponseHeaders(responseHeadersMap);
    }

    @Override
    public synchronized void setReturnCode(String code) {
        requestState.setReturnCode(code);
    }
}
