package com.sap.smp.client.httpc.listeners;

import com.sap.smp.client.httpc.events.ICancellationEvent;

import java.io.IOException;

/**
 * Told how a conversation ends. {@link #onCompletion()} is called once at the end of every
 * conversation, after any other callback of this listener.
 */
public interface IConversationFlowListener {

	/**
	 * A request filter returned a non-{@code null} result.
	 * 
	 * @param event holds that result.
	 */
	void onCancellationByRequestFilter(ICancellationEvent event);

	/**
	 * The request listener returned a non-{@code null} result or threw a
	 * {@link java.util.concurrent.CancellationException}.
	 * 
	 * @param event holds that result.
	 */
	void onCancellationByRequestListener(ICancellationEvent event);

	/**
	 * A response filter returned a non-{@code null} result other than the restart signal.
	 * 
	 * @param event holds that result.
	 */
	void onCancellationByResponseFilter(ICancellationEvent event);

	/**
	 * Connecting, sending or receiving failed.
	 * 
	 * @param error the failure.
	 */
	void onCommunicationError(IOException error);

	/**
	 * The conversation has ended.
	 */
	void onCompletion();

	/**
	 * The conversation was cancelled by {@link com.sap.smp.client.httpc.IHttpConversation#cancel()}.
	 * 
	 * @param event the cancellation; its result is {@code null}.
	 */
	void onExternalCancellation(ICancellationEvent event);

	/**
	 * A response filter asked for a restart after the maximum of restarts was used up.
	 * 
	 * @param event the cancellation.
	 */
	void onMaximumRestartsReached(ICancellationEvent event);
}
