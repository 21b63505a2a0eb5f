package com.sap.maf.tools.logon.core.reg;

/**
 * Receives the outcome of an application settings update; it finishes once the updated values
 * have been read back from the server.
 */
public interface IAppSettingsUploadListener extends IAppSettingsListener {

	void updateAppSettingsFinished();

	void updateAppSettingsFailed();
}
