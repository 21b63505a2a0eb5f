package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.StreamResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * The content of a media read, read from the store's stream result. Closing the stream closes
 * the response it belongs to, which the store keeps open until then.
 */
class ODataOfflineMediaStream extends InputStream {

    private final StreamResult result;
    private Response response;

    ODataOfflineMediaStream(StreamResult result, Response response) {
        this.result = result;
        this.response = response;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        if (response == null) {
            throw new IOException("stream closed");
        }
        if (length == 0) {
            return 0;
        }
        return result.readNextChunk(buffer, offset, length);
    }

    @Override
    public synchronized void close() {
        if (response != null) {
            response.close();
            response = null;
        }
    }
}
