/*
 * Carries the request body's byte stream and character writer to whoever handles the transmit
 * event; both are fixed at construction and each getter returns its value as given.
 */
package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.ITransmitEvent;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * The event of sending a request body.
 */
final class TransmitEvent implements ITransmitEvent {

	private final OutputStream stream;

	private final OutputStreamWriter writer;

	/**
	 * Neither argument is checked for null.
	 */
	TransmitEvent(final OutputStream stream, final OutputStreamWriter writer) {
		this.stream = stream;
		this.writer = writer;
	}

	@Override
	public OutputStream getStream() {
		return this.stream;
	}

	@Override
	public OutputStreamWriter getWriter() {
		return this.writer;
	}
}
