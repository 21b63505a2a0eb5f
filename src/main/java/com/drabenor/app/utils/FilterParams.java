/*
 * Collects filter key and value pairs and renders them as a query filter string of "key eq
 * 'value'" clauses.
 */
package com.drabenor.app.utils;

import java.util.HashMap;
import java.util.Map;

public class FilterParams {
    private Map<String, String> mParams = new HashMap<String, String>();

    public String get(String key) {
        return mParams.get(key);
    }
    public Map<String, String> getParams() {
        return mParams;
    }
    public void put(String key, String val) {
        mParams.put(key, val);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key : mParams.keySet()) {
            // Every clause after the first is preceded by " and ", and clause order follows the
            // HashMap's iteration, which is not fixed.
            if (sb.length() > 1) {
                sb.append(" and ");
            }
            sb.append(String.format("%s eq '%s'", key, mParams.get(key)));
        }
        // All spaces become '+', including any inside values; for example, {status: open} renders
        // as status+eq+'open'.
        return sb.toString().replace(' ', '+');
    }
}
