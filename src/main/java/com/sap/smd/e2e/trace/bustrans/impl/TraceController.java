/*
 * Records one business transaction at a time in a single shared instance and turns it into the
 * writer's XML. startTransactionResult resets state and creates the root GUID and the
 * TransactionResult. For each request, createStep registers it, and addTransactionId and
 * addMessage then attach a GUID and a MessageResult keyed by the request's position.
 * stopTransactionResult walks the steps in order through BusTransXmlWriter and resets again.
 * Requests, steps and messages share one index: the position in requestArray, which matches the
 * step's position in stepArray because createStep appends to both together.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.IRequest;
import com.sap.smd.e2e.trace.bustrans.IResponse;
import com.sap.smd.e2e.trace.passport.GuidGenerator;
import com.sap.smd.e2e.trace.passport.GuidImpl;
import com.sap.smd.e2e.trace.passport.IGuid;

import java.util.ArrayList;
import java.util.HashMap;

/**
* Collects the steps and messages of a business transaction and hands them
* to the BusTransXmlWriter.
*/
public class TraceController {
	private TransactionResult taResult = null;
	/**
	 * Next step index; it starts at 1 and goes back to 1 on reset, so the step stored at position
	 * N-1 gets index N.
	 */
	private int index = 1;
	private ArrayList<IRequest> requestArray = null;
	private ArrayList<TransactionStepResult> stepArray = null;
	/**
	 * Both maps are keyed by a request's position in requestArray, as found by getRequestIndex; an
	 * unregistered request maps to -1.
	 */
	private HashMap<Integer, String> transactionIdMap  = null;
	private HashMap<Integer, MessageResult> messageMap = null;
	private IGuid rootContextId = null;
	/**
	 * Default trace flag; reset leaves it, clientHost and the stored trace content type and format
	 * unchanged across transactions.
	 */
	private int traceFlag = 0xA89;
	private String clientHost = "";
	private String clientTrace = "";
	private String clientTraceContentType="text/plain";
	private String clientTraceFormat;
	private static final String X_CORRELATIONID_KEY = "X-CorrelationID";
	private static TraceController self = null;

	private TraceController() {
		requestArray = new ArrayList<IRequest>();
		stepArray = new ArrayList<TransactionStepResult>();
		messageMap = new HashMap<Integer, MessageResult>();
		transactionIdMap = new HashMap<Integer, String>();
	}
	
	private void generateXML() {
		BusTransXmlWriter writer = BusTransXmlWriter.getInstance();
		writer.transactionStarted(taResult, "Mobile"); 
		// Message i belongs to step i because both use the request position as key; a step that
		// has no message passes null to messageFinished.
		for (int i = 0; i < stepArray.size(); i++) {
			TransactionStepResult trsResult = stepArray.get(i);
			writer.transactionStepStarted(trsResult);
			writer.messageFinished(messageMap.get(i));
			writer.transactionStepFinished(trsResult);
		}
		writer.transactionFinished(taResult);
	}

	public static TraceController getInstance() {
		if (self == null) {
			self = new TraceController();
		}
		return self;
	}
	
	/**
	 * Linear equals search that returns the last matching position, or -1 if createStep never
	 * registered the request.
	 */
	private int getRequestIndex(IRequest request) {
		int i = -1;
		for (int j = 0; j < requestArray.size(); j++) {
			if (requestArray.get(j).equals(request)) {
				i = j;
			}
		}
		return i;
	}

	private void reset() {
		taResult = null;
		rootContextId = null;
		clientTrace = null;
		index = 1;
		requestArray = new ArrayList<IRequest>();
		stepArray = new ArrayList<TransactionStepResult>();
		messageMap = new HashMap<Integer, MessageResult>();
		transactionIdMap = new HashMap<Integer, String>();
	}
	
	/**
	 * Splittable traces go straight to the writer; others are stored and copied into each later
	 * MessageResult by addMessage. Call this after startTransactionResult, whose reset sets the
	 * stored trace to null.
	 */
	public void addClientTrace(String clientTrace, String clientTraceContentType, String clientTraceFormat, boolean canBeSplit)
	{
		if (canBeSplit)
		{
			BusTransXmlWriter.getInstance().addFullClientTrace(clientTrace, clientTraceContentType, clientTraceFormat);
		}
		else
		{
			this.clientTrace = clientTrace;
			if (clientTraceContentType != null)
			{
				this.clientTraceContentType = clientTraceContentType;
			}
			this.clientTraceFormat = clientTraceFormat;
		}
	}	
	
	public void addMessage(IRequest request, IResponse response, long start,
			long end) {

		MessageResult trcHttpMsgResult = new MessageResult();

		String dsrGuid = transactionIdMap.get(Integer.valueOf(getRequestIndex(request)));
		IGuid guid = new GuidImpl(dsrGuid);
		trcHttpMsgResult.setDsrGuid(guid);

		trcHttpMsgResult.setIndex(1);

		int reqArrayIndex = getRequestIndex(request); // use index of request
		// Named after the count of registered requests, not after this request's own position.
		trcHttpMsgResult.setName("Mesage-" + requestArray.size());

		String temp = request.getContent();
		trcHttpMsgResult.setRequestLine(temp);
		
		trcHttpMsgResult.setStartAll(start);
		// For start 1000 and end 1250 the duration is 250, with 1000 stored as first byte sent and
		// 1250 as last byte received.
		trcHttpMsgResult.setDuration(end - start);
		trcHttpMsgResult.setFirstByteSent(start);
		trcHttpMsgResult.setLastByteRcvd(end);

		temp = request.getHeaders();
		
		// The check is case-sensitive; for the first registered request the added value is '<root
		// hex>-1-1'.
		if (!request.getHeaders().contains(X_CORRELATIONID_KEY)){
			temp += X_CORRELATIONID_KEY + ": " + getCorrelationId(request)
				+ "\r\n";
		}
		
		trcHttpMsgResult.setRequestHeader(temp);
		
		long sent = request.getSentBytes();
		trcHttpMsgResult.setSentBytes(sent);
		trcHttpMsgResult.addClientTrace(this.clientTrace, this.clientTraceContentType, this.clientTraceFormat);

		// Without a response, the code, headers and received bytes keep their defaults of 0 and
		// null.
		if (response != null) {
			trcHttpMsgResult.setResponseCode(response.getResponseCode());
			trcHttpMsgResult.setResponseHeader(response.getHeaders()); 
			trcHttpMsgResult.setRecvBytes(response.getReceivedBytes());
		}

		messageMap.put(Integer.valueOf(reqArrayIndex), trcHttpMsgResult);
	}

	public void addTransactionId(IRequest request, String dsrGuid) {
		this.transactionIdMap.put(Integer.valueOf(this.getRequestIndex(request)), dsrGuid);
	}

	public void createStep(IRequest request) {

		// Needs startTransactionResult first; otherwise the step's parent TransactionResult is
		// null.
		TransactionStepResult traceStepResult = new TransactionStepResult(taResult);
		traceStepResult.setName("Step-" + (requestArray.size() + 1));
		traceStepResult.setIndex(this.index);
		traceStepResult.setStartTime(System.currentTimeMillis());
		traceStepResult.setTraceFlag(traceFlag);
		requestArray.add(request);
		stepArray.add(traceStepResult);
		this.index++;
	}

	/**
	 * Needs rootContextId, which is null until startTransactionResult runs, plus the request's
	 * 1-based position, so an unregistered request yields 0.
	 */
	public String getCorrelationId(IRequest request) {
		return getRootContextId().getHex() + "-"
				+ (getRequestIndex(request) + 1) + "-1";
	}

	public IGuid getRootContextId() {
		return this.rootContextId;
	}

	public int getTraceFlag() {
		return this.traceFlag;
	}

	public byte[] getTransactionXML() {
		BusTransXmlWriter writer = BusTransXmlWriter.getInstance();			  
		return writer.getTransactionXML();
	}
	
	public void setDeviceId(String id) {
		this.clientHost = id;
	}
	
	public void setTraceFlag(int traceFlag) {
		this.traceFlag = traceFlag;
	}

	public void startTransactionResult(String name) {
		reset();
		String taName = (name == null || name.equals("")) ? "Sybase Mobile SDK Android Client" : name;
		rootContextId = GuidGenerator.generateBusinessTransactionId();		
		BusTransXmlWriter.getInstance().setBusinessTransactionTracingOn();
		taResult = new TransactionResult();
		taResult.setBusTransName(taName);
		taResult.setBusTransId(rootContextId);
		taResult.setStartTimestamp(System.currentTimeMillis());
		taResult.setTrcFlag(traceFlag);
		taResult.setClientHost(clientHost);
	}
   
	/**
	 * Tracing is switched off before the XML is built, and reset runs only after generateXML has
	 * read the collected steps and messages.
	 */
	public void stopTransactionResult() {
		BusTransXmlWriter.getInstance().setBusinessTransactionTracingOff();
		generateXML();
		reset();
    }
}
