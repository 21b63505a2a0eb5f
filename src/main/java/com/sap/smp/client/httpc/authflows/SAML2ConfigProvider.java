package com.sap.smp.client.httpc.authflows;

import com.sap.smp.client.httpc.events.IReceiveEvent;

/**
 * Supplies the SAML2 configuration for responses of a conversation.
 * 
 * @see CommonAuthFlowsConfigurator#supportSaml2AuthUsing(SAML2ConfigProvider)
 */
public interface SAML2ConfigProvider {

    /**
     * @param event a response that may be a SAML2 challenge.
     * @return the configuration to detect and answer the challenge with, or {@code null}.
     */
    SAML2Config onSAML2Challenge(IReceiveEvent event);
}
