/*
 * Mutable holder behind ITransactionResult: each setter stores its value unchecked and the
 * matching getter returns it, so fields stay null or zero until set.
 */
package com.sap.smd.e2e.trace.bustrans.impl;

import com.sap.smd.e2e.trace.bustrans.ITransactionResult;
import com.sap.smd.e2e.trace.passport.IGuid;

/**
 * Data of one traced business transaction.
 */
public class TransactionResult implements ITransactionResult {

	/**
	 * Must be set before the writer's transactionStarted, which calls getHex on it.
	 */
	private IGuid busTransId;
	private String busTransName;
	/**
	 * Epoch milliseconds; BusTransXmlWriter formats it as a UTC timestamp for the time attribute.
	 */
	private long startTimestamp;
	private int trcFlag;
	private String clientHost;

	public IGuid getBusTransId() {
		return busTransId;
	}

	public void setBusTransId(IGuid busTransId) {
		this.busTransId = busTransId;
	}

	public String getBusTransName() {
		return busTransName;
	}

	public void setBusTransName(String busTransName) {
		this.busTransName = busTransName;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(long startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	public int getTrcFlag() {
		return trcFlag;
	}

	public void setTrcFlag(int trcFlag) {
		this.trcFlag = trcFlag;
	}

	public String getClientHost() {
		return clientHost;
	}

	public void setClientHost(String clientHost) {
		this.clientHost = clientHost;
	}
}
