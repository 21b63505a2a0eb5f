package com.sap.maf.tools.logon.core.reg;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;

import java.util.HashMap;

/**
 * A connection channel (SMP REST, Gateway, IMO) that registers the client, deregisters it and
 * handles its application settings. Results arrive through the channel's LogonCoreListener.
 */
public interface LogonChannel {

	void register(LogonCoreContext lgcCtx);

	void deregister(LogonCoreContext lgcCtx);

	void downloadAppSettings(LogonCoreContext lgcCtx);

	/**
	 * @deprecated use {@link AppSettings#downloadAppSettings()}
	 */
	@Deprecated
	void updateAppSettings(LogonCoreContext lgcCtx);

	/**
	 * @deprecated use {@link AppSettings#updateAppSettings(HashMap)}
	 */
	@Deprecated
	void updateAppSettings(LogonCoreContext lgcCtx, HashMap<String, String> properties);

	AppSettings getApplicationSettings();

	void setApplicationSettings(AppSettings appSettings);

	LogonCore.Channel getChannelId();

	boolean isUserRegistered();
}
