package com.sap.smp.client.httpc.authflows;

/**
 * Configuration of the SAML2 authentication flow.
 */
public final class SAML2Config {

    /**
     * Name of the response header that marks a SAML2 challenge, or {@code null} to detect
     * challenges from the response body.
     */
    final String header;

    /**
     * URL of the endpoint that finishes the authentication.
     */
    final String finishEndpoint;

    /**
     * Name of the finish endpoint's parameter that holds the URL it redirects to at the end.
     */
    final String finishEndpointParam;

    public SAML2Config(final String header, final String finishEndpoint, final String finishEndpointParam) {
        this.header = header;
        this.finishEndpoint = finishEndpoint;
        this.finishEndpointParam = finishEndpointParam;
    }
}
