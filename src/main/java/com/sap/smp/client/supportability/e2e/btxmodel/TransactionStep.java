/*
 * Represents one step of a business transaction, serialized as a TransactionStep element whose id,
 * name and time attributes are required and set by the constructor. Events, client traces and
 * messages each live in their own list, all created empty by the constructor and returned live by
 * the getters, so callers append to them in place. Each list is written inline, so its items
 * appear directly under the step. Performance counters and a screenshot are optional single
 * children that stay absent until their setters run. The root context id and index are transient
 * and exist only in memory.
 */
package com.sap.smp.client.supportability.e2e.btxmodel;

import com.sap.smp.client.supportability.e2e.guid.IGuid;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

@Root(name = "TransactionStep")
public class TransactionStep {

	@ElementList(inline = true, required = false)
	protected List<Event> eventList;
	
	@Attribute(required=true)
	protected String id;
	
	@Attribute(required = true)
	protected String name;

	@Attribute(required = true)
	protected String time;

	/**
	 * Optional, but the constructor always takes a value for it; passing null leaves it out of the
	 * XML.
	 */
	@Attribute(required = false)
	protected String traceflags;

	@Element( required = false)
	protected PerformanceCounterDataCollector performanceCounterDataCollector;

	/**
	 * User and kernel CPU values are optional attributes that the constructor does not set, so
	 * they appear only after setUcpu or setKcpu.
	 */
	@Attribute(required = false)
	protected BigInteger ucpu;

	@Attribute(required = false)
	protected BigInteger kcpu;

	@Attribute(required = false)
	protected String reqType;

	@Element(required = false, name = "press_enter_timestamps")
	protected String pressEnterTimestamps;

	@Element(required = false, name = "click_leftButton_timestamps")
	protected String clickLeftButtonTimestamps;

	@Element(required=false)	
	protected Screenshot screenshot;

	@ElementList( inline = true, required = false)
	protected List<ClientTraceType> clientTraceList;

	@ElementList( inline = true, required = false)
	protected List<Message> messageList;

	/**
	 * Set only through the constructor; there is no setter, so a step keeps the root context id it
	 * was built with.
	 */
	@Transient
	private IGuid rootContextID;//record the rootContextID of each step
	
	/**
	 * Package-private and transient, it stays 0 until setIndex is called and is not written to
	 * XML.
	 */
	@Transient
	int index;

	public TransactionStep(String argId, String argName, String argTime, String argTraceflags, IGuid argRootContextID) {
		eventList = new ArrayList<>();
		clientTraceList = new ArrayList<>();
		messageList = new ArrayList<>();
		this.id=argId;
		this.name = argName;
		this.time = argTime;
		this.traceflags=argTraceflags;
		this.rootContextID = argRootContextID;
	}

	public String getClickLeftButtonTimestamps() {
		return clickLeftButtonTimestamps;
	}

	public List<ClientTraceType> getClientTraceList() {
		return clientTraceList;
	}

	public List<Event> getEventList() {
		return eventList;
	}
	public String getId() {
		return id;
	}
	public int getIndex() {
		return index;
	}
	public BigInteger getKcpu() {
		return kcpu;
	}

	public List<Message> getMessageList() {
		return messageList;
	}

	public String getName() {
		return name;
	}

	public PerformanceCounterDataCollector getPerformanceCounterDataCollector() {
		return performanceCounterDataCollector;
	}

	public String getPressEnterTimestamps() {
		return pressEnterTimestamps;
	}

	public String getReqType() {
		return reqType;
	}

	
	public IGuid getRootContextID() {
		return rootContextID;
	}
	public Screenshot getScreenshot() {
		return screenshot;
	}

	public String getTime() {
		return time;
	}

	public String getTraceflags() {
		return traceflags;
	}

	public BigInteger getUcpu() {
		return ucpu;
	}


	public void setClickLeftButtonTimestamps(String clickLeftButtonTimestamps) {
		this.clickLeftButtonTimestamps = clickLeftButtonTimestamps;
	}


	public void setId(String id) {
		this.id = id;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setKcpu(BigInteger kcpu) {
		this.kcpu = kcpu;
	}

	public void setName(String argName) {
		this.name = argName;
	}

	/**
	 * @param perfCollector
	 */
	public void setPerformanceCounterDataCollector(
			PerformanceCounterDataCollector perfCollector) {
		this.performanceCounterDataCollector = perfCollector;
		
	}

	public void setPressEnterTimestamps(String pressEnterTimestamps) {
		this.pressEnterTimestamps = pressEnterTimestamps;
	}
	
	public void setReqType(String reqType) {
		this.reqType = reqType;
	}

	public void setScreenshot(Screenshot screenshot) {
		this.screenshot=screenshot;
	}

	public void setTime(String argTime) {
		this.time = argTime;
	}

	public void setTraceflags(String argTraceflags) {
		this.traceflags = argTraceflags;
	}

	public void setUcpu(BigInteger ucpu) {
		this.ucpu = ucpu;
	}

}
