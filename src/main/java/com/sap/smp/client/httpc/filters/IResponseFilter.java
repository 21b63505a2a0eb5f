package com.sap.smp.client.httpc.filters;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;

/**
 * A filter applied to every response of the conversations of a manager, before the response
 * reaches the response listener.
 */
public interface IResponseFilter {

	/**
	 * Returned by a filter to restart the conversation: its request filters run again and the
	 * request is sent again to the original URL, up to the conversation's maximum of restarts.
	 */
	Object RESTART_SIGNAL = new Object();

	/**
	 * Filters a response.
	 * 
	 * <p>A filter passes the response on by returning {@code chain.filter()}; each filter reads the
	 * response stream from its start. {@link #RESTART_SIGNAL} restarts the conversation, any other
	 * non-{@code null} result cancels it.</p>
	 * 
	 * @param event the response.
	 * @param chain the rest of the chain.
	 * @return the result of the chain, {@link #RESTART_SIGNAL}, or the object that cancels the
	 *         conversation.
	 * @throws IOException when reading the response fails.
	 */
	Object filter(IReceiveEvent event, IResponseFilterChain chain) throws IOException;

	/**
	 * @return an object identifying the kind of filter, used by
	 *         {@link com.sap.smp.client.httpc.HttpConversationManager#hasResponseFilter(Object)}.
	 */
	Object getDescriptor();
}
