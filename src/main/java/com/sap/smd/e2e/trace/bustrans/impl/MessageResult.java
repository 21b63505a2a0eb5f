/*
 * Holds the measurements of one traced HTTP message: request line and headers, response code and
 * headers, byte counts, timestamps, a status and an optional client trace. Plain setters fill it,
 * and TraceController is the filler shown here. TransactionStepResult.addMessageResult later reads
 * its bytes, status and exceptions, and links it back through setStepResult. isOk and
 * getAdditionalInfo derive their answers from the status and the exception list.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import com.sap.smd.e2e.trace.bustrans.IMessageResult;
import com.sap.smd.e2e.trace.passport.IGuid;

import java.util.Iterator;
import java.util.List;

public class MessageResult implements IMessageResult {

	protected String url;
	protected String name;
	protected int _index = -1;
	protected String _dsrGuid = "00000000000000000000000000000000";
	protected TransactionStepResult stepResult = null;
	protected String _requestLine      = null;
	protected String _requestHeader    = null;
	protected String _responseHeader   = null;
	/**
	 * Status code read by isOk; only the value 1 counts as OK, and 0 stays until setStatus is
	 * called.
	 */
	protected int _status = 0;
	/**
	 * Entries must be ErrorInfo objects, since getAdditionalInfo casts each one; when the list is
	 * null no exception text is written.
	 */
	protected List exceptions;
	protected String clientTrace;
	private String clientTraceContentType;
	private String clientTraceFormat;
	protected int responseCode = 0;
	
	protected long _sentBytes = 0;
	protected long _recvBytes = 0;
	protected long duration;
	protected long startAll = 0;
	protected long firstByteSent;
	protected long firstByteRcvd;
	protected long lastByteSent;
	protected long lastByteRcvd;
	
	public MessageResult()
	{
		super();
		// Default content type for the client trace; addClientTrace keeps it when it is given a
		// null type.
		clientTraceContentType = "text/plain";
	}
	
	/**
	 * The format is replaced even when null, while a null content type leaves the previous type in
	 * place.
	 */
	public void addClientTrace(String clientTrace, String clientTraceContentType, String clientTraceFormat)
	{
		this.clientTrace = clientTrace;
		if (clientTraceContentType != null)
		{
			this.clientTraceContentType = clientTraceContentType;
		}
		this.clientTraceFormat = clientTraceFormat;
	}
	
	void addException(Throwable exception, int hresult)
	{
	}

	/**
	 * Builds 'ResultStatus:<status>' and, only for a non-OK status with a non-null list, appends a
	 * CRLF, 'Exception:' and each message followed by ';'. For status 2 with two entries, one
	 * whose exception says 'a' and one without an exception, the result ends in 'Exception:a;;',
	 * because an entry without an exception adds only the separator.
	 */
	public String getAdditionalInfo() {
		StringBuffer additionalInfo = new StringBuffer();
		additionalInfo.append("ResultStatus:"+this.getStatus());
		if (!isOk() && getExceptions() != null)
		{
			additionalInfo.append("\r\nException:");
			for (Iterator it = getExceptions().iterator(); it.hasNext(); ) {
				ErrorInfo all = (ErrorInfo) it.next();
				if (all.getException() != null)
				{
					additionalInfo.append(all.getException().getMessage());
				}
				additionalInfo.append(";");
			}
		}
		return additionalInfo.toString();
	}

	public String getClientTrace()
	{
		return clientTrace;
	}
	public String getClientTraceContentType()
	{
		return clientTraceContentType;
	}
	public String getClientTraceFormat()
	{
		return clientTraceFormat;
	}
	public String getDsrGuid() {
		return _dsrGuid;
	}
	public long getDuration() {
		return duration;
	}
	List getExceptions() {
		return exceptions;
	}
	public long getFirstByteRcvd() {
		return firstByteRcvd;
	}
	public long getFirstByteSent() {
		return firstByteSent;
	}
	public int getIndex() {
		return _index;
	}
	public long getLastByteRcvd() {
		return lastByteRcvd;
	}
	public long getLastByteSent() {
		return lastByteSent;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fixed protocol name, so every message of this class is reported as HTTP.
	 */
	public String getProtocolForBusTransXml() {
		return "http";
	}
	public long getRecBytes() {
		return _recvBytes;
	}
	public String getRequestHeader() {
		return _requestHeader;
	}
	public String getRequestLine() {
		return _requestLine;
	}
	/**
	 * Always null; no response body or response file is stored in this class.
	 */
	public String getResponseBody() {
		return null;
	}
	public int getResponseCode() {
		return responseCode;
	}
	public String getResponseFileName() {
		return null;
	}
	public String getResponseHeader() {
		return _responseHeader;
	}
	public long getSentBytes() {
		return _sentBytes;
	}
	public long getStartAll() {
		return startAll;
	}
	public int getStatus() {return _status;	}
	public TransactionStepResult getStepResult() {
		return stepResult;
	}
	public String getUrl() {return url;	}
	public boolean isOk() {
		return getStatus() == 1;
	}
	/**
	 * Stores only the hex form of the given GUID, so guid must not be null.
	 */
	public void setDsrGuid(IGuid guid)
	{
		this._dsrGuid = guid.getHex();
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public void setFirstByteRcvd(long firstByteRcvd) {
		this.firstByteRcvd = firstByteRcvd;
	}
	public void setFirstByteSent(long firstByteSent) {
		this.firstByteSent = firstByteSent;
	}
	public void setIndex(int index)
	{
		this._index = index;
	}
	public void setLastByteRcvd(long lastByteRcvd) {
		this.lastByteRcvd = lastByteRcvd;
	}
	public void setLastByteSent(long lastByteSent) {
		this.lastByteSent = lastByteSent;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRecvBytes(long recvBytes) {
		this._recvBytes = recvBytes;
	}
	public void setRequestHeader(String requestHeader) {
		this._requestHeader = requestHeader;
	}
	public void setRequestLine(String requestLine) {
		this._requestLine = requestLine;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseHeader(String responseHeader) {
		this._responseHeader = responseHeader;
	}
	public void setSentBytes(long sentBytes) {
		this._sentBytes = sentBytes;
	}
	public void setStartAll(long start) {
		this.startAll = start;
	}
	public void setStatus(int status) {
		this._status = status;
	}
	/**
	 * Package-private back-link, set by TransactionStepResult.addMessageResult when this message
	 * is attached to a step.
	 */
	void setStepResult(TransactionStepResult stepResult) {
		this.stepResult = stepResult;
	}
}
