package com.sap.smp.client.supportability.e2e;

/**
 * Whether a request can be traced now, or what keeps it from being traced.
 */
enum RequestTracingStatus {
	NoActiveTransaction, ActiveTransactionEnded, NoActiveStep, ActiveStepEnded, Allowed
}
