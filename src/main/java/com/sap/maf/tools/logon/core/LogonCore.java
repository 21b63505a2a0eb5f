package com.sap.maf.tools.logon.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sap.maf.tools.logon.core.config.ConfigurationManager;
import com.sap.maf.tools.logon.core.reg.AppSettings;
import com.sap.maf.tools.logon.core.reg.RegistrationManager;
import com.sap.maf.tools.logon.core.store.SecureStoreManager;
import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.maf.tools.logon.core.util.EncryptionManagerReflection;
import com.sap.maf.uicontrols.settingscreen.MAFSecureStoreManager;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.clientHubSLL.ClientHub;
import com.sap.mobile.lib.configuration.IPreferences;
import com.sap.mobile.lib.configuration.Preferences;
import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.ConnectivityParameters;
import com.sap.mobile.lib.request.HttpChannelListeners;
import com.sap.mobile.lib.request.HttpsTrustManager;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;
import com.sap.mobile.lib.request.RequestManager;
import com.sap.mobile.lib.request.RouteManager;
import com.sap.mobile.lib.request.SUPRoute;
import com.sap.mobile.lib.supportability.ILogger;
import com.sap.mobile.lib.supportability.Logger;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.version.maflogoncore.ComponentVersion;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.VaultEncoding.VaultPolicy;
import com.sybase.persistence.DataVault;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509KeyManager;

import org.apache.http.HttpStatus;

/**
 * The LogonCore provides the common interface for client logon handling. It
 * controlls the registration, the secure store, the configuration, etc.
 * 
 */
public class LogonCore implements LogonCoreListener {
	private static final String LOG_TAG = "LOGON_CORE";
	
	/**
	 * The virtual file name for the secure storage
	 */
	public static final String PREFERENCE_FILE_NAME = "MAF_PREFERENCE_FILE";

	/**
	 * List of all crucial preferences stored at {@link SharedPreferences} in Secure Mode
	 */
	public enum SharedPreferenceKeys {
		/**
		 * backend challenge code
		 */
		PREFERENCE_ID_CHALLENGECODE,
		/**
		 * Afaria usage flag
		 */
		PREFERENCE_ID_USEAFARIA,
		/**
		 * keysize if the certificate was generated at client
		 */
		PREFERENCE_ID_KEYSIZE,
		/**
		 * the certificate provider id
		 */
		PREFERENCE_ID_CERT_PROVIDER,
		/**
		 * the current MCIM status {@link LogonCore#MCIMStatus}
		 */
		PREFERENCE_ID_MCIMSTATUS,
		/**
		 * the application id
		 */
		PREFERENCE_ID_APPID,
		/**
		 * the connection resource path
		 */
		PREFERENCE_ID_URLSUFFIX,
		/**
		 * the server host
		 */
		PREFERENCE_ID_SUPSERVERURL,
		/**
		 * the server port
		 */
		PREFERENCE_ID_SUPSERVERPORT,
		/**
		 * the farm id
		 */
		PREFERENCE_ID_SUPSERVERFARMID,
		/**
		 * the logon process
		 */
		PREFERENCE_ID_LOGONPROCESS,
		/**
		 * The SSO option - one of {@link LogonCore#ssoSecurityConfigName},
		 * {@link LogonCore#basicAutoSecurityConfigName},
		 * {@link LogonCore#basicManualSecurityConfigName},
		 * {@link LogonCore#certificateSecurityConfigName}.
		 */
		PREFERENCE_ID_SECCONFIG,
		/**
		 * The passcode policy - one of {@link LogonCore#DVType}.
		 */
		PREFERENCE_ID_VAULTPOLICY,
		/**
		 * The user credential creation policy - one of
		 * {@link LogonCore#UserCreationPolicy}
		 */
		PREFERENCE_ID_USERCREATIONPOLICY,
		/**
		 * The Afaria status - one of {@link LogonCore#AfariaStatus}
		 */
		PREFERENCE_ID_AFARIASTATUS,
		/**
		 * The https protocol status. When set to true, the client communicates
		 * via https, if set to false it is unencrypted.
		 */
		PREFERENCE_ID_HTTPSSTATUS,
		/**
		 * the passcode status - true for enabled, false otherwise
		 */
		PREFERENCE_ID_PASSCODESTATUS,
		/**
		 * the registration status - true if the client is registered
		 */
		PREFERENCE_ID_ISUSERREGISTERED,
		/**
		 * The preferred connection channel. One of {@link LogonCore#Channel}.
		 */
		PREFERENCE_ID_PREFERRED_CHANNEL,
		/**
		 * The connection channel. One of {@link LogonCore#Channel}.
		 */
		PREFERENCE_ID_CHANNEL,
		/**
		 * The domain
		 */
		PREFERENCE_ID_SUPSERVERDOMAIN,
		/**
		 * The user communicated via manual login
		 */
		PREFERENCE_ID_MOBILEUSER,
		/**
		 * the activation code
		 */
		PREFERENCE_ID_ACTIVATIONCODE,
		/**
		 * The user communicated via manual login
		 */
		PREFERENCE_ID_USERNAME,
		/**
		 * the passwrod provides via manual login
		 */
		PREFERENCE_ID_PASSWORD,
		/**
		 * the gateway client id
		 */
		PREFERENCE_ID_GATEWAYCLIENT,
		/**
		 * the ping path
		 */
		PREFERENCE_ID_PINGPATH,
		/**
		 * the mobile place
		 */
		PREFERENCE_ID_MOBILEPLACE,
		/**
		 * the client version
		 */
		PREFERENCE_CLIENT_VERSION,
		/**
		 * the GWOnly flag
		 */
		PREFERENCE_ID_GWONLY,
		/**
		 * the registration service version - one of {@link AppSettings.SETTINGS_VERSION}
		 */
		PREFERENCE_ID_REGISTRATIONSERVICEVERSION
	};
	
	/**
	 * List of stored and encrypted object identifiers at {@link SecureStoreManager}
	 */
	public static final String VAULT_KEY_AFARIA_USER = "VK_AFARIA_USER";
	/**
	 * These strings are the keys of entries already in the vault. Changing one, spelling included,
	 * leaves the old entry unreadable.
	 */
	public static final String VAULT_KEY_AFARIA_PASSWORD = "VK_AFARIA_PASSWORD";
	public static final String VAULT_KEY_CDS_DATAVULT_PASSWORD = "VK_CDS_DATAVAULT_PASSWORD";
	public static final String VAULT_KEY_HOST_NAME = "VK_HOST_NAME";
	public static final String VAULT_KEY_HOST_PORT = "VK_HOST_PORT";
	public static final String VAULT_KEY_ISHTTPS = "VK_ISHTTPS";
	public static final String VAULT_KEY_DOMAIN = "VK_DOMAIN";
	public static final String VAULT_KEY_ENDPOINT_USER = "VK_ENDPOINT_USER";
	public static final String VAULT_KEY_ENDPOINT_PASSWORD = "VK_ENDPOINT_PASSWORD";
	public static final String VAULT_KEY_RESOURCEPATH = "VK_RESOURCEPATH";
	public static final String VAULT_KEY_GATEWAYCLIENT = "VK_GATEWAYCLIENT";
	public static final String VAULT_KEY_ENDPOINT_URL = "VK_ENDPOINT_URL";
	public static final String VAULT_KEY_CONNECTION_ID = "VK_CONNECTION_ID";
	public static final String VAULT_KEY_CERTIFICATE = "VK_CERTIFICATE";
	public static final String VAULT_KEY_KEYSTORE = "VK_KEYSTORE";
	public static final String VAULT_KEY_SEC_CONFIG = "VK_SEC_CONFIG";
	public static final String VAULT_KEY_MCIM_PASSOCDE = "VK_MCIM_PASSOCDE";
	public static final String VAULT_KEY_TIMEOUT = "VK_TIMEOUT";
	public static final String VAULT_KEY_FARMID = "VK_FARMID";
	public static final String VAULT_KEY_SMP_KEY = "VK_SMP_KEY";
	public static final String VAULT_KEY_VERSION = "VK_VERSION";
	public static final String VAULT_KEY_APP_SETTINGS = "VK_APP_SETTINGS";
	public static final String VAULT_KEY_APP_SETTINGS_FORMAT = "VK_APP_SETTINGS_FORMAT";
	public static final String VAULT_KEY_APP_SETTINGS_VERSION = "VK_APP_SETTINGS_VERSION";
	
	/**
	 * List of different configurations
	 */
	public static final String ssoSecurityConfigName = "SSO";
	public static final String basicAutoSecurityConfigName = "BASIC";
	/**
	 * Both basic constants hold "BASIC", so a stored security config can't tell automatic from
	 * manual.
	 */
	public static final String basicManualSecurityConfigName = "BASIC";
	public static final String certificateSecurityConfigName = "X509";
	
	private static final String DATA_VAULT_EXCEPTION = "Data vault exception: ";
	private static final String EMPTY = "";
	/**
	 * HTTP headers carrying the connection id
	 */
	private static final String HTTP_HEADER_SUP_APPCID = "X-SUP-APPCID";
	private static final String HTTP_HEADER_SMP_APPCID = "X-SMP-APPCID";
	
	/**
	 * Defines the possible channles: Connectivity with SUP server can work via
	 * <ul>
	 * <li>REST</li>
	 * <li>OmniConnect</li>
	 * <li>Gateway</li>
	 * </ul>
	 */
	public enum Channel {
		/**
		 * Communicate with IMO/OC
		 */
		IMO,
		/**
		 * Communicate with SUP server
		 */
		REST,
		/**
		 * Communicate with gateway
		 */
		GATEWAY
	};
	private static final String SLASH = "/";
	/**
	 * These static request objects are replaced on every changeBackendPassword call.
	 */
	private static IPreferences pref = null;
	private static ConnectivityParameters param = null;
	private static RequestManager reqMan = null;
	private static IRequest getServiceDoc = null;
	private static ILogger logger = null;
	/**
	 * Set to true only when no server policy was received, in registrationFinished.
	 */
	private boolean isPolicyWritable = false;
	private AppSettings appSettings = null;
	public static final String LOGGER_ID = "com.sap.smp.logoncore";
	private ClientLogger smpLogger; 
	
	
	/**
	 * The client certificate should provide RSA keys.
	 */
	private static final String PKI_RSA = "RSA";
	public static final String X509_KEY = "x509";
	public static final String PK_KEY = "pkey";

	/**
	 * The secure store password policy
	 */
	private VaultPolicy policy;
	/**
	 * The connected listener for all client's after init() call in protected
	 * environment
	 */
	private URLValidationListener urlValidationListener;
	private SharedPreferences prefs;
	
	/**
	 * Current logon context, providing all necessary objects used by different
	 * modules.
	 */
	private LogonCoreContext lgcCtx;
	private LogonCoreListener lcListener;
	
	/**
	 * Null when EncryptionManagerReflection couldn't be created, in which case no encryption key
	 * is passed on.
	 */
	private EncryptionManagerReflection cryptRef;

	/**
	 * List of all manager in MAF Logon Module
	 */
	private final SecureStoreManager storeMan = new SecureStoreManager();
	private final RegistrationManager regMan = new RegistrationManager();
	private final ConfigurationManager confMan = new ConfigurationManager();

	/**
	 * Initializes the LoginCore with a context and the appId. This method
	 * establishes the communication channel towards the corresponding instances
	 * in charge.
	 * 
	 * @param ctx
	 *            the context of the app using the core
	 * @param appId
	 *            the application identifier
	 */
	public void init(Context ctx, String appId) {
		this.ctx = ctx;
		this.appId = appId;
		
		// The version info is always logged once. If the chosen logger can't log at INFO,
		// android.util.Log takes over. On an exception it is logged there before the throwable is
		// rethrown.
		boolean success = false;
		try {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				success = MAFLogger.getLogger().canLog() && MAFLogger.getLogLevel() <= Log.INFO;
				if (success)
				{
					MAFLogger.i(LOG_TAG, ComponentVersion.getAllInfo());
				} 
			}
			else
			{
				smpLogger = Supportability.getInstance().getClientLogger(ctx, LOGGER_ID);
				
				success = ClientLogLevel.INFO.isEnabled(this.smpLogger.getLogLevel());
				if (success)
				{ 
					smpLogger.logInfo(ComponentVersion.getAllInfo());
				}
			}
		}
		catch (Throwable e)
		{
			Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
			throw e;
		}
		if (!success)
		{
			Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
		}
	    
		// PREFERENCE_FILE_NAME names a plain SharedPreferences file opened with MODE_PRIVATE. It
		// is separate from the data vault behind storeMan.
		prefs = ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		try {
			// If the class isn't found or can't be created, cryptRef stays null, and every later
			// use checks for null.
			cryptRef = new EncryptionManagerReflection();
 
		} catch (ClassNotFoundException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				MAFLogger.i(LOG_TAG, "EncryptionKeyManager not found, offline caching disabled");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.INFO, "EncryptionKeyManager not found, offline caching disabled");
			}
		} catch (InstantiationException e) { 
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR,e.getLocalizedMessage());
			}
		} catch (IllegalAccessException e) { 
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR,e.getLocalizedMessage());
			} 
		}
		//init all listed manager
		storeMan.init(ctx, appId);
		// storeMan and confMan must be ready before initLogonContext, because it calls
		// isStoreAvailable, isStoreOpen and confMan.isMCIM.
		confMan.init(ctx, appId);
		// init logon context
		initLogonContext(ctx);
		// regMan comes last because it takes the logon context that initLogonContext has just
		// created.
		regMan.init(ctx, appId, lgcCtx);
	}	

	private String appId;

	private Context ctx;
	
	/**
	 * The Afaria provisioning states
	 */
	public enum AfariaStatus {
		/**
		 * Provisioning data provided by Afaria is complete
		 */
		kAfariaStatusProvisionComplete(0),
		/**
		 * Provisioning data provided by Afaria is partially complete (if urls
		 * are not properly set)
		 */
		kAfariaStatusProvisionedPartially(1),
		/**
		 * Provisioning data isn't available, afaria must be installed and
		 * configured properly
		 */
		kAfariaStatusProvisionDataNotAvailable(2),
		/**
		 * Afaria seems to be installed and provisioning has been requested
		 */
		kAfariaStatusProvisionRequestedFromAfaria(3),
		/**
		 * Afaria isn't installed on the client
		 */
		kAfariaStatusProvisionAfariaNotInstalled(4),
		/**
		 * The url has not been provided by Afaria
		 */
		kAfariaStatusProvisionUrlNotFromAfaria(5),
		/**
		 * The secure store is locked and passcode must be provided
		 */
		kAfariaStatusProvisionDataVaultLocked(6),
		/**
		 * Unexpected error
		 */
		kAfariaStatusProvisionUnexpectedError(7),
		/**
		 * Corrupted data, can't be used
		 */
		kAfariaStatusProvisionFormatError(8),
		/**
		 * Current channel doesn't support provisioning
		 */
		kAfariaStatusSettingsProvisioningNotImplemented(9),
		/**
		 * The user has the information but must provide credentials to
		 * configuration manager for the traditional fallback logon.
		 */
		kAfariaStatusCredentialsNeeded(10);

		/**
		 * The position isn't used for storage; statuses are stored by name.
		 */
		private int position;

		private AfariaStatus(int position) {
			this.position = position;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * Possible states that details what is the current state of MCIM provisioning
	 */
	public enum MCIMStatus {
		/**
		 * The user has skipped the passcode dialog
		 */
		mcimSkipped,
		/**
		 * The passcode provided by user was not valid
		 */
		mcimInvalidPin, 
		/**
		 * The passcode provided by user was valid; it doesn't mean that the
		 * data has been retrieved
		 */
		mcimValidPin,
		/**
		 * The secure store has not been enabled and there's no passcode
		 */
		mcimNoPin,
		/**
		 * The MCIM configuration is complete
		 */
		mcimProvisionComplete,
		/**
		 * The MCIM has retrieved mobile user credentials
		 */
		mcimProvisionedCredentials,
		/**
		 * The MCIM has retrieved backend connection data
		 */
		mcimProvisionedLogonData,
		/**
		 * ClientHub or MCIM capability not available
		 */
		mcimNotInstalled, 
		/**
		 * Can't access the data because of unexpected reason
		 */
		mcimProvisionUnexpectedError,
		/**
		 * The corresponding fields are not set in MCIM store
		 */
		mcimNoInformation;
	};
	
	/**
	 * The user credential creation policies:
	 * <ul>
	 * <li>manual - will be prompted for credentials.</li>
	 * <li>automatic - credentials are generated and are totally transparent.</li>
	 * <li>certificate - the user registers with a certificate.</li>
	 * </ul>
	 */
	public enum UserCreationPolicy {
		/**
		 * the backened credetials are prompted to user
		 */
		manual,
		/**
		 * the credentials are automatically generated
		 */
		automatic,
		/**
		 * the user registers with a certificate
		 */
		certificate
	};
	
	/**
	 * There are four different passcode policies:
	 * <ul>
	 * <li>defaultoff - off per default, but set may force to on.</li>
	 * <li>defaulton - on per default, but set may force to off.</li>
	 * <li>alwayson - always on.</li>
	 * <li>alwaysoff - always off.</li>
	 * </ul>
	 */
	public enum DVType {
		/**
		 * Off as default
		 */
		defaultoff,
		/**
		 * On as default
		 */
		defaulton,
		/**
		 * Off as forced
		 */
		alwaysoff,
		/**
		 * On as forced
		 */
		alwayson
	}
	
	public boolean isRegistered() {
		// Lazy creation relies on init having set ctx and prefs.
		if (lgcCtx == null) {
			initLogonContext(ctx);
		}
		return lgcCtx.isRegistered();
	}

	/**
	 * Creates the logon context and fills it with the values kept in the
	 * shared preferences. If the client isn't registered yet, provisioning
	 * from Afaria is triggered.
	 * 
	 * @param ctx
	 *            the application context
	 */
	private void initLogonContext(Context ctx) {
		if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, "Core logon context is initialized.");
		}
		else
		{
			this.logWithSmpLogger(ClientLogLevel.INFO, "Core logon context is initialized.");
		}
		lgcCtx = new LogonCoreContext(this.smpLogger);
		// change all kept old values to new convention
		boolean isRegistered = false;
		// Keys are written as the SharedPreferenceKeys constant names (toString), and the enums
		// further down are stored by name and read back with valueOf. Renaming a constant orphans
		// values that are already stored, or makes valueOf throw.
		if (prefs.contains(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString())) {
			// DataVault.exists(appId) decides the stored flag. While it is false, the flag is forced
			// back to false even if it was true before, so the context starts unregistered.
			if (DataVault.exists(appId)) {
				isRegistered = prefs.getBoolean(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString(), false);
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString(), false);
				editor.commit();
			}
		} else {
			// An app id for which DataVault.exists is true but which has no flag yet is taken as
			// registered. It is pinned to the IMO channel, and the old PREFERENCE_ID_AFARIAPROVISION
			// value is moved to PREFERENCE_ID_AFARIASTATUS, so this runs once.
			if (DataVault.exists(appId)) {
				isRegistered = true;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString(), true);
				editor.putString(SharedPreferenceKeys.PREFERENCE_ID_CHANNEL.toString(), LogonCore.Channel.IMO.toString());
				editor.putString(SharedPreferenceKeys.PREFERENCE_ID_APPID.toString(), appId);
				String provision = prefs.getString("PREFERENCE_ID_AFARIAPROVISION", AfariaStatus.kAfariaStatusProvisionAfariaNotInstalled.toString());
				editor.putString(SharedPreferenceKeys.PREFERENCE_ID_AFARIASTATUS.toString(), provision);
				editor.remove("PREFERENCE_ID_AFARIAPROVISION");
				editor.commit();
			}
		}
		SharedPreferences.Editor editor = prefs.edit();

		// retrieve all values from file
		String channel = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_CHANNEL.toString(),
				LogonCore.Channel.REST.toString());
		// These defaults apply on a fresh install: REST channel, defaulton vault policy, farm id
		// and port "0", empty strings, https on, Afaria not installed, automatic user creation.
		// deregistrationFinished writes the same defaults back.
		String serverVaultPolicy = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY.toString(), DVType.defaulton.toString());
		String farmId = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID.toString(), "0");
		String port = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT.toString(), "0");
		String host = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL.toString(), EMPTY);
		String resourePath = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX.toString(), EMPTY);
		String secConfig = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG.toString(), EMPTY);
		String gatewayClient = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_GATEWAYCLIENT.toString(), EMPTY);
		String defaultServerDomain = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERDOMAIN.toString(), EMPTY);
		boolean isHTTPS = prefs.getBoolean(SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS.toString(), true);
		String afariaState = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_AFARIASTATUS.toString(), AfariaStatus.kAfariaStatusProvisionAfariaNotInstalled.toString());
		String userCreationPolicy = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY.toString(), UserCreationPolicy.automatic.toString());
		
		/*
		 * checks for MCIM state
		 */
		boolean isMCIM = confMan.isMCIM(ctx);
		// Without MCIM the state is always mcimNotInstalled. With MCIM, a stored mcimNotInstalled
		// becomes mcimNoPin, and any provisioned state becomes mcimNoPin while no store exists.
		// The result is written back on every call.
		String mcimState = MCIMStatus.mcimNotInstalled.toString();
		if (isMCIM) {
			mcimState = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_MCIMSTATUS.toString(), MCIMStatus.mcimNoPin.toString());
			if (mcimState.equals(MCIMStatus.mcimNotInstalled.toString())) {
				mcimState = MCIMStatus.mcimNoPin.toString();
			} else if (!isStoreAvailable() && (mcimState.equals(MCIMStatus.mcimProvisionComplete.toString())
					|| mcimState.equals(MCIMStatus.mcimProvisionedCredentials.toString()) 
					|| mcimState.equals(MCIMStatus.mcimProvisionedLogonData.toString()))) {
					mcimState = MCIMStatus.mcimNoPin.toString();
			}
		}
		editor.putString(SharedPreferenceKeys.PREFERENCE_ID_MCIMSTATUS.toString(), mcimState);
		editor.commit();
		
		lgcCtx.setRegistered(isRegistered);
		// valueOf throws IllegalArgumentException if a stored name isn't an enum constant, so
		// values written here must stay in step with the enum names.
		lgcCtx.setChannel(LogonCore.Channel.valueOf(channel));
		lgcCtx.setDVType(LogonCore.DVType.valueOf(serverVaultPolicy));
		lgcCtx.setFarmId(farmId);
		lgcCtx.setUserCreationPolicy(LogonCore.UserCreationPolicy.valueOf(userCreationPolicy));
		// The Afaria flag always starts false here, whatever was provisioned before.
		lgcCtx.setAfaria(false);
		lgcCtx.setHttps(isHTTPS);
		
		lgcCtx.setHost(host);
		// Integer.valueOf throws NumberFormatException for a non-numeric stored port. The default
		// "0" yields port 0.
		lgcCtx.setPort(Integer.valueOf(port));
		lgcCtx.setResourcePath(resourePath);
		lgcCtx.setAppId(appId);
		lgcCtx.setGatewayClient(gatewayClient);
		lgcCtx.setDomain(defaultServerDomain);
		lgcCtx.setSecurtityConfig(secConfig);
		
		lgcCtx.setAfariaState(LogonCore.AfariaStatus.valueOf(afariaState));
		lgcCtx.setMCIMState(MCIMStatus.valueOf(mcimState));
		lgcCtx.setSecureStoreOpen(isStoreOpen());
		
		String logMessage = "isRegistered: " + isRegistered + " --- channel: "
				+ channel;
		
		if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.i(LOG_TAG, logMessage);
		}
		else
		{
			logWithSmpLogger(ClientLogLevel.INFO, logMessage);
		}
		
		// Only an unregistered client without MCIM is provisioned. Afaria is asked again unless an
		// earlier run reached kAfariaStatusProvisionComplete, in which case the provisioned data
		// is just read.
		if (!isRegistered) {
			if (!isMCIM) {
				if (!afariaState.equals(LogonCore.AfariaStatus.kAfariaStatusProvisionComplete.toString())) {
					confMan.provisionFromAfaria(ctx, lgcCtx);
				}
				else {
					confMan.readProvisionedData(ctx,lgcCtx);
				}
			}
			
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(LOG_TAG, "Setting Afaria state");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.INFO, "Setting Afaria state");
			}	
			
			// The status is reread because the configuration manager may have changed
			// PREFERENCE_ID_AFARIASTATUS during provisioning.
			String afariaStatus = prefs.getString(SharedPreferenceKeys.PREFERENCE_ID_AFARIASTATUS.toString(),
					AfariaStatus.kAfariaStatusProvisionAfariaNotInstalled.toString());
			lgcCtx.setAfariaState(AfariaStatus.valueOf(afariaStatus));
		}
	}

	private void logWithSmpLogger(ClientLogLevel logLevel, String message) {
		this.logWithSmpLogger(logLevel, message, null);
	}
	
	private void logWithSmpLogger(ClientLogLevel logLevel, String message, Throwable e) {
		// Without a client logger, which init creates only in supportability mode, the message is
		// dropped and an error is logged instead.
		if (this.smpLogger != null)
		{
			this.smpLogger.log(logLevel, message, e);
		} else {
			MAFLogger.e(LOG_TAG, "LogonCore isn't initialized!");
		}
	}

	/**
	 * Registration is done with one of the available channels. The method also
	 * handles the Afaria case and the SSO.<br>
	 * <b>Note: requires successful initialization of the core.</b> <br>
	 * 
	 * @param context
	 *            the object with given credentials for the registration process
	 */
	public void register(LogonCoreContext context) {
		this.updateLogonContext(context);
		if (context.isRegistered()) {
			// A context that is already registered never reaches the server. It reports failure
			// with code 0 and no policy through registrationFinished.
			registrationFinished(false, "Already registered!", 0, null);
		} else {
			regMan.register(lgcCtx, appId);
		}
	}

	@Override
	public void registrationFinished(boolean success, String errorMsg, int errorCode, VaultPolicy passwordPolicy) {
		try
		{
			// Failures while copying cookies are only logged and never stop the registration
			// result from being handled.
			copyCookies(lgcCtx.getAppEndPointUrl());
		}
		catch (MalformedURLException e)
		{
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Can not copy to java.net.CookieManager.", e);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR,"Can not copy to java.net.CookieManager.", e);
			}
			
		}
		catch (URISyntaxException e)
		{
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Can not copy to java.net.CookieManager.", e);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR,"Can not copy to java.net.CookieManager.", e);
			}
		}
		catch (LogonCoreException e)
		{
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Can not copy to java.net.CookieManager.", e);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR,"Can not copy to java.net.CookieManager.", e);
			}
		}
		
		lgcCtx.setRegistered(success || lgcCtx.isRegistered());
		if (success) {
			Map<String, String> configrationProperties = lgcCtx.getConfPropMap();
			if (configrationProperties != null) {
				// The server may switch its policy off with PasswordPolicyEnabled "false",
				// compared ignoring case. The default policy below is then used, and it becomes
				// writable.
				if (configrationProperties.get("PasswordPolicyEnabled") != null
						&& configrationProperties.get("PasswordPolicyEnabled").equalsIgnoreCase("false")) {
					passwordPolicy = null;
				}
			}
			// initialite application settings
			appSettings = regMan.getLogonChannel().getApplicationSettings();
			
			SharedPreferences pref = ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			// "defvalue" stands for a missing PREFERENCE_ID_VAULTPOLICY and is handled like
			// defaulton in setDefaultPasscodePolicy.
			String policytype = pref.getString(SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY.toString(),
					"defvalue");
			this.setDefaultPasscodePolicy(passwordPolicy, policytype);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString(), success);
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_CHANNEL.toString(),
					regMan.getLogonChannel().getChannelId().toString());
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX.toString(), lgcCtx.getResourcePath());
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_APPID.toString(), lgcCtx.getAppId());
			String serverDomain = lgcCtx.getDomain();
			// The domain is written only when it is non-empty, so an empty one keeps the stored
			// domain.
			if (serverDomain != null && serverDomain.length() > 0)
				editor.putString(SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERDOMAIN.toString(), lgcCtx.getDomain());
			editor.commit();
			// A server policy is fixed: isPolicyWritable becomes false and the vault timeout is
			// taken from it. Without one, a locally built policy is used and the client may
			// replace it through setSecureStorePasswordPolicy.
			if (passwordPolicy != null) {
				this.policy = passwordPolicy;
				isPolicyWritable = false;
				int timeout = passwordPolicy.getLockTimeout();
				lgcCtx.setVaultTimeout(timeout);
			} else {
				this.policy = new VaultPolicy();
				policy.setRetryLimit(3);
				policy.setMinLength(8);
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(LOG_TAG, "No password policy has been retrieved from server, setting default policy.");
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.INFO, "No password policy has been retrieved from server, setting default policy.");
				}
				isPolicyWritable = true;
			}
		}
		// On failure this.policy keeps whatever an earlier call left, or null, and that value is
		// what the listener receives.
		if (lcListener == null) {
			MAFLogger.d(LOG_TAG, "RegistrationFinished:" + success + " but LogonCoreListener is null.");
		} else {
			lcListener.registrationFinished(success, errorMsg, errorCode, policy);
		}
	}
	
	/**
	 * Initial default setting for passcode requires the passcode policy as retrieved from server and a blackbox setting as exists in the pref. 
	 * From that we may calculate what the default shall be.
	 * 
	 * @param vaultPolicy
	 * @param policytype
	 */
	private void setDefaultPasscodePolicy(VaultPolicy vaultPolicy, String policytype) {
		SharedPreferences pref = ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		LogonCore.DVType defaultpolicy = null;
		// apply passcode setting
		if (vaultPolicy != null) {
			// Outcome table, compared ignoring case. A non-null policy whose isDefaultPasswordAllowed() is false
			// forces alwayson with passcode status true, whatever policytype says, because the later
			// branches only act when the policy is null or isDefaultPasswordAllowed() is true. Otherwise alwayson,
			// alwaysoff, defaulton and defaultoff are taken from policytype, and the "defvalue"
			// sentinel (no stored policy) counts as defaulton. Example: isDefaultPasswordAllowed() false with
			// policytype "alwaysoff" gives alwayson.
			if (!vaultPolicy.isDefaultPasswordAllowed() || "alwayson".equalsIgnoreCase(policytype)) {
				defaultpolicy = LogonCore.DVType.alwayson;
				editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), true);
			}
		} else {
			if ("alwayson".equalsIgnoreCase(policytype)) {
				defaultpolicy = LogonCore.DVType.alwayson;
				editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), true);
			}
		}
		// Only the alwayson and alwaysoff outcomes write PREFERENCE_ID_PASSCODESTATUS. The default
		// types leave it as it was.
		if ("alwaysoff".equalsIgnoreCase(policytype)) {
			if (vaultPolicy == null) {
				defaultpolicy = LogonCore.DVType.alwaysoff;
				editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), false);
			} else {
				if (vaultPolicy.isDefaultPasswordAllowed()) {
					defaultpolicy = LogonCore.DVType.alwaysoff;
					editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), false);
				}
			}
		}
		if ("defvalue".equalsIgnoreCase(policytype) || "defaulton".equalsIgnoreCase(policytype)) {
			if (vaultPolicy == null) {
				defaultpolicy = LogonCore.DVType.defaulton;
			}
			else
			{
				if (vaultPolicy.isDefaultPasswordAllowed())
				{
					defaultpolicy = LogonCore.DVType.defaulton;
				}
			}
		}
		if ("defaultoff".equalsIgnoreCase(policytype)) {
			if (vaultPolicy == null) {
				defaultpolicy = LogonCore.DVType.defaultoff;
			}
			else
			{
				if (vaultPolicy.isDefaultPasswordAllowed())
				{
					defaultpolicy = LogonCore.DVType.defaultoff;
				}
			}
		}
		editor.commit();
		lgcCtx.setDVType(defaultpolicy);
		persistDV();
	}

	@Override
	public void applicationSettingsUpdated() {
		// With no listener set, the event is only logged at debug level and then dropped.
		if (lcListener == null) {
			MAFLogger.d(LOG_TAG, "ApplicationSettingsUpdated but LogonCoreListener is null.");
		} else {
			lcListener.applicationSettingsUpdated();
		}
	}

	@Override
	public void traceUploaded() {
		if (lcListener == null) {
			MAFLogger.d(LOG_TAG, "TraceUploaded but LogonCoreListener is null.");
		} else {
			lcListener.traceUploaded();
		}
	}

	@Override
	public void deregistrationFinished(boolean success) {
		if (success) {
			lgcCtx.setRegistered(false);
			SharedPreferences pref = ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			// These values equal the defaults in initLogonContext. Host, port, channel and the
			// other values are left in place.
			editor.putBoolean(SharedPreferenceKeys.PREFERENCE_ID_ISUSERREGISTERED.toString(), false);
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_AFARIASTATUS.toString(),
					AfariaStatus.kAfariaStatusProvisionAfariaNotInstalled.toString());
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_USERCREATIONPOLICY.toString(),
					UserCreationPolicy.automatic.toString());
			editor.putString(SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY.toString(), DVType.defaulton.toString());
			editor.commit();
			lgcCtx.setAfaria(false);
			lgcCtx.getLogonState().setIsAfariaCredentialsProvided(false);
			// inform MSS that store has been erased
			try{
				Class.forName("com.sap.maf.uicontrols.settingscreen.MAFSecureStoreManager");
				MAFSecureStoreManager.getInstance().setSecureStore(null);
			}catch(ClassNotFoundException exception){
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.w(LOG_TAG, "Setting screen isn't found!");
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.WARNING, "Setting screen isn't found!");
				}
			}
			
			// Clearing all routes drops the cookies kept by the old registration.
			RouteManager.getAllRoutes().clear();
		}
		if (lcListener == null) {
			MAFLogger.d(LOG_TAG, "DeregistrationFinished" + success + " but LogonCoreListener is null.");
		} else {
			lcListener.deregistrationFinished(success);
		}
	}

	@Override
	public void backendPasswordChanged(boolean success) {
		if (lcListener == null) {
			MAFLogger.d(LOG_TAG, "BackendPasswordChanged:" + success + " but LogonCoreListener is null.");
		} else {
			lcListener.backendPasswordChanged(success);
		}
	}

	/**
	 * Application settings update as provided by the specific channel. If the
	 * update succeeds, the {@link AppSettings} object is modified.
	 * <b>Note: requires successful initialization of the core.</b> <br>
	 * Deprecated use AppSettings.downloadAppSettings().
	 */
	@Deprecated
	public void updateApplicationSettings() {
		try {
			this.getAppSettings().downloadAppSettings();
		}
		catch (LogonCoreException ex)
		{
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				MAFLogger.w(LOG_TAG, ex.getLocalizedMessage());
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.WARNING, ex.getLocalizedMessage());
			}
			
		}
	}

	/**
	 * Updates the SSO passcode and launches configuration manager operations.
	 * <br>
	 * Once hit, the configuration manager may change the MCIM state. To obtain
	 * resulting state, get it via {@link LogonState} object from
	 * {@link LogonCoreContext}.
	 * 
	 * @param ssoPasscode
	 *            the SSO passcode
	 * @see ConfigurationManager#provisionFromMCIM
	 * @throws LogonCoreException
	 */
	public void setSSOPasscode(String ssoPasscode) throws LogonCoreException {
		try {
			lgcCtx.setSSOPin(ssoPasscode);
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Unexpected error setting SSO passcode", e);
			}
			else if (smpLogger != null)
			{
				smpLogger.logError("Unexpected error setting SSO passcode", e);
			}
		}
		// Provisioning runs with the given passcode even when storing it in the context failed.
		confMan.provisionFromMCIM(ctx,lgcCtx,ssoPasscode);
		synchronizeMCIM();
	}

	/**
	 * Skips the MCIM provisioning. At wrong PIN entries, the client may skip
	 * the rest of the whole process.
	 */
	public void skipSSOPasscode() {
		// The state is set in both places, so later synchronisation and unlocking skip MCIM.
		lgcCtx.setMCIMState(MCIMStatus.mcimSkipped);
		confMan.setMCIMState(MCIMStatus.mcimSkipped);
	}

	/**
	 * Sets the application's foreground state. When going to foreground with
	 * an open store, the store timeout is reset, the stored encryption key is
	 * handed over and MCIM is synchronized. When going to background, the
	 * stored timeout is applied or, if it is zero, the store is locked, and the
	 * encryption key is cleared.
	 * 
	 * @param isOnForeground
	 *            whether the app goes to foreground or not
	 */
	public void setAppInForegroundState(boolean isOnForeground) {
		if (isOnForeground) {
			if (isStoreOpen()) {
				storeMan.resetTimeout();
				// Coming to the foreground first resets the timeout and then sets it to 0. The
				// stored SMP key is handed back only when cryptRef exists.
				storeMan.setTimeout(0);
				String key = storeMan.getDataFromStore(VAULT_KEY_SMP_KEY);
				if (null != key) {
					if (cryptRef != null)
						cryptRef.setEncryptionKey(key, ctx);
				}
				synchronizeMCIM();
			}
		} else {
			if (isStoreOpen()) {
				storeMan.resetTimeout();
				// A timeout that is missing or not a number counts as 0, which locks the store at
				// once. Example: a stored "300" gives setTimeout(300) and no lock.
				int timeout = 0;
				String savedTimeout = storeMan.getDataFromStore(VAULT_KEY_TIMEOUT);
				if (savedTimeout != null) {
					try
					{
						timeout = Integer.valueOf(savedTimeout);
					}
					catch (NumberFormatException e)
					{
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
						{
							MAFLogger.e(LOG_TAG, "Invalid timeout value in data vault!");
						}
						else
						{
							logWithSmpLogger(ClientLogLevel.ERROR, "Invalid timeout value in data vault!");
						}
					}					
				} 
				if (timeout != 0) {
					storeMan.setTimeout(timeout);
				} else {
					storeMan.lockStore();
				}
			}
			// The encryption key is cleared on every move to the background, even when the store
			// is already closed.
			if (null != cryptRef) {
				cryptRef.setEncryptionKey(null, ctx);
			}
		}
	}

	/**
	 * Copies the cookies from the MAF LogonCore to the java.net.CookieManager.
	 * 
	 * @param endpoint
	 *            the endpoint url, usually a SUP URL
	 * @throws LogonCoreException 
	 * @throws URISyntaxException
	 * @throws MalformedURLException
	 */
	@SuppressWarnings("unchecked")
	private void copyCookies(String endpoint) throws LogonCoreException, URISyntaxException, MalformedURLException {
		if (endpoint != null) {
			URL url = new URL(endpoint);
			SUPRoute sup = RouteManager.getRoute(url.toString());
			// Only cookies kept by the route for this endpoint are copied, under the endpoint's
			// URI.
			if (sup != null && sup.supRoute != null) {
				List<org.apache.http.cookie.Cookie> supCookies = (List<org.apache.http.cookie.Cookie>) sup.supRoute
						.get("Cookie");
				if (supCookies != null) {
					if (CookieHandler.getDefault() == null)
						CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
					CookieStore cookies = ((CookieManager) CookieHandler.getDefault()).getCookieStore();
					for (org.apache.http.cookie.Cookie c : supCookies) {
						HttpCookie hc = new HttpCookie(c.getName(), c.getValue());
						hc.setPath(c.getPath());
						hc.setDomain(c.getDomain());
						hc.setVersion(c.getVersion());
						Date expDate = c.getExpiryDate();
						if (expDate != null) {
							// Max age is the time left in whole seconds. Example: an expiry 90,999
							// ms from now gives 90. An expiry already past gives 0.
							hc.setMaxAge(Math.max(0L, (expDate.getTime() - new Date().getTime()) / 1000));
						}
						cookies.add(url.toURI(), hc);
					}
				}
			}
		}
	}

	/**
	 * Adds an object into the data vault, as per the identified (which is
	 * required to be an LogonCore keys).
	 * 
	 * @param identifier
	 *            the identifier
	 * @param object
	 *            the string
	 * @throws LogonCoreException
	 *             if the data vault access failed
	 */
	public void addObjectToStore(String identifier, String object) throws LogonCoreException {
		// A null string is skipped without error, so an existing entry stays.
		if (object != null) {
			try {
				storeMan.addDataToStore(identifier, object);
			} catch (DataVaultException e) {
				String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, errMsg);
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
				}
				throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
			}
		}
	}

	/**
	 * Adds an object to the data vault, as per the identified (which is
	 * required to be an LogonCore key).
	 * 
	 * @param identifier
	 *            the identifier
	 * @param object
	 *            the bytes of the object
	 * @throws LogonCoreException
	 *             if the data vault access failed
	 */
	public void addObjectToStore(String identifier, byte[] object) throws LogonCoreException {
		try {
			storeMan.addDataToStore(identifier, object);
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	/**
	 * Changes the passcode of the secure store and adapts the data vault type
	 * to whether a passcode is set.
	 * 
	 * @param oldPasscode the current passcode
	 * @param newPasscode the new passcode
	 * @param isFailSafeLength not evaluated
	 * @throws LogonCoreException Throws LogonCoreException in case of failure
	 */
	public void changeApplicationPassword(String oldPasscode, String newPasscode, boolean isFailSafeLength) throws LogonCoreException {
		try {
			// Only the default types follow the store: getPwdOn false turns defaulton into
			// defaultoff, true turns defaultoff into defaulton. alwayson and alwaysoff never
			// change here.
			storeMan.changeApplicationPassword(oldPasscode, newPasscode);
			// set store to on
			if (!storeMan.getPwdOn()) {
				if (LogonCore.DVType.defaulton.equals(lgcCtx.getDVType())) {
					lgcCtx.setDVType(DVType.defaultoff);
				}
			} else {
				if (LogonCore.DVType.defaultoff.equals(lgcCtx.getDVType())) {
					lgcCtx.setDVType(DVType.defaulton);
				}
			}
			this.persistDV();
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	/**
	 * Creates a secure store with the given passcode for access to the
	 * user/client's sensitive data and adapts the data vault type to whether
	 * a passcode has been given.
	 * 
	 * @param password
	 *            the passcode or null
	 * @throws LogonCoreException
	 *             if the store couldn't be created
	 */
	public void createStore(String password, boolean isFairMonkey) throws LogonCoreException {
		try {

			storeMan.createStore(password, appId);
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}

		// A null password turns defaulton into defaultoff, and a passcode turns defaultoff into
		// defaulton. The result is persisted.
		LogonCore.DVType currentDVType = lgcCtx.getDVType();
		if (password == null) {
			if (currentDVType == LogonCore.DVType.defaulton) {
				currentDVType = LogonCore.DVType.defaultoff;
			}
		} else {
			if (currentDVType == LogonCore.DVType.defaultoff) {
				currentDVType = LogonCore.DVType.defaulton;
			}
		}
		lgcCtx.setDVType(currentDVType);
		persistDV();
	}

	/**
	 * Adds registration preferences, which are handed over to the registration
	 * manager.
	 * 
	 * @param preferences
	 *            the registration preferences
	 */
	public void addRegistrationPreferences(Map<String, Object> preferences) {
		this.regMan.addRegistrationPreferences(preferences);
	}

	/**
	 * Sets a listener object for the client to receive messages when
	 * the respective operation has finished.
	 * 
	 * @param listener
	 *            the listener object
	 */
	public void setLogonCoreListener(LogonCoreListener listener) {
		this.lcListener = listener;
	}

	/**
	 * Gets a string from the secure storage element with the provided
	 * identifier.
	 * 
	 * @param vaultIdentifier
	 * 
	 * @return the string content of the entry
	 * @throws LogonCoreException
	 *             if the access to the secure store went wrong
	 */
	public String getObjectFromStore(String vaultIdentifier) throws LogonCoreException {
		String object;

		// try to retrieve data from data vault
		try {
			object = storeMan.getDataFromStore(vaultIdentifier);
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
		return object;
	}

	/**
	 * Gets a byte array from the secure storage element with the provided
	 * identifier.
	 * 
	 * @param vaultIdentifier
	 * @return the byte content of the entry
	 * @throws LogonCoreException
	 *             if the access to the secure store went wrong
	 */
	public byte[] getByteObjectFromStore(String vaultIdentifier) throws LogonCoreException {
		byte[] object;

		// try to retrieve data from data vault
		try {
			object = storeMan.getByteDataFromStore(vaultIdentifier);
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
		return object;
	}

	/**
	 * Returns the reference to the LogonCoreContext
	 * 
	 * @return LogonCoreContext
	 */
	public LogonCoreContext getLogonContext() {
		if (lgcCtx == null) {
			this.initLogonContext(ctx);
		}
		return lgcCtx;
	}

	/**
	 * Returns the @link{LogonState}
	 * 
	 * @return LogonState
	 */
	public LogonState getLogonState() {
		// The open flag is refreshed on every call before the state is returned.
		lgcCtx.setSecureStoreOpen(this.isStoreOpen());
		return lgcCtx.getLogonState();
	}

	/**
	 * Returns the application identifier.
	 * 
	 * @return the applicationId
	 */
	public String getApplicationId() {
		return appId;
	}

	/**
	 * Returns the SMP ClientLogger
	 * 
	 * @return the SMP ClientLogger
	 */
	public ClientLogger getSMPLogger() {
		return this.smpLogger;
	}
	
	/**
	 * Retrieves the current secure password policy.
	 * 
	 * @return the current policy, if one exists.
	 * @throws LogonCoreException
	 *             something went wrong during the retrieval
	 */
	public VaultPolicy getSecureStorePasswordPolicy() throws LogonCoreException {
		VaultPolicy status = null;
		try {
			status = storeMan.getSecureStorePasswordPolicy();
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
		return status;
	}

	/**
	 * Sets the secure store password policy. The given policy is only applied
	 * if the policy is writable, otherwise the current policy is set.
	 * 
	 * @param passwordPolicy
	 *            the policy to set
	 * @throws LogonCoreException
	 *             something went wrong while setting the policy
	 */
	public void setSecureStorePasswordPolicy(VaultPolicy passwordPolicy) throws LogonCoreException {
		try {
			// A non-writable state or a null argument applies the current policy instead and logs
			// a warning.
			if (isPolicyWritable && passwordPolicy != null) {
				storeMan.setSecureStorePasswordPolicy(passwordPolicy);
			} else {
				storeMan.setSecureStorePasswordPolicy(policy);
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.w(LOG_TAG, "Vault policy isn't writable, default was set!");
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.WARNING, "Vault policy isn't writable, default was set!");
				}
			}
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	/**
	 * Returns whether the password policy may be changed by the client.
	 * 
	 * @return true if the policy is writable
	 */
	public boolean isPolicyWritable() {
		return isPolicyWritable;
	}

	/**
	 * Checks whether a store has been created and must thus be entered in order
	 * to retrieve user information.
	 * 
	 * @return answer to this question
	 */
	public boolean isStoreAvailable() {
		boolean isStore = false;

		// try to retrieve data from data vault
		try {
			// Vault errors are logged and reported as false; they are never thrown.
			isStore = storeMan.isStoreAvailable();
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
		}
		return isStore;
	}

	/**
	 * Returns the current status of the secure store.
	 * 
	 * @return the status
	 */
	public boolean isStoreOpen() {
		boolean status = false;
		// try to retrieve status from data vault
		try {
			status = storeMan.isStoreOpen();
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
		}
		return status;
	}

	/**
	 * Attempts to lock the data vault.
	 * 
	 * @throws LogonCoreException
	 *             whether the lock could be achieved
	 */
	public void lockStore() throws LogonCoreException {
		try {
			storeMan.lockStore();

		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	/**
	 * Persists the registration data in the secure store.
	 * 
	 * @throws LogonCoreException
	 *             if a value couldn't be stored
	 */
	public void persistRegistration() throws LogonCoreException {

		String mcimPassCode = lgcCtx.getSSOPin();
		int timeout = lgcCtx.getVaultTimeout();

		// persistAppSettings dereferences appSettings, so registrationFinished or getAppSettings
		// must have filled it before this runs.
		persistAppSettings();
		addObjectToStore(VAULT_KEY_HOST_NAME, lgcCtx.getHost());
		addObjectToStore(VAULT_KEY_HOST_PORT, Integer.toString(lgcCtx.getPort()));
		addObjectToStore(VAULT_KEY_ISHTTPS, String.valueOf(lgcCtx.isHttps()));
		addObjectToStore(VAULT_KEY_ENDPOINT_URL, lgcCtx.getAppEndPointUrl());
		addObjectToStore(VAULT_KEY_CONNECTION_ID, lgcCtx.getConnId());
		addObjectToStore(VAULT_KEY_ENDPOINT_USER, lgcCtx.getBackendUser());
		addObjectToStore(VAULT_KEY_ENDPOINT_PASSWORD, lgcCtx.getBackendPassword());
		// The Afaria credentials are written only when they are non-empty. The string overload of
		// addObjectToStore skips null values, so an entry already in the vault is kept.
		if (lgcCtx.getAfariaUser() != null && lgcCtx.getAfariaUser().length > 0) {
			addObjectToStore(VAULT_KEY_AFARIA_USER, String.valueOf(lgcCtx.getAfariaUser()));
		}
		if (lgcCtx.getAfariaPassword() != null && lgcCtx.getAfariaPassword().length > 0) {
			addObjectToStore(VAULT_KEY_AFARIA_PASSWORD, String.valueOf(lgcCtx.getAfariaPassword()));
		}
		addObjectToStore(VAULT_KEY_RESOURCEPATH, lgcCtx.getResourcePath());
		addObjectToStore(VAULT_KEY_GATEWAYCLIENT, lgcCtx.getGatewayClient());
		addObjectToStore(VAULT_KEY_DOMAIN, lgcCtx.getDomain());
		addObjectToStore(VAULT_KEY_SEC_CONFIG, lgcCtx.getSecurtityConfig());
		addObjectToStore(VAULT_KEY_FARMID, lgcCtx.getFarmId());	
		addObjectToStore(VAULT_KEY_CERTIFICATE, lgcCtx.getCertificate());
		// save keystore
		addObjectToStore(VAULT_KEY_KEYSTORE, regMan.getKeyStoreArray());
		addObjectToStore(VAULT_KEY_MCIM_PASSOCDE, mcimPassCode);
		addObjectToStore(VAULT_KEY_TIMEOUT, String.valueOf(timeout));
		addObjectToStore(VAULT_KEY_CDS_DATAVULT_PASSWORD, lgcCtx.getCDSDatavaultPassword());
		// The context is marked persisted before the MCIM update and before clearing, while its
		// values are still present.
		lgcCtx.setPersisted(true);
		if (mcimPassCode != null) {
			/**
			 * The Afaria/MCIM has to exist and access to Afaria/MCIM secure
			 * store has to be possible (Pin has to exist). Possible sources are
			 * afaria, or incomplete afaria, manual settings or
			 * "Register with certificate"
			 */
			MCIMStatus mcimState = lgcCtx.getMCIMState();
			// The vault is pushed back to MCIM only when a pass code exists and the state shows
			// data or an error. Certificate users use the Afaria credential type, all others
			// Basic.
			if (mcimState == MCIMStatus.mcimProvisionedLogonData || mcimState == MCIMStatus.mcimProvisionUnexpectedError
					|| mcimState == MCIMStatus.mcimNoInformation || mcimState == MCIMStatus.mcimValidPin || mcimState == MCIMStatus.mcimProvisionComplete) {
				//In case of Certificate the provisioning has to be with Afaria. 
				if (UserCreationPolicy.certificate.equals(lgcCtx.getUserCreationPolicy()))
				{
					confMan.updateMCIM(ctx, lgcCtx, ConfigurationManager.CredentialType.Afaria);
				}
				else
				{
					confMan.updateMCIM(ctx, lgcCtx, ConfigurationManager.CredentialType.Basic);
				}
				
			}
		}
		// remove sensitive objects from memory
		regMan.cleanKeyStoreArray();
		// Sensitive values are wiped only after all of them are stored. Clearing earlier would
		// hand nulls to addObjectToStore, which skips them.
		lgcCtx.clearSensitiveData();
		// save generated smp key in vault
		if (cryptRef != null) {
			String key = cryptRef.getEncryptionKey(ctx);
			if (null != key) {
				// The encryption key is saved last, so setAppInForegroundState can hand it back
				// after the store is reopened.
				addObjectToStore(VAULT_KEY_SMP_KEY, key);
			}
		}
		// inform MSS that store is open
		try{
			// The probe with Class.forName lets the settings screen be absent from the app; only a
			// warning is logged then.
			Class.forName("com.sap.maf.uicontrols.settingscreen.MAFSecureStoreManager");
			MAFSecureStoreManager.getInstance().setSecureStore(new SecureStoreProxy());
		}catch(ClassNotFoundException exception){
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.w(LOG_TAG, "Setting screen isn't found!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.WARNING, "Setting screen isn't found!");
			}
		}
	}

	void persistAppSettings() {
		HashMap<String, Object> appSettingsHashMap = this.appSettings
				.getSettingsForPersist();
		byte[] byteArray = generateByteArray(appSettingsHashMap);
		// Vault calls here are not wrapped in LogonCoreException. A DataVaultException reaches the
		// caller as thrown, which the language allows only for an unchecked exception. If
		// serialisation fails, no settings entry is written at all.
		if (byteArray != null) {
			storeMan.addDataToStore(VAULT_KEY_APP_SETTINGS, byteArray);
			storeMan.addDataToStore(VAULT_KEY_APP_SETTINGS_FORMAT,
					this.appSettings.settingsFormat.name());
			storeMan.addDataToStore(VAULT_KEY_APP_SETTINGS_VERSION,
					this.appSettings.settingsVersion.name());
		}
	}

	/**
	 * Persists the current Datavault state e.g. caused by changed password
	 * policy.
	 */
	public void persistDV() {

		SharedPreferences pref = ctx.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// getDVType must not be null here, because its name is written as is.
		editor.putString(SharedPreferenceKeys.PREFERENCE_ID_VAULTPOLICY.toString(), lgcCtx.getDVType().toString());
		editor.commit();
	}

	private void synchronizeMCIM() {
		if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
			boolean isMCIM = true;
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(com.sap.maf.tools.logon.core.LogonCore.LOG_TAG, "ClientHub is accessible.");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.INFO, "ClientHub is accessible.");
			}
			// A skipped MCIM state stops all synchronisation until the state changes.
			isMCIM = ClientHub.getInstance().isAvailable()
					&& !MCIMStatus.mcimSkipped.equals(lgcCtx.getMCIMState());
			if (isMCIM) {
				try {
					confMan.provisionFromMCIM(ctx, lgcCtx,lgcCtx.getSSOPin());
					MCIMStatus mcimState = lgcCtx.getMCIMState();
					if (mcimState == MCIMStatus.mcimProvisionedLogonData
							|| mcimState == MCIMStatus.mcimProvisionUnexpectedError
							|| mcimState == MCIMStatus.mcimNoInformation) {
						// Only a registered client writes back to MCIM, and only for these three
						// states. persistRegistration also accepts mcimValidPin and
						// mcimProvisionComplete.
						if (lgcCtx.isRegistered()) {
							if (UserCreationPolicy.certificate.equals(lgcCtx.getUserCreationPolicy()))
							{
								confMan.updateMCIM(ctx, lgcCtx, ConfigurationManager.CredentialType.Afaria);
							}
							else
							{
								confMan.updateMCIM(ctx, lgcCtx, ConfigurationManager.CredentialType.Basic);
							}
							if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
								MAFLogger.i(LOG_TAG, "MCIM state has been refreshed");
							}
							else
							{
								logWithSmpLogger(ClientLogLevel.INFO, "MCIM state has been refreshed");
							}
						}
					}
				} catch (LogonCoreException e) {
					String errMs = "Datavault error: " + e.getErrorCode();
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, errMs);
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, errMs);
					}
				}
			}
		} else {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.i(com.sap.maf.tools.logon.core.LogonCore.LOG_TAG, "ClientHub isn't accessible!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.INFO, "ClientHub isn't accessible!");
			}
		}
	}

	private byte[] generateByteArray(HashMap<String, Object> map) {
		ByteArrayOutputStream bos = null;
		ObjectOutputStream out = null;
		byte[] yourBytes = null;
		try {
			bos = new ByteArrayOutputStream();
			out = new ObjectOutputStream(bos);
			// Java serialisation needs every value in the map to be Serializable. Otherwise an
			// IOException leads to a null result.
			out.writeObject(map);
			yourBytes = bos.toByteArray();
		} catch (IOException e) {
			// serialization failed, null is returned
		}
		return yourBytes;
	}

	@SuppressWarnings("unchecked")
	private HashMap<String, Object> generateSettingsMap(byte[] array) {
		ByteArrayInputStream bis = null;
		ObjectInputStream ois = null;
		HashMap<String, Object> map = null;
		try {
			bis = new ByteArrayInputStream(array);
			ois = new ObjectInputStream(bis);
			// Any failure, including a null array, yields null, and that null map goes on to
			// AppSettings.configure.
			map = (HashMap<String, Object>) ois.readObject();
		} catch (Exception e) {
			// deserialization failed, null is returned
		}
		return map;
	}

	/**
	 * Removes the secure store.
	 * 
	 * @throws LogonCoreException
	 *             whether the removal of the store was successful.
	 */
	public void removeStore() throws LogonCoreException {
		try {
			storeMan.removeStore();
		} catch (DataVaultException e) {
			String errMsg = DATA_VAULT_EXCEPTION + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	/**
	 * Deregisters the application and removes the secure store if the given
	 * context isn't registered.
	 * 
	 * @param context
	 *            the logon context with this registration's value
	 * @throws LogonCoreException
	 */
	public void cancelRegistration(LogonCoreContext context) throws LogonCoreException {
		this.deregister();
		// Deregistration is asked for first, and the store is removed only when the given context
		// is not registered.
		if (!context.isRegistered()) {
			removeStore();
		}
	}

	/**
	 * Service attempts to deregister
	 */
	public void deregister() {
		if (this.isRegistered()) {
			regMan.deregister(lgcCtx);
			MCIMStatus mcimState = lgcCtx.getMCIMState();
			// Except for mcimNotInstalled and mcimSkipped, MCIM falls back to mcimNoPin in both
			// the context and the configuration manager.
			switch (mcimState)
			{
				case mcimNotInstalled:
				case mcimSkipped:
					break;
			default:
				lgcCtx.setMCIMState(MCIMStatus.mcimNoPin);
				confMan.setMCIMState(MCIMStatus.mcimNoPin);
				break;
			}
			
		}

	}

	/**
	 * Copies the values of the given context into the current logon context.
	 * 
	 * @param context
	 *            the context with this registration's value
	 */
	private void updateLogonContext(LogonCoreContext context) {
		try {
			// A failure with the backend credentials is logged, and the remaining values are still
			// copied.
			lgcCtx.setBackendUser(context.getBackendUser());
			lgcCtx.setBackendPassword(context.getBackendPassword());
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Datavault is closed, sensitive data isn't available!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, "Datavault is closed, sensitive data isn't available!");
			}
		}
		lgcCtx.setDomain(context.getDomain());
		lgcCtx.setSecurtityConfig(context.getSecurtityConfig());
		lgcCtx.setHost(context.getHost());
		lgcCtx.setPort(context.getPort());
		lgcCtx.setFarmId(context.getFarmId());
		lgcCtx.setResourcePath(context.getResourcePath());
		lgcCtx.setGatewayClient(context.getGatewayClient());
		lgcCtx.setDomain(context.getDomain());
		lgcCtx.setHttps(context.isHttps());
		lgcCtx.setSupUserName(context.getSupUserName());
		lgcCtx.setSupPassword(context.getSupPassword());
	}

	/**
	 * Gets a client certificate only if the user has registered using
	 * certificate. If no certificate exists, {@code null} is returned.
	 * 
	 * @param appIdentifier
	 *            the application identifier
	 * @return the client certificate
	 * @throws LogonCoreException
	 *             an inner error occurred, possible cause is inaccessible
	 *             keystore
	 */
	public static HttpsTrustManager.HttpsClientCertInfo getClientCertInfo(String appIdentifier) throws LogonCoreException {
		Map<String, Object> mapCert = getInstance().getInnerClientCertInfoMap(appIdentifier);
		// Null means no keystore array is held. A returned map may still hold null entries.
		if (mapCert == null) {
			return null;
		}
		X509Certificate certificate = (X509Certificate) mapCert.get(com.sap.maf.tools.logon.core.LogonCore.X509_KEY);
		PrivateKey pk = (PrivateKey) mapCert.get(com.sap.maf.tools.logon.core.LogonCore.PK_KEY);
		return new HttpsTrustManager.HttpsClientCertInfo(certificate, pk);
	}

	/**
	 * Gets a client certificate info (X509Certificate and private key inside a map)
	 * only if the user has registered using certificate. 
	 * If no certificate exists, {@code null} is returned.
	 * 
	 * @param appIdentifier the application identifier
	 * @return the client certificate
	 * @throws LogonCoreException an inner error occured, possible cause is inaccessible
	 * keystore
	 */
	public static Map<String, Object> getClientCertInfoMap(String appIdentifier) throws LogonCoreException {
		return getInstance().getInnerClientCertInfoMap(appIdentifier);
	}
	
	/**
	 * Gets a client certificate only if the user has registered using
	 * certificate. If no certificate exists, {@code null} is returned.
	 * 
	 * @param appIdentifier
	 *            the application identifier
	 * @return the client certificate
	 * @throws LogonCoreException
	 *             an inner error occured, possible cause is inaccessible
	 *             keystore
	 */
	private Map<String, Object> getInnerClientCertInfoMap(String appIdentifier) throws LogonCoreException {
		X509Certificate certificate = null;
		PrivateKey pk = null;
		Map<String, Object> mapCert = null;
		X509KeyManager keyManager = regMan.getCertificate();
		if (keyManager != null) {
			String[] PKIAliases = keyManager.getClientAliases(PKI_RSA, null);
			// The key manager must offer exactly one RSA alias. None, null or several aliases
			// throw INVALID_X509KEYMANAGER instead of picking one.
			if (PKIAliases == null || PKIAliases.length != 1) {
				String errorMessage = "Exactly a single alias should be present in the X509KeyManager!";
				MAFLogger.e(LOG_TAG, errorMessage);
				logWithSmpLogger(ClientLogLevel.ERROR, errorMessage);
				throw new LogonCoreException("INVALID_X509KEYMANAGER", errorMessage);
			} else {
				// The first element of the alias's chain is taken as the client certificate.
				certificate = keyManager.getCertificateChain(PKIAliases[0])[0];
				pk = keyManager.getPrivateKey(PKIAliases[0]);
			}
		} else {
			// The stored keystore is only handed out for this core's own app id, compared ignoring
			// case. Any other id throws with an empty error code.
			if (appIdentifier.equalsIgnoreCase(this.appId)) {
				byte[] array = regMan.getKeyStoreArray();
				if (array == null) {
					return null;
				}
				ByteArrayInputStream ist = new ByteArrayInputStream(array);
				KeyStore keystore = null;
				try {
					keystore = KeyStore.getInstance("PKCS12");
					// The keystore is read as PKCS12, unlocked with the backend password and
					// looked up under the backend user as alias. Any load or key failure is only
					// logged, so the method still returns a map, but its certificate and key
					// entries are null.
					keystore.load(ist, lgcCtx.getBackendPassword().toCharArray());
					certificate = (X509Certificate) keystore.getCertificate(lgcCtx.getBackendUser());
					pk = (PrivateKey) keystore.getKey(lgcCtx.getBackendUser(),
							lgcCtx.getBackendPassword().toCharArray());
				} catch (NoSuchAlgorithmException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				} catch (CertificateException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				} catch (IOException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				} catch (LogonCoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				} catch (KeyStoreException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				} catch (UnrecoverableKeyException e) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
					}
				}
			} else {
				throw new LogonCoreException(EMPTY, "Given application ID does not match the stored one.");
			}
		}

		// The certificate and key entries may be null here, so callers of getClientCertInfo and
		// getClientCertInfoMap must check the values and not just the map.
		mapCert = new HashMap<String, Object>();
		mapCert.put(com.sap.maf.tools.logon.core.LogonCore.X509_KEY, certificate);
		mapCert.put(com.sap.maf.tools.logon.core.LogonCore.PK_KEY, pk);
		return mapCert;
	}

	/**
	 * Returns the AppSettings object containing all application specific
	 * settings.
	 * 
	 * @return AppSettings
	 * @throws LogonCoreException
	 */
	public AppSettings getAppSettings() throws LogonCoreException {
		// Without a registration this always throws, even if settings are cached.
		if (!lgcCtx.isRegistered()) {
			throw new LogonCoreException("getAppSettings", "User is not registered");
		} else {
			try {
				// The settings are built from the vault once and then cached. After that only
				// registrationFinished replaces them.
				if (appSettings == null) {
					appSettings = new AppSettings(regMan.getLogonChannel());

					byte[] genArray = storeMan.getByteDataFromStore(VAULT_KEY_APP_SETTINGS);
					// Format and version are read back as bytes and decoded as UTF-8 text of the
					// enum names that persistAppSettings wrote.
					String format = new String(storeMan.getByteDataFromStore(VAULT_KEY_APP_SETTINGS_FORMAT),
							"UTF-8");
					String version = new String(storeMan.getByteDataFromStore(VAULT_KEY_APP_SETTINGS_VERSION),
							"UTF-8");

					HashMap<String, Object> map = generateSettingsMap(genArray);
					appSettings.configure(format, map, version);
				}
			} catch (UnsupportedEncodingException e) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, e.getMessage());
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.ERROR, e.getMessage());
				}
			}

		}
		return appSettings;
	}

	/**
	 * Stores the given set of credentials for later usage by the MCIM.
	 * 
	 * @param userName
	 *            the username
	 * @param password
	 *            the corresponding password
	 */
	public void setAfariaCredentials(String userName, String password) {
		// username and password are required
		try {
			lgcCtx.setAfariaUser(userName.toCharArray());
			lgcCtx.setAfariaPassword(password.toCharArray());
			// Afaria provisioning follows even when storing the credentials failed.
			lgcCtx.getLogonState().setIsAfariaCredentialsProvided(true);
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Afaria credentials couldn't be saved!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, "Afaria credentials couldn't be saved!");
			}
		}
		// call provision from afaria
		confMan.provisionFromAfaria(ctx, lgcCtx);
	}

	/**
	 * Sets the listener used to validate urls before requests are sent.
	 * 
	 * @param urlValidationListener
	 *            is set as a predicate to identify valid urls.
	 */
	public void setUrlValidationListener(URLValidationListener urlValidationListener) {
		this.urlValidationListener = urlValidationListener;
		// The listener is kept for changeBackendPassword and also passed to regMan for
		// registration.
		regMan.setUrlValidationListener(urlValidationListener);
	}

	/**
	 * Sets the key manager providing the client certificate.
	 */
	public void setCertificate(X509KeyManager km) {
		regMan.setCertificate(km);
	}

	/**
	 * Tries to unlock the store, if the password is valid.
	 * 
	 * @param password
	 *            the user's secure secure password
	 * @throws LogonCoreException
	 *             thrown, if the unlocking was not be successful. This
	 *             Exception should trigger deregistration of the application.
	 */
	public void unlockStore(String password) throws LogonCoreException {
		try {
			storeMan.unlockStore(password);
			
			// For a registered client the cached settings are handed to regMan after unlocking.
			// Failing to load them only logs a warning and doesn't fail the unlock.
			if (lgcCtx.isRegistered()){
				try {
					regMan.setAppSettings(getInstance().getAppSettings());
				}
				catch(LogonCoreException lce)
				{
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					{
						MAFLogger.w(LOG_TAG, lce.getLocalizedMessage());
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.WARNING, lce.getLocalizedMessage());
					}
				}
				
			}
			boolean isMCIM = true;
			if (ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable()) {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(com.sap.maf.tools.logon.core.LogonCore.LOG_TAG, "ClientHub is accessible.");
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.INFO, "ClientHub is accessible.");
				}
				isMCIM = lgcCtx.getLogonState().isMCIM();
				boolean invalidPin = false;
				// The pin is validated only when ClientHub reports MCIM, a pin is set and MCIM
				// wasn't skipped. A rejected pin is stored as mcimInvalidPin, and no
				// synchronisation follows.
				if (isMCIM && lgcCtx.getSSOPin() != null && !MCIMStatus.mcimSkipped.equals(lgcCtx.getLogonState().getMcimState())) {
					// if not skipped and sso passcode is set -> validate
					isMCIM = ClientHub.getInstance().validateSSOPasscode(lgcCtx.getSSOPin());
					invalidPin = !isMCIM;
				} 
				if (invalidPin) {
					lgcCtx.getLogonState().setMcimState(MCIMStatus.mcimInvalidPin);
					this.prefs = ctx.getSharedPreferences(LogonCore.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(SharedPreferenceKeys.PREFERENCE_ID_MCIMSTATUS.toString(),
							MCIMStatus.mcimInvalidPin.toString());
					editor.commit();
				} else {
					this.synchronizeMCIM();
				}
			} else {
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.i(com.sap.maf.tools.logon.core.LogonCore.LOG_TAG, "ClientHub isn't accessible!");
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.INFO, "ClientHub isn't accessible!");
				}
			}
		} catch (DataVaultException e) {
			String errMsg = "Data vault exception: " + e.getErrorCode();
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, errMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
			}
			// deregister if no store is available any more
			if (!this.isStoreAvailable()) {
				// When the vault reports an error and no store is left, the client is deregistered
				// before the exception is rethrown.
				this.deregister();
			}

			throw new LogonCoreException(String.valueOf(e.getErrorCode()), e.getMessage(), e);
		}
	}

	private static class SingletonHolder {

		/**
		 * The holder creates the instance on the first getInstance call, and class initialisation
		 * makes that creation thread-safe.
		 */
		public static final LogonCore INSTANCE = new LogonCore();
	}

	public static LogonCore getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private LogonCore() {
		// Callbacks from regMan and storeMan arrive at this object and are forwarded to
		// lcListener.
		this.regMan.setLogonCoreListener(this);
		this.storeMan.setLogonCoreListener(this);
	}
	
	/**
	 * Sends a request with the given backend password to the server and
	 * stores the password when the server accepts it.
	 * 
	 * @param password
	 *            the new backend password
	 */
	public void changeBackendPassword(final String password) 
	{
		Channel channel = this.getLogonContext().getChannel();
		boolean isHTTPS = this.getLogonContext().isHttps();
		String host = this.getLogonContext().getHost();
		int port = this.getLogonContext().getPort();
		String resPath = this.getLogonContext().getResourcePath();

		String farmId = this.getLogonContext().getFarmId();
		// A farm id that is null, "0" or empty means there is no farm, and no segment is added to
		// the URL.
		if ((farmId == null) || ("0".equals(farmId)) || ("".equals(farmId))) {
			farmId = "";
		}
		String appID = this.getLogonContext().getAppId();
		StringBuilder s = new StringBuilder();
		// The password is kept as a char copy so onSuccess can store it. It is overwritten with
		// spaces only after a 200 response.
		final char[] pass = password.toCharArray();
		logger = new Logger();
		pref = new Preferences(ctx, logger);
		param = new ConnectivityParameters();
		getServiceDoc = new BaseRequest();
		
		try 
		{
			param.setUserName(this.lgcCtx.getBackendUser());
		} catch (LogonCoreException e) 
		{
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
			}
		}
		
		// The new password is the one sent as the request credential. The server accepting it is
		// what counts as a successful change.
		param.setUserPassword(password);
		reqMan = new RequestManager(logger, pref, param, 1);
		MySSlChallangeListener sslList = new MySSlChallangeListener();
		reqMan.setSSLChallengeListener(sslList);

		if (channel == Channel.REST) {
			if (isHTTPS) {
				s.append("https://");
			} else {
				s.append("http://");
			}
			s.append(host).append(':').append(port).append(SLASH);

			if (resPath != null && !resPath.isEmpty()) {
				String replacedString = resPath.replaceFirst("^\\/*", EMPTY);
				s.append(replacedString);
				if (!replacedString.endsWith(SLASH)) {
					s.append(SLASH);
				}
			}
			if (!EMPTY.equals(farmId)) {
				s.append(farmId).append(SLASH);
			}
			s.append(appID).append(SLASH);
			String requestUrl = s.toString();
			String logMsg = "REST changeBackendPassword request sent to: "+requestUrl;
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			{
				MAFLogger.i(LOG_TAG, logMsg);
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.INFO, logMsg);
			}
			
			if (this.urlValidationListener != null && !this.urlValidationListener.isValidURL(requestUrl)) {
				if (this.lcListener == null) {
					MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
				} else {
					lcListener.backendPasswordChanged(false);
				}
				return;
			} else {
				getServiceDoc.setRequestUrl(requestUrl);
			}
		}
		else if (channel == Channel.GATEWAY)
		{
			try 
			{
				if (this.urlValidationListener != null && !this.urlValidationListener.isValidURL(this.lgcCtx.getAppEndPointUrl())) {
					if (this.lcListener == null) {
						MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
					} else {
						lcListener.backendPasswordChanged(false);
					}
					return;
				} else {
					getServiceDoc.setRequestUrl(this.lgcCtx.getAppEndPointUrl());
					String logMsg = "GATEWAY changeBackendPassword request sent to: "+ this.lgcCtx.getAppEndPointUrl();
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					{
						MAFLogger.i(LOG_TAG,logMsg);
					}
					else
					{
						this.logWithSmpLogger(ClientLogLevel.INFO, logMsg);
					}
				}
				
			} 
			catch (LogonCoreException e) 
			{
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
				}
			}
		}
		else if (channel == Channel.IMO)
		{
			try 
			{
				if (this.urlValidationListener != null && !this.urlValidationListener.isValidURL(this.lgcCtx.getAppEndPointUrl())) {
					if (this.lcListener == null) {
						MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
					} else {
						lcListener.backendPasswordChanged(false);
					}
					return;
				} else {
					getServiceDoc.setRequestUrl(this.lgcCtx.getAppEndPointUrl());
					String logMsg = "GATEWAY changeBackendPassword request sent to: "+ this.lgcCtx.getAppEndPointUrl();
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					{
						MAFLogger.i(LOG_TAG,logMsg);
					}
					else
					{
						this.logWithSmpLogger(ClientLogLevel.INFO, logMsg);
					}
				}
				
			} 
			catch (LogonCoreException e) 
			{
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
				}
			}
		}

		getServiceDoc.useCookies();
		getServiceDoc.setRequestMethod(1);
		getServiceDoc.setListener(new INetListener() {
			public void onError(IRequest cr, IResponse resp, IRequestStateElement req) {
				if (lcListener == null) {
					MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
				} else {
					lcListener.backendPasswordChanged(false);
				}
				if (resp != null) {
					String errMsg = "Error with request: "
							+ Integer.toString(resp.getStatusLine().getStatusCode());
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, errMsg);
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
					}
				} else if (req.getException() != null) {
					String errMsg = "no SDMResponse: "
							+ req.getException().getLocalizedMessage();
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, errMsg);
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
					}
				} else {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, "SDMResponse is null!");
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, "SDMResponse is null!");
					}
				}

			}

			// On 200 the new password is stored, otherwise the change failed
			public void onSuccess(IRequest cr, IResponse resp) {
				String logMsg = "changeBackendPassword succeeded: "+ resp.getStatusLine().getStatusCode();
				if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
				{
					MAFLogger.i(LOG_TAG,logMsg);
				}
				else
				{
					logWithSmpLogger(ClientLogLevel.INFO, logMsg);
				}
				
				// Only status 200 counts as a change. Any other code reaching onSuccess reports
				// failure to the listener.
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.i(LOG_TAG, "changeBackendPassword succeeded");
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.INFO, "changeBackendPassword succeeded");
					}

					try {
						// The stored backend password and MCIM are updated only after the server
						// has confirmed the change.
						lgcCtx.setBackendPassword(String.valueOf(pass));
					} catch (LogonCoreException e) {
						if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
							MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
						}
						else
						{
							logWithSmpLogger(ClientLogLevel.ERROR, e.getLocalizedMessage());
						}
					}

					confMan.updateMCIM(ctx,lgcCtx, ConfigurationManager.CredentialType.Basic);
					Arrays.fill(pass, ' ');
					if (lcListener == null) {
						MAFLogger.d(LOG_TAG, "BackendPasswordChanged but LogonCoreListener is null.");
					} else {
						lcListener.backendPasswordChanged(true);
					}
				} else {
					String errMsg = "Response code: " + resp.getStatusLine().getStatusCode();
					if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
						MAFLogger.e(LOG_TAG, errMsg);
					}
					else
					{
						logWithSmpLogger(ClientLogLevel.ERROR, errMsg);
					}
					
					if (lcListener == null) {
						MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
					} else {
						lcListener.backendPasswordChanged(false);
					}
				}
			}
		});
	
		Map<String, String> originalHeaders = getServiceDoc.getHeaders();
		try {
			String connId = lgcCtx.getConnId();
			// Both header names carry the same connection id, and they are set only for a
			// non-empty id.
			if(connId!=null && !connId.isEmpty()) {
				originalHeaders.put(HTTP_HEADER_SUP_APPCID, connId);
				originalHeaders.put(HTTP_HEADER_SMP_APPCID, connId);
			}
			String logonCoreCtxDomain = lgcCtx.getDomain();
			if (logonCoreCtxDomain != null && logonCoreCtxDomain.length() > 0) {
				originalHeaders.put("X-SUP-Domain", logonCoreCtxDomain);
			}
			// If the connection id can't be read, no request is made and the listener gets false.
			reqMan.makeRequest(getServiceDoc);
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Connection id couldn't be accessed!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.ERROR, "Connection id couldn't be accessed!");
			}
			
			if (this.lcListener == null) {
				MAFLogger.d(LOG_TAG, "BackendPasswordChange failed but LogonCoreListener is null.");
			} else {
				lcListener.backendPasswordChanged(false);
			}
		}
	}
	

	final class MySSlChallangeListener implements HttpChannelListeners.ISSLChallengeListener 
	{

		public boolean isServerTrusted(X509Certificate[] chain) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.w(com.sap.maf.tools.logon.core.LogonCore.LOG_TAG, "Server certificate isn't trusted!");
			}
			else
			{
				logWithSmpLogger(ClientLogLevel.WARNING, "Server certificate isn't trusted!");
			}
			// Every chain passed here is rejected with a warning, so this listener never accepts a
			// server.
			return false;// accept only if trusted
		}
	}
}
