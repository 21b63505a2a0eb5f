package com.sap.smp.client.odata.offline.lodata;

/**
 * The complex property of a complex property read.
 */
public class ComplexTypeResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    ComplexTypeResult(long obj) {
        handle = obj;
    }

    native public ComplexTypeProperty getComplexTypeProperty();

    native public ComplexTypeInstance getComplexTypeInstance();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
