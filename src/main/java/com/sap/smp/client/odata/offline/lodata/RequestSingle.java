package com.sap.smp.client.odata.offline.lodata;

public class RequestSingle {
    /**
     * Only this constructor owns its native object; shouldDelete marks that for fini.
     */
    public RequestSingle() {
        handle = jniNew();
        shouldDelete = true;
    }

    /**
     * Create a request from a request template object. This method is meant to
     * be called from C++.
     * Internal use only.
     */
    RequestSingle(long request) {
        handle = request;
        // The pointer is supplied and owned by C++, so fini must not free it.
        shouldDelete = false;
    }

    public RequestSingle(ArenaAllocator allocator) {
        handle = jniAllocNew(allocator);
        // Arena memory goes away with the allocator; fini never frees it.
        shouldDelete = false;
    }

    // ================================================================
    // JNI Callouts

    native private long jniNew();

    native private long jniAllocNew(ArenaAllocator allocator);

    native private void jniInit(String resourcePath, int method);

    native private void jniFini();

    // ================================================================
    // Public Methods

    public void fini() {
        // Zeroing handle keeps a second fini from freeing the same object twice.
        if (shouldDelete && handle != 0) {
            jniFini();
            handle = 0;
        }
    }

    public void init(String resourcePath, Method method) {
        // Only the Method code crosses into native code. A null method throws NullPointerException
        // here.
        jniInit(resourcePath, method.getValue());
    }

    /**
     * Set the entity payload for this query. The entity instance is copied. No
     * reference to this entity instance object is retained.
     *
     * @param payload the entity payload to be attached to the request.
     */
    native public void setEntityPayload(ModifiedEntityTypeInstance payload);

    native public void setLinkPayload(String payload);

    native public void setHeader(String name, String value, LODataError error);

    native public void setCustomTag(String customTag);

    native public ArenaAllocator getAllocator();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;

    /** Flag indicating that {@link #fini()} needs to delete the handle */
    private boolean shouldDelete;
}
