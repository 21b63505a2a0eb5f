package com.sap.smp.client.httpc;

import android.util.Log;

import java.io.IOException;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses WebKit internally as a cookie store.
 */
public class SAPCookieManager extends java.net.CookieManager {

	/**
	 * Singleton instance of class
	 */
	private static SAPCookieManager instance = null;

	/**
	 * CookieStore proxy
	 */
	private final CookieStoreProxy store;

	/**
	 * The cookie policy used to accept or reject a cookie before it is placed
	 * into the WebKit cookie store, both in put() and in CookieStore.add().
	 */
	private CookiePolicy policy;

	/**
	 * Acceptance ThreadLocal<Boolean> is used to disable to allow/skip the use
	 * of handler (SAPCookieManager.put) within the same thread.
	 */
	private final ThreadLocal<Boolean> acceptingCookies = new ThreadLocal<Boolean>() {
		// Each thread starts out accepting cookies until it calls setAcceptingCookies(false)
		// itself.
		@Override
		protected Boolean initialValue() {
			return true;
		}
	};

	/**
	 * Private Constructor
	 */
	private SAPCookieManager() {
		super();
		store = new CookieStoreProxy();
		// The inherited setCookiePolicy does not change this field; only setPolicy does.
		policy = CookiePolicy.ACCEPT_ALL;
		// App's session cookie(s) should be removed, If there are any.
		android.webkit.CookieManager.getInstance().removeSessionCookie();
	}

	/**
	 * Puts the received cookie into the WebKit cookie store, subject to the
	 * current cookie policy. It passes the given cookieString to WebKit if
	 * given, or serializes the given cookie into a string and asks WebKit to
	 * set it.
	 * 
	 * @param uri
	 *            URI
	 * @param cookie
	 *            cookie
	 * @param cookieString
	 *            cookie as String
	 */
	private void acceptAndStore(final URI uri, final HttpCookie cookie, final String cookieString) {
		// The policy is checked for each cookie parsed from the header. The raw header string is
		// handed to WebKit only when the header holds a single cookie; otherwise each accepted
		// cookie is serialized on its own.
		if (this.policy.shouldAccept(uri, cookie)) {
			if (cookieString != null) {
				android.webkit.CookieManager.getInstance().setCookie(uri.toString(), cookieString);
			} else {
				android.webkit.CookieManager.getInstance().setCookie(uri.toString(), cookieToString(cookie));
			}
		}
	}

	/**
	 * Returns the given (parsed) cookie as a cookie header string, suitable for
	 * being passed to WebKit.
	 * 
	 * @param cookie
	 *            the cookie
	 * @return the serialized cookie
	 */
	private static String cookieToString(final HttpCookie cookie) {
		final StringBuilder buf = new StringBuilder();
		// For example, name "a", value "1", Path "/", Max-Age 60 and Secure give "a=1; Path=/;
		// Max-Age=60; Secure". A Max-Age of -1 (session cookie) is left out, and 0 is written.
		buf.append(cookie.getName()).append('=').append(cookie.getValue());
		final String domain = cookie.getDomain();
		if (domain != null) {
			buf.append("; Domain=").append(domain);
		}
		final String path = cookie.getPath();
		if (path != null) {
			buf.append("; Path=").append(path);
		}
		final long maxAge = cookie.getMaxAge();
		if (maxAge > -1) {
			buf.append("; Max-Age=").append(maxAge);
		}
		if (cookie.getSecure()) {
			buf.append("; Secure");
		}

		return buf.toString();
	}

	/**
	 * @return SAPCookieManager.
	 */
	public static synchronized SAPCookieManager getInstance() {
		if (instance == null) {
			instance = new SAPCookieManager();
		}
		return instance;
	}

	/**
	 * Puts the received list of Set-Cookie headers into the WebKit cookie
	 * store, subject to the current cookie policy.
	 * 
	 * @param uri
	 *            URI
	 * @param setCookieHeaders
	 *            List of cookies that received in Set-Cookie headers
	 */
	private void putIntoWebkitStore(final URI uri, final List<String> setCookieHeaders) {
		if (setCookieHeaders != null) {
			for (final String rawCookie : setCookieHeaders) {
				List<HttpCookie> parsedCookies;
				try {
					// A malformed header is logged and skipped, and the remaining headers are
					// still stored.
					parsedCookies = HttpCookie.parse(rawCookie);
				} catch (IllegalArgumentException e) {
					Log.e("com.sap.smp.http", "Cannot place malformed cookie into webkit store: " + rawCookie);
					continue;
				}
				for (final HttpCookie cookie : parsedCookies) {
					acceptAndStore(uri, cookie, parsedCookies.size() == 1 ? rawCookie : null);
				}
			}
		}
	}

	@Override
	public Map<String, List<String>> get(final URI uri, final Map<String, List<String>> requestHeaders)
			throws IOException {
		// Will have only one entry of cookie(s) in final Map
		final Map<String, List<String>> returnMap = new HashMap<String, List<String>>();

		// key - Cookie, value - List of cookies.
		final List<String> returnCookieHeaderList = new ArrayList<String>();
		// The "Cookie" key is always present, with an empty list when WebKit has nothing for the
		// URI.
		returnMap.put("Cookie", returnCookieHeaderList); // $NON-NLS-1$
		final android.webkit.CookieManager webkitManager = android.webkit.CookieManager.getInstance();
		// Expired cookies are purged first so they are not sent with the request.
		webkitManager.removeExpiredCookie();

		// WebKit returns every cookie for the URI as one "n1=v1; n2=v2" string, so the list holds
		// at most one entry.
		final String rawCookies = webkitManager.getCookie(uri.toString());
		if (rawCookies != null) {
			returnCookieHeaderList.add(rawCookies.trim());
		}

		return Collections.unmodifiableMap(returnMap);
	}

	@Override
	public CookieStore getCookieStore() {
		return store;
	}

	@Override
	public void put(final URI uri, final Map<String, List<String>> responseHeaders) throws IOException {
		// This flag is per thread. When setAcceptingCookies(false) was called on this thread,
		// cookies in responses handled here are dropped, while other threads keep storing.
		if (this.acceptingCookies.get()) {
			// Only the "Set-Cookie" key is read; a missing key gives null, which stores nothing.
			final List<String> setCookieHeaders = responseHeaders.get("Set-Cookie"); // $NON-NLS-1$
			putIntoWebkitStore(uri, setCookieHeaders);
		}
	}

	/**
	 * @param value boolean value
	 */
	void setAcceptingCookies(final boolean value) {
		this.acceptingCookies.set(value);
	}

	/**
	 * @param cookiePolicy CookiePolicy
	 */
	public void setPolicy(CookiePolicy cookiePolicy) {
		// A null policy is ignored and the previous policy stays in effect.
		if (cookiePolicy != null) {
			policy = cookiePolicy;
		}
	}

	/**
	 * Cookie Store class
	 */
	private class CookieStoreProxy implements CookieStore {

		@Override
		public void add(final URI uri, final HttpCookie cookie) {
			acceptAndStore(uri, cookie, null);
		}

		@Override
		public List<HttpCookie> get(final URI uri) {
			final List<HttpCookie> result = new ArrayList<HttpCookie>();
			try {
				final Map<String, List<String>> cookies = SAPCookieManager.this.get(uri, null);
				for (final String cookie : cookies.get("Cookie")) { // $NON-NLS-1$
					// The pieces come from WebKit's joined string and carry no attributes, so each
					// parsed cookie has only a name and a value.
					final String[] rawNameValuePairs = cookie.split(";");

					for (final String rawNameValuePair : rawNameValuePairs) {
						try {
							result.addAll(HttpCookie.parse(rawNameValuePair));
						} catch (final IllegalArgumentException e) {
							Log.e("com.sap.smp.http", "Ignoring malformed cookie string: " + rawNameValuePair); // $NON-NLS-1$
						}
					}
				}
			} catch (final IOException e) {
				Log.w("com.sap.smp.http", "Could not get cookies from WebKit cookie store. Ignoring.", e); // $NON-NLS-1$
			}
			return result;
		}

		@Override
		public List<HttpCookie> getCookies() {
			// Enumeration is not supported; callers must look cookies up by URI through get(uri).
			throw new UnsupportedOperationException();
		}

		@Override
		public List<URI> getURIs() {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean remove(final URI uri, final HttpCookie cookie) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean removeAll() {
			final android.webkit.CookieManager webkitManager = android.webkit.CookieManager.getInstance();
			final boolean hadCookies = webkitManager.hasCookies();

			webkitManager.removeAllCookie();

			final boolean hasCookiesAfterDeletion = webkitManager.hasCookies();

			// The result is true only if the hasCookies() answer changed. For example, a store
			// that had cookies and is empty afterwards gives true, and an already empty store
			// gives false.
			return hadCookies != hasCookiesAfterDeletion;
		}

	}

}
