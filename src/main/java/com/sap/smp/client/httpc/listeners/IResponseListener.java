package com.sap.smp.client.httpc.listeners;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;

/**
 * Receives the final response of a conversation, after the response filters and redirects.
 */
public interface IResponseListener {

	/**
	 * @param event the response.
	 * @throws IOException when reading the response fails; reported as a communication error.
	 */
	void onResponseReceived(IReceiveEvent event) throws IOException;
}
