/*
 * Models one message of a transaction step for XML output through the Simple framework: id is the
 * only required attribute, and every timing, size, header and body value is an optional element
 * that appears only once set. The constructor stores the required id plus three transient values,
 * the passport, the transaction id and the correlation id, which stay in memory for callers and
 * are never written out. Both lists start empty and the getters hand back the live lists, so
 * traces and extra entries are added by mutating them.
 */
package com.sap.smp.client.supportability.e2e.btxmodel;

import com.sap.smp.client.supportability.e2e.guid.IGuid;
import com.sap.smp.client.supportability.e2e.passport.SAPPassport;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * The Class Message.
 */
@Root(name = "Message")
public class Message {

	/**
	 * Optional; the BigInteger holds whatever count the caller sets, with no unit or range
	 * enforced here.
	 */
	@Element(required=false)
	protected BigInteger duration;

	/**
	 * Only id reaches the XML; the other three parameters go into transient fields and are not
	 * serialized.
	 */
	public Message(BigInteger id, SAPPassport passport, IGuid transactionID,String correlationID) {
		additionalInfoList = new ArrayList<Object>();
		clientTraceList = new ArrayList<ClientTraceType>();
		this.id = id;
		this.passport = passport;
		this.transactionID = transactionID;
		this.correlationID = correlationID;
	}
	@Attribute(required=true)
	protected BigInteger id;

	@Attribute(required=false)
	protected String name;

	/**
	 * The attribute name is given explicitly, so the XML spelling stays dsrGuid even if the field
	 * is renamed.
	 */
	@Attribute(name="dsrGuid" , required=false)
	protected String dsrGuid;

	@Element(required=false)
	protected String protocol;

	@Element(required=false)
	protected String requestLine;

	@Element(required=false)
	protected String requestHeader;
	
	@Element(required=false)
	protected String responseHeader;

	@Element(required=false)
	protected String returnCode;

	/**
	 * Stored under the element name x-timestamp, while the getter and setter use the lower-case x
	 * spelling.
	 */
	@Element(name="x-timestamp", required=false)
	protected String xTimestamp;

	@Element(required=false)
	protected String lastByteSent;

	@Element(required=false)
	protected String firstByteReceived;

	@Element(required=false)
	protected String firstByteSent;

	/**
	 * Written as an attribute, unlike the byte counters sent and rcvd, which are child elements.
	 */
	@Attribute(required=false)
	protected BigInteger localPort;

	@Element(required=false)
	protected String requestBody;

	@Element(required=false)
	protected String lastByteReceived;

	@Element(required=false)
	protected BigInteger sent;

	@Element(required=false)
	protected BigInteger rcvd;

	@Element(required=false)
	protected String responseFile;

	/**
	 * The message ClientTrace
	 */
	@ElementList( inline = true, required = false)
	protected List<ClientTraceType> clientTraceList;

	/**
	 * Typed as Object, so the list accepts items of any class; inline means entries sit directly
	 * under Message with no wrapper element.
	 */
	@ElementList( inline = true, required = false)
	protected List<Object> additionalInfoList;
	
	
	/**
	 * The three transient fields below are set only by the constructor and have getters but no
	 * setters.
	 */
	@Transient
	private SAPPassport passport;

	@Transient
	private IGuid transactionID;

	@Transient
	private String correlationID;

	

	public List<Object> getAdditionalInfoList() {
		return additionalInfoList;
	}

	/**
	 * @see ClientTraceType
	 */
	public List<ClientTraceType> getClientTraceList() {
		return clientTraceList;
	}

	public String getCorrelationID() {
		return correlationID;
	}
	
	public String getDsrGuid() {
		return dsrGuid;
	}

	public BigInteger getDuration() {
		return duration;
	}
	public String getFirstByteReceived() {
		return firstByteReceived;
	}

	public String getFirstByteSent() {
		return firstByteSent;
	}

	public BigInteger getId() {
		return id;
	}

	public String getLastByteReceived() {
		return lastByteReceived;
	}
	public String getLastByteSent() {
		return lastByteSent;
	}
	public BigInteger getLocalPort() {
		return localPort;
	}
	public String getName() {
		return name;
	}

	public SAPPassport getPassport() {
		return passport;
	}
	
	

	public String getProtocol() {
		return protocol;
	}
	public String getRequestLine() {
		return requestLine;
	}
	public String getRequestBody() {
		return requestBody;
	}
	public String getRequestHeader() {
		return requestHeader;
	}
	public String getResponseFile() {
		return responseFile;
	}
	
	public String getResponseHeader() {
		return responseHeader;
	}



	public BigInteger getRcvd() {
		return rcvd;
	}



	public String getReturnCode() {
		return returnCode;
	}

	public BigInteger getSent() {
		return sent;
	}

	public IGuid getTransactionID() {
		return transactionID;
	}
	
	
	public String getxTimestamp() {
		return xTimestamp;
	}

	public void setDsrGuid(String dsrGuid) {
		this.dsrGuid = dsrGuid;
	}

	public void setDuration(BigInteger argDuration) {
		this.duration = argDuration;
	}

	public void setFirstByteReceived(String argFirstByteReceived) {
		this.firstByteReceived = argFirstByteReceived;
	}

	public void setFirstByteSent(String argFirstByteSent) {
		this.firstByteSent = argFirstByteSent;
	}

	public void setId(BigInteger argId) {
		id = argId;
	}
	public void setLastByteReceived(String argLastByteReceived) {
		this.lastByteReceived = argLastByteReceived;
	}

	public void setLastByteSent(String argLastByteSent) {
		this.lastByteSent = argLastByteSent;
	}

	public void setLocalPort(BigInteger argLocalPort) {
		this.localPort = argLocalPort;
	}
	
	public void setName(String argName) {
		this.name = argName;
	}
	
	

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public void setRequestBody(String argRequestBody) {
		this.requestBody = argRequestBody;
	}

	public void setRequestHeader(String argRequestHeader) {
		this.requestHeader = argRequestHeader;
	}

	public void setRequestLine(String argRequestLine) {
		this.requestLine = argRequestLine;
	}
	
	public void setResponseFile(String argResponseFile) {
		this.responseFile = argResponseFile;
	}



	public void setRcvd(BigInteger argRcvd) {
		this.rcvd = argRcvd;
	}


	public void setResponseHeader(String responseHeader) {
		this.responseHeader = responseHeader;
	}


	public void setReturnCode(String argReturnCode) {
		this.returnCode = argReturnCode;
	}

	public void setSent(BigInteger argSend) {
		this.sent = argSend;
	}

	public void setxTimestamp(String xTimestamp) {
		this.xTimestamp = xTimestamp;
	}

}
