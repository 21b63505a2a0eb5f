package com.sap.maf.tools.logon.logonui.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sap.maf.tools.logon.configurator.LogonAuthFlowsConfigurator;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonState;
import com.sap.maf.tools.logon.core.reg.AppSettingsProperty;
import com.sap.maf.tools.logon.logonui.BackendPassChangeDialog;
import com.sap.maf.tools.logon.logonui.LogonDataView;
import com.sap.maf.tools.logon.logonui.LogonView;
import com.sap.maf.tools.logon.logonui.MAFAppPassDialog;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.tools.logon.manager.LogonManager;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.request.HttpsTrustManager;
import com.sap.smp.client.httpc.IManagerConfigurator;
import com.sap.smp.client.mobileplace.AuthConfig;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.version.maflogonui.ComponentVersion;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Facade for accessing logon functions. It is a global singleton to use in the Uni Logon module.
 */
@Deprecated
public class LogonUIFacade {
    /**
     * Used as the ClientLogger id, and also as the Android log tag when the version info falls
     * back to android.util.Log.
     */
    public static final String LOGGER_ID = "com.sap.smp.logonui";
    private static final String LOG_TAG = "LOGONUI_FACADE";
    /**
     * Only init assigns this, and only while supportability is on. Every logging branch below uses
     * smpLogger when isUsingSupportability() is true, so with supportability on those methods need
     * init to have run first.
     */
    private ClientLogger smpLogger;
    private String appId;
    private Context context;
    /**
     * The collected defaults and field visibility only reach the LogonManager through logon().
     * Defaults also reach it through showSplashScreen(false). A null key is never stored.
     */
    private Map<LogonCore.SharedPreferenceKeys, String> defaults;
    private IManagerConfigurator manConfig;
    private LogonListenerSet listenerSet;
    private LogonView logonView;
    private LogonManager logonManager;
    private Activity logonPassChangeActivity;
    /**
     * Holds "visible", the inverse of the hidden flag callers pass in. For example,
     * isFieldHidden(key, true) stores false.
     */
    private Map<LogonCore.SharedPreferenceKeys, Boolean> visibility;

    private LogonUIFacade() {
        this.listenerSet = new LogonListenerSet();
        this.defaults = new HashMap<LogonCore.SharedPreferenceKeys, String>();
        this.visibility = new HashMap<LogonCore.SharedPreferenceKeys, Boolean>();
        this.logonManager = LogonManager.getInstance();
    }

    /**
     * Retrieves the information from the client certificate with the given alias.
     *
     * @param alias The alias of the client certificate
     */
    public static HttpsTrustManager.HttpsClientCertInfo getClientCertInfo(String alias) throws LogonCoreException {
        return LogonCore.getClientCertInfo(alias);
    }

    /**
     * Returns the singleton instance.
     *
     * @return The LogonUI Facade.
     */
    public static LogonUIFacade getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily. JVM
        // class initialisation makes that creation happen once across threads.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Use this method to set {@link LogonListener}., which will
     * handle any responses not handled by the logon view UI.
     *
     * @param listener A LogonListener object.
     */
    public void addLogonListener(LogonListener listener) {
        this.listenerSet.add(listener);
    }

    /**
     * Shows the change dialog of the Backend password. The listener methods
     * {@link LogonListener#onBackendPasswordChanged(boolean)} will be called to
     * inform the caller about the success or failure of the operation.
     *
     * @param ctx The context of the activity
     */
    public void changeBackendPassword(Context ctx) {
        BackendPassChangeDialog dialog = new BackendPassChangeDialog(ctx);

        dialog.show();

    }

    /**
     * Shows the change dialog of the secure store password. The listener methods
     * {@link LogonListener#onSecureStorePasswordChanged(boolean, String)} will be called to
     * inform the caller about the success or failure of the operation.
     *
     * @param ctx the activity context
     * @param cancelable cancelability of the dialog
     */
    public void changeSecureStorePassword(Context ctx, boolean cancelable) {
        LogonCore.DVType dvType = LogonCore.getInstance().getLogonContext().getDVType();

        // With alwaysoff no dialog is shown and no listener callback is made.
        if (!LogonCore.DVType.alwaysoff.equals(dvType)) {
            // Prefer the activity given to showPasscodeChangeScreen(), if any, over the passed context.
            Context contextToUse = (this.logonPassChangeActivity != null) ? this.logonPassChangeActivity : ctx;

            MAFAppPassDialog dialog = new MAFAppPassDialog(contextToUse, this.logonManager, dvType, cancelable);

            dialog.show();
        }
    }

    /**
     * Triggers the delete user operation. The stored certificate and the application
     * passcode will be removed.
     */
    public void deleteUser() {
        try {
            // A logout failure is only logged, and listeners are still told the user was deleted.
            LogonManager.getInstance().resolveLogout();
        } catch (LogonManager.LogonManagerException e) {
            if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
            MAFLogger.e(LOG_TAG, e.getMessage());
            } else {
                smpLogger.logError(e.getMessage());
            }
        }
        this.listenerSet.onUserDeleted();
        if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
            MAFLogger.i(LOG_TAG, "user deleted");
        } else {
            smpLogger.logInfo("user deleted");
        }
    }

    /**
     * Downloads the application settings.
     *
     * @throws LogonCoreException thrown when the download of the settings fails.
     */
    public void downloadAppSettings() throws LogonCoreException {
        LogonCore.getInstance().getAppSettings().downloadAppSettings();
    }

    /**
     * Retrieves the context the user used when started logon flow, if it is an Activity.
     *
     * @return the context used, if it is an activity context, null otherwise.
     */
    public Context getActivityContext() {
        // context is set by init. This returns null before init, or when init was given a
        // non-Activity context.
        if (context instanceof Activity) {
            return context;
        }

        return null;
    }

    /**
     * Use this method to retrieve the Logon
     * Configuration (get authentication flows) and prepare it for the Logon
     * Manager/Logon UI.
     *
     * @param context The application context.
     * @return Configurator (for serialisation).
     */
    public synchronized IManagerConfigurator getLogonConfigurator(Context context) {
        // Synchronized so that concurrent callers share one configurator. It is built once with
        // the appId from init. Later calls only swap its context, so an appId changed by a later
        // init is not picked up here.
        if (this.manConfig != null) {
            ((LogonAuthFlowsConfigurator)this.manConfig).setContext(context);
        } else {
            this.manConfig = new LogonAuthFlowsConfigurator(context, this.appId);
        }

        // The configurator must implement LogonListener. The set keeps one entry per instance, so
        // repeated calls do not register it twice. init and setLogonListener clear the set, so
        // call this again after either of them to keep it receiving callbacks.
        this.listenerSet.add((LogonListener)this.manConfig);

        return this.manConfig;
    }

    /**
     * Retrieves the logon core instance.
     *
     * @return the LogonCore Instance
     */
    public LogonCore getLogonCore() {
        return LogonCore.getInstance();
    }

    /**
     * Returns the logon state of the application.
     *
     * @return the logon state.
     */
    public LogonState getLogonState() {
        return this.getLogonCore().getLogonState();
    }

    /**
     * Retrieve data from the secure store, stored under the given key.
     *
     * @param key to be used when retrieving data.
     */
    public String getObjectFromSecureStoreFromKey(String key) {
        // On a LogonCoreException the error is logged and this empty string is returned instead of
        // throwing.
        String res = "";
        try {
            res = LogonCore.getInstance().getObjectFromStore(key);
        } catch (LogonCoreException e) {
            if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
                MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            } else {
                smpLogger.logError(e.getLocalizedMessage());
            }
        }

        return res;
    }

    /**
     * Retrieve registration information about the user in a UI View component.
     *
     * @param parent the context used to create the view
     * @return the view showing the registration information
     */
    public View getRegistrationInfo(Context parent) {

        LogonContext logonContext = this.logonManager.getLogonContext(parent);

        return new LogonDataView(parent, logonContext);
    }

    /**
     * Retrieve the ClientLogger instance already initialized with the
     * LOGGER_ID.
     * 
     * Note: the method will return the instance initialized already as part
     * of initialization procedure. In case the supportability is not used via
     * call to MAFLogonUISupportabilitySettings#useSupportability(boolean, Context)
     * with 'true' as first argument, the method will always return null.
     * 
     * @return the SMP logger
     */
    public ClientLogger getSMPLogger() {
        return smpLogger;
    }

    /**
     * Initializes the Logon Core and sets up a Logon Manager as well as the UI
     * View. The listener is required to handle any responses that aren't handled
     * by the logon view UI. See {@link LogonListener}.
     *
     * @param listener Target Listener.
     * @param context  Application context.
     * @param appId    MAF application identifier.
     */
    public void init(LogonListener listener, Context context, String appId) {
        // The version info is logged exactly once. It goes through MAFLogger at the level
        // threshold below, or through the ClientLogger when INFO is enabled, or otherwise through
        // the finally block.
        boolean printedVersionInfo = false;

        try {
            if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
                if (MAFLogger.getLogger().canLog() && (MAFLogger.getLogLevel() <= 4)) {
                    MAFLogger.i(LOG_TAG, ComponentVersion.getAllInfo());
                    printedVersionInfo = true;
                }
            } else {
                // The only place smpLogger gets a value.
                this.smpLogger = Supportability.getInstance().getClientLogger(context, LOGGER_ID);

                if (ClientLogLevel.INFO.isEnabled(this.smpLogger.getLogLevel())) {
                    this.smpLogger.logInfo(ComponentVersion.getAllInfo());
                    printedVersionInfo = true;
                }
            }
        } finally {
            // Runs even when getClientLogger throws, so the version info still reaches the Android
            // log before the exception propagates.
            if (!printedVersionInfo) {
                Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
            }
        }

        if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
                MAFLogger.d(LOG_TAG, "initialization started");
        } else {
            this.smpLogger.logDebug("initialization started");
        }

        // init replaces all listeners. This includes ones added earlier by addLogonListener and
        // the configurator from getLogonConfigurator.
        this.listenerSet.clear();
        this.listenerSet.add(listener);
        // Stored before LogonManager.init so the failure callback below can build a logon context
        // from it.
        this.context = context;
        this.appId = appId;
        try {
            this.logonManager.init(this.listenerSet, context, appId);
        } catch (LogonManager.LogonManagerException e) {
            // Failure is reported through the listeners, not thrown. logonView keeps its previous
            // value, which is null on a first init. View-based methods such as isAtSplashScreen
            // and showPasscodeChangeScreen must not be used after this path.
            this.listenerSet.onLogonFinished(LogonListener.ERROR_MSG_INIT_FAILED, false, this.logonManager.getLogonContext(this.context));

            return;
        }

        this.logonView = new LogonView(context);
        // The view is attached before handleLogon, so the flow has a view to drive.
        this.logonManager.setLogonView(this.logonView);

        /*
         * Check if app is already registered - if it's not a first time registration - don't show
         * splash screen.
         */
        if (LogonCore.getInstance().isRegistered()) {
            this.logonView.enableSplashScreen(false);
        } else { // If it's a first time registration - show splash screen by default
            this.logonView.enableSplashScreen(true);
        }

        this.logonManager.handleLogon();

        if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
            MAFLogger.d(LOG_TAG, "initialization finished");
        } else {
            this.smpLogger.logDebug("initialization finished");
        }
    }

    /**
     * Returns true if the LogonView is at the splash screen.
     */
    public boolean isAtSplashScreen() {
        // Needs a successful init, since logonView is null before it.
        return this.logonView.isAtSplashScreen();
    }

    /**
     * Enables you to configure the display or non-display of the target field your user
     * sees when the LogonUI is shown or you when invoke flow "passcode change".
     * By default the field would be visible.
     * A null key is ignored.
     *
     * @param key    the shared preference key for the field to be added. For possible
     *               values, refer to the core library.
     * @param hidden visibility of the field, "true" implies that the field will not
     *               be visible and "false" implies that the field will be visible to the user.
     */
    public void isFieldHidden(LogonCore.SharedPreferenceKeys key, boolean hidden) {

        if (key != null) {
            // A later call for the same key overwrites the earlier setting.
            this.visibility.put(key, !hidden);
        }

    }

    /**
     * Enables you to configure the display or non-display of the target field your user
     * sees when the LogonUI is shown or you when invoke flow "passcode change".
     * By default the field would be visible.
     * If the key is not part of the preset keys, an exception is thrown.
     *
     * @param key    the shared preference key String for the desired field, without the "SHAREDPREF_"
     *               prefix. E.g.: "USER_NAME"
     * @param hidden Visibility of the field, "true" implies that the field will not
     *               be visible and "false" implies that the field will be visible to the user.
     * @deprecated
     */
    @Deprecated
    public void isFieldHidden(String key, boolean hidden) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null. Unlike in setDefaultValue(String, String), neither is
        // caught here, so the caller gets the exception.
        LogonCore.SharedPreferenceKeys prefKey = LogonCore.SharedPreferenceKeys.valueOf(key);

        if (prefKey != null) {
            this.visibility.put(prefKey, !hidden);
        }

    }

    /**
     * Returns true if the passcode is changeable at the current status of the application
     */
    public boolean isPasscodeChangable() {
        // Only defaultoff and defaulton allow a change. alwaysoff and any other type give false.
        return LogonCore.DVType.defaultoff.equals(LogonCore.getInstance().getLogonContext().getDVType())
                || LogonCore.DVType.defaulton.equals(LogonCore.getInstance().getLogonContext().getDVType());

    }

    /**
     * Getter for the passcode state
     */
    public boolean isPasscodeSet() {
        return LogonManager.getInstance().getPasscodeState();
    }

    /**
     * Locks the secure store.
     */
    public void lockSecureStore() {
        try {
            LogonCore.getInstance().lockStore();
        } catch (LogonCoreException e) {
            String errorMsg = "locking secure store failed: " + e.getLocalizedMessage();

            if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
                MAFLogger.e(LOG_TAG, errorMsg);
            } else {
                this.smpLogger.logError(errorMsg);
            }
        }
    }

    /**
     * Get the logon UI view component for display.
     * <p>
     * Makes the login view visible.
     *
     * @return the LogonUI View component.
     */
    public LogonView logon() {
        // Uses the context from init, so call this after init.
        LogonCore.AfariaStatus state = this.logonManager.getLogonContext(this.context).getAfariaState();

        // Once Afaria provisioning is complete, the collected defaults and visibility are not
        // pushed to the manager.
        if (!LogonCore.AfariaStatus.kAfariaStatusProvisionComplete.equals(state)) {
            this.logonManager.applyDefaults(this.defaults);
            this.logonManager.setFieldVisibility(this.visibility);
        }

        return this.logonView;
    }

    /**
     * Forces obtaining new certificate
     */
    public void refreshCertificate(Context activityContext) {
        if (this.logonManager != null) {
            this.logonManager.refreshCertificate(activityContext);
        }

    }

    /**
     * Registers a provider that will handle the refresh of an expiring certificate
     */
    public void registerCertificateProvider(CertificateProvider certificateProvider) {
        if (this.logonManager != null) {
            this.logonManager.registerCertificateProvider(certificateProvider);
        }
    }

    /**
     * Use this method to unregister the LogonListener.
     * <p>
     * Detaches a listener attached before from LogonUI library.
     *
     * @param listener A LogonListener object.
     */
    public void removeLogonListener(LogonListener listener) {
        this.listenerSet.remove(listener);
    }

    /**
     * Sets the authentication flow configurations.
     *
     * @param authConfigs The authentication flow configurations.
     */
    public void setAuthConfigurations(List<AuthConfig> authConfigs) {
        this.logonManager.setAuthConfigs(authConfigs);
    }

    /**
     * Sets a default value for a field that has to be displayed during the logon flow or in the
     * "passcode change" flow.
     * The default value will be used when the user does not specify its own value or doesn't change
     * the value in the target form. Use {@link #isFieldHidden(String, boolean)} if you want the field's
     * default value represents a constant and needs to be hidden from the user.
     * If the application is using App Configuration provisioning with Afaria, the
     * visibility and default values specified in this list will allow you to omit those values completely from your
     * Afaria configuration, thereby saving valuable space.
     * A null key is ignored.
     *
     * @param key   the shared preference key for the desired field. For possible values,
     *              refer to the core library. E.g.:
     *              key is passed as:
     *              LogonCore.SHAREDPREF_URL
     *              LogonCore.SHAREDPREF_PORT
     * @param value the default value to set.
     */
    public void setDefaultValue(LogonCore.SharedPreferenceKeys key, String value) {

        if (key != null) {
            // A null value is stored as given. A later call for the same key overwrites it.
            this.defaults.put(key, value);
        }
    }

    /**
     * Sets a default value for a field that has to be displayed during the logon flow or in the
     * "passcode change" flow.
     * The default value will be used when the user does not specify its own value or doesn't change
     * the value in the target form. Use {@link #isFieldHidden(String, boolean)} if you want the field
     * default value represents a constant and needs to be hidden from the user.
     * If the application is using App Configuration provisioning with Afaria, the
     * visibility and default values specified in this list will allow you to omit those values completely from your
     * Afaria configuration, thereby saving valuable space.
     * If the key is not part of the preset keys, an error is logged and the value is ignored.
     *
     * @param key   the shared preference key for the desired field, without the "SHAREDPREF_"
     *              prefix. Possible values are:
     *              ALIAS   User Name   String
     *              AUTH_TYPE   (Integer 0,1)   Basic Authentication:0
     *              In addition, a default value in PEM format @see AUTH_TYPE
     *              Basic Authenication using client certificates:1
     *              X.509 Certificate only:3
     *              BACKEND_USERNAME    User Name   String
     *              CAPTCHA_KEY CAPTCHA resolution value    String
     *              (not publicly available)
     *              CAPTCHA_VALUE   CAPTCHA      String
     *              CONNECTION_ID   Connection Profile Name String
     *              CPIC_SUPPORTED  Usage of CPICS  boolean
     *              (not publicly available)
     *              DISING_VERSION  Version of Digital Signature boolean (not publicly available)
     *              Certificate in DER format
     *              @see Digital Signature Certificate in DER format
     *              DOMAIN  Domain  String
     *              DV_TYPE Usage of a Secure String for Secure Store   boolean
     *              REGISTRATION  "true" when the application is in a registration mode   boolean
     *              REGISTRATION_TYPE   Registration Type   APCLIENT(Integer)
     *              EXTENDED_IDS    Usage of Extended Identities    boolean
     *              (not publicly available)
     *              FIRST_DEFAULT_APPLICATION   Short name of the first default application
     *              String
     *              Example: Conference Room Search
     *              HTTPS   Usage of HTTPS  boolean
     *              NOTRUSTALL  Trust all SSL certificates
     *              Note: Do NOT use in   productive scenarios.
     *              boolean
     *              PORT    Port number of target server (Integer 0,65535)  aInteger
     *              PROVISION_DONE  Have Afaria provisioning data been
     *              completely received?
     *              boolean
     *              PROVISION_RECEIVING Did the process to receive Afaria   provisioning data start?
     *              boolean
     *              PROVISIONING_IDS    Provisioning IDs
     *              String
     *              Example: ID1 ID2 ID3
     *              SAP_CERTIFICATE_NAME    Trusted Root Certificate name   String
     *              URL Server Url  URL
     *              SSO_TYPE    SSO Logon Type  (X509, basic auth)   boolean
     *              USER_NAME   User Name   String
     *              USE_SOCKS   Usage of Socks proxy  boolean
     *              (default)
     *              VENDOR_ID   MDM Gateway Vendor ID   String
     * @param value the default value to set.
     * @deprecated
     */
    @Deprecated
    public void setDefaultValue(String key, String value) {
        try {
            // A null key makes Enum.valueOf throw NullPointerException, which the catch below does
            // not handle. Only an unknown name is caught and logged.
            LogonCore.SharedPreferenceKeys prefKey = LogonCore.SharedPreferenceKeys.valueOf(key);

            if (prefKey != null) {
                this.defaults.put(prefKey, value);
            }
        } catch (IllegalArgumentException ex) {
            if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
                MAFLogger.e(LOG_TAG, "Illegal key for a default value!");
            } else {
                this.smpLogger.logError("Illegal key for a default value!");
            }
        }
    }

    /**
     * Use this method to set {@link LogonListener}, which will
     * handle any responses not handled by the logon view UI.
     * Existing listeners added through {@link #addLogonListener(LogonListener)} will be cleared!
     *
     * @param listener A LogonListener object.
     */
    public void setLogonListener(LogonListener listener) {
        // Also drops the configurator registered by getLogonConfigurator.
        this.listenerSet.setListener(listener);
    }

    /**
     * Shows the passcode change screen to be able to perform the change of the passcode
     * by the user.
     * No server call are invoked.
     *
     * @param activity The activity showing the screen
     * @return the LogonUI View component.
     */
    public View showPasscodeChangeScreen(Activity activity) {
        // Remembered from now on: changeSecureStorePassword shows its dialog on this activity
        // instead of the context it is given.
        this.logonPassChangeActivity = activity;
        this.logonView.showPassCodeLockLayout(activity);

        return this.logonView;
    }

    /**
     * Enables or disables the splash screen.
     * <p>
     * The splash view is shown on top of the other application views until
     * logon is successful or deactivated explicitly.
     *
     * @param enable <code>true</code> enables splash screen, <code>false</code> disables
     */
    public void showSplashScreen(boolean enable) {
        this.logonView.enableSplashScreen(enable);
        // Only disabling pushes defaults, and field visibility is not applied here.
        if (!enable) {
            this.logonManager.applyDefaults(this.defaults);
        }
    }

    /**
     * Starts demo mode flow.
     */
    public void startDemoMode() {
        LogonContext logonContext = this.logonManager.getLogonContext(this.context);

        // The demo flag is set before listeners are notified, so they see it on the context they
        // receive.
        logonContext.setDemoMode(true);

        this.listenerSet.onLogonFinished(LogonListener.ERROR_MSG_DEMO_MODE, false, logonContext);
    }

    /**
     * Updates the application settings.
     *
     * @param appSettings The key-value properties of the application settings.
     * @throws LogonCoreException when there is exception during the update the settings.
     */
    public void updateAppSettings(HashMap<String, AppSettingsProperty> appSettings) throws LogonCoreException {
        LogonCore.getInstance().getAppSettings().updateAppSettings(appSettings);
    }

    /**
     * Updates the application settings.
     *
     * @deprecated
     */
    @Deprecated
    public void updateApplicationSettings(Context context) {
        LogonCore.getInstance().updateApplicationSettings();
    }

    /**
     * Listener set that forwards each callback to all registered logon listeners.
     */
    private class LogonListenerSet implements LogonListener {
        private Set<LogonListener> listenerSet;

        public LogonListenerSet() {
            // The synchronized wrapper makes a single add, remove or clear atomic. Iteration,
            // however, needs a lock on the set itself, which every dispatch method below takes.
            // Callbacks run while that lock is held. Another thread adding or removing a listener
            // waits until dispatch ends. A listener that removes itself from inside a callback on
            // the same thread makes the HashSet iterator throw ConcurrentModificationException.
            this.listenerSet = Collections.synchronizedSet(new HashSet<LogonListener>());
        }

        /**
         * Adds a logon listener to the list of logon listeners
         *
         * @param listener the listener to add
         */
        public void add(LogonListener listener) {
            this.listenerSet.add(listener);
        }

        /**
         * Empties the listener set
         */
        public void clear() {
            this.listenerSet.clear();
        }

        /**
         * Calls the objectFromSecureStoreForKey listener method of all registered listeners
         */
        public void objectFromSecureStoreForKey() {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.objectFromSecureStoreForKey();
                }
            }
        }

        /**
         * Calls the onApplicationSettingsUpdated listener method of all registered listeners
         */
        public void onApplicationSettingsUpdated() {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onApplicationSettingsUpdated();
                }
            }
        }

        /**
         * Calls the onBackendPasswordChanged listener method of all registered listeners
         */
        public void onBackendPasswordChanged(boolean status) {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onBackendPasswordChanged(status);
                }
            }
        }

        /**
         * Calls the onLogonFinished listener method of all registered listeners
         */
        public void onLogonFinished(String statusMessage, boolean succeed, LogonContext context) {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onLogonFinished(statusMessage, succeed, context);
                }
            }
        }

        /**
         * Calls the onRefreshCertificate listener method of all registered listeners
         */
        public void onRefreshCertificate(boolean status, String errorMessage) {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onRefreshCertificate(status, errorMessage);
                }
            }
        }

        /**
         * Calls the onSecureStorePasswordChanged listener method of all registered listeners
         */
        public void onSecureStorePasswordChanged(boolean status, String errorMessage) {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onSecureStorePasswordChanged(status, errorMessage);
                }
            }
        }

        /**
         * Calls the onUserDeleted listener method of all registered listeners
         */
        public void onUserDeleted() {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.onUserDeleted();
                }
            }
        }

        /**
         * Calls the registrationInfo listener method of all registered listeners
         */
        public void registrationInfo() {
            synchronized (this.listenerSet) {
                for (LogonListener listener : this.listenerSet) {
                    listener.registrationInfo();
                }
            }
        }

        /**
         * Removes a listener from the listener set
         *
         * @param listener the listener to remove
         */
        public void remove(LogonListener listener) {
            this.listenerSet.remove(listener);
        }

        /**
         * Sets the listener in question by clearing the set and readding the passed listener
         *
         * @param listener the only listener to keep
         */
        public void setListener(LogonListener listener) {
            // After this the set holds exactly the given listener.
            this.listenerSet.clear();
            this.listenerSet.add(listener);
        }
    }

    /**
     * Singleton holder.
     */
    private static class SingletonHolder {
        /**
         * Created on the first call to getInstance.
         */
        public static final LogonUIFacade INSTANCE = new LogonUIFacade();
    }
}
