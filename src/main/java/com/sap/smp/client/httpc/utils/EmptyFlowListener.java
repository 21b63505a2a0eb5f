package com.sap.smp.client.httpc.utils;

import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;

import java.io.IOException;

/**
 * A flow listener whose callbacks do nothing; extend it to override only the callbacks needed.
 */
public class EmptyFlowListener implements IConversationFlowListener {

	@Override
	public void onCancellationByRequestFilter(final ICancellationEvent event) {
		// Do nothing
	}

	@Override
	public void onCancellationByRequestListener(final ICancellationEvent event) {
		// Do nothing
	}

	@Override
	public void onCancellationByResponseFilter(final ICancellationEvent event) {
		// Do nothing
	}

	@Override
	public void onCommunicationError(final IOException error) {
		// Do nothing
	}

	@Override
	public void onCompletion() {
		// Do nothing
	}

	@Override
	public void onExternalCancellation(final ICancellationEvent event) {
		// Do nothing
	}

	@Override
	public void onMaximumRestartsReached(final ICancellationEvent event) {
		// Do nothing
	}
}
