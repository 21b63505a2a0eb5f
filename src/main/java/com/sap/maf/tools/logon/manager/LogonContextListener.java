package com.sap.maf.tools.logon.manager;

/**
 * Receives the steps of resolving a {@link LogonContext}: the logon screen reports the user's
 * input, the manager reports progress, the questions for more input and the outcome.
 */
@Deprecated
public interface LogonContextListener {

	/** The context was filled in or changed and is to be resolved. */
	void onLogonContextUpdated(LogonContext logonContext);

	/** A password asked for was given. */
	void onPasswordGiven();

	void onLogonCanceled(LogonContext lgCtx);

	void onLogonFinished(LogonContext lgCtx);

	void onLogonFailed(LogonContext lgCtx, String errorCode, Throwable cause);

	/** Asks for the Afaria credentials and waits for them. */
	void onAfariaCredentialsInput();

	/** Asks for the backend credentials; returns whether they were given. */
	boolean onIsCredentialsInput();

	/** Asks for the server data and the backend credentials; returns whether they were given. */
	boolean onIsDataAndCredentialsInput();

	/** Asks for the app passcode; returns whether it was given. */
	boolean onIsPasswordInput();

	void onBackEndPasswordChanged(boolean storeAvailable);

	void onSecureStorePasswordChanged(boolean storeAvailable, String errorCode);

	void onPolicyViolation();

	void onSSOPinExpired();
}
