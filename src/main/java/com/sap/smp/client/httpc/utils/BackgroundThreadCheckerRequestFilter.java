package com.sap.smp.client.httpc.utils;

import android.os.Looper;

import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;

/**
 * The filter checks whether the synchronous request is about to be started from the UI thread. 
 * If it is so then the request is not started but the filter returns {@link #INSIDE_MAIN_THREAD} object.
 * Inspection of the entry point descriptor is required for detecting this situation.
 */
public final class BackgroundThreadCheckerRequestFilter implements IRequestFilter {
	/** The descriptor of the filter */
	public static final Object DESCRIPTOR = new Object();

	/** An object returned if the request is about to be sent from the UI thread */
	public final static Object INSIDE_MAIN_THREAD = new Object();
	
	/**
	 * Only the main looper thread is refused: there the chain is not continued and the caller gets
	 * the INSIDE_MAIN_THREAD sentinel instead of a response.
	 */
	@Override
	public Object filter(final ISendEvent sendEvent, final IRequestFilterChain pipe) {
		// Compares thread identity with the thread of the main looper.
		if( Thread.currentThread().equals( Looper.getMainLooper().getThread())) {
			return INSIDE_MAIN_THREAD;
		} else {
			return pipe.filter();
		}
	}

	@Override
	public Object getDescriptor() {
		return DESCRIPTOR;
	}
}
