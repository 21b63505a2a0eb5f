package com.sap.maf.tools.logon.manager;

import android.content.Context;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCore.AfariaStatus;
import com.sap.maf.tools.logon.core.LogonCore.Channel;
import com.sap.maf.tools.logon.core.LogonCore.DVType;
import com.sap.maf.tools.logon.core.LogonCore.MCIMStatus;
import com.sap.maf.tools.logon.core.LogonCore.UserCreationPolicy;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.logonui.api.LogonUIFacade;
import com.sap.maf.tools.logon.logonui.api.MAFLogonUISupportabilitySettings;
import com.sap.maf.tools.logon.manager.LogonManager.LogonManagerException;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * LogonContext holds the logon configuration and the logon fields.
 * If logon data is needed please use {@link #getLogonField(String)} with the {@link LogonField}'s key.
 * 
 * @see LogonManager
 * @see LogonField
 */
@Deprecated
public class LogonContext {

	/**
	 * Manual and automatic basic logon share the name BASIC, so the name alone cannot tell them
	 * apart.
	 */
	public static final String basicManualSecurityConfigName = "BASIC";
	public static final String basicAutoSecurityConfigName = "BASIC";
	public static final String ssoSecurityConfigName = "SSO";
	public static final String certificateSecurityConfigName = "X509";
	public static final String defaultFarmID = "0";

	/**
	 * Same literals as the LogonConnection constants, so either set matches the connection string
	 * form.
	 */
	public static final String LOGOUT = "LOGOUT";
	public static final String PASSCODE = "PASSCODE";
	public static final String VAULT = "VAULT";

	// any fields used in Logon screen
	public static final String SUP_DOMAIN = "DOMAIN";
	/**
	 * These are keys into the logonFields map. The domain, gateway client, ping path and URL
	 * suffix accessors require their entry to be present.
	 */
	public static final String SUP_USERNAME = "USERNAME";
	public static final String SUP_SERVER_URL = "SUP_SERVER_URL";
	public static final String SUP_URL_SUFFIX = "URL_SUFFIX";
	public static final String SUP_SECURITYCONFIG = "SECURITYCONFIG";
	public static final String SUP_PINGPATH = "SUP_PINGPATH";
	public static final String SUP_ACTIVATIONCODE = "ACTIVATIONCODE";
	public static final String SUP_SERVER_PORT = "SUP_SERVER_PORT";
	public static final String SUP_GATEWAYCLIENT = "GATEWAYCLIENT";
	public static final String SUP_SERVER_FARMID = "SUP_SERVER_FARMID";
	public static final String SUP_SERVER_PATH = "SUP_SERVER_PATH";
	public static final String SUP_ENDPOINTUSER = "ENDPOINTUSER";
	public static final String SUP_ENDPOINTPASSWORD = "ENDPOINTPASSWORD";

	public static final String AFARIAUSER = "AFARIAUSER";
	public static final String AFARIAPASSWORD = "AFARIAPASSWORD";

	/**
	 * Kept as text, while getServerHostPort returns an Integer from the core context.
	 */
	public static final String defaultPortNumber = "5001";
	public static final String MCIM_PASSCODE = "MCIMPASSCODE";
	public static final String SUP_GENERAL_VAULT_PASSWORD = "GENERAL_VAULT_PASSWORD";

	private boolean isManualLogonSelectionAllowed;

	private boolean isPwdPolicyWritable;

	private VaultPolicy pwPolicy;

	private boolean wipeRegistration;

	// flag to indicate Demomode
	private boolean isDemoMode = false;

	/**
	 * HashMap accepts null keys and values, matching what setDefaultValue allows.
	 */
	private Map<String, String> defaults = new HashMap<String, String>();

	private Map<String, LogonField> logonFields = new HashMap<String, LogonField>();

	/**
	 * Stays "0" until setLastException is called.
	 */
	private String lastDVExceptionCode = "0";


	private Context ctx;

	private LogonConnection logonConnection;

	/**
	 * Captured when the object is built, since field initializers run before the constructor body.
	 * The delegating getters and setters below read and write this core context, not fields of
	 * this class.
	 */
	private LogonCore lgCore = LogonCore.getInstance();

	private LogonCoreContext lgcCtx = lgCore.getLogonContext();

	// flag to indicate logout
	private boolean atLogout = false;

	// flag to indicate vault screen
	private boolean atVaultScreen = false;

	// flag to indicate passcode screen
	private boolean atPasscodeInput = false;
	

	/**
	 * The map is kept by reference, so later changes by the caller show here, and clearLogonField
	 * changes the caller's map. The application context stays null until setApplicationContext.
	 * The screen flags here are separate from those of lgConn; setting one does not change the
	 * other.
	 */
	public LogonContext(LogonConnection lgConn, Map<String, LogonField> logonFields) {
		this.logonConnection = lgConn;
		this.logonFields = logonFields;
	}

	/**
	 * set the logonfield value to an empty string
	 * 
	 * @param id logonfield identification
	 */
	public void clearLogonField(String id) {
		// A DefaultLogonField of type NUMBER_DECIMAL throws NumberFormatException on the empty
		// string, since it parses the value as an integer.
		LogonField lf = getLogonField(id);
		if (lf != null) {
			lf.setValue("");
			logonFields.put(id, lf);
		}
	}

	public AfariaStatus getAfariaState() {
		return lgcCtx.getAfariaState();
	}

	/**
	 * Return Application Context
	 * 
	 * @return Application Context
	 */
	public Context getApplicationContext() {
		return ctx;
	}
	

	/**
	 * Return Application Vault Channel
	 * 
	 * @return Application Vault Channel
	 */
	public Channel getChannel() {
		return lgcCtx.getChannel();
	}
	

	/**
	 * Retrieves map of default values
	 * 
	 * @return map of default values
	 */
	public Map<String, String> getDefaultValues() {
		return defaults;
	}
	

	/**
	 * Return domain string
	 * 
	 * @return domain string
	 */
	public String getDomain() {
		// Requires a DOMAIN entry. Unlike getLogonField, there is no null check here, so a missing
		// entry throws NullPointerException.
		return logonFields.get(SUP_DOMAIN).getStrValue();
	}

	/**
	 * Return DVType of current Connection
	 * 
	 * @return DVType AlwaysOFF, AlwaysON, DefaultOff, DefaultOn
	 */
	public DVType getDvType() {
		return lgcCtx.getDVType();
	}
	

	/**
	 * helper method to retrieve endpoint password from vault
	 * 
	 * @see #getEndPointUrl() getEndPointUrl()
	 * @see #getEndPointUser() getEndPointUser()
	 * 
	 * @return endpoint user password
	 * @throws LogonManagerException in case an error has occurred. See cause property for actual cause of the error.
	 */
	public String getEndPointPassword() throws LogonManagerException {
		try {
			// The LogonCoreException's error code and message are kept, and it becomes the cause.
			return lgCore.getObjectFromStore("VK_ENDPOINT_PASSWORD");
		} catch (LogonCoreException lce) {
			throw new LogonManagerException(lce.getErrorCode(), lce.getMessage(), lce);
		}
	}

	/**
	 * helper method to retrieve endpoint url from vault
	 * 
	 * @see #getEndPointUser() getEndPointUser()
	 * @see #getEndPointPassword()
	 * 
	 * @return endpoint url
	 * @throws LogonManagerException in case an error has occurred. See cause property for actual cause of the error.
	 */
	public String getEndPointUrl() throws LogonManagerException {
		try {
			return lgCore.getObjectFromStore("VK_ENDPOINT_URL");
		} catch (LogonCoreException lce) {
			throw new LogonManagerException(lce.getErrorCode(), lce.getMessage(), lce);
		}
	}

	/**
	 * helper method to retrieve endpoint user from vault
	 * 
	 * @see #getEndPointUrl()
	 * @see #getEndPointPassword()
	 * 
	 * @return endpoint user
	 * @throws LogonManagerException in case an error has occurred. See cause property for actual cause of the error.
	 */
	public String getEndPointUser() throws LogonManagerException {
		try {
			return lgCore.getObjectFromStore("VK_ENDPOINT_USER");
		} catch (LogonCoreException lce) {
			throw new LogonManagerException(lce.getErrorCode(), lce.getMessage(), lce);
		}
	}
	

	/**
	 * Return Application FarmID
	 * 
	 * @return farm Id
	 */
	public String getFarmId() {
		return lgcCtx.getFarmId();
	}
	

	/**
	 * Return gatewayClient string
	 * 
	 * @return gatewayClient string
	 */
	public String getGatewayClient() {
		return logonFields.get(SUP_GATEWAYCLIENT).getStrValue();
	}

	/**
	 * Retrieves last Exception occurred.
	 * 
	 * @return Exception code
	 */
	public String getLastException() {
		return lastDVExceptionCode;
	}

	/**
	 * Get logon connection object
	 * 
	 * @return logon connection object
	 */
	public LogonConnection getLogonConnection() {
		return logonConnection;
	}

	/**
	 * Get logon connection object as string
	 * 
	 * @return logon connection object as string
	 */
	public String getLogonConnectionString() {
		return logonConnection.getStringValue();
	}

	/**
	 * Helper method to retrieve a logon field from the logon context.
	 * 
	 * @param id id of the LogonField to retrieve.
	 * @return the logon field, or null if the fields are not initialized or id is null
	 */
	public LogonField getLogonField(String id) {
		// Null also results when the id is simply absent from the map. Only a null map or a null
		// id is logged.
		LogonField ret = null;
		if (logonFields != null && id != null) {
			ret = logonFields.get(id);
		} else {
			ClientLogger smpLogger = LogonUIFacade.getInstance().getSMPLogger();
			if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e("LogonManagerContext", "Logonfields are not initialized or id is null");
			} else {
				if (smpLogger != null ) {
					smpLogger.logError("Logonfields are not initialized or id is null");
				}
			}
		}
		return ret;
	}

	/**
	 * Get Map of logon input fields (login, pw, ...)
	 * 
	 * @return Map of logon input fields (login, pw, ...)
	 */
	public Map<String, LogonField> getLogonFields() {
		return logonFields;
	}

	/**
	 * Get MCIM status
	 * 
	 * @return MCIM status
	 */
	public MCIMStatus getMCIMState() {
		return lgcCtx.getMCIMState();
	}
	

	public boolean getPasscodeState() {
		// The passcode state is held by LogonManager, so every context reads the same value.
		return LogonManager.getInstance().getPasscodeState();
	}

	/**
	 * Return pingPath string
	 * 
	 * @return ping string
	 */
	public String getPingPath() {
		return logonFields.get(SUP_PINGPATH).getStrValue();
	}

	public VaultPolicy getPwPolicy() {
		return pwPolicy;
	}

	public String getResourcePath() {
		return lgcCtx.getResourcePath();
	}

	/**
	 * Return server host name
	 * 
	 * @return server host name
	 */
	public String getServerHostName() {
		return lgcCtx.getHost();
	}

	/**
	 * Return server port
	 * 
	 * @return server port
	 */
	public Integer getServerHostPort() {
		return lgcCtx.getPort();
	}

	/**
	 * Return urlSuffix string
	 * 
	 * @return urlSuffix string
	 */
	public String getUrlSuffix() {
		return logonFields.get(SUP_URL_SUFFIX).getStrValue();
	}

	/**
	 * Return User Creation Policy of app configuration
	 * 
	 * @return User Creation Policy
	 */
	public UserCreationPolicy getUserCreationPolicy() {
		return lgcCtx.getUserCreationPolicy();
	}

	public boolean getWipeRegistration() {
		return wipeRegistration;
	}
	

	/**
	 * Helper method to ask, if current Application is Afaria Application or not 
	 * 
	 * @return true if current Application is Afaria Application otherwise false
	 */
	public boolean isAfaria() {
		return lgcCtx.isAfaria();
	}
	
	

	/**
	 * Position of user on application
	 */
	public boolean isAtLogout() {
		return atLogout;
	}

	/**
	 * Position of user on application
	 */
	public boolean isAtPasscodeInput() {
		return atPasscodeInput;
	}

	/**
	 * Position of user on application
	 */
	public boolean isAtVaultScreen() {
		return atVaultScreen;
	}

	/**
	 * Retrieves true if Demo mode is set.
	 * 
	 * @return true if Demo mode is set.
	 */
	public boolean isDemoMode() {
		return isDemoMode;
	}

	/**
	 * Retrieves true if Manual logon selection is allowed by application
	 * 
	 * @return true if manual logon selection is allowed by application
	 */
	public boolean isManualLogonSelectionAllowed() {
		return isManualLogonSelectionAllowed;
	}
	

	public boolean isMcim() {
		return lgcCtx.isMCIM();
	}

	public boolean isPwdPolicyWritable() {
		return isPwdPolicyWritable;
	}
	

	/**
	 * Helper method to ask, if Application registration is done already
	 */
	public boolean isRegistered() {
		return lgCore.isRegistered();
	}

	/**
	 * Boxed Boolean, as returned by the core context.
	 */
	public Boolean isServerHttps() {
		return lgcCtx.isHttps();
	}

	/**
	 * Helper method to ask, if the user is logged on
	 * 
	 * @return true if the store is available and open otherwise false
	 */
	public boolean isUserLoggedOn() {
		// True only when the store both exists and is open.
		boolean exist = lgCore.isStoreAvailable();
		boolean open = lgCore.isStoreOpen();
		exist &= open;
		return exist;
	}
	

	/**
	 * Sets the Application Afaria state
	 * 
	 * @param afariaState Afaria state
	 */
	public void setAfariaState(AfariaStatus afariaState) {
		lgcCtx.setAfariaState(afariaState);
	}

	/**
	 * Sets the Application Context
	 * 
	 * @param ctx Application Context
	 */
	public void setApplicationContext(Context ctx) {
		this.ctx = ctx;
	}
	

	/**
	 * sets user on LogOut screen.
	 * 
	 * @param atLogout
	 */
	public void setAtLogout(boolean atLogout) {
		this.atLogout = atLogout;
	}

	/**
	 * sets user on Passcode screen.
	 * 
	 * @param atPasscodeInput
	 */
	public void setAtPasscodeInput(boolean atPasscodeInput) {
		this.atPasscodeInput = atPasscodeInput;
	}

	/**
	 * Sets the user at vault.
	 * 
	 * @param atVaultScreen
	 */
	public void setAtVaultScreen(boolean atVaultScreen) {
		this.atVaultScreen = atVaultScreen;
	}
	

	/**
	 * Sets the challenge code
	 * 
	 * @param sessionId challenge code
	 */
	public void setChallengeCode(String sessionId) {
		lgcCtx.setChallengeCode(sessionId);
	}

	/**
	 * Sets a default value for a logon field.<br/>
	 * Note: Please check the default value in the processor, if the value is valid or not.
	 * 
	 * @param key Key value. Can be null.
	 * @param value default value. Can be null.
	 */
	public void setDefaultValue(String key, String value) {
		// A second call with the same key replaces the earlier default.
		defaults.put(key, value);
	}

	/**
	 * Sets the demo mode
	 * 
	 * @param tf true if the Application is working in demo mode otherwise false
	 */
	public void setDemoMode(boolean tf) {
		isDemoMode = tf;
	}
	

	/**
	 * Sets the domain
	 * 
	 * @param domain domain value which will set or updated in the context
	 */
	public void setDomain(String domain) {
		logonFields.get(SUP_DOMAIN).setValue(domain);
	}
	
	

	/**
	 * Sets the DVType(AlwaysOFF, AlwaysON, DefaultOff, DefaultOn) of current Application connection
	 * 
	 * @param dvType DVType(AlwaysOFF, AlwaysON, DefaultOff, DefaultOn)
	 */
	public void setDvType(DVType dvType) {
		lgcCtx.setDVType(dvType);
	}
	
	/**
	 * Sets the gatewayClient
	 * 
	 * @param gatewayClient gatewayClient value which will set or updated in the context
	 */
	public void setGatewayClient(String gatewayClient) {
		logonFields.get(SUP_GATEWAYCLIENT).setValue(gatewayClient);
	}
	/**
	 * Sets the last exception code.
	 * 
	 * @param ex Last occurred exception code.
	 */
	public void setLastException(String ex) {
		lastDVExceptionCode = ex;
	}

	/**
	 * Sets the LogonConnection so that this can be retrieved from the LogonContext
	 * 
	 * @param lgConn logon connection object
	 */
	public void setLogonConnection(LogonConnection lgConn) {
		logonConnection = lgConn;
	}

	/**
	 * Sets flag for MCIM
	 * 
	 * @param mcimFlag MCIM flag
	 */
	public void setMCIM(boolean mcimFlag) {
		lgcCtx.setMCIM(mcimFlag);
	}

	/**
	 * Sets the MCIM state
	 * 
	 * @param state
	 */
	public void setMCIMState(MCIMStatus state) {
		lgcCtx.setMCIMState(state);
	}
	

	/**
	 * Sets the flag for "Manual Logon Selection". This flag indicates if in a specific Application "Manual logon" is supported.
	 * 
	 * @param isManualicLogonAllowed true if Application supports Manual logon
	 */
	public void setManualLogonSelectionAllowed(boolean isManualicLogonAllowed) {
		this.isManualLogonSelectionAllowed = isManualicLogonAllowed;
	}

	/**
	 * Update Passcode State
	 * 
	 * @param state
	 */
	public void setPasscodeState(boolean state) {
		LogonManager.getInstance().setPasscodeState(state);
	}



	/**
	 * Sets the pingPath
	 * 
	 * @param pingPath pingPath value which will set or updated in the context
	 */
	public void setPingPath(String pingPath) {
		logonFields.get(SUP_PINGPATH).setValue(pingPath);
	}

	public void setPwdPolicy(VaultPolicy pwd_Policy) {
		this.pwPolicy = pwd_Policy;
	}
	
	

	/**
	 * Sets the write permission for Ui
	 */
	public void setPwdPolicyWritable(boolean pwdPolicyWritable) {
		this.isPwdPolicyWritable = pwdPolicyWritable;
	}

	/**
	 * @deprecated has no effect.
	 * @param registered
	 */
	@Deprecated
	public void setRegistered(boolean registered) {
		// Registration state comes from LogonCore through isRegistered, so nothing is stored here.
		return;
	}

	/**
	 * Sets the Gateway Https connection
	 * 
	 * @param flag true is a secure connection should be used otherwise false
	 */
	public void setServerHttps(boolean flag) {
		lgcCtx.setHttps(flag);
	}
	

	/**
	 * Sets the url suffix
	 * 
	 * @param urlSuffix url Suffix value which will set or updated in the context
	 */
	public void setUrlSuffix(String urlSuffix) {
		logonFields.get(SUP_URL_SUFFIX).setValue(urlSuffix);
	}

	/**
	 * Sets the user creation policy
	 * 
	 * @param policy user creation policy
	 */
	public void setUserCreationPolicy(UserCreationPolicy policy) {
		lgcCtx.setUserCreationPolicy(policy);
	}

	/**
	 * Set wipe registration. 
	 * @param r
	 */
	public void setWipeRegistration(boolean r) {
		wipeRegistration = r;
	}
	
	
}
