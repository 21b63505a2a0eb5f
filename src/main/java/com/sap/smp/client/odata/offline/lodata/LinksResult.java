package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

/**
 * The links of a $links read.
 */
public class LinksResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    LinksResult(long obj) {
        handle = obj;
    }

    native public List<Link> getLinks();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
