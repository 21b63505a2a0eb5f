package com.sap.smp.client.mobileplace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class implements the factory method {@link #getConfigurationParameters(String)}.
 * </p>
 */
public abstract class ConfigurationParametersFactory {

    /**
     * <p>
     * Obtains an instance of the required type from json string.
     * If the configuration is valid, instantiates {@link ValidConfigurationParameters}.
     * Otherwise, instantiates {@link InvalidConfigurationParameters}.
     * </p>
     * 
     * @param json
     *        data in json format
     * @return {@link ValidConfigurationParameters} or {@link InvalidConfigurationParameters}
     * @throws JSONException
     *         when json cannot be parsed
     */
    public static IConfigurationParameters getConfigurationParameters(final String json)
            throws JSONException {
        JSONObject receivedJsonObject;

        IConfigurationParameters retConfigParams;
        receivedJsonObject = new JSONObject(json);
        // A response that parses as JSON always yields an object. Only malformed JSON throws.
        if (!isValidConfiguration(receivedJsonObject)) {
            retConfigParams = new InvalidConfigurationParameters(receivedJsonObject);
        } else {
            retConfigParams = new ValidConfigurationParameters(receivedJsonObject);
        }
        return retConfigParams;
    }

    @SuppressWarnings({"javadoc"})
    private static boolean isValidConfiguration(final JSONObject JsonObject) throws JSONException {
        // When "status" is present it alone decides validity, and any "error" entry is ignored.
        // The comparison with "FAIL" is exact and case-sensitive.
        if (JsonObject.has("status")) {
            // a "FAIL" status indicates a problem
            return !JsonObject.getString("status").equals("FAIL");
        } else {
            // without status, an error entry indicates a problem
            return !JsonObject.has("error");
        }
    }
}
