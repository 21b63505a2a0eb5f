package com.sap.smp.client.mobileplace;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.httpc.utils.EmptyFlowListener;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.version.mobileplace.ComponentVersion;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import org.json.JSONException;

/**
 * This class downloads the configuration parameters using HttpConversationManager. For obtained configuration
 * parameters creates {@link IConfigurationParameters}
 */
public final class ConfigurationController {
    /** The host of the MobilePlace server prod */
    private static final String SERVER_HOST = "discovery.sapmobilesecure.com/config-api.svc";
    /**
     * The suffix of the MobilePlace server, which includes path and parameter names in the url.
     * The parameters names are AppConfigID and EmailAddress, they must be the same in the server and in this
     * implementation
     */
    private static final String SERVER_PARAMS =
            "/ApplicationConfigurations/getApplicationConfiguration(AppConfigID='%s',EmailAddress='%s')";
    /** The default buffer size for reading from a stream */
    private static final int BUF_SIZE = 1024;

    /** The context this controller was created with */
    private final Context context;
    /** The variable used for establishing a HTTP conversation */
    private final HttpConversationManager manager;

    /** Definition of the logger's id */
    static final String LOGGER_ID = "com.sap.smp.mobileplace";
    /** The logger for supportability */
    private final ClientLogger logger;
    /** <code>true</code> if the log level is debug, otherwise <code>false</code> */
    private final boolean logDebugEnabled;
    /** <code>true</code> if the log level is error, otherwise <code>false</code> */
    private final boolean logErrorEnabled;

    /**
     * Constructor
     * 
     * @param context
     *        the context of the application, returned by {@link Context#getApplicationContext()}
     */
    @SuppressWarnings({"boxing"})
    public ConfigurationController(final Context context) {
        this.context = context;
        this.manager = new HttpConversationManager(context);
        // Logger setup and the version info are wired so that the build version is logged exactly
        // once. It goes to the client logger when INFO is enabled there, and otherwise to the
        // Android log.
        ClientLogger logger = null;
        boolean infoLogForBuildVersionDone = false;
        try {
            logger = Supportability.getInstance().getClientLogger(context, LOGGER_ID);
            if (ClientLogLevel.INFO.isEnabled(logger.getLogLevel())) {
                logger.logInfo(ComponentVersion.getAllInfo());
                infoLogForBuildVersionDone = true;
            }
        } finally {
            // This runs in finally, so the version still reaches the Android log if
            // getClientLogger throws; that exception then propagates out of the constructor.
            if (!infoLogForBuildVersionDone) {
                Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
            }
        }
        this.logger = logger;
        // The log levels are read once, here, so later level changes on the logger do not affect
        // this controller's guarded log calls.
        this.logDebugEnabled = ClientLogLevel.DEBUG.isEnabled(this.logger.getLogLevel());
        this.logErrorEnabled = ClientLogLevel.ERROR.isEnabled(this.logger.getLogLevel());
    }

    /**
     * @param emailAddress
     *        A MobilePlace email address. Used only for sending to the MobilePlace.
     * @param appId
     *        The id of the application. Used only for sending to the MobilePlace.
     * @param appVersion
     *        The version of the application. Used only for sending to the MobilePlace.
     * @return The url to contact with the MobilePlace
     */
    private URL buildRequestUrl(final String emailAddress, final String appId, final String appVersion) {
        // For example, appId "myapp" and appVersion "1.0" give the AppConfigID "myapp:1.0".
        String appConfigId = appId + ":" + appVersion;
        String hostName = null;
        // The email address must contain '@'. Without it, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException. The host part kept here includes the '@'.
        String host = emailAddress.substring(emailAddress.indexOf("@"));
        if (host.indexOf("murray.sapmobileplace.com") != -1) {
            hostName = "portal.murray.sapmobilesecure.com/config-api.svc";
        } else if (host.indexOf("next.sapmobileplace.com") != -1) {
            hostName = "portal.next.sapmobilesecure.com/config-api.svc";
        } else if (host.indexOf("mock.domain.test.only") != -1
            || host.indexOf("devtest.sapmobilesecure.com") != -1) {
            hostName = "portal.devtest.sapmobilesecure.com/config-api.svc";
        }

        /** The MobilePlace server url */
        String mobilePlaceUrl;
        // An email domain that matches none of the checks above falls back to the default
        // SERVER_HOST.
        if (hostName == null) {
            mobilePlaceUrl = "https://" + SERVER_HOST + SERVER_PARAMS;
        } else {
            mobilePlaceUrl = "https://" + hostName + SERVER_PARAMS;
        }

        // The two %s placeholders in SERVER_PARAMS are filled in order: AppConfigID first, then
        // EmailAddress. The email address is quoted and percent-encoded before insertion.
        mobilePlaceUrl = String.format(mobilePlaceUrl, appConfigId, encodeParam(emailAddress));
        logger.logDebug("MobilePlaceURL = " + mobilePlaceUrl);
        URL url;
        try {
            url = new URL(mobilePlaceUrl);
        } catch (MalformedURLException e) {
            // A URL that cannot be parsed is turned into an unchecked exception, so callers get no
            // checked error from this method.
            throw new IllegalStateException("Error parsing raw URL: " + mobilePlaceUrl, e);
        }
        return url;
    }

    /**
     * Doubles single quotes for the quoted parameter literal and percent-encodes the result.
     * 
     * @param value
     *        the raw parameter value
     * @return the encoded value
     */
    private static String encodeParam(final String value) {
        try {
            return URLEncoder.encode(value.replace("'", "''"), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A listener for the completion of downloading and parsing a configuration.
     */
    public abstract static class CompletionListener {

        /**
         * Is called when the configuration is successfully downloaded and parsed.
         * 
         * @param configurationParameters
         *        The parameters of the parsed configuration.
         */
        public abstract void onSuccess(IConfigurationParameters configurationParameters);

        /**
         * Is called in case of error during downloading or parsing the configuration.
         * 
         * @param t
         *        The reason for the failure. If communication problem, it is <code>IOException</code>,
         *        if the parsing problem, it is <code>JSONException</code>
         */
        public abstract void onError(Throwable t);

        /**
         * Is called when a communication with the MobilePlace dialog has been finished and a downloading of a
         * configuration has been just started.
         * This a good point to show a progress indicator if it is not already shown.
         */
        public void onStartDownloading() {
        }
    }

    /**
     * This method gets the email address by the user through the UI and then downloads the configuration
     * parameters by {@link #getConfigurationParameters(String, String, String, CompletionListener)}.
     * It blocks the calling thread until the user finishes interaction, i.e. provides email address or cancels
     * the dialog.
     * 
     * @param context
     *        activity
     * @param appId
     *        the id of the application.
     * @param appVersion
     *        the version of the application.
     * @param compListener
     *        the listener to be notified about the completion. If the dialog was cancelled, the listener
     *        is notified about this with an {@link InvalidParameterException}, as well
     */
    public void getConfigurationParameters(final Context context, final String appId,
            final String appVersion, final CompletionListener compListener) {
        if (this.logDebugEnabled) {
            logger.logDebug("Before showing dialog");
        }
        // This call blocks until the user enters an address or cancels; a null result means the
        // dialog was cancelled.
        String emailAddress = new UserInteraction().askForEmailAddress(context);
        if (this.logDebugEnabled) {
            logger.logDebug("After showing dialog");
        }
        if (null == emailAddress) {
            if (this.logErrorEnabled) {
                logger
                    .logError("User cancellation: no email address is provided at MobilePlace authentication");
            }
            // On cancellation the listener gets an InvalidParameterException and no request is
            // made.
            compListener.onError(new InvalidParameterException(
                "User cancellation: no email address is provided at MobilePlace authentication"));
            return;
        }
        getConfigurationParameters(emailAddress, appId, appVersion, compListener);
    }

    /**
     * This method downloads the configuration parameters from the MobilePlace and passes the result to
     * {@link ConfigurationParametersFactory}.
     * 
     * @param emailAddress
     *        A MobilePlace email address. Used only for sending to the MobilePlace.
     * @param appId
     *        A MobilePlace application id. Used only for sending to the MobilePlace.
     * @param appVersion
     *        A MobilePlace application version. Used only for sending to the MobilePlace.
     * @param compListener
     *        A listener that is notified when the download starts and about the parsed result or an error
     */
    @SuppressWarnings("boxing")
    public void getConfigurationParameters(final String emailAddress, final String appId,
            final String appVersion, final CompletionListener compListener) {
        // The request is built before any listener is set, so a bad email address or URL throws
        // here, to the caller, not through onError.
        IHttpConversation httpConversation = manager.create(buildRequestUrl(emailAddress, appId, appVersion));
        httpConversation.addHeader("Accept", "application/json");
        httpConversation.setResponseListener(new IResponseListener() {
            @Override
            public void onResponseReceived(final IReceiveEvent receiveEvent) throws IOException {
                // read the body
                InputStreamReader r = receiveEvent.getReader();
                IOException ioError = null;
                // A non-textual response is not reported through compListener. The IOException is
                // thrown to the HTTP conversation instead.
                if (r == null) {
                    ioError = new IOException("Response received is not textual.");
                    if (ConfigurationController.this.logErrorEnabled) {
                        logger.logError("Non-textual response received", ioError);
                    }
                    throw ioError;
                } else {
                    String result;
                    StringBuilder body = new StringBuilder();
                    char[] cbuf = new char[BUF_SIZE];
                    int bytesRead = 0;
                    // read returns -1 at end of stream, so the loop stops there. The whole body is
                    // buffered in memory before parsing.
                    while ((bytesRead = r.read(cbuf)) > 0) {
                        body.append(cbuf, 0, bytesRead);
                    }
                    result = body.toString();

                    IConfigurationParameters configParams;
                    try {
                        // Only JSONException is routed to onError here. A server-side failure that
                        // parses still goes to onSuccess, as InvalidConfigurationParameters.
                        configParams = ConfigurationParametersFactory.getConfigurationParameters(result);
                        compListener.onSuccess(configParams);
                        return;
                    } catch (JSONException e) {
                        if (ConfigurationController.this.logErrorEnabled) {
                            logger.logError("Error while parsing reponse JSON", e);
                        }
                        compListener.onError(e);
                        return;
                    }
                }
            }
        });
        httpConversation.setFlowListener(new EmptyFlowListener() {
            @Override
            public void onCommunicationError(final IOException e) {
                if (ConfigurationController.this.logDebugEnabled) {
                    logger.logDebug(
                        "Communication error while downloading configuration from MobilePlace", e);
                }
                // Transport failures reach the caller only through onError with the original
                // IOException.
                compListener.onError(e);
            }
        });
        if (this.logDebugEnabled) {
            logger.logDebug("Start downloading configuration");
        }
        httpConversation.start();
        // onStartDownloading is called only after start() has returned.
        compListener.onStartDownloading();
    }
}
