package com.sap.maf.tools.logon.core;

import com.sybase.persistence.VaultEncoding.VaultPolicy;

/**
 * This interface defines the callback for logon core methods.
 *
 */
public interface LogonCoreListener {

	/**
	 * Called when registration is finished
	 * @param success - if true, means registration was successful, false otherwise
	 * @param errorMessage - if success is true, this should be null. Otherwise this has the error to be shown to the user
	 * @param error - if success is true, this should be 0. Otherwise this has the error code
	 * @param receivedPolicy - the policy received from the server
	 */
	public void registrationFinished(boolean success, String errorMessage, int error, VaultPolicy receivedPolicy);


	/**
	 * Called when the backend password changes
	 * @param success - if true, means change was successful, false otherwise
	 */
	public void backendPasswordChanged(boolean success);


	/**
	 * Called when the application is deregistered and the DataTier local database is deleted successfully.
	 * @param success - if true, means deregistration was successful, false otherwise
	 */
	public void deregistrationFinished(boolean success);


	/**
	 * Called when the trace has been uploaded.
	 */
	public void traceUploaded();

	/**
	 * Called when the applications settings are updated on the device.
	 */
	public void applicationSettingsUpdated();

	/**
	 * Indicates the application url was not found on the proxy
	 */
	public static final int ERROR_URL_NOT_PERMITTED = 22;

	/**
	 * Indicates there is no response from the proxy server.
	 */
	public static final int ERROR_NULL_RESPONSE = -1;

	/**
	 * Exception was thrown during HTTP communication.
	 */
	public static final int ERROR_EXCEPTION = -2;

	/**
	 * IMO library error (unsigned app or wrong info for provisioning server)
	 */
	public static final int ERROR_NO_IMO_LIBRARY = -3;

	/**
	 * User not authorized
	 */
	public static final int HTTP_UNAUTHORIZED = 401;

	/**
	 *
	 * Invalid request to the proxy server.
	 */
	public static final int HTTP_BAD_REQUEST = 400;

	/**
	 * Forbidden request to the proxy server.
	 */
	public static final int HTTP_FORBIDDEN = 403;

	/**
	 * The resource is not found on the proxy server.
	 */
	public static final int HTTP_NOT_FOUND = 404;


	/**
	 * Onboarding manager wasn't initialized with custom captcha listener implementation.
	 */
	public static final int CAPTCHA_LISTENER_NULL = 70009;

	/**
	 * Onboarding manager wasn't initialized with a registration listener.
	 */
	public static final int REGISTRATION_LISTENER_NULL = 70004;

	/**
	 * Registration failed. Unknown cause by the Onboarding manager.
	 */
	public static final int REGISTRATION_FAILED_UNKNOWN_ERROR = 70003;

	/**
	 * Network error.
	 */
	public static final int NETWORK_ERROR = 80003;

	/**
	 * Parse error.
	 */
	public static final int PARSE_ERROR = 80002;

	/**
	 * HTTP error.
	 */
	public static final int HTTP_ERROR = 80001;

	/**
	 * Authentication error.
	 */
	public static final int AUTHENTICATION_ERROR = 80004;

}
