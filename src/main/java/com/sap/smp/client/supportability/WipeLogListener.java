package com.sap.smp.client.supportability;

/**
 * Told when the client logs have been wiped.
 */
public interface WipeLogListener {

	void onFinished();
}
