package com.sap.smp.client.odata.offline.lodata;

/**
 * Every getter and setter goes straight to the native object. Java keeps no copy of any setting,
 * including the password and encryption key, only the handle.
 */
public class StoreInfo {
    /**
     * Instantiate a StoreInformation object.
     */
    public StoreInfo()
    {
        // The caller owns this native object and must call fini; there is no finalizer.
        handle = jniNew();
    }

    /**
     * Get the service root for the store.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The service root to use for accessing the store.
     */
    native public String getServiceRoot();

    /**
     * Set the service root for the store.
     *
     * @param serviceRoot The service root to use for accessing the store.
     */
    native public void setServiceRoot(String serviceRoot);

    /**
     * Get the HTTP host name for the store.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The HTTP host name of the server.
     */
    native public String getHost();

    /**
     * Set the HTTP host name for the store.
     *
     * @param host The HTTP host name of the server.
     */
    native public void setHost(String host);

    /**
     * Get the HTTP port for the store.
     *
     * @return The store HTTP server's port.
     */
    native public int getPort();

    /**
     * Set the HTTP port for the store.
     *
     * @param port The store HTTP server's port.
     */
    native public void setPort(int port);

    /**
     * Get the user name used for the store.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The store user name.
     */
    native public String getUsername();

    /**
     * Set the user name used for the store.
     *
     * @param username The store user name.
     */
    native public void setUsername(String username);

    /**
     * Get the password used for the store.
     *
     * @return The store password.
     */
    native public String getPassword();

    /**
     * Set the password used for the store.
     *
     * @param password The store password.
     */
    native public void setPassword(String password);

    /**
     * Get the URL suffix used for store server requests (e.g. original ancestor URL).
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The HTTP URL suffix.
     */
    native public String getURLSuffix();

    /**
     * Set the URL suffix used for store server requests (e.g. original ancestor URL).
     *
     * @param urlSuffix The HTTP URL suffix.
     */
    native public void setURLSuffix(String urlSuffix);

    /**
     * Get the store name.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The store name.
     */
    native public String getStoreName();

    /**
     * Set the store name.
     *
     * @param storeName The store name.
     */
    native public void setStoreName(String storeName);

    /**
     * Get the path to the store path on disk (location of the store on disk).
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The path to the store file on disk).
     */
    native public String getStorePath();

    /**
     * Set the path to the store on disk.
     *
     * @param storePath The path to the store file on disk.
     */
    native public void setStorePath(String storePath);

    /**
     * Get the store encryption key.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The store encryption key to be used.
     */
    native public String getStoreEncryptionKey();

    /**
     * Set the store encryption key.
     *
     * @param storeEncryptionKey The store encryption key to be used.
     */
    native public void setStoreEncryptionKey(String storeEncryptionKey);

    /**
     * Get the appcid for this store.
     * Any buffer pointed to by the response is valid until the next call
     * to this method.
     *
     * @return The appcid to be used with the store.
     */
    native public String getAppcid();

    /**
     * Set the appcid for this store.
     *
     * @param appcid The appcid to be used with the store.
     */
    native public void setAppcid(String appcid);

    /**
     * get whether to use https for this store
     *
     * @return whether https is enabled
     */
    native public boolean getEnableHttps();

    /**
     * set Enable https
     *
     * @param enable whether to use https
     */
    native public void setEnableHttps(boolean enable);

    /**
     * get Enable repeatable requests
     *
     * @return whether repeatable requests are enabled
     */
    native public boolean getEnableRepeatableRequests();

    /**
     * set Enable repeatable requests
     *
     * @param enable whether to enable repeatable requests
     */
    native public void setEnableRepeatableRequests(boolean enable);

    /**
     * get Extra stream params
     * Normally the stream request is of the form:
     * https://server.example/path/to/file.suffix
     * This function gives the ability to add parameters, so the final request is:
     * https://server.example/path/to/file.suffix//extraStreamParms
     */
    native public String getExtraStreamParms();

    /**
     * set Extra stream params
     *
     * @param parms the extra stream parameters
     */
    native public void setExtraStreamParms(String parms);

    /**
     * get Paging Size
     */
    native public int getPageSize();

    /**
     * set Paging Size
     */
    native public void setPageSize(int pageSize);

    /**
     * Add a custom cookie to be used on EVERY operation.
     * This is typically used for a custom single sign on implementation and/or load balancer.
     */
    native public void addCustomCookie(String cookie, String value, LODataError error);

    /**
     * Add a custom header to be used on EVERY operation.
     * This is for custom implementations not already handled by the Store.
     */
    native public void addCustomHeader(String header, String value, LODataError error);

    /**
     * The method here is a plain string, unlike the Method enum taken by RequestSingle.init and
     * Store.getPayloadTypeFromURL.
     */
    native public void addDefiningRequest(String method, String url, boolean includeSubNavigations, LODataError error);

    public void fini() {
        // Zeroing handle makes repeated fini calls no-ops.
        if (this.handle != 0) {
            this.jniFini();
            this.handle = 0;
        }
    }
    
    // ================================================================
    // JNI Callouts

    /**
     * Create a store information object.
     *
     * @return A pointer to the store information object.
     */
    native private long jniNew();

    /**
     * Clean up native storage allocated.
     */
    native private void jniFini();
    
    // ================================================================
    // Implementation Fields
    
    /**
     * Java to C++ pointer (handle).
     */
    private long handle;
}
