package com.sap.smp.client.httpc.events;

/**
 * The event of a conversation ending before its response reached the response listener.
 */
public interface ICancellationEvent extends IBaseEvent {

	/**
	 * @return the non-{@code null} object returned by the filter or listener that cancelled the
	 *         conversation, the restart signal when the restart limit was reached, or {@code null}
	 *         for an external cancellation.
	 */
	Object getResult();
}
