package com.sap.smp.client.supportability.e2e;

import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.TraceInfo;

/**
 * Trace info read from the traced request it was made for.
 */
class TraceInfoImpl implements TraceInfo {

	private final E2ETraceRequest request;

	TraceInfoImpl(E2ETraceRequest request) {
		this.request = request;
	}

	@Override
	public String getTransactionID() {
		return request.getTransactionID();
	}
}
