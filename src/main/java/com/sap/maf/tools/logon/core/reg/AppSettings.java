/*
 * Holds the client-side copy of application settings from an SMP server as a map from property
 * name to property object, and keeps it in step with the server through asynchronous requests sent
 * over an SMPChannel. Every download runs in two steps. First the metadata document is fetched and
 * parsed. Then the settings are either fetched from the connection URL or, when configure supplied
 * them as a string, parsed from that string. An update sends the writable properties as JSON or
 * Atom XML and, on success, repeats the two-step download. The downloadTriggeredBy and
 * settingsRawStr fields carry state across these callback chains and decide which listener
 * interface hears the outcome, so the listener must be set before any download or update starts.
 */
package com.sap.maf.tools.logon.core.reg;

import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EntityUtils;

/**
 * Class which represents AppSettings on Client side. Provided by
 * functionalities to intract with SAPMobile Platform
 */
public class AppSettings {

    /**
     * Tag passed to MAFLogger when supportability logging is off; see writeLog.
     */
    private final static String LOG_TAG = "AppSettings";

    /**
     * Selects the Accept and Content-Type headers, the body builder in generateContent and the
     * format handed to the parser; any value other than JSON_FORMAT, null included, takes the XML
     * branches.
     */
    public enum SETTINGS_INPUT_FORMAT {
        JSON_FORMAT, XML_FORMAT
    }

    /**
     * The registration service version. Settings themselves are kept as V1 or V2; V3 and LATEST
     * register through the newest service path the client knows (v2), DEFAULT tries v2 and falls
     * back to v1.
     */
    public enum SETTINGS_VERSION {
        VERSION_V1, VERSION_V2, VERSION_V3, VERSION_LATEST, VERSION_DEFAULT
    }

    /**
     * Property names used as keys of the appSettings map, read by the getters below and written by
     * updateDeviceInfo.
     */
    public static final String APPLICATION_CONNECTION_ID = "ApplicationConnectionId";
    public static final String COLLECT_CLIENTUSAGE_REPORTS = "CollectClientUsageReports";
    public static final String MAX_CONNECTION_WAITTIME_FOR_CLIENTUSAGE = "MaxConnectionWaitTimeForClientUsage";
    public static final String ENABLE_APPSPECIFIC_CLIENTUSAGE_KEYS = "EnableAppSpecificClientUsageKeys";
    public static final String BLACKBERRY_PUSH_ENABLED = "BlackberryPushEnabled";
    public static final String BLACKBERRY_DEVICE_PIN = "BlackberryDevicePin";
    public static final String BLACKBERRY_PUSH_LISTENER_PORT = "BlackberryPushListenerPort";
    public static final String BLACKBERRY_PUSH_BASE_URL = "BlackberryPushBaseURL";
    public static final String BLACKBERRY_LISTENER_TYPE = "BlackberryListenerType";
    public static final String BLACKBERRY_BES_PUSH_APP_ID = "BlackberryPushAppID";
    public static final String BLACKBERRY_BES_LISTENER_PORT = "BlackberryBESListenerPort";
    public static final String DEVICE_MODEL = "DeviceModel";
    public static final String DEVICE_TYPE = "DeviceType";
    public static final String DEVICE_SUBTYPE = "DeviceSubType";
    public static final String DEVICE_PHONE_NUMBER = "DevicePhoneNumber";
    public static final String DEVICE_IMSI = "DeviceIMSI";
    public static final String ANDROID_GCM_PUSH_ENABLED = "AndroidGcmPushEnabled";
    public static final String ANDROID_GCM_REGISTRATION_ID = "AndroidGcmRegistrationId";
    public static final String ANDROID_GCM_SENDER_ID = "AndroidGcmSenderId";
    public static final String WNS_PUSH_ENABLE = "WnsPushEnable";
    public static final String WNS_CHANNEL_URI = "WnsChannelURI";
    public static final String APNS_PUSH_ENABLE = "ApnsPushEnable";
    public static final String APNS_DEVICE_TOKEN = "ApnsDeviceToken";
    public static final String MPNS_PUSH_ENABLE = "MpnsPushEnable";
    public static final String MPNS_CHANNEL_URI = "MpnsChannelURI";

    public static final String PROXY_APPLICATION_ENDPOINT = "ProxyApplicationEndpoint";
    public static final String PROXY_PUSH_ENDPOINT = "ProxyPushEndpoint";
    public static final String CUSTOM_CUSTOM1 = "CustomCustom1";
    public static final String CUSTOM_CUSTOM2 = "CustomCustom2";
    public static final String CUSTOM_CUSTOM3 = "CustomCustom3";
    public static final String CUSTOM_CUSTOM4 = "CustomCustom4";
    public static final String LOG_ENTRY_EXPIRY = "LogEntryExpiry";
    public static final String E2E_TRACE_LEVEL = "E2ETraceLevel";
    public static final String CONNECTION_LOG_LEVEL = "ConnectionLogLevel";
    public static final String UPLOAD_LOGS = "UploadLogs";

    public static final String APPLICATION_VERSION = "ApplicationVersion";
    public static final String CUSTOMIZATION_BUNDLE_ID = "CustomizationBundleId";

    // ==== Password Policy ===========
    public static final String PASSWORD_POLICY_ENABLED = "PasswordPolicyEnabled";
    public static final String PASSWORD_POLICY_DEFAULT_PASSWORD_ALLOWED = "PasswordPolicyDefaultPasswordAllowed";
    public static final String PASSWORD_POLICY_EXPIRES_IN_N_DAYS = "PasswordPolicyExpiresInNDays";
    public static final String PASSWORD_POLICY_LOCK_TIMEOUT = "PasswordPolicyLockTimeout";
    public static final String PASSWORD_POLICY_MIN_LENGTH = "PasswordPolicyMinLength";
    public static final String PASSWORD_POLICY_MIN_UNIQUE_CHARS = "PasswordPolicyMinUniqueChars";
    public static final String PASSWORD_POLICY_DIGIT_REQUIRED = "PasswordPolicyDigitRequired";
    public static final String PASSWORD_POLICY_SPECIAL_REQUIRED = "PasswordPolicySpecialRequired";
    public static final String PASSWORD_POLICY_UPPER_REQUIRED = "PasswordPolicyUpperRequired";
    public static final String PASSWORD_POLICY_LOWER_REQUIRED = "PasswordPolicyLowerRequired";
    public static final String PASSWORD_POLICY_RETRY_LIMIT = "PasswordPolicyRetryLimit";


    /**
     * Accept values for settings downloads; the metadata request always sends the XML value
     * whatever settingsFormat holds.
     */
    private static final String REQUEST_HEADER_ACCEPT_JSON = "application/json";
    private static final String REQUEST_HEADER_ACCEPT_XML = "application/xml,application/atom+xml";

    /**
     * Key under which the map holds the feature vector policies, read back by
     * getFeatureVectorPolicies as a map of its own rather than as a property object.
     */
    public static final String FEATURE_VECTOR_POLICY = "FeatureVectorPolicy";
    public static final String FEATUREVECTOR_POLICY_ALL_ENABLED = "FeatureVectorPolicyAllEnabled";
    /**
     * Left null by every constructor until a configure method or the caller sets it, and while it
     * is null every format check takes the XML branch.
     */
    public SETTINGS_INPUT_FORMAT settingsFormat;
    /**
     * Read only when sending an update, where VERSION_V2 selects request method code 5 and every
     * other value, null included, selects 3; only the map-based configure sets it here.
     */
    public SETTINGS_VERSION settingsVersion;
    /**
     * Raw settings text given to configure; while it is non-null the metadata step parses it
     * instead of sending a second request. downloadAppSettings and a successful update clear it so
     * the server copy is fetched, and notifySettingsDownloadFailed reads it to pick the listener.
     */
    private String settingsRawStr;
    /**
     * Package-private map from property name to property object, or to a map of policies under
     * FEATURE_VECTOR_POLICY. Each successful parse replaces it wholesale, and every getter except
     * getSettingsForPersist throws while it is null.
     */
    HashMap<String, Object> appSettings;
    /**
     * Cast to IAppSettingsDownloadListener or IAppSettingsUploadListener depending on which call
     * started the chain, so an object implementing only one of them raises ClassCastException on
     * the other path.
     */
    public IAppSettingsListener listener;
    /**
     * Supplies URLs, the request manager, authentication, security config, logger and URL
     * validation; it is null after the no-argument constructor and is dereferenced without a null
     * check by every method that sends a request.
     */
    private SMPChannel smpChannel;
    /**
     * Replaced by each download, metadata or update call, so it refers only to the latest request.
     */
    private IRequest sdmBaseRequest;
    /**
     * Cached parser; the metadata step always replaces it with a new instance and the following
     * raw-settings parse reuses that instance, so settings are parsed by the parser that has just
     * read the metadata.
     */
    private AppSettingsParser appSettingsParser;

    /**
     * Records whether the chain began with a download or an update, because updates finish through
     * the same download callbacks and must report to the upload listener instead.
     */
    private enum DOWNLOAD_SETTINGS_TRIGGERED { DOWNLOAD, UPDATE};
    /**
     * Set by downloadAppSettings, updateAppSettings and updateDeviceInfo but not by configure, so
     * after configure it keeps its previous value, null on a new object.
     */
    private DOWNLOAD_SETTINGS_TRIGGERED downloadTriggeredBy;


    /**
     * Constructor with a SMPChannel instance
     *
     * @param smpChannel
     */
    @Deprecated
    public AppSettings(SMPChannel smpChannel) {
        // Only the channel is stored; the settings map stays null until configure or a download
        // fills it.
        this.smpChannel = smpChannel;
    }

    /**
     * Constructor with a LogonChannel instance
     *
     * @param logonChannel
     */
    public AppSettings (LogonChannel logonChannel){

        // Any other LogonChannel type leaves smpChannel null, and every method that sends a
        // request dereferences it.
        if ( logonChannel instanceof SMPChannel){

            this.smpChannel = (SMPChannel) logonChannel;
        }
    }


    /**
     * Constructor with no argument
     */
    public AppSettings() {
    }

    /**
     * Do download Application on SMP server
     *
     * @throws LogonCoreException
     */
    private void doDownloadSMPAppSettings() throws LogonCoreException {
        // Settings come from the connection URL, while the metadata comes from the application
        // URL; the request manager and authentication are prepared before the request is built.
        String sdmRequestUrl = smpChannel
                .generateSMPConnectionURL(true);
        smpChannel.prepareRequestManager();
        smpChannel.prepareAuthentication();

        // check request URL against URL validation handler
        if (smpChannel.urlValidationListener != null
                && smpChannel.urlValidationListener
                        .isValidURL(sdmRequestUrl) == false) {

            // A rejected URL ends the chain before any request is built, and the failure goes
            // through notifySettingsDownloadFailed so a chain started by an update still reports
            // to the upload listener.
            writeLog("Can not download application settings. URL is not permitted!");

            notifySettingsDownloadFailed();

            return;
        }
        sdmBaseRequest = new BaseRequest();
        sdmBaseRequest.setRequestUrl(sdmRequestUrl);
        // Downloads use request method code 1; updates use 3 or 5, chosen in
        // doUpdateSMPAppSettings.
        sdmBaseRequest.setRequestMethod(1);
        Map<String, String> headers = new HashMap<String, String>();
        if(settingsFormat == SETTINGS_INPUT_FORMAT.JSON_FORMAT){
            headers.put("Accept", REQUEST_HEADER_ACCEPT_JSON);
        }else{
            headers.put("Accept", REQUEST_HEADER_ACCEPT_XML);
        }

        // getApplicationConnectionId throws LogonCoreException while appSettings is null, so this
        // step needs settings already held; both header names carry the same id.
        if (getApplicationConnectionId() !=null) {
            headers.put("X-SMP-APPCID",
                    getApplicationConnectionId());
            headers.put("X-SUP-APPCID",
                    getApplicationConnectionId());
        }

        // When the logon context has a security configuration it is sent as X-SUP-SC, as in the
        // other two request builders.
        if(smpChannel.lgcCtx.getSecurtityConfig() !=null)
            headers.put("X-SUP-SC", smpChannel.lgcCtx.getSecurtityConfig());

        sdmBaseRequest.setHeaders(headers);
        // The callbacks read downloadTriggeredBy when they run, not when the request was built, so
        // starting another chain before this one ends changes where this outcome is reported.
        sdmBaseRequest
                .setListener(new INetListener() {
                    public void onError(IRequest requestListener,
                            IResponse serverResponse, IRequestStateElement state) {
                        // Without a response there is no status code to log, so the exception from
                        // the request state is logged when one is present.
                        if (serverResponse != null) {
                            writeLog("Error with request"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());
                        } else {
                            if (state.getException() != null) {
                                writeLog("no SDMResponse! "
                                        + state.getException().toString());
                            } else {
                                writeLog("SDMResponse is null!");
                            }
                        }

                        // On this path settingsRawStr is null, so notifySettingsDownloadFailed
                        // picks the listener from downloadTriggeredBy alone.
                        notifySettingsDownloadFailed();
                    }

                    public void onSuccess(IRequest requestListener,
                            IResponse serverResponse) {
                        // Stays false for a null response or any status other than 200, and is
                        // reset to false if reading or parsing the body throws.
                        boolean isSuccess = false;

                        if (serverResponse != null) {

                            writeLog("onSuccces, statuscode:"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());

                            if (200 == serverResponse
                                    .getStatusLine().getStatusCode()) {

                                try {
                                    isSuccess = true;

                                    // The whole body is read as a string. The parsed map then
                                    // replaces appSettings, and generateSimpleSettings copies
                                    // string forms of its property values into the logon context's
                                    // configuration properties.
                                    String entitySDM = EntityUtils
                                            .toString(serverResponse
                                                    .getEntity());

                                    // parse appSettings response
                                    appSettings = getAppSettingsParser(false)
                                            .parseRawSettings(entitySDM,
                                                    settingsFormat);

                                    //set appSetting properties to lgcCtx.confprop.
                                    smpChannel.lgcCtx.setConfPropMap(generateSimpleSettings());

                                } catch (Exception ex) {
                                    // Any exception from reading, parsing or copying counts as
                                    // failure; appSettings has already been replaced if only the
                                    // copy into the logon context failed.
                                    isSuccess = false;
                                    writeLog("Could not download appSettings "
                                            + ex.getMessage());
                                }
                            } else {
                                isSuccess = false;
                            }
                        }

                        // A DOWNLOAD chain reports to the download listener; UPDATE, and also a
                        // null trigger, report to the upload listener.
                        if (isSuccess == true) {
                            if (downloadTriggeredBy == DOWNLOAD_SETTINGS_TRIGGERED.DOWNLOAD) {
                                ((IAppSettingsDownloadListener) listener)
                                        .appSettingsDownloadFinished();
                            } else {
                                ((IAppSettingsUploadListener) listener)
                                        .updateAppSettingsFinished();
                            }
                        } else {
                            if (downloadTriggeredBy == DOWNLOAD_SETTINGS_TRIGGERED.DOWNLOAD) {
                                ((IAppSettingsDownloadListener) listener)
                                        .appSettingsDownloadFailed();
                            } else {
                                ((IAppSettingsUploadListener) listener)
                                        .updateAppSettingsFailed();
                            }
                        }
                    }
                });

        smpChannel.sdmReqMan.makeRequest(sdmBaseRequest);
        smpChannel.sdmReqMan.getConnectivityParameters();

    }

    /**
     * Do download Application on SMP server
     *
     * @throws LogonCoreException
     */
    private void doDownloadSMPAppSettingsMetadata() throws LogonCoreException {
        // The metadata has to be parsed before the settings, which is why every download path,
        // including the one after an update, starts here.
        String sdmRequestUrl = smpChannel.generateSMPAppURL() + "/$metadata";
        smpChannel.prepareRequestManager();
        smpChannel.prepareAuthentication();

        // check request URL against URL validation handler
        if (smpChannel.urlValidationListener != null
                && smpChannel.urlValidationListener
                        .isValidURL(sdmRequestUrl) == false) {

            writeLog("Can not download application settings metadata. URL is not permitted!");

            notifySettingsDownloadFailed();

            return;
        }

        sdmBaseRequest = new BaseRequest();
        sdmBaseRequest.setRequestUrl(sdmRequestUrl);
        sdmBaseRequest.setRequestMethod(1);
        Map<String, String> headers = new HashMap<String, String>();
        // Only XML is requested here, whatever settingsFormat holds.
        headers.put("Accept", REQUEST_HEADER_ACCEPT_XML);

        // The null check comes first because getApplicationConnectionId throws on a null map; on a
        // first download the connection-id headers are simply left out.
        if ((appSettings != null)
                && (getApplicationConnectionId() !=null)) {
            headers.put("X-SMP-APPCID",
                    getApplicationConnectionId());
            headers.put("X-SUP-APPCID",
                    getApplicationConnectionId());
        }

        if(smpChannel.lgcCtx.getSecurtityConfig() !=null)
            headers.put("X-SUP-SC", smpChannel.lgcCtx.getSecurtityConfig());

        sdmBaseRequest.setHeaders(headers);

        sdmBaseRequest
                .setListener(new INetListener() {
                    public void onError(IRequest requestListener,
                            IResponse serverResponse, IRequestStateElement state) {
                        if (serverResponse != null) {
                            writeLog("Error with request"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());
                        } else {
                            if (state.getException() != null) {
                                writeLog("no SDMResponse! "
                                        + state.getException().toString());
                            } else {
                                writeLog("SDMResponse is null!");
                            }
                        }

                        // When configure started the chain settingsRawStr is non-null, so the
                        // failure goes to the download listener whatever downloadTriggeredBy
                        // holds.
                        notifySettingsDownloadFailed();
                    }

                    public void onSuccess(IRequest requestListener,
                            IResponse serverResponse) {
                        boolean isSuccess = false;
                        // listener is notified here once the raw settings were parsed or this step failed
                        boolean needNotify = false;

                        if (serverResponse != null) {

                            writeLog("onSuccces, statuscode:"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());

                            if (200 == serverResponse
                                    .getStatusLine().getStatusCode()) {

                                try {
                                    isSuccess = true;

                                    // The body is parsed as a CSDL document by a freshly created
                                    // parser, discarding whatever parser an earlier run left.
                                    String entitySDM = EntityUtils
                                            .toString(serverResponse
                                                    .getEntity());

                                    // parse appSettings response
                                    getAppSettingsParser(true)
                                            .parseCsdlDocument(entitySDM);

                                    // Without raw settings a second request fetches them and its
                                    // own callback reports the outcome, so needNotify stays false.
                                    // Raw settings from configure are parsed at once by the same
                                    // parser and reported here.
                                    if (settingsRawStr == null) {// need to do additional request
                                        doDownloadSMPAppSettings();
                                    } else {
                                        appSettings = getAppSettingsParser(
                                                false).parseRawSettings(
                                                settingsRawStr, settingsFormat);
                                        needNotify = true;
                                    }
                                } catch (Exception ex) {
                                    // Also catches LogonCoreException raised while starting the
                                    // second request, such as the connection-id lookup on a null
                                    // map, and reports it as a failure.
                                    isSuccess = false;
                                    needNotify = true;
                                    writeLog("Could not download appSettings metadata "
                                            + ex.getMessage());
                                }
                            } else {
                                isSuccess = false;
                                needNotify = true;
                            }

                            // Success reaches this point only on the configure path, and it always
                            // goes to the download listener even when downloadTriggeredBy is
                            // UPDATE.
                            if (needNotify){
                                if (isSuccess == true) {
                                    ((IAppSettingsDownloadListener) listener)
                                            .appSettingsDownloadFinished();
                                } else {
                                    notifySettingsDownloadFailed();
                                }
                            }

                        }
                    }
                });

        smpChannel.sdmReqMan.makeRequest(sdmBaseRequest);
        smpChannel.sdmReqMan.getConnectivityParameters();

    }

    /**
     * Do Update Application on SMP server
     *
     * @param writableSettings
     *            - The map to add properties for update.
     * @throws LogonCoreException
     */
    private void doUpdateSMPAppSettings(
            HashMap<String, AppSettingsProperty> writableSettings) throws LogonCoreException {
        // The body is built before the URL check, from settingsFormat at call time: XML includes
        // only dirty properties, while JSON includes every entry passed in.
        String entitySDM = generateContent(writableSettings);
        String sdmRequestUrl = smpChannel
                .generateSMPConnectionURL(true);

        smpChannel.prepareRequestManager();
        smpChannel.prepareAuthentication();

        // check request URL against URL validation handler
        if (smpChannel.urlValidationListener != null
                && smpChannel.urlValidationListener
                        .isValidURL(sdmRequestUrl) == false) {

            // A rejected URL reports straight to the upload listener and sends nothing.
            writeLog("Can not update application settings. URL is not permitted!");

            ((IAppSettingsUploadListener) listener)
                    .updateAppSettingsFailed();

            return;
        }

        sdmBaseRequest = new BaseRequest();
        sdmBaseRequest.setRequestUrl(sdmRequestUrl);
        // Method code 5 for VERSION_V2, 3 for every other value including null.
        if(settingsVersion == SETTINGS_VERSION.VERSION_V2){
            sdmBaseRequest.setRequestMethod(5);
        }else{
            sdmBaseRequest.setRequestMethod(3);
        }

        // Encoded as UTF-8, matching the charset named in the JSON Content-Type.
        sdmBaseRequest.setData(entitySDM.getBytes(Charset
                .forName("UTF-8")));
        Map<String, String> headers = new HashMap<String, String>();
        // JSON updates also set Accept; XML updates set only Content-Type.
        if(settingsFormat == SETTINGS_INPUT_FORMAT.JSON_FORMAT){
            headers.put("Content-Type",
                    "application/json;charset=utf-8");
            headers.put("Accept", REQUEST_HEADER_ACCEPT_JSON);
        }else{
            headers.put("Content-Type",
                    "application/atom+xml");
        }

        // Throws LogonCoreException while appSettings is null, so an update needs settings already
        // held; the exception reaches the caller before anything is sent.
        if (getApplicationConnectionId() !=null) {
            headers.put("X-SMP-APPCID",
                    getApplicationConnectionId());
            headers.put("X-SUP-APPCID",
                    getApplicationConnectionId());
        }

        if(smpChannel.lgcCtx.getSecurtityConfig() !=null)
            headers.put("X-SUP-SC", smpChannel.lgcCtx.getSecurtityConfig());
        sdmBaseRequest.setHeaders(headers);

        sdmBaseRequest
                .setListener(new INetListener() {
                    // Request errors on an update report to the upload listener directly rather
                    // than through notifySettingsDownloadFailed.
                    public void onError(IRequest requestListener,
                            IResponse serverResponse, IRequestStateElement state) {
                        if (serverResponse != null) {
                            writeLog("Error with request"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());
                        } else {
                            if (state.getException() != null) {
                                writeLog("no SDMResponse! "
                                        + state.getException().toString());
                            } else {
                                writeLog("SDMResponse is null!");
                            }
                        }
                        ((IAppSettingsUploadListener) listener)
                                .updateAppSettingsFailed();
                    }

                    public void onSuccess(IRequest requestListener,
                            IResponse serverResponse) {
                        // A null response or any status other than 200 reports failure; a 200
                        // starts a fresh download instead of reporting success here.
                        if (serverResponse != null) {

                            writeLog("onSuccces, statuscode:"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());

                            if (200 == serverResponse
                                    .getStatusLine().getStatusCode()) {
                                try {
                                    // Clearing the raw text makes the metadata step fetch settings
                                    // from the server rather than reparse old text from configure.
                                    // With downloadTriggeredBy still UPDATE, the chain then ends
                                    // in updateAppSettingsFinished or updateAppSettingsFailed.
                                    settingsRawStr = null;

                                    doDownloadSMPAppSettingsMetadata();
                                } catch (LogonCoreException ex) {
                                    // Only an exception raised while starting the metadata request
                                    // lands here; later failures arrive through that request's own
                                    // callbacks.
                                    writeLog("Could not download appsettings after update "
                                            + ex.getLocalizedMessage());
                                    ((IAppSettingsUploadListener) listener)
                                            .updateAppSettingsFailed();
                                }
                            } else {
                                ((IAppSettingsUploadListener) listener)
                                        .updateAppSettingsFailed();
                            }

                            writeLog("got response from server"
                                    + serverResponse.getStatusLine()
                                            .getStatusCode());
                        } else {
                            writeLog("IResponse is not found");
                            ((IAppSettingsUploadListener) listener)
                                    .updateAppSettingsFailed();
                        }
                    }
                });

        smpChannel.sdmReqMan.makeRequest(sdmBaseRequest);
        smpChannel.sdmReqMan.getConnectivityParameters();
    }

    /**
     * Chooses the body builder from settingsFormat; anything but JSON_FORMAT, null included, gets
     * the Atom XML entry.
     */
    private String generateContent(
            HashMap<String, AppSettingsProperty> writableSettings) {
        String content = "";
        if (settingsFormat == SETTINGS_INPUT_FORMAT.JSON_FORMAT) {
            content = generateJSONContent(writableSettings);
        } else {
            content = generateXMLContent(writableSettings);
        }

        return content;
    }

    /**
     * Builds a flat JSON object from every entry, dirty or not. String-typed values are escaped
     * and quoted, and all others are written unquoted through string concatenation, so a null
     * value becomes null. For example, DeviceModel as String X1 and PasswordPolicyMinLength as 8
     * give {"DeviceModel" : "X1","PasswordPolicyMinLength" : 8}, in the map's iteration order.
     */
    private String generateJSONContent(
            HashMap<String, AppSettingsProperty> writableSettings) {
        String entitySDM;
        String endtryPropertys = "";

        entitySDM = "{";

        Set<String> key = writableSettings.keySet();

        for (Iterator<String> it = key.iterator(); it.hasNext();) {
            String keyName = it.next();
            AppSettingsProperty property = writableSettings.get(keyName);

            if (property.getType() == AppSettingsMetaProperty.PropertyType.String) {
                endtryPropertys = "\"" + keyName + "\" : " + "\""
                        + escapeJsonString(String.valueOf(property.getValue())) + "\",";
            } else {
                endtryPropertys = "\"" + keyName + "\" : "
                        + property.getValue() + ",";
            }
            entitySDM += endtryPropertys;
        }
        // Every pair ends with a comma, so the last comma is trimmed; an empty map adds none and
        // yields {}.
        if (entitySDM.endsWith(",")) {
            entitySDM = entitySDM.substring(0, entitySDM.length() - 1);
        }

        entitySDM += "}";
        return entitySDM;
    }

    /**
     * Wraps properties, each rendered by its own toXML, in an Atom entry using the data-services
     * namespaces; the updated element carries the current time as raw milliseconds.
     */
    private String generateXMLContent(
            HashMap<String, AppSettingsProperty> writableSettings) {
        String entitySDM;

        entitySDM = "<?xml version='1.0' encoding='utf-8'?>\n"
                + "<entry xmlns=\"http://www.w3.org/2005/Atom\"\n"
                + "xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"\n"
                + "xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">\n"
                + "<title type=\"text\"/>\n"
                + "<updated>"
                + System.currentTimeMillis()
                + "</updated>\n"
                + "<author><name/></author>\n"
                + "<category term=\"applications.Connection\" scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>\n"
                + "<content type=\"application/xml\">\n" + "<m:properties>\n";

        Set<String> key = writableSettings.keySet();

        for (Iterator<String> it = key.iterator(); it.hasNext();) {
            String keyName = it.next();
            AppSettingsProperty property = writableSettings.get(keyName);
            // Properties not marked dirty are left out, so a map with no dirty properties sends an
            // empty properties element.
            if (property.isDirty())
                entitySDM += property.toXML();
        }

        entitySDM += "</m:properties>\n" + "</content>\n" + "</entry>\n";
        return entitySDM;
    }

    /**
     * Returns the cached parser, creating one bound to smpChannel when none exists or when
     * forceNew is true.
     */
    private AppSettingsParser getAppSettingsParser(boolean forceNew) {
        if ((appSettingsParser == null) || forceNew)
            appSettingsParser = new AppSettingsParser(smpChannel);
        return appSettingsParser;
    }

    /**
     * Backslashes are doubled before quotes are escaped. For example, a"b\c becomes a\"b\\c, while
     * the reverse order would give a\\"b\\c and leave the quote unescaped. Other characters pass
     * through unchanged.
     */
    private static String escapeJsonString(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Only a chain started by an update and without raw settings goes to updateAppSettingsFailed;
     * a chain started by configure, or by a download, goes to appSettingsDownloadFailed.
     */
    private void notifySettingsDownloadFailed() {
        if (settingsRawStr == null
                && downloadTriggeredBy == DOWNLOAD_SETTINGS_TRIGGERED.UPDATE) {
            ((IAppSettingsUploadListener) listener).updateAppSettingsFailed();
        } else {
            ((IAppSettingsDownloadListener) listener).appSettingsDownloadFailed();
        }
    }

    /**
     * Method to write the traces used for debugging.
     */
    private void writeLog(String traceMessage) {
        // Logs as an error through MAFLogger unless supportability is on; the other branch uses
        // the channel's logger and so needs a non-null smpChannel.
        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
            MAFLogger.e(LOG_TAG, traceMessage);
        } else {
            smpChannel.smpLogger.logError(traceMessage);
        }
    }

    /**
     * Configure the AppSettings object using meta-data as {@code String}
     *
     * @param rawAppSettings
     *            - meta-data as string
     * @param settingsFormat
     *            - meta-data format (XML or JSON)
     * @throws LogonCoreException
     */
    public void configure(String rawAppSettings,
            SETTINGS_INPUT_FORMAT settingsFormat) throws LogonCoreException {
        // Blank input, such as a string of spaces, is rejected like null before any state changes.
        if (rawAppSettings == null || rawAppSettings.trim().length() == 0) {

            writeLog("rawAppSettings parameter cannot be null");
            throw new LogonCoreException("SMPAppSettings",
                    "rawAppSettings parameter cannot be null");
        }

        // Stored before the request so the metadata callback can parse them; downloadTriggeredBy
        // is left as it was.
        this.settingsFormat = settingsFormat;
        this.settingsRawStr = rawAppSettings;

        // Raw settings still need the server's metadata, so this sends the metadata request and
        // parses the string in its callback, reporting to the download listener.
        this.doDownloadSMPAppSettingsMetadata();
    }

    /**
     * Configure the AppSettings object using pre-parsed meta-data as
     * {@code HashMap<String, Object>} .
     *
     *
     * @param settingsFormat
     *            - meta-data format (XML/JSON)
     * @param appSettings
     *            - meta-data as HashMap
     * @param settingsVersion
     *            - support new async-server v2 setting
     */
    public void configure(String settingsFormat,
            HashMap<String, Object> appSettings, String settingsVersion) {
        // Compared case-insensitively with the constant name, so xml_format selects XML and any
        // other text, such as XML or JSON, selects JSON; a null argument throws
        // NullPointerException.
        if(settingsFormat.equalsIgnoreCase(SETTINGS_INPUT_FORMAT.XML_FORMAT.name()))
            this.settingsFormat = SETTINGS_INPUT_FORMAT.XML_FORMAT;
        else
            this.settingsFormat = SETTINGS_INPUT_FORMAT.JSON_FORMAT;

        // Only text equal to VERSION_V1, ignoring case, gives V1; everything else, VERSION_V3
        // included, becomes V2.
        if(settingsVersion.equalsIgnoreCase(SETTINGS_VERSION.VERSION_V1.name()))
            this.settingsVersion = SETTINGS_VERSION.VERSION_V1;
        else
            this.settingsVersion = SETTINGS_VERSION.VERSION_V2;

        // The given map is kept by reference, not copied, and no request is sent.
        this.appSettings = appSettings;
    }

    /**
     * Download application settings property from SMP Server This call is
     * Asynchronous
     *
     * @throws LogonCoreException
     *             when problem with connection configuration
     */
    public void downloadAppSettings() throws LogonCoreException {
        // Marks the chain as a download and clears any raw text from configure, so the metadata
        // step is followed by a request for the settings.
        downloadTriggeredBy = DOWNLOAD_SETTINGS_TRIGGERED.DOWNLOAD;
        settingsRawStr = null;
        doDownloadSMPAppSettingsMetadata();
    }

    /**
     * Flattens property entries to strings for the logon context: each keeps its key with the
     * value's toString, or null when the value is null, and entries that are not property objects
     * are dropped.
     */
    HashMap<String, String> generateSimpleSettings() {
        HashMap<String, String> simpleAppSettings = new HashMap<String, String>();

        for (Iterator<String> props = appSettings.keySet().iterator(); props
                .hasNext();) {
            String key = props.next();
            Object value = appSettings.get(key);

            if (value instanceof AppSettingsReadOnlyProperty) {
                Object propertyValue = ((AppSettingsReadOnlyProperty)value).getValue();
                if(propertyValue == null)
                    simpleAppSettings.put(key, null);
                else
                    simpleAppSettings.put(key, propertyValue.toString());
            }
        }

        return simpleAppSettings;
    }


    /**
     * Return application connection id from the application settings properties
     *
     * @return a {@code String} containing the value of application connection
     *         id
     * @throws LogonCoreException
     *             - If
     *             <ul>
     *             <li>application settings is null
     *             </ul>
     */
    public String getApplicationConnectionId() throws LogonCoreException {

        // Throws while no settings are held and returns null when there is no connection id entry;
        // an entry whose value is null throws NullPointerException from toString.
        if (appSettings == null) {

            throw new LogonCoreException("AppSettings","application settings is null");
        }

        return (appSettings.get(APPLICATION_CONNECTION_ID)!=null)?((AppSettingsReadOnlyProperty)appSettings.get(APPLICATION_CONNECTION_ID)).getValue().toString():null;
    }

    /**
     * Return proxy application endPoint from the application settings
     * properties
     *
     * @return a {@code URL} built from the value of the proxy application
     *         endpoint
     * @throws LogonCoreException
     *             - If
     *             <ul>
     *             <li>application settings is null
     *             </ul>
     */
    public URL getApplicationEndPointURL() throws LogonCoreException {

        // A missing endpoint entry or null value raises NullPointerException here; only a
        // malformed URL is wrapped in LogonCoreException.
        if (appSettings == null) {

            throw new LogonCoreException("AppSettings","application settings is null");
        }

        try{
            return new URL(String.valueOf(((AppSettingsReadOnlyProperty)appSettings.get(PROXY_APPLICATION_ENDPOINT)).getValue().toString()));
        }catch(MalformedURLException ex){
            throw new LogonCoreException("AppSettings",ex.getLocalizedMessage());
        }
    }

    /**
     * Get DeviceInfo object from the application settings
     *
     * @return a {@code DeviceInfo} object
     * @throws LogonCoreException
     *             - If
     *             <ul>
     *             <li>application settings is null
     *             </ul>
     */
    public DeviceInfo getDeviceInfo() throws LogonCoreException {

        if (appSettings == null) {
            throw new LogonCoreException("AppSetting",
                    "appSettings cannot be null");
        }

        // Each of the five device entries must be present with a non-null value, otherwise this
        // cast-and-toString chain throws NullPointerException.
        String model = ((AppSettingsReadOnlyProperty)appSettings
                .get(DEVICE_MODEL)).getValue().toString();

        String type = ((AppSettingsReadOnlyProperty)appSettings
                .get(DEVICE_TYPE)).getValue().toString();

        String subType  = ((AppSettingsReadOnlyProperty)appSettings
                .get(DEVICE_SUBTYPE)).getValue().toString();

        String phoneNumber = ((AppSettingsReadOnlyProperty)appSettings
                .get(DEVICE_PHONE_NUMBER)).getValue().toString();

        String imsi = ((AppSettingsReadOnlyProperty)appSettings
                .get(DEVICE_IMSI)).getValue().toString();

        // DeviceInfo receives only strings, so changing it does not touch appSettings until it is
        // passed to updateDeviceInfo.
        return new DeviceInfo(model, type, subType, phoneNumber, imsi);
    }

    /**
     * Returns the policy map under FEATURE_VECTOR_POLICY through an unchecked cast, not copied, or
     * null when the key is absent; there is no null check on appSettings.
     */
    public HashMap<String, FeatureVectorPolicy> getFeatureVectorPolicies() {
        return (HashMap<String, FeatureVectorPolicy>) appSettings
                .get(FEATURE_VECTOR_POLICY);
    }

    /**
     * Builds a new map holding only property entries; the property objects themselves are shared
     * with appSettings.
     */
    public HashMap<String, AppSettingsReadOnlyProperty> getSettingProperties() {
        HashMap<String, AppSettingsReadOnlyProperty> result = new HashMap<String, AppSettingsReadOnlyProperty>();

        for (Iterator<String> props = appSettings.keySet().iterator(); props
                .hasNext();) {
            String key = props.next();
            Object value = appSettings.get(key);

            if (value instanceof AppSettingsReadOnlyProperty) {

                result.put(key, (AppSettingsReadOnlyProperty) value);
            }

        }

        return result;
    }

    /**
     * Returns the live map itself, so changes made by the caller change this object's settings.
     */
    public HashMap<String, Object> getSettingsForPersist() {

        return appSettings;
    }

    /**
     * Get AppSettingsUsageSettings object from the application settings
     *
     * @return a {@code AppSettingsUsageSettings} object
     * @throws LogonCoreException
     *             - If
     *             <ul>
     *             <li>application settings is null
     *             </ul>
     */
    public AppSettingsUsageSettings getUsageSettings()
            throws LogonCoreException {

        // Returns null unless all three client-usage entries are present, and also returns null,
        // after logging, when one of their values has an unexpected type.
        AppSettingsUsageSettings appSettingsUsageSettings = null;

        if (appSettings == null) {
            throw new LogonCoreException("AppSetting",
                    "appSettings cannot be null");
        }

        if ((appSettings.get(ENABLE_APPSPECIFIC_CLIENTUSAGE_KEYS) != null)
                && (appSettings.get(COLLECT_CLIENTUSAGE_REPORTS) != null)
                && (appSettings.get(MAX_CONNECTION_WAITTIME_FOR_CLIENTUSAGE) != null)) {
            boolean enableAppSpecificClientUsageKeys, collectClientUsageReports;
            int maxConnectionWaitTimeForClientUsage;

            // The Boolean and Integer casts check the stored types before unboxing, and a
            // ClassCastException becomes a null result instead of propagating.
            try {
                enableAppSpecificClientUsageKeys = (Boolean) ((AppSettingsReadOnlyProperty)appSettings
                        .get(ENABLE_APPSPECIFIC_CLIENTUSAGE_KEYS)).getValue();

                collectClientUsageReports = (Boolean) ((AppSettingsReadOnlyProperty)appSettings
                        .get(COLLECT_CLIENTUSAGE_REPORTS)).getValue();

                maxConnectionWaitTimeForClientUsage = (Integer) ((AppSettingsReadOnlyProperty)appSettings
                        .get(MAX_CONNECTION_WAITTIME_FOR_CLIENTUSAGE))
                        .getValue();

            } catch (ClassCastException e) {
                MAFLogger.e(LOG_TAG,e.getMessage());
                return null;
            }

            appSettingsUsageSettings = new AppSettingsUsageSettings(
                    enableAppSpecificClientUsageKeys,
                    collectClientUsageReports,
                    maxConnectionWaitTimeForClientUsage);
        }

        return appSettingsUsageSettings;
    }

    /**
     * Get map of read-write properties
     *
     * @return a {@code HashMap<String, AppSettingsProperty>} object
     */
    public HashMap<String, AppSettingsProperty> getWritableSettings() {
        // Collects entries whose property reports itself as not read-only and casts them to
        // AppSettingsProperty. The objects are shared with appSettings, so setValue on them
        // changes the stored settings too; there is no null check on appSettings.
        HashMap<String, AppSettingsProperty> result = new HashMap<String, AppSettingsProperty>();

        for (Iterator<String> props = appSettings.keySet().iterator(); props
                .hasNext();) {
            String key = props.next();
            Object object = appSettings.get(key);

            if (object instanceof AppSettingsReadOnlyProperty) {

                AppSettingsReadOnlyProperty value =  (AppSettingsReadOnlyProperty) object;
                if(value.isReadOnly() == false)
                   result.put(key, (AppSettingsProperty)value);
            }
        }

        return result;
    }

    /**
     * Needed before any download or update, since every callback casts this field.
     */
    public void setListener(IAppSettingsListener listener) {
        this.listener = listener;
    }

    /**
     * Update application settings properties on SMP Server. This call is
     * Asynchronous
     *
     * @param writableSettings
     *            - the map of read-write properties.
     * @throws LogonCoreException
     *             when problem with connection configuration
     */
    public void updateAppSettings(
            HashMap<String, AppSettingsProperty> writableSettings)
            throws LogonCoreException {

        // Set before sending so that the download following a successful update reports to the
        // upload listener.
        downloadTriggeredBy = DOWNLOAD_SETTINGS_TRIGGERED.UPDATE;

        doUpdateSMPAppSettings(writableSettings);
    }

    /**
     * Update device info object on SMP server. The device info object must
     * previously be obtained from the SMP server using getDeviceInfo(). After
     * this call succeeds, the device information is updated on SMP server. This
     * call is Asynchronous
     *
     * @param deviceInfo
     *
     * @throws LogonCoreException
     *             If
     *             <ul>
     *             <li>deviceInfo is null
     *             <li>application settings is null
     *             </ul>
     */
    public void updateDeviceInfo(DeviceInfo deviceInfo)
            throws LogonCoreException {
        // Both checks run before any property is touched, so a rejected call leaves the settings
        // unchanged.
        if (deviceInfo == null) {
            throw new LogonCoreException("AppSetting",
                    "deviceInfo cannot be null");
        }

        if (appSettings == null) {
            throw new LogonCoreException("AppSetting",
                    "appSettings cannot be null");
        }

        // Each of the five device properties must be writable. A missing or read-only one is
        // absent from this map, so get returns null and throws NullPointerException after any
        // earlier setValue calls have already changed the shared properties.
        HashMap<String, AppSettingsProperty> writableSettings = getWritableSettings();

        writableSettings
                .get(DEVICE_MODEL).setValue( deviceInfo.getModel());

        writableSettings
                .get(DEVICE_TYPE).setValue(deviceInfo.getType());

        writableSettings
                .get(DEVICE_SUBTYPE).setValue(deviceInfo.getSubType());

        writableSettings
                .get(DEVICE_PHONE_NUMBER).setValue(deviceInfo.getPhoneNumber());

        writableSettings
                .get(DEVICE_IMSI).setValue(deviceInfo.getImsi());

        // With a JSON body every writable property is sent, including those not changed here.
        downloadTriggeredBy = DOWNLOAD_SETTINGS_TRIGGERED.UPDATE;

        doUpdateSMPAppSettings(writableSettings);
    }
}
