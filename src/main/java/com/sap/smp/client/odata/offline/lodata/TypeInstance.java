package com.sap.smp.client.odata.offline.lodata;

/**
 * An instance of a structural type: its simple and complex property values.
 */
public class TypeInstance {
    /**
     * Leaves the pointer 0 for a subclass constructor to set.
     */
    protected TypeInstance() {

    }

    /**
     * Internal use only.
     */
    TypeInstance(long obj) {
        handle = obj;
    }

    /**
     * Get the value of a simple property.
     *
     * @return The value, or {@code null} if the instance holds none for this property.
     */
    native public Value getProperty(Property property);

    native public void setProperty(Property property, Value value);

    /**
     * Get the value of a complex property.
     *
     * @return The complex instance, or {@code null} if the instance holds none for this property.
     */
    native public ComplexTypeInstance getComplexProperty(ComplexTypeProperty property);

    native public void setComplexProperty(ComplexTypeProperty property, ComplexTypeInstance value);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle); set by the subclasses that allocate their own instance. */
    long handle;
}
