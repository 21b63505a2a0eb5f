package com.sap.smp.client.httpc;

/**
 * Handle to cancel a running conversation flow.
 */
interface CancellationCallback {

	/**
	 * Marks the conversation as cancelled; the flow stops at its next check.
	 */
	void cancel();

	/**
	 * @return {@code true} once {@link #cancel()} has been called.
	 */
	boolean isCancelled();
}
