package com.sap.maf.tools.logon.core.reg;

/**
 * Receives the outcome of an application settings download (or of a registration's settings).
 */
public interface IAppSettingsDownloadListener extends IAppSettingsListener {

	void appSettingsDownloadFinished();

	void appSettingsDownloadFailed();
}
