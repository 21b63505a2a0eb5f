package com.sap.smp.client.odata.offline.lodata;

/**
 * Wraps a native batch item. There is no fini, so its memory belongs to the allocator passed to
 * the constructor.
 */
public class BatchItem {
    /**
     * Create a new batch item from a change set. When the {@link RequestBatch}
     * is executed, all items in the change set are treated as a single
     * transaction and submitted together to the server. This change set is
     * copied. No reference to this change set object is retained by store.
     *
     * @param allocator Arena allocator from which this request is to be
     *                  allocated. This allocator must outlive the request batch
     *                  object that owns this batch item.
     * @param changeSet A reference to a change set object.
     */
    public BatchItem(ArenaAllocator allocator, ChangeSet changeSet) {
        // Runs while handle is still 0, so the native call works from its arguments alone. The
        // change set is copied, so edits to it after this call do not reach this item.
        handle = jniAllocNewChangeSet(allocator, changeSet);
    }

    /**
     * Create a new batch item from a single query. This creates a new
     * {@link ResponseBatchItem}. Any response data is downloaded and stored in
     * it. Error information is also returned in this item. The input
     * {@link RequestSingle} request is copied. No reference to this
     * {@link RequestSingle} object is retained by store.
     *
     * @param allocator Arena allocator from which this request is to be
     *                  allocated. This allocator must outlive the request batch
     *                  object that owns this batch item.
     * @param request A reference to a single query request object.
     */
    public BatchItem(ArenaAllocator allocator, RequestSingle request) {
        handle = jniAllocNewQueryOp(allocator, request);
    }

    /**
     * Wraps an existing native pointer without allocating or copying anything.
     */
    BatchItem(long obj) {
        this.handle = obj;
    }

    // ================================================================
    // JNI Callouts

    native private long jniAllocNewChangeSet(ArenaAllocator allocator, ChangeSet changeSet);

    native private long jniAllocNewQueryOp(ArenaAllocator allocator, RequestSingle request);


    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
