package com.sap.smp.client.supportability;

import java.util.List;

/**
 * One step of a traced transaction; it holds the requests started in it.
 */
public interface E2ETraceStep {

	enum StepStatus {
		Started, Ended
	}

	E2ETraceRequest startRequest();

	void endRequest(E2ETraceRequest request);

	void endStep();

	List<E2ETraceRequest> getRequests();

	StepStatus getStatus();
}
