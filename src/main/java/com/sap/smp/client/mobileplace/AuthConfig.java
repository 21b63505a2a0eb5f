package com.sap.smp.client.mobileplace;

import java.io.Serializable;

/**
 * An authentication configuration received from Mobile Place. The kinds are {@link OAuth2Config},
 * {@link Saml2Config} and, for any other type, {@link GenericConfig}; visitors tell them apart.
 */
public abstract class AuthConfig implements Serializable {

    private static final long serialVersionUID = 2143887629418276013L;

    /**
     * Lets a visitor handle this configuration according to its kind.
     * 
     * @param visitor the visitor.
     * @return the visitor's result.
     */
    public abstract <T> T accept(IConfigurationVisitor<T> visitor);
}
