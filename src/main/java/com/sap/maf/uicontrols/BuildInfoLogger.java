package com.sap.maf.uicontrols;

import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Writes the build information of the MAF UI controls library to the log, once per class loader.
 * The classes of the library call it from their static initializers.
 */
@Deprecated
public final class BuildInfoLogger {

	private static final String TAG = "MAFUIControls";

	private static boolean logged = false;

	private BuildInfoLogger() {
	}

	/**
	 * Logs the library name, its package and whether it is a debug build. Only the first call logs;
	 * later calls return at once.
	 */
	public static synchronized void logBuildInfoOnce() {
		if (logged) {
			return;
		}
		logged = true;
		MAFLogger.i(TAG, "MAF UI controls, package " + BuildInfoLogger.class.getPackage().getName()
				+ ", debug build: " + com.sap.maf.uicontrols.res.BuildConfig.DEBUG);
	}
}
