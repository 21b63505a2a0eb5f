/*
 * Holds three values that are fixed once built. The constructor is package-private and no accessor
 * is declared, so only this package creates it.
 */
package com.sap.maf.tools.logon.core.reg;

/**
 * The client usage settings of the application connection.
 */
public class AppSettingsUsageSettings {

	private final boolean enableAppSpecificClientUsageKeys;
	private final boolean collectClientUsageReports;
	private final int maxConnectionWaitTimeForClientUsage;

	/**
	 * Stores the arguments as given, with no range check on the wait time.
	 */
	AppSettingsUsageSettings(boolean enableAppSpecificClientUsageKeys, boolean collectClientUsageReports,
			int maxConnectionWaitTimeForClientUsage) {
		this.enableAppSpecificClientUsageKeys = enableAppSpecificClientUsageKeys;
		this.collectClientUsageReports = collectClientUsageReports;
		this.maxConnectionWaitTimeForClientUsage = maxConnectionWaitTimeForClientUsage;
	}
}
