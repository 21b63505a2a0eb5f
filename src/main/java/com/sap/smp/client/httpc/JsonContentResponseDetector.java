package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Detects the charset of JSON responses (a Content-Type ending in "json" or "+json") from their
 * first bytes, as RFC 4627 describes: a byte order mark, or the pattern of zero bytes among the
 * first four bytes, gives UTF-32 or UTF-16; anything else is UTF-8.
 */
public final class JsonContentResponseDetector implements ITextBasedResponseDetector {

	private static boolean isJsonContentType(final String contentType) {
		if (contentType == null) {
			return false;
		}
		final String type = contentType.toLowerCase();
		final int semicolon = type.indexOf(';');
		return (semicolon < 0 ? type : type.substring(0, semicolon)).trim().endsWith("json");
	}

	@Override
	public Charset performDetection(final IReceiveEvent receiveEvent) throws IOException {
		if (!isJsonContentType(receiveEvent.getContentType())) {
			return null;
		}
		final InputStream in = receiveEvent.getStream();
		final int[] b = new int[4];
		int count = 0;
		while (count < 4 && (b[count] = in.read()) >= 0) {
			count++;
		}
		if (count == 0) {
			return null;
		}
		final String name;
		if (count >= 4 && b[0] == 0 && b[1] == 0 && (b[2] != 0 || b[3] != 0)) {
			// 00 00 00 xx, or the byte order mark 00 00 FE FF
			name = "UTF-32BE";
		} else if (count >= 4 && (b[0] != 0 || b[1] != 0) && b[2] == 0 && b[3] == 0) {
			// xx 00 00 00, or the byte order mark FF FE 00 00
			name = "UTF-32LE";
		} else if (count >= 2 && ((b[0] == 0 && b[1] != 0) || (b[0] == 0xFE && b[1] == 0xFF))) {
			name = "UTF-16BE";
		} else if (count >= 2 && ((b[0] != 0 && b[1] == 0) || (b[0] == 0xFF && b[1] == 0xFE))) {
			name = "UTF-16LE";
		} else {
			name = "UTF-8";
		}
		return Charset.isSupported(name) ? Charset.forName(name) : null;
	}
}
