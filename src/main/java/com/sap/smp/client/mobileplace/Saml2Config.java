package com.sap.smp.client.mobileplace;

import java.io.Serializable;

/**
 * <p>
 * This class represents the SAML2 configuration sent by MobilePlace server.
 * </p>
 * 
 */
public class Saml2Config extends AuthConfig implements Serializable {

    /** UID for serialization */
    private static final long serialVersionUID = 9198025783851825395L;

    private String authHeaderName;
    private String finishEndpointRedirectParam;
    private String finishEndpointUri;

    @Override
    public <T> T accept(final IConfigurationVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Validates contained configuration parameters. Throws exception if some of the required parameters are
     * missing.
     */
    void checkParameters() {
        // Only null counts as missing, so empty strings pass.
        if (authHeaderName == null) {
            throw new IllegalStateException("Missing auth header name in SAML2 config");
        }
        // The check order is header name, then finish URI, then redirect param. This differs from
        // the field order, and the first missing value stops the check.
        if (finishEndpointUri == null) {
            throw new IllegalStateException("Missing finish endpoint uri in SAML2 config");
        }
        if (finishEndpointRedirectParam == null) {
            throw new IllegalStateException("Missing finish endpoint redirect param in SAML2 config");
        }
    }

    /**
     * Gets the auth header name property.
     * 
     * @return the auth header name.
     */
    public String getAuthHeaderName() {
        return authHeaderName;
    }

    /**
     * Gets the finish endpoint's redirect param name property.
     * 
     * @return the finish endpoint's redirect param name.
     */
    public String getFinishEndpointRedirectParam() {
        return finishEndpointRedirectParam;
    }

    /**
     * Gets the finish endpoint's uri property.
     * 
     * @return the finish endpoint's uri.
     */
    public String getFinishEndpointUri() {
        return finishEndpointUri;
    }

    /**
     * Sets the auth header name property.
     * 
     * @param authHeaderName
     *        the auth header name to set
     */
    public void setAuthHeaderName(final String authHeaderName) {
        // The setters do no validation; gaps are found only when checkParameters runs.
        this.authHeaderName = authHeaderName;
    }

    /**
     * Sets the finish endpoint's redirect param name property.
     * 
     * @param finishEndpointRedirectParam
     *        the finish endpoint's redirect param name to set
     */
    public void setFinishEndpointRedirectParam(final String finishEndpointRedirectParam) {
        this.finishEndpointRedirectParam = finishEndpointRedirectParam;
    }

    /**
     * Sets the finish endpoint's uri property.
     * 
     * @param finishEndpointUri
     *        the finish endpoint's uri to set
     */
    public void setFinishEndpointUri(final String finishEndpointUri) {
        this.finishEndpointUri = finishEndpointUri;
    }
}
