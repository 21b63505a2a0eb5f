package com.sap.smp.client.httpc.authflows;

/**
 * Descriptors of the filters that the authentication flows install.
 */
public enum FilterDescriptors {
    /**
     * The request and response filter of the Basic authentication flow.
     */
    BASIC_AUTH,
    /**
     * The response filter of the SAML2 authentication flow.
     */
    SAML2_RESPF
}
