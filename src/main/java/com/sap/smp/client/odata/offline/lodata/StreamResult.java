package com.sap.smp.client.odata.offline.lodata;

/**
 * The content of a media stream read, read in chunks while its Response is open.
 */
public class StreamResult {
    /**
     * Wraps a native pointer owned by its Response.
     */
    StreamResult(long obj) {
        handle = obj;
    }

    /**
     * Read the next chunk of the stream.
     *
     * @return The number of bytes read, or -1 at the end of the stream.
     */
    native public int readNextChunk(byte[] buffer, int offset, int length);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
