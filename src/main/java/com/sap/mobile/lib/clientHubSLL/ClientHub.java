/*
 * Connects an app to a separate companion app through static state that initInstance sets up: the
 * context, the app id, and properties loaded from the raw resource clienthub. The singleton's
 * methods read that state. Each remote call builds an explicit Intent, starts the companion's
 * service, and blocks the caller on a fresh ResponseReceiver until a reply broadcast arrives on a
 * dedicated HandlerThread. The receiver is then unregistered. initInstance must run before
 * getInstance returns non-null. validateSSOPasscode must succeed before getCredentials,
 * setCredentials or updateSecurityConfig, because they throw 1013 while isValidPincode is false.
 * Connection settings and the user creation policy are read locally from the properties file
 * without contacting the companion.
 */
package com.sap.mobile.lib.clientHubSLL;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.sap.smp.client.version.clienthubsll.ComponentVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class will be used by the application to communicate with the SSO Client application.
 * It will provide interface to obtain ConnectionSettings by reading
 * the application properties file. It will also communicate with SSO Client APK for various properties/methods
 * such as:
 * 1. validateSSOPasscode: to validate the passcode of SSO Client APK
 * 2. setCredentials: to store values in UserCredentials
 * 3. getCredentials: to obtain values in UserCredentials
 * 4. isAvailable: to check availability of SSO Client APK on the device
 * 5. updateSecurityConfig: to update the security configuration in SSO Client APK
 */
public class ClientHub {
    private static final String LOG_TAG = "ClientHub";
    /**
     * Created eagerly at class load; getInstance hands it out only once initInstance has stored a
     * context and a non-empty app id.
     */
    private static ClientHub singleInstance = new ClientHub();
    static {
        // Logs component version info once, when the class is first loaded.
        Log.i(LOG_TAG, ComponentVersion.getAllInfo());
    }

    /**
     * Keys used as intent extra names in calls and replies, and for Host, Port, Domain, FarmID,
     * HTTPS, URLSuffix, SecurityConfiguration, ShareCredentials and UserCreationPolicy also as
     * property names in the raw properties file; the strings must match exactly on the other side.
     */
    private static final String APPINFO="Apps";
    private static final String SETTINGS = "Settings";
    private static final String METHOD_TYPE = "methodType";
    private static final String SECCONFIG = "SecurityConfiguration";
    private static final String FARM = "FarmID";
    private static final String DOMAIN = "Domain";
    private static final String HOST = "Host";
    private static final String PORT = "Port";
    private static final String USERNAME = "UserName";
    private static final String APPID = "appId";
    private static final String PASS_LABEL = "Password";
    private static final String SSO = "SSO";
    private static final String SSOTOKEN = "SSOToken";
    private static final String CERT = "Certificate";
    private static final String CERTSTRING = "CertString";
    private static final String CREDENTIAL_TYPE = "CredentialType";
    private static final String BASIC = "Basic";
    private static final String IS_SHAREABLE = "ShareCredentials";
    private static final String IS_VALID_PINCODE = "isValidPincode";
    private static final String IS_AVAILABLE = "isAvailable";
    private static final String ISSSL = "HTTPS";
    private static final String SECGRP= "SecGrp";
    private static final String URLSUFFIX = "URLSuffix";
    private static final String SECPROFILE = "SecProfile";
    private static final String HEADERINFO = "Hdr";
    private static final String USER_CREATION_POLICY = "UserCreationPolicy";

    /**
     * Explicit target package and class of every service call; the package name is also what
     * isMcimConfigured checks for.
     */
    private static final String MCIM_PACKAGE_NAME = "com.sap.mobile.clientHub";
    private static final String MCIM_SERVICE_NAME = "com.sap.mobile.clientHub.MCIMService";
    private static final String PINCODE = "pincode";
    /**
     * Looked up by name as the raw resource clienthub in the calling app's own package.
     */
    private static final String MCIM_PROPERTIES_FILE = "clienthub";
    private static final String MCIM_PROPERTIES_FILE_TYPE = "raw";

    /**
     * Static state shared by every call through the singleton, written by initInstance,
     * updateSecurityConfig and validateSSOPasscode.
     */
    private static Context context = null;
    private static String appId = "";
    /**
     * Holds the last passcode that validated; it is sent with each later call that requires
     * isValidPincode.
     */
    private static String pincode = "";
    private static boolean isValidPincode = false;
    /**
     * securityConfig is what gets sent to the companion and becomes default when configured as
     * empty; it stays empty only if neither the properties file nor updateSecurityConfig set it.
     */
    private static String securityConfig = "";
    /**
     * Stays null until a SecurityConfiguration property or a non-empty updateSecurityConfig
     * argument sets it, and keeps an empty property value as empty; getConnectionSettings reports
     * this value rather than securityConfig.
     */
    private static String securityConfigFromPropertiesOrUser = null;
    /**
     * Cleared only when the ShareCredentials property equals false ignoring case; then the
     * credential and configuration calls throw 1004.
     */
    private static boolean isCredentialShareable = true;

    /**
     * Sent as the methodType extra and compared in ResponseReceiver to decide which reply extras
     * to read; the companion must accept these exact strings.
     */
    private static final String METHOD_IS_AVAILABLE="isAvailable";
    private static final String METHOD_GET_CREDENTIALS="getCredentials";
    private static final String METHOD_SET_CREDENTIALS="setCredentials";
    private static final String METHOD_SET_CONNECTION_SETTINGS="setConnectionSettings";
    private static final String METHOD_GET_CONNECTION_SETTINGS="getConnectionSettings";
    private static final String METHOD_VALIDATE_PINCODE="validatePincode";
    private static final String METHOD_UPDATE_SECURITY_CONFIGURATION="updataSecurityConfig";


    /**
     * One Properties object shared by initInstance, getConnectionSettings and
     * getUserCreationPolicy; each load adds or overwrites keys but never removes keys from an
     * earlier load.
     */
    private static Properties mcimProperties = new Properties();

    /**
     * Action of the reply broadcast; every ResponseReceiver filters on it together with the
     * default category.
     */
    protected static final String MCIM_LIB_BROADCAST_URI = "com.sap.mobile.lib.clientHubSLL.MCIM_PROCESSED";

    /**
     * Returned by getUserCreationPolicy when the property is missing or empty.
     */
    private static final String DEFAULT_USER_CREATION_POLICY = "certificate";

    /**
     * Sent in place of an empty security configuration; ConnectionSettings.setSecurityConfig maps
     * it back to empty.
     */
    private static final String DEFAULT = "default";

    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private ClientHub() {

    }

    /**
     * Returns null rather than throwing until initInstance has stored a non-null context and a
     * non-empty app id, so callers must check the result.
     */
    public static ClientHub getInstance() {
        if(context == null || appId == null || appId.equalsIgnoreCase("")) {
            Log.e(LOG_TAG, "ClientHub not initialized. " +
                    "Use ClientHub.initInstance(appId, context) first.");
            return null;
        }
        return singleInstance;
    }

    /**
     * Stores context and app id before validating them, so even a rejected call overwrites earlier
     * values and makes getInstance return null. A missing or unreadable properties file is only
     * logged and leaves the security configuration and sharing flag as they were.
     */
    public static void initInstance(final String theAppID, final Context theContext) {
        context = theContext;
        appId = theAppID;

        if(context == null || appId == null || appId.equalsIgnoreCase("")) {
            Log.e(LOG_TAG, "ApplicationId or context is empty, no instance created" );
            return;
        }

        try {
            // getIdentifier returns 0 when no such resource exists, and openRawResource then
            // throws Resources.NotFoundException, which is caught below.
            int id = context.getResources().getIdentifier(MCIM_PROPERTIES_FILE, MCIM_PROPERTIES_FILE_TYPE, context.getPackageName());
            InputStream iStream = context.getResources().openRawResource(id);
            try {
                mcimProperties.load(iStream);
            } finally {
                iStream.close();
            }

            if(mcimProperties.getProperty(SECCONFIG) != null) {
                // Example: SecurityConfiguration with an empty value gives securityConfig
                // "default" and securityConfigFromPropertiesOrUser ""; SecurityConfiguration=X
                // gives X for both; a missing key changes neither.
                securityConfigFromPropertiesOrUser = securityConfig = mcimProperties.getProperty(SECCONFIG);
                if (securityConfig.equalsIgnoreCase("")) {
                    securityConfig = DEFAULT;
                }
            }
            // A missing key defaults to true, and nothing in this class sets the flag back to true
            // once cleared.
            String value = mcimProperties.getProperty(IS_SHAREABLE,"true");
            if (value.equalsIgnoreCase("false")){
                isCredentialShareable = false;
            }
        } catch (Resources.NotFoundException nfe) {
            Log.e(LOG_TAG, "Properties file not configured." );
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "Error reading property file." );
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception." );
        }
    }

    /**
     * Checks only that the companion package is installed, using the NameNotFoundException from
     * getPackageInfo; it does not contact the service. It relies on the context from initInstance.
     */
    private Boolean isMcimConfigured() {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(MCIM_PACKAGE_NAME, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * startService returns immediately; the answer comes back later as a broadcast, which is why
     * callers register a receiver first and then wait.
     */
    private static void sendCallToMcimService(Intent callToMcimService) {
        callToMcimService.setClassName(MCIM_PACKAGE_NAME, MCIM_SERVICE_NAME);
        context.startService(callToMcimService);
    }

    /**
     * Blocks the calling thread until onReceive clears the flag, with no timeout. Checking the
     * flag under the lock covers a reply that arrives before wait() starts, as well as spurious
     * wake-ups. An interrupt is logged, the interrupt status is restored and the wait ends.
     */
    private static void waitOn(ResponseReceiver responseReceiver){
        synchronized (responseReceiver) {
            while(responseReceiver.shouldWait()) {
                try {
                    responseReceiver.wait();
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, "InterruptedException was thrown." );
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * One-shot receiver for a single call. The caller creates it with the method name, registers
     * it before sending so the reply cannot be missed, and blocks in waitOn. After unregistering,
     * the caller reads the field that matches its method.
     */
    private static class ResponseReceiver extends BroadcastReceiver
    {
        /**
         * Selects which extras onReceive reads; callers pass one of the METHOD_ constants.
         */
        private String methodType = null;
        private UserCredentials userCredentials;
        private boolean isAvailable = false;
        private boolean isValidPincode = false;
        private boolean result = false;
        private HandlerThread handlerThread;
        /**
         * Handshake flag with waitOn, set false only inside synchronized(this) in onReceive; each
         * instance serves one reply.
         */
        private boolean shouldWait = true ;

        private ResponseReceiver(String methodType) {
            this.methodType = methodType;
        }

        private void registerForBroadcast() {
            IntentFilter intentFilter = new IntentFilter(MCIM_LIB_BROADCAST_URI);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            //Create a special thread on which to listen and process broadcasts.
            handlerThread = new HandlerThread("MCIMServiceThread");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            Handler handler = new Handler(looper);

            // Only broadcasts from senders holding the named permission are delivered. onReceive
            // runs on the handler thread rather than the caller's thread, so it can wake a caller
            // blocked in waitOn.
            context.registerReceiver(this, intentFilter, "com.sap.mobile.clientHub.CLIENTHUB_ACCESS_PERMISSION", handler);
        }

        private boolean shouldWait() {
            return shouldWait;
        }

        /**
         * Also quits the looper of the thread started in registerForBroadcast, so it must follow a
         * registerForBroadcast on the same instance.
         */
        private void unregisterForBroadcast() {
            context.unregisterReceiver(this);
            handlerThread.quit();
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Reads only the extras for its own method type, and missing boolean extras count as
            // false; any broadcast with the matching action wakes the waiter whatever it carries.
            if (methodType.equalsIgnoreCase(METHOD_IS_AVAILABLE)) {
                this.isAvailable = intent.getBooleanExtra(IS_AVAILABLE, false);
            }
            if (methodType.equalsIgnoreCase(METHOD_VALIDATE_PINCODE)) {
                this.isValidPincode = intent.getBooleanExtra(IS_VALID_PINCODE, false);
            }
            if (methodType.equalsIgnoreCase(METHOD_SET_CREDENTIALS)){
                this.result = intent.getBooleanExtra("result", false);
            }
            if (methodType.equalsIgnoreCase(METHOD_GET_CREDENTIALS)) {
                this.result = intent.getBooleanExtra("result", false);

                // Credentials are built only on success, so userCredentials stays null when result
                // is false.
                if (this.result == true) {
                    userCredentials = new UserCredentials();
                    userCredentials.setUsername(intent.getStringExtra(USERNAME));
                    userCredentials.setPassword(intent.getStringExtra(PASS_LABEL));
                    userCredentials.setCertificate(intent.getStringExtra(CERTSTRING));
                    userCredentials.setSSOToken(intent.getStringExtra(SSOTOKEN));
                    userCredentials.setCredentialType(intent.getStringExtra(CREDENTIAL_TYPE));
                }
            }

            // Fields are written before this block, so the waiter that reacquires the lock sees
            // them; notify is enough because only one thread waits on each receiver.
            synchronized (this) {
                shouldWait = false;
                this.notify();
            }
        }
    }

    /**
     * This method will read values from the application properties file
     * and store them in a ConnectionSettings object.
     */
    public ConnectionSettings getConnectionSettings() throws ClientHubException{
        // Reloads the properties file on every call; a missing or unreadable file becomes code
        // 1003. Absent keys stay null, and present values are trimmed by the ConnectionSettings
        // setters.
        ConnectionSettings newSettings = new ConnectionSettings();
        try {

            int id = context.getResources().getIdentifier(MCIM_PROPERTIES_FILE, MCIM_PROPERTIES_FILE_TYPE, context.getPackageName());
            InputStream iStream = context.getResources().openRawResource(id);
            try {
                mcimProperties.load(iStream);
            } finally {
                iStream.close();
            }

            newSettings.setHost(mcimProperties.getProperty(HOST));
            newSettings.setPort(mcimProperties.getProperty(PORT));
            newSettings.setDomain(mcimProperties.getProperty(DOMAIN));
            newSettings.setFarmId(mcimProperties.getProperty(FARM));
            newSettings.setRelayServerURLsuffix(mcimProperties.getProperty(URLSUFFIX));
            // Uses the configured value rather than securityConfig, so an unset or empty
            // configuration is reported as null or empty rather than default.
            newSettings.setSecurityConfig(securityConfigFromPropertiesOrUser);

            // A missing HTTPS key means true; any other value that is not true ignoring case, such
            // as false or yes, means false.
            String value = mcimProperties.getProperty(ISSSL,"true");
            if (value.equalsIgnoreCase("true")) {
                newSettings.setIsHttps(true);
            } else {
                newSettings.setIsHttps(false);
            }

        } catch (Resources.NotFoundException nfe) {
            throw new ClientHubException(1003);
        } catch (IOException ioe) {
            throw new ClientHubException(1003);
        }

        return newSettings;

    }

    /**
     * This method will return UserCredentials object based on value returned from SSO Client application.
     */
    public UserCredentials getCredentials() throws ClientHubException{
        UserCredentials _userCredentials = null;

        // Preconditions are checked in a fixed order, so the first one that fails decides the
        // code: not installed 1011, empty security configuration 1012, sharing off 1004, passcode
        // not validated 1013.
        if(! isMcimConfigured().booleanValue()) {
            Log.i(LOG_TAG, "SSO Client not installed on this device");
            throw new ClientHubException(1011);
        }

        if(securityConfig.equalsIgnoreCase("")) {
            Log.i(LOG_TAG, "Security configuration not defined");
            throw new ClientHubException(1012);
        }

        if (!isCredentialShareable) {
            Log.i(LOG_TAG, "UserCredentials are not shared");
            throw new ClientHubException(1004);
        }

        if (!isValidPincode) {
            Log.i(LOG_TAG, "Pincode not validated yet.");
            throw new ClientHubException(1013);
        }

        // broadcast
        ResponseReceiver responseReceiver = new ResponseReceiver(METHOD_GET_CREDENTIALS);
        // Registered before the service is started so that a fast reply is not lost.
        responseReceiver.registerForBroadcast();

        Intent callToMcimService = new Intent(Intent.ACTION_MAIN);
        callToMcimService.putExtra(METHOD_TYPE, METHOD_GET_CREDENTIALS);
        // Sends the passcode stored by the last successful validateSSOPasscode.
        callToMcimService.putExtra(PINCODE, pincode);
        callToMcimService.putExtra(APPID, appId);
        callToMcimService.putExtra(SECCONFIG, securityConfig);

        try {
            sendCallToMcimService(callToMcimService);
            waitOn(responseReceiver);
        } catch (Exception e)  {
            // A failure while sending becomes 1014.
            throw new ClientHubException(1014);
        } finally {
            // Runs on every path, so the receiver and its thread are released even when sending
            // throws.
            responseReceiver.unregisterForBroadcast();
        }

        // After an interrupted wait, result is still false and the call ends in 1014.
        boolean result = responseReceiver.result;
        if (!result){
            throw new ClientHubException(1014);
        } else {
            _userCredentials = responseReceiver.userCredentials;
        }
        return _userCredentials;
    }

    /**
     * This method will check for SSO Client on the device and return the result accordingly.
     * If the SSO Client application is not installed on the device then false will be returned.
     */
    public boolean isAvailable() {
        // Needs no validated passcode. Returns false without throwing when the package is missing
        // or sending fails; otherwise returns the reply's isAvailable extra, which is false if
        // absent.
        boolean result = false;
        if(! isMcimConfigured()) {
            Log.i(LOG_TAG, "ClientHub application not installed on this device");
            return result;
        }

        ResponseReceiver responseReceiver = new ResponseReceiver(METHOD_IS_AVAILABLE);
        responseReceiver.registerForBroadcast();

        Intent callToMcimService = new Intent(Intent.ACTION_MAIN);
        callToMcimService.putExtra(METHOD_TYPE, METHOD_IS_AVAILABLE);

        try  {
            sendCallToMcimService(callToMcimService);
            waitOn(responseReceiver);
        } catch (Exception se)  {
            Log.e(LOG_TAG, "Error contacting Client Hub Application" );
            return result;
        } finally {
            responseReceiver.unregisterForBroadcast();
        }
        result = responseReceiver.isAvailable;
        return result;
    }

    /**
     * This method will return the UserCreationPolicy value from the application properties file.
     * If this value is not set in properties file then 'certificate' will be default value.
     */
    public String getUserCreationPolicy() throws ClientHubException {
        // Example: a missing or empty UserCreationPolicy returns "certificate"; any other value is
        // returned as loaded. A missing or unreadable file becomes 1003.
        try {

            int id = context.getResources().getIdentifier(MCIM_PROPERTIES_FILE, MCIM_PROPERTIES_FILE_TYPE, context.getPackageName());
            InputStream iStream = context.getResources().openRawResource(id);
            try {
                mcimProperties.load(iStream);
            } finally {
                iStream.close();
            }
            String value = mcimProperties.getProperty(USER_CREATION_POLICY);
            if (value == null || value.equalsIgnoreCase("")) {
                value = DEFAULT_USER_CREATION_POLICY;
            }
            return value;
        } catch (Resources.NotFoundException nfe) {
            throw new ClientHubException(1003);
        } catch (IOException ioe) {
            throw new ClientHubException(1003);
        }

    }

    /**
     * This method will set the UserCredentials in SSO Client APK
     */
    public void setCredentials(UserCredentials userCredentials) throws ClientHubException {

        // Same checks and order as getCredentials.
        if(! isMcimConfigured().booleanValue()) {
            Log.i(LOG_TAG, "SSO Client not installed on this device");
            throw new ClientHubException(1011);
        }

        if(securityConfig.equalsIgnoreCase("")) {
            Log.i(LOG_TAG, "Security configuration not defined");
            throw new ClientHubException(1012);
        }

        if (!isCredentialShareable) {
            Log.i(LOG_TAG, "UserCredentials are not shared");
            throw new ClientHubException(1004);
        }

        if (!isValidPincode) {
            Log.i(LOG_TAG, "Pincode not validated yet.");
            throw new ClientHubException(1013);
        }

        ResponseReceiver responseReceiver = new ResponseReceiver(METHOD_SET_CREDENTIALS);
        responseReceiver.registerForBroadcast();

        Intent callToMcimService = new Intent(Intent.ACTION_MAIN);
        callToMcimService.putExtra(APPID, appId);
        callToMcimService.putExtra(METHOD_TYPE, METHOD_SET_CREDENTIALS);
        callToMcimService.putExtra(PINCODE, pincode);
        callToMcimService.putExtra(SECCONFIG, securityConfig);

        // Each credential field goes in its own extra, under the same keys that getCredentials
        // reads back from the reply.
        callToMcimService.putExtra(USERNAME, userCredentials.getUsername());

        callToMcimService.putExtra(PASS_LABEL, userCredentials.getPassword());
        callToMcimService.putExtra(SSOTOKEN, userCredentials.getSSOToken());
        callToMcimService.putExtra(CERTSTRING, userCredentials.getCertificate());
        callToMcimService.putExtra(CREDENTIAL_TYPE, userCredentials.getCredentialType());
        try  {
            sendCallToMcimService(callToMcimService);
            waitOn(responseReceiver);
        } catch (Exception se)  {
            // Send failures and negative replies both throw 1001.
            throw new ClientHubException(1001);
        } finally {
            responseReceiver.unregisterForBroadcast();
        }
        // An interrupted wait leaves result false, so it also ends in 1001.
        boolean result = responseReceiver.result;
        if (!result){
            Log.i(LOG_TAG, "UserCredentials settings failed!");
            throw new ClientHubException(1001);
        }
    }


    /**
     * This method will update the Security configuration in the client hub
     * apk.  NULL should never be passed to  this method.  An empty value
     * will select the DEFAULT security configuration.
     * @param theSecurityConfig
     */
    public void updateSecurityConfig(final String theSecurityConfig) throws ClientHubException {

        // The static configuration changes before the checks below, so it keeps the new value even
        // if a later check throws. Example: "" sets securityConfig to default but leaves
        // securityConfigFromPropertiesOrUser as it was, while "X" sets both to X.
        if (theSecurityConfig == null) {
            throw new ClientHubException(1012);
        } else if (theSecurityConfig.equalsIgnoreCase("")) {
            securityConfig = DEFAULT;
        } else {
            securityConfig = theSecurityConfig;
            securityConfigFromPropertiesOrUser = theSecurityConfig;
        }

        // There is no 1012 check here because securityConfig cannot be empty after the branch
        // above.
        if(!isMcimConfigured().booleanValue()) {
            Log.i(LOG_TAG, "SSO Client not installed on this device");
            throw new ClientHubException(1011);
        }

        if (!isCredentialShareable) {
            Log.i(LOG_TAG, "UserCredentials are not shared");
            throw new ClientHubException(1004);
        }

        if (!isValidPincode) {
            Log.i(LOG_TAG, "Passcode not validated yet.");
            throw new ClientHubException(1013);
        }

        ResponseReceiver responseReceiver = new ResponseReceiver((METHOD_UPDATE_SECURITY_CONFIGURATION));
        responseReceiver.registerForBroadcast();

        Intent callToMcimService = new Intent(Intent.ACTION_MAIN);
        callToMcimService.putExtra(METHOD_TYPE, METHOD_UPDATE_SECURITY_CONFIGURATION);
        callToMcimService.putExtra(PINCODE,pincode);
        callToMcimService.putExtra(APPID, appId);
        callToMcimService.putExtra(SECCONFIG, securityConfig);

        // The reply is waited for but not inspected, and a send failure is only logged, so the
        // caller gets no indication of whether the update took effect.
        try  {
            sendCallToMcimService(callToMcimService);
            waitOn(responseReceiver);
        } catch (Exception se)  {
            Log.e(LOG_TAG, "Exception in sendCallToMcimService method." );
            return;
        } finally {
            responseReceiver.unregisterForBroadcast();
        }
    }


    /**
     * This method will validate the passcode set on SSO Client application
     */
    public boolean validateSSOPasscode(String passcode) {

        // Sends the candidate passcode instead of the stored one and needs no earlier validation.
        boolean result = false;

        if(! isMcimConfigured()) {
            Log.i(LOG_TAG, "Client Hub application not installed on this device");
            return result;
        }

        ResponseReceiver responseReceiver = new ResponseReceiver(METHOD_VALIDATE_PINCODE);
        responseReceiver.registerForBroadcast();

        Intent callToMcimService = new Intent(Intent.ACTION_MAIN);
        callToMcimService.putExtra(METHOD_TYPE, METHOD_VALIDATE_PINCODE);
        callToMcimService.putExtra(PINCODE,passcode);
        callToMcimService.putExtra(APPID, appId);
        callToMcimService.putExtra(SECCONFIG, securityConfig);

        try  {
            sendCallToMcimService(callToMcimService);
            waitOn(responseReceiver);
        } catch (Exception se)  {
            return result;
        } finally {
            responseReceiver.unregisterForBroadcast();
        }
        // Overwrites the shared flag on every completed reply, so a rejected attempt also revokes
        // an earlier validation. The passcode is stored only on success, and a send failure
        // returns false with the flag unchanged.
        isValidPincode = responseReceiver.isValidPincode;
        if (isValidPincode == true) {
            ClientHub.pincode = passcode;
            result = true;
        }
        return result;
    }

}
