package com.sap.smp.client.httpc;

import java.util.concurrent.ConcurrentMap;

/**
 * A context that filters and listeners share to keep state, either for one conversation or for all
 * conversations of a manager.
 */
public interface IContext {

	/**
	 * What a context belongs to.
	 */
	enum Scope {
		/**
		 * The context of a manager.
		 */
		MANAGER,
		/**
		 * The context of a single conversation.
		 */
		CONVERSATION
	}

	/**
	 * @return the name of the manager or conversation, or {@code null}.
	 */
	String getName();

	/**
	 * @return the scope of this context.
	 */
	Scope getScope();

	/**
	 * Returns the state map stored under a key, usually the name of the participant that keeps it.
	 * 
	 * @param key the key of the map.
	 * @param create {@code true} to create the map when it does not exist yet.
	 * @return the map, or {@code null} if it does not exist and {@code create} is {@code false}.
	 */
	ConcurrentMap<String, Object> getStateMap(String key, boolean create);
}
