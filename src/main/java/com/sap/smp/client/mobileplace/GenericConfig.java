package com.sap.smp.client.mobileplace;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>
 * This class represents a generic configuration.
 * </p>
 * 
 */
public class GenericConfig extends AuthConfig implements Serializable {

    /** UID for serialization */
    private static final long serialVersionUID = 7388472295622776633L;
    /**
     * These fields have no validation, so both may be null until the setters are called.
     */
    private String authType;
    private JSONObject configJSON;

    @Override
    public <T> T accept(final IConfigurationVisitor<T> visitor) {
        // Double dispatch: because this is typed as GenericConfig, the visitor's GenericConfig
        // overload is the one selected.
        return visitor.visit(this);
    }

    /**
     * Returns the value of "Auth-Type" parameter of configuration
     * 
     * @return configuration parameter
     */
    public String getAuthType() {
        return authType;
    }

    /**
     * Returns an JSON object from configuration parameters that contains "Auth-Type" entry.
     * 
     * @return an JSON object contining authentication configuration parameters
     */
    public JSONObject getConfigJSON() {
        // This returns the stored instance itself, so changes by the caller are seen by this
        // config.
        return this.configJSON;
    }

    /**
     * @param authType
     *        sets the value of auth type
     */
    public void setAuthType(final String authType) {
        this.authType = authType;
    }

    /**
     * @param configJSON
     *        sets the config JSON object
     */
    public void setConfigJSON(final JSONObject configJSON) {
        this.configJSON = configJSON;
    }

}
