package com.sap.smp.client.httpc;

/**
 * Configures HTTP conversation managers, for example with the filters of an authentication flow.
 * 
 * <p>A configurator marks the managers it has configured with
 * {@link HttpConversationManager#configuredBy(IManagerConfigurator)}.</p>
 */
public interface IManagerConfigurator {

	/**
	 * Configures a manager; it must not have created a conversation yet.
	 * 
	 * @param manager the manager to configure.
	 * @return the manager, to support chaining.
	 */
	HttpConversationManager configure(HttpConversationManager manager);
}
