package com.sap.smp.client.odata.offline.lodata;

/**
 * A native memory arena. Requests, change sets, batch items, values and entity instances made
 * from it live until the request that owns the arena is finalized; the arena has no fini of its
 * own.
 */
public class ArenaAllocator {
    /**
     * Wraps a native pointer; instances come from RequestSingle.getAllocator and
     * RequestBatch.getAllocator.
     */
    ArenaAllocator(long obj) {
        handle = obj;
    }

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
