package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * An entity container: its entity sets and the association sets between them.
 */
public class EntityContainer {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    EntityContainer(long obj) {
        handle = obj;
    }

    native public String getName();

    native public List<EntitySet> getEntitySets();

    /**
     * Get the association set that joins an entity set along one of its navigation properties.
     *
     * @return The association set, or {@code null} if there is none.
     */
    native public AssociationSet getAssociationSet(EntitySet entitySet, NavigationProperty navigationProperty);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
