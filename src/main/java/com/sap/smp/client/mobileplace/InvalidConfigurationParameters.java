package com.sap.smp.client.mobileplace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class implements {@link IInvalidConfigurationParameters}.
 * </p>
 */
public final class InvalidConfigurationParameters implements IInvalidConfigurationParameters {

    private static final String ERROR = "error";
    /**
     * Each field stays null when the error object lacks that key or when there is no "error" entry
     * at all, for example a response with only status "FAIL".
     */
    private String code, lang, logtoken, message;

    /**
     * @param jsonObj
     *        data in json format
     * @throws JSONException
     *         when the error entry cannot be read
     */
    InvalidConfigurationParameters(final JSONObject jsonObj) throws JSONException {
        if (jsonObj.has(ERROR)) {
            JSONObject error = jsonObj.getJSONObject(ERROR);
            JSONArray names = error.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                // A key that is none of the JSONKeys names is passed over.
                JSONKeys enumerator;
                try {
                    enumerator = JSONKeys.valueOf(names.getString(i).toString());
                } catch (IllegalArgumentException e) {
                    continue;
                }
                // The enum constant names double as the JSON key names, so renaming a constant
                // changes which key is read.
                switch (enumerator) {
                    case code:
                        code = error.getString(enumerator.toString());
                        break;
                    case lang:
                        lang = error.getString(enumerator.toString());
                        break;
                    case logtoken:
                        logtoken = error.getString(enumerator.toString());
                        break;
                    case message:
                        message = error.getString(enumerator.toString());
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getLang() {
        return lang;
    }

    @Override
    public String getLogtoken() {
        return logtoken;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /**
     * The keys of the error object
     */
    private enum JSONKeys {
        /** Error code */
        code,
        /** Error message */
        message,
        /** Error language */
        lang,
        /** Error token */
        logtoken
    }

}
