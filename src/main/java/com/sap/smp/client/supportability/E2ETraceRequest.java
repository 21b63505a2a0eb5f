package com.sap.smp.client.supportability;

import java.util.Map;

/**
 * One traced HTTP request: its timings, sizes, headers and return code go into the BTX, and its
 * passport and correlation id go out as request headers.
 */
public interface E2ETraceRequest {

	enum RequestStatus {
		Started, Ended
	}

	void endRequest();

	String getCorrelationIDHttpHeader();

	String getPassportHttpHeader();

	RequestStatus getStatus();

	TraceInfo getTraceInfo();

	String getTransactionID();

	void markReceived();

	void markReceiving();

	void markSending();

	void markSent();

	void setByteCountReceived(long bytesReceived);

	void setByteCountSent(long bytesSent);

	void setDuration(long duration);

	void setRequestHeaders(String requestHeaders);

	void setRequestHeaders(Map<String, String> requestHeaders);

	void setRequestLine(String requestLine);

	void setResponseHeaders(String responseHeaders);

	void setResponseHeaders(Map<String, String> responseHeaders);

	void setReturnCode(String returnCode);
}
