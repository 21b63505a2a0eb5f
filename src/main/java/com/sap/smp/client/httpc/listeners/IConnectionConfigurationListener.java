package com.sap.smp.client.httpc.listeners;

import com.sap.smp.client.httpc.events.ISendEvent;

/**
 * Supplies a piece of connection configuration, such as a proxy or a hostname verifier, for each
 * request.
 * 
 * @param <T> the kind of configuration.
 */
public interface IConnectionConfigurationListener<T> {

	/**
	 * @param event the request about to be sent.
	 * @return the configuration for it; {@code null} keeps the connection's default.
	 */
	T onConfigRequired(ISendEvent event);
}
