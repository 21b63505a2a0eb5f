package com.sap.smp.client.supportability;

/**
 * Trace levels; each maps to the trace flags put into the passports.
 */
public enum E2ETraceLevel {
	NONE, LOW, MEDIUM, HIGH
}
