package com.sap.smp.client.odata.offline.lodata;

/**
 * The entity of a single entity read.
 */
public class EntityTypeResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    EntityTypeResult(long obj) {
        handle = obj;
    }

    native public EntitySet getEntitySet();

    native public EntityType getEntityType();

    native public EntityTypeInstance getEntityTypeInstance();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
