package com.sap.smp.client.odata.online;

import com.sap.smp.client.supportability.ClientLogLevel;

import java.io.IOException;

/**
 * <p>
 * Helper class to simplify cache handle.
 * </p>
 * <p>
 * Used to retrieve and store {@link CacheData} objects.
 * </p>
 */
class Cache {

    /**
     * Within this class the flag is only read back by isPassive. getCacheData and putCacheData
     * behave the same in either mode, so callers must check isPassive before serving cached data.
     */
    private boolean cachePassiveModeOn = false;
    private Persistency persistency = null;
    
    /**
     * Constructor.
     * 
     * @param persistency
     *            the persistency that will be used --NOT null--
     */
    Cache(final Persistency persistency) {
        this.persistency = persistency;
    }
    
    /**
     * Closes the cache.
     * 
     * @throws IOException
     */
    void close() throws IOException {
        this.persistency.close();
    }
    
    /**
     * <p>
     * Tries to retrieve a {@link CacheData} from cache.
     * </p>
     * <p>
     * If no value exists will return <code>null</code>.
     * </p>
     * 
     * @param key
     *            the key to raise the cached data from cache
     * @return a {@link CacheData} retrieved from cache. Returns <code>null</code>
     *         case when the key is <code>null</code> or an error occurs.
     * @throws IOException
     *             case the cache is closed
     */
    CacheData getCacheData(final String key) throws IOException {
        // A closed cache is reported by exception. Read failures below are only logged and give
        // null, so the result of a miss cannot be told apart from the result of an unreadable
        // entry.
        if (this.isClosed()) {
            throw new IOException("Cache is closed");
        }
        CacheData cachePayload = null;
        try {
            if (key != null) {
                // The cast relies on every stored value being a CacheData, as putCacheData writes.
                // A ClassNotFoundException while reading the entry is logged and ends in null.
                cachePayload = (CacheData)this.persistency.get(key);
            }
        } catch (final IOException e) {
            // The level check comes first, so nothing is logged when error logging is off.
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
                OnlineODataStore.getLogger().logError("Can not read the cache.", e);
            }
        } catch (final ClassNotFoundException e) {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
                OnlineODataStore.getLogger().logError("Can not read the cache.", e);
            }
        }
        return cachePayload;
    }
    
    /**
     * Returns whether cache is closed or not.
     * 
     * @return <code>true</code> case cache is closed, <code>false</code> otherwise
     */
    boolean isClosed() {
        return this.persistency.isClosed();
    }
    
    /**
     * Returns whether the cache layer is in passive mode or not. <br>
     * 
     * While in passive mode the data retrieved from cache wont be used to handle requests.<br>
     * 
     * The cache can be merely be filled while on passive mode.
     * 
     * @return <code>true</code> case the cache is passive, <code>false</code> otherwise
     */
    boolean isPassive() {
        return this.cachePassiveModeOn;
    }
    
    /**
     * Stores the cache data under the given key; a <code>null</code> key is ignored.
     * 
     * @param key
     *            the key to link the cache data
     * @param cacheData
     *            the data to store
     * @throws IOException
     *             case the cache is closed
     */
    void putCacheData(final String key, final CacheData cacheData) throws IOException {
        // A write failure is logged and swallowed, so the calling request goes on without its data
        // being cached.
        if (this.isClosed()) {
            throw new IOException("Cache is closed");
        }
        try {
            // A null key drops the write without notice. A null cacheData is still passed on to
            // the persistency.
            if (key != null) {
                this.persistency.put(key, cacheData);
            }
        } catch (final IOException e) {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
                OnlineODataStore.getLogger().logError("Can not write the cache.", e);
            }
        }
    }
    
    /**
     * (re)Opens the cache persistency.
     * 
     * @param storename
     * @throws IOException
     */
    void reopen(final String storename) throws IOException {
        // Unlike reset, get and put, there is no closed check here, so this can be called on a
        // closed cache.
        this.persistency.reopen(storename);
    }
    
    /**
     * Clears all data of cache.
     * 
     * @throws IOException
     */
    void reset() throws IOException {
        // Reset on a closed cache throws rather than doing nothing.
        if (isClosed()) {
            throw new IOException("Cache is closed");
        }
        this.persistency.reset();
    }
    
    /**
     * Sets whether the cache layer should be in passive mode or not. <br>
     * 
     * While in passive mode the data retrieved from cache wont be used to handle requests.<br>
     * 
     * The cache can be merely be filled while on passive mode.
     * 
     * @param cachePassiveModeOn
     *            true to set the cache as passive, <code>false</code> otherwise
     */
    void setPassive(final boolean cachePassiveModeOn) {
        this.cachePassiveModeOn = cachePassiveModeOn;
    }
}
