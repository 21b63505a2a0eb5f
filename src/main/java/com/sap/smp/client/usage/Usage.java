package com.sap.smp.client.usage;

import android.content.Context;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.usage.db.DataSourceException;
import com.sap.smp.client.usage.db.DatabaseHelper;
import com.sap.smp.client.usage.db.UsageDataSource;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Collects the Usage data.
 */
@SuppressWarnings("cast")
public final class Usage
{
    /**
     * This is static so Timer can read it at construction. destroy increments it so that timers
     * made against an earlier database can be told apart.
     */
    static AtomicLong usageCounter;
    private static final int DEFAULT_AGE_THRESHOLD = 7;
    private static final String NOT_INITIALIZED = "Usage haven't been initialized!";

    /**
     * Holds seven days until init or setTimeFor3GUpload sets another value.
     */
    private int uploadThreshold = DEFAULT_AGE_THRESHOLD;
    private boolean isInitialized = false;
    private URL url;
    private Context ctx;
    private HttpConversationManager convMan;
    private UsageDataSource dataSource;
    private ClientLogger logger;

    /**
     * Keys of the usage information.
     */
    public static enum InfoKeys
    {
        i_screen("screen"),
        i_view("view"),
        i_element("element"),
        i_action("action"),
        i_behavior("behavior"),
        i_case("case"),
        i_type("type"),
        i_category("category"),
        i_result("result"),
        i_unit("unit"),
        i_measurement("measurement"),
        i_value("value");

        private final String friendlyName;

        InfoKeys(String friendlyName)
        {
            this.friendlyName = friendlyName;
        }

        /**
         * @return friendlyname of infoKeys to be stored in the database.
         */
        public String getFriendlyName()
        {
            return friendlyName;
        }

    }

    /**
     * Only SingletonHolder calls this, so the counter starts at 0 once, when getInstance is first
     * called.
     */
    private Usage()
    {
        usageCounter = new AtomicLong(0);
    }

    /**
     * Returns null for null info. Otherwise each enum key becomes its friendly name; the friendly
     * names are distinct, so no entries collide.
     */
    private Map<String, String> convertInfo(Map<InfoKeys, String> info)
    {
        Map<String, String> tmpInfo = null;
        if (info != null)
        {
            tmpInfo = new HashMap<String, String>();
            for (Map.Entry<InfoKeys, String> entry : info.entrySet())
            {

                tmpInfo.put(((InfoKeys)entry.getKey()).getFriendlyName(), entry.getValue());
            }
        }
        return tmpInfo;
    }

    /**
     * Get the single instance of Usage.
     *
     * @return the usage singleton
     */
    public static Usage getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Change the encryption key used in usage database encryption.
     *
     * @param oldEncryptionKey old encryption key
     * @param newEncryptionKey new encryption key
     */
    public void changeEncryptionKey(String oldEncryptionKey, String newEncryptionKey)
    {
        // Every operation that needs dataSource throws the same way until init has completed.
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            dataSource.changeEncryptionKey(oldEncryptionKey, newEncryptionKey);
        }
        catch (DataSourceException e)
        {
            // The failure is logged and rethrown, so the caller can tell that the key did not
            // change.
            logger.logError("Old encryption key is invalid.", e);
            throw new IllegalStateException("Old encryption key is invalid.", e);
        }

    }

    /**
     * Delete the database. Timers made before are no longer accepted by {@link Usage#stopTimer(Timer, Map, String)}.
     *
     * @param ctx any Android context
     */
    public void destroy(Context ctx)
    {

        // This works even when not initialized. Afterwards every guarded method throws until init
        // runs again.
        if (checkExistence(ctx))
        {
            DatabaseHelper.deleteDatabase(ctx);
        }
        isInitialized = false;
        // Advancing the counter marks every timer made before this call as stale for stopTimer.
        usageCounter.incrementAndGet();
    }

    /**
     * Check whether Usage database exists.
     *
     * @param ctx any context
     * @return <code>true</code> if there's such database
     */
    public boolean checkExistence(Context ctx)
    {

        // This only tests whether the file exists; it does not open or decrypt it.
        return DatabaseHelper.checkDBExitence(ctx);
    }

    /**
     * Close the current User Session.
     */
    public void closeUserSession()
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            dataSource.closeUserSession();
        }
        catch (DataSourceException e)
        {
            logger.logError("Failed to clope User session." , e);
        }
    }

    /**
     * Get the current reports as text.
     *
     * @return current reports
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public String getReports()
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        return dataSource.getReportsText();
    }

    /**
     * Initialize Usage instance. Refreshes the device info and uploads the gathered usage data.
     *
     * @see Usage#uploadReport()
     * @param appContext not null application Android context
     * @param url upload URL
     * @param convMan conversation manager responsible for the upload
     * @param encryptionKey key used for encrypting the usage database
     * @param uploadThreshold usage upload age threshold in days; negative values keep the current threshold
     */
    public void init(Context appContext, URL url, HttpConversationManager convMan, String encryptionKey, int uploadThreshold)
    {
        // The logger is set first because the data source calls below may fail and need it.
        logger = Supportability.getInstance().getClientLogger(appContext, "com.sap.smp.usage");

        ctx = appContext;
        this.url = url;
        this.convMan = convMan;

        dataSource = new UsageDataSource(appContext, encryptionKey);

        // The threshold is applied before the upload below, so the init upload already uses the
        // caller's value.
        dataSource.refreshDeviceInfo(appContext);

        // A negative value keeps whatever threshold is current, which differs from
        // setTimeFor3GUpload, which resets to the default.
        if (uploadThreshold >= 0)
            this.uploadThreshold = uploadThreshold;

        dataSource.uploadReport(ctx, url, convMan, this.uploadThreshold);

        // This is set last, so if anything above throws, the instance stays uninitialized and the
        // guarded methods keep throwing.
        isInitialized = true;
    }

    /**
     * Check whether Usage instance has been initialized.
     *
     * @return <code>true</code> if initialized
     */
    public boolean isInitialized()
    {
        return isInitialized;
    }

    /**
     * Log a custom usage information.
     *
     * @param key not null key
     * @param info usage information. Can be null.
     * @param type type of the log
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public void log(String key, Map<InfoKeys, String> info, String type)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            // Data source failures are logged here and not rethrown, as in the other session and
            // timer methods.
            Map<String, String> tmpInfo = convertInfo(info);
            dataSource.log(key, tmpInfo, type);
        }
        catch (DataSourceException e)
        {
            logger.logError("Failed log with key " + key , e);
        }

    }

    /**
     * Make a {@link Timer} object for the given key.
     *
     * @param key Timer's key.
     * @return Timer object
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public Timer makeTimer(String key)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        return dataSource.makeTimer(key);
    }

    /**
     * Set the usage upload age threshold. Negative values restore the default.
     *
     * @param uploadThreshold days
     */
    public void setTimeFor3GUpload(int uploadThreshold)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        // For example, -1 restores the default of 7 days and 0 is kept as 0.
        if (uploadThreshold >= 0)
            this.uploadThreshold = uploadThreshold;
        else
            this.uploadThreshold = DEFAULT_AGE_THRESHOLD;
    }

    /**
     * Start User Session.
     */
    public void startUserSession()
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            dataSource.startUserSession();
        }
        catch (DataSourceException e)
        {
            logger.logError("Failed to start User session." , e);
        }
    }

    /**
     * Stop a timer with the given info and type. Timers made before the database was destroyed are rejected.
     *
     * @param timer Timer to stop.
     * @param info info passed to the timer
     * @param type type of the log
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public void stopTimer(Timer timer, Map<InfoKeys, String> info, String type)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        // On a mismatch the timer is only logged and not stored, because its database no longer
        // exists.
        if (timer.getUsageCounter().get() != usageCounter.get())
        {
            logger.logError(
                "Timer object with key " + timer.getKey() + " was stored in a different database, which was already deleted.");
        }
        else
        {
            try
            {
                Map<String, String> tmpInfo = convertInfo(info);
                dataSource.stopTimer(timer, tmpInfo, type);
            }
            catch (DataSourceException e)
            {
                logger.logError("Failed to stop Timer with key " + timer.getKey() , e);
            }
        }
    }

    /**
     * Mark the end of a timer started with {@link Usage#timeStart(String)}.
     *
     * @param key identifier of the timer
     * @param info usage information. Can be null.
     * @param type type of the log
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public void timeEnd(String key, Map<InfoKeys, String> info, String type)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            Map<String, String> tmpInfo = convertInfo(info);
            dataSource.timeEnd(key, tmpInfo, type);
        }
        catch (DataSourceException e)
        {
            logger.logError("Failed to end Timer with key " + key , e);
        }
    }

    /**
     * Mark a timer start.
     *
     * @param key identifier used for to search a given Timer
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public void timeStart(String key)
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        try
        {
            dataSource.timeStart(key);
        }
        catch (DataSourceException e)
        {
            logger.logError("Failed to start Timer with key " + key , e);
        }
    }

    /**
     * Upload the acquired usage data to the server.
     *
     * @throws IllegalStateException thrown when <code>Usage</code> has not been initialized yet.
     */
    public void uploadReport()
    {
        if (!isInitialized)
        {
            throw new IllegalStateException(NOT_INITIALIZED);
        }

        dataSource.uploadReport(ctx, url, convMan, uploadThreshold);
    }

    /**
     * The holder class is loaded on the first getInstance call; class initialization makes that
     * single creation thread-safe.
     */
    private static class SingletonHolder
    {
        private static final Usage INSTANCE = new Usage();
    }
}
