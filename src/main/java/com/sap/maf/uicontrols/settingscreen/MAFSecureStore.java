package com.sap.maf.uicontrols.settingscreen;

/**
 * A store for values that the settings screen keeps out of the plain shared preferences. The
 * logon core supplies an implementation through {@link MAFSecureStoreManager}.
 */
@Deprecated
public interface MAFSecureStore {

	/**
	 * Stores value under key, replacing any earlier value.
	 */
	void addObjectToStore(String key, String value);

	/**
	 * @return the value stored under key, or null if there is none
	 */
	String getObjectFromStore(String key);
}
