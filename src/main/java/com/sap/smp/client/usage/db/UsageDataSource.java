package com.sap.smp.client.usage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.usage.Timer;
import com.sap.smp.client.usage.model.DeviceInfo;
import com.sap.smp.client.usage.model.Record;
import com.sap.smp.client.usage.model.Report;
import com.sap.smp.client.usage.model.UserSession;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Stores usage data in an SQLCipher database (Reports, Records, DeviceInfo, UserSessions, Timers),
 * uploads Reports over HTTP and removes what was accepted or rejected. changeEncryptionKey may
 * replace the open helper and handle.
 */
public class UsageDataSource {
    
    /**
     * Logger ID for UsageDataSource.
     */
    public static final String LOGGER_ID = "com.sap.smp.usage";
    
    /* Variables */
    private Context context;
    private ClientLogger logger;
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Holds only the latest Timer per key. It lives in memory only, so keys started on another
     * instance are unknown to timeEnd.
     */
    private Map<String, Timer> timerMap = new HashMap<String, Timer>();
    
    /**
     * Calls the database helper class to initialize the local database.
     * @param c
     * @param encryptionKey
     */
    public UsageDataSource(Context c, String encryptionKey) {
        
        this.context = c;
        this.logger = Supportability.getInstance().getClientLogger(context, LOGGER_ID);
        // The native libraries must be loaded before the helper opens any SQLCipher database.
        SQLiteDatabase.loadLibs(context);
        this.dbHelper = new DatabaseHelper(context);
        // A null key is passed on as an empty string, the same form changeEncryptionKey uses for a
        // null previous key.
        if (encryptionKey == null) {
            //there is no encryption key
            this.database = dbHelper.getWritableDatabase("");
        } else {
            //encryption key is given
            this.database = dbHelper.getWritableDatabase(encryptionKey);
        }
        
    }
    
    /**
     * Removes the uploaded Report's every related Record, UserSession and
     * DeviceInfo, if it has no Record connected.
     * @param report
     * @param sendTimestamp
     */
    private void clearTables(Report report, long sendTimestamp) {
        
        // Only Records with timestamp up to sendTimestamp are removed. This is the same bound
        // getRecordsText used to build the uploaded text, so Records logged after the cutoff stay
        // for a later upload.
        long reportId = report.getReportID();
        logger.logDebug("Cleanup for Report " + reportId + " is initiated.");
        
        /*
         * Delete every uploaded Record and other data connected to it.
         */
        String[] selectArgs = new String[] { Long.toString(reportId),
                Long.toString(sendTimestamp) };
        Cursor cursor = this.database.rawQuery("select * from Record where report=?" 
                + " and timestamp <=?", selectArgs);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Rows that point at a Record through their record column are deleted before
                    // the Record itself.
                    Record record = ModelCreator.createRecord(cursor);
                    /*
                     * Delete UserSession first if it is connected.
                     */
                    int result = this.database.delete("UserSession",
                            "sessionUUId=? and record=?", 
                            new String[] { record.getUserSession(),
                                    Long.toString(record.getRecordId()) });
                    logCleanupInfo(reportId, "UserSession", result);
                    /*
                     * Delete Timer.
                     */
                    result = this.database.delete("Timer", "key=? and record=?",
                            new String[] { record.getKey(),
                                    Long.toString(record.getRecordId()) });
                    logCleanupInfo(reportId, "Timer", result);
                    /*
                     * Delete Record itself.
                     */
                    result = this.database.delete("Record",
                            "recordid=? and report=?",
                            new String[] { Long.toString(record.getRecordId()), 
                                    Long.toString(reportId) });
                    logCleanupInfo(reportId, "Record", result);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        
        /*
         * Delete every DeviceInfo and Report if Report has no Record connected.
         */
        cursor = this.database.rawQuery("select * from Record where report=?",
                new String[]{Long.toString(report.getReportID())});
        try {
            // The Report and its DeviceInfo go only once no Record at all refers to the Report.
            // Records newer than the cutoff keep them.
            if (!cursor.moveToFirst()) {
                /*
                 * Delete DeviceInfo first because of reference.
                 */
                int result = this.database.delete("DeviceInfo",
                        "deviceinfoid=?", 
                        new String[] { Long.toString(report.getDeviceInfoID()) });
                logCleanupInfo(reportId, "DeviceInfo", result);
                result = this.database.delete("Report", "reportid=?",
                        new String[] { Long.toString(reportId) });
                logCleanupInfo(reportId, "Report", result);
            }
        } finally {
            cursor.close();
        }
    }
    
    /**
     * Creates a Record object based on a given Timer, inserts it to the local
     * database and gives back the ID of the instance inserted.
     * @param value
     * @param info
     * @param type
     * @return long long representation of the inserted Record's ID
     * @throws DataSourceException
     */
    private long createRecord(Timer value, String info, String type) 
                              throws DataSourceException {
        // The Record's key is the Timer's key. info is stored exactly as the caller serialized it.
        return createRecord(type, value.getKey(), info);
    }
    
    private long createRecord(UserSession value) 
                              throws DataSourceException {
        // Session Records use type "timer" and key "User Session", with the session's serialized
        // timing as info.
        return createRecord("timer", "User Session", 
                JSONSerializer.serializeTimer(value));
    }
    
    /**
     * setRecordValues may create a Report and touches its lastmodified, and
     * getCurrentUserSessionUUID may start a session. Both write before the Record insert, so they
     * remain even if that insert fails, unless a caller's transaction rolls back.
     */
    private long createRecord(String type, String key, String info) throws DataSourceException {
        ContentValues values = setRecordValues(type, key);
        values.put("info", info);
        values.put("userSession", getCurrentUserSessionUUID());
        long result = this.database.insert("Record", null, values);
        if (result == -1) {
            throw new DataSourceException(
                    "Failed to persist Record with values: " + values);
        }
        // The stored row is read back only when DEBUG is enabled, so no extra query runs
        // otherwise.
        if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
            Cursor cursor = this.database.rawQuery(
                    "select * from Record where recordid=?", 
                    new String[] { String.valueOf(result) });
            try {
                if (cursor.moveToFirst()) {
                    logger.logDebug(JSONSerializer.serializeRecord(
                            ModelCreator.createRecord(cursor)));
                }
            } finally {
                cursor.close();
            }
        }
        return result;
    }
    
    /**
     * Generates a random string of 12 numbers and lowercase letters.
     * @return String representation of a random generated number-letter mixture.
     */
    public static String generateRandomString() {
        
        // There are 36 symbols and 12 draws, so 36^12, about 4.7e18, values are possible. Results
        // are not checked for uniqueness against the database.
        char[] chars = "abcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 12; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }
    
    /**
     * Gets the ID of the current(isCurrent equals 1) DeviceInfo.
     * @return long long representation of the ID of the current DeviceInfo
     */
    private long getCurrentDeviceInfoId() {
        
        return getCurrentId("DeviceInfo", "deviceinfoid");
    }

    /**
     * Gets the current ids from the given tables.
     * @param table
     * @param idName
     * @return the current id, -1 if there is none
     */
    private long getCurrentId(String table, String idName) {
        // Table and column names are concatenated into the SQL. The shown callers pass only fixed
        // literals. If several rows are current, the first one returned wins.
        long result = -1;
        Cursor cursor = this.database.rawQuery("select " + idName 
                + " from " + table + " where isCurrent=?",
                new String[] { "1" });
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * Gets the ID of the current(isCurrent equals 1) Report, creates a new
     * current Report if none can be found.
     * @return long long representation of the ID of the current Report
     */
    private long getCurrentReportId() throws DataSourceException {

        // -1 means no Report is current; getCurrentId uses it as its sentinel. Clearing any flag
        // before the insert keeps at most one Report marked current.
        long reportId = getCurrentId("Report", "reportid");
        if (reportId == -1) {
            /*
             * Voiding isCurrent if set on any Report.
             */
            ContentValues values = new ContentValues();
            values.put("isCurrent", 0);
            this.database.update("Report", values, "isCurrent=?",
                    new String[] { "1" });
        	/*
        	 * We create a new report when there is no current report, linked to
        	 * the current device info.
        	 */
            values.clear();
            // getCurrentDeviceInfoId returns -1 when no DeviceInfo has isCurrent set, and that -1
            // is stored as the link.
            values.put("info_fk", getCurrentDeviceInfoId());
            values.put("isCurrent", 1);
            values.put("lastmodified", new Date().getTime());
            values.put("type", "usageReport");
            // The UUID is "RepId" plus 12 random characters, 17 characters in all.
            values.put("reportUUId",
                    "RepId" + generateRandomString());
            reportId = this.database.insert("Report", null, values);
            if (reportId == -1) {
                throw new DataSourceException(
                        "Failed to create new Report to have a current Id.");
            }
        }
        return reportId;
    }
    
    /**
     * Gets the current(valid) UserSession's UUID, or starts a new over.
     * @return
     */
    private String getCurrentUserSessionUUID() throws DataSourceException {
        
        // Only the first current session found is used. With none, a new session is started, so
        // logging any Record can create a UserSession row.
        String result = null;
        Cursor cursor = this.database.rawQuery(
                "select sessionUUId from UserSession where isCurrent=?",
                new String[] { "1" });
        try {
            /*Only one current session can be valid at a time.*/
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        
        if (result == null) {
            return startSession("UserSession");
        } else {
            /*Current UserSession's UUID is sent back.*/
            return result;
        }
    }
    
    /**
     * Creates and serializes/"stringifies" the DeviceInfo values got from the
     * local database.
     * @return String representing every DeviceInfo in the database serialized
     */
    private String getDeviceInfoText() {
        
        // Device infos are joined with commas and no brackets; the report format supplies the
        // enclosing syntax. An empty table gives an empty string.
        StringBuilder result = new StringBuilder();
        Cursor cursor = this.database.rawQuery("select * from DeviceInfo", null);
        try {
            if (!cursor.moveToFirst()) {
                return "";
            }
            do {
                if (!cursor.isFirst()) {
                    result.append(",");
                }
                DeviceInfo deviceInfo = ModelCreator.createDeviceInfo(cursor);
                result.append(JSONSerializer.serializeDeviceInfo(deviceInfo));
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
        return result.toString();
    }
    
    /**
     * Creates and serializes/"stringifies" every Record connected to the given
     * Report before the given timestamp.
     * @param reportId
     * @param upToThisTimeStamp
     * @return
     */
    private String getRecordsText(long reportId, long upToThisTimeStamp) {
   
        /*
         * Loading every record into one string.
         */
        String selectArgs[] = new String[] { Long.toString(reportId),
        Long.toString(upToThisTimeStamp) };
        // With no Records in range the result is the JSON string "" instead of an array, so a
        // Report's records field is either "" or [...].
        Cursor cursor = this.database.rawQuery("select * from Record where report=?" 
                + " and timestamp <=?", selectArgs);
        StringBuilder result = new StringBuilder();
        try {
            if (!cursor.moveToFirst()) {
                return "\"\"";
            }
            result.append("[");
            do {
                if (!cursor.isFirst()) {
                    result.append(",");
                }
                Record record = ModelCreator.createRecord(cursor);
                result.append(JSONSerializer.serializeRecord(record));
            } while (cursor.moveToNext());
            result.append("]");
        } finally {
            cursor.close();
        }
        return result.toString();
    }
    
    /**
     * Creates a String representation for a Report and loads every other data
     * connected.
     * @param report
     * @param upToThis millisecond timestamp
     * @return
     */
    private String getReportText(Report report, long upToThis) {
        
        /*
         * Serializing report first, inserting deviceinfo and records later.
         * Records have to be loaded only until the send-buffer timer runs out
         * so - the send-check started - so no newer records are added.
         */
        String output = "";
        // The serialized Report is used as the format string. Its two placeholders are filled with
        // the device infos first and the records second, so the argument order must match.
        output += String
                .format(JSONSerializer.serializeReport(report),
                        getDeviceInfoText(),
                        getRecordsText(report.getReportID(), upToThis));
        return output;
    }
    
    /**
     * Obtains the string from an inputStream
     * @param is - The input stream
     * @return String that represents the inputStream, null if the stream is null.
     */
    private String getStringFromInputStream(InputStream is) {
        // Line breaks are dropped while joining. On IOException, whatever was read before the
        // error is returned.
        String returnString = null;
        if (is == null) {
            returnString = null;
        } else {
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException ioe) {
                logger.logError("Unable to read inputstream.", ioe);
            }
            returnString = sb.toString();
        }

        return returnString;
    }
    
    /**
     * Checks if a network connection is available.
     * @param context
     * @return true if it is, false otherwise.
     */
    private boolean isConnectionAvailable(Context context) {
        
    	logger.logDebug("Checking network connection.");
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Needs an active network that is actually connected, not only available.
        result = networkInfo != null && networkInfo.isConnected();
        if (result) {
        	logger.logDebug("Network connection exists.");
        } else {
        	logger.logDebug("No network connection.");
        }
        return result;
    }
    
    /**
     * Checks if wifi is on.
     * @param context
     * @return true if it is, false otherwise
     */
    private boolean isOnWifi(Context context) {
        logger.logDebug("Checking if device is on wifi.");
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiStatus = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Only the wifi network type counts; any other connection takes the days-limited path in
        // uploadReport.
        result = wifiStatus != null && wifiStatus.getState() == NetworkInfo.State.CONNECTED;
        if (result) {
        	logger.logDebug("Device is on wifi.");
        } else {
        	logger.logDebug("Device is not on wifi.");
        }
        return result;
    }
    
    /**
     * Supportability logging.
     * @param reportId
     * @param tableName
     * @param result
     */
    private void logCleanupInfo(long reportId, String tableName, int result) {
        // The message is built only when DEBUG is enabled.
        if (ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
            String results = "Cleanup for Report " + reportId + " from table " 
                    + tableName + " affected " + result + " rows.";
            logger.logDebug(results);
        }
    }
    
    /**
     * Sets up the data(type, key, timestamp) of the record which is going to be persisted.
     * @param type
     * @param key
     * @return
     * @throws DataSourceException
     */
    private ContentValues setRecordValues(String type, String key) throws DataSourceException {
    	
        // The Report's lastmodified and the Record's timestamp get the same millisecond value. An
        // update touching no row only logs a warning and the Record is still built.
        long reportId = getCurrentReportId();
        long millis = new Date().getTime();
        ContentValues values = new ContentValues();
        values.put("lastmodified", millis);
        int updateResult =
                this.database.update("Report", values, "reportid=?",
                        new String[] { String.valueOf(reportId) });
        if(updateResult == 0){
            logger.logWarning("Failed to update last modified timestamp of Report with Id " + reportId);
        }
        values.clear();
        values.put("type", type);
        values.put("key", key);
        values.put("timestamp", millis);
        values.put("report", reportId);
        values.put(
                "recordUUId",
                "RecId"
                        + generateRandomString());
        return values;
    }
    
    /**
     * Starts a usage session.
     * @param tablename table name, right now it is only "UserSession".
     * @return the generated random String representing the session
     * @throws DataSourceException
     */
    private String startSession(String tablename) throws DataSourceException {

        /*
         * Set all previous connection's isCurrent flags to 0.
         */
        Timer timer = new Timer("session");
        // Existing flags are cleared before the insert, so only the new session is current. If the
        // insert then fails, no session is current, and the next Record starts a new one.
        ContentValues values = new ContentValues();
        values.put("isCurrent", 0);
        this.database.update(tablename, values, "isCurrent=?",
                new String[] { "1" });
        /*
         * Creating new session with new Session ID.
         */
        values.clear();
        String randomString = generateRandomString();
        values.put("sessionUUId", randomString);
        // The start time comes from the Timer created on entry.
        values.put("start", timer.getStart().getTime());
        values.put("isCurrent", 1);
        long id = this.database.insert(tablename, null, values);
        if (id == -1) {
            throw new DataSourceException(
                    "Failed to persist data at User session start.");
        } else {
            logger.logDebug("User session started with id " + id + ", and uuid " +
            randomString);
        }
        return randomString;
    }
    
    /**
     * Creates a Timer object with unique key
     * @param key
     * @return the Timer object
     */
    private Timer startTimer(String key) throws DataSourceException {
        /*
         * It is possible to have only one Timer object in "Persistent" state at
         * a time for every unique key, if the previous one was not dealt with,
         * overrides it.
         */

        boolean previouslyUsed = false;
        // Each key has at most one unique Timer row. Restarting a key overwrites that row's
        // timerid, so stopTimer with an earlier Timer object for the same key no longer finds its
        // row and throws. The row's record column is left as it was. If a Record is already
        // linked, stopping the new Timer rewrites that Record's info instead of adding a new one.
        Cursor cursor = this.database.rawQuery(
                "select timerid from Timer where key=? and isUnique=?",
                new String[] { key, "1" });
        try {
            previouslyUsed = cursor.moveToFirst();
        } finally {
            cursor.close();
        }
        
        Timer timer = new Timer(key);
        if (!previouslyUsed) {
            ContentValues values = new ContentValues();
            values.put("timerid", timer.getId());
            values.put("key", key);
            values.put("isUnique", true);
            long result = this.database.insert("Timer", null, values);
            if (result == -1) {
                throw new DataSourceException(
                        "Failed to persist new Timer with key " + key);
            } else {
                logger.logDebug("New Timer created with key " + key);
            }
        } else {
            ContentValues values = new ContentValues();
            values.put("timerid", timer.getId());
            int result = this.database.update("Timer", values,
                    "key=? and isUnique=?", new String[] { key, "1" });
            if (result == 0) {
                throw new DataSourceException(
                        "Failed to update already persisted Timer with key "
                                + key);
            } else {
                logger.logDebug("Timer updated with key " + key);
            }
        }
        return timer;
    }
    
    /**
     * Initiates uploading a Report's data through HTTP to the given URL.
     * Cleans up the DB after the upload succeeded or was rejected with 400/500.
     * @param report
     * @param reportText
     * @param url
     * @param manager
     * @param sendTimestamp
     */
    private void uploadReport(final Report report,
            final String reportText, URL url, HttpConversationManager manager,
            final long sendTimestamp) {

        // Each Report gets its own conversation. Cleanup runs only from the response listener.
        logger.logDebug("Uploading of Report " + report.getReportID() +
        		" started, to URL: " + url.toString());
        IHttpConversation conversation = manager.create(url);
        conversation.setMethod(HttpMethod.POST);
        // The body is encoded once, before the listeners run, so Content-Length is the UTF-8 byte
        // count of exactly what is written. A two-byte character such as "é" counts as 2.
        final byte[] R_TEXT_BYTE_ARRAY;
        try {
            R_TEXT_BYTE_ARRAY = reportText.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.logError(
                    "UsageDataSource uploadReport() exception: UnsupportedEncodingException", e);
            // If the text cannot be encoded, nothing is sent and nothing is cleared.
            return;
        }
        /* Request body listener */
        IRequestListener requestListener = new IRequestListener() {
            @Override
            public Object onRequestHeaderSending(final ISendEvent arg0) {
                arg0.getRequestHeaders().put(
                        "Content-Type", "multipart/form-data");
                arg0.getRequestHeaders().put(
                        "Content-Length",
                        String.valueOf(R_TEXT_BYTE_ARRAY.length));
                return null;
            }

            @Override
            public Object onRequestBodySending(final ITransmitEvent arg0)
                    throws IOException {
                arg0.getStream().write(R_TEXT_BYTE_ARRAY);
                return null;
            }
        };
        
        /* Response listener, on 500 or 400 the response stream is logged */
        IResponseListener respListener = new IResponseListener() {
            @Override
            public void onResponseReceived(final IReceiveEvent arg0) {

                // 200, 201 and 202 count as success and clear the sent Records. 400 and 500 also
                // clear them, after logging the server's reply, so rejected data is not sent
                // again. Any other code, such as 401 or 503, leaves the data for a later upload.
                int responseCode = arg0.getResponseStatusCode();
                String uploadedTextToLog = "Uploaded report text: \n" + reportText;
                
                if (responseCode == HttpURLConnection.HTTP_OK
                        || responseCode == HttpURLConnection.HTTP_CREATED
                        || responseCode == HttpURLConnection.HTTP_ACCEPTED) {
                    logger.logDebug("Upload of report " + report.getReportID() + 
                            " successfully finished.");
                    logger.logDebug(uploadedTextToLog);
                    clearTables(report, sendTimestamp);
                } else {
                    logger.logError("Upload of report " + report.getReportID() + 
                            " failed with status code: " + responseCode);
                    if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR
                            || responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                        logger.logError(getStringFromInputStream(arg0.getStream()));
                        logger.logError(uploadedTextToLog);
                        clearTables(report, sendTimestamp);
                    }
                }
            }
        };
        
        conversation.setRequestListener(requestListener);
        conversation.setResponseListener(respListener);
        conversation.start();
    }
    
    /**
     * Sets the encryption key for the sqlcipher database. Also re-keys the
     * database if needed.
     * 
     * @param previousKey
     *            The previous encryption key maybe null.
     * @param newKey
     *            The new encryption key may also be null
     * @throws DataSourceException
     *             If the old key is incorrect or the temporary database file can not be created.
     */
    public void changeEncryptionKey(String previousKey, String newKey)
            throws DataSourceException {

        // A null previous key is handled as an empty string, the same form the constructor uses.
        // Opening the database with it fails with SQLiteException if it does not match, and that
        // is rethrown as DataSourceException.
        String usedKey = previousKey;
        if (usedKey == null) {
            usedKey = "";
        }
        try {
            //This checks the previous password
            this.dbHelper.getReadableDatabase(usedKey);
        } catch (SQLiteException e) {
            throw new DataSourceException("Old encryption key is invalid." + e.getLocalizedMessage(), e);
        }

        // There are four cases. Both keys non-empty: rekey in place on the open handle. Old
        // non-empty and new empty: export to a plaintext copy. Old empty and new non-empty: export
        // to an encrypted copy. Both empty: only the key check above runs. Single quotes are
        // doubled because the key sits inside an SQL string literal.
        if ((previousKey != null) && (!previousKey.isEmpty())
                && (newKey != null) && (!newKey.isEmpty())) {
            // change existing password
            String previousRekey = String.format(
                    "PRAGMA rekey = '%s'", newKey.replace("'", "''"));
            this.database.rawExecSQL(previousRekey);

        }

        if ((previousKey != null) && (!previousKey.isEmpty())
                && ((newKey == null) || (newKey.isEmpty()))) {
            // remove existing password (encrypted to unencrypted database) via sqlcipher_export
            File f = this.context.getDatabasePath("usagedb.db");
            // file to hold the encrypted database
            if(f.exists()){
                File tempFile;
                try {
                    tempFile = File.createTempFile("sqlcipherutils", "tmp",
                            this.context.getCacheDir());
                    SQLiteDatabase unencrypted = SQLiteDatabase.openDatabase(f.getAbsolutePath(),
                            previousKey, null, SQLiteDatabase.OPEN_READWRITE);
                    unencrypted.rawExecSQL(String.format("PRAGMA key = '%s'",
                            previousKey.replace("'", "''")));
                    unencrypted.rawExecSQL(String.format(
                            "ATTACH DATABASE '%s' AS plaintext KEY ''",
                            tempFile.getAbsolutePath()));
                    unencrypted.rawExecSQL("SELECT sqlcipher_export('plaintext')");
                    unencrypted.rawExecSQL("DETACH DATABASE 'plaintext'");
                    // The version is read from the source and written to the copy, so the
                    // swapped-in file keeps the schema version the source had.
                    int version = unencrypted.getVersion();
                    unencrypted.close();
                    // set output database version
                    SQLiteDatabase encrypted = SQLiteDatabase.openDatabase(tempFile.getAbsolutePath(),
                            "", null, SQLiteDatabase.OPEN_READWRITE);
                    encrypted.setVersion(version);
                    encrypted.close();
                    // overwrite original db file
                    this.database.close();
                    f.delete();
                    tempFile.renameTo(f);
                    // The helper and handle are rebuilt after the swap, so later calls work on the
                    // replaced file with the matching key.
                    this.dbHelper = new DatabaseHelper(this.context); // initialize helper again
                    this.database = this.dbHelper.getWritableDatabase(""); // set database again
                } catch (IOException e) {
                    throw new DataSourceException("Could not create temporary database file." + e.getLocalizedMessage(), e);
                }
            }
        }
        if (((previousKey == null) || (previousKey.isEmpty()))
                && (newKey != null) && (!newKey.isEmpty())) {
            // add password (unencrypted to encrypted database) via sqlcipher_export
            File f = this.context.getDatabasePath("usagedb.db"); 
            // file to hold the unencrypted database
            if(f.exists()){
                File tempFile;
                try {
                    tempFile = File.createTempFile("sqlcipherutils", "tmp",
                            this.context.getCacheDir());
                    SQLiteDatabase unencrypted = SQLiteDatabase.openDatabase(f.getAbsolutePath(),
                            "", null, SQLiteDatabase.OPEN_READWRITE);
                    unencrypted.rawExecSQL(String.format(
                            "ATTACH DATABASE '%s' AS encrypted KEY '%s'",
                            tempFile.getAbsolutePath(), newKey.replace("'", "''")));
                    unencrypted.rawExecSQL("SELECT sqlcipher_export('encrypted')");
                    unencrypted.rawExecSQL("DETACH DATABASE 'encrypted'");
                    int version = unencrypted.getVersion();
                    unencrypted.close();
                    /*set output database version*/
                    SQLiteDatabase encrypted = SQLiteDatabase.openDatabase(tempFile.getAbsolutePath(),
                            newKey, null, SQLiteDatabase.OPEN_READWRITE);
                    encrypted.setVersion(version);
                    encrypted.close();
                    /*overwrite original db file*/
                    this.database.close();
                    f.delete();
                    tempFile.renameTo(f);
                    this.dbHelper = new DatabaseHelper(this.context); // initialize helper again
                    // The handle is reopened with the new key that the exported copy was attached
                    // with.
                    this.database = this.dbHelper.getWritableDatabase(newKey); // set database again
                } catch (IOException e) {
                    throw new DataSourceException("Could not create temporary database file." + e.getLocalizedMessage(), e);
                }
            }
        }
    }
    
    /**
     * Ends the CURRENT usage session. Persists the Timer or logs in case of any
     * error.
     */
    public void closeUserSession() throws DataSourceException {
        
        // The newest session by sessionId is chosen, whatever its isCurrent flag. isCurrent is not
        // cleared here, so later Records still carry this session's UUID until startUserSession
        // runs.
        Cursor cursor = this.database.rawQuery(
                "select * from UserSession order by sessionId desc limit 1", null);
        try {
            if (cursor.moveToFirst()) {
                UserSession userSession = ModelCreator.createUserSession(cursor);
                userSession.stop();
                // The Record insert and the session link commit together. Any Report or session
                // that createRecord creates inside this transaction is rolled back with it when
                // the update fails.
                this.database.beginTransaction();
                try {
                    long recordId = createRecord(userSession);
                    ContentValues values = new ContentValues();
                    values.put("record", recordId);
                    // Column 0 of the select * row is taken as the sessionId used in the update.
                    String id = Long.toString(cursor.getLong(0));
                    int result = this.database.update("UserSession", values,
                            "sessionId=?", new String[] { id });
                    String logMessage = new StringBuilder() 
                        .append("User Session with ID: \"")
                        .append(userSession.getUserSessionId())
                        .append("\" closed. \n")
                        .toString();    
                    if (result == 0) {
                        throw new DataSourceException("User Session with ID: \"" +
                                userSession.getUserSessionId() +
                                "\" failed to be connected with Record.\n");
                    } else {
                        this.database.setTransactionSuccessful();
                    }
                    logger.logDebug(logMessage);
                } finally {
                    this.database.endTransaction();
                }
            } else {
                logger.logWarning("No current user session was found to close.");
            } 
        } finally {
            cursor.close();
        }
        
    }
    
    /**
     * Deletes the database.
     */
    public void destroy() {
        DatabaseHelper.deleteDatabase(this.context);
    }
    
    /**
     * Returns all the valid(if setup correctly, there will be only one of it)
     * Report data in one string as stringified JSON.
     * @return String representation of Report data
     */
    public String getReportsText() {
        
        // Each Report uses the current time as its cutoff, so all of its Records are included. An
        // empty table gives "[]".
        Cursor cursor = this.database.rawQuery(
                "select * from Report order by reportid", null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return "[]";
        }
        
        StringBuilder result = new StringBuilder("[");
        do {
            if (!cursor.isFirst()) {
                result.append(",");
            }
            Report report = ModelCreator.createReport(cursor);
            result.append(getReportText(report, new Date().getTime()));
        } while (cursor.moveToNext());
        cursor.close();
        return result.append("]").toString();
    }
    
    /**
     * Creates a Record object from the given key and data and inserts it to the local
     * database.
     * @param key The key specifies the context/view/flow where this Record is logged.
     * @param data The data specifies the additional information object to the record
     * @param type The type of this GenericRecord.
     * @throws DataSourceException
     */
    public void log(String key, Map<String, String> data, String type) 
                    throws DataSourceException {
    	
        // Null data becomes empty info and a null type becomes an empty string, so the Record is
        // still written.
        String info = (data != null) ? JSONSerializer.serializeInfo(data) : "";
        createRecord((type != null) ? type : "", key, info);
    }
    /**
     * Creates a Timer object with non-unique key
     * @param key
     * @return the Timer object
     */
    public Timer makeTimer(String key) {

        // A new non-unique row is always inserted. If the insert fails it is only logged, and
        // stopTimer with the returned Timer later throws, since no row matches.
        Timer timer = new Timer(key);
        ContentValues values = new ContentValues();
        values.put("timerid", timer.getId());
        values.put("key", key);
        values.put("isUnique", false);
        long result = this.database.insert("Timer", null, values);
        if (result == -1) {
            logger.logError("Failed to create new Timer with key " + key);
        } else {
            logger.logDebug("New Timer created with key " + key);
        }
        return timer;
    }
    
    /**
     * Persists device info only if it changed in the case of application version, 
     * model, operating system or application.
     * @param context The context of the application, used for collecting information about the device.
     */
    public void refreshDeviceInfo(Context context) {
        
        DeviceInfo currentDeviceInfo = new DeviceInfo();
        currentDeviceInfo.fill(context);
        
        //log the values taken from DeviceInfo#fill
        logger.logDebug("Device information: \n" +
            "Application Name: " + currentDeviceInfo.getApplication() + "\n" +
            "Application Version: " + currentDeviceInfo.getApplicationVersion() + "\n" +
            "Phone Model: " + currentDeviceInfo.getModel() + "\n" +
            "System Version: " + currentDeviceInfo.getVersion());
        
        DeviceInfo oldDeviceInfo = null;
        Cursor cursor = this.database
                .rawQuery(
                        "select * from DeviceInfo order by deviceinfoid desc limit 1",
                        null);
        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                oldDeviceInfo = ModelCreator.createDeviceInfo(cursor);
            }
        } finally {
            cursor.close();
        }
        
        // Compares the freshly filled values with the newest stored row. A new row is inserted
        // without an isCurrent flag.
        if (!currentDeviceInfo.equals(oldDeviceInfo)) {
            ContentValues values = new ContentValues();
            values.put("appName", currentDeviceInfo.getApplication());
            values.put("appVersion", currentDeviceInfo.getApplicationVersion());
            values.put("phoneModel", currentDeviceInfo.getModel());
            values.put("version", currentDeviceInfo.getVersion());
            long deviceInfoId = this.database.insert("DeviceInfo", null, values);
            if (deviceInfoId == -1) {
                logger.logError("Failed to persist current device info.");
            } else {
                logger.logInfo("Current device info successfully persisted.");
            }
        } else {
            logger.logInfo("No need to persist current device info: latest is up-to-date.");
        }
    }
    
    /**
     * Starts a usage session.
     * @throws DataSourceException 
     */
    public void startUserSession() throws DataSourceException {
        startSession("UserSession" );
    }
    /**
     * Stops the timer with the given key after informing the timer object
     * Persists the Timer or logs in case of any error.
     * @param timer
     * @param data
     * @param type
     * @throws DataSourceException 
     */
    public void stopTimer(Timer timer, Map<String, String> data, String type) 
                            throws DataSourceException {
        /*
         * Updating end timestamp.
         */
        timer.stop(); 
        ContentValues values = new ContentValues();
        if (data != null) {
            if (data.containsKey("start") || data.containsKey("duration")) {
                logger.logError("\"start\" and \"duration\" key names are reserved for timer information when using Usage timekeeping methods. These key values will be over-written into the Usage database record by the information from the timer.");
            }
        } else {
            data = new HashMap<String,String>();
        }
        // When the caller passes a map, that map itself gets the start and duration entries,
        // replacing any caller values under those keys.
        data.put("start", JSONSerializer.formatDate(timer.getStart()));
        data.put("duration", String.valueOf(timer.getDuration()));

        // The match is on both key and timerid, so only the row written for this exact Timer
        // object is found. No match, for example after a failed makeTimer insert, ends in the
        // exception below.
        Cursor cursor = this.database.rawQuery( 
                "select record from Timer where key=? and timerid=?",
                new String[] { timer.getKey(), timer.getId() });
        boolean success = false;
        String recordId = null;
        try {
            success = cursor.moveToFirst();
            if (success) {
                recordId = cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        
        if (success) {
            // An empty or null record column means no Record is linked yet, so one is created and
            // linked. Otherwise the linked Record's info is overwritten, which is what happens
            // when the same Timer is stopped twice.
            if (recordId != null && !recordId.isEmpty()) {
                /*
                 * For the new Timer starts updating connected Record.
                 */
                values.clear();
                values.put("info", JSONSerializer.serializeInfo(data));

                int result = this.database.update("Record", values,
                        "recordid=?", new String[] { recordId });
                if (result == 0) {
                    throw new DataSourceException(
                            "Failed to update data for stopped Timer with key "
                                    + timer.getKey());
                } else {
                    logger.logDebug("Successfully updated data for stopped Timer with key "
                                    + timer.getKey());
                }
            } else {
                /*
                 * Else it creates a new Record and connects it to the Timer.
                 */
                this.database.beginTransaction();
                try {
                    String type2 = type != null ? type : "timer";
                    long result = createRecord(timer, JSONSerializer.serializeInfo(data), type2);
                    values.clear();
                    values.put("record", result);
                    result = this.database.update("Timer", values,
                            "key=? and timerid=?",
                            new String[] { timer.getKey(), timer.getId() });
                    if (result == 0) {
                        throw new DataSourceException(
                                "Failed to update data for stopped Timer with key "
                                        + timer.getKey());
                    } else {
                        this.database.setTransactionSuccessful();
                        logger.logDebug("Successfully persisted data for stopped Timer with key "
                                        + timer.getKey());
                    }
                } finally {
                    this.database.endTransaction();
                }
            }
        } else {
            throw new DataSourceException(
                    "No timer object found in local database with key: " 
                            + timer.getKey() + " and ID: " + timer.getId());
        }
    }
    
    /**
     * Manages Timer objects, checks if such a timer was started. If it was, ends
     * it and logs it, if not logs an error and abandons the request.
     * @param key The timer key.
     * @param info The information to be stored with the timer.
     * @param type The type of this StopWatchEndRecord.
     * @throws DataSourceException 
     */
    public void timeEnd(String key, Map<String, String> info, String type) 
                            throws DataSourceException {
        
        // The entry stays in timerMap after stopping, so a second timeEnd for the key updates the
        // same Record again.
        if(timerMap.get(key) != null){ 
            stopTimer(timerMap.get(key), info, type);
        } else {
            logger.logError("No timer found with key " + key); 
        }
    }
    /**
     * Manages Timer objects, starts one with a given key.
     * @param key The timer key.
     * @throws DataSourceException 
     */
    public void timeStart(String key) throws DataSourceException {
        // If startTimer throws, the previous map entry for the key is kept.
        timerMap.put(key, startTimer(key));
        logger.logDebug("Timer started with key " + key);
    }
    /**
     * Checks if a upload is permitted for the Context and, starts the upload of
     * each Report's data using HTTP. After success, the reports data is automatically
     * removed.
     * @param context The context of the application for which the upload is initiated.
     * @param url The url to which the report data should be uploaded.
     * @param manager ConversationManager which manages Conversations created through it 
     * to one given URL.
     * @param daysToLog - The number of days subtracted from the upload cut-off time when
     * not on wifi. If this parameter is 0 the entire data will be uploaded.
     */
    public void uploadReport(Context context, URL url,
            HttpConversationManager manager, int daysToLog) {

        if (!isConnectionAvailable(context)) {
        	logger.logWarning("Failed to initiate upload, no connection is available.");
            return;
        }
        
        /*
         * Uploading/clearing every Report.
         */
        
        Cursor cursor = this.database.rawQuery("select * from Report order by reportid", null);
        try {
            if (!cursor.moveToFirst()) {
            	logger.logWarning("Failed to initiate upload, no Report could be fetched.");
                return;
            }
            // Converts days to milliseconds; 1 day is 86,400,000 ms, so daysToLog 7 gives
            // 604,800,000. Off wifi the cutoff becomes now minus that, so only Records at least 7
            // days old are sent and cleared. With 0 the cutoff stays at now and everything is
            // sent.
            long logMaxInterval = TimeUnit.MILLISECONDS.convert(daysToLog, TimeUnit.DAYS);
            do {
                
                Report r = ModelCreator.createReport(cursor);
                // The cutoff is taken once per Report and passed both to text building and to
                // cleanup, so the Records that are deleted are the ones that were selected for
                // sending.
                long sendTimestamp = new Date().getTime();
                String reportText = null;
                if(isOnWifi(context)){
                    // all records
                    reportText = getReportText(r, sendTimestamp);
                } else {
                    // only records older than the given number of days
                    sendTimestamp -= logMaxInterval;
                    reportText = getReportText(r, sendTimestamp);
                }
                
                // A Report with no Records in range still produces text, with "" as records, and
                // is uploaded. Only empty text is skipped.
                if(reportText == null || reportText.isEmpty()){
                    continue;
                }
                
                /*
                 * When making a call to this method, and the sent Records are detailed in
                 * the request.
                 */
                uploadReport(r, /* Always uploading objects with array brackets */
                        "[" + reportText + "]", url, manager, sendTimestamp);
            } while (cursor.moveToNext());
        } finally {
            cursor.close();
        }
    }
}
