/*
 * Wraps a java.net.Socket for sending bytes only. open connects and keeps the socket's output
 * stream, write sends slices of byte arrays to that stream, and close shuts both and clears the
 * fields. open must succeed before write is called, because write uses the stored stream directly.
 * Each IOException is rethrown as a SocketException wrapping a RuntimeIOException, with the
 * operation named in the message.
 */
package com.sap.xscript.net;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.RuntimeIOException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class ClientSocket
{
    private OutputStream my_output;
    private Socket my_socket;
    
    /**
     * Does nothing when not open. The fields are cleared in finally, so after a failed close a
     * second call is a no-op.
     */
    public void close()
    {
        if (my_socket != null)
        {
            try
            {
                my_output.close();
                my_socket.close();
            }
            catch (IOException e)
            {
                throw SocketException.withCauseAndMessage(new RuntimeIOException(e), "close");
            }
            finally
            {
                my_output = null;
                my_socket = null;
            }
        }
    }
    
    public void open(String hostname, final int port)
    {
        // Built before connecting so that the error message can name the host and port, e.g. "open
        // localhost:8080".
        String endpoint = CharBuffer.append3(hostname, ":", IntFunction.toString(port));
        try
        {
            my_socket = new Socket(hostname, port);
            my_output = my_socket.getOutputStream();
        }
        catch (IOException e)
        {
            throw SocketException.withCauseAndMessage(new RuntimeIOException(e), "open " + endpoint);
        }
    }

    public void write(byte[] data)
    {
        // Sends the whole array, because the count is clipped to the array length.
        write(data, 0, Integer.MAX_VALUE);
    }

    public void write(byte[] data, int start)
    {
        this.write(data, start, Integer.MAX_VALUE);
    }
    
    public void write(byte[] data, int start, int count)
    {
        // count is bounded by the bytes remaining after start, so it acts as a length.
        // Length 10, start 4, count MAX writes 6 bytes. Start 4, count 3 writes 3 bytes.
        final int avail = IntMath.max(0, IntMath.min(count, data.length - start));
        try
        {
            my_output.write(data, start, avail);
        }
        catch (IOException e)
        {
            throw SocketException.withCauseAndMessage(new RuntimeIOException(e), "write");
        }
    }
}
