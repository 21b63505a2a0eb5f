package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * A representation of a EDM structural type.
 */
public class StructuralType {

    /**
     * Create edm structural type from a pointer to the JNI initialization
     * layer. Internal use only.
     *
     * @param obj
     *            The object.
     */
    StructuralType(long obj) {
        // Wraps a native pointer with no release method. Properties and complex type properties
        // are counted and listed separately. getProperty and getComplexTypeProperty each take
        // either a name or an index. Java picks the overload from the argument's static type, so
        // an Integer variable unboxes to the index form.
        handle = obj;
    }
    
    // ================================================================
    // Public Methods

    /**
     * Get the ID of the structural type.
     *
     * @return The ID of the structural type.
     */
    native public int getID();

    /**
     * Get the EDM name of the structural type.
     *
     * @return The name of the structural type.
     */
    native public String getName();

    /**
     * Get the namespace of the structural type.
     *
     * @return The namespace of the structural type.
     */
    native public Namespace getNamespace();

    /**
     * Get the number of properties in the structural type.
     *
     * @return The number of properties in the structural type.
     */
    native public int getNumberOfProperties();

    /**
     * Get the all properties in the structural type.
     *
     * @return A list of property metadata objects in the type.
     */
    native public List<Property> getProperties();

    /**
     * Get the property by name.
     *
     * @param name
     *            The property name.
     * @return The property metadata object.
     */
    native public Property getProperty(String name);

    /**
     * Get the property by index.
     *
     * @param index
     *            The property index.
     * @return The property metadata object.
     */
    native public Property getProperty(int index);

    /**
     * Get the number of complex type properties in the structural type.
     *
     * @return The number of complex type properties in the structural type.
     */
    native public int getNumberOfComplexTypeProperties();

    /**
     * Get the all complex type properties in the structural type.
     *
     * @return A list of complex type property metadata objects in the
     * type.
     */
    native public List<ComplexTypeProperty> getComplexTypeProperties();

    /**
     * Get the complex type property by name.
     *
     * @param name
     *            The complex type property name.
     * @return The complex type property metadata object.
     */
    native public ComplexTypeProperty getComplexTypeProperty(String name);

    /**
     * Get the complex type property by index.
     *
     * @param index
     *            The complex type property index.
     * @return The complex type property metadata object.
     */
    native public ComplexTypeProperty getComplexTypeProperty(int index);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle) for C++ state. */
    private long handle;
}
