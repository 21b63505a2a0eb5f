package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Finds the charset of a response whose Content-Type header names none, so that the response can
 * be read as text.
 */
public interface ITextBasedResponseDetector {

	/**
	 * Inspects a response. A detector may read from the response stream; the caller rewinds it.
	 * 
	 * @param receiveEvent the response; it has no reader yet.
	 * @return the charset of the response, or {@code null} if this detector does not apply or finds
	 *         none.
	 * @throws IOException when reading the response fails.
	 */
	Charset performDetection(IReceiveEvent receiveEvent) throws IOException;
}
