package com.sap.smp.client.odata.offline.lodata;

/**
 * A simple (primitive) property of a structural type.
 */
public class Property {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    Property(long obj) {
        handle = obj;
    }

    native public String getName();

    private native int jniGetType();

    public EdmType getType() {
        // Only the coded ID crosses the native boundary, as for Multiplicity.
        return EdmType.fromID(jniGetType());
    }

    native public boolean isKeyProperty();

    native public boolean isNullable();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
