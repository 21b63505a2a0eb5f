package com.sap.smp.client.odata.offline.lodata;

/**
 * Arena-allocated like BatchItem: there is no fini, and the allocator owns the memory.
 */
public class ChangeSet {
    /**
     * Create a new change set. A change set should be considered as a single
     * transaction.
     *
     * @param allocator Arena allocator from which this request is to be
     *                  allocated. This allocator must outlive the request batch
     *                  object that owns this batch item.
     */
    public ChangeSet(ArenaAllocator allocator) {
        // handle is still 0 during this call, so the native side allocates from the allocator
        // alone.
        handle = jniAllocNew(allocator);
    }

    /**
     * Wraps an existing native pointer; nothing is allocated.
     */
    ChangeSet(long obj) {
        this.handle = obj;
    }

    /**
     * Add a new change operation into the change set. Any change operation that
     * modifies a resource (for example: POST/PUT/PATCH/DELETE) can be added
     * into a change set. The input change request is copied. No reference to
     * the change request object is retained.
     *
     * @param request The change request
     */
    public native void addChange(RequestSingle request);

    // ================================================================
    // JNI Callouts

    native private long jniAllocNew(ArenaAllocator allocator);


    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
