package com.sap.smp.client.httpc.authflows;

/**
 * Results with which the SAML2 response filter cancels a conversation.
 */
public enum SAML2AuthCancellation {
    /**
     * The response was challenged again right after a successful authentication.
     */
    DOUBLE_CHALLENGE,
    /**
     * The authentication in the web view did not succeed.
     */
    UNSUCCESSFUL_AUTH,
    /**
     * No provider gave a SAML2 configuration for the challenge.
     */
    NO_CONFIG
}
