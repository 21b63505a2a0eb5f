package com.sap.smp.rest;

import android.content.Context;
import android.util.Log;

import com.sap.mobile.lib.configuration.PreferencesException;
import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;
import com.sap.mobile.lib.request.RequestManager;
import com.sap.mobile.lib.request.RouteManager;
import com.sap.mobile.lib.request.SUPRoute;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmconnectivity.ISDMNetListener;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequest;
import com.sap.mobile.lib.sdmconnectivity.ISDMRequestStateElement;
import com.sap.mobile.lib.sdmconnectivity.ISDMResponse;
import com.sap.mobile.lib.sdmconnectivity.SDMBaseRequest;
import com.sap.mobile.lib.sdmconnectivity.SDMRequestManager;
import com.sap.mobile.lib.supportability.ILogger;
import com.sap.mobile.lib.supportability.Logger;
import com.sap.mobile.lib.supportability.SDMLogger;
import com.sap.smd.e2e.trace.bustrans.BusTransXmlWriter;
import com.sap.smd.e2e.trace.bustrans.impl.TraceController;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.version.coreservices.ComponentVersion;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.EntityUtils;

/**
 * Provides methods to configure the connection to the SAP Mobile Platform and notifies the users about the success
 * or failure of a request.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ClientConnection implements INetListener, ISDMNetListener {

    private String m_applicationID = "";
    private String m_domain = "";
    private String m_SecurityConfig = "";
    private String serverHost = "";
    private String m_AppconnID = "";
    private final Object lockObject = new Object();
    private volatile boolean requestDone;
    private SDMLogger logger;
    private SDMRequestManager reqMan;
    private RequestManager defaultRequestManager;
    private ILogger defaultLogger;
    private SMPException smpException = null; // during Error holds error code and message
    private SMPException tempException = null;// temporarily holds the exception thrown
    private boolean isBTXUpload;
    private static final String EMPTY = "";
    private ClientLogger smpLogger;
    
    /**
     * The logger identifier.
     */
    public static final String LOGGER_ID = "com.sap.smp.coreservices";

	/**
     * Constructs a  ClientConnection instance for the SAP Mobile Platform using basic connection
     * parameters such as domain and connection ID.
     * 
     * @param applicationID
     *            Application ID of the application. The specified ID must uniquely identify the application
     *            in the current SAP Mobile Platform cluster.
     * @param domainName
     *            Domain name to be included in the SAP Mobile Platform communication. If no domain name
     *            should be set, an empty string, i.e. "", should be passed.
     * @param securityConfig
     *            Security configuration profile to be included in the SAP Mobile Platform communication.
     *            If no security configuration profile should be set, an empty string, i.e. "", should be passed.
     * @param requestManager
     *            The request manager instance to be used for establishing connections to the SAP Mobile Platform
     *            server.
     * @throws IllegalArgumentException if the requestManager is null
     */
	public ClientConnection(Context applicationContext, String applicationID, String domainName,
            String securityConfig, RequestManager requestManager) {

        // log the component version, falling back to the Android log if no logger is available
        boolean use_logger = false;
        try {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
        		if (null != requestManager) {
                    defaultLogger = requestManager.getLogger();
                    use_logger = defaultLogger.canLog()
                    		&& defaultLogger.getLogLevel() <= Log.INFO;

                    if  (use_logger) defaultLogger.i("SMP_REST", ComponentVersion.getAllInfo());
        		}
        	} else {
        		smpLogger = Supportability.getInstance().getClientLogger(applicationContext, LOGGER_ID);
        		use_logger = ClientLogLevel.INFO.isEnabled(smpLogger.getLogLevel()); 

			if(use_logger) smpLogger.logInfo(ComponentVersion.getAllInfo());
        	}
        } catch (Throwable t) {
            Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
            throw t;
        }

        if (! use_logger) {
        	Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
        }

    	if (null == requestManager) {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
        		if (logger != null) {
                    logger.e("SMP_REST", "Failed to initialize the ClientConnection, requestManager is null.");
        		}
    		} else {
                smpLogger.logError("Failed to initialize the ClientConnection, requestManager is null.");
    		}
            throw new IllegalArgumentException("The parameter 'requestManager' must not be null.");
    	}

        try {
            this.m_applicationID = applicationID;
            this.m_domain = domainName;
            this.m_SecurityConfig = securityConfig;
            this.defaultRequestManager = requestManager;

            this.defaultRequestManager.getPreferences().setStringPreference("CONNECTIVITY_HANDLER_CLASS_NAME",
                    "com.sap.mobile.lib.request.SocketConnectionHandler");
            if  (!CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
                defaultLogger.v("SMP_REST", "ClientConnection initialized.");
            } else {
                smpLogger.logDebug("ClientConnection initialized.");
            }
            
        } catch (Exception ex) {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
                defaultLogger.e("SMP_REST", "Failed to initialize the ClientConnection", ex);
        	} else {
                smpLogger.logError("Failed to initialize the ClientConnection", ex);
        	}
        }
    }

    /**
     * Constructs a ClientConnection instance that uses an {@link SDMRequestManager}.
     * 
     * @param applicationID
     *            Application ID of the application. The specified ID must uniquely identify the application in
     *            the current
     *            SAP Mobile Platform cluster.
     * @param domainName
     *            Domain name to be included in the SAP Mobile Platform communication. <br>
     *            If no domain name should be set, an empty string, i.e. "", should be passed.
     * @param securityConfig
     *            Security configuration profile to be included in the SAP Mobile Platform communication. <br>
     *            If no security configuration profile should be set, an empty string, i.e. "", should be
     *            passed.
     * @param requestManager
     *            The request manager instance to be used for establishing connections to the SAP Mobile Platform server.
     * @throws IllegalArgumentException if the requestManager is null
     */
    public ClientConnection(Context applicationContext, String applicationID, String domainName, String securityConfig,
            SDMRequestManager requestManager) {
        // log the component version, falling back to the Android log if no logger is available
        boolean use_logger = false;
        try {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
        		if (null != requestManager) {
                    logger = (SDMLogger) requestManager.getLogger();
                    use_logger = logger.canLog()
                    		&& logger.getLogLevel() <= Log.INFO;

                    if (use_logger) logger.i("SMP_REST", ComponentVersion.getAllInfo());
        		}
        	} else {
        		smpLogger = Supportability.getInstance().getClientLogger(applicationContext, LOGGER_ID);
        		use_logger = ClientLogLevel.INFO.isEnabled(smpLogger.getLogLevel()); 

			if (use_logger) smpLogger.logInfo(ComponentVersion.getAllInfo());
        	}
        } catch (Throwable t) {
            Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
            throw t;
        }

        if (! use_logger) {
        	Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
        }

    	if (null == requestManager) {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
        		if (logger != null) {
                    logger.e("SMP_REST", "Failed to initialize the ClientConnection, requestManager is null.");
        		}
    		} else {
                smpLogger.logError("Failed to initialize the ClientConnection, requestManager is null.");
    		}
            throw new IllegalArgumentException("The parameter 'requestManager' must not be null.");
    	}

        try {
            this.m_applicationID = applicationID;
			this.m_domain = domainName;
			this.m_SecurityConfig = securityConfig;
			this.reqMan = requestManager;

            this.reqMan.getPreferences().setStringPreference("SDM_CONNECTIVITY_HANDLER_CLASS_NAME",
                    "com.sap.mobile.lib.sdmconnectivity.SocketConnectionHandler");
            if (!CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
                logger.v("SMP_REST", "ClientConnection initialized.");
            } else {
                smpLogger.logDebug("ClientConnection initialized.");
            }
            
        } catch (Exception ex) {
        	if (! CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
                logger.e("SMP_REST", "Failed to initialize the ClientConnection", ex);
        	} else {
                smpLogger.logError("Failed to initialize the ClientConnection", ex);
        	}
        }
    }


	/**
     * Constructs a multipart body for BTX upload
     */
    private static byte[] getMultipartBTXBody(String boundary) {
        StringBuffer sb = new StringBuffer();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"btx.xml\"").append("\r\n");
        sb.append("Content-Type: text/plain").append("\r\n");
        sb.append("\r\n");
        sb.append(new String(BusTransXmlWriter.getInstance().getTransactionXML(), Charset.forName("UTF-8")));
        sb.append("\r\n");
        sb.append("--").append(boundary).append("--").append("\r\n");
        return sb.toString().getBytes(Charset.forName("UTF-8"));
    }

	/**
     * Makes a request using the request and waits until a response or an error is returned from the target server. The listener methods onSuccess or onError release the wait.
     * 
     * @param request
     *            A ready to be executed request object with all necessary properties set.
     */
	private void performRequest(IRequest request) {
        request.setListener(this);
        try {
        	// all requests other than GET (method 1) are marked as core service requests
			int requestMethod = request.getRequestMethod();
			if (requestMethod != 1) {
				request.setCoreServiceRequest(true);
			}
			defaultRequestManager
					.getPreferences()
                .setStringPreference("CONNECTIVITY_HANDLER_CLASS_NAME",
					"com.sap.mobile.lib.request.SocketConnectionHandler");

        } catch (PreferencesException e) {
            e.printStackTrace();
        }

        requestDone = false;
        defaultRequestManager.makeRequest(request);
        synchronized (lockObject) {
            try {
                while (!requestDone) {
                    lockObject.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                setSmpException(new SMPException("Request interrupted"));
            }
        }

    }

    /**
     * Makes a request using the request and waits until a response or an error is returned from the target server. The listener methods onSuccess or onError release the wait.
     * 
     * @param request
     *            A ready to be executed request object with all necessary properties set.
     */
    private void performRequest(ISDMRequest request) {
        request.setListener(this);
        try {
            this.getRequestManager().getPreferences().setStringPreference("SDM_CONNECTIVITY_HANDLER_CLASS_NAME",
                    "com.sap.mobile.lib.sdmconnectivity.SocketConnectionHandler");
        } catch (SDMPreferencesException e) {
            e.printStackTrace();
        }
        requestDone = false;
        this.getRequestManager().makeRequest(request);
        synchronized (lockObject) {
            try {
                while (!requestDone) {
                    lockObject.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                setSmpException(new SMPException("Request interrupted"));
            }
        }

    }

    /**
     * Gets the application connection ID of the device.
     * 
     * @return Application Connection ID of the device.
     */
    protected String getAppConnID() {
        return m_AppconnID;
    }

    /**
     * Gets the application ID of the application.
     * 
     * @return Application ID of the application.
     */
    public String getApplicationID() {
        return m_applicationID;
    }

    /**
     * Gets the default logger.
     * 
     * @return the default logger
     */
    protected ILogger getDefaultLogger() {
        return defaultLogger;
    }


    /**
     * Gets the request manager currently in use for establishing the communication with the SAP Mobile Platform.
     * 
     * @return A request manager object of the type {@link com.sap.mobile.lib.request.RequestManager}
     */
    public RequestManager getDefaultRequestManager() {
        return defaultRequestManager;
    }

    /**
     * Gets the domain name of the application.
     * 
     * @return Domain name of the application.
     */
    public String getDomain() {
        return m_domain;
    }

    /**
     * Gets the SDM logger.
     * 
     * @return the SDM logger
     */
    protected SDMLogger getLogger() {
        return logger;
    }
    
	/**
	 * Gets the client logger
	 * 
	 * @return the logger
	 */
	public ClientLogger getSMPLogger() {
		return smpLogger;
	}

    /**
     * Gets the service request manager currently in use for establishing the communication with the SAP Mobile Platform.
     * 
     * @return A request manager object of type {@link SDMRequestManager}
     */
    public SDMRequestManager getRequestManager() {
        return reqMan;
    }


	/**
     * Gets the security configuration profile of the application.
     * 
     * @return Security configuration profile of the application.
     */
    public String getSecurityConfig() {
        return m_SecurityConfig;
    }


    /**
     * Gets the server host address for the application.
     * 
     * @return Server host address for the application.
     */
    public String getServerHost() {
        return serverHost;
    }


    /**
     * Gets the exception of the last failed request.
     * 
     * @return Exception object occurring during the connection.
     */
    protected SMPException getSmpException() {
        return smpException;
    }

    /*
     * To notify when error occurs
     */
    @Override
    public void onError(IRequest request, IResponse response, IRequestStateElement error) {
        String responseString = "";
        try {
			if (response != null && response.getEntity() != null) {
                responseString = EntityUtils.toString(response.getEntity());

				if (isBTXUpload) {
                    setSmpException(new SMPException(response.getStatusLine().getStatusCode(), response.getStatusLine()
                            .getReasonPhrase() + ": " + responseString));
                }
            } else if (isBTXUpload) {
                setSmpException(new SMPException(70012, "Error uploading E2E trace"));
            }

		} catch (Exception e) {
			setSmpException(new SMPException(e.getMessage()));
		}
        synchronized (lockObject) {
            requestDone = true;
            this.lockObject.notify();
        }

    }

    /*
     * To notify when error occurs
     */
    @Override
    public void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement error) {
        String responseString = "";

        try {
			if (response != null && response.getEntity() != null) {
                responseString = EntityUtils.toString(response.getEntity());

				if (isBTXUpload) {
                    setSmpException(new SMPException(response.getStatusLine().getStatusCode(), response.getStatusLine()
                            .getReasonPhrase() + ": " + responseString));
                }
            } else if (isBTXUpload) {
                setSmpException(new SMPException(70012, "Error uploading E2E trace"));
            }

		} catch (Exception e) {
			setSmpException(new SMPException(e.getMessage()));
		}

        synchronized (lockObject) {
            requestDone = true;
            this.lockObject.notify();
        }

    }

    /*
     * To notify when request executed successfully
     */
    @Override
    public void onSuccess(IRequest request, IResponse response) {

		if (isBTXUpload) {
			if (CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
				smpLogger.logInfo("BTX upload successful");
			} else {
				defaultLogger.i("SMP", "BTX upload successful");
			}
            isBTXUpload = false;
        }
        setSmpException(null);

        synchronized (lockObject) {
            requestDone = true;
            this.lockObject.notify();
        }

    }

    /*
     * To notify when request executed successfully
     */
    @Override
    public void onSuccess(ISDMRequest request, ISDMResponse response) {

        if (isBTXUpload) {
			if (CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
				smpLogger.logInfo("BTX upload successful");
			} else {
            getLogger().i("SMP", "BTX upload successful");
			}
            isBTXUpload = false;
        }
        setSmpException(null);

        synchronized (lockObject) {
            requestDone = true;
            this.lockObject.notify();
        }

    }

    /**
     * Sets the application connection ID of the device.
     * 
     * @param appConnID
     *            Application Connection ID of the device.
     */
    protected void setAppConnID(String appConnID) {
        this.m_AppconnID = appConnID;
    }
    
	/**
     * Sets the application connection ID of the device and updates the route headers accordingly.
     * 
     * @param appConnID Application Connection ID of the device.
     */
    public void setApplicationConnectionID(String appConnID) {


        m_AppconnID = appConnID;
        if (defaultRequestManager != null) {
			if (!CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
				defaultLogger.v("SMP_REST", "inside setApplicationConnectionID");
			}else{ smpLogger.logDebug("inside setApplicationConnectionID");}
            try {
                SUPRoute route = RouteManager.getRoute(serverHost);
                if (m_AppconnID != null) {
                    route.setheaders("X-SUP-APPCID", m_AppconnID);
                } else {
                    route.removeHeader("X-SUP-APPCID");
                }
                route.removeHeader("Cookie");
            } catch (Exception e) {
            	if (!CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
					defaultLogger.w("SMP_REST",
							"Error getting the route instance", e);
				}else{ smpLogger.logWarning("Error getting the route instance",e);}
            }
        } else {
			if (!CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()) {
				logger.v("SMP_REST", "inside setApplicationConnectionID");
			} else {
				smpLogger.logDebug("inside setApplicationConnectionID");
			}
            try {
                com.sap.mobile.lib.sdmconnectivity.SUPRoute route = com.sap.mobile.lib.sdmconnectivity.RouteManager.getRoute(serverHost);
                if (m_AppconnID != null) {
                    route.setheaders("X-SUP-APPCID", m_AppconnID);
                } else {
                    route.removeHeader("X-SUP-APPCID");
                }
                route.removeHeader("Cookie");
            } catch (Exception e) {
				if (!CoreServicesSupportabilitySettings.getInstance()
						.isUsingSupportability()) {
					logger.w("SMP_REST", "Error getting the route instance", e);
				} else {
					smpLogger.logWarning("Error getting the route instance", e);
				}
            }
        }
    }

    /**
     * Sets the application ID of the application.
     * 
     * @param applicationID
     *            Application ID of the application.
     */
    protected void setApplicationID(String applicationID) {
        this.m_applicationID = applicationID;
    }


	/**
	 * Configures the connection properties for communication with the
     * SAP Mobile Platform using the given server host address.
     * 
     * @param serverHost
     *            Server host address of the SAP Mobile Platform.
     */
	public void setConnectionProfile(String serverHost) {
        if (defaultRequestManager != null) {
            SUPRoute route = RouteManager.getRoute(serverHost);
            if (m_domain != null) {
                route.setheaders("X-SUP-Domain", m_domain);
            }
            if ((m_AppconnID != null) && (!"".equals(m_AppconnID))) {
                route.setheaders("X-SUP-APPCID", m_AppconnID);
            }
            if (m_SecurityConfig != null) {
                route.setheaders("X-SUP-SC", m_SecurityConfig);
            }
            this.serverHost = serverHost;
        } else {
            com.sap.mobile.lib.sdmconnectivity.SUPRoute route = com.sap.mobile.lib.sdmconnectivity.RouteManager.getRoute(serverHost);
            if (m_domain != null) {
                route.setheaders("X-SUP-Domain", m_domain);
            }
            if ((m_AppconnID != null) && (!"".equals(m_AppconnID))) {
                route.setheaders("X-SUP-APPCID", m_AppconnID);
            }
            if (m_SecurityConfig != null) {
                route.setheaders("X-SUP-SC", m_SecurityConfig);
            }
            this.serverHost = serverHost;
        }
    }

	/**
     * Configures the connection properties for the
     * SAP Mobile Platform communication by building the server URL from its parts.
     * 
     * @param useHttps
     *            If <b>true</b>, the configuration uses HTTPS protocol in communication with the SAP Mobile Platform server, if <b>false</b> then the communication is over HTTP.
     * @param server
     *            The host name of the SAP Mobile Platform server, e.g. <em>sdmserver.example</em>.
     * @param port
     *            The port used in the communication with the SAP Mobile Platform server, e.g. <em>8080</em>.
     *            If null, empty or "0" is passed, the port is not included in the created URL.
     * @param domain
     *            An optional path segment appended after the port, e.g. <em>http://sdmserver.example:8080/domain</em>.
     *            If null or empty, it is not included.
     * @param virtualhost
     *            The name of the virtual host appended after the domain, e.g. <em>http://sdmserver.example:8080/domain/virtualhost</em>.
     *            If null, empty or "0" is passed, it is not included.
     */
    public void setConnectionProfile(boolean useHttps, String server, String port, String domain, String virtualhost) {

        String complteUrl;
        if (useHttps) {
            complteUrl = "https://" + server;
        } else {
            complteUrl = "http://" + server;
        }

		if ((port != null) && (!"".equals(port)) && (!"0".equals(port))) {
            complteUrl = complteUrl + ":" + port;
        }
        if ((domain != null) && (!"".equals(domain))) {
            complteUrl = complteUrl + "/" + domain;
        }

        if ((virtualhost != null) && (!"".equals(virtualhost)) && (!virtualhost.equalsIgnoreCase("0"))) {
            complteUrl = complteUrl + "/" + virtualhost;
        }
        this.serverHost = complteUrl;

        if (defaultRequestManager != null) {
        SUPRoute route = RouteManager.getRoute(complteUrl);
        if (m_domain != null) {
            route.setheaders("X-SUP-Domain", m_domain);
        }
        if (m_AppconnID != null) {
            route.setheaders("X-SUP-APPCID", m_AppconnID);
        }
        if (m_SecurityConfig != null) {
            route.setheaders("X-SUP-SC", m_SecurityConfig);
        }
        } else {
            com.sap.mobile.lib.sdmconnectivity.SUPRoute route = com.sap.mobile.lib.sdmconnectivity.RouteManager.getRoute(complteUrl);
            if (m_domain != null) {
                route.setheaders("X-SUP-Domain", m_domain);
            }
            if (m_AppconnID != null) {
                route.setheaders("X-SUP-APPCID", m_AppconnID);
            }
            if (m_SecurityConfig != null) {
                route.setheaders("X-SUP-SC", m_SecurityConfig);
            }
        }
    }
    

	/**
     * Sets the default logger.
     * 
     * @param defaultLogger
     *            The logger to be used together with the {@link RequestManager}.
     */
    protected void setDefaultLogger(Logger defaultLogger) {
        this.defaultLogger = defaultLogger;
    }

	/**
     * Sets the request manager to be used for the SAP Mobile Platform communication.
     * 
     * @param requestManager
     *            A request manager object used to communicate with the SAP Mobile Platform server.
     */
    public void setDefaultRequestManager(RequestManager requestManager) {
        this.defaultRequestManager = requestManager;
    }

	/**
     * Sets the domain name of the application.
     * 
     * @param domain  Domain name of the application.
     */
    protected void setDomain(String domain) {
		this.m_domain = domain;
    }


    /**
     * Sets the SDM logger.
     * 
     * @param logger The logger to be used together with the {@link SDMRequestManager}.
     */
    protected void setLogger(SDMLogger logger) {
        this.logger = logger;
    }

    /**
     * Sets the service request manager to be used for the SAP Mobile Platform communication.
     * 
     * @param requestManager
     *            A request manager object used to communicate with the SAP Mobile Platform server.
     */
    protected void setReqMan(SDMRequestManager requestManager) {
        this.reqMan = requestManager;
    }

    /**
     * Sets the security configuration profile of the application.
     * 
     * @param securityConfig
     *            Security configuration profile of the application.
     */
    protected void setSecurityConfig(String securityConfig) {
        this.m_SecurityConfig = securityConfig;
    }

    /**
     * Sets the server host address of the SAP Mobile Platform.
     * 
     * @param serverHost
     *            Server host address of the application.
     */
    protected void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    /**
     * Sets the exception of the last failed request.
     * 
     * @param smpException
     *            Exception object to be set.
     */
    protected void setSmpException(SMPException smpException) {
        this.smpException = smpException;
    }

	/**
     * Sets the trace level for end-to-end trace.
     * Accepted values are 3487, 0, 2697 and <code>Integer.MIN_VALUE</code>; any other value is replaced by 2697.
     * 
     * @param traceLevel 
     *             The trace flag to be set.
     */
	public void setTraceLevel(int traceLevel) {
        if (traceLevel != 3487 && traceLevel != 0 && traceLevel != 2697 && traceLevel != Integer.MIN_VALUE) {
			TraceController.getInstance().setTraceFlag(2697);
        } else {
            TraceController.getInstance().setTraceFlag(traceLevel);
        }
    }
    

	/**
     * Starts the End-to-End (E2E) trace to track the communication between the client and server.
     */
	public void startTrace() {

		if(CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()){
			smpLogger.logError("Tracing can be done just with the 'new'Supportability library!");
			throw new IllegalStateException("Tracing can be done just with the 'new'Supportability library!");
		}else{
        try {
            TraceController.getInstance().setDeviceId(m_AppconnID);
            TraceController.getInstance().startTransactionResult(m_applicationID);
            if (defaultLogger != null) {
                Logger.e2eStep = 1;
            } else {
                SDMLogger.e2eStep = 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
		}
    }

	/**
     * Stops the End-to-End (E2E) trace to track the communication between the client and server.
     */
	public void stopTrace() throws SMPException {
		if(CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()){
			smpLogger.logError("'startTrace' didn't start any tracing, the old tracing library isn't active!");
			throw new IllegalStateException("'startTrace' didn't start any tracing, the old tracing library isn't active!");
		}else{
			try {
            TraceController.getInstance().stopTransactionResult();
            if (defaultLogger != null) {
                Logger.e2eStep = 0;
            } else {
                SDMLogger.e2eStep = 0;
            }

			} catch (Exception e) {
            e.printStackTrace();
				throw new SMPException(70011, "E2E tracing not started yet.");
        }
		}
    }

	/**
     * Uploads the End-to-End (E2E) trace to the SAP Mobile Platform.
     */
	public void uploadTrace() throws SMPException {

		if(CoreServicesSupportabilitySettings.getInstance().isUsingSupportability()){
			smpLogger.logError("The 'old' trace library is inactive!");
			throw new IllegalStateException("The 'old' trace library is inactive!");
		}
        if (defaultRequestManager != null) {

        this.isBTXUpload = true;
        BaseRequest request = new BaseRequest();

        String completeUrl = getServerHost() + "/btx/" + getApplicationID() + "/";
        request.setRequestUrl(completeUrl);

        byte[] btxData = null;
        try {
            // insert multipart data
            btxData = getMultipartBTXBody("----MyCustomBTXBoundary");
        } catch (Exception e) {
            e.printStackTrace();
                throw new SMPException(70012, "Error uploading E2E trace");
        }
        request.setData(btxData);

        // request method 2 is POST
        request.setRequestMethod(2);
        Map<String, String> outboundHeadersMap = new HashMap<String, String>();
        outboundHeadersMap.put("Content-Type", "multipart/form-data; boundary=" + "----MyCustomBTXBoundary");
        request.setHeaders(outboundHeadersMap);
        performRequest(request);

        if (getSmpException() != null) {
            tempException = getSmpException();
            this.setSmpException(null);
            throw new SMPException(tempException.getErrorCode(), tempException.getMessage());
        }

        } else {
            this.isBTXUpload = true;
            SDMBaseRequest request = new SDMBaseRequest();

            String completeUrl = getServerHost() + "/btx/" + getApplicationID() + "/";
            request.setRequestUrl(completeUrl);

            byte[] btxData = null;
            try {
                // insert multipart data
                btxData = getMultipartBTXBody("----MyCustomBTXBoundary");
            } catch (Exception e) {
                e.printStackTrace();
                throw new SMPException(70012, "Error uploading E2E trace");
            }

            request.setData(btxData);
            // request method 2 is POST
            request.setRequestMethod(2);
            Map<String, String> outboundHeadersMap = new HashMap<String, String>();
            outboundHeadersMap.put("Content-Type", "multipart/form-data; boundary=" + "----MyCustomBTXBoundary");
            request.setHeaders(outboundHeadersMap);
            performRequest(request);

            if (getSmpException() != null) {
                tempException = getSmpException();
                this.setSmpException(null);
                throw new SMPException(tempException.getErrorCode(), tempException.getMessage());
            }

        }

    }
}
