package com.sap.smd.e2e.trace.bustrans;

/**
 * One traced message (a request and its response) of a transaction step.
 */
public interface IMessageResult {

	int getIndex();

	String getName();

	String getDsrGuid();

	String getProtocolForBusTransXml();

	String getRequestLine();

	String getRequestHeader();

	String getResponseHeader();

	int getResponseCode();

	long getDuration();

	long getFirstByteSent();

	long getLastByteRcvd();

	long getSentBytes();

	long getRecBytes();

	String getClientTrace();

	String getClientTraceContentType();

	String getClientTraceFormat();

	String getAdditionalInfo();
}
