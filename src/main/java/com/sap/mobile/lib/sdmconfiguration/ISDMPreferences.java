/*
 * Adds typed setters and getters to IPreferences, each of which may throw SDMPreferencesException.
 * It also adds a per-key listener registry whose ISDMPreferenceChangeListener is told of values
 * set under that key.
 */
package com.sap.mobile.lib.sdmconfiguration;

import com.sap.mobile.lib.configuration.IPreferences;

/**
 * Preferences of the SDM stack (SDMCache keys SDM_CACHE_*), with change listeners.
 */
public interface ISDMPreferences extends IPreferences {

	void setStringPreference(String key, String value) throws SDMPreferencesException;

	void setBooleanPreference(String key, boolean value) throws SDMPreferencesException;

	void setIntPreference(String key, int value) throws SDMPreferencesException;

	void setLongPreference(String key, long value) throws SDMPreferencesException;

	void setFloatPreference(String key, float value) throws SDMPreferencesException;

	String getStringPreference(String key) throws SDMPreferencesException;

	int getIntPreference(String key) throws SDMPreferencesException;

	/**
	 * A listener is tied to the one key it is registered with.
	 */
	void registerPreferenceChangeListener(String key, ISDMPreferenceChangeListener listener);
}
