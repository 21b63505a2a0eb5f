package com.sap.smp.client.odata.offline.lodata;

public class RequestBatch {

    /**
     * Construct a new request batch. A request batch represents a OData batch
     * packet. This contains one or many change sets and/or query operations.
     * Server error information is returned in the request batch itself.
     * <p/>
     * The caller must deallocate the request batch with {@link #fini()}.
     */
    public RequestBatch() {
        // Owned by the caller: the native memory stays allocated until fini.
        handle = jniNew();
    }
    
    // ================================================================
    // JNI Callouts

    native private long jniNew();

    native private void jniFini();

    // ================================================================
    // Public Methods

    /**
     * Release the native request batch.
     */
    public void fini() {
        // Zeroing handle makes repeated fini calls no-ops.
        if (handle != 0) {
            jniFini();
            handle = 0;
        }
    }

    native public void addItem(BatchItem item);

    native public void setHeader(String name, String value, LODataError error);

    native public ArenaAllocator getAllocator();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
