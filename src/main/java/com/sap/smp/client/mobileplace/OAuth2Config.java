package com.sap.smp.client.mobileplace;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * This class represents the OAuth2 configuration sent by MobilePlace server.
 * </p>
 * 
 */
public class OAuth2Config extends AuthConfig implements Serializable {

    /** UID for serialization */
    private static final long serialVersionUID = 7526472295622776633L;

    private String oauth2_authorizationEndpoint; // NOCHKALL
    private String oauth2_clientID; // NOCHKALL
    private String oauth2_grantType; // NOCHKALL
    /**
     * The setter stores the given list instance and the getter returns that same instance; no copy
     * is made.
     */
    private List<String> oauth2_scopes; // NOCHKALL
    private String oauth2_tokenEndpoint; // NOCHKALL

    @Override
    public <T> T accept(final IConfigurationVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Validates contained configuration parameters. Throws exception if some of the required parameters are
     * missing.
     */
    void checkParameters() {
        // Only null counts as missing, so an empty string or an empty scope list passes. The
        // fields are checked in declaration order, and the first missing one stops with an
        // IllegalStateException.
        if (oauth2_authorizationEndpoint == null) {
            throw new IllegalStateException("Missing authorization endpoint in OAuth2 config");
        }
        if (oauth2_clientID == null) {
            throw new IllegalStateException("Missing client id in OAuth2 config");
        }
        if (oauth2_grantType == null) {
            throw new IllegalStateException("Missing grant type in OAuth2 config");
        }
        // A null scopes list fails the check, but an empty list is accepted.
        if (oauth2_scopes == null) {
            throw new IllegalStateException("Missing scopes in OAuth2 config");
        }
        if (oauth2_tokenEndpoint == null) {
            throw new IllegalStateException("Missing token endpoint in OAuth2 config");
        }
    }

    /**
     * Gets the oauth2_authorizationEndpont property
     * 
     * @return the oauth2_authorizationEndpoint.
     */
    public String getAuthorizationEndpont() {
        // The getter and setter spell "Endpont" this way, while the field says "Endpoint". Callers
        // must use the names as they stand.
        return oauth2_authorizationEndpoint;
    }

    /**
     * Gets the oauth2_clientID property
     * 
     * @return the oauth2_clientID.
     */
    public String getClientID() {
        return oauth2_clientID;
    }

    /**
     * Gets the oauth2_grantType property
     * 
     * @return the oauth2_grantType.
     */
    public String getGrantType() {
        return oauth2_grantType;
    }

    /**
     * Gets the oauth2_scopes property
     * 
     * @return the oauth2_scopes.
     */
    public List<String> getScopes() {
        return oauth2_scopes;
    }

    /**
     * Gets the oauth2_tokenEndpoint property
     * 
     * @return the oauth2_tokenEndpoint.
     */
    public String getTokenEndpoint() {
        return oauth2_tokenEndpoint;
    }

    /**
     * Sets the oauth2_authorizationEndpont property
     * 
     * @param oauth2AuthorizationEndpont
     *        the oauth2_authorizationEndpont to set.
     */
    public void setAuthorizationEndpont(final String oauth2AuthorizationEndpont) {
        // Setters accept null without complaint; checkParameters must be called after all values
        // are set to detect gaps.
        oauth2_authorizationEndpoint = oauth2AuthorizationEndpont;
    }

    /**
     * Sets the oauth2_clientID property
     * 
     * @param oauth2ClientID
     *        the oauth2_clientID to set.
     */
    public void setClientID(final String oauth2ClientID) {
        oauth2_clientID = oauth2ClientID;
    }

    /**
     * Sets the oauth2_grantType property
     * 
     * @param oauth2GrantType
     *        the oauth2_grantType to set.
     */
    public void setGrantType(final String oauth2GrantType) {
        oauth2_grantType = oauth2GrantType;
    }

    /**
     * Sets the oauth2_scopes property
     * 
     * @param oauth2Scopes
     *        the oauth2_scopes to set.
     */
    public void setScopes(final List<String> oauth2Scopes) {
        oauth2_scopes = oauth2Scopes;
    }

    /**
     * Sets the oauth2_tokenEndpoint property
     * 
     * @param oauth2TokenEndpoint
     *        the oauth2_tokenEndpoint to set.
     */
    public void setTokenEndpoint(final String oauth2TokenEndpoint) {
        oauth2_tokenEndpoint = oauth2TokenEndpoint;
    }

}
