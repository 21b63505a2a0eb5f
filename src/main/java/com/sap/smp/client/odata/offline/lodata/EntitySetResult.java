package com.sap.smp.client.odata.offline.lodata;

/**
 * The entities of an entity set read.
 */
public class EntitySetResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    EntitySetResult(long obj) {
        handle = obj;
    }

    native public EntitySet getEntitySet();

    native public EntityType getEntityType();

    native public EntityTypeInstance[] getEntityTypeInstances();

    /**
     * Get the $inlinecount of the read.
     *
     * @return The count, or -1 if none was asked for.
     */
    native public int getInlinecount();

    native public String getNextLink();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
