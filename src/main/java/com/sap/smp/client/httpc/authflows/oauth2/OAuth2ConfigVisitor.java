package com.sap.smp.client.httpc.authflows.oauth2;

/**
 * Handles each kind of {@link OAuth2Config}.
 * 
 * @param <T> the result type.
 */
public interface OAuth2ConfigVisitor<T> {

    /**
     * @param config a bearer token web flow configuration.
     * @return the result.
     */
    T visit(AbstractOAuth2BearerTokenWebFlowConfig config);
}
