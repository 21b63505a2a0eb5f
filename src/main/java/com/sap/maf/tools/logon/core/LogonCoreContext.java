package com.sap.maf.tools.logon.core;

import com.sap.maf.tools.logon.core.reg.AppSettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Global configuration object that holds the current registration data,
 * including: app endpoint URL, middleware transport type, middleware host,
 * port, domain, resource path, logon user name, password and other app settings
 * received from the server
 */
public class LogonCoreContext {

	/**
	 * Null means no port was set. getPort returns this only when the store is closed or holds no
	 * usable port.
	 */
	private Integer port; // nullable
	private String supUserName; // nullable
	private String supPassword; // nullable
	private HashMap<String, HashMap<String, String>> settingsMetadata;
	private String otp;
	private LogonCore.UserCreationPolicy userCreationPolicy;
	private Map<String, String> confPropMap;
	private boolean isPersisted;
	private String farmId;
	private String resourcePath;
	private String cds_datavault_password;
	private String gatewayClient;
	private LogonCore.DVType dvType;
	private String pingpath;
	private String host;
	private boolean isHttps;
	private String securtityConfig;
	/**
	 * These values are held as char arrays so clearSensitiveData can overwrite them in place. A
	 * setter fills an array only when the store is unavailable at the time of the call; otherwise
	 * the value goes to the store and the array stays as it was.
	 */
	private char[] backendUser;
	private char[] backendPassword;
	private char[] appEndPointUrl;
	private char[] afariaUser;
	private char[] afariaPassword;
	private char[] certificate;
	private char[] connId;
	private char[] mcimPin;
	private LogonState lState;
	private String ssoToken;
	private String domain;
	private String lastDVException;
	private LogonCore.Channel channel;
	private AppSettings.SETTINGS_INPUT_FORMAT settingsFormat;
	private AppSettings.SETTINGS_VERSION registrationServiceVersion;
	private int vaultTimeout;
	/**
	 * This may be null when the no-argument constructor is used. Then, with supportability on, the
	 * errors and warnings below are dropped without being logged.
	 */
	private final ClientLogger smpLogger;
	private static final String LOG_TAG = "LOGONCORECONTEXT";
	private static final String EMPTY = "";
	private static final String SLASH = "/";

	public LogonCoreContext() {
		this(null);
	}

	public LogonCoreContext(ClientLogger smpLogger) {
		this.smpLogger = smpLogger;
		lState = new LogonState();
	}

	private void clearAfariaPassword() {
		if (afariaPassword != null) {
			Arrays.fill(afariaPassword, ' ');
			afariaPassword = null;
		}

	}

	private void clearAfariaUser() {
		if (afariaUser != null) {
			Arrays.fill(afariaUser, ' ');
			afariaUser = null;
		}

	}

	private void clearBackendPassword() {
		if (backendPassword != null) {
			Arrays.fill(backendPassword, ' ');
			backendPassword = null;
		}
	}

	private void clearBackendURL() {
		if (appEndPointUrl != null) {
			Arrays.fill(appEndPointUrl, ' ');
			appEndPointUrl = null;
		}

	}

	private void clearBackendUser() {
		if (backendUser != null) {
			Arrays.fill(backendUser, ' ');
			backendUser = null;
		}
	}

	private void clearCertificate() {
		if (certificate != null) {
			Arrays.fill(certificate, ' ');
		}
		certificate = null;
	}

	private void clearConnectionId() {
		if (connId != null) {
			Arrays.fill(connId, ' ');
			connId = null;
		}

	}

	private void clearSSOPin() {
		if (mcimPin != null) {
			Arrays.fill(mcimPin, ' ');
			mcimPin = null;
		}

	}

	/**
	 * clear all the sensitive data.
	 */

	public void clearSensitiveData() {
		// Only the in-memory arrays are wiped. Values written to the store remain, so while the
		// store is available the getters return the stored copies afterwards. String fields such
		// as supPassword, ssoToken and the CDS password are not touched.
		clearBackendPassword();
		clearBackendURL();
		clearBackendUser();
		clearAfariaUser();
		clearAfariaPassword();
		clearConnectionId();
		clearCertificate();
		clearSSOPin();

	}

	/**
	 * @return password used to authenticate with Afaria
	 */
	public char[] getAfariaPassword() throws LogonCoreException {
		// The in-memory array wins over the store. The field itself is returned, not a copy, so
		// caller changes alter it, and clearSensitiveData blanks the array the caller holds.
		char[] value = null;
		if (afariaPassword != null) {
			value = afariaPassword;
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_AFARIA_PASSWORD") != null) {
			value = LogonCore.getInstance()
					.getObjectFromStore("VK_AFARIA_PASSWORD")
					.toCharArray();
		}

		return value;
	}

	/**
	 * @return {@link LogonCore.AfariaStatus#afariaStatusOff} if Afaria is not
	 * installed on the client,
	 * {@link LogonCore.AfariaStatus#afariaStatusNoAgent} if no
	 * Afaria agent is detected but Afaria is installed on the client,
	 * {@link LogonCore.AfariaStatus#afariaStatusPending} if
	 * Afaria is installed and Afaria agent is detected,
	 * {@link LogonCore.AfariaStatus#afariaStatusOn} if Afaria is
	 * installed and Afaria agent is detected and username and password are
	 * given to Afaria
	 */
	public LogonCore.AfariaStatus getAfariaState() {
		return lState.getAfariaState();
	}

	/**
	 * @return username used to authenticate with Afaria
	 */
	public char[] getAfariaUser() throws LogonCoreException {
		char[] value = null;
		if (afariaUser != null) {
			value = afariaUser;
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_AFARIA_USER") != null) {
			value = LogonCore.getInstance()
					.getObjectFromStore("VK_AFARIA_USER")
					.toCharArray();
		}
		return value;
	}

	/**
	 * @return The app endpoint URL specified at registration
	 * @exception LogonCoreException
	 * thrown while app endpoint URL is accessed
	 */
	public String getAppEndPointUrl() throws LogonCoreException {
		String value = null;
		if (appEndPointUrl != null) {
			value = String.valueOf(appEndPointUrl);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_ENDPOINT_URL") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_ENDPOINT_URL");
		}
		return value;
	}

	/**
	 * @return Unique identifier for the hybrid web app
	 */
	public String getAppId() {
		return lState.getAppId();
	}

	/**
	 * @return Password used for app endpoint authentication
	 * @exception LogonCoreException
	 * thrown while password is accessed
	 */
	public String getBackendPassword() throws LogonCoreException {
		String value = null;
		if (backendPassword != null) {
			value = String.valueOf(backendPassword);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_ENDPOINT_PASSWORD") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_ENDPOINT_PASSWORD");
		}

		// Unlike the other credential getters, a missing value yields an empty string, never null.
		return value == null ? EMPTY : value;
	}

	/**
	 * @return Username used for app endpoint authentication
	 * @exception LogonCoreException
	 * thrown while backend user is accessed
	 */
	public String getBackendUser() throws LogonCoreException {
		String value = null;
		if (backendUser != null) {
			value = String.valueOf(backendUser);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_ENDPOINT_USER") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_ENDPOINT_USER");
		}

		// A missing user yields an empty string here too, rather than null.
		return value == null ? EMPTY : value;
	}

	/**
	 * @return a password used when creating or authenticating to a CDS/MDS
	 * DataVault
	 */
	public String getCDSDatavaultPassword() {
		return cds_datavault_password;
	}

	/**
	 * The <code>getCertificate</code> method returns the certificate used for
	 * app endpoint authentication
	 */
	public String getCertificate() throws LogonCoreException {
		String value = null;
		if (certificate != null) {
			value = String.valueOf(certificate);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_CERTIFICATE") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_CERTIFICATE");
		}

		return value;
	}

	/**
	 * @return OTP code sent to the user's mobile device
	 * @deprecated No longer used
	 */
	@Deprecated
	public String getChallengeCode() {
		return otp;
	}

	/**
	 * @see LogonCore.Channel
	 * @return the channel via which the BMS communicates
	 */
	public LogonCore.Channel getChannel() {
		return channel;
	}

	/**
	 * @return Miscellaneous app configuration settings
	 */
	public Map<String, String> getConfPropMap() {
		return confPropMap;
	}

	/**
	 * Returns the application connection id
	 */
	public String getConnId() throws LogonCoreException {
		String value = null;
		if (connId != null) {
			value = String.valueOf(connId);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_CONNECTION_ID") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_CONNECTION_ID");
		}

		return value;

	}

	/**
	 * @see LogonCore.DVType
	 * @return the data vault type of the current application. Null if not defined
	 */

	public LogonCore.DVType getDVType() {
		return dvType;
	}

	/**
	 * @return domain used to authenticate the end user (invisible in UI)
	 */

	public String getDomain() {
		return domain;
	}

	/**
	 * @return Farm ID used for provisioning and registration services
	 */

	public String getFarmId() {
		String value = null;

		// The store is read only when isStoreOpen, not isStoreAvailable as the credential
		// accessors check. A LogonCoreException is logged and never rethrown, and the field
		// fallback below is used.
		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				value = LogonCore.getInstance().getObjectFromStore(
						"VK_FARMID");
			}
		} catch (LogonCoreException e) {
			// Errors go to MAFLogger when supportability is off. Otherwise they go to smpLogger,
			// and only if one was given.
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting farm ID from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting farm ID from logon core", e);
			}
		}

		if (value == null) {
			// After a persisted registration, a missing store value yields an empty string and the
			// in-memory farmId is ignored. Otherwise the field is returned, possibly null.
			value = isRegistered() && isPersisted() ? EMPTY : farmId;
		}

		return value;

	}

	/**
	 * @return API Key used for gateway authentication
	 */

	public String getGatewayClient() {
		String value = null;
		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				value = LogonCore.getInstance().getObjectFromStore(
						"VK_GATEWAYCLIENT");
			}
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting gateway client from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting gateway client from logon core", e);
			}
		}

		// The store value wins and the field is only a fallback. setGatewayClient writes only the
		// field, so it has no visible effect while the open store holds a value. The same holds
		// for host, port, HTTPS flag, resource path, farm ID and security config.
		return value == null ? gatewayClient : value;
	}

	/**
	 *
	 * @return Hostname of the middleware
	 * @see #setHost
	 */

	public String getHost() {
		String value = null;
		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				value = LogonCore.getInstance().getObjectFromStore(
						"VK_HOST_NAME");
			}
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting host from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting host from logon core", e);
			}
		}

		return value == null ? host : value;
	}

	/**
	 *
	 * @return Latest exception thrown by the DV plug-in
	 */
	public String getLastException() {

		return lastDVException;
	}

	/**
	 * @return the state object
	 * @see LogonState
	 */
	public LogonState getLogonState() {
		return lState;
	}

	/**
	 * @see LogonCore.MCIMStatus
	 * @return the current state of MCIM support
	 */
	public LogonCore.MCIMStatus getMCIMState() {
		return lState.getMcimState();
	}

	/**
	 * @return Relative URL of the path for ping, replacing #resourcePath
	 */
	public String getPingpath() {
		return this.pingpath;
	}

	/**
	 * @return Port of the Middleware server
	 */
	public Integer getPort() {
		Integer integer = null;

		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				String objectFromStore = LogonCore.getInstance()
						.getObjectFromStore("VK_HOST_PORT");
				// An empty stored string counts as absent. Text that is not a decimal integer
				// makes Integer.valueOf throw NumberFormatException, which is not caught here.
				if (objectFromStore != null && objectFromStore.length() > 0) {
					integer = Integer.valueOf(objectFromStore);
				}
			}

		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting port from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting port from logon core", e);
			}

		}

		// For example, a stored "8443" gives 8443, while a stored "" or a closed store gives the
		// port field, which may be null.
		return integer == null ? port : integer;
	}

	/**
	 * @return Path added to host URL to access resources in different clusters
	 */

	public String getResourcePath() {
		String value = null;

		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				value = LogonCore.getInstance().getObjectFromStore(
						"VK_RESOURCEPATH");
			}
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting resource path from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting resource path from logon core", e);
			}
		}

		if (value == null) {
			// This follows the same empty-string rule as getFarmId.
			value = isRegistered() && isPersisted() ? EMPTY : resourcePath;
		}

		// One trailing slash is stripped from whichever source supplied the value. For example,
		// "/res/" becomes "/res", "/res//" becomes "/res/", and "/" becomes an empty string.
		return value != null && value.endsWith(SLASH) ? value.substring(0,
				value.length() - 1) : value;
	}

	/**
	 * @return PIN for MCIM support (null if not set)
	 */
	public String getSSOPin() throws LogonCoreException {

		// The store key is spelled VK_MCIM_PASSOCDE both here and in setSSOPin, and the two must
		// stay identical.
		String value = null;
		if (mcimPin != null) {
			value = String.valueOf(mcimPin);
		} else if (LogonCore.getInstance().isStoreAvailable()
				&& LogonCore.getInstance().getObjectFromStore(
						"VK_MCIM_PASSOCDE") != null) {
			value = LogonCore.getInstance().getObjectFromStore(
					"VK_MCIM_PASSOCDE");
		}

		return value;
	}

	/**
	 * @return
	 * When using {@link LogonCore.Channel#hclouds}, SecConfig is used to differentiate app endpoints
	 */

	public String getSecurtityConfig() {
		String value = null;
		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				value = LogonCore.getInstance().getObjectFromStore(
						"VK_SEC_CONFIG");
			}
		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting security config from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting security config from logon core", e);
			}
		}

		return value == null ? securtityConfig : value;
	}

	/**
	 * @return the registration service version to register with, or null for the default
	 */
	public AppSettings.SETTINGS_VERSION getRegistrationServiceVersion() {
		return registrationServiceVersion;
	}

	/**
	 * @param version the registration service version to register with; null or VERSION_DEFAULT
	 * try v2 first and fall back to v1
	 */
	public void setRegistrationServiceVersion(AppSettings.SETTINGS_VERSION version) {
		this.registrationServiceVersion = version;
	}

	/**
	 * @return Detected format of settings downloaded from server
	 */
	public AppSettings.SETTINGS_INPUT_FORMAT getSettingsFormat() {
		return settingsFormat;
	}

	/**
	 * @return HashMap with F4 help descriptors for app settings downloaded from
	 * server
	 */
	public HashMap<String, HashMap<String, String>> getSettingsMetadata() {
		return settingsMetadata;
	}

	/**
	 * @return SAMLAssertion token used to authenticate user and provide
	 * time-limited authorization
	 */
	public String getSsoToken() {
		return ssoToken;
	}

	/**
	 * @return password for platform access
	 */

	public String getSupPassword() {
		return supPassword;
	}

	/**
	 * @return username for platform access
	 */

	public String getSupUserName() {
		return supUserName;
	}

	/**
	 * @see LogonCore.UserCreationPolicy
	 * @return policy for creating local user accounts when USER_COLLISION error
	 * is detected
	 */
	public LogonCore.UserCreationPolicy getUserCreationPolicy() {
		return userCreationPolicy;
	}

	/**
	 *
	 * @return current app local data timeout
	 */
	public int getVaultTimeout() {
		return vaultTimeout;
	}

	/**
	 *
	 * @return a flag that indicates whether current app uses Afaria
	 */

	public boolean isAfaria() {
		return lState.isAfaria();
	}

	/**
	 * @return <code>true</code> if the app endpoint uses HTTPS for connection
	 */
	public boolean isHttps() {
		// The field is only the default, and any stored value overrides it.
		boolean isHttps = this.isHttps;

		try {
			if (LogonCore.getInstance().isStoreOpen()) {
				String secKey = LogonCore.getInstance().getObjectFromStore(
						"VK_ISHTTPS");
				if (secKey != null) {
					// Boolean.valueOf returns true only for "true" in any letter case. Any other
					// stored text yields false, not the field value.
					isHttps = Boolean.valueOf(secKey);
				}
			}

		} catch (LogonCoreException e) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Error getting HTTP/HTTPS flag from logon core", e);
			} else if (smpLogger != null) {
				smpLogger.logError("Error getting HTTP/HTTPS flag from logon core", e);
			}
		}

		return isHttps;
	}

	/**
	 * @return <code>true</code> if MCIM support is available
	 */
	public boolean isMCIM() {
		return lState.isMCIM();
	}

	/**
	 * @return flag that indicates whether MDS database is persisted to disk
	 */

	public boolean isPersisted() {
		return this.isPersisted;
	}

	/**
	 *
	 * @return <code>true</code> if the app is registered
	 */
	public boolean isRegistered() {
		return lState.isRegistered();
	}

	/**
	 *
	 * @return <code>true</code> if the secure store is open
	 */
	public boolean isSecureStoreOpen() {
		return lState.isSecureStoreOpen();
	}

	/**
	 *
	 * @return While using {@link LogonCore.DVType#nativeDV}, flag that
	 * indicates the DV plugin supports local data timeout changes
	 */
	public boolean isVaultTimeoutWritable() {
		return LogonCore.getInstance().isPolicyWritable();
	}

	/**
	 *
	 * @param isAfaria -
	 *            true if the app will use Afaria
	 */
	public void setAfaria(boolean isAfaria) {
		lState.setAfaria(isAfaria);
	}

	/**
	 *
	 * @param afariaPassword -
	 *            Afaria credentials required for MAM authentication
	 * @throws LogonCoreException when Logon Core context password is set.
	 */
	public void setAfariaPassword(char[] afariaPassword)
			throws LogonCoreException {
		// A null argument bypasses the store and sets the field to null. An existing stored value
		// is neither removed nor replaced.
		if (LogonCore.getInstance().isStoreAvailable() && afariaPassword != null) {
			LogonCore.getInstance().addObjectToStore("VK_AFARIA_PASSWORD",
					String.valueOf(afariaPassword));
		} else {
			// The caller's array is kept without copying, so a later clear also overwrites the
			// caller's array.
			this.afariaPassword = afariaPassword;
		}
	}

	/**
	 *
	 * @param aState
	 * {@link LogonCore.AfariaStatus#afariaStatusOff} if Afaria is not
	 * installed on the client,
	 * {@link LogonCore.AfariaStatus#afariaStatusNoAgent} if no
	 * Afaria agent is detected but Afaria is installed on the client,
	 * {@link LogonCore.AfariaStatus#afariaStatusPending} if
	 * Afaria is installed and Afaria agent is detected,
	 * {@link LogonCore.AfariaStatus#afariaStatusOn} if Afaria is
	 * installed and Afaria agent is detected and username and password are
	 * given to Afaria
	 */
	public void setAfariaState(LogonCore.AfariaStatus aState) {
		lState.setAfariaState(aState);

	}

	/**
	 *
	 * @param afariaUser -
	 *            Afaria credentials required for MAM authentication
	 * @throws LogonCoreException when Logon Core context password is set.
	 */
	public void setAfariaUser(char[] afariaUser) throws LogonCoreException {
		// A null argument only nulls the field, leaving any stored user in place.
		if (LogonCore.getInstance().isStoreAvailable() && afariaUser != null) {
			LogonCore.getInstance().addObjectToStore(
					"VK_AFARIA_USER", String.valueOf(afariaUser));
		} else {
			this.afariaUser = afariaUser;
		}
	}

	/**
	 * @param appEndPointUrl
	 * The app endpoint URL for the MAF application
	 * @throws LogonCoreException Exception thrown
	 */
	public void setAppEndPointUrl(String appEndPointUrl)
			throws LogonCoreException {
		// A null URL is only logged, and the previously saved URL or field stays as it was.
		if (appEndPointUrl == null) {

			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.w(LOG_TAG, "AppendpointURL must not be null.");
			} else if (smpLogger != null) {
				smpLogger.logWarning("AppendpointURL must not be null.");
			}

		} else {
			if (appEndPointUrl.endsWith(SLASH)) {
				appEndPointUrl = appEndPointUrl.substring(0,
						appEndPointUrl.length() - 1);
			}

			if (LogonCore.getInstance().isStoreAvailable()) {
				LogonCore.getInstance().addObjectToStore(
						"VK_ENDPOINT_URL", appEndPointUrl);
			} else {
				this.appEndPointUrl = appEndPointUrl.toCharArray();
			}
		}
	}

	/**
	 * @param appId
	 * Application ID
	 */
	public void setAppId(String appId) {
		lState.setAppId(appId);
	}

	/**
	 * @param backendPassword
	 * The backend password
	 * @throws LogonCoreException Exception thrown
	 */
	public void setBackendPassword(String backendPassword)
			throws LogonCoreException {
		// With the store available, null is passed through to the store. Without it, null leaves
		// the previous field value in place.
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore(
					"VK_ENDPOINT_PASSWORD", backendPassword);
		} else if (backendPassword != null) {

			this.backendPassword = backendPassword.toCharArray();
		}
	}

	/**
	 * @param backendUser
	 * The backend user
	 * @throws LogonCoreException Exception thrown
	 */
	public void setBackendUser(String backendUser) throws LogonCoreException {
		// Null is handled as in setBackendPassword: passed to the store if available, otherwise
		// ignored.
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore(
					"VK_ENDPOINT_USER", backendUser);
		} else if (backendUser != null) {

			this.backendUser = backendUser.toCharArray();
		}
	}

	/**
	 * @param certificateData
	 * The certificate data
	 * @throws LogonCoreException Exception thrown
	 */
	public void setCertificate(String certificateData)
			throws LogonCoreException {
		// When the store is unavailable, certificateData must not be null, or toCharArray throws
		// NullPointerException. setConnId and setSSOPin have the same precondition.
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore("VK_CERTIFICATE",
					certificateData);
		} else {
			certificate = certificateData.toCharArray();
		}
	}

	/**
	 * @param password
	 * The password for cds/mds database access
	 */
	public void setCDSDatavaultPassword(String password) {
		this.cds_datavault_password = password;
	}

	/**
	 * @param otp
	 * OTP code sent to the user's mobile device
	 * @deprecated No longer used
	 */
	@Deprecated
	public void setChallengeCode(String otp) {
		this.otp = otp;
	}

	/**
	 * @param channel
	 * the channel via which the BMS communicates
	 */
	public void setChannel(LogonCore.Channel channel) {
		this.channel = channel;
	}

	/**
	 * @param confPropMap
	 * A hash map with miscellaneous app configuration settings and their values
	 */
	public void setConfPropMap(HashMap<String, String> confPropMap) {
		// The caller's map is kept, not copied, so later changes to it show through
		// getConfPropMap.
		this.confPropMap = confPropMap;
	}

	/**
	 * Connection ID passed by Afaria
	 */
	public void setConnId(String connId) throws LogonCoreException {
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore(
					"VK_CONNECTION_ID", connId);
		} else {
			this.connId = connId.toCharArray();
		}

	}

	/**
	 * @see LogonCore.DVType
	 * @param dvType
	 */
	public void setDVType(LogonCore.DVType dvType) {
		this.dvType = dvType;
		// persistDV runs on every call, including when dvType is null.
		LogonCore.getInstance().persistDV();
	}

	/**
	 * @param domain
	 * domain used to authenticate the end user
	 */
	public void setDomain(String domain) {
		this.domain = domain;

	}

	/**
	 * @param farmId
	 * FarmID used for commercial provisioning and registration
	 */
	public void setFarmId(String farmId) {
		this.farmId = farmId;

	}

	/**
	 * @param gatewayClient
	 * Specifies the host or session cookie used for the HCI gateway
	 */
	public void setGatewayClient(String gatewayClient) {
		this.gatewayClient = gatewayClient;

	}

	/**
	 * @param host
	 * Middleware server host
	 */
	public void setHost(String host) {
		this.host = host;

	}

	/**
	 * @param isHttps<code>
	 * true</code> to connect to the middleware using HTTPS
	 */
	public void setHttps(boolean isHttps) {
		this.isHttps = isHttps;

	}

	/**
	 * Latest exception thrown by the DV plug-in
	 *
	 * @param ex
	 */
	public void setLastException(String ex) {
		this.lastDVException = ex;
	}

	/**
	 * @param state
	 * LogonState object to set
	 */
	public void setLogonState(LogonState state) {
		// Afaria, MCIM, registration and appId data in the old state object are no longer visible
		// through this context. A null state makes every delegating accessor throw
		// NullPointerException.
		this.lState = state;
	}

	/**
	 * @deprecated
	 *
	 */
	@Deprecated
	public void setMCIM(boolean isMCIM) {
		lState.setMCIM(isMCIM);
	}

	/**
	 * @param state
	 * The state of MCIM support
	 * @see LogonCore.MCIMStatus
	 */
	public void setMCIMState(LogonCore.MCIMStatus state) {
		lState.setMcimState(state);
	}

	/**
	 * @param isPersisted <code>true</code> if MDS database is persisted to disk
	 */
	public void setPersisted(boolean isPersisted) {
		this.isPersisted = isPersisted;
	}

	/**
	 * @param pingpath
	 * Relative URL of the path for ping, replacing #resourcePath
	 */
	public void setPingpath(String pingpath) {
		this.pingpath = pingpath;
	}

	/**
	 * @param port
	 * Port number of the Middleware server
	 */
	public void setPort(Integer port) {
		this.port = port;
	}

	/**
	 * @param isRegistered - <code>true</code> if the app is registered
	 */
	public void setRegistered(boolean isRegistered) {
		lState.setRegistered(isRegistered);

	}

	/**
	 * @param resourcePath
	 * Path appended to middleware host to reach resources, relative to
	 * ping path
	 */
	public void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;

	}

	/**
	 * @param pin
	 * PIN used for SSO passcode authentication with MCIM
	 * @throws LogonCoreException Exception thrown
	 */
	public void setSSOPin(String pin) throws LogonCoreException {
		if (LogonCore.getInstance().isStoreAvailable()) {
			LogonCore.getInstance().addObjectToStore(
					"VK_MCIM_PASSOCDE", pin);
		} else {
			mcimPin = pin.toCharArray();
		}

	}

	/**
	 * @param isSecureStoreOpen
	 * <code>true</code> if the secure store is open
	 */
	public void setSecureStoreOpen(boolean isSecureStoreOpen) {
		lState.setSecureStoreOpen(isSecureStoreOpen);
	}

	/**
	 * @param secConfig
	 * When using {@link LogonCore.Channel#hclouds}, SecConfig is used
	 * to differentiate app endpoints
	 */
	public void setSecurtityConfig(String secConfig) {
		this.securtityConfig = secConfig;
	}

	/**
	 * @param type
	 * Detected format of settings downloaded by registration
	 */
	public void setSettingsFormat(AppSettings.SETTINGS_INPUT_FORMAT type) {
		this.settingsFormat = type;
	}

	/**
	 * @param settingsMetadata
	 * HashMap with F4 help descriptors for settings downloaded by registration
	 */
	public void setSettingsMetadata(
			HashMap<String, HashMap<String, String>> settingsMetadata) {
		// The caller's map is kept, not copied.
		this.settingsMetadata = settingsMetadata;
	}

	/**
	 * @param ssoToken
	 * SAMLAssertion token used to authenticate user and provide
	 * time-limited authorization
	 */
	public void setSsoToken(String ssoToken) {
		this.ssoToken = ssoToken;
	}

	/**
	 * @param supPassword
	 * Password for platform access
	 */

	public void setSupPassword(String supPassword) {
		this.supPassword = supPassword;
	}

	/**
	 * @param supUserName
	 * Username for platform access
	 */
	public void setSupUserName(String supUserName) {
		this.supUserName = supUserName;
	}

	/**
	 *
	 * @param policy
	 * Provides policy for creating local user accounts when
	 * USER_COLLISION error is detected
	 * @see LogonCore.UserCreationPolicy
	 */

	public void setUserCreationPolicy(LogonCore.UserCreationPolicy policy) {
		this.userCreationPolicy = policy;

	}

	/**
	 *
	 * @param vaultTimeout
	 * Local data timeout in minutes
	 */
	public void setVaultTimeout(int vaultTimeout) {
		this.vaultTimeout = vaultTimeout;

		// The store write is attempted without checking availability, and the field above is
		// already updated. A failure is only logged, so the in-memory timeout and the stored
		// timeout can then differ.
		try {
			LogonCore.getInstance().addObjectToStore("VK_TIMEOUT",
					String.valueOf(vaultTimeout));
		} catch (LogonCoreException lce) {
			if (!MAFLogonCoreSupportabilitySettings.getInstance()
					.isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, "Datavault is locked, timeout was not saved");
			} else if (smpLogger != null) {
				smpLogger.logError("Datavault is locked, timeout was not saved");
			}

		}

	}

}
