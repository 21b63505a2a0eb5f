package com.sap.smp.client.httpc;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The URLs that conversations may be redirected to.
 * 
 * <p>A redirect target is valid when an entry has its protocol, host and port (the protocol's
 * default port when none is given) and the target's path starts with the entry's path.</p>
 * 
 * @see HttpConversationManager#setRedirectWhitelist(RedirectWhitelist)
 */
public final class RedirectWhitelist {

	private final List<URL> entries = new ArrayList<URL>();

	/**
	 * @param urls the allowed URLs, each one a prefix of allowed targets.
	 * @throws MalformedURLException if an entry is not a URL.
	 */
	public RedirectWhitelist(final String... urls) throws MalformedURLException {
		for (final String url : urls) {
			this.entries.add(new URL(url));
		}
	}

	/**
	 * @param url a redirect target.
	 * @return {@code true} if an entry allows it.
	 */
	public boolean isValid(final URL url) {
		for (final URL entry : this.entries) {
			if (entry.getProtocol().equalsIgnoreCase(url.getProtocol())
					&& entry.getHost().equalsIgnoreCase(url.getHost())
					&& port(entry) == port(url)
					&& url.getPath().startsWith(entry.getPath())) {
				return true;
			}
		}
		return false;
	}

	private static int port(final URL url) {
		return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
	}
}
