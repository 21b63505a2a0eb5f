package com.sap.mobile.lib.configuration;

/**
 * Typed key-value settings of the request stack, e.g. CONNECTIVITY_CONNECTION_TIMEOUT and
 * CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT (milliseconds).
 */
public interface IPreferences {

	void setStringPreference(String key, String value) throws PreferencesException;

	void setBooleanPreference(String key, boolean value) throws PreferencesException;

	void setIntPreference(String key, int value) throws PreferencesException;

	void setLongPreference(String key, long value) throws PreferencesException;

	void setFloatPreference(String key, float value) throws PreferencesException;

	/** Throws when the key holds no String. */
	String getStringPreference(String key) throws PreferencesException;

	/** Throws when the key holds no int. */
	int getIntPreference(String key) throws PreferencesException;
}
