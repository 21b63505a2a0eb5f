package com.drabenor.app.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to create set of filter parameters in key value form.
 *
 */
public class OfflineFilterParams {
    private Map<String, String> mParams;

    /**
     * Default constructor to initialize {@link Map} object.
     */
    public OfflineFilterParams() {
        mParams = new HashMap<>();
    }

    /**
     * Method used to get parameters defined with specified key.
     *
     * @param key {@code String} Key.
     * @return {@code String} Value.
     */
    public String get(final String key) {
        return mParams.get(key);
    }

    /**
     * Method used to store parameter data in key value form.
     *
     * @param key   {@code String} Key.
     * @param value {@code String} Value.
     */
    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Method used to get key value pairs in string.
     *
     * @return {@code String} Filter condition in string.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // HashMap order is not fixed, so clause order can change between calls. For a=1 and b=2
        // this gives "a eq '1' and b eq '2'" or the reverse.
        for (String key : mParams.keySet()) {
            // After the first clause the builder always holds more than one character, so every
            // later clause gets " and ". An empty map yields "".
            if (sb.length() > 1) {
                sb.append(" and ");
            }
            // A null value is formatted as the text 'null'.
            sb.append(String.format(
                    "%s eq '%s'", key, mParams.get(key)));
        }

        final String filter = sb.toString();
        return filter.replace('\u0020', '\u0020');
    }
}
