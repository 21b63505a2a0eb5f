package com.sap.smp.client.supportability;

/**
 * What a log entry takes over from the traced request it belongs to.
 */
public interface TraceInfo {

	String getTransactionID();
}
