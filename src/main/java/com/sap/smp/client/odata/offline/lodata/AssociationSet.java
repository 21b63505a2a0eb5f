package com.sap.smp.client.odata.offline.lodata;

/**
 * An association set: the two entity sets that an association joins.
 */
public class AssociationSet {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    AssociationSet(long obj) {
        handle = obj;
    }

    native public EntitySet getEnd1EntitySet();

    native public EntitySet getEnd2EntitySet();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
