/*
 * Describes one named event with its timestamp and URL, each written as a required child element
 * of an Event element; the constructor supplies all three, and the setters replace them without
 * checking for null.
 */
package com.sap.smp.client.supportability.e2e.btxmodel;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The Class Event.
 */
@Root(name = "Event")
public class Event {

	@Element(required=true)
	protected String name;

	/**
	 * The hyphenated element name differs from the field name, so the XML tag reads
	 * event-timestamp.
	 */
	@Element(required=true, name="event-timestamp")
	protected String eventTimestamp;
	

	@Element(required=true, name="event-url") 
	protected String eventUrl;
	

	
	public Event(String argName, String argEventTimestamp,String argEventUrl) {
		this.name= argName;
		this.eventTimestamp=argEventTimestamp;
		this.eventUrl = argEventUrl;
	}
	
	public String getEventTimestamp() {
		return eventTimestamp;
	}
	public String getEventUrl() {
		return eventUrl;
	}
	public String getName() {
		return name;
	}
	public void setEventTimestamp(String argEventtimestamp) {
		this.eventTimestamp = argEventtimestamp;
	}
	public void setEventUrl(String argEventUrl) {
		this.eventUrl = argEventUrl;
	}
	public void setName(String argName) {
		this.name = argName;
	}
	
}
