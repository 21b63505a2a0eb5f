package com.sap.smp.client.supportability;

/**
 * The active trace step as the communication layer sees it: it starts a traced request per
 * HTTP exchange.
 */
public interface E2ETrace {

	E2ETraceRequest startRequest();

	void endTraceRequest(E2ETraceRequest request);

	E2ETraceLevel getE2ETraceLevel();
}
