package com.sap.smp.client.httpc.listeners;

import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;

import java.io.IOException;

/**
 * Takes part in sending the request of a conversation.
 */
public interface IRequestListener {

	/**
	 * Called before the request headers are sent; the headers and parameters can still be changed.
	 * 
	 * @param event the request.
	 * @return {@code null} to go on, anything else to cancel the conversation.
	 */
	Object onRequestHeaderSending(ISendEvent event);

	/**
	 * Called to write the request body, for methods that carry one.
	 * 
	 * @param event gives the body stream.
	 * @return {@code null} to go on, anything else to cancel the conversation.
	 * @throws IOException when writing fails.
	 */
	Object onRequestBodySending(ITransmitEvent event) throws IOException;
}
