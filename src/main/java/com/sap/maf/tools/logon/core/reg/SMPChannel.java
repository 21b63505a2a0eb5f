/*
 * Registers, deregisters and refreshes an application connection on a mobile server through its
 * OData applications REST service, and copies the returned settings into the logon context.
 * register and deregister first build a new request manager, then attach credentials, then send
 * the registration body or a deregistration request to a URL built from the context's scheme,
 * host, port, resource path, farm id, settings version and app id. Replies arrive on network
 * listener callbacks, which parse the settings into an AppSettings object, copy the connection id,
 * properties and endpoint into the context, and report to the LogonCoreListener. The settings
 * version, the V1 fallback flag and the static request manager are shared across these steps, so
 * prepareRequestManager must run before any request is built.
 */
package com.sap.maf.tools.logon.core.reg;

import android.content.Context;
import android.net.Uri;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.tools.logon.core.URLValidationListener;
import com.sap.maf.tools.logon.core.reg.AppSettings.SETTINGS_INPUT_FORMAT;
import com.sap.maf.tools.logon.core.reg.AppSettings.SETTINGS_VERSION;
import com.sap.maf.tools.logon.core.store.SecureStoreManager;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.configuration.IPreferences;
import com.sap.mobile.lib.configuration.Preferences;
import com.sap.mobile.lib.configuration.PreferencesException;
import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.ConnectivityParameters;
import com.sap.mobile.lib.request.HttpChannelListeners;
import com.sap.mobile.lib.request.IConnectivityParameters;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;
import com.sap.mobile.lib.request.RequestManager;
import com.sap.mobile.lib.request.RouteManager;
import com.sap.mobile.lib.request.SUPRoute;
import com.sap.mobile.lib.supportability.Logger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpStatus;
import org.apache.http.cookie.Cookie;
import org.apache.http.util.EntityUtils;

/**
 * Implements all SMP specific communication relevant for registration, deregistration
 * and application settings download.
 */
public class SMPChannel implements LogonChannel{
	
	private static final String COLON = ":";
	private static final String LOG_TAG = "SMPChannel";
	/**
	 * Atom entry sent as the registration body, encoded as UTF-8 before sending; the only property
	 * it carries is DeviceType set to Android.
	 */
	private static final String REGISTRATION_CONTENT = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<entry xmlns=\"http://www.w3.org/2005/Atom\"\nxmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"\nxmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">\n<title type=\"text\"/>\n<updated></updated>\n<author><name/></author>\n<category term=\"applications.Connection\" scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>\n<content type=\"application/xml\">\n<m:properties><d:DeviceType>Android</d:DeviceType>\n</m:properties>\n</content>\n</entry>";
	private static final String SMPSERVER_URL_CONNECTION_SUFFIX = "Connections";
	/**
	 * REPLACE_ME is swapped for the stored connection id when the deregistration URL is built.
	 */
	private static final String SMPSERVER_URL_CONNECTION_SUFFIX_WITH_ID = "Connections('REPLACE_ME')";
	/**
	 * Added after Connections only when the V2 settings version is in use.
	 */
	private static final String SMPSERVER_URL_CONNECTION_EXPAND_SUFFIX = "?$expand=true";
	/**
	 * getSettingVersionToUse chooses between these two paths; the V1 path is also used for the
	 * retry after a V2 registration fails with 404 or 70003.
	 */
	private static final String SMPSERVER_URL_SUFFIX_V1 = "odata/applications/v1/";
	private static final String SMPSERVER_URL_SUFFIX_V2 = "odata/applications/v2/";
	
	private static final String HTTP = "http";
	private static final String HTTPS = "https";
	
	/** Timeout used for the connection and the socket connection */
	private static int PING_TIMEOUT = 20000;
	
	/** SDM request manager instance */
	static RequestManager sdmReqMan;
	
	/** SDM connectivity parameters instance. */
	IConnectivityParameters sdmConPar;
	/**
	 * Holds the most recent request; each registration or deregistration replaces it with a new
	 * BaseRequest.
	 */
	private IRequest sdmBaseRequest;
	
	SecureStoreManager secureStoreManager;
	
	/**
	 * writeLog and logException use this logger only when supportability logging is switched on.
	 */
	final ClientLogger smpLogger;
	
	private LogonCore lgCore = LogonCore.getInstance();
	
	private Context ctx;
	private String appId;
	
	private LogonCoreListener lcListener;
	private MutualCertificateHandler mch;
	
	/** Indicates whether fallback settings version is currently in use */
	private boolean fallbackSettingsVersion = false;
	
	/**
	 * Supplies the certificate download and the fallbacktoIMO step that runs when a V1
	 * registration also returns 404 or 70003.
	 */
	private RegistrationManager regMan;
	/**
	 * Stays null until a registration succeeds or setApplicationSettings is called;
	 * getSettingVersionToUse treats null as no settings yet.
	 */
	private AppSettings smpAppSettings;
	
	LogonCoreContext lgcCtx;
	URLValidationListener urlValidationListener;
	
	/**
	 * Extra request-manager preferences that prepareRequestManager writes after its built-in
	 * defaults; may be null.
	 */
	private Map<String, Object> regPrefs;
	
	public SMPChannel(Context ctx, 
						String appId, 
						LogonCoreListener lcListener,
						RegistrationManager regMan,
						URLValidationListener urlValidationListener,
						Map<String, Object> registrationPrefs){
		this.ctx = ctx;
		this.appId = appId;
		this.lcListener = lcListener;
		this.urlValidationListener = urlValidationListener;
		this.regMan = regMan;
		regPrefs = registrationPrefs;
		// This is only the starting context; register, deregister and downloadAppSettings
		// overwrite lgcCtx with their argument.
		lgcCtx =  lgCore.getLogonContext();
		smpLogger = Supportability.getInstance().getClientLogger(ctx, "com.sap.smp.logoncore");
		
	}

	/**
	 * Builds and sends one registration request. RegistrationListener handles the reply
	 * asynchronously and may call this method again for the V1 retry. prepareRequestManager must
	 * have run first, because prepareAuthentication writes to sdmConPar and sdmReqMan.
	 */
	private void doSMPRegistration() throws LogonCoreException {		
		String urlStr = generateSMPConnectionURL(false);
		prepareAuthentication();
		// Removes connection-id cookies so the new registration request does not carry a
		// connection id left from an earlier registration.
		cleanUpCookies();
		
		//Check URL with whitelisting
		if (this.urlValidationListener != null && urlValidationListener.isValidURL(urlStr) == false){
			// If the URL validator rejects the URL, registration ends here with code 22 and no
			// network call.
			lcListener.registrationFinished(false, "Can not register. URL is not permitted!",
					22, null);
			return;
		}
								
		// Specify the request and the data we send to the server
		this.sdmBaseRequest = new BaseRequest();
		sdmBaseRequest.setRequestUrl(urlStr);
		sdmBaseRequest.setRequestMethod(2);
		byte[] data = REGISTRATION_CONTENT.getBytes(Charset.forName("UTF-8"));
		sdmBaseRequest.setData(data);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/atom+xml;charset=utf-8");

		// The security configuration name is sent in the X-SUP-SC header only when the context has
		// one.
		if (lgcCtx.getSecurtityConfig() != null) {
			headers.put("X-SUP-SC", lgcCtx.getSecurtityConfig());
		}
		
		this.sdmBaseRequest.setHeaders(headers);
		
		// listener hook for listening connection responses
		RegistrationListener sdmInternalNetListener = new RegistrationListener();
		
		this.sdmBaseRequest.setListener(sdmInternalNetListener);

		// Returns at once; RegistrationListener reports success or failure, not this method.
		sdmReqMan.makeRequest(this.sdmBaseRequest);
		sdmReqMan.getConnectivityParameters();
	}
	
	/**
	 * Sends a deregistration for the connection id held in the current settings.
	 * RegistrationListener passes callListeners as false after a failed settings download, so the
	 * caller reports its own single failure and no second deregistration result is sent.
	 */
	private void doSMPUnregistration(final boolean callListeners) throws LogonCoreException{
		String urlStr = null;
		try {
			// Any exception while the URL is built, such as a missing host, ends deregistration
			// here with a failure report.
			urlStr = generateSMPConnectionURL(true);
		} catch (Exception e) {
			lcListener.deregistrationFinished(false);
			writeLog("Failed to generate URL for deregistration.");
			return;
		}
		prepareAuthentication();
		
		//Check URL with whitelisting
		if (this.urlValidationListener != null && urlValidationListener.isValidURL(urlStr) == false){
			// A URL rejected by the validator is logged, and listeners hear of it only when
			// callListeners is true.
			writeLog("Can not deregister. URL is not permitted!");
			if(callListeners){
				lcListener.deregistrationFinished(false);
			}
			return;
		}
				
		this.sdmBaseRequest = new BaseRequest();
		sdmBaseRequest.setRequestUrl(urlStr);
		sdmBaseRequest.setRequestMethod(4);
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/atom+xml;charset=utf-8");
		headers.put("Accept", "application/xml,application/atom+xml");
		if(lgcCtx.getSecurtityConfig()!=null){
			headers.put("X-SUP-SC", lgcCtx.getSecurtityConfig());
		}
		
		// This anonymous listener captures callListeners and changes no registration state; it
		// only logs and reports the outcome.
		INetListener deregistrationListener = new INetListener(){

			@Override
			public void onError(IRequest request, IResponse response, IRequestStateElement rse) {
				if (response != null) {
					writeLog("Error with request"
							+ response.getStatusLine().getStatusCode());
				} else {
					if (rse.getException() != null) {
						writeLog(rse.getException().toString());
					} else {
						writeLog("SDMResponse is null!");
					}
				}
				if(callListeners){
					lcListener.deregistrationFinished(false);
				}
			}
		

			@Override
			public void onSuccess(IRequest request, IResponse response) {
				if (response != null) {
					writeLog("onSuccces, statuscode:"
							+ response.getStatusLine().getStatusCode());
				if(callListeners){
					// Only status 200 counts as a successful deregistration; any other code that
					// reaches onSuccess is reported as a failure.
					if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
						lcListener.deregistrationFinished(true);
					} else {
						lcListener.deregistrationFinished(false);
					}
				}
					writeLog("got response from server"
							+ response.getStatusLine().getStatusCode());
				} else {
					// A null response is only logged; no listener is told.
					writeLog("IResponse is not found");
				}
			}
		};
		sdmBaseRequest.setHeaders(headers);
		sdmBaseRequest.setListener(deregistrationListener);
		sdmReqMan.makeRequest(this.sdmBaseRequest);
		sdmReqMan.getConnectivityParameters();
	}

	
	@Override
	public void deregister(LogonCoreContext lgcCtx) {
		// The context is replaced first because prepareRequestManager and the URL builders read
		// it.
		this.lgcCtx = lgcCtx;
		try {
			// Every deregistration creates a new request manager, which replaces the static one.
			prepareRequestManager();
			doSMPUnregistration(true);
		} catch (LogonCoreException e) {
			logException(e);
			lcListener.deregistrationFinished(false);
		}
	}

	/**
	 * Reuses the settings object from registration or setApplicationSettings and only installs a
	 * new listener before the download starts. On success the context gets the connection id, the
	 * simple settings map and the endpoint URL. Failures are only logged, and no LogonCoreListener
	 * callback fires.
	 */
	@Override
	public void downloadAppSettings(LogonCoreContext logonCtx) {
		this.lgcCtx = logonCtx;
		try {
			smpAppSettings.setListener(new IAppSettingsDownloadListener() {
				
				@Override
				public void appSettingsDownloadFinished() {
					try {
						lgcCtx.setConnId(smpAppSettings.getApplicationConnectionId());
						lgcCtx.setConfPropMap(smpAppSettings.generateSimpleSettings());
						lgcCtx.setAppEndPointUrl(smpAppSettings.getApplicationEndPointURL().toString());
					} catch (Exception e) {
						writeLog("Could not download latest settings");
					}
				}
				
				@Override
				public void appSettingsDownloadFailed() {
					writeLog("Could not download latest settings");
				}
			});
			smpAppSettings.downloadAppSettings();
		} catch (LogonCoreException e) {
			writeLog("Could not download app settings " + e.getMessage());
		}	
	}

	/**
	 * Builds the base URL, then the versioned applications path, then the app id; this is the
	 * connection URL without the Connections segment.
	 */
	String generateSMPAppURL() throws LogonCoreException {
		final Uri.Builder builder = getUriBuilderWithSMPAppUrl();
		String urlStr =  builder.build().toString();
		writeLog("Application URL: " + urlStr);
		
		return urlStr;
	}
	
	/**
	 * Builds the base URL plus the app id, without the versioned applications path; unlike the
	 * other generators, it does not log.
	 */
	String generateSMPBaseURL() throws LogonCoreException {
		final Uri.Builder builder = getUriBuilderWithBaseUrl();
		builder.appendEncodedPath( lgcCtx.getAppId() );
		return builder.toString();
	}
	
	/**
	 * The registration form is base path, then odata/applications/vN, then the app id, then
	 * Connections, with the expand suffix on V2. The deregistration form ends with
	 * Connections('id') after the app id instead. Example: https, host h, port 8443, path /mobile,
	 * farm 0, V1 and app id a give the path mobile/odata/applications/v1/a/Connections.
	 */
	String generateSMPConnectionURL(boolean forUnregistration) throws LogonCoreException {
		final Uri.Builder builder = getUriBuilderWithSMPAppUrl();
		if(forUnregistration){
			String connId = null;
			if(this.getApplicationSettings() != null){
				connId = this.getApplicationSettings().getApplicationConnectionId();
			}
			// Without a stored connection id, the deregistration URL stops at the app id.
			if(connId != null){
				builder.appendEncodedPath(SMPSERVER_URL_CONNECTION_SUFFIX_WITH_ID.replaceAll("REPLACE_ME", connId));
			}
		} else {
			builder.appendEncodedPath( SMPSERVER_URL_CONNECTION_SUFFIX );

			if(getSettingVersionToUse() == SETTINGS_VERSION.VERSION_V2){
				builder.appendEncodedPath(SMPSERVER_URL_CONNECTION_EXPAND_SUFFIX);
			} 
		}
		
		String urlStr =  builder.build().toString();
		writeLog("Registration URL: " + urlStr);
		
		return urlStr;
	}
	
	@Override
	public AppSettings getApplicationSettings() {
		return this.smpAppSettings;
	}

	@Override
	public LogonCore.Channel getChannelId() {
		return LogonCore.Channel.REST;
	}

	@Override
	public boolean isUserRegistered() {
		// Answers false whatever state the channel holds.
		return false;
	}

	/**
	 * Attaches credentials to the current request manager, so it must follow
	 * prepareRequestManager. Under the certificate user-creation policy it downloads a certificate
	 * and reads it back from the map keyed by app id. Both the x509 entry and the pkey entry are
	 * needed, or it throws. Any other policy sends the backend user and password through the
	 * connectivity parameters.
	 */
	void prepareAuthentication() throws LogonCoreException{
		if(lgcCtx.getUserCreationPolicy().equals(LogonCore.UserCreationPolicy.certificate)) {
			regMan.downloadCert(ctx, lgcCtx);
			boolean credentialFound = false;
			Map<String, Object> certInfoMap = LogonCore.getClientCertInfoMap(appId);
			if(certInfoMap != null){
				X509Certificate cert =  (X509Certificate)certInfoMap.get("x509");
				PrivateKey pKey =  (PrivateKey)certInfoMap.get("pkey");
				if(cert != null && pKey != null){
					credentialFound = true;
					MutualCertificateHandler mch = new MutualCertificateHandler(cert, pKey);
					// This handler answers mutual TLS challenges with the certificate and key just
					// found.
					sdmReqMan.setMutualSSLChallengeListener(mch);
				}
			}
			
			if(! credentialFound){
				writeLog("No credential!");
				throw new LogonCoreException("No credential!", "Certificate info map is null!");
			}
		} else {
			String sdmUser = lgcCtx.getBackendUser();
			String sdmPasscode = lgcCtx.getBackendPassword();
			sdmConPar.setUserName(sdmUser);
			sdmConPar.setUserPassword(sdmPasscode);
		}
	}
	
	/**
	 * Instantiates a new RequestManager
	 */
	void prepareRequestManager() {
		// initialize RequestManager
		Logger sdmLog = new Logger();
		// The defaults come first: PING_TIMEOUT sets both the connection timeout and the socket
		// timeout, and a socket-based connection handler class is named.
		IPreferences sdmPrefs =		
				new Preferences(this.ctx, sdmLog);
		
		try {
			sdmPrefs.setIntPreference(
					"CONNECTIVITY_CONNECTION_TIMEOUT", PING_TIMEOUT);
			sdmPrefs.setIntPreference(
					"CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT", PING_TIMEOUT);
			sdmPrefs.setStringPreference(
					"CONNECTIVITY_HANDLER_CLASS_NAME",
					"com.sap.mobile.lib.request.SocketConnectionHandler");
			// Caller preferences are written after the defaults, so a key that matches a default
			// is set last. Values of any type other than String, Boolean, Integer, Long or Float
			// are skipped.
			if(regPrefs!=null && regPrefs.size()>0){
				for(String key : regPrefs.keySet()){
					Object prefObj = regPrefs.get(key);
					if(prefObj instanceof String){
						sdmPrefs.setStringPreference(key, (String) prefObj);
					} else if(prefObj instanceof Boolean){
						sdmPrefs.setBooleanPreference(key, ((Boolean)prefObj).booleanValue());
					} else if(prefObj instanceof Integer){
						sdmPrefs.setIntPreference(key, ((Integer)prefObj).intValue());
					} else if(prefObj instanceof Long){
						sdmPrefs.setLongPreference(key, ((Long)prefObj).longValue());
					}  else if(prefObj instanceof Float){
						sdmPrefs.setFloatPreference(key, ((Float)prefObj).floatValue());
					}
				}
			}
			
		} catch (PreferencesException e) {
			// A preference error stops the remaining preference writes, but the request manager
			// below is still created.
			logException(e);
		}

		// New connectivity parameters are made on every call; prepareAuthentication later puts the
		// user and password here.
		sdmConPar = new ConnectivityParameters();
		sdmConPar.setLanguage("en");

		// set SDM object
		sdmReqMan = new RequestManager(sdmLog, sdmPrefs, sdmConPar, 1);
		
		// Over https a custom SSL challenge listener is installed; plain http installs none.
		if (lgcCtx.isHttps()) {
			if (sdmReqMan != null) {
				MySSLChallengeListener sdmSSLChListener = new MySSLChallengeListener();
				sdmReqMan.setSSLChallengeListener(sdmSSLChListener);
			}
			writeLog("https is used");
		} else {
			writeLog("http is used");
		}
	}	
	
	
	@Override
	public void register(LogonCoreContext lgcCtx) {
		// The context is stored before the request manager is built, because both steps read it.
		this.lgcCtx = lgcCtx;
		prepareRequestManager();

		try {
			doSMPRegistration();
		} catch (LogonCoreException e) {
			logException(e);
			// Any failure before the request is sent, such as missing credentials or a missing
			// host, is reported with code 70003.
			lcListener.registrationFinished(false, 
				e.getMessage(), 70003, null);
		}
	}

	
	@Override
	public void setApplicationSettings(AppSettings setInstance) {
		// Once settings are set, getSettingVersionToUse returns the version stored on them instead
		// of deriving one from the context.
		this.smpAppSettings = setInstance;
	}
	

	/**
	 * Builds the scheme, authority and optional path prefix from the context, and throws when the
	 * host is null. A port of 0 leaves the authority as the bare host: host h with port 8080 gives
	 * h:8080, and with port 0 gives h.
	 */
	private Uri.Builder getUriBuilderWithBaseUrl() throws LogonCoreException {
		final Uri.Builder builder = new Uri.Builder();

		// scheme
		if( lgcCtx.isHttps() ) 
			builder.scheme(HTTPS);
		else 
			builder.scheme(HTTP);

		// host and port
		String host = lgcCtx.getHost();
		if (host == null) {
			throw new LogonCoreException("SMPBaseUrl",
					"Failed to assemble base URL, host can't be obtained.");
		}
		
		int port = lgcCtx.getPort();
		if (port != 0) {
			host = host + COLON + port;
		}
		builder.encodedAuthority(host);

		// base path
		String path = lgcCtx.getResourcePath();
		if (path != null && path.length() > 0) {
			// remove all leading slashes.
			path = path.replaceAll("^/+", "");
			// appendEncodedPath adds its own separator, so a path such as //mobile becomes the
			// single segment mobile.
			builder.appendEncodedPath(path);
		}
		
		String farmId = lgcCtx.getFarmId();
		// A farm id that is null, empty or exactly 0 adds nothing; any other value becomes a
		// segment after the resource path.
		if(farmId != null && farmId.length() > 0 && !farmId.equals("0")){
			farmId = farmId.replaceAll("^/+", "");
			builder.appendEncodedPath(farmId);
		}

		return builder;
	}

	/**
	 * The version is read each time this is called, so the retry after the fallback flag is set
	 * gets the v1 path.
	 */
	private Uri.Builder getUriBuilderWithSMPAppUrl() throws LogonCoreException {
		// assemble the base url
		final Uri.Builder builder = getUriBuilderWithBaseUrl();

		// add SMP app path
		if (getSettingVersionToUse() == SETTINGS_VERSION.VERSION_V2) {
			builder.appendEncodedPath(SMPSERVER_URL_SUFFIX_V2);
		} else {
			builder.appendEncodedPath(SMPSERVER_URL_SUFFIX_V1);
		}

		builder.appendEncodedPath(lgcCtx.getAppId());
		
		return builder;
	}
	
	
	
	/**
	 * Callback methods to capture response, and update app settings object accordingly
	 * */
	public class RegistrationListener implements INetListener {

		/**
		 * A response with status 404 or 70003 while V2 is in use triggers one V1 retry. This class
		 * only ever sets fallbackSettingsVersion to true, so the retry cannot repeat. If V1 was
		 * already in use, regMan.fallbacktoIMO is tried, and the listener hears of failure only
		 * when that returns false. Any other status reports failure with the reason phrase and
		 * code. With no response, the exception text or a fixed message is reported with code -1.
		 */
		@Override
		public void onError(
				IRequest request, 
				IResponse response, 
				IRequestStateElement rse) {
			if (response != null) {
				writeLog("Error with request"
						+ response.getStatusLine().getStatusCode()); 
				String message = response.getStatusLine().getReasonPhrase() ;
				int httpStatusCode = response.getStatusLine().getStatusCode();
				if (httpStatusCode == HttpStatus.SC_NOT_FOUND || httpStatusCode == 70003) {
					if (getSettingVersionToUse() == SETTINGS_VERSION.VERSION_V2 && !fallbackSettingsVersion) {
						// fall back to the V1 settings version and retry the registration
						fallbackSettingsVersion = true;
						try {
							// Rebuilds the URL and credentials from scratch. While no settings
							// exist, getSettingVersionToUse now returns V1, so the URL uses the v1
							// path without the expand suffix.
							doSMPRegistration();
						} catch (LogonCoreException e) {
							writeLog(e.getLocalizedMessage());
							lcListener.registrationFinished(false, e.getMessage(), 70003, null);
						}
					} else if (!regMan.fallbacktoIMO()) {
						lcListener.registrationFinished(false, message,
								httpStatusCode, null);
					}

				} else {
					lcListener.registrationFinished(false, message,
							httpStatusCode, null);
				}
			} else {
				if (rse.getException() != null) {
					writeLog(rse.getException().toString());
					lcListener.registrationFinished(false, rse.getException().toString(), -1, null);
				} else {
					writeLog("SDMResponse is null!");
					lcListener.registrationFinished(false, "Response is null!", -1, null);
				}
			}
		}

		/**
		 * Only status 201 counts as a successful registration; any other status reports failure
		 * with its code and reason phrase.
		 */
		@Override
		public void onSuccess(IRequest request, IResponse response) {
			if (response != null) {
				writeLog("onSuccces, statuscode:"
						+ response.getStatusLine().getStatusCode());
				String message = response.getStatusLine().getReasonPhrase() ;
				final int statuscode = response.getStatusLine().getStatusCode();
				if(statuscode==HttpStatus.SC_CREATED){
					try {
						String receivedSettings = EntityUtils.toString(response.getEntity());
						Map<String, String> headers =  response.getHeadersMap();
						//Retrieve Content Type
						Iterator<String> it = headers.keySet().iterator();
						String key,contentType=null;
						while(it.hasNext()){
							key = it.next();
							if(key.equalsIgnoreCase("Content-Type")){
								contentType = headers.get(key);
							}
						}
						SETTINGS_INPUT_FORMAT settingsFormat;
						// A missing content type, or one containing xml, selects XML; anything
						// else selects JSON. For example, application/atom+xml gives XML and
						// application/json gives JSON.
						if(contentType == null || contentType.indexOf("xml") != -1) {
							settingsFormat = SETTINGS_INPUT_FORMAT.XML_FORMAT;
						}
						else {
							settingsFormat = SETTINGS_INPUT_FORMAT.JSON_FORMAT;
						}
						
						final SETTINGS_INPUT_FORMAT inputFormat = settingsFormat;
						final SETTINGS_VERSION settingsVersion = getSettingVersionToUse();
						
						// This replaces any earlier settings object, and from here on
						// getSettingVersionToUse reads the version stored on it. That version is
						// set to the one that produced this registration URL, so later
						// deregistration and download URLs use the same version.
						smpAppSettings = new AppSettings(SMPChannel.this);
						smpAppSettings.settingsVersion = settingsVersion; //same as used in upper layer
						// The listener is set before configure is called below.
						smpAppSettings.setListener(new IAppSettingsDownloadListener() {
							
							@Override
							public void appSettingsDownloadFinished() {
								try {
									lgcCtx.setConnId(smpAppSettings.getApplicationConnectionId());
									lgcCtx.setConfPropMap(smpAppSettings.generateSimpleSettings());

									// set the input format to keep it for applying settings
									lgcCtx.setSettingsFormat(inputFormat);
									lgcCtx.setAppEndPointUrl(smpAppSettings.getApplicationEndPointURL().toString());

									// Success is reported together with a password policy read
									// from the parsed settings.
									lcListener.registrationFinished(true, message, statuscode, getPasswordPolicy());								
								} catch (LogonCoreException e) {
									writeLog(e.getMessage());
									lcListener.registrationFinished(false, message, statuscode, null);
								}
							}
							
							@Override
							public void appSettingsDownloadFailed() {
								// When settings fail, the connection just created on the server is
								// removed again with listeners off, so the caller gets only the
								// one registration failure below.
								cleanUpCookies();
								try {
									doSMPUnregistration(false);
								} catch (LogonCoreException e) {
									logException(e);
								}
								lcListener.registrationFinished(false, message, statuscode, null);
							}
						});
						smpAppSettings.configure(receivedSettings, settingsFormat);
					} catch (Exception e) {
						logException(e);
						lcListener.registrationFinished(false, message, statuscode, null);
					}
				} else {
					lcListener.registrationFinished(false, message, statuscode, null);
				}
				writeLog("got response from server"
						+ response.getStatusLine().getStatusCode());  
			} else {
				// A null response is only logged; the LogonCoreListener gets no result.
				writeLog("IResponse is not found");
			}
		}
		
	};
	
	/**
	 * Answers false for every certificate chain it is asked about; prepareRequestManager installs
	 * it only for https.
	 */
	final class MySSLChallengeListener implements HttpChannelListeners.ISSLChallengeListener{
		@Override
		public boolean isServerTrusted(X509Certificate[] chain) {
			
			return false;
		}
		
	}
	
	final class MySSLChallangeListener implements HttpChannelListeners.ISSLChallengeListener {

		@Override
		public boolean isServerTrusted(X509Certificate[] chain) {
			return false;
		}

	}


	@Deprecated
	@Override
	public void updateAppSettings(LogonCoreContext lgcCtx) {
		// Deprecated entry point that only runs downloadAppSettings.
		downloadAppSettings(lgcCtx);
	}


	@Deprecated
	@Override
	public void updateAppSettings(LogonCoreContext logonCtx,
			HashMap<String, String> properties) {
		
	}
	
	/**************************************************************************
	 * Logging helper
	 *************************************************************************/

	private void logException(Exception e) {
		// Both logging helpers log at error level: through MAFLogger when supportability is off,
		// otherwise through the client logger.
		if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
		}
		else{
			smpLogger.logError(e.getLocalizedMessage());
		}
	}
	
	private void writeLog(String message) {
		if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
			MAFLogger.e(LOG_TAG, message);
		}
		else{
			smpLogger.logError(message);
		}
	}
	
	/**
	 * Remove any session cookie such as X-SMP-APPCID, X-SUP-APPCID in both the default
	 * cookie handler's store and the stored SUP routes.
	 */
	void cleanUpCookies(){
		
		//Clean up  system default cookie handler storage
		CookieHandler handler = CookieHandler.getDefault();
		if(handler != null){
			CookieManager cookieManager = (CookieManager)handler;
			CookieStore cookieStore = cookieManager.getCookieStore();
			if(cookieStore != null){
				// Name matching ignores case, so a lowercase x-smp-appcid cookie is removed too.
				// An UnsupportedOperationException from the store ends the scan and is only
				// logged.
				try{
					List<URI> uris = cookieStore.getURIs();
					if(uris != null){
						for(URI uri : uris){
						    List<HttpCookie> cookiesList = cookieStore.get(uri);
						    if(cookiesList != null){
							    for(HttpCookie cookie : cookiesList){
							    	String cookieName = cookie.getName();
							    	if(cookieName.equalsIgnoreCase("X-SMP-APPCID") 
							    			|| cookieName.equalsIgnoreCase("X-SUP-APPCID")){
							    		cookieStore.remove(uri, cookie);
							    	}
							    }
						    }
						}
					}
				}catch (UnsupportedOperationException e){
					writeLog("Could not delete session cookies: " + e.getLocalizedMessage());
				}
			}
		}
		
		// In each route, the entry whose key is Cookie in any case is scanned. Matching cookies
		// are gathered first and removed in a second loop, so the list is not changed while it is
		// being iterated.
		HashMap<String, SUPRoute> supRoutes = RouteManager.getAllRoutes();
		if(supRoutes != null){
			Set<String> supRouteKeys = supRoutes.keySet();
			for(String supRouteKey : supRouteKeys){
				SUPRoute supRoute = supRoutes.get(supRouteKey);
				if(supRoute != null){
					Map<String, Object> supRouteMap = supRoute.supRoute;
					if(supRouteMap != null){
						Set<String> routeMapKeys = supRouteMap.keySet();
						for(String routeMapKey : routeMapKeys){
							if(routeMapKey.equalsIgnoreCase("Cookie")){
								List<Cookie> cookies = (List<Cookie>)supRouteMap.get(routeMapKey);
								List<Cookie> sapCookies = new ArrayList<Cookie>();
								if(cookies != null){
									for(Cookie cookie : cookies){
										String cookieName = cookie.getName();
								    	if(cookieName.equalsIgnoreCase("X-SMP-APPCID") 
								    			|| cookieName.equalsIgnoreCase("X-SUP-APPCID")){
								    		sapCookies.add(cookie);
								    	}
										
									}
									for(Cookie cookie : sapCookies){
										cookies.remove(cookie);
									}
								}
							}
						}
					}
				}
			}
		}

	}
	
	/**
	 * Reads the password policy entries from the settings that RegistrationListener.onSuccess
	 * created. Integer entries are applied only when present, which leaves the policy's own values
	 * otherwise; the boolean entries are always passed through.
	 */
	private VaultPolicy getPasswordPolicy() {
		VaultPolicy policy = new VaultPolicy();
		Integer intValue;
		intValue = (Integer) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyExpiresInNDays").getValue();
		if (intValue != null) 
			policy.setExpirationDays(intValue);

		policy.setDigitRequired(((Boolean) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyDigitRequired").getValue()));

		policy.setLowerRequired(((Boolean) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyLowerRequired").getValue()));

		policy.setSpecialRequired(((Boolean) smpAppSettings.getSettingProperties()
				.get("PasswordPolicySpecialRequired").getValue()));

		policy.setUpperRequired(((Boolean) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyUpperRequired").getValue()));
		
		policy.setDefaultPasswordAllowed(((Boolean) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyDefaultPasswordAllowed").getValue()));

		intValue = (Integer) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyLockTimeout").getValue();
		if (intValue != null) 
			policy.setLockTimeout(intValue);

		intValue = (Integer) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyMinLength").getValue();
		if (intValue != null) 
			policy.setMinLength(intValue);

		intValue = (Integer) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyMinUniqueChars").getValue();
		if (intValue != null) 
			policy.setMinUniqueChars(intValue);

		intValue = (Integer) smpAppSettings.getSettingProperties()
				.get("PasswordPolicyRetryLimit").getValue();
		if (intValue != null) 
			policy.setRetryLimit(intValue);

		return policy;
	}
	
	/**
	 * Example: with no settings, no fallback and context version V2, this returns V2; after a 404
	 * has set the fallback, the same call returns V1.
	 */
	private SETTINGS_VERSION getSettingVersionToUse () {
		if (smpAppSettings == null) {
			// Before a registration succeeds, smpAppSettings is null and V2 is used unless the V1
			// fallback is active or V1 was asked for (registration service version). Once settings
			// exist, their stored version decides every later URL.
			return fallbackSettingsVersion || lgcCtx.getRegistrationServiceVersion() == SETTINGS_VERSION.VERSION_V1
					? SETTINGS_VERSION.VERSION_V1 : SETTINGS_VERSION.VERSION_V2;
		} else {
			return smpAppSettings.settingsVersion;
		}
	}
}
