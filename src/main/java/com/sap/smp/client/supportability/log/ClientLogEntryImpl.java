/*
 * Holds the fields of one client log record and renders them as a single text record whose fields
 * are separated by '#'. The constructor fills the source name, level, message, date and time zone.
 * The package-private setters fill the remaining fields, so only code in the log package can
 * complete an entry; setException is public. toString reads every field to build the record, and
 * getMessageType reports PLAIN for every entry.
 */
package com.sap.smp.client.supportability.log;

import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ClientLogEntryImpl implements ClientLogEntry, Serializable {

	private static final long serialVersionUID = 393421901499816847L;

	/**
	 * Field separator for toString. Any '#' inside the message is replaced, so the number of
	 * fields in a record stays fixed.
	 */
	private static final String SEP = "#";
	/**
	 * A single space, written in place of a field that has no value.
	 */
	private static final String EMPTY = " ";
	private static final String COL = ":";
	private static final String NL = "\n";
	
	private String application;
	private String correlationId;
	private Date date;
	private String dcComponent;
	private Throwable exception;
	private String guid;
	private String location;
	private ClientLogLevel logLevel;
	private String message;
	private int messageCode;
	private String rootContextId;
	private String sourceName;
	private TimeZone timeZone;
	private String transactionId;
	private String user;
	
	/**
	 * Fields not passed here stay null, and messageCode stays 0, until the matching setter runs.
	 */
	public ClientLogEntryImpl(String sourceName, ClientLogLevel level, String message, Date date, TimeZone timeZone) {
		this.sourceName = sourceName;
		this.logLevel = level;
		this.message = message;
		this.date = date;
		this.timeZone = timeZone;
	}
	
	public String getApplication() {
		return application;
	}
	public String getCorrelationId() {
		return correlationId;
	}
	public String getDCComponent() {
		return dcComponent;
	}
	public Date getDate() {
		return date;
	}
	public Throwable getException() {
		return exception;
	}
	public String getGUID() {
		return guid;
	}
	public String getLocation() {
		return location;
	}
	public ClientLogLevel getLogLevel() {
		return logLevel;
	}
	public String getMessage() {
		return message;
	}
	public int getMessageCode() {
		return messageCode;
	}
	public MessageType getMessageType() {
		return MessageType.PLAIN;
	}
	public String getRootContextId() {
		return rootContextId;
	}
	public String getSourceName() {
		return sourceName;
	}
	public TimeZone getTimeZone() {
		return timeZone;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public String getUser() {
		return user;
	}
	void setApplication(String application) { 
		this.application = application;
	}
	void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}
	void setDate(Date date) {
		this.date = date;
	}
	void setDcComponent(String dcComponent) {
		this.dcComponent = dcComponent;
	}
	public void setException(Throwable exception) {
		this.exception = exception;
	}
	void setGuid(String guid) {
		this.guid = guid;
	}
	void setLocation(String location) {
		this.location = location;
	}
	void setLogLevel(ClientLogLevel logLevel) {
		this.logLevel = logLevel;
	}
	void setMessage(String message) {
		this.message = message;
	}
	void setMessageCode(int messageCode) {
		this.messageCode = messageCode;
	}
	void setRootContextId(String rootContextId) {
		this.rootContextId = rootContextId;
	}
	void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}
	void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	void setUser(String user) {
		this.user = user;
	}
	
	@Override
	public String toString() {
		// The trailing Z pattern prints the zone offset as a sign and four digits, such as +0100.
		// When timeZone is null, the formatter keeps its default zone. The date must be non-null
		// here.
		SimpleDateFormat s = new SimpleDateFormat("yyyy MM dd HH:mm:ss:SSSZ", java.util.Locale.ENGLISH);
		if (timeZone != null)
			s.setTimeZone(timeZone);
		String dat = s.format(date.getTime());
		int pos = dat.length();
		// The last five characters are the offset. For "...+0100", dat0 keeps everything before
		// it, and inserting COL at index 3 turns "+0100" into "+01:00".
		String dat0 = dat.substring(0, pos - 5);
		String zoneOff0 = dat.substring(pos - 5);
		String zoneOff = new StringBuilder(zoneOff0).insert(3, COL).toString();
		
		StringBuilder b = new StringBuilder();
		b.append(SEP);
		b.append(dat0).append(SEP);
		b.append(zoneOff).append(SEP);
		b.append(logLevel).append(SEP);
		// Source names longer than 32 characters are cut to their first 32. sourceName must be
		// non-null.
		if (sourceName.length() > 32)
			b.append(getSourceName().substring(0, 32)).append(SEP);
		else
			b.append(getSourceName()).append(SEP);
		// Two fixed blank fields keep the later fields at their expected positions.
		b.append(EMPTY).append(SEP);
		b.append(EMPTY).append(SEP);
		// guid, and application below, are appended as they are, so a null shows as the text
		// "null". Null correlation, root context and transaction ids become a blank field instead.
		b.append(guid).append(SEP);
		
		if (correlationId != null)
			b.append(correlationId).append(SEP);
		else
			b.append(EMPTY).append(SEP);
		
		b.append(application).append(SEP);
		
		b.append(EMPTY).append(SEP);
		b.append(EMPTY).append(SEP);
		
		if (rootContextId != null)
			b.append(rootContextId).append(SEP);
		else
			b.append(EMPTY).append(SEP);
		if (transactionId != null)
			b.append(transactionId).append(SEP);
		else
			b.append(EMPTY).append(SEP);
		
		// The message must be non-null. For example, "a#b" is written as "a?b".
		String message = getMessage();
		if (message.contains(SEP))  // replace possible #  to ? to avoid internal format errors
			message = message.replace(SEP, "?");
		b.append(message);
		
		// With an exception, its toString goes on its own line, followed by one line per stack
		// frame, all before the closing separator.
		if (getException() != null) {
			b.append(NL).append(getException()).append(NL);
			StackTraceElement[] ste = getException().getStackTrace();
			if (ste != null && ste.length > 0) {
				for (int i = 0; i < ste.length; i++) {
					b.append(ste[i].toString());
					b.append(NL);
				}
			}
		}
		// Every record ends with '#' and a newline, so records can be concatenated and still told
		// apart.
		b.append(SEP).append(NL);
		return b.toString();
	}
	
}
