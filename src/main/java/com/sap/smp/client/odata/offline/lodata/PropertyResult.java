package com.sap.smp.client.odata.offline.lodata;

/**
 * The simple property of a property read.
 */
public class PropertyResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    PropertyResult(long obj) {
        handle = obj;
    }

    native public Property getProperty();

    native public Value getValue();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
