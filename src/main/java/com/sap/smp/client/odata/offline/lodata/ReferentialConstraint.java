package com.sap.smp.client.odata.offline.lodata;

/**
 * The referential constraint of an association.
 */
public class ReferentialConstraint {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    ReferentialConstraint(long obj) {
        handle = obj;
    }

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
