package com.sap.smp.client.odata.offline.lodata;

/**
 * Contains information about a failed request batch item. This object is only
 * created when there is a non-HTTP-200 status code returned.
 * <p/>
 * This object cannot be created by the client directly.
 */
public class ModifyRequestFailure {
    /**
     * Create modify request failure object.
     * Internal use only.
     */
    ModifyRequestFailure(long obj) {
        // Wraps a native pointer; this class offers no release method.
        this.handle = obj;
    }

    /**
     * Get the request type of the failed request.
     *
     * @return The request type.
     */
    private native int jniGetRequestType();

    /**
     * The raw request code stays private; callers only ever see the enum.
     */
    public RequestType getRequestType() {
        // RequestType.fromID indexes a list, so a code outside 0 to 33 throws
        // IndexOutOfBoundsException instead of returning null.
        return RequestType.fromID(jniGetRequestType());
    }

    /**
     * Get the HTTP error code from the failed request.
     *
     * @return The HTTP error code. Human readable, if present in the request.
     */
    native public String getErrorCode();

    /**
     * Get the HTTP server error message text from the failed request.
     * Any buffer pointed to by the response is valid until the next call to
     * this method.
     *
     * @return The HTTP message. Human readable, if present in the request.
     */
    native public String getErrorMessage();

    /**
     * Get the URL of the failed request.
     *
     * @return The URL.
     */
    native public String getRequestURL();

    /**
     * Get the inner error document.
     *
     * @return The inner error document. Human readable, if present in the
     * request.
     */
    native public String getInnerError();

    /**
     * Get custom data associated with the failed request. Any buffer pointed to
     * by the response is valid until the next call to this method.
     *
     * @return The custom tag data provided by the application.
     */
    native public String getCustomTag();

    /**
     * Get the response code from the failed request.
     *
     * @return The response code.
     */
    native public int getResponseCode();

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer. */
    private long handle;
}
