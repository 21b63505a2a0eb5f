package com.sap.maf.tools.logon.core.reg;

/**
 * Common type of the listeners that {@link AppSettings} reports to: an
 * {@link IAppSettingsDownloadListener} for downloads, an {@link IAppSettingsUploadListener} for
 * updates.
 */
public interface IAppSettingsListener {
}
