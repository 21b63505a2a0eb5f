package com.sap.smp.client.httpc.events;

import com.sap.smp.client.httpc.IContext;
import com.sap.smp.client.httpc.observers.IObserver;

import java.util.Collection;

/**
 * Common part of the events passed to filters and listeners during an HTTP conversation.
 */
public interface IBaseEvent {

	/**
	 * @return the context of the conversation the event belongs to; it lives as long as the
	 *         conversation, across restarts and redirects.
	 */
	IContext getConversationContext();

	/**
	 * @return the context of the manager that created the conversation.
	 */
	IContext getManagerContext();

	/**
	 * Returns the observers of the manager, as they were when the conversation started, that are of a given type.
	 * 
	 * @param type the type wanted; {@code null} returns all observers.
	 * @return a new, possibly empty collection.
	 */
	<T extends IObserver> Collection<T> getObserversByType(Class<T> type);

	/**
	 * @return {@code true} if the conversation has been cancelled by
	 *         {@link com.sap.smp.client.httpc.IHttpConversation#cancel()}.
	 */
	boolean isCancelledExternally();
}
