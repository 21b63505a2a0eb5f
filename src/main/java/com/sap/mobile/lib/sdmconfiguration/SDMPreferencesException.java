package com.sap.mobile.lib.sdmconfiguration;

import com.sap.mobile.lib.configuration.PreferencesException;

/**
 * The SDM name of {@link PreferencesException}, thrown by {@link ISDMPreferences}.
 */
public class SDMPreferencesException extends PreferencesException {

	private static final long serialVersionUID = -2960950958420932770L;

	public SDMPreferencesException(String message) {
		super(message);
	}
}
