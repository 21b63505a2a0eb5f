/*
 * Holds a fixed user name and password; BasicAuthFilter joins them with a colon for the Basic
 * Authorization header and hands them to credential observers after a non-error response.
 */
package com.sap.smp.client.httpc.authflows;

/**
 * A user name and password for Basic authentication.
 */
public final class UsernamePasswordToken {

    private final String username;

    private final String password;

    public UsernamePasswordToken(final String username, final String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return this.username;
    }

    public String getPassword() {
        return this.password;
    }
}
