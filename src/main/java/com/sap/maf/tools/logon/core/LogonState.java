/*
 * Holds logon flags (registration, open secure store, Afaria use and status, Afaria credentials
 * provided) and the app id as plain fields that callers set and read. MCIM availability is not
 * stored: isMCIM and getMcimState ask ClientHubAccessHelper and ClientHub on each call, and
 * getMcimState rewrites the stored MCIM status to match.
 */
package com.sap.maf.tools.logon.core;

import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.mobile.lib.clientHubSLL.ClientHub;

/**
 * Holds data about the current logon core state (connection status, Afaria
 * status and MCIM status)
 */
public class LogonState {

	private boolean isAfaria;
	private boolean isRegistered;
	private boolean isSecureStoreOpen;
	private LogonCore.AfariaStatus afariaState;
	/**
	 * Starts null, and getMcimState calls equals on it when ClientHub is available, so
	 * setMcimState must run before that.
	 */
	private LogonCore.MCIMStatus mcimState;
	private String appId;
	private boolean _isAfariaCredentialsProvided;

	public LogonState() {
	}

	public LogonCore.AfariaStatus getAfariaState() {
		return this.afariaState;
	}

	public String getAppId() {
		return this.appId;
	}

	public LogonCore.MCIMStatus getMcimState() {
		// The stored status is overwritten as a side effect: no library or unavailable ClientHub
		// forces mcimNotInstalled, and any other stored status is kept unchanged.
		final boolean isMCIM = ClientHubAccessHelper.getInstance().isLibrary()
		                       && ClientHub.getInstance().isAvailable();
		if (!isMCIM) {
			mcimState = LogonCore.MCIMStatus.mcimNotInstalled;
		} else if (mcimState.equals(LogonCore.MCIMStatus.mcimNotInstalled)) {
			// ClientHub is available but was marked as not installed: treat as no PIN
			mcimState = LogonCore.MCIMStatus.mcimNoPin;
		}

		return mcimState;
	}

	public boolean isAfaria() {
		return this.isAfaria;
	}

	public boolean isAfariaCredentialsProvided() {
		return this._isAfariaCredentialsProvided;
	}

	/**
	 * Same availability test as getMcimState, but it leaves mcimState untouched.
	 */
	public boolean isMCIM() {
		return ClientHubAccessHelper.getInstance().isLibrary()
		       && ClientHub.getInstance().isAvailable();
	}

	public boolean isRegistered() {
		return this.isRegistered;
	}

	public boolean isSecureStoreOpen() {
		return this.isSecureStoreOpen;
	}

	public void setAfaria(boolean isAfaria) {
		this.isAfaria = isAfaria;
	}

	public void setAfariaState(LogonCore.AfariaStatus afariaState) {
		this.afariaState = afariaState;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setIsAfariaCredentialsProvided(boolean afariaCredentialsProvided) {
		this._isAfariaCredentialsProvided = afariaCredentialsProvided;
	}

	/**
	 * Ignores its argument, since MCIM availability always comes from ClientHub.
	 */
	@Deprecated
	public void setMCIM(boolean isMCIM) {
	}

	public void setMcimState(LogonCore.MCIMStatus mcimState) {
		this.mcimState = mcimState;
	}

	public void setRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

	public void setSecureStoreOpen(boolean isSecureStoreOpen) {
		this.isSecureStoreOpen = isSecureStoreOpen;
	}

}
