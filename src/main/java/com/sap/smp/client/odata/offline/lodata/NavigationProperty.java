package com.sap.smp.client.odata.offline.lodata;

/**
 * Navigation Property Information.
 */
public class NavigationProperty {

    /**
     * Instantiate a navigation property from a pointer to the JNI initialization
     * layer. Internal use only.
     * @param obj
     *            The object.
     */
    NavigationProperty(long obj) {
        // Wraps a native pointer with no release method. getFromRole returns a numeric role ID,
        // while Association exposes its roles as strings.
        handle = obj;
    }

	// ================================================================
    // Public Methods

    /**
     * Get the ID of the navigation property.
     *
     * @return The ID of the navigation property.
     */
    native public int getID();

    /**
     * Get the EDM name of the navigation property.
     *
     * @return The name of the navigation property.
     */
    native public String getName();

    /**
     * Get the ID of the from role of the navigation property.
     *
     * @return The ID of the from role of the navigation property.
     */
    native public int getFromRole();

    /**
     * Get the relationship with this navigation property.
     *
     * @return The association of the navigation property.
     */
    native public Association getRelationship();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle) for C++ state. */
    private long handle;
}
