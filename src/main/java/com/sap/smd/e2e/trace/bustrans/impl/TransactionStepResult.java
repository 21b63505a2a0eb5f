/*
 * Aggregates the MessageResults of one transaction step: addMessageResult sums their byte counts,
 * raises the step status to the highest message status and collects their exceptions as errors.
 * The step also keeps a name, index, start and end times and a trace flag, and it derives its id
 * from the parent transaction's GUID and its index. Its duration is the sum of the message
 * durations rather than end minus start.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import com.sap.smd.e2e.trace.bustrans.ITransactionResult;
import com.sap.smd.e2e.trace.bustrans.ITransactionStepResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransactionStepResult implements ITransactionStepResult {

	private int index;
	private long _startTime = 0;
	private long _endTime = 0;
	private long _bytesSend = 0;
	private long _bytesReceived = 0;
	private long _execTime = 0;
	private long _readTime = 0;
	private int errorCount = 0;
	private String _name = null;
	private int status = 0;
	private int successCounter = 0;
	private List errorMessages = new ArrayList();
	private ArrayList messageResults = new ArrayList();
	private String _transStepId;
	private File _stepScreenshot = null;
	private int _traceFlag;
	private String requestType = "http";
	private final ITransactionResult transactionResult;

	/**
	 * Leaves start time, id and trace flag at their defaults; TraceController.createStep sets them
	 * afterwards.
	 */
	public TransactionStepResult(ITransactionResult transactionResult) {
		super();
		this.transactionResult = transactionResult;
	}

	public TransactionStepResult(TransactionResult transactionResult, String id, int traceFlag) {
		_startTime = System.currentTimeMillis();
		_transStepId = id;
		_traceFlag = traceFlag;
		this.transactionResult = transactionResult;
	}

	/**
	 * Merges the status through ResultStatus.merge but, unlike addMessageResult, leaves errorCount
	 * unchanged.
	 */
	public void addError(ErrorInfo error) {
		status = ResultStatus.merge(status, error.getStatus());
		errorMessages.add(error);
	}

	public final void addMessageResult(MessageResult message) {
		_bytesSend += message.getSentBytes();
		_bytesReceived += message.getRecBytes();
		int msgResult = message.getStatus();

		// Numeric maximum: a message with status 3 lifts a step at status 1 to 3, while a lower
		// status never lowers it.
		if (msgResult > status) {
			status = msgResult;
		}

		List allExceptions = message.getExceptions();

		if (allExceptions != null) {
			errorCount += allExceptions.size();
			errorMessages.addAll(allExceptions);
		}
		messageResults.add(message);
		message.setStepResult(this);
	}

	public final long getBytesReceived() {
		return _bytesReceived;
	}

	public final long getBytesSend() {
		return _bytesSend;
	}

	/**
	 * Sums the durations of the attached messages, so messages lasting 250 and 100 give 350
	 * regardless of _startTime and _endTime.
	 */
	public final long getDuration() {
		long result = 0;
		ArrayList responses = getMessageResults();
		for (Iterator it = responses.iterator(); it.hasNext();) {
			MessageResult mr = (MessageResult) it.next();
			result += mr.getDuration();
		}
		return result;
	}

	public final long getEndTime() {
		return _endTime;
	}

	public int getErrorCount() {
		return errorCount;
	}

	public List getErrorMessages() {
		return errorMessages;
	}

	public final long getExecTime() {
		return _execTime;
	}

	public int getIndex() {
		return index;
	}

	public ArrayList getMessageResults() {
		return messageResults;
	}

	public String getName() {
		return _name;
	}

	public final long getReadTime() {
		return _readTime;
	}

	public String getRequestType() {
		return requestType;
	}

	public final long getStartTime() {
		return _startTime;
	}

	public int getStatus() {
		return status;
	}

	public final File getStepScreenShotFile() {
		return _stepScreenshot;
	}

	public int getSuccessCounter() {
		return successCounter;
	}

	public int getTraceFlag() {
		return _traceFlag;
	}

	/**
	 * 0x80000000 gives an empty string; otherwise the hex form is left-padded with zeros to four
	 * characters, so 0x5 becomes '0005'.
	 */
	public String getTraceFlagAsString() {
		String flag;
		if (_traceFlag == 0x80000000) {
			flag = "";
		} else {
			String stat = Integer.toHexString(_traceFlag);
			byte[] stb = stat.getBytes();
			byte[] flg = { '0', '0', '0', '0' };
			System.arraycopy(stb, 0, flg, 4 - stb.length, stb.length);
			flag = new String(flg);
		}

		return flag;
	}

	public ITransactionResult getTransactionResult() {
		return transactionResult;
	}

	public final String getTransactionStepId() {
		// Built lazily as '<transaction GUID hex>-<index>' and then cached, so setIndex must run
		// before the first call and the parent transaction must be set.
		if (_transStepId == null) {
			_transStepId = getTransactionResult().getBusTransId().getHex()
					+ "-" + getIndex();
		}
		return _transStepId;
	}

	public void setEndTime(long endTime) {
		this._endTime = endTime;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Replaces the list without recomputing byte totals, status or errorCount.
	 */
	public void setMessageResults(ArrayList messageResult) {
		this.messageResults = messageResult;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setStartTime(long startTime) {
		_startTime = startTime;
	}

	public final void setStepScreenShotFile(File file) {
		_stepScreenshot = file;
	}

	public void setSuccessCounter(int successCounter) {
		this.successCounter = successCounter;
	}

	public void setTraceFlag(int traceFlag) {
		this._traceFlag = traceFlag;
	}

	public String toString() {
		return ResultStatus.toString(status);
	}

}
