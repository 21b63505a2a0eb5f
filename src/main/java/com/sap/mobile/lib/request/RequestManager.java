/*
 * makeRequest hands each request to a pool of daemon workers, and execute runs send and turns the
 * outcome into a single listener call. send opens the connection, merges headers, writes any body,
 * then reads the status, headers and body into an in-memory response. Cookies live in the route's
 * shared supRoute map under the key Cookie, and they are read and changed only while that map is
 * locked. secure replaces the socket factory only when an SSL listener is set, and log sends
 * messages either to the supportability client logger or to the given logger.
 */
package com.sap.mobile.lib.request;

import android.util.Base64;

import com.sap.mobile.lib.configuration.IPreferences;
import com.sap.mobile.lib.configuration.PreferencesException;
import com.sap.mobile.lib.supportability.ILogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Sends {@link IRequest}s over HttpURLConnection on its own worker threads and tells each
 * request's {@link INetListener} the outcome. Every request carries its route's headers, the
 * Basic credentials and language of the {@link IConnectivityParameters} and its own headers (in
 * that order, later ones win); cookies that responses set are kept per route (see
 * {@link SUPRoute}) and sent by requests that call {@link IRequest#useCookies()}. Method code 5
 * (MERGE) goes out as a POST with X-HTTP-Method: MERGE. Timeouts come from the preferences
 * CONNECTIVITY_CONNECTION_TIMEOUT and CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT.
 */
public class RequestManager {

	private static final String LOG_TAG = "RequestManager";
	/**
	 * Indexed by method code, with index 0 unused. MERGE (5) maps to POST because
	 * HttpURLConnection accepts only standard verbs; send adds the X-HTTP-Method header for it.
	 */
	private static final String[] METHODS = { null, "GET", "POST", "PUT", "DELETE", "POST" };

	private final ILogger logger;
	private final IPreferences preferences;
	private final IConnectivityParameters connectivityParameters;
	private final ExecutorService executor;
	private HttpChannelListeners.ISSLChallengeListener sslChallengeListener;
	private HttpChannelListeners.IMutualSSLChallengeListener mutualSSLChallengeListener;

	/**
	 * @param threads number of requests run at the same time (at least one)
	 */
	public RequestManager(ILogger logger, IPreferences preferences, IConnectivityParameters connectivityParameters, int threads) {
		this.logger = logger;
		this.preferences = preferences;
		this.connectivityParameters = connectivityParameters;
		// max(1, threads) workers, so 0 or a negative count still gives one; requests beyond that
		// wait in the pool's queue in arrival order.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(Math.max(1, threads), new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				// Daemon threads do not keep the process alive, and all workers share the name
				// RequestManager.
				Thread thread = new Thread(r, LOG_TAG);
				thread.setDaemon(true);
				return thread;
			}
		});
		// idle workers end, so an unused manager and its threads can be collected
		pool.setKeepAliveTime(60L, TimeUnit.SECONDS);
		pool.allowCoreThreadTimeOut(true);
		this.executor = pool;
	}

	public ILogger getLogger() {
		return logger;
	}

	public IPreferences getPreferences() {
		return preferences;
	}

	public IConnectivityParameters getConnectivityParameters() {
		return connectivityParameters;
	}

	public void setSSLChallengeListener(HttpChannelListeners.ISSLChallengeListener listener) {
		this.sslChallengeListener = listener;
	}

	public void setMutualSSLChallengeListener(HttpChannelListeners.IMutualSSLChallengeListener listener) {
		this.mutualSSLChallengeListener = listener;
	}

	/** Queues the request; its listener is called from a worker thread. */
	public void makeRequest(final IRequest request) {
		// Checked before queueing, so the caller gets the exception rather than a worker thread.
		if (request == null) {
			throw new IllegalArgumentException("Argument request cannot be null");
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				execute(request);
			}
		});
	}

	/**
	 * Makes one listener call per request, or none when the request has no listener. Examples: a
	 * 404 reaches onError with the response and code 0; a refused connection, an IOException,
	 * reaches onError with a null response and code 1; a method code of 9 is an
	 * IllegalArgumentException and gets code 2.
	 */
	private void execute(final IRequest request) {
		final INetListener listener = request.getListener();
		IResponse response;
		try {
			response = send(request);
		} catch (final Exception e) {
			log(true, "Request to " + request.getRequestUrl() + " failed: " + e, e);
			if (listener != null) {
				listener.onError(request, null, new IRequestStateElement() {
					@Override
					public Exception getException() {
						return e;
					}

					@Override
					public int getErrorCode() {
						return e instanceof java.io.IOException ? 1 : 2;
					}
				});
			}
			return;
		}
		if (listener == null) {
			return;
		}
		// Any status below 400 counts as success, so a 304 reaches onSuccess.
		if (response.getStatusLine().getStatusCode() < 400) {
			listener.onSuccess(request, response);
		} else {
			listener.onError(request, response, new IRequestStateElement() {
				@Override
				public Exception getException() {
					return null;
				}

				@Override
				public int getErrorCode() {
					return 0;
				}
			});
		}
	}

	private IResponse send(IRequest request) throws Exception {
		final int code = request.getRequestMethod();
		// Rejects codes outside 1 to 5 before any connection is opened.
		if (code < 1 || code >= METHODS.length) {
			throw new IllegalArgumentException("Unknown request method " + code);
		}
		final URL url = new URL(request.getRequestUrl());
		// String entries of the route's supRoute map become headers; the cookie list kept under
		// Cookie is skipped because it is not a String.
		final SUPRoute route = RouteManager.getRoute(request.getRequestUrl());
		log(false, METHODS[code] + " " + url, null);

		// The finally below disconnects on success and failure alike. The body is already in
		// memory by then, so the returned response does not need the connection.
		final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		try {
			if (conn instanceof HttpsURLConnection) {
				secure((HttpsURLConnection) conn);
			}
			conn.setConnectTimeout(intPreference("CONNECTIVITY_CONNECTION_TIMEOUT"));
			conn.setReadTimeout(intPreference("CONNECTIVITY_SOCKET_CONNECTION_TIMEOUT"));
			conn.setRequestMethod(METHODS[code]);
			conn.setUseCaches(false);

			// Put replaces, so later sources win: route headers, then Cookie, then credentials and
			// language, then MERGE, then the request's own headers. For example, a request header
			// named Authorization replaces the Basic one.
			Map<String, String> headers = new LinkedHashMap<String, String>();
			// Locked because other workers may be storing cookies into the same route map at that
			// moment.
			synchronized (route.supRoute) {
				for (Map.Entry<String, Object> entry : route.supRoute.entrySet()) {
					if (entry.getValue() instanceof String) {
						headers.put(entry.getKey(), (String) entry.getValue());
					}
				}
				if (request.isUsingCookies()) {
					String cookies = cookieHeader(route);
					if (cookies != null) {
						headers.put("Cookie", cookies);
					}
				}
			}
			if (connectivityParameters != null) {
				if (connectivityParameters.getUserName() != null) {
					// A null password is sent as empty, so user u alone encodes "u:".
					String password = connectivityParameters.getUserPassword() != null ? connectivityParameters.getUserPassword() : "";
					byte[] credentials = (connectivityParameters.getUserName() + ":" + password).getBytes(Charset.forName("UTF-8"));
					// NO_WRAP keeps the encoded value on one line, as a header value must be.
					headers.put("Authorization", "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP));
				}
				if (connectivityParameters.getLanguage() != null) {
					headers.put("Accept-Language", connectivityParameters.getLanguage());
				}
			}
			if (code == IRequest.REQUEST_METHOD_MERGE) {
				headers.put("X-HTTP-Method", "MERGE");
			}
			if (request.getHeaders() != null) {
				headers.putAll(request.getHeaders());
			}
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}

			byte[] data = request.getData();
			// A body is written only for POST, PUT and MERGE, and data set on a GET or DELETE is
			// ignored. Fixed-length streaming sends Content-Length without buffering the body.
			if (data != null && (code == IRequest.REQUEST_METHOD_POST || code == IRequest.REQUEST_METHOD_PUT || code == IRequest.REQUEST_METHOD_MERGE)) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}

			// Sends the request if it has not gone out yet, then waits for the status line.
			final int status = conn.getResponseCode();
			final StatusLine statusLine = new BasicStatusLine(HttpVersion.HTTP_1_1, status, conn.getResponseMessage());
			final Map<String, String> responseHeaders = new LinkedHashMap<String, String>();
			// The status line is listed under a null key and skipped. Repeated values are joined
			// for the map, but each Set-Cookie value also goes to keepCookies on its own, since
			// cookie dates contain commas.
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				if (field.getKey() == null) {
					continue;
				}
				StringBuilder value = new StringBuilder();
				for (String part : field.getValue()) {
					value.append(value.length() > 0 ? ", " : "").append(part);
				}
				responseHeaders.put(field.getKey(), value.toString());
				if ("Set-Cookie".equalsIgnoreCase(field.getKey())) {
					keepCookies(route, url, field.getValue());
				}
			}

			// getInputStream throws for statuses of 400 and above, so error bodies come from
			// getErrorStream; a null stream gives an empty body.
			final ByteArrayEntity entity = new ByteArrayEntity(readBody(status >= 400 ? conn.getErrorStream() : conn.getInputStream()));
			entity.setContentType(conn.getContentType());
			return new IResponse() {
				@Override
				public StatusLine getStatusLine() {
					return statusLine;
				}

				@Override
				public HttpEntity getEntity() {
					return entity;
				}

				@Override
				public Map<String, String> getHeadersMap() {
					return responseHeaders;
				}
			};
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Returns 0 both without preferences and when the preference cannot be read.
	 */
	private int intPreference(String key) {
		try {
			return preferences != null ? preferences.getIntPreference(key) : 0;
		} catch (PreferencesException e) {
			return 0; // no timeout
		}
	}

	private static byte[] readBody(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					body.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		}
		return body.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static List<Cookie> routeCookies(SUPRoute route) {
		// Creates and stores the list on first use; both callers hold the route map's lock while
		// using it.
		List<Cookie> cookies = (List<Cookie>) route.supRoute.get("Cookie");
		if (cookies == null) {
			cookies = new ArrayList<Cookie>();
			route.supRoute.put("Cookie", cookies);
		}
		return cookies;
	}

	/**
	 * Only expiry decides what is sent: expired cookies stay in the list but are left out, and
	 * cookies without an expiry date are always sent. Example: SID=a and lang=en give "SID=a;
	 * lang=en", and an empty result gives null, so no Cookie header is added.
	 */
	private static String cookieHeader(SUPRoute route) {
		StringBuilder header = new StringBuilder();
		Date now = new Date();
		for (Cookie cookie : routeCookies(route)) {
			if (!cookie.isExpired(now)) {
				header.append(header.length() > 0 ? "; " : "").append(cookie.getName()).append('=').append(cookie.getValue());
			}
		}
		return header.length() > 0 ? header.toString() : null;
	}

	/** A cookie replaces the route's cookie of the same name; Max-Age 0 removes it. */
	private static void keepCookies(SUPRoute route, URL url, List<String> setCookies) {
		// Removing by name before adding lets the newest Set-Cookie win, e.g. SID=a then SID=b
		// leaves only SID=b. A Max-Age of 0 removes the cookie, and a negative one, HttpCookie's
		// value when none was given, keeps it with no expiry date.
		synchronized (route.supRoute) {
			List<Cookie> cookies = routeCookies(route);
			for (String setCookie : setCookies) {
				for (HttpCookie parsed : HttpCookie.parse(setCookie)) {
					for (Iterator<Cookie> it = cookies.iterator(); it.hasNext();) {
						if (it.next().getName().equals(parsed.getName())) {
							it.remove();
						}
					}
					if (parsed.getMaxAge() == 0) {
						continue;
					}
					BasicClientCookie cookie = new BasicClientCookie(parsed.getName(), parsed.getValue());
					// A missing Domain falls back to the request host, and a missing Path to /.
					cookie.setDomain(parsed.getDomain() != null ? parsed.getDomain() : url.getHost());
					cookie.setPath(parsed.getPath() != null ? parsed.getPath() : "/");
					cookie.setVersion(parsed.getVersion());
					if (parsed.getMaxAge() > 0) {
						// Max-Age seconds become an absolute expiry time, e.g. 3600 gives now plus
						// one hour.
						cookie.setExpiryDate(new Date(System.currentTimeMillis() + parsed.getMaxAge() * 1000));
					}
					cookies.add(cookie);
				}
			}
		}
	}

	/**
	 * With neither listener set, the connection keeps the platform's socket factory. Otherwise a
	 * fresh TLS context is built for each connection, and a given client certificate goes into an
	 * in-memory key store under alias client with an empty password. Every such context uses
	 * HttpsTrustManager, which asks the SSL listener about chains the platform rejects.
	 */
	private void secure(HttpsURLConnection conn) throws Exception {
		if (sslChallengeListener == null && mutualSSLChallengeListener == null) {
			return;
		}
		KeyManager[] keyManagers = null;
		HttpsTrustManager.HttpsClientCertInfo client = mutualSSLChallengeListener != null ? mutualSSLChallengeListener.getClientCertInfo() : null;
		if (client != null) {
			char[] none = new char[0];
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setKeyEntry("client", client.getPrivateKey(), none, new Certificate[] { client.getCertificate() });
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore, none);
			keyManagers = factory.getKeyManagers();
		}
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers, new TrustManager[] { new HttpsTrustManager(sslChallengeListener) }, null);
		conn.setSSLSocketFactory(context.getSocketFactory());
	}

	/**
	 * With supportability on, messages go only to its client logger; otherwise they go to logger
	 * when one was given, and nowhere when it is null.
	 */
	private void log(boolean error, String message, Throwable throwable) {
		RequestSupportabilitySettings settings = RequestSupportabilitySettings.getInstance();
		if (settings.isUsingSupportability()) {
			ClientLogger clientLogger = Supportability.getInstance().getClientLogger(settings.getApplicationContext(), "com.sap.mobile.lib.request");
			if (error) {
				clientLogger.logError(message, throwable);
			} else {
				clientLogger.logDebug(message);
			}
		} else if (logger != null) {
			if (error) {
				logger.e(LOG_TAG, message, throwable);
			} else {
				logger.d(LOG_TAG, message);
			}
		}
	}
}
