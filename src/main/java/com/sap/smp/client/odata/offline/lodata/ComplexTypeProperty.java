package com.sap.smp.client.odata.offline.lodata;

/**
 * A property of a structural type whose type is a complex type.
 */
public class ComplexTypeProperty {
    /**
     * Wraps a native pointer owned by the store; there is no release method.
     */
    ComplexTypeProperty(long obj) {
        handle = obj;
    }

    native public String getName();

    native public ComplexType getComplexType();

    native public boolean isNullable();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
