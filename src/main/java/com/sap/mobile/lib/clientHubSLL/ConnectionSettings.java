/*
 * Holds the values ClientHub.getConnectionSettings reads from the properties file. Public getters
 * serve callers, while protected setters can be called only from the same package or subclasses.
 * String setters trim their input and keep null as null.
 */
package com.sap.mobile.lib.clientHubSLL;

/**
 * This class will encapsulate the connection setting from or to be set to SSO Client APK
 */
public class ConnectionSettings {
    private String domain;
    private String farmId;
    private String host;
    /**
     * Boxed, so it is null until setIsHttps runs; getConnectionSettings sets it on every
     * successful read.
     */
    private Boolean isHttps;
    private String port;
    private String relayServerURLsuffix;
    private String securityConfig;

    public String getDomain() {
        return domain;
    }

    public String getFarmId() {
        return farmId;
    }

    public String getHost() {
        return host;
    }

    public Boolean getIsHttps() {
        return isHttps;
    }

    public String getPort() {
        return port;
    }

    public String getRelayServerURLsuffix() {
        return relayServerURLsuffix;
    }

    public String getSecurityConfig() {
        return securityConfig;
    }

    protected void setDomain(String value) {
        if (value != null) {
            this.domain = value.trim();
        } else {
            this.domain = value;
        }

    }

    protected void setFarmId(String value) {
        if (value != null) {
            this.farmId = value.trim();
        } else {
            this.farmId = value;
        }

    }

    protected void setHost(String value) {
        if (value != null) {
            this.host = value.trim();
        } else {
            this.host = value;
        }

    }

    protected void setIsHttps(Boolean value) {
        this.isHttps = value;
    }

    protected void setPort(String value) {
        if (value != null) {
            this.port = value.trim();
        } else {
            this.port = value;
        }

    }

    protected void setRelayServerURLsuffix(String value) {
        if (value != null) {
            this.relayServerURLsuffix = value.trim();
        } else {
            this.relayServerURLsuffix = value;
        }
    }

    /**
     * Example: "default" or " Default " becomes "", undoing ClientHub's substitution of default
     * for an empty configuration. " X " becomes "X", and null stays null.
     */
    protected void setSecurityConfig(String securityConfig) {
        if (securityConfig != null) {
            if (securityConfig.trim().equalsIgnoreCase("default")) {
                this.securityConfig = "";
            } else {
                this.securityConfig = securityConfig.trim();
            }
        } else {
            this.securityConfig = securityConfig;
        }
    }
}
