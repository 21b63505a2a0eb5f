/*
 * Drives an Android logon and registration flow. It owns the named logon input fields, turns a
 * LogonContext into LogonCore calls for registration, vault unlock or deregistration, and passes
 * LogonCore results on to the app's LogonListener and to a LogonView. The singleton registers
 * itself as LogonCore's listener, and init must run first because it supplies the Context, the app
 * id and the field map that getLogonContextFromCore and getCoreFromLogonContext read and write.
 * Screens are posted to the UI thread while the resolving thread blocks on this object's monitor
 * until onPasswordGiven, notifyManager or the passcode timeout releases it. After a successful
 * registration, registrationFinished creates and opens the secure store from the entered passcode
 * and saves the auth configs under indexed keys.
 */
package com.sap.maf.tools.logon.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.EditText;

import com.sap.maf.tools.logon.configurator.LogonConfigurationVisitor;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.reg.AppSettings;
import com.sap.maf.tools.logon.core.reg.IMOChannelReflection;
import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.maf.tools.logon.logonui.LogonView;
import com.sap.maf.tools.logon.logonui.SSOPasscodeEntryDialog;
import com.sap.maf.tools.logon.logonui.api.CertificateProvider;
import com.sap.maf.tools.logon.logonui.api.CertificateProviderException;
import com.sap.maf.tools.logon.logonui.api.CertificateProviderListener;
import com.sap.maf.tools.logon.logonui.api.LogonListener;
import com.sap.maf.tools.logon.logonui.api.MAFLogonUISupportabilitySettings;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.uicontrols.view.MAFToast;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.clientHubSLL.ClientHub;
import com.sap.mobile.lib.clientHubSLL.ClientHubException;
import com.sap.smp.client.mobileplace.AuthConfig;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.X509KeyManager;

/**
 * Receives LogonCore's listener callbacks because the constructor registers the single instance
 * with LogonCore. It is also the LogonContextListener that onLogonContextUpdated hands to
 * resolveLogonContextAsync, so a resolution's outcome comes back into onLogonFinished,
 * onLogonFailed and onLogonCanceled here.
 */
@Deprecated
public class LogonManager implements LogonCoreListener, LogonContextListener {
	
	/**
	 * Checked exception that carries a string error code beside the message. resolveLogonContext
	 * passes getErrorCode to the listener's onLogonFailed, and onLogonFailed turns that code into
	 * user text through errorIntMap or errorStringMap.
	 */
	public static class LogonManagerException extends Exception {
		private static final long serialVersionUID = -2239070213732599113L;
		/**
		 * Holds either numeric text, such as "401" or a certificate provider's error number, or a
		 * symbolic key such as "ERROR_IN_LOGON_FIELDS". onLogonFailed tries an integer parse first
		 * and falls back to the string map.
		 */
		private final String errorCode;

		public LogonManagerException(String errorCode, String message, Throwable cause) {
			super(message, cause);
			this.errorCode = errorCode;
		}

		public LogonManagerException(String errorCode, String message) {
			super(message);
			this.errorCode = errorCode;
		}

		public String getErrorCode() {
			return errorCode;
		}

	}
	
	/**
	 * Holds the one instance. The JVM initializes this nested class, and so runs the private
	 * constructor, only when getInstance first reads INSTANCE.
	 */
	private static class SingletonHolder {
		public final static LogonManager INSTANCE = new LogonManager();
	}
	
	/**
	 * Turns the provider's callback into a blocking wait. Each certificate request creates a fresh
	 * instance; the requesting thread synchronizes on it, calls getCertificate and waits in a loop
	 * until isNotified turns true, then reads isSuccess and the error fields.
	 */
	public class MyCertificateProviderListener implements
			CertificateProviderListener {

		private int eCode;
		private String eMsg;
		/**
		 * Set before notify, so a callback that arrives before the requester reaches wait() is not
		 * lost: the requester's loop sees true and never waits.
		 */
		private boolean isNotified = false;
		/**
		 * Starts true, but the requester reads it only after isNotified is true, and both
		 * callbacks assign it, so the callback decides the outcome.
		 */
		private boolean isSuccess = true;

		public MyCertificateProviderListener(Context context) {
		}

		public int getErrorCode() {
			return eCode;
		}

		public String getErrorMsg() {
			return eMsg;
		}

		public boolean isNotified() {
			return isNotified;
		}

		public boolean isSuccess() {
			return isSuccess;
		}

		/**
		 * Records the provider's code and message. getCertificateFromProvider then throws a
		 * LogonManagerException whose code is String.valueOf(errorCode), so 5 becomes "5";
		 * refreshCertificate reports "message - 5" instead.
		 */
		@Override
		public void onGetCertificateFailure(int errorCode, String errorMsg) {
			isSuccess = false;
			isNotified = true;
			eCode = errorCode;
			eMsg = errorMsg;
			// notify() needs this object's monitor. A requester inside wait() has released it and
			// is woken. A requester still between getCertificate and wait holds it, so this
			// callback waits for the monitor. A callback made synchronously inside getCertificate
			// already holds it on the same thread.
			synchronized (this) {
				notify();
			}
		}

		/**
		 * Stores the key manager into the LogonCore singleton before waking the requester, so the
		 * certificate is already set on the core when the wait ends.
		 */
		@Override
		public void onGetCertificateSuccess(X509KeyManager cert) {
			LogonCore lgCore = LogonCore.getInstance();
			lgCore.setCertificate(cert);
			isSuccess = true;
			isNotified = true;
			synchronized (this) {
				notify();
			}
		}

	}

	/**
	 * Package name whose presence on the device isAfariaAvailable checks through PackageManager.
	 */
	private static final String AFARIA_PACKAGE_NAME = "com.Android.Afaria";

	/**
	 * Prefix for the store keys of serialized auth configs. The list index is appended, so the
	 * first two configs live under "AUTH_CONF_0" and "AUTH_CONF_1".
	 */
	private static final String AUTH_CONF_KEY = "AUTH_CONF_";

	/**
	 * Value written back into the four credential fields after each passcode attempt in
	 * registrationFinished.
	 */
	private static final String EMPTY = "";

	private static final String ERROR_AFARIA_CLIENT_NOT_AVAILABLE = "ERROR_AFARIA_CLIENT_NOT_AVAILABLE";
	
	// MCIM error
	private static final String ERROR_INVALID_SSO_PASSCODE = "ERROR_INVALID_SSO_PASSCODE";

	private static final String ERROR_INVALID_VAULT_PASSWORD = "ERROR_INVALID_VAULT_PASSWORD";

	private static final String ERROR_IN_LOGON_FIELDS = "ERROR_IN_LOGON_FIELDS";

	private static final String ERROR_PASSCODE_TIMEOUT = "PASSCODE_TIMEOUT";

	private static final String ERROR_REMOVE_VAULT = "ERROR_REMOVE_VAULT";

	private static final String ERROR_SSO_PASS_UNEXPECTED = "ERROR_SSO_PASS_UNEXPECTED";

	private static final String ERROR_SSO_PASS_USER_CANCELLED_OPERATION = "ERROR_SSO_PASS_USER_CANCELLED_OPERATION";

	private static final String ERROR_SSO_PASS_USER_FORGOT = "ERROR_SSO_PASS_USER_FORGOT";

	private static final String ERROR_UNDEFINED_UI_FIELD = "ERROR_UNDEFINED_UI_FIELD";
	
	private static final String ERROR_UNLOCK_VAULT = "ERROR_UNLOCK_VAULT";
	
	private static final String LOG_TAG = "LOGON_MANAGER";

	/**
	 * Accepts decimal numbers without a leading zero, with one alternative per digit count plus
	 * ranges that cap the five-digit values. "8080" matches the four-digit branch, while "0" and
	 * "080" match nothing because every branch begins with 1-9.
	 */
	private static final String REGEXP_SERVER_PORT = "^([1-9]|[1-9][0-9]|[1-9][0-9][0-9]|[1-9][0-9][0-9][0-9]|[1-5][0-9][0-9][0-9][0-9]"
			+ "|6[0-4][0-9][0-9][0-9]|65[0-4][0-9][0-9]|655[0-2][0-9]|6553[0-6])$";

	/**
	 * Accepts dot-separated labels of letters, digits and hyphens, where each label starts and
	 * ends with a letter or digit. "a-b.c" matches; "-ab.c" and "ab..c" do not.
	 */
	private static final String REGEXP_SERVER_URL = "^(([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*([A-Za-z0-9]|[A-Za-z0-9][A-Za-z0-9\\-]*[A-Za-z0-9])$";

	/**
	 * Used for both URL_SUFFIX and SUP_PINGPATH. It takes an optional leading slash, then one or
	 * more allowed characters each optionally followed by a slash, then an optional "?" and more
	 * allowed characters; for example "/sub/path?x=1" fits this shape.
	 */
	private static final String REGEXP_URL_SUFFIX = "^[/]?([a-zA-Z0-9\\$;:@&\\-\\+!\\*'\\(\\),_=%\\.][/]?)+[\\?]?([a-zA-Z0-9\\$;:@&\\-\\+!\\*'\\(\\),_=%\\.])*";

	/**
	 * Static, so one provider serves every use of the singleton. Null means none was registered;
	 * onboarding then falls back to the package check in isAfariaAvailable or skips the
	 * certificate request.
	 */
	private static CertificateProvider certProv;
	/**
	 * Messages for numeric error codes, looked up by onLogonFailed after Integer.parseInt
	 * succeeds. For example, registrationFinished reporting 80003 yields "Host is unreachable!".
	 */
	private static Map<Integer, String> errorIntMap = new HashMap<Integer, String>();

	/**
	 * Messages for symbolic codes. onLogonFailed consults it when the code is not numeric, and
	 * onSecureStorePasswordChanged consults it for every code.
	 */
	private static Map<String, String> errorStringMap = new HashMap<String, String>();

	/**
	 * Set by init and copied into LogonCore's context on every getCoreFromLogonContext call and
	 * into each LogonConfigurationVisitor.
	 */
	private String appId;

	/**
	 * Null until setAuthConfigs or the first getAuthConfigs. internalResolveLogonContext offers
	 * each config to a visitor before resolving, and persistAuthConfigs writes them to the store
	 * after a successful registration.
	 */
	private List<AuthConfig> authConfs;

	/**
	 * Set by init. The screen methods cast it to Activity for runOnUiThread, so it must be an
	 * Activity whenever those paths run.
	 */
	private Context ctx;

	/**
	 * Stays null when init cannot construct the reflection wrapper; only doIMOVault uses it.
	 */
	private IMOChannelReflection imoChannel;

	/**
	 * The current logon context. resolveLogonContext, handleLogon, registrationFinished and
	 * resolveLogout replace it; the timeout task, applyDefaults, onPasswordGiven and the
	 * credential loop in internalResolveLogonContext read it.
	 */
	private LogonContext lgCtx;

	/**
	 * Handshake flag for the SSO pin wait in resolveLogonContext: cleared under the monitor before
	 * waiting and set only by notifyManager.
	 */
	private boolean mcimReady = false;

	/**
	 * Delay in milliseconds for timeOutRunnable. 900000 ms is 15 minutes, counted from a
	 * successful registration to the end of passcode entry.
	 */
	private final int passcodeScreenTimeout = 900000;

	/**
	 * Runs the listener callbacks when resolution is asynchronous, as well as the onSSOPinExpired
	 * request, so they execute off the resolving thread. A cached pool creates threads on demand
	 * and reuses idle ones.
	 */
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	/**
	 * Refreshed from the context at the start of every resolveLogonContext. doIMOVault runs the
	 * channel's https procedure only when it is true.
	 */
	private boolean isHttpsConnection = false;

	private LogonListener logonListener = null;

	private LogonView logonView = null;
	/**
	 * Handshake flag for the blocking screen methods. Each clears it under the monitor and waits
	 * until onPasswordGiven (outside a second attempt) or the timeout task sets it and calls
	 * notifyAll.
	 */
	private boolean userInputReceived = false;

	/**
	 * Replaced as a whole by setFieldVisibility and returned as it is by getFieldVisibility.
	 */
	private Map<LogonCore.SharedPreferenceKeys, Boolean> fieldVisibility = new HashMap<LogonCore.SharedPreferenceKeys, Boolean>();

	// Indicates if repeated login attempt was requested
	private boolean secondAttempt = false;

	// Holds the currently configured fields of the LogonContext
	private final Map<String, LogonField> supFields = new HashMap<String, LogonField>();

	/**
	 * new Handler() binds to the Looper of the thread that builds the singleton, which is the
	 * thread of the first getInstance call, so timeOutRunnable runs on that thread.
	 */
	private final Handler timeOutHandler = new Handler();

	/**
	 * Posted by registrationFinished after a successful registration and removed once the store is
	 * set up. If it fires first, it marks the context as at logout, resolves it so that LogonCore
	 * deregisters, releases any screen wait, and then reports a timeout failure.
	 */
	private final Runnable timeOutRunnable = new Runnable() {
		public void run() {
			lgCtx.setAtLogout(true);
			try {
				internalResolveLogonContext(lgCtx);
			} catch (LogonManagerException e) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, "Failed to resolve logon context!");
				}
				else
				{
					smpLogger.logError("Failed to resolve logon context!");
				}
			}
			// Released only after the logout flag is set, so a passcode loop woken here sees
			// isAtLogout and stops instead of building the store.
			synchronized (LogonManager.this) {
				userInputReceived = true;
				LogonManager.this.notifyAll();
			}
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, "Calling onLogonFailed with timeout.");
			}
			else
			{
				smpLogger.logInfo("Calling onLogonFailed with timeout.");
			}
			// "PASSCODE_TIMEOUT" is the same text as ERROR_PASSCODE_TIMEOUT. It fails
			// Integer.parseInt, so onLogonFailed finds "Timeout has expired on App Passcode
			// input!" in errorStringMap.
			onLogonFailed(
					lgCtx,
					"PASSCODE_TIMEOUT",
					new LogonManagerException("PASSCODE_TIMEOUT",
							"Timeout has expired on passcode input."));
		}
	};

	/**
	 * The LogonCore singleton, fetched once in the constructor; several methods fetch it again
	 * through LogonCore.getInstance().
	 */
	private final LogonCore lgCore;
	
	/**
	 * Created in init. Every log call uses it instead of MAFLogger when supportability is switched
	 * on, so those calls rely on init having run.
	 */
	private ClientLogger smpLogger;

	static {
		// Keys include HTTP status codes. For example, the code "404" reaching onLogonFailed
		// parses to 404 and shows "Http error: Not found!".
		errorIntMap.put(22, "Can not register. URL is not permitted!");
		errorIntMap.put(-1, "Registration failed: no server response!");
		errorIntMap.put(-3, "IMO library isn't found!");
		errorIntMap.put(70003, "Registration failed: unknown error!");
		errorIntMap.put(70004, "No registration listener!");
		errorIntMap.put(70009, "No CAPTCHA listener!");
		errorIntMap.put(80001, "Http error!");
		errorIntMap.put(80002, "Parser error!");
		errorIntMap.put(80003, "Host is unreachable!");
		errorIntMap.put(80004, "User authentication error!");

		errorIntMap.put(400, "Http error: Bad request!");
		errorIntMap.put(401, "Http error: Unauthorized!");
		errorIntMap.put(403, "Http error: Forbidden!");
		errorIntMap.put(404, "Http error: Not found!");

		// Keys are the symbolic codes thrown inside this class plus the two app passcode change
		// codes looked up by onSecureStorePasswordChanged. Any other code falls back to a general
		// message at the lookup site.
		errorStringMap.put(ERROR_IN_LOGON_FIELDS,
				"At least one of the input fields contains invalid data!");
		errorStringMap.put(ERROR_PASSCODE_TIMEOUT,
				"Timeout has expired on App Passcode input!");
		errorStringMap.put(ERROR_INVALID_SSO_PASSCODE, "Invalid SSO Passcode!");
		errorStringMap.put(ERROR_SSO_PASS_USER_CANCELLED_OPERATION,
				"User cancelled the SSO Passcode entry operation!");
		errorStringMap
				.put(ERROR_SSO_PASS_USER_FORGOT, "User forgot the SSO Passcode!");
		errorStringMap.put(ERROR_AFARIA_CLIENT_NOT_AVAILABLE,
				"Afaria client is not available!");
		errorStringMap.put("ERROR_APP_PASS_INVALID_CREDENTIALS",
				"Invalid credentials for App Passcode change");
		errorStringMap.put("ERROR_APP_PASS_USER_CANCELLED_OPERATION",
				"User cancelled the App Passcode change operation");

	}

	/**
	 * Runs once, through SingletonHolder.
	 */
	private LogonManager() {
		lgCore = LogonCore.getInstance();
		// Registering here routes LogonCore's listener callbacks into this instance from the
		// moment it exists.
		lgCore.setLogonCoreListener(this);
		
	}

	/**
	 * Throws ERROR_UNDEFINED_UI_FIELD as soon as a name is not in the context. Fields already
	 * VALID are skipped. While the flag is false, each other field is validated and the flag takes
	 * validateField's return value; once it is true, later non-VALID fields keep it true without
	 * being validated. A true flag at the end throws ERROR_IN_LOGON_FIELDS. The vault methods call
	 * this with GENERAL_VAULT_PASSWORD alone.
	 */
	private void checkFieldValues(LogonContext lgCtx, String... fieldNames)
			throws LogonManagerException {
		boolean hasInvalidData = false;

		for (String fieldName : fieldNames) {
			LogonField field = lgCtx.getLogonField(fieldName);
			if (field == null) {
				throw new LogonManagerException(ERROR_UNDEFINED_UI_FIELD,
						"Unknown field: " + fieldName);
			}

			if (!field.getValidationState().equals(LogonField.ValidationStateEnum.VALID)) {
				if (!hasInvalidData) {
					hasInvalidData = field.validateField();
				} else {
					hasInvalidData = true;
				}
			}
		}

		if (hasInvalidData) {
			throw new LogonManagerException(ERROR_IN_LOGON_FIELDS,
					"At least one of the input fields contains invalid data");
		}
	}

	/**
	 * Unlocks the store with the typed vault password. If the unlock fails and the store is still
	 * present, it throws invalid password; if the store is gone, it deletes the channel's user and
	 * goes on. On https connections it then runs the channel's https procedure with this manager,
	 * and finally starts the channel client, logging reflection failures instead of throwing.
	 */
	private void doIMOVault(LogonContext lgCtx) throws LogonManagerException {
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, "Unlock DataVault process started");
		}
		else
		{
			smpLogger.logInfo("Unlock DataVault process started");
		}
		checkFieldValues(lgCtx, "GENERAL_VAULT_PASSWORD");

		try {
			LogonField lf = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");
			String pass = lf.getStrValue();
			lgCore.unlockStore(pass);
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, "DataVault successfully unlocked");
			}
			else
			{
				smpLogger.logInfo("DataVault successfully unlocked");
			}
		} catch (LogonCoreException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
			else
			{
				smpLogger.logError(e.getMessage(), e);
			}
			// isStoreAvailable separates a wrong password, which leaves the store in place, from a
			// store that no longer exists.
			if (lgCore.isStoreAvailable()) {
				throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
						"Invalid vault password", e);
			} else {
				try {
					imoChannel.deleteIMOUser();
				} catch (IllegalArgumentException e1) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e1.getLocalizedMessage());
					}
					else
					{
						smpLogger.logError(e1.getLocalizedMessage());
					}
				}
			}
		}

		// Each reflective step below logs and swallows its own exceptions, so a failure in the
		// https procedure still lets startClient run.
		if (isHttpsConnection) {
			try {
				imoChannel.httpsProcedure(LogonManager.this);
			} catch (IllegalArgumentException e) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				}
				else
				{
					smpLogger.logError(e.getLocalizedMessage());
				}
			}
		}

		try {
			imoChannel.startClient();
		} catch (IllegalArgumentException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (IllegalAccessException e1) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e1.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e1.getLocalizedMessage());
			}
		} catch (InvocationTargetException e2) {
			// InvocationTargetException wraps the exception thrown by the invoked method, so its
			// cause is what gets logged.
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, String.valueOf(e2.getCause()));
			}
			else
			{
				smpLogger.logError(String.valueOf(e2.getCause()));
			}
		}
	}

	/**
	 * Differs from doVault in two ways. It passes null instead of the typed password when the
	 * context's passcode state is false. When the unlock fails with the store gone, it first
	 * resolves the context at logout so LogonCore deregisters. Both failure cases throw invalid
	 * vault password.
	 */
	private void doRESTVault(LogonContext lgCtx) throws LogonManagerException {
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, "Unlock DataVault process started");
		}
		else
		{
			smpLogger.logInfo("Unlock DataVault process started");
		}
		String pass = null;
		checkFieldValues(lgCtx, "GENERAL_VAULT_PASSWORD");

		try {
			LogonField lf = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");
			pass = lf.getStrValue();
			// With passcode state false the field's value is ignored: a leftover "1234" in
			// GENERAL_VAULT_PASSWORD is not used, and unlockStore receives null.
			if (!lgCtx.getPasscodeState()) {
				pass = null;
			}
			lgCore.unlockStore(pass);
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, "DataVault successfully unlocked");
			}
			else
			{
				smpLogger.logInfo("DataVault successfully unlocked");
			}
		} catch (LogonCoreException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
			else
			{
				smpLogger.logError(e.getMessage(), e);
			}
			if (!lgCore.isStoreAvailable()) {
				lgCtx.setAtLogout(true);
				internalResolveLogonContext(lgCtx);
			}

			throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
					"Invalid vault password", e);
		}
	}

	/**
	 * Unlock for channels other than REST and IMO. Both failure outcomes use
	 * ERROR_INVALID_VAULT_PASSWORD and differ only in the message; the message is "Vault has been
	 * deleted." when isStoreAvailable is false after the failed unlock.
	 */
	private void doVault(LogonContext lgCtx) throws LogonManagerException {
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, "Unlock DataVault process started");
		}
		else
		{
			smpLogger.logInfo("Unlock DataVault process started");
		}
		checkFieldValues(lgCtx, "GENERAL_VAULT_PASSWORD");

		try {
			LogonField lf = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");
			String pass = lf.getStrValue();
			lgCore.unlockStore(pass);
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, "DataVault successfully unlocked");
			}
			else
			{
				smpLogger.logInfo("DataVault successfully unlocked");
			}
		} catch (LogonCoreException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getMessage(), e);
			}
			else
			{
				smpLogger.logError(e.getMessage(), e);
			}
			if (lgCore.isStoreAvailable()) {
				throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
						"Invalid vault password", e);
			} else {
				throw new LogonManagerException(ERROR_INVALID_VAULT_PASSWORD,
						"Vault has been deleted.", e);
			}
		}
	}

	/**
	 * Blocks the calling thread until the provider reports through a fresh
	 * MyCertificateProviderListener. On success the listener has already stored the certificate in
	 * LogonCore; on failure this throws with the provider's code as text and its message.
	 */
	private void getCertificateFromProvider(CertificateProvider certProv)
			throws LogonManagerException {

		MyCertificateProviderListener listener = new MyCertificateProviderListener(
				ctx);
		// The monitor is taken before getCertificate, so a callback on another thread cannot
		// notify before this thread waits. The isNotified loop also covers a callback made
		// synchronously inside getCertificate and spurious wakeups. An interrupt is logged and
		// waiting resumes.
		synchronized (listener) {
			certProv.getCertificate(listener);
			while (!listener.isNotified()) {
				try {
					listener.wait();
				} catch (InterruptedException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
		}

		if (!listener.isSuccess()) {
			int errorCode = listener.getErrorCode();
			String errorMsg = listener.getErrorMsg();
			throw new LogonManagerException(String.valueOf(errorCode), errorMsg);
		}
	}

	/**
	 * Copies the field values and flags of the given context into LogonCore's own context object
	 * and returns that object, so calling it changes core state even before register uses it.
	 * Every getLogonField call here is dereferenced, so all the named fields must exist, as init
	 * registers them.
	 */
	private LogonCoreContext getCoreFromLogonContext(LogonContext lgCtx) {
		LogonCoreContext coreCtx = LogonCore.getInstance().getLogonContext();

		coreCtx.setAppId(appId);

		coreCtx.setFarmId(lgCtx.getLogonField("SUP_SERVER_FARMID")
				.getStrValue());
		coreCtx.setHost(lgCtx.getLogonField("SUP_SERVER_URL").getStrValue());
		// The port field holds text shaped by REGEXP_SERVER_PORT; getIntValue supplies it to the
		// core as a number.
		coreCtx.setPort(lgCtx.getLogonField("SUP_SERVER_PORT").getIntValue());
		coreCtx.setRegistered(lgCtx.isRegistered());
		coreCtx.setResourcePath(lgCtx.getUrlSuffix());
		coreCtx.setGatewayClient(lgCtx.getGatewayClient());
		coreCtx.setDomain(lgCtx.getDomain());
		coreCtx.setPingpath(lgCtx.getPingPath());
		coreCtx.setSecureStoreOpen(lgCtx.isUserLoggedOn());
		coreCtx.setLastException(lgCtx.getLastException());
		coreCtx.setSecurtityConfig(lgCtx.getLogonField("SECURITYCONFIG")
				.getStrValue());
		coreCtx.setSupPassword(lgCtx.getLogonField("ACTIVATIONCODE")
				.getStrValue());
		coreCtx.setSupUserName(lgCtx.getLogonField("USERNAME").getStrValue());
		// Service user and password
		try {
			// A LogonCoreException from any getter in this block is logged and skips the setters
			// after it, but the method still returns the context with whatever was set.
			coreCtx.setBackendUser(lgCtx.getLogonField("ENDPOINTUSER")
					.getStrValue());
			coreCtx.setBackendPassword(lgCtx.getLogonField("ENDPOINTPASSWORD")
					.getStrValue());
			coreCtx.setAfariaUser(lgCtx.getLogonField("AFARIAUSER")
					.getCharValue());
			coreCtx.setAfariaPassword(lgCtx.getLogonField("AFARIAPASSWORD")
					.getCharValue());
		} catch (LogonCoreException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e.getLocalizedMessage());
			}
		}
		return coreCtx;
	}

	/**
	 * get Instance of singleton
	 * 
	 * @return
	 */
	public static LogonManager getInstance() {
		return SingletonHolder.INSTANCE;

	}

	// Private methods
	private LogonContext getLogonContextFromCore(Context ctx) {
		// Reverse of getCoreFromLogonContext. It reads LogonCore's context, writes its values into
		// the supFields entries and wraps that map, together with a new LogonConnection, in a new
		// LogonContext. supFields is empty until init, so calling this earlier fails with a
		// NullPointerException on the first field lookup it performs.
		LogonConnection lgConn;
		LogonContext lgCtx;
		LogonCoreContext corectx = lgCore.getLogonContext();

		lgConn = new LogonConnection(corectx.getChannel(), corectx.getDVType(),
				corectx.getUserCreationPolicy(), corectx.isMCIM(), corectx.isAfaria(), corectx.isHttps());
		
		try {
			// Each credential pair is copied only when both halves are non-null. A core context
			// with a user but no password leaves both fields as they were.
			if (corectx.getBackendUser() != null
					&& corectx.getBackendPassword() != null) {
				supFields.get("ENDPOINTPASSWORD").setValue(
						corectx.getBackendPassword());
				supFields.get("ENDPOINTUSER").setValue(
						corectx.getBackendUser());
			}
			if (corectx.getAfariaUser() != null
					&& corectx.getAfariaPassword() != null) {
				supFields.get("AFARIAUSER").setValue(
						String.valueOf(corectx.getAfariaUser()));
				supFields.get("AFARIAPASSWORD").setValue(
						String.valueOf(corectx.getAfariaPassword()));
			}
		} catch (LogonCoreException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e.getLocalizedMessage());
			}
		}
		// The remaining fields are overwritten every time with the core's values; the port is
		// turned into text with toString.
		supFields.get("USERNAME").setValue(corectx.getSupUserName());
		supFields.get("ACTIVATIONCODE").setValue(corectx.getSupPassword());
		supFields.get("SUP_SERVER_URL").setValue(corectx.getHost());
		supFields.get("SUP_SERVER_PORT").setValue(corectx.getPort().toString());
		supFields.get("SUP_SERVER_FARMID").setValue(corectx.getFarmId());
		supFields.get("SECURITYCONFIG").setValue(corectx.getSecurtityConfig());
		supFields.get("URL_SUFFIX").setValue(corectx.getResourcePath());
		supFields.get("GATEWAYCLIENT").setValue(corectx.getGatewayClient());
		supFields.get("DOMAIN").setValue(corectx.getDomain());
		supFields.get("SUP_PINGPATH").setValue(corectx.getPingpath());

		lgCtx = new LogonContext(lgConn, supFields);
		lgCtx.setApplicationContext(ctx);

		// Set PasswordPolicy flags
		lgCtx.setPwdPolicyWritable(corectx.isVaultTimeoutWritable());
		lgCtx.setLastException(corectx.getLastException());
		return lgCtx;
	}

	/**
	 * Chooses one of three actions from the context flags. Not registered and not at logout runs
	 * onboarding, which ends in lgCore.register. At the vault screen it unlocks the store for the
	 * channel. At logout it asks LogonCore to deregister. A registered context that is at neither
	 * point leads to no call at all.
	 */
	private void internalResolveLogonContext(LogonContext lgCtx)
			throws LogonManagerException {
		// Each stored auth config is offered a visitor built from the field lgCtx, not from the
		// parameter, until the first config whose accept returns true.
		if (authConfs != null) {
			for (AuthConfig authConf : authConfs) {
				if (authConf.accept(new LogonConfigurationVisitor(ctx, this.lgCtx,
						appId, certProv)))
					break;
			}
		}

		// Read once here, so reassigning the local lgCtx from the core later in the method does
		// not change which branch runs.
		final boolean isAtLogout = lgCtx.isAtLogout();
		final boolean isAtVaultScreen = lgCtx.isAtVaultScreen();

		final boolean isRegistered = lgCore.isRegistered();
		LogonCore.Channel channel = lgCtx.getChannel();
		if (!isRegistered && !isAtLogout) {
			// Onboarding starts by removing any existing store and the provider's stored
			// certificate. Failing to remove the store aborts with ERROR_REMOVE_VAULT, while a
			// certificate deletion error is only logged.
			try {
				lgCore.removeStore();
				if (certProv != null) {
					certProv.deleteStoredCertificate();
				}
			} catch (LogonCoreException e) {
				throw new LogonManagerException(ERROR_REMOVE_VAULT,
						"Vault couldn't be removed!", e);
			} catch (CertificateProviderException e1) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, "Delete stored certificate error!",
							e1);
				}
				else
				{
					smpLogger.logError("Delete stored certificate error!",
							e1);
				}
			}
			// The passcode is read from the context passed in, before that local variable is
			// replaced by a context rebuilt from the core below.
			String passcode = lgCtx.getLogonField("MCIMPASSCODE")
					.getStrValue();
			// checking if MCIM pin is available from credentials screen
			if (lgCtx.isMcim()
					&& lgCtx.getMCIMState() != LogonCore.MCIMStatus.mcimSkipped) {
				// A null or empty passcode ends onboarding without registering: the failure goes
				// to this manager's onLogonFailed and the state is reset to mcimNoPin.
				if (passcode == null || passcode.length() <= 0) {
					onLogonFailed(
							lgCtx,
							ERROR_INVALID_SSO_PASSCODE,
							new LogonManagerException(
									ERROR_INVALID_SSO_PASSCODE,
									"SSO Passcode null or empty"));
					lgCtx.setMCIMState(LogonCore.MCIMStatus.mcimNoPin);
					return;
				}
				
				// A rejected passcode is only logged; the outcome is decided below from the MCIM
				// state read back from the core.
				try {
					lgCore.setSSOPasscode(passcode.toString());
				} catch(LogonCoreException e)
				{
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						smpLogger.logError(e.getLocalizedMessage());
					}
				}
				// Rebuilt from the core so that getMCIMState reflects what setSSOPasscode
				// produced.
				lgCtx = getLogonContextFromCore(ctx);

				// With provisioned logon data and the certificate policy, a registered provider
				// supplies the certificate. Without a provider, the onAfariaCredentialsInput
				// screen is shown if isAfariaAvailable finds the package, or
				// ERROR_AFARIA_CLIENT_NOT_AVAILABLE is thrown. Any other policy shows the
				// credentials screen. Each screen call blocks until input arrives.
				if (lgCtx.getMCIMState() == LogonCore.MCIMStatus.mcimProvisionedLogonData) {
					LogonCore.UserCreationPolicy policy = lgCtx
							.getUserCreationPolicy();
					// check if user creation policy is certificate
					if (LogonCore.UserCreationPolicy.certificate
							.equals(policy)) {
						// check if certProv is not null
						if (certProv != null) {
							getCertificateFromProvider(certProv);
						}
						// if no provider afaria is checked
						else {
							// if afaria is available
							if (isAfariaAvailable()) {
								onAfariaCredentialsInput();
							} else {
								throw new LogonManagerException(
										ERROR_AFARIA_CLIENT_NOT_AVAILABLE,
										"Afaria is not available");
							}
						}
					}
					// else policy must be username
					else {
						onIsCredentialsInput();
					}
				}
				// MCIM error check
				else if (lgCtx.getMCIMState() == LogonCore.MCIMStatus.mcimProvisionUnexpectedError
						|| lgCtx.getMCIMState() == LogonCore.MCIMStatus.mcimProvisionedCredentials
						|| lgCtx.getMCIMState() == LogonCore.MCIMStatus.mcimNoInformation) {
					// These three states show the full logon screen for server data and
					// credentials, and this thread blocks until input is given.
					onIsDataAndCredentialsInput();
				} else if (lgCtx.getMCIMState() == LogonCore.MCIMStatus.mcimInvalidPin) {
					onLogonFailed(
							lgCtx,
							ERROR_INVALID_SSO_PASSCODE,
							new LogonManagerException(
									ERROR_INVALID_SSO_PASSCODE,
									"Invalid SSO Passcode"));
					lgCtx.setMCIMState(LogonCore.MCIMStatus.mcimNoPin);
					return;
				}
			} else {
				// Taken when the context is not MCIM or MCIM was skipped; this path uses the
				// AfariaStatus read from the context instead.
				LogonCore.AfariaStatus afariaStatus = lgCtx.getAfariaState();
				if (LogonCore.AfariaStatus.kAfariaStatusProvisionComplete
						.equals(afariaStatus)) {
					onAfariaProvisioningComplete(lgCtx);
				}
				// Repeats while the status stays kAfariaStatusCredentialsNeeded. Each round sends
				// the credentials, reads the new status from the core, rebuilds the local context
				// and then blocks on the matching screen. A complete status, or any other status,
				// ends the loop after its handler runs.
				while (LogonCore.AfariaStatus.kAfariaStatusCredentialsNeeded
						.equals(afariaStatus)) {
					// Read from the field lgCtx rather than from the local context rebuilt in the
					// previous round.
					char[] afariaUser = this.lgCtx.getLogonField("AFARIAUSER")
							.getCharValue();
					char[] afariaPass = this.lgCtx
							.getLogonField("AFARIAPASSWORD").getCharValue();
					lgCore.setAfariaCredentials(String.valueOf(afariaUser),
							String.valueOf(afariaPass));
					afariaStatus = LogonCore.getInstance()
							.getLogonContext().getAfariaState();
					lgCtx = getLogonContextFromCore(ctx);
					switch (afariaStatus) {
					case kAfariaStatusProvisionComplete:
						onAfariaProvisioningComplete(lgCtx);
						break;
					case kAfariaStatusCredentialsNeeded:
						onAfariaCredentialsInput();
						break;
					case kAfariaStatusProvisionDataNotAvailable:
					default:
						onIsDataAndCredentialsInput();
					}
				}

				LogonCore.UserCreationPolicy policy = lgCtx.getUserCreationPolicy();
				// check if user creation policy is certificate; a completed provisioning has
				// already requested it in onAfariaProvisioningComplete
				if (LogonCore.UserCreationPolicy.certificate
						.equals(policy)
						&& !LogonCore.AfariaStatus.kAfariaStatusProvisionComplete
								.equals(afariaStatus)) {
					// check if certProv is not null
					if (certProv != null) {
						getCertificateFromProvider(certProv);
					}
				}
			}
			// run on ui thread
			((Activity) ctx).runOnUiThread(new Runnable() {
				public void run() {
					logonView.showProgress(ctx);
				}
			});
			// Only onboarding paths that neither returned nor threw reach this call. The core
			// context is built from the local lgCtx, which by now may be a context rebuilt from
			// the core.
			lgCore.register(getCoreFromLogonContext(lgCtx));
		} else if (isAtVaultScreen && !isAtLogout) {
			switch (channel) {
			case REST:
				doRESTVault(lgCtx);
				break;
			case IMO:
				doIMOVault(lgCtx);
				break;
			default:
				doVault(lgCtx);
				break;
			}
			lgCtx.clearLogonField("GENERAL_VAULT_PASSWORD");
			lgCtx.clearLogonField("ENDPOINTUSER");
			lgCtx.clearLogonField("ENDPOINTPASSWORD");
			lgCtx.clearLogonField("AFARIAUSER");
			lgCtx.clearLogonField("AFARIAPASSWORD");
		} else if (isAtLogout) {
			lgCore.deregister();
		}
	}
	
	/**
	 * Returns true when the package named by AFARIA_PACKAGE_NAME is installed; getPackageInfo
	 * throws NameNotFoundException when it is not.
	 */
	private boolean isAfariaAvailable() {
		PackageManager pm = ctx.getPackageManager();
		try {
			pm.getPackageInfo(AFARIA_PACKAGE_NAME,
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * With the certificate policy and a provider, it performs the same blocking certificate
	 * request as getCertificateFromProvider; with that policy and no provider, nothing happens.
	 * For other policies it blocks on the credentials screen only when ENDPOINTUSER is null or
	 * empty.
	 */
	private void onAfariaProvisioningComplete(LogonContext lgCtx)
			throws LogonManagerException {
		LogonCore.UserCreationPolicy policy = lgCtx.getUserCreationPolicy();

		if (LogonCore.UserCreationPolicy.certificate.equals(policy)) {
			// check if certProv is not null
			if (certProv != null) {
				MyCertificateProviderListener listener = new MyCertificateProviderListener(
						ctx);
				synchronized (listener) {
					certProv.getCertificate(listener);
					while (!listener.isNotified()) {
						try {
							listener.wait();
						} catch (InterruptedException e) {
							MAFLogger.e(LOG_TAG, e.getMessage());
							smpLogger.logError(e.getMessage());
						}
					}
				}

				if (!listener.isSuccess()) {
					int errorCode = listener.getErrorCode();
					String errorMsg = listener.getErrorMsg();
					throw new LogonManagerException(
							String.valueOf(errorCode), errorMsg);
				}
			}
		} else {
			if (lgCtx.getLogonField("ENDPOINTUSER").getStrValue() == null
					|| lgCtx.getLogonField("ENDPOINTUSER").getStrValue()
							.length() == 0) {
				onIsCredentialsInput();
			}
		}
	}

	/**
	 * Serializes each config with Java serialization and stores it under AUTH_CONF_KEY plus its
	 * list index, so getAuthConfigs can read keys 0, 1, 2 and on back in order. A null or empty
	 * list writes nothing.
	 */
	private void persistAuthConfigs() {
		if (authConfs != null && authConfs.size() > 0) {
			for (int i = 0; i < authConfs.size(); i++) {
				AuthConfig authConf = authConfs.get(i);
				byte[] data = null;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				ObjectOutputStream output = null;
				try {
					output = new ObjectOutputStream(bos);
					output.writeObject(authConf);
					data = bos.toByteArray();
				} catch (IOException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				} finally {
					try {
						if (output != null) {
							output.close();
						}
					} catch (IOException e) {
						if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
						{
							MAFLogger.e(LOG_TAG,
									"Error during persisting auth configs!", e);
						}
						else
						{
							smpLogger.logError("Error during persisting auth configs!");
						}
					}
				}
				try {
					lgCore.addObjectToStore(AUTH_CONF_KEY + i, data);
				} catch (LogonCoreException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Rejects a null context or listener with IllegalArgumentException, then runs
	 * internalResolveLogonContext and reports to logonContextListener. It reports canceled at
	 * logout, finished at the vault screen after an optional SSO pin check, and failed for the
	 * caught exceptions. With async true each callback runs on the thread pool, otherwise on the
	 * calling thread. When neither flag is set afterwards, no callback is made here.
	 */
	private void resolveLogonContext(final LogonContext lgCtx,
			final LogonContextListener logonContextListener, boolean async) {		
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, "start onboarding process");
		}
		else
		{
			smpLogger.logInfo("start onboarding process");
		}
				
		boolean isMCIMPinNeeded = false;
		if (lgCtx == null) {
			throw new IllegalArgumentException("LogonContext must not be null");
		}
		if (logonContextListener == null) {
			throw new IllegalArgumentException(
					"LogonContextListener must not be null");
		}
		isHttpsConnection = lgCtx.isServerHttps();
		try {
			// Stored before resolving because the visitor, the timeout task, onPasswordGiven and
			// the credential loop read the field rather than the parameter.
			this.lgCtx = lgCtx;
			lgCtx.setApplicationContext(ctx);

			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, "internal resolve started");
			}
			else
			{
				smpLogger.logInfo("internal resolve started");
			}
			internalResolveLogonContext(lgCtx);

			if (lgCtx.isAtLogout()) {
				// A fresh context is built from the core with a null application context and given
				// the logout connection, so the listener receives a reset context instead of the
				// one it passed in.
				final LogonContext emptyLogonContext = getLogonContext(null);
				emptyLogonContext
						.setLogonConnection(LogonConnection.getInstanceOnLogout());
				if (async)
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							logonContextListener
									.onLogonCanceled(emptyLogonContext);
						}
					});
				else
					logonContextListener.onLogonCanceled(emptyLogonContext);
			} else if (lgCtx.isAtVaultScreen()) {
				// A pin is needed when the core reports an invalid pin, or when the ClientHub
				// library is present and available, no SSO pin is stored and MCIM was not skipped.
				LogonCore.MCIMStatus mcimState = LogonCore.getInstance()
						.getLogonContext().getMCIMState();
				if (LogonCore.MCIMStatus.mcimInvalidPin.equals(mcimState))
					isMCIMPinNeeded = true;
				isMCIMPinNeeded |= ClientHubAccessHelper.getInstance()
						.isLibrary()
						&& ClientHub.getInstance().isAvailable()
						&& lgCore.getLogonContext().getSSOPin() == null
						&& !LogonCore.MCIMStatus.mcimSkipped.equals(lgCore
								.getLogonContext().getMCIMState());
				if (isMCIMPinNeeded
						&& !LogonCore.MCIMStatus.mcimSkipped.equals(lgCore
								.getLogonContext().getMCIMState())) {
					// onSSOPinExpired is triggered from the pool; this thread then clears
					// mcimReady under the monitor and waits until notifyManager sets it.
					threadPool.execute(new Runnable() {
						@Override
						public void run() {
							logonContextListener.onSSOPinExpired();
						}
					});
					synchronized (this) {
						mcimReady = false;

						while (!mcimReady) {
							try {
								wait();
							} catch (InterruptedException e) {
								if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
								{
									MAFLogger.e(LOG_TAG, "Manager is interrupted!");
								}
								else
								{
									smpLogger.logError("Manager is interrupted!");
								}
							}
						}
					}

					// The resulting MCIM state is saved under the MCIM status key in
					// "MAF_PREFERENCE_FILE"; commit writes synchronously before the state is
					// evaluated below.
					SharedPreferences sharedPrefs = ctx.getSharedPreferences(
							"MAF_PREFERENCE_FILE",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPrefs.edit();
					editor.putString(
							LogonCore.SharedPreferenceKeys.PREFERENCE_ID_MCIMSTATUS
									.toString(), lgCore.getLogonContext()
									.getMCIMState().toString());
					editor.commit();
					LogonCore.MCIMStatus mcimStatus = lgCore.getLogonContext()
							.getMCIMState();
					// A valid pin and the two provisioned states count as success. Otherwise the
					// checks run in this order: invalid pin, user canceled, then user forgot or
					// unexpected. Only a skipped state tells the core to skip the SSO passcode and
					// lets the flow reach onLogonFinished.
					if (LogonCore.MCIMStatus.mcimValidPin.equals(mcimStatus)
							|| LogonCore.MCIMStatus.mcimProvisionComplete
									.equals(mcimStatus)
							|| LogonCore.MCIMStatus.mcimProvisionedLogonData
									.equals(mcimStatus)) {
						if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
						{
							MAFLogger.i(LOG_TAG, "MCIM pin is correct");
						}
						else
						{
							smpLogger.logInfo("MCIM pin is correct");
						}
					} else {
						if (LogonCore.MCIMStatus.mcimInvalidPin
								.equals(mcimStatus)) {
							throw new LogonManagerException(
									ERROR_INVALID_SSO_PASSCODE, "invalid pin");
						}

						if (SSOPasscodeEntryDialog.isCanceled()) {
							throw new LogonManagerException(
									ERROR_SSO_PASS_USER_CANCELLED_OPERATION,
									"user canceled operation");
						}

						if (!LogonCore.MCIMStatus.mcimSkipped.equals(mcimStatus)) {
							if (SSOPasscodeEntryDialog.isForgot()) {
								throw new LogonManagerException(
										ERROR_SSO_PASS_USER_FORGOT,
										"user forgot sso pin");
							}
							throw new LogonManagerException(
									ERROR_SSO_PASS_UNEXPECTED,
									"unexpected error");
						} else {
							LogonCore.getInstance().skipSSOPasscode();
						}

					}
				}

				if (async)
					threadPool.execute(new Runnable() {

						@Override
						public void run() {
							logonContextListener.onLogonFinished(lgCtx);
						}
					});
				else
					logonContextListener.onLogonFinished(lgCtx);
			}
		} catch (final DataVaultException e) {
			// A vault exception is reported with its message in the error code position, so the
			// listener receives message text rather than a symbolic code.
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, "Vault password error!", e);
			}
			else
			{
				smpLogger.logError("Vault password error!");
			}
			if (async)
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						logonContextListener.onLogonFailed(lgCtx,
								e.getMessage(), e);
					}
				});
			else
				logonContextListener.onLogonFailed(lgCtx, e.getMessage(), e);
		} catch (final LogonManagerException e) {
			// Here the exception's own code, such as ERROR_INVALID_VAULT_PASSWORD or a provider's
			// number as text, becomes the error code passed to the listener. The log line adds the
			// cause's message when there is one.
			if (e != null) {
				String logMsg = "Calling onLogonFailed, " + e.getMessage();
				if (e.getCause() != null) {
					logMsg += ", " + e.getCause().getMessage();
				}
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG, logMsg);
				}
				else
				{
					smpLogger.logInfo(logMsg);
				}
				if (async)
					threadPool.execute(new Runnable() {

						@Override
						public void run() {
							logonContextListener.onLogonFailed(lgCtx,
									e.getErrorCode(), e);
						}
					});
				else
					logonContextListener.onLogonFailed(lgCtx, e.getErrorCode(),
							e);
			}
		} catch(final LogonCoreException e) {
			// Logged, then reported to logonContextListener as an unexpected SSO passcode error.
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, "Failed to validate SSO Pincode from MCIM!");
			}
			else
			{
				smpLogger.logError("Failed to validate SSO Pincode from MCIM!");
			}
			if (async)
				threadPool.execute(new Runnable() {

					@Override
					public void run() {
						logonContextListener.onLogonFailed(lgCtx,
								ERROR_SSO_PASS_UNEXPECTED, e);
					}
				});
			else
				logonContextListener.onLogonFailed(lgCtx,
						ERROR_SSO_PASS_UNEXPECTED, e);
		}
	}

	@Override
	public void applicationSettingsUpdated() {
	}

	/**
	 * Copies non-empty default values into the current context's fields, and some of them into
	 * LogonCore's context. lgCtx must already be set, as handleLogon or resolveLogonContext do.
	 * Null or empty values leave the existing field untouched.
	 */
	public void applyDefaults(Map<LogonCore.SharedPreferenceKeys, String> defaults) {
		Map<String, LogonField> fields = lgCtx.getLogonFields();
		// sup
		String supServerName = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL);
		String supUsername = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_USERNAME);
		String supServerPort = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT);
		String supServerFarmId = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID);
		String supServerSecurityConfig = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG);
		String supServerURLSuffix = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX);
		String supPingPath = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PINGPATH);
		String supGatewayClient = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_GATEWAYCLIENT);
		String supDomain = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERDOMAIN);
		String https = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS);
		String userCreationPolicy = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY);
		String registrationServiceVersion = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_REGISTRATIONSERVICEVERSION);

		// Matched case-insensitively against each version's toString in a fixed order; a value
		// that matches none leaves the core's version as it was.
		if (registrationServiceVersion != null
				&& !registrationServiceVersion.isEmpty()) {
			if (registrationServiceVersion
					.equalsIgnoreCase(AppSettings.SETTINGS_VERSION.VERSION_LATEST
							.toString())) {
				lgCore.getLogonContext().setRegistrationServiceVersion(
						AppSettings.SETTINGS_VERSION.VERSION_LATEST);
			} else if (registrationServiceVersion
					.equalsIgnoreCase(AppSettings.SETTINGS_VERSION.VERSION_V1.toString())) {
				lgCore.getLogonContext().setRegistrationServiceVersion(
						AppSettings.SETTINGS_VERSION.VERSION_V1);
			} else if (registrationServiceVersion
					.equalsIgnoreCase(AppSettings.SETTINGS_VERSION.VERSION_V2.toString())) {
				lgCore.getLogonContext().setRegistrationServiceVersion(
						AppSettings.SETTINGS_VERSION.VERSION_V2);
			} else if (registrationServiceVersion
					.equalsIgnoreCase(AppSettings.SETTINGS_VERSION.VERSION_V3.toString())) {
				lgCore.getLogonContext().setRegistrationServiceVersion(
						AppSettings.SETTINGS_VERSION.VERSION_V3);
			} else if (registrationServiceVersion
					.equalsIgnoreCase(AppSettings.SETTINGS_VERSION.VERSION_DEFAULT
							.toString())) {
				lgCore.getLogonContext().setRegistrationServiceVersion(
						AppSettings.SETTINGS_VERSION.VERSION_DEFAULT);
			} 
		}

		// Only the certificate policy is ever applied here; any other text leaves the core's
		// policy unchanged.
		if (userCreationPolicy != null
				&& userCreationPolicy
						.equalsIgnoreCase(LogonCore.UserCreationPolicy.certificate
								.toString()))
			lgCore.getLogonContext().setUserCreationPolicy(
					LogonCore.UserCreationPolicy.certificate);

		// The domain goes both into the core context here and into the DOMAIN field further down.
		if (supDomain != null && supDomain.length() > 0) {
			lgCore.getLogonContext().setDomain(supDomain);
		}
		String supServerChallengeCode = defaults
				.get(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_CHALLENGECODE);
		// Applied even when the key is absent from the map, in which case the context's challenge
		// code becomes null.
		this.lgCtx.setChallengeCode(supServerChallengeCode);

		// supUsername
		if (supUsername != null && !supUsername.isEmpty()) {
			// The PREFERENCE_ID_USERNAME default fills ENDPOINTUSER, not the USERNAME field.
			LogonField lf = fields.get("ENDPOINTUSER");
			lf.setValue(supUsername);
		}

		if (supServerName != null && !supServerName.isEmpty()) {
			LogonField lf = fields.get("SUP_SERVER_URL");
			lf.setValue(supServerName);
		}

		// supServerPort
		if (supServerPort != null && !supServerPort.isEmpty()) {
			LogonField lf = fields.get("SUP_SERVER_PORT");
			lf.setValue(supServerPort);
		}

		// supServerFarmId
		if (supServerFarmId != null && !supServerFarmId.isEmpty()) {
			LogonField lf = fields.get("SUP_SERVER_FARMID");
			lf.setValue(supServerFarmId);
		}

		// supServerSecurityConfig
		if (supServerSecurityConfig != null
				&& !supServerSecurityConfig.isEmpty()) {
			LogonField lf = fields.get("SECURITYCONFIG");
			lf.setValue(supServerSecurityConfig);
		}

		// supServerURLSuffix
		if (supServerURLSuffix != null && !supServerURLSuffix.isEmpty()) {
			LogonField lf = fields.get("URL_SUFFIX");
			lf.setValue(supServerURLSuffix);
		}

		// supPingPath
		if (supPingPath != null && !supPingPath.isEmpty()) {
			LogonField lf = fields.get("SUP_PINGPATH");
			lf.setValue(supPingPath);
		}

		// supGatewayClient
		if (supGatewayClient != null && !supGatewayClient.isEmpty()) {
			LogonField lf = fields.get("GATEWAYCLIENT");
			lf.setValue(supGatewayClient);
		}

		// supDomain
		if (supDomain != null && !supDomain.isEmpty()) {
			LogonField lf = fields.get("DOMAIN");
			lf.setValue(supDomain);
		}

		// https
		if (https != null
				&& Boolean.FALSE.toString().equalsIgnoreCase(https)) {
			// Only a case-insensitive "false" changes the flag, and only to false; "true" or any
			// other text leaves the context's https setting as it was.
			lgCtx.setServerHttps(false);
		}
	}

	@Override
	public void backendPasswordChanged(boolean storeAvailable) {
		onBackEndPasswordChanged(storeAvailable);
	}

	/**
	 * Deletes the provider's stored certificate whether or not isError is set; a deletion error is
	 * only logged.
	 */
	@Override
	public void deregistrationFinished(boolean isError) {
		try {
			if (certProv != null) {
				certProv.deleteStoredCertificate();
			}
		} catch (CertificateProviderException e1) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, "Delete stored certificate error!", e1);
			}
			else
			{
				smpLogger.logError("Delete stored certificate error!");
			}
		}
	}

	/**
	 * Returns the Application ID that the app uses to register to the SUP farm
	 * 
	 * @return application ID
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * Loads the configs once. It reads AUTH_CONF_0, AUTH_CONF_1 and so on from the store until a
	 * key returns null, and caches the list so later calls return it without touching the store.
	 */
	public List<AuthConfig> getAuthConfigs() {
		if (authConfs == null) {
			authConfs = new ArrayList<AuthConfig>();
			ByteArrayInputStream bis = null;
			ObjectInputStream input = null;
			int i = 0;
			try {
				while (true) {
					byte[] data = lgCore
							.getByteObjectFromStore(AUTH_CONF_KEY + i);
					if (data == null) {
						break;
					}
					bis = new ByteArrayInputStream(data);
					input = new ObjectInputStream(bis);
					Object obj = input.readObject();
					if (obj instanceof AuthConfig) {
						authConfs.add((AuthConfig) obj);
						i++;
					}
				}
			} catch (IOException e) {
				// Any failure ends the reading. Configs read so far stay in the cached list, and
				// because authConfs is no longer null, later calls return that partial list.
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e.getMessage());
				}
				else
				{
					smpLogger.logError(e.getMessage());
				}
			} catch (ClassNotFoundException e1) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e1.getMessage());
				}
				else
				{
					smpLogger.logError(e1.getMessage());
				}
			} catch (LogonCoreException e2) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e2.getMessage());
				}
				else
				{
					smpLogger.logError(e2.getMessage());
				}
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException ex) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, ex.getMessage());
					}
					else
					{
						smpLogger.logError(ex.getMessage());
					}
				}
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException ex) {
					MAFLogger.e(LOG_TAG, ex.getMessage());
					smpLogger.logError(ex.getMessage());
				}
			}
		}
		return authConfs;
	}

	public Map<LogonCore.SharedPreferenceKeys, Boolean> getFieldVisibility() {
		return fieldVisibility;
	}

	public boolean getHttpsConnection() {
		return isHttpsConnection;
	}

	/**
	 * Builds a new context from LogonCore's state on every call, so two calls return different
	 * context objects.
	 */
	public LogonContext getLogonContext(Context ctx) {
		return getLogonContextFromCore(ctx);
	}

	public String getLogonSharedPreference(Context context, LogonCore.SharedPreferenceKeys key) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
		// Returns the literal "defvalue" when the key has never been stored.
		return sharedPrefs.getString(key.toString(), "defvalue");
	}

	/**
	 * Reads the passcode status preference. When the key is missing it stores true and returns
	 * true, so the first call persists true as the default.
	 */
	public boolean getPasscodeState() {
		boolean passcodeState = true;
		final String oldPasscodePreference = LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS
				.toString();
		SharedPreferences sharedPreferences = ctx.getSharedPreferences(
				"MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
		if (sharedPreferences.contains(oldPasscodePreference)) {
			passcodeState = sharedPreferences.getBoolean(oldPasscodePreference,
					true);
		} else {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(oldPasscodePreference, true);
			editor.commit();
		}

		return passcodeState;
	}

	/**
	 * Rebuilds the current context from the core and tells the app listener at once if the user is
	 * already logged on. In every case it then hands the context to the view to continue
	 * resolution with this manager.
	 */
	public void handleLogon() {
		lgCtx = getInstance().getLogonContext(ctx);
		if (lgCtx.isUserLoggedOn()) {
			logonListener.onLogonFinished("User is logged on!", true, lgCtx);
		}
		logonView.resolveLogonContext(lgCtx, this, ctx);
	}

	/**
	 * Initialize the LogonManager instance.
	 * 
	 * @param logonListener
	 *            listener notified about the logon results
	 * @param ctx
	 *            application context
	 * @param appId
	 *            SAP Server application ID
	 */
	public void init(LogonListener logonListener, Context ctx, String appId) throws LogonManagerException {
		// Must run before most other methods. It sets the Context, app id, listener and logger,
		// registers the logon fields, builds the channel wrapper and finally initializes
		// LogonCore.
		this.ctx = ctx;
		this.appId = appId;
		this.logonListener = logonListener;
		smpLogger = Supportability.getInstance().getClientLogger(ctx, "com.sap.smp.logonui");
		
		
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, "Initialization of input fields");
		}
		else
		{
			smpLogger.logInfo("Initialization of input fields");
		}
		
		// logon fields
		supFields
				.put("SUP_SERVER_URL",
						new DefaultLogonField("SUP_SERVER_URL", true,
								REGEXP_SERVER_URL, 2048));
		// Together with SUP_SERVER_URL above, these entries make up the sixteen names that
		// getLogonContextFromCore, getCoreFromLogonContext and the vault methods look up. A
		// regular expression is given only for the server URL, the port, the URL suffix and the
		// ping path.
		supFields.put("ENDPOINTUSER", new DefaultLogonField("ENDPOINTUSER",
				true, null, 512));
		supFields.put("ENDPOINTPASSWORD", new DefaultLogonField(
				"ENDPOINTPASSWORD", true, null, 255));
		supFields.put("AFARIAUSER", new DefaultLogonField("AFARIAUSER", false,
				null, 512));
		supFields.put("AFARIAPASSWORD", new DefaultLogonField("AFARIAPASSWORD",
				false, null, 255));
		supFields.put("USERNAME", new DefaultLogonField("USERNAME", false,
				null, 128));
		supFields.put("ACTIVATIONCODE", new DefaultLogonField("ACTIVATIONCODE",
				false, null, 10));
		supFields.put("GENERAL_VAULT_PASSWORD", new DefaultLogonField(
				"GENERAL_VAULT_PASSWORD", false, null, 255));
		supFields
				.put("SUP_SERVER_PORT",
						new DefaultLogonField("SUP_SERVER_PORT", true,
								REGEXP_SERVER_PORT, 5));
		supFields.put("SUP_SERVER_FARMID", new DefaultLogonField(
				"SUP_SERVER_FARMID", false, null, 255));
		supFields.put("SECURITYCONFIG", new DefaultLogonField("SECURITYCONFIG",
				false, null, 255));
		supFields.put("URL_SUFFIX", new DefaultLogonField("URL_SUFFIX", false,
				REGEXP_URL_SUFFIX, 2048));
		supFields.put("MCIMPASSCODE", new DefaultLogonField("MCIMPASSCODE",
				false, null, 255));
		supFields.put("GATEWAYCLIENT", new DefaultLogonField("GATEWAYCLIENT",
				false, null, 128));
		supFields.put("DOMAIN", new DefaultLogonField("DOMAIN", false, null,
				128));
		supFields
				.put("SUP_PINGPATH",
						new DefaultLogonField("SUP_PINGPATH", false,
								REGEXP_URL_SUFFIX, 2048));

		try {
			// Construction failures are logged and leave imoChannel null; a missing class is
			// logged at info level, with " library is missing." appended to its message.
			imoChannel = new IMOChannelReflection();
		} catch (ClassNotFoundException e) {
			String err = e.getLocalizedMessage() + " library is missing.";
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, err);
			}
			else
			{
				smpLogger.logInfo(err);
			}
		} catch (InstantiationException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e.getLocalizedMessage());
			}
		} catch (IllegalAccessException e) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				smpLogger.logError(e.getLocalizedMessage());
			}
		}

		// LogonCore is initialized last, after the fields and the channel wrapper exist.
		lgCore.init(ctx, appId);
	}

	/**
	 * False when no context has been set yet.
	 */
	public boolean isAtLogout() {
		return lgCtx != null ? lgCtx.isAtLogout() : false;
	}

	public boolean isProvider() {
		return certProv != null;
	}

	/**
	 * A store lock failure is wrapped with the code ERROR_UNLOCK_VAULT.
	 */
	public void lockVault() throws LogonManagerException {
		try {
			lgCore.lockStore();
		} catch (LogonCoreException e) {
			throw new LogonManagerException(ERROR_UNLOCK_VAULT,
					"Vault couldn't be locked!", e);
		}
	}

	/**
	 * Notifies the Logon Manager when the MCIM Pin has been set. This
	 * notification is necessary in order to continue the MCIM validation
	 * process.
	 */
	public void notifyManager() {
		// Sets the flag and wakes every waiter under the monitor. The wait loop in
		// resolveLogonContext rechecks mcimReady, so a wakeup without the flag set keeps it
		// waiting.
		synchronized (this) {
			this.mcimReady = true;
			this.notifyAll();
		}
	}

	/**
	 * Shows the onAfariaCredentialsInput screen on the UI thread, then blocks the calling thread
	 * on this object's monitor until userInputReceived is set. An interrupt is logged and waiting
	 * resumes.
	 */
	@Override
	public void onAfariaCredentialsInput() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				logonView.hideProgress();
				logonView.showAfariaCredentialsScreen();
			}
		});
		synchronized (this) {
			userInputReceived = false;

			while (!userInputReceived) {
				try {
					wait();
				} catch (InterruptedException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
		}
	}

	@Override
	public void onBackEndPasswordChanged(boolean storeAvailable) {
		this.logonListener.onBackendPasswordChanged(storeAvailable);
	}

	/**
	 * Same blocking pattern with the credentials screen; it returns true once the wait ends and
	 * has no path that returns false.
	 */
	@Override
	public boolean onIsCredentialsInput() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				logonView.hideProgress();
				logonView.showCredentialsInput();
			}
		});
		synchronized (this) {
			userInputReceived = false;

			while (!userInputReceived) {
				try {
					wait();
				} catch (InterruptedException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
			return true;
		}
	}

	/**
	 * Same blocking pattern with the full logon screen for server data and credentials; returns
	 * true once released.
	 */
	@Override
	public boolean onIsDataAndCredentialsInput() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				logonView.hideProgress();
				logonView.showLogonScreen();
			}
		});
		synchronized (this) {
			userInputReceived = false;

			while (!userInputReceived) {
				try {
					wait();
				} catch (InterruptedException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
			return true;
		}
	}

	/**
	 * Same blocking pattern with the passcode screen. registrationFinished calls it before its
	 * store loop (unless the DV type is alwaysoff) and after each failed store attempt.
	 */
	@Override
	public boolean onIsPasswordInput() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				logonView.hideProgress();
				logonView.showPassCodeInput();

			}
		});
		synchronized (this) {
			userInputReceived = false;

			while (!userInputReceived) {
				try {
					wait();
				} catch (InterruptedException e) {
					if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
					{
						MAFLogger.e(LOG_TAG, e.getMessage());
					}
					else
					{
						smpLogger.logError(e.getMessage());
					}
				}
			}
			return true;
		}
	}

	/**
	 * At logout it first runs resolveLogout, which deregisters and removes the store, and logs any
	 * failure. In every case it then reports "Logon canceled!" with success false to the app
	 * listener.
	 */
	@Override
	public void onLogonCanceled(LogonContext lgCtx) {

		// Resolve an internal logout if the onboarding was aborted at logout
		if (lgCtx.isAtLogout()) {
			try {
				resolveLogout();
			} catch (final LogonManagerException e) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e.getMessage());
				}
				else
				{
					smpLogger.logError(e.getMessage());
				}
			}
		}

		this.logonListener.onLogonFinished("Logon canceled!", false,lgCtx);
	}

	/**
	 * Shows progress on the calling thread, then resolves on a new thread with this manager as the
	 * listener, so the blocking screen waits inside resolution happen off the calling thread.
	 */
	@Override
	public void onLogonContextUpdated(final LogonContext logonContext) {
		logonView.showProgress(ctx);
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogonManager.this.resolveLogonContextAsync(
						logonContext, LogonManager.this);
			}
		}).start();

	}

	/**
	 * Follows one of two paths. A 401 that qualifies for a second attempt re-shows password entry
	 * without telling the app listener. Any other failure is mapped to a message and reported
	 * through onLogonFinished with success false.
	 */
	@Override
	public void onLogonFailed(LogonContext lgCtx, String errorCode,
			Throwable cause) {
		logonView.hideProgress();
		String logMessage = "Logon failed. Error code: " + errorCode;
		if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
		{
			MAFLogger.i(LOG_TAG, logMessage, cause);
		}
		else
		{
			smpLogger.logInfo(logMessage);
		}

		// Get the Logon Field for SSO Passcode data entry
		String mcimPIN = lgCtx.getLogonField("MCIMPASSCODE").getStrValue();

		// If the error is unauthorized check and prompt for second attempt if
		// it is worth it
		boolean isMCIMCredentialsValid = false;

		// The credentials fetch serves as a check. Success marks the stored credentials as usable
		// and a ClientHubException marks them not; without the library the flag stays false.
		if (ClientHubAccessHelper.getInstance().isLibrary()) {
			try {
				ClientHub.getInstance().getCredentials();
				isMCIMCredentialsValid = true;
			} catch (ClientHubException e) {
				isMCIMCredentialsValid = false;
			}
		}

		// First attempt to log in and error occurred
		if (errorCode != null && errorCode.equals("401")
				&& ClientHubAccessHelper.getInstance().isLibrary()
				&& ClientHub.getInstance().validateSSOPasscode(mcimPIN)
				&& isMCIMCredentialsValid) {
			// Signal a repeated login attempt
			secondAttempt = true;
			((Activity) ctx).runOnUiThread(new Runnable() {
				// Reached only when the code is "401", the library is present, the passcode in
				// MCIMPASSCODE validates and the credentials fetch succeeded. A toast and an error
				// on the password field carry the same hint text, and the credentials screen is
				// shown in its invalid-password form. The next onPasswordGiven sees secondAttempt
				// and registers again.
				public void run() {
					// Toast to indicate the failure of registration
					int stringId = ResourceIdResolver.getResourceId(ctx,
							ResourceIdResolver.ResourceGroupEnum.string,
							"login_screen_hint_eppassword");
					String toastString = ctx.getResources().getString(stringId);
					MAFToast.makeText(
							ctx.getApplicationContext(), toastString,
							MAFToast.LENGTH_LONG).show();

					// Show a error message and prompt for password re-entry
					EditText editText = (EditText) logonView
							.findViewById(ResourceIdResolver
									.getResourceId(
											ctx,
											ResourceIdResolver.ResourceGroupEnum.id,
											"maf_login_screen_edit_eppassword"));
					// Set the error message
					editText.setError(toastString);
					logonView.hideProgress();
					logonView.showCredentialsInputInvalidPwd();
				}
			});
		} else {
			// Numeric codes go to errorIntMap and all others to errorStringMap. "401" here becomes
			// "Http error: Unauthorized!". "ERROR_IN_LOGON_FIELDS" fails the parse and is found in
			// the string map. A null code also fails the parse and finds no entry.
			Integer errorIntCode = null;
			try {
				errorIntCode = Integer.parseInt(errorCode);
			} catch (NumberFormatException e) {
				String numberFormatMessage = "Error code '" + errorCode
						+ "' is not a parseable integer.";
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG, numberFormatMessage);
				}
				else
				{
					smpLogger.logInfo(numberFormatMessage);
				}
			}

			String errorMessage = null;
			if (errorIntCode != null) {
				errorMessage = errorIntMap.get(errorIntCode);
			} else {
				errorMessage = errorStringMap.get(errorCode);
			}

			if (errorMessage == null) {
				String noErrorCodeMessage = "No mapping for error code '"
						+ errorCode + "', using general error message.";
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG, noErrorCodeMessage);
				}
				else
				{
					smpLogger.logInfo(noErrorCodeMessage);
				}
				// Used for any code without an entry, for example 500 or an unlisted symbolic
				// code.
				errorMessage = "Registration failed!";
			}

			this.logonListener.onLogonFinished(errorMessage, false,lgCtx);
		}
	}

	/**
	 * Reports success with an empty message, unless the context is at logout, in which case the
	 * same call reports false.
	 */
	@Override
	public void onLogonFinished(LogonContext lgCtx) {
		logonView.hideProgress();
		if (lgCtx.isAtLogout()) {
			logonListener.onLogonFinished("", false,lgCtx);
		} else {
			logonListener.onLogonFinished("", true,lgCtx);
		}
	}

	/**
	 * Invoked when a password is entered
	 */
	@Override
	public void onPasswordGiven() {
		// Outside a second attempt this only releases the thread blocked in one of the screen
		// methods. During a second attempt it starts registration again on a new thread from the
		// current context, shows progress and clears the flag.
		if (!secondAttempt) {
			synchronized (this) {
				userInputReceived = true;
				this.notifyAll();
			}
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					LogonCore lgCore = LogonCore.getInstance();
					lgCore.register(getInstance().getCoreFromLogonContext(lgCtx));
				}
			}).start();
			logonView.showProgress(ctx);
			secondAttempt = false;
		}
	}

	/**
	 * Posts a toast with the policy-violation text; registrationFinished calls this when building
	 * the store with the entered passcode fails.
	 */
	@Override
	public void onPolicyViolation() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {

				// Toast to indicate the password policy violation
				int stringId = ResourceIdResolver.getResourceId(ctx,
						ResourceIdResolver.ResourceGroupEnum.string,
						"app_pass_error_msg_password_policy_violated");
				String toastString = ctx.getResources().getString(stringId);
				MAFToast.makeText(ctx.getApplicationContext(),
						toastString, MAFToast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows the SSO passcode entry dialog.
	 */
	@Override
	public void onSSOPinExpired() {
		((Activity) ctx).runOnUiThread(new Runnable() {
			public void run() {
				SSOPasscodeEntryDialog dialog = new SSOPasscodeEntryDialog(ctx);
				dialog.show();
			}
		});
	}

	/**
	 * Updates the view, maps the code through errorStringMap with "App Passcode change failed" as
	 * the fallback, and reports the result. When the change failed and LogonCore no longer has a
	 * store, it logs out, restarts the logon through handleLogon and turns the splash screen on.
	 */
	@Override
	public void onSecureStorePasswordChanged(boolean storeAvailable,
			String errorCode) {
		logonView.secureStorePasswordChanged(storeAvailable, errorCode);
		String errorMessage = errorStringMap.get(errorCode);
		if (errorMessage == null) {
			String logMessage = "No mapping for error '" + errorCode
					+ "', using general error message.";
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.i(LOG_TAG, logMessage);
			}
			else
			{
				smpLogger.logInfo(logMessage);
			}
			errorMessage = "App Passcode change failed";
		}
		logonListener.onSecureStorePasswordChanged(storeAvailable, errorMessage);
		
		if(!storeAvailable && !lgCore.isStoreAvailable())
		{
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.d(LOG_TAG, "Store is deleted after certain number of unsuccessful password change attempts: initiating logout process");
			}
			else
			{
				smpLogger.logDebug("Store is deleted after certain number of unsuccessful password change attempts: initiating logout process");
			}
			
			try
			{
				this.resolveLogout();
			} catch (LogonManagerException e)
			{
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG, e.getMessage());
				}
				else
				{
					smpLogger.logError(e.getMessage());
				}
			}

			// Restart the Logon process
			handleLogon();
			logonView.enableSplashScreen(true);
			
		}
	}

	/**
	 * Deletes the provider's stored certificate and requests a new one, blocking as
	 * getCertificateFromProvider does. The outcome goes to onRefreshCertificate, with "message -
	 * code" text on failure. Without a provider it reports failure at once.
	 */
	public void refreshCertificate(Context ctx) {
		String error = null;
		boolean isError = false;
		if (certProv != null) {
			try {
				if (certProv != null) {
					certProv.deleteStoredCertificate();
				}
			} catch (CertificateProviderException e) {
				isError = true;
				error = "Delete certificate failed at the provider: "
						+ e.getMessage() + " - " + e.getErrorCode();
			}
		} else {
			isError = true;
			error = "No certificate provider was found!";
		}
		if (isError) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, error);
			}
			else
			{
				smpLogger.logError(error);
			}
			if (this.logonListener != null) {
				this.logonListener.onRefreshCertificate(false, error);
			}
		} else {
			MyCertificateProviderListener listener = new MyCertificateProviderListener(
					ctx);
			synchronized (listener) {
				certProv.getCertificate(listener);
				while (!listener.isNotified()) {
					try {
						listener.wait();
					} catch (InterruptedException e) {
						if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
						{
							MAFLogger.e(LOG_TAG, e.getMessage());
						}
						else
						{
							smpLogger.logError(e.getMessage());
						}
					}
				}
			}

			if (!listener.isSuccess()) {
				int errorCode = listener.getErrorCode();
				String errorMsg = listener.getErrorMsg();
				if (this.logonListener != null) {
					this.logonListener.onRefreshCertificate(false, errorMsg
							+ " - " + errorCode);
				}
			} else {
				logonListener.onRefreshCertificate(true, null);
			}
		}
	}

	/**
	 * Register a CertificateProvider for using certificate-based SUP
	 * registration
	 * 
	 * @param provider
	 */
	public void registerCertificateProvider(CertificateProvider provider) {
		// The provider is stored in the static field even when null. A non-null provider, with a
		// registered context and the certificate policy, is asked for its stored certificate,
		// which goes to LogonCore; a missing certificate is only logged. Each getLogonContext call
		// here builds a fresh context from the core, so init must have run.
		LogonManager.certProv = provider;
		if (provider != null
				&& this.getLogonContext(ctx).isRegistered()
				&& com.sap.maf.tools.logon.core.LogonCore.UserCreationPolicy.certificate
						.equals(this.getLogonContext(ctx)
								.getUserCreationPolicy())) {
			try {
				X509KeyManager stored = provider.getStoredCertificate();
				lgCore.setCertificate(stored);
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG,
							"Stored certificate is received from the provider.");
				}
				else
				{
					smpLogger.logInfo("Stored certificate is received from the provider.");
				}
			} catch (CertificateProviderException e) {
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.e(LOG_TAG,
							"No stored certificate at the provider!");
				}
				else
				{
					smpLogger.logInfo("No stored certificate at the provider!");
				}
			}
		}
	}

	/**
	 * Handles a registration result. A failure becomes onLogonFailed with the numeric code as
	 * text. Success starts the passcode timeout and loops on passcode entry until the store is
	 * built or logout is set, clearing the credential fields after each attempt and hiding
	 * progress at the end.
	 */
	@Override
	public void registrationFinished(boolean success, String message,
			int errorCode, VaultPolicy pwdPolicy) {
		try {
			// Rebuilt from the core. The flags set below live on this new context, which the
			// timeout task also reads through the field.
			lgCtx = getLogonContextFromCore(ctx);

			if (!success) {
				String logMessage = "Calling onLogonFailed with message: <"
						+ message + ">, " + errorCode;
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG, logMessage);
				}
				else
				{
					smpLogger.logInfo(logMessage);
				}
				onLogonFailed(lgCtx, "" + errorCode, new LogonManagerException(
						"" + errorCode, message));
			} else {
				String logMessage = "Calling onLogonFinished with " + message
						+ ", " + errorCode;
				if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
				{
					MAFLogger.i(LOG_TAG, logMessage);
				}
				else
				{
					smpLogger.logInfo(logMessage);
				}
				// Posted before the first prompt, so the whole passcode phase, retries included,
				// must finish within passcodeScreenTimeout.
				timeOutHandler.postDelayed(timeOutRunnable,
						passcodeScreenTimeout);

				// With DV type alwaysoff there is no prompt, and the loop goes straight on with
				// whatever GENERAL_VAULT_PASSWORD holds.
				if (!LogonCore.DVType.alwaysoff.equals(lgCtx.getDvType())) {
					onIsPasswordInput();
				}
				lgCtx.setAtPasscodeInput(true);
				lgCtx.setAtVaultScreen(true);

				// Ends when an attempt completes, which clears isAtPasscodeInput, or when the
				// timeout task sets logout; a failed attempt prompts again and loops.
				while (lgCtx.isAtPasscodeInput() && !lgCtx.isAtLogout()) {
					LogonField field;
					String password;
					LogonCore instance = LogonCore.getInstance();
					try {
						// Each attempt removes any store left by the previous one before creating
						// a new one.
						instance.removeStore();
						field = lgCtx.getLogonField("GENERAL_VAULT_PASSWORD");
						password = field.getStrValue();
						// An empty passcode is passed to createStore and unlockStore as null.
						if ("".equals(password)) {
							password = null;
						}
						instance.createStore(password, lgCtx.getPasscodeState());
						instance.unlockStore(password);
						lgCtx.setPwdPolicy(pwdPolicy);
						// The policy object from the core is stored on the context and then given
						// a lock timeout of 0 before it is applied to the store.
						pwdPolicy.setLockTimeout(0);
						instance.setSecureStorePasswordPolicy(pwdPolicy);
						// After the policy is set, the store is locked and reopened with the same
						// passcode, so it is unlocked when persistRegistration and
						// persistAuthConfigs write to it.
						instance.lockStore();
						instance.unlockStore(password);
						instance.persistRegistration();
						persistAuthConfigs();
						lgCtx.setAtPasscodeInput(false);
						// The timeout is cancelled only after all the store work has succeeded.
						timeOutHandler.removeCallbacks(timeOutRunnable);

						lgCtx.setLastException("");
						onLogonFinished(lgCtx);
					} catch (LogonCoreException e1) {
						// The core records the error code as its last exception;
						// getLogonContextFromCore carries that into later contexts.
						instance.getLogonContext().setLastException(
								e1.getErrorCode());
						onPolicyViolation();
						if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
						{
							MAFLogger.w(LOG_TAG, "Password policy has been violated!");
						}
						else
						{
							smpLogger.logWarning("Password policy has been violated!");
						}
						onIsPasswordInput();
					} finally {
						// clear fields now being all processing is done
						supFields.get("ENDPOINTPASSWORD").setValue(EMPTY);
						supFields.get("ENDPOINTUSER").setValue(EMPTY);
						supFields.get("AFARIAUSER").setValue(EMPTY);
						supFields.get("AFARIAPASSWORD").setValue(EMPTY);
					}
				}
			}

		} finally {
			// Runs on every exit, including an exception from onLogonFailed or from the store
			// loop.
			logonView.hideProgress();
		}
	}

	/**
	 * Asynchronous variant: the listener callbacks are delivered on threadPool, while the
	 * resolution itself still runs on the calling thread.
	 */
	public void resolveLogonContextAsync(LogonContext lgCtx,
			LogonContextListener logonContextListener) {
		resolveLogonContext(lgCtx, logonContextListener, true);
	}

	/**
	 * Builds a context from the core when none is set and resolves it at logout so LogonCore
	 * deregisters. It then removes the store and the provider's certificate and clears the logout,
	 * vault and passcode flags. A store removal failure throws ERROR_REMOVE_VAULT before the flags
	 * are cleared.
	 */
	public void resolveLogout() throws LogonManagerException {
		if (lgCtx == null) {
			lgCtx = getLogonContextFromCore(ctx);
		}
		if (lgCtx != null) {
			lgCtx.setAtLogout(true);
			internalResolveLogonContext(lgCtx);
		}
		try {
			lgCore.removeStore();
			if (certProv != null) {
				certProv.deleteStoredCertificate();
			}
		} catch (LogonCoreException e) {
			throw new LogonManagerException(ERROR_REMOVE_VAULT,
					"Vault couldn't be removed!", e);
		} catch (CertificateProviderException e1) {
			if(!(MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()))
			{
				MAFLogger.e(LOG_TAG, "Delete stored certificate error!", e1);
			}
			else
			{
				smpLogger.logError("Delete stored certificate error!");
			}
		}
		if (lgCtx != null) {
			lgCtx.setAtLogout(false);
			lgCtx.setAtVaultScreen(false);
			lgCtx.setAtPasscodeInput(false);
		}
	}

	/**
	 * The list is kept as passed; persistAuthConfigs and the visitors in
	 * internalResolveLogonContext read it later.
	 */
	public void setAuthConfigs(List<AuthConfig> authConfs) {
		this.authConfs = authConfs;
	}

	public void setFieldVisibility(
			Map<LogonCore.SharedPreferenceKeys, Boolean> fieldVisibility) {
		this.fieldVisibility = fieldVisibility;
	}

	public void setHttpsConnection(boolean https) {
		this.isHttpsConnection = https;
	}

	public void setLogonSharedPreference(Context context,
			LogonCore.SharedPreferenceKeys key, String value) {
		SharedPreferences sharedPrefs = context.getSharedPreferences(
				"MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(key.toString(), value);
		editor.commit();
	}

	public void setLogonView(LogonView view) {
		this.logonView = view;
	}

	/**
	 * Writes the same key that getPasscodeState reads, and relies on init having set ctx.
	 */
	public void setPasscodeState(boolean state) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(
				"MAF_PREFERENCE_FILE", Context.MODE_PRIVATE).edit();
		editor.putBoolean(
				LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS
						.toString(), state);
		editor.commit();
	}

	/**
	 * Changes the Logon password for the secure store
	 * 
	 * @param newPassword
	 * @param currentPasswd
	 * @param confirmPassword
	 * @param logonContextListener
	 * @return is password change successful
	 */
	public boolean setVaultPassword(String newPassword, String currentPasswd,
			String confirmPassword, LogonContextListener logonContextListener) {
		// Proceeds only when newPassword is null or equals confirmPassword; "abc" with "abd"
		// returns false without touching the store. A closed store is first unlocked with
		// currentPasswd, and any failure there or in changeApplicationPassword returns false.
		boolean isPasswordChanged = false;

		if ((newPassword == null) || (newPassword.equals(confirmPassword))) {
			LogonCore lgCore = LogonCore.getInstance();
			if (!lgCore.isStoreOpen()) {
				try {
					lgCore.unlockStore(currentPasswd);
				} catch (LogonCoreException e) {
					return false;
				}
				if (!lgCore.isStoreOpen()) {
					return false;
				}
			}
			boolean passcodeStatus = lgCtx.getPasscodeState();
			try {
				lgCore.changeApplicationPassword(currentPasswd, newPassword,
						passcodeStatus);
				isPasswordChanged = true;
			} catch (LogonCoreException e) {
			}
		}
		return isPasswordChanged;
	}

	@Override
	public void traceUploaded() {
	}
}
