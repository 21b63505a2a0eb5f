package com.sap.smp.client.httpc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.StringReader;

import org.junit.Test;

/** BoundedBufferedReader.readLine, which reads its source 1024 characters at a time. */
public class BoundedBufferedReaderTest {

    @Test
    public void crLfSplitBetweenTwoChunksIsOneLineBreak() throws Exception {
        StringBuilder first = new StringBuilder();
        while (first.length() < 1023) {
            first.append('a');
        }
        // the CR is the last character of the first chunk, the LF the first of the next
        BoundedBufferedReader reader = new BoundedBufferedReader(new StringReader(first + "\r\nnext\r\n"));
        assertEquals(first.toString(), reader.readLine());
        assertEquals("next", reader.readLine());
        assertNull(reader.readLine());
    }
}
