package com.sap.smp.client.odata.offline.lodata;

/**
 * Writes the body of a media stream request, chunk by chunk.
 */
public class StreamWriter {
    /**
     * Wraps a native pointer; instances come from Store.createStreamWriter.
     */
    StreamWriter(long obj) {
        handle = obj;
    }

    /**
     * Append the first {@code length} bytes of {@code buffer} to the stream.
     */
    native public void writeNextChunk(byte[] buffer, int length);

    // ================================================================
    // Implementation Fields

    /** Java to C++ pointer (handle). */
    private long handle;
}
