package com.sap.smp.client.httpc.authflows.oauth2;

/**
 * Configuration of an OAuth2 flow.
 */
public interface OAuth2Config {

    /**
     * Lets a visitor handle this configuration according to its kind.
     * 
     * @param visitor the visitor.
     * @return the visitor's result.
     */
    <T> T accept(OAuth2ConfigVisitor<T> visitor);
}
