/*
 * Read-only view of a traced transaction, which BusTransXmlWriter reads for the
 * BusinessTransaction element's attributes.
 */
package com.sap.smd.e2e.trace.bustrans;

import com.sap.smd.e2e.trace.passport.IGuid;

/**
 * A traced business transaction.
 */
public interface ITransactionResult {

	IGuid getBusTransId();

	String getBusTransName();

	long getStartTimestamp();

	int getTrcFlag();

	String getClientHost();
}
