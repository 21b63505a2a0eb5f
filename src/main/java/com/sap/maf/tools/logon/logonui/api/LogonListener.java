package com.sap.maf.tools.logon.logonui.api;

import com.sap.maf.tools.logon.manager.LogonContext;

/**
 * 
 * Interface to be implemented and set through the LogonUI library
 * to enable responses to core EUP operations.
 * 
 * <p>
 * Use the methods in this class to implement and anticipate feedback on
 * requests for unique values to be generated unique value,
 * or retrieve stored information from the secure store.
 *
 */

@Deprecated
public interface LogonListener {

    /**
     * These texts reach listeners as the statusMessage of onLogonFinished. The facade passes the
     * constants themselves, so a listener can compare against the constant rather than a copy of
     * the wording. Changing a text changes what every listener receives.
     */
    public static final String ERROR_MSG_APP_PASS_CHANGE_FAILED = "App Passcode change failed";
    public static final String ERROR_MSG_AFARIA_CLIENT_NOT_AVAILABLE = "Afaria client is not available!";
    public static final String ERROR_MSG_AUTHENTICATION_ERROR = "User authentication error!";
    public static final String ERROR_MSG_CAPTCHA_LISTENER_NULL = "No CAPTCHA listener!";
    public static final String ERROR_MSG_HTTP_BAD_REQUEST = "Http error: Bad request!";
    public static final String ERROR_MSG_HTTP_ERROR = "Http error!";
    public static final String ERROR_MSG_HTTP_FORBIDDEN = "Http error: Forbidden!";
    public static final String ERROR_MSG_HTTP_NOT_FOUND = "Http error: Not found!";
    public static final String ERROR_MSG_HTTP_UNAUTHORIZED = "Http error: Unauthorized!";
    /**
     * Sent with succeed false when LogonManager.init throws in LogonUIFacade.init. init then
     * returns without creating the logon view.
     */
    public static final String ERROR_MSG_INIT_FAILED = "Initialization failed!";
    public static final String ERROR_MSG_INVALID_SSO_PASSCODE = "Invalid SSO Passcode!";
    public static final String ERROR_MSG_IN_LOGON_FIELDS = "At least one of the input fields contains invalid data!";
    public static final String ERROR_MSG_LOGGED_ON = "User is logged on!";
    public static final String ERROR_MSG_LOGGED_OUT = "User is logged out!";
    public static final String ERROR_MSG_APP_PASS_INVALID_CREDENTIALS = "Invalid credentials for App Passcode change";
    public static final String ERROR_MSG_APP_PASS_USER_CANCELLED_OPERATION = "User cancelled the App Passcode change operation";
    public static final String ERROR_MSG_SSO_PASS_USER_FORGOT = "User forgot the SSO Passcode!";
    public static final String ERROR_MSG_SSO_PASS_USER_CANCELLED_OPERATION = "User cancelled the SSO Passcode entry operation!";
    public static final String ERROR_MSG_NO_IMO = "IMO library isn't found!";
    /**
     * LogonUIFacade.startDemoMode sends this with succeed false. A listener has to check the
     * message, not only the flag, to tell demo mode from a failed logon.
     */
    public static final String ERROR_MSG_DEMO_MODE = "Demo mode!";
    public static final String ERROR_MSG_LOGON_CANCELED = "Logon canceled!";
    public static final String ERROR_MSG_NETWORK_ERROR = "Host is unreachable!";
    public static final String ERROR_MSG_PARSE_ERROR = "Parser error!";
    public static final String ERROR_MSG_NULL_RESPONSE = "Registration failed: no server response!";
    public static final String ERROR_MSG_PASSCODE_TIMEOUT = "Timeout has expired on App Passcode input!";
    public static final String ERROR_MSG_REGISTRATION_FAILED = "Registration failed!";
    public static final String ERROR_MSG_REGISTRATION_FAILED_UNKNOWN_ERROR = "Registration failed: unknown error!";
    public static final String ERROR_MSG_REGISTRATION_LISTENER_NULL = "No registration listener!";
    public static final String ERROR_MSG_URL_NOT_PERMITTED = "Can not register. URL is not permitted!";

    /**
     * Callback to deliver the final logon status plus logon context data 
     * such as user credentials, application identifier, app configuration, 
     * security configuration.
     * <p>
     * Details about the username and password, the host names, the host ports, 
     * and the passcode type (which may be the same as that defined using 
     * {@link LogonUIFacade#setDefaultValue(String, String) setDefaultValue} prior to logon)
     * are available here.
     * @param statusMessage the logon status.
     * @param succeed the status of the operation.
     * @param context the logon context for the current session.
     */
    void onLogonFinished(String statusMessage, boolean succeed, LogonContext context);
    
    /**
     * Informs the caller about the status of secure store password changing
     */
    void onSecureStorePasswordChanged(boolean status, String errorMessage);
    
    /**
     * Informs the caller about the status of refresh of X.509 certificate
     */
    void onRefreshCertificate(boolean status, String errorMessage);
    
    /**
     * Informs the caller about the status of backend password changing
     */
    void onBackendPasswordChanged(boolean status);
    
    /**
     * Callback triggered when user is deleted
     */
    void onUserDeleted();
    
    /**
     * Callback triggered when application settings are updated
     */
    void onApplicationSettingsUpdated();
    
    
    /**
     * Callback triggered when user triggers to view registration information
     */
    void registrationInfo();


    /**
     * Callback triggered when the user has retrieved an object
     */
    void objectFromSecureStoreForKey();

}
