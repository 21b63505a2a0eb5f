/*
 * Passes a key, value and source view, with flags for mandatory, range-minimum or mobile-number
 * fields.
 */
package com.drabenor.app.listeners;

import android.view.View;

public interface KeyValueListener {
    void passKeyValue(String key, Object value, View editText, boolean isMandatoryField);
    void rangePassKeyValue(String key, Object value, View editText, boolean isMinField, boolean isMobileNoField);
}
