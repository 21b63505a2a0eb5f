package com.sap.mobile.lib.sdmconfiguration;

/**
 * Told of each value set under a key it was registered for.
 */
public interface ISDMPreferenceChangeListener {

	void onPreferenceChanged(String key, Object value);
}
