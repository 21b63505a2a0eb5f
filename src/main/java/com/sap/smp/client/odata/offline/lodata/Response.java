/*
 * Wraps a native query result: one getter per payload kind (entity set, entity, property, value,
 * link, stream, service and metadata documents, count), plus status, headers, error and custom
 * tag, all read through the handle.
 */
package com.sap.smp.client.odata.offline.lodata;

import java.util.List;

public class Response {

    /**
     * Create a response object corresponding to the result of an HTTP query.
     * Internal use only.
     */
    Response(long obj) {
        // Only package code builds this, from a natively produced pointer; there is no fini, and
        // close is the only lifecycle method.
        handle = obj;
    }

    native public String getCustomTag();

    native public ResponseType getResponseType();

    native public ComplexTypeResult getComplexTypeResult();

    native public LinksResult getLinksResult();

    native public PropertyResult getPropertyResult();

    native public Value getValue();

    native public Link getLink();

    native public EntitySetResult getEntitySetResult();

    native public EntityTypeResult getEntityTypeResult();

    native public StreamResult getStreamResult();

    native public String getServiceDocument();

    native public String getMetadataDocument();

    native public int getCount();

    native public LODataError getError();

    native public void close();

    native public Edm getEdm();

    native public int getStatusCode();

    /**
     * Returns every value for a header name as a list, while getHeader returns a single String.
     */
    native public List<String> getHeaders(String name);

    native public String getHeader(String name);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;

}
