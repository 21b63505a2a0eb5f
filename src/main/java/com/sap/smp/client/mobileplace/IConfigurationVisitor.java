package com.sap.smp.client.mobileplace;

/**
 * Handles each kind of {@link AuthConfig}.
 * 
 * @param <T> the result type.
 */
public interface IConfigurationVisitor<T> {

    T visit(GenericConfig config);

    T visit(OAuth2Config config);

    T visit(Saml2Config config);
}
