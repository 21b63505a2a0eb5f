package com.sap.smp.client.httpc.exceptions;

import java.io.IOException;
import java.net.URL;

/**
 * A redirect pointed to a URL that the manager's redirect whitelist does not allow; the
 * conversation ends with a communication error.
 */
public class InvalidRedirectUrlException extends IOException {

	private static final long serialVersionUID = 4094528171324866154L;

	public InvalidRedirectUrlException(final URL url) {
		super("Redirect URL is not allowed by the redirect whitelist: " + url);
	}
}
