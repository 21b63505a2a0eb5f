package com.sap.smp.client.httpc.events;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * The event of sending the request body, given to
 * {@link com.sap.smp.client.httpc.listeners.IRequestListener#onRequestBodySending(ITransmitEvent)}.
 */
public interface ITransmitEvent {

	/**
	 * @return the stream of the request body; {@code null} when the request has no body.
	 */
	OutputStream getStream();

	/**
	 * @return a writer over {@link #getStream()} in the charset of the request's Content-Type
	 *         header; {@code null} when that header names no usable charset.
	 */
	OutputStreamWriter getWriter();
}
