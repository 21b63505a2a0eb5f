package com.sap.smd.e2e.trace.bustrans;

import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Writes a traced business transaction as a BTX document: a BusinessTransaction element holding a
 * TransactionStep element per step, each holding the Message elements of its messages. The calls
 * come in document order (transaction started, per step: step started, its messages, step
 * finished; transaction finished); the finished document is kept until the next one is finished.
 */
public class BusTransXmlWriter {

	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static final String TIMESTAMP_PATTERN = "dd.MM.yyyy HH:mm:ss.SSS z";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static BusTransXmlWriter self = null;

	private final DateFormat dateFormatter = new SimpleDateFormat(TIMESTAMP_PATTERN);
	private boolean tracingOn = false;
	private StringBuilder xml = null;
	private byte[] transactionXML = new byte[0];
	private String fullClientTrace = null;
	private String fullClientTraceContentType = null;
	private String fullClientTraceFormat = null;

	private BusTransXmlWriter() {
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static synchronized BusTransXmlWriter getInstance() {
		if (self == null) {
			self = new BusTransXmlWriter();
		}
		return self;
	}

	/**
	 * A transaction is traced from now on; a client trace of an earlier one is dropped.
	 */
	public synchronized void setBusinessTransactionTracingOn() {
		tracingOn = true;
		fullClientTrace = null;
	}

	public synchronized void setBusinessTransactionTracingOff() {
		tracingOn = false;
	}

	/**
	 * Keeps a client trace for the whole transaction, written under BusinessTransaction. Taken only
	 * while tracing is on.
	 */
	public synchronized void addFullClientTrace(String clientTrace, String contentType, String format) {
		if (tracingOn) {
			fullClientTrace = clientTrace;
			fullClientTraceContentType = contentType;
			fullClientTraceFormat = format;
		}
	}

	public synchronized void transactionStarted(ITransactionResult transaction, String clientType) {
		xml = new StringBuilder(XML_DECLARATION);
		xml.append("<BusinessTransaction");
		attribute("id", transaction.getBusTransId().getHex());
		attribute("name", transaction.getBusTransName());
		attribute("time", time(transaction.getStartTimestamp()));
		attribute("clientHost", transaction.getClientHost());
		attribute("clientType", clientType);
		xml.append('>');
	}

	public synchronized void transactionStepStarted(ITransactionStepResult step) {
		xml.append("<TransactionStep");
		attribute("id", step.getTransactionStepId());
		attribute("name", step.getName());
		attribute("time", time(step.getStartTime()));
		attribute("traceflags", step.getTraceFlagAsString());
		attribute("reqType", step.getRequestType());
		xml.append('>');
	}

	/**
	 * Writes the message into the current step; null writes nothing.
	 */
	public synchronized void messageFinished(IMessageResult message) {
		if (message == null) {
			return;
		}
		xml.append("<Message");
		attribute("id", String.valueOf(message.getIndex()));
		attribute("name", message.getName());
		attribute("dsrGuid", message.getDsrGuid());
		xml.append('>');
		element("protocol", message.getProtocolForBusTransXml());
		element("requestLine", message.getRequestLine());
		element("requestHeader", message.getRequestHeader());
		element("responseHeader", message.getResponseHeader());
		element("returnCode", String.valueOf(message.getResponseCode()));
		element("duration", String.valueOf(message.getDuration()));
		element("firstByteSent", time(message.getFirstByteSent()));
		element("lastByteReceived", time(message.getLastByteRcvd()));
		element("sent", String.valueOf(message.getSentBytes()));
		element("rcvd", String.valueOf(message.getRecBytes()));
		clientTrace(message.getClientTrace(), message.getClientTraceContentType(), message.getClientTraceFormat());
		element("AdditionalInfo", message.getAdditionalInfo());
		xml.append("</Message>");
	}

	public synchronized void transactionStepFinished(ITransactionStepResult step) {
		xml.append("</TransactionStep>");
	}

	/**
	 * Closes the document, which getTransactionXML returns from now on.
	 */
	public synchronized void transactionFinished(ITransactionResult transaction) {
		clientTrace(fullClientTrace, fullClientTraceContentType, fullClientTraceFormat);
		fullClientTrace = null;
		xml.append("</BusinessTransaction>");
		transactionXML = xml.toString().getBytes(UTF8);
		xml = null;
	}

	/**
	 * The UTF-8 bytes of the last finished document; empty before any.
	 */
	public synchronized byte[] getTransactionXML() {
		return transactionXML;
	}

	private String time(long millis) {
		return dateFormatter.format(new Date(millis));
	}

	private void clientTrace(String trace, String contentType, String format) {
		if (trace != null) {
			xml.append("<ClientTrace");
			attribute("contentType", contentType);
			attribute("format", format);
			xml.append('>').append(escape(trace)).append("</ClientTrace>");
		}
	}

	private void attribute(String name, String value) {
		if (value != null) {
			xml.append(' ').append(name).append("=\"").append(escape(value)).append('"');
		}
	}

	private void element(String name, String value) {
		if (value != null) {
			xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
