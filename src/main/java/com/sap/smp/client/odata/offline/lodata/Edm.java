package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * The entity data model of an open store, as read from the service metadata.
 */
public class Edm {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    Edm(long obj) {
        handle = obj;
    }

    native public List<Namespace> getNamespaces();

    native public List<EntityContainer> getEntityContainers();

    native public EntityContainer getDefaultEntityContainer();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
