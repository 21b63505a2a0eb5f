package com.sap.smp.client.httpc.filters;

import com.sap.smp.client.httpc.events.ISendEvent;

/**
 * A filter applied to every request of the conversations of a manager, before the request is sent.
 */
public interface IRequestFilter {

	/**
	 * Filters a request.
	 * 
	 * <p>A filter passes the request on by returning {@code chain.filter()}. Returning anything else
	 * ends the chain; a non-{@code null} result cancels the conversation and is reported through
	 * {@link com.sap.smp.client.httpc.listeners.IConversationFlowListener#onCancellationByRequestFilter}.</p>
	 * 
	 * @param event the request; its headers and parameters can be changed.
	 * @param chain the rest of the chain.
	 * @return the result of the chain, or the object that cancels the conversation.
	 */
	Object filter(ISendEvent event, IRequestFilterChain chain);

	/**
	 * @return an object identifying the kind of filter, used by
	 *         {@link com.sap.smp.client.httpc.HttpConversationManager#hasRequestFilter(Object)}.
	 */
	Object getDescriptor();
}
