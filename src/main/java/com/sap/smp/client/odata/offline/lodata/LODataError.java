package com.sap.smp.client.odata.offline.lodata;

/**
 * shouldDelete decides ownership: only the no-argument constructor owns its native object.
 */
public class LODataError {
    /** Flag indicating that {@link #fini()} needs to delete the handle */
    private boolean shouldDelete;

    public LODataError() {
        handle = jniNew();
        // Created by jniNew, so fini must free it.
        shouldDelete = true;
    }

    LODataError(long obj) {
        handle = obj;
        // The pointer belongs to native code, and fini leaves it alone.
        shouldDelete = false;
    }

    public LODataError(ArenaAllocator allocator) {
        handle = jniAllocNew(allocator);
        // Arena memory is freed with the allocator, never by fini.
        shouldDelete = false;
    }

    // ================================================================
    // JNI Callouts

    native private void jniFini();

    native private long jniNew();

    native private long jniAllocNew(ArenaAllocator allocator);

    // ================================================================
    // Public Methods

    public void fini() {
        // Zeroing handle makes a second fini a no-op.
        if (shouldDelete && handle != 0) {
            jniFini();
            handle = 0;
        }
    }

    native public int getCode();

    native public String getReason();

    native public void clear();

    native public boolean isOK();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle) for C++ state. */
    private long handle;

}
