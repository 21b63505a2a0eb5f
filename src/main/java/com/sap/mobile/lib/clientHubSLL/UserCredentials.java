/*
 * Plain holder for one set of credentials passed between ClientHub and the companion app; fields
 * start as empty strings, and clearCredentials resets them to empty.
 */
package com.sap.mobile.lib.clientHubSLL;

/**
 * This class contains user credentials set by SSO Client application
 */
public class UserCredentials {
    private String username = "";
    /**
     * Backs getPassword and setPassword.
     */
    private String passLabel = "";
    private String SSOToken="";
    private String certificate="";
    private String credentialType="";

    protected void clearCredentials() {
        this.username = "";
        this.passLabel = "";
        this.SSOToken="";
        this.certificate="";
        this.credentialType="";

    }
    public String getCertificate() {
        return certificate;
    }
    public String getCredentialType() {
        return credentialType;
    }
    public String getPassword() {
        return passLabel;
    }
    public String getSSOToken() {
        return SSOToken;
    }
    public String getUsername() {
        return username;
    }
    /**
     * Setters store values as given, so a credential built by getCredentials has a null field when
     * the reply lacks that extra.
     */
    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
    public void setCredentialType(String credentialType) {
        this.credentialType = credentialType;
    }
    public void setPassword(String passLabel) {
        this.passLabel = passLabel;
    }
    public void setSSOToken(String sSOToken) {
        SSOToken = sSOToken;
    }
    public void setUsername(String username) {
        this.username = username;
    }
}
