package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * A collection of entities associated with a single entity.
 */
public class InlineEntities {

    /**
     * Create entity association object.
     * Internal use only.
     */
    InlineEntities(long obj) {
        // Wraps a native pointer. There is no release method, so whoever owns that pointer decides
        // its lifetime.
        this.handle = obj;
    }

    /**
     * Get the number of entities associated with the entity.
     * This returns 1 for toOne associations.
     *
     * @return The number of entities associated with the entity.
     */
    public native int getNumberOfEntityTypeInstances();

    /**
     * Get the multiplicity of an association end.
     *
     * @return The coded multiplicity ID.
     */
    private native int jniGetMultiplicity();

    public Multiplicity getMultiplicity() {
        // Only the coded ID crosses the native boundary; the enum is built here through
        // Multiplicity.fromID.
        return Multiplicity.fromID(jniGetMultiplicity());
    }

    /**
     * Get the service URL after having traversed the HTTP service URL returned
     * by this entity association.
     *
     * @return The service URL, or {@code null} if none was retrieved.
     */
    public native String getNextLink();

    /**
     * Get the entities that are associated with the entity.
     *
     * @return A list of the associated entity type instances.
     */
    public native List<EntityTypeInstance> getEntityTypeInstances();

    /**
     * Get the first entity associated with the entity object. This is a
     * convenience method for {@code ToOne} entity associations.
     *
     * @return The entity associated with the entity object.
     */
    public native EntityTypeInstance getEntityTypeInstance();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
