package com.sap.smp.client.httpc.utils;

import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;

import java.util.List;
import java.util.Map;

/**
 * For internal use only. Utility class for header dump
 * <p>
 * This class provides a utility method to dump the HTTP request and
 * response headers associated with an HTTP message exchange to SAP logger
 */
public final class SAPLoggerUtils {

    /** Definition of the logger's id */
    public static final String LOGGER_ID = "com.sap.smp.http";


    /**
     * Only these three scheme names keep their prefix in the log. The match is by case-sensitive
     * prefix, so the enum names must match the header's spelling.
     */
    private enum AuthorizationTypes {
        Basic, Digest, Bearer
    }

    /**
     * private constructor to avoid instantiation of the class
     */
    private SAPLoggerUtils() {
    }

    /**
     * Dumps request/response details to supportability logs with the given level
     * 
     * @param receiveEvent
     *            The receive event post receiving the response stream
     * @param logger
     *            object to log with
     * @param clientLogLevel
     *            level of the log
     * @param isRequestHeadersDump
     *            whether to dump request headers to the log
     * @param isResponseHeadersDump
     *            whether to dump response headers to the log
     */
    public static void logResponseDetails(final IReceiveEvent receiveEvent, final ClientLogger logger,
            final ClientLogLevel clientLogLevel, final boolean isRequestHeadersDump,
            final boolean isResponseHeadersDump) {

        // If any of the three arguments is null, nothing is logged and the call returns silently.
        if (null != receiveEvent && null != logger && null != clientLogLevel) {

            logger.log(clientLogLevel, "Response status: " + receiveEvent.getResponseStatusCode()); //$NON-NLS-1$
            logger.log(clientLogLevel, "Content type: " + receiveEvent.getContentType()); //$NON-NLS-1$
            logger.log(clientLogLevel, "Original request URL: " + receiveEvent.getSendEvent().getRequestURL());
            logger.log(clientLogLevel, "Response URL (might differ in case of redirect): "
                + receiveEvent.getResponseURL());

            // Do not log "Authorization" header values to avoid displaying user credentials in the log
            if (isRequestHeadersDump) {
                logger.log(clientLogLevel, "---------------"); //$NON-NLS-1$
                logger.log(clientLogLevel, "Request header dump:"); //$NON-NLS-1$

                // The header name is compared case-insensitively, so "AUTHORIZATION" or
                // "authorization" is masked too. Every other request header is logged with its
                // full value.
                for (Map.Entry<String, String> entry : receiveEvent.getSendEvent().getRequestHeaders().entrySet()) {
                    if (entry.getKey().toLowerCase().equals("authorization")) {
                        logger.log(clientLogLevel, "=> " + entry.getKey() + ": " //$NON-NLS-1$ //$NON-NLS-2$
                            + obfuscateAuthorizationHeaderValue(entry.getValue()));
                    } else {
                        logger.log(clientLogLevel, "=> " + entry.getKey() + ": " + entry.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }

                logger.log(clientLogLevel, "---------------"); //$NON-NLS-1$
            }

            if (isResponseHeadersDump) {
                logger.log(clientLogLevel, "---------------"); //$NON-NLS-1$
                logger.log(clientLogLevel, "Response header dump:"); //$NON-NLS-1$
                for (Map.Entry<String, List<String>> entry : receiveEvent.getResponseHeaders().entrySet()) {
                    String key = entry.getKey();
                    List<String> values = entry.getValue();

                    if (null != values && !values.isEmpty()) {
                        // A single value goes on one line. Several values get a heading line plus
                        // one line each, so repeated headers stay readable.
                        if (values.size() == 1) {
                            logger.log(clientLogLevel, "=> " + key + ": " + values.get(0)); //$NON-NLS-1$ //$NON-NLS-2$
                        } else {
                            logger.log(clientLogLevel, "=> Header (multiple values): " + key); //$NON-NLS-1$
                            for (String value : values) {
                                logger.log(clientLogLevel, "===> Value: " + value); //$NON-NLS-1$
                            }
                        }
                    } else {
                        // A null or empty value list still logs the header name, so the key is
                        // never dropped from the dump.
                        logger.log(clientLogLevel, "=> " + key + ": <no values were given>");
                    }
                }

                logger.log(clientLogLevel, "---------------"); //$NON-NLS-1$
            }
        }
    }

    /**
     * find specific authentication type and mask the value
     * 
     * @param headerOriginalValue
     *            the original value of the authorization header
     * @return the value with masked credentials
     */
    private static String obfuscateAuthorizationHeaderValue(final String headerOriginalValue) {
        // An empty retVal means no known scheme matched. In that case the whole value, scheme
        // included, is replaced by the mask.
        String retVal = "";
        String maskedCreds = "***************";
        for (AuthorizationTypes authType : AuthorizationTypes.values()) {
            // The first matching scheme wins. For example, "Basic dXNlcjpwdw==" becomes "Basic
            // ***************", while "bearer xyz" (lower case) becomes just "***************".
            if (headerOriginalValue.startsWith(authType.toString())) {
                retVal = authType.toString() + " " + maskedCreds;
                break;
            }
        }
        if (retVal.equals("")) {
            return maskedCreds;
        } else {
            return retVal;
        }
    }
}
