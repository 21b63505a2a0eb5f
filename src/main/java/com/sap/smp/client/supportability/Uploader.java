package com.sap.smp.client.supportability;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Sends a payload with the given headers and tells the listener the outcome.
 */
public interface Uploader {

	/**
	 * Gives the payload when the uploader is ready to send it.
	 */
	interface PayloadProvider {
		InputStream providePayload() throws IOException;
	}

	void send(Map<String, String> headers, PayloadProvider payloadProvider, UploaderListener listener);
}
