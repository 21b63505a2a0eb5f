package com.sap.smp.client.odata.offline;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

/**
 * Logs the offline store's messages: to the supportability client log once a context is known,
 * else to the Android log. Levels: 1 fatal, 2 error, 3 warning, 4 info, anything else debug.
 */
class ODataOfflineLogger {

    private static final String TAG = "ODataOfflineStore";

    private static volatile ClientLogger logger;

    private ODataOfflineLogger() {
    }

    /**
     * A null context keeps the logger chosen before.
     */
    static void setContext(Context context) {
        if (context != null) {
            logger = Supportability.getInstance().getClientLogger(context, TAG);
        }
    }

    static void log(int level, MessageCode code, String... args) {
        log(level, code.format(args));
    }

    static void log(int level, String message) {
        ClientLogger l = logger;
        if (l == null) {
            Log.println(level <= 2 ? Log.ERROR : level == 3 ? Log.WARN : level == 4 ? Log.INFO : Log.DEBUG, TAG, String.valueOf(message));
            return;
        }
        switch (level) {
        case 1:
            l.logFatal(message);
            break;
        case 2:
            l.logError(message);
            break;
        case 3:
            l.logWarning(message);
            break;
        case 4:
            l.logInfo(message);
            break;
        default:
            l.logDebug(message);
            break;
        }
    }
}
