package com.sap.mobile.lib.configuration;

/**
 * Thrown by {@link IPreferences} for a missing or empty key, or for a key that holds no value of
 * the requested type.
 */
public class PreferencesException extends Exception {

	private static final long serialVersionUID = 4106236455373386215L;

	public PreferencesException(String message) {
		super(message);
	}

	public PreferencesException(String message, Throwable cause) {
		super(message, cause);
	}
}
