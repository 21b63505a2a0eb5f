package com.sap.smp.client.odata.offline.lodata;

public class Store {
    /**
     * Package-private, so callers outside the package get a Store from Manager.createStore.
     */
    Store(long obj) {
        handle = obj;
    }

    public void fini(LODataError error) {
        // Zeroing handle turns later fini and close calls into no-ops, so the native store is not
        // finished twice.
        if (handle != 0) {
            jniFini(error);
            handle = 0;
        }
    }

    public void close(LODataError error) {
        // close keeps handle, so a later fini still releases the native store. A close after fini
        // is skipped.
        if (handle != 0) {
            jniClose(error);
        }
    }

    native public void open(StoreInfo storeInfo,
                            String connectToken,
                            LODataRequestErrorListener requestErrorListener,
                            LODataStoreListener storeListener,
                            LODataError error);

    native public Edm getEdm();

    native public String getServiceRoot();

    native public long getTotalRowsDownloaded();

    private native PayloadType jniPayloadTypeFromURL(String url, int method, LODataError error);

    public PayloadType getPayloadTypeFromURL(String url, Method method, LODataError error) {
        // Only the Method code crosses into native code. A null method throws
        // NullPointerException.
        return this.jniPayloadTypeFromURL(url, method.getValue(), error);
    }

    /**
     * Get the EntitySet based on a URL.
     *
     * @param srvResRef URL that will be converted to an entity set.
     * @param error Detailed error object if there was a problem with this call.
     * @return The entity set.
     */
    native public EntitySet getEntitySetFromURL(String srvResRef, LODataError error);

    /**
     * Get an entity type by its name.
     *
     * @param name Name of the entity type.
     * @param error Detailed error object if there was a problem with this call.
     * @return The entity type.
     */
    native public EntityType getEntityTypeByName(String name, LODataError error);

    /**
     * Execute a query operation on the store.
     * To maximize performance, it is advised to use a {@link RequestBatch} when attempting
     * to execute more than one query operation at a time.
     * The Request object is copied in entirety.
     */
    native public Response executeRequest(RequestSingle query);

    /**
     * Execute a batch query on the store.
     * The Request object is copied in entirety.
     *
     * @param requestBatch the batch request to send to the server.
     * @return Response from server.
     */
    native public ResponseBatch executeBatchRequest(RequestBatch requestBatch);

    native public void refresh(String entitySetName, String key, LODataError error);

    /**
     * Returns whether the store request queue is empty.
     *
     * @param error Detailed result object.
     * @return {@code true} if the request queue is empty; {@code false} otherwise.
     */
    native public boolean getRequestQueueIsEmpty(LODataError error);

    /**
     * Flush any queued requests to the server.
     */
    native public void flushQueuedRequests(String host, LODataError error);

    native public StreamWriter createStreamWriter(RequestSingle request, LODataError error);

    native public void registerStreamRequest(String methodAndURL, String mimeHeaders, LODataError error);

    native public void unregisterStreamRequest(String methodAndURL, LODataError error);

    // ================================================================
    // JNI Callouts

    native private void jniFini(LODataError error);

    native private void jniClose(LODataError error);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer. */
    private long handle;
}
