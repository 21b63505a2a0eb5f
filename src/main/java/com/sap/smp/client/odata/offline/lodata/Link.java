package com.sap.smp.client.odata.offline.lodata;

/**
 * Represent a link URL.
 */
public class Link {

    /**
     * Create a Link object from a link URL. Internal use only.
     *
     * @param obj
     *            A pointer to a link object.
     */
    Link(long obj) {
        // Wraps a native pointer only. Link has no release method and no public constructor, so
        // instances come from this package.
        handle = obj;
    }

    /**
     * Get the URL.
     *
     * @return The URL.
     */
    native public String getURL();

    /**
     * Get whether the URL is an offline URL.
     *
     * @return {@code true} if URL is offline URL; {@code false} otherwise.
     */
    native public boolean isLocal();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle) for C++ state. */
    private long handle;

}
