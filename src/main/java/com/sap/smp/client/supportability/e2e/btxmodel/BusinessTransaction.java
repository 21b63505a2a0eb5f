/*
 * Holds one recorded business transaction as a tree that the Simple XML framework maps field by
 * field: annotated fields become attributes or child elements of a BusinessTransaction root, while
 * the transient guid stays in memory only. The constructor fills the three required attributes,
 * deriving id from the guid's hex form, and starts both lists empty. The getters return the live
 * lists, so callers add steps and client traces by appending to them. All other values are
 * optional and stay absent from the XML until a setter gives them a non-null value.
 */
package com.sap.smp.client.supportability.e2e.btxmodel;

import com.sap.smp.client.supportability.e2e.guid.IGuid;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * The Class BusinessTransaction.
 */
@Root(name = "BusinessTransaction")
public class BusinessTransaction {
	@Element(name="ClientInformation",required=false)	
	protected String clientInformation;
	/**
	 * Inline means each TransactionStep is written directly under the root, with no wrapping list
	 * element; the same holds for the client trace list below.
	 */
	@ElementList(inline = true, required = false)
	protected List<TransactionStep> transactionStepList;

	@ElementList(inline = true, required = false)
	protected List<ClientTraceType> clientTraceList;
	@Element(name="ProcessList",required=false)	
	protected String processList;

	@Attribute(required=true)
	protected String id;

	@Attribute(required=true)
	protected String name;

	@Attribute(required=true)
	protected String time;

	@Attribute(required = false)
	protected Boolean autoTraceCollection;

	@Attribute(required = false)
	protected String clientHost;
	
	@Attribute(required = false)
	protected String clientType;
	
	@Attribute(required= false)
	protected String xmlVersion;
	
	
	 /**
	  * Not written to XML; kept so callers can reach the guid object that id was derived from.
	  */
	 @Transient
	 IGuid guid;

	/**
	 * Instantiates an empty BusinessTransaction with only name, id, time set.
	 *
	 */
	public BusinessTransaction(IGuid guid, String name, String time) {
		transactionStepList = new ArrayList<TransactionStep>();
		clientTraceList = new ArrayList<ClientTraceType>();
		this.guid = guid;
		// The id is copied once as hex text, so a later setId changes only the attribute and
		// leaves guid untouched. A null guid throws NullPointerException here.
		this.id = guid.toHexBinary();
		this.name = name;
		this.time = time;
	}

	/**
	 * Gets the client host.
	 * @return the clientHost
	 */
	public String getClientHost() {
		return clientHost;
	}
	public String getClientInformation() {
		return clientInformation;
	}
	public List<ClientTraceType> getClientTraceList() {
		return clientTraceList;
	}
	public String getClientType() {
		return clientType;
	}
	
	public IGuid getGuid() {
		return guid;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getProcessList() {
		return processList;
	}
	public String getTime() {
		return time;
	}
	
	public List<TransactionStep> getTransactionStepList() {
		return transactionStepList;
	}
	public String getXmlVersion() {
		return xmlVersion;
	}
	/**
	 * Returns a Boolean that stays null until set, so callers that unbox it directly can hit a
	 * NullPointerException.
	 */
	public Boolean isAutoTraceCollection() {
		return autoTraceCollection;
	}
	public void setAutoTraceCollection(Boolean argAutoTraceCollection) {
		this.autoTraceCollection = argAutoTraceCollection;
	}
	public void setClientHost(String argClientHost) {
		this.clientHost = argClientHost;
	}
	public void setClientInformation(String argClientInformation) {
		this.clientInformation = argClientInformation;
	}
	public void setClientType(String argClientType) {
		this.clientType = argClientType;
	}
	public void setId(String argId) {
		this.id = argId;
	}
	public void setName(String argName) {
		this.name = argName;
	}
	public void setProcessList(String processList) {
		this.processList = processList;
	}
	public void setTime(String argCurrTimestamp) {
		this.time = argCurrTimestamp;
	}

	public void setXmlVersion(String argXmlVersion) {
		xmlVersion = argXmlVersion;
	}
	
}
