package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The conversation created by {@link HttpConversationManager#create(URL)}. It holds the request
 * and the listeners; the flow itself is run by the manager, which reads the listener fields directly.
 */
final class HttpConversationImpl implements IHttpConversation {

	private final URL url;

	private final HttpConversationManager manager;

	private final int maximumRestarts;

	private final Map<String, String> requestHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	private final Map<String, String> requestParameters = new TreeMap<String, String>();

	private HttpMethod method = HttpMethod.GET;

	private long contentLength = -1;

	private Proxy proxy;

	private CompositeTextBasedResponseDetector detector;

	private volatile boolean cancelled;

	private volatile CancellationCallback cancellationCallback;

	IConversationFlowListener flowListener;

	IRequestListener requestListener;

	IResponseListener responseListener;

	HttpConversationImpl(final URL url, final HttpConversationManager manager, final int maximumRestarts,
			final IConversationFlowListener flowListener) {
		this.url = url;
		this.manager = manager;
		this.maximumRestarts = maximumRestarts;
		this.flowListener = flowListener;
	}

	@Override
	public IHttpConversation addHeader(final String name, final String value) {
		this.requestHeaders.put(name, value);
		return this;
	}

	@Override
	public void cancel() {
		this.cancelled = true;
		final CancellationCallback callback = this.cancellationCallback;
		if (callback != null) {
			callback.cancel();
		}
	}

	@Override
	public IHttpConversation setContentLength(final long contentLength) {
		this.contentLength = contentLength;
		return this;
	}

	@Override
	public IHttpConversation setFlowListener(final IConversationFlowListener listener) {
		this.flowListener = listener;
		return this;
	}

	@Override
	public IHttpConversation setMethod(final HttpMethod method) {
		this.method = method;
		return this;
	}

	@Override
	public IHttpConversation setRequestListener(final IRequestListener listener) {
		this.requestListener = listener;
		return this;
	}

	@Override
	public IHttpConversation setResponseListener(final IResponseListener listener) {
		this.responseListener = listener;
		return this;
	}

	@Override
	public void start() {
		final CancellationCallback callback = this.manager.startConversation(this);
		this.cancellationCallback = callback;
		// a cancel() that came before the callback was known
		if (this.cancelled) {
			callback.cancel();
		}
	}

	HttpMethod getMethod() {
		return this.method;
	}

	int getMaximumRestarts() {
		return this.maximumRestarts;
	}

	/**
	 * @return {@code null}: conversations carry no name of their own.
	 */
	String getName() {
		return null;
	}

	/**
	 * @return the live request headers, shared with the flow.
	 */
	Map<String, String> getRequestHeaders() {
		return this.requestHeaders;
	}

	/**
	 * @return the live request parameters, shared with the flow.
	 */
	Map<String, String> getRequestParameters() {
		return this.requestParameters;
	}

	URL getURL() {
		return this.url;
	}

	CompositeTextBasedResponseDetector internalGetTextBasedResponseDetector() {
		return this.detector;
	}

	void setTextBasedResponseDetector(final ITextBasedResponseDetector detector) {
		// each conversation gets a composite of its own, so appending never changes the manager's detector
		this.detector = detector == null ? null : new CompositeTextBasedResponseDetector(detector);
	}

	void appendTextBasedResponseDetector(final ITextBasedResponseDetector detector) {
		this.detector = this.detector == null ? new CompositeTextBasedResponseDetector(detector)
				: this.detector.with(detector);
	}

	void setProxy(final Proxy proxy) {
		this.proxy = proxy;
	}

	/**
	 * Opens an unconnected connection for one iteration of the flow.
	 * 
	 * <p>The request parameters are appended to the query of the URL. Redirects are left to the flow.
	 * Methods with a body get output enabled, streamed with a fixed length when one is set. A method
	 * the connection does not support (PATCH and MERGE on some platforms) is sent as POST with the
	 * X-HTTP-Method-Override header.</p>
	 * 
	 * @param parameters the request parameters.
	 * @param u the URL of this iteration.
	 * @return the connection.
	 * @throws IOException when the connection cannot be opened.
	 */
	HttpURLConnection openConnection(final Map<String, String> parameters, final URL u) throws IOException {
		URL target = u;
		if (!parameters.isEmpty()) {
			final StringBuilder query = new StringBuilder(u.toExternalForm());
			char separator = u.getQuery() == null ? '?' : '&';
			for (final Map.Entry<String, String> parameter : parameters.entrySet()) {
				query.append(separator).append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
				separator = '&';
			}
			target = new URL(query.toString());
		}

		final HttpURLConnection connection =
				(HttpURLConnection) (this.proxy == null ? target.openConnection() : target.openConnection(this.proxy));
		connection.setInstanceFollowRedirects(false);
		try {
			connection.setRequestMethod(this.method.name());
		} catch (final ProtocolException e) {
			connection.setRequestMethod(HttpMethod.POST.name());
			connection.setRequestProperty("X-HTTP-Method-Override", this.method.name());
		}
		if (this.method.hasBody()) {
			connection.setDoOutput(true);
			if (this.contentLength >= 0) {
				connection.setFixedLengthStreamingMode(this.contentLength);
			}
		}
		return connection;
	}
}
