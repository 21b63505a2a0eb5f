package com.sap.smp.client.odata.offline.lodata;

/**
 * An entity set of an entity container.
 */
public class EntitySet {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    EntitySet(long obj) {
        handle = obj;
    }

    native public String getName();

    native public EntityType getEntityType();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
