package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * An EDM schema namespace and the types declared in it.
 */
public class Namespace {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    Namespace(long obj) {
        handle = obj;
    }

    native public String getName();

    native public List<EntityType> getEntityTypes();

    native public List<ComplexType> getComplexTypes();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
