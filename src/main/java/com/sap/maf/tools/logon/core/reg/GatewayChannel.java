/*
 * Registers the app against a gateway by sending one HTTP or HTTPS ping and treating an HTTP 200
 * reply as success. register stores the context and scheme, then doGWCon builds request
 * preferences from fixed timeouts plus the caller's registration preferences, assembles the ping
 * URL, applies either a client certificate or backend user credentials, and hands an asynchronous
 * request to a RequestManager. Each outcome is reported through the LogonCoreListener's
 * registrationFinished, either directly or from the request's success and error callbacks, which
 * also set isRegistered, the app endpoint URL and default AppSettings. Deregistration only clears
 * the local flag.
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
import com.sap.mobile.lib.supportability.Logger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import org.apache.http.HttpStatus;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Gateway channel registers against a gateway server by pinging it.
 */
public class GatewayChannel implements LogonChannel {
	private static final String HTTPS = "https";
    private static final String HTTP = "http";
    private static final String COLON = ":";
    private static final String CLIENT_KEY = "sap-client";

    private static final String DEFAULT_PING_PATH = "sap/bc/ping"; // NON-NLS-1
	private static final String LOG_TAG = "GatewayChannel"; // NON-NLS-1

	/**
	 * Applied to both connection-timeout preferences of the ping request, and read again on every
	 * doGWCon call.
	 */
	private static int PING_TIMEOUT = 10000;

	private Context ctx;

	/**
	 * Replaced by each register call; doGWCon and the response callbacks read host, port, paths,
	 * client, credentials and user creation policy from it and write the endpoint URL back to it.
	 */
	private LogonCoreContext lgCtx;

	private URLValidationListener urlValidationListener;

	private LogonCoreListener lcListener;
	/**
	 * Both are rebuilt on every doGWCon call, so each registration attempt uses a new request
	 * manager and a new request.
	 */
	private RequestManager sdmReqMan;
	private IRequest sdmBaseRequest;

	/**
	 * Copied from the context by register before doGWCon runs; it chooses the URI scheme and
	 * whether an SSL challenge listener is installed.
	 */
	private boolean isHttpsConnection;

	private RegistrationManager regMan;

	/**
	 * Extra request preferences, copied by value type into the request preferences; may be null or
	 * empty.
	 */
	private Map<String, Object> regPrefs;

	private String appId;

	/**
	 * Created with XML format and version V1 after a successful ping, or supplied through
	 * setApplicationSettings; null until one of those happens.
	 */
	private AppSettings appSettings;

    /**
     * Set only by a 200 ping reply and cleared by deregister; isUserRegistered returns it.
     */
    private boolean isRegistered;
    private ClientLogger smpLogger;

	/**
	 * 
	 * Instantiates a new gateway channel.
	 * 
	 * @param ctx
	 *            the ctx
	 * @param lgCtx
	 *            logoncore context
	 * @param appId
	 *            application identifier
	 * @param lcListener
	 *            the result logon core listener
	 * @param regMan
	 *            the registration manager
	 * @param urlValidationListener
	 *            the url validation listener
	 * @param regPrefs
	 *            the registration preferences
	 */
	public GatewayChannel(Context ctx, LogonCoreContext lgCtx, String appId, LogonCoreListener lcListener, RegistrationManager regMan,
			URLValidationListener urlValidationListener, Map<String, Object> regPrefs) {

		this.ctx = ctx;
		this.lgCtx = lgCtx;
		this.lcListener = lcListener;
		this.urlValidationListener = urlValidationListener;
		this.regMan = regMan;
		this.regPrefs = regPrefs;
		this.appId = appId;
		// Logging throughout goes to MAFLogger when supportability is off and to this logger
		// otherwise.
		this.smpLogger = Supportability.getInstance().getClientLogger(ctx, "com.sap.smp.logoncore");
	}

	/**
	 * Builds and sends the ping asynchronously: the method returns once the request is handed to
	 * the manager, and the result arrives later in the listener. It throws LogonCoreException when
	 * the certificate policy is in force and no certificate and key pair is available, while a
	 * rejected URL is reported to the listener and returns without sending.
	 */
	private void doGWCon() throws LogonCoreException {
		String host = lgCtx.getHost();
		int port = lgCtx.getPort();

		//Create Preferences
		Logger logger = new Logger();
		IPreferences p = new Preferences(ctx, logger);
		try {
			p.setIntPreference("CONNECTIVITY_CONNECTION_TIMEOUT", PING_TIMEOUT);
			p.setIntPreference("CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT", PING_TIMEOUT);
			p.setStringPreference("CONNECTIVITY_HANDLER_CLASS_NAME", "com.sap.mobile.lib.request.SocketConnectionHandler");
			/**
			 * Copy the registration preferences into the request preferences by value type
			 */
			if(regPrefs != null && regPrefs.size() > 0){
				// Entries are applied after the fixed timeouts and handler class, so a
				// registration preference with the same key overrides them; values of any other
				// type, such as Double, are skipped.
				Iterator<String> prefsIterator = regPrefs.keySet().iterator();
				while(prefsIterator.hasNext()){
					String key = prefsIterator.next();
					Object value = regPrefs.get(key);
					if(value instanceof String)
						p.setStringPreference(key, (String) value);
					else if(value instanceof Boolean)
						p.setBooleanPreference(key, ((Boolean)value).booleanValue());
					else if(value instanceof Integer)
						p.setIntPreference(key, ((Integer)value).intValue());
					else if(value instanceof Long)
						p.setLongPreference(key, ((Long)value).longValue());
					else if(value instanceof Float)
						p.setFloatPreference(key, ((Float)value).floatValue());
				}
			}
		} catch (PreferencesException pe) {
            // A failing setter ends the copy at that key, so later entries are not applied, but
            // the request is still built with the preferences set so far.
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			 MAFLogger.e(LOG_TAG, "Unable to set preferences", pe);
            else
             smpLogger.logError("Unable to set preferences", pe);
		}

		//Create ConnectivityParameters      
		IConnectivityParameters cp = new ConnectivityParameters();
		cp.setLanguage("en");

		//Create RequestManager
		sdmReqMan = new RequestManager(logger, p, cp, 1);

		//Create BaseRequest
		sdmBaseRequest = new BaseRequest();
		//set parameters
		String appPath = lgCtx.getResourcePath();
		String pingpath = lgCtx.getPingpath();
		String client = lgCtx.getGatewayClient();
        Uri.Builder uriBuilder=new Uri.Builder();

		if (isHttpsConnection) {
			if (sdmReqMan != null) {
				//SSL
				MySSlChallangeListener listener = new MySSlChallangeListener();
				sdmReqMan.setSSLChallengeListener(listener);
			}
			uriBuilder.scheme(HTTPS);
			
			if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			 MAFLogger.i(LOG_TAG, "https is used");
			else
				smpLogger.logInfo("https is used");
			
		} else {
			//HTTP
			 uriBuilder.scheme(HTTP);
			 if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
			  MAFLogger.i(LOG_TAG, "http is used");
			 else
				 smpLogger.logInfo("http is used");
		}

        // Host and port are joined as an already encoded authority, so they are not escaped; host
        // h and port 8000 give h:8000.
        uriBuilder.encodedAuthority(host + COLON + port);
		
		if((appPath != null) && (appPath.isEmpty() == false )) {
            uriBuilder.path(appPath);
		}
		
		// Captured before the ping path is set, so it holds only scheme, authority and resource
		// path; this value becomes the app endpoint URL after a successful ping.
		String epURL = uriBuilder.toString();
        String pingPath;
		
		//Create URL
		
		if ((pingpath == null) || (pingpath.length() <= 0)) {
			pingPath = DEFAULT_PING_PATH;
            uriBuilder.path(pingPath);
		} else {
            uriBuilder.path(pingpath);
		}

		// The sap-client query parameter is added only for a non-empty client.
		if ((client != null) && (client.length() > 0)) {
            uriBuilder.appendQueryParameter(CLIENT_KEY, client);
		}
        
		final String address = uriBuilder.toString();
		
		final String addressMessage = "address: "+address;// NON-NLS-1
		
		if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
		 MAFLogger.i(LOG_TAG, addressMessage);
		else
			smpLogger.logInfo(addressMessage);
		
		//Validate URL
		if(urlValidationListener != null && !urlValidationListener.isValidURL(address)){
			// A rejected URL ends registration with code 22, and no request is sent.
			lcListener.registrationFinished(false, "Can not register. URL is not permitted!", 22, null); //$NON-NLS-1$
			return;
		}else if (lgCtx.getUserCreationPolicy().equals(LogonCore.UserCreationPolicy.certificate)) {
			// Runs before the certificate map for appId is read; both the x509 entry and the pkey
			// entry must be present for the mutual SSL listener to be set.
			regMan.downloadCert(ctx, lgCtx);
			//Adding x509 to the request manager
			Map<String, Object> certInfo = LogonCore.getClientCertInfoMap(appId);
			boolean hasCredential = false;
			if (certInfo != null) {
				X509Certificate cert = (X509Certificate) certInfo.get("x509");
				PrivateKey privKey = (PrivateKey) certInfo.get("pkey");
				if (cert != null && privKey != null) {
					sdmReqMan.setMutualSSLChallengeListener(new MutualCertificateHandler(cert, privKey));
					hasCredential = true;
				} else {
					hasCredential = false;
				}
			} else {
				hasCredential = false;
			}
			if (hasCredential == false) {
				if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
				 MAFLogger.e(LOG_TAG, "No credential!");
				else
					smpLogger.logError( "No credential!");
				// register catches this and reports code -2 to the listener.
				throw new LogonCoreException("No credential!", "Certificate info map is null!");
			}
		} else {
            // Without the certificate policy, the backend user and password go into the
            // connectivity parameters.
            String userid = lgCtx.getBackendUser();
            String password = lgCtx.getBackendPassword();
			cp.setUserName(userid);
			cp.setUserPassword(password);
		}

		//Set URL to BaseRequest
		
		sdmBaseRequest.setRequestUrl(address);
		sdmBaseRequest.setRequestMethod(1);

		//add listener
		final String epURL1 = epURL ;
		INetListener netListener = new INetListener() {
			// Only status 200 counts as registered; any other status, including other 2xx codes,
			// reports failure with the server's reason phrase and status. A null response is only
			// logged, and the listener is not called.
			@Override
			public void onSuccess(IRequest inRequest, IResponse inResponse) {
				//Create URL from Response when successful

				if (inResponse != null) {
					
					final String successMessage= "onSuccces, statuscode:"+inResponse.getStatusLine().getStatusCode();
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.i(LOG_TAG, successMessage);
					else
						smpLogger.logInfo( successMessage);
					
					String responseMessage = inResponse.getStatusLine().getReasonPhrase();
					int statusCode = inResponse.getStatusLine().getStatusCode();

					if (statusCode == HttpStatus.SC_OK) {
						// The flag is set before the settings are created, so a LogonCoreException
						// in this block is only logged and success is still reported afterwards.
						isRegistered = true;
						try{
							lgCtx.setAppEndPointUrl(epURL1);
							appSettings = new AppSettings(GatewayChannel.this);
							appSettings.settingsFormat = AppSettings.SETTINGS_INPUT_FORMAT.XML_FORMAT;
							appSettings.settingsVersion = AppSettings.SETTINGS_VERSION.VERSION_V1;
							
						}catch(LogonCoreException lce){
							if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
							MAFLogger.e(LOG_TAG, lce.getLocalizedMessage());
							else
								smpLogger.logError( lce.getLocalizedMessage());
						}
						lcListener.registrationFinished(true, responseMessage, statusCode, null);
					}
					else
						lcListener.registrationFinished(false, responseMessage, statusCode, null);
					
					final String gotMessage= "got response from server"+inResponse.getStatusLine().getStatusCode();
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.i(LOG_TAG,gotMessage );
					else
						smpLogger.logInfo( gotMessage);

				}else{
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.e(LOG_TAG,"IResponse is not found" );
					else
						smpLogger.logError("IResponse is not found" );

				}
			}

			// Reports failure in one of three ways: the response's reason phrase and status when a
			// response exists, otherwise the request state's exception text with code -1,
			// otherwise a fixed message with code -1.
			@Override
			public void onError(IRequest inRequest, IResponse inResponse, IRequestStateElement inRequestStateElement) {
				if (inResponse != null) {
					final String errorMessage="Error with request"+inResponse.getStatusLine().getStatusCode();
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.e(LOG_TAG,errorMessage );
					else
						smpLogger.logError( errorMessage);
					String responseMsg = inResponse.getStatusLine().getReasonPhrase();
					int statusCode = inResponse.getStatusLine().getStatusCode();
					lcListener.registrationFinished(false, responseMsg, statusCode, null);
				} else if (inRequestStateElement.getException() != null) {
					String messageExt = inRequestStateElement.getException().toString();
					final String errorMessageNoSDM="no SDMResponse! " + messageExt;
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.e(LOG_TAG,errorMessageNoSDM );
					else
						smpLogger.logError( errorMessageNoSDM);
					lcListener.registrationFinished(false, messageExt, -1, null);
				} else {
					final String errorMessageNoSDMResposeNull="SDMResponse is null!";
					if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
					MAFLogger.e(LOG_TAG,errorMessageNoSDMResposeNull );
					else
						smpLogger.logError( errorMessageNoSDMResposeNull);
					
					lcListener.registrationFinished(false, "Response is null!", -1, null);
				}

			}

		};
		
		sdmBaseRequest.setListener(netListener);
		//make request
		sdmReqMan.makeRequest(sdmBaseRequest);
		sdmReqMan.getConnectivityParameters();

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#deregister(com.sap.maf.tools.logon.core.LogonCoreContext)
	 */
	@Override
	public void deregister(LogonCoreContext lgCtx) {
		// No request is made; the flag is cleared and success is reported at once.
		this.isRegistered = false;
		lcListener.deregistrationFinished(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#downloadAppSettings(com.sap.maf.tools.logon.core.LogonCoreContext)
	 */
	@Override
	public void downloadAppSettings(LogonCoreContext lgCtx) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#getApplicationSettings()
	 */
	@Override
	public AppSettings getApplicationSettings() {
	    return appSettings;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#getChannelId()
	 */
	@Override
	public LogonCore.Channel getChannelId() {
		return LogonCore.Channel.GATEWAY;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#isUserRegistered()
	 */
	@Override
	public boolean isUserRegistered() {
		return isRegistered;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#register(com.sap.maf.tools.logon.core.LogonCoreContext)
	 */
	@Override
	public void register(LogonCoreContext lgCtx) {
		// Replaces the stored context before doGWCon reads it; the scheme flag is taken from the
		// same context.
		this.lgCtx = lgCtx;

		this.isHttpsConnection = lgCtx.isHttps();
		try {
			doGWCon();
		} catch (LogonCoreException lce) {
			// A LogonCoreException from doGWCon, such as the missing-certificate case, ends
			// registration as a failure with code -2.
			lcListener.registrationFinished(false, "Registration faliled with exception!", -2, null); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.sap.maf.tools.logon.core.reg.LogonChannel#setApplicationSettings(com.sap.maf.tools.logon.core.reg.AppSettings)
	 */
	@Override
	public void setApplicationSettings(AppSettings appSettings) {
		this.appSettings = appSettings;
	}
    
    @Override
    @Deprecated
    public void updateAppSettings(LogonCoreContext lgCtx){
        
    }
    
    @Override
    public void updateAppSettings(LogonCoreContext lgCtx, HashMap<String, String> params){
        
    }
	
	/**
	 * Installed on the request manager only for https pings.
	 */
	final class MySSlChallangeListener implements HttpChannelListeners.ISSLChallengeListener {

		/**
		 * Contract between channel and client, how to validate certificate
		 */
		@Override
		public boolean isServerTrusted(X509Certificate[] chain) {
			return false;
		}

	}
}
