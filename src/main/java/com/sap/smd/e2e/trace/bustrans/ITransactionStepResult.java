package com.sap.smd.e2e.trace.bustrans;

/**
 * One step of a traced business transaction.
 */
public interface ITransactionStepResult {

	String getTransactionStepId();

	String getName();

	long getStartTime();

	/**
	 * The trace flag as four hex digits, or "" when none is set.
	 */
	String getTraceFlagAsString();

	String getRequestType();

	ITransactionResult getTransactionResult();
}
