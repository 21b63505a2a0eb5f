package com.sap.smp.client.supportability;

/**
 * A traced business transaction made of steps; getBTX ends it and returns its BTX document.
 */
public interface E2ETraceTransaction {

	enum TransactionStatus {
		Started, Ended
	}

	E2ETraceStep startStep();

	void endStep(E2ETraceStep step);

	E2ETraceStep getActiveStep();

	void endTransaction();

	String getBTX() throws E2ETraceException;

	TransactionStatus getStatus();
}
