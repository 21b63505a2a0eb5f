package com.sap.smp.client.httpc;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.sap.smp.client.etm.ElapsedTimeMeter;
import com.sap.smp.client.httpc.events.IBaseEvent;
import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.exceptions.InvalidRedirectUrlException;
import com.sap.smp.client.httpc.filters.IRequestFilter;
import com.sap.smp.client.httpc.filters.IRequestFilterChain;
import com.sap.smp.client.httpc.filters.IResponseFilter;
import com.sap.smp.client.httpc.filters.IResponseFilterChain;
import com.sap.smp.client.httpc.listeners.IConnectionConfigurationListener;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.ISSLSocketFactoryListener;
import com.sap.smp.client.httpc.observers.IClientCertificateObserver;
import com.sap.smp.client.httpc.observers.IObserver;
import com.sap.smp.client.httpc.utils.LinearBufferedInputStream;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.E2ETrace;
import com.sap.smp.client.supportability.E2ETraceRequest;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.TraceInfo;
import com.sap.smp.client.version.httpconversation.ComponentVersion;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * A manager for HTTP conversations.
 * 
 * <p>Instances of this class provide means to
 * <ul>
 * <li>configure HTTP conversation facility;</li>
 * <li>instantiate {@link IHttpConversation} objects that are used to perform HTTP conversations.</li>
 * </ul>
 * </p>
 * 
 * <p>A single HTTP conversation is represented by an instance of {@link IHttpConversation} interface.
 * {@link IHttpConversation} instances are created by associated HTTP conversation managers.
 * HTTP conversation manager ({@code HttpConversationManager}) maintains a single configuration shared by all of the
 * conversation instances it creates, so that applications don't have to explicitly pass the information for each new
 * conversation.</p>
 * 
 * <p>A single HTTP conversation is performed asynchronously in a flow consisting of a number of atomic operations and
 * interactions with several collaboration objects, in particular, with any installed filters and listeners.</p>
 * 
 * @see IHttpConversation
 */
public final class HttpConversationManager {
	
	/**
	 * Default value of maximum restart limit for conversations started by HTTP conversation managers with no
	 * maximum restarts specified explicitly.
	 * 
	 * @see HttpConversationManager#setDefaultMaximumRestarts(int)
	 */
	public static final int DEFAULT_MAX_RESTARTS = 3;

	/**
	 * Specifies settings exposed programmatically through setter methods that can be closed so that they
	 * cannot be changed any more using setter methods.
	 * 
	 * @see HttpConversationManager#closeSettings(Setting...)
	 */
	public enum Setting {
		/**
		 * Identifies the <a href="#Executor">executor</a> setting.
		 */
		EXECUTOR,
		/**
		 * Identifies the {@linkplain HttpConversationManager#setHostnameVerifierListener(IConnectionConfigurationListener)
		 * hostname verifier listener} setting.
		 */
		HOSTNAME_VERIFIER,
		/**
		 * Identifies the {@linkplain HttpConversationManager#setSSLSocketFactoryListener(ISSLSocketFactoryListener) SSL
		 * socket factory listener} setting.
		 */
		SSL_SOCKET_FACTORY,
		/**
		 * Identifies the {@linkplain HttpConversationManager#addTrustManager(X509TrustManager) trust manager} setting.
		 */
		TRUST_MANAGER,
		/**
		 * Identifies the {@linkplain HttpConversationManager#addKeyManager(X509KeyManager) key manager}
		 * setting.
		 */
		KEY_MANAGER,
		/**
		 * Identifies the {@linkplain HttpConversationManager#setProxyProviderListener(IConnectionConfigurationListener)
		 * proxy provider listener} setting.
		 */
		PROXY_PROVIDER,
		/**
		 * Identifies the {@linkplain HttpConversationManager#setDefaultTextBasedResponseDetector(ITextBasedResponseDetector)
		 * default text-based response detector} setting.
		 */
		RESPONSE_DETECTOR
	}

	/**
	 * <a name="DefaultTextBasedResponseDetector"></a>
	 * Returns the initial {@link ITextBasedResponseDetector} instance used by this manager for detecting encoding of
	 * textual content in responses.
	 * 
	 * <p>The <i>initial detector</i> is an instance of {@link CompositeTextBasedResponseDetector} with a sequence of
	 * two detectors: the first one is an {@link XmlContentResponseDetector}, and the second
	 * one is a {@link JsonContentResponseDetector}.</p>
	 * 
	 * <p>The initial detector can be overridden using {@link #setDefaultTextBasedResponseDetector(ITextBasedResponseDetector)}.</p>
	 * 
	 * @return a non-{@code null} {@link ITextBasedResponseDetector} instance used by this manager by default.
	 * 
	 * @see HttpConversationManager#setDefaultTextBasedResponseDetector(ITextBasedResponseDetector)
	 * @see HttpConversationManager#getDefaultTextBasedResponseDetector()
	 */
	public static ITextBasedResponseDetector getInitialDetector() {
		// A new composite is built on each call, so managers never share detector instances
		// through this method.
		return new CompositeTextBasedResponseDetector(
				new XmlContentResponseDetector("application/xml"),
				new JsonContentResponseDetector());
	}

	
	/**
	 * Returns the application’s default HTTP conversation manager instance.
	 * 
	 * <p>Applications do not have to maintain their own HTTP conversation manager instances. Instead, they can use the
	 * default instance that has been set using a preceding call to {@link #setDefault(HttpConversationManager)}.</p>
	 * 
	 * @return application’s default HTTP conversation manager instance; this method returns {@code null} if no default
	 *         manager has been set.
	 * 
	 * @see HttpConversationManager#setDefault(HttpConversationManager)
	 * @see HttpConversationManager#create(URL)
	 */
	public static HttpConversationManager getDefault() {
		return defaultManager;
	}

	/**
	 * Sets given HTTP conversation manager as the application’s default HTTP conversation manager.
	 * 
	 * <p>The default HTTP conversation manager can be accessed via the {@link #getDefault()} method.</p>
	 * 
	 * <p>The method can be called at any time and with {@code null} to erase existing default instance.</p>
	 * 
	 * @param manager instance that shall be returned from subsequent calls to {@link #getDefault()} method; this can
	 *                be {@code null}, which then erases the previous default instance.
	 * 
	 * @see HttpConversationManager#getDefault()
	 * @see HttpConversationManager#create(URL)
	 */
	public static void setDefault(final HttpConversationManager manager) {
		defaultManager = manager;
	}
	
	/**
	 * The HTTP conversation manager that is a default HTTP conversation manager of the application.
	 * 
	 * @see #getDefault()
	 * @see #setDefault(HttpConversationManager)
	 */
	private static HttpConversationManager defaultManager;

	/**
	 * Error message thrown when trying to re-configure already configured component.
	 */
	private static final String ALREADY_CONFIGURED_MESSAGE = "Manager cannot be configured after create() has been called.";
	/**
	 * Error message thrown when trying to configure closed setting.
	 */
	private static final String SETTING_IS_CLOSED_MESSAGE = "This setting has been closed using closeSettings().";

	/**
	 * Group 1 is the media type: word characters, a slash, then word characters, plus or minus.
	 * Group 2 is a quoted charset value and group 3 an unquoted one. Both charset groups are null
	 * when there is no charset parameter. Matching ignores case.
	 */
	private static final Pattern CONTENT_TYPE_VALUES_REGEX =
			Pattern.compile("\\s*(\\w+/[\\w\\+\\-]+)\\s*(?:;.*charset=(?:(?:\"([^\"]+)\")|([^\"]+)))?.*",
					Pattern.CASE_INSENSITIVE);

	private static final String DEFAULT_INTERNAL_SUPPORTABILITY_COMPONENT_NAME = "com.sap.smp.http";

	/**
	 * This starts one new, unpooled thread per conversation.
	 */
	private static final Executor DEFAULT_EXECUTOR = new Executor() {
		@Override
		public void execute(final Runnable command) {
			new Thread(command).start();
		}
	};

	private static final AtomicLong CONVERSATION_ID = new AtomicLong(0);

	private final Context context;

	private final ClientLogger logger;

	private final ContextImpl managerContext = new ContextImpl(IContext.Scope.MANAGER);

	private volatile boolean configured;

	private int maximumRestarts = DEFAULT_MAX_RESTARTS;

	private Executor executor = DEFAULT_EXECUTOR;

	private List<X509KeyManager> keyManagers;

	private List<X509TrustManager> trustManagers;

	private IConnectionConfigurationListener<HostnameVerifier> hostnameVerifierListener;

	private IConnectionConfigurationListener<Proxy> proxyProviderListener;

	private ITextBasedResponseDetector detector;

	private List<IRequestFilter> requestFilters;

	private List<IResponseFilter> responseFilters;

	private volatile List<IObserver> observers;

	private IConversationFlowListener defaultFlowListener;

	private ISSLSocketFactoryListener sslSocketFactoryListener;

	private final DefaultSSLSocketFactoryListener defaultSslSocketFactoryListener;

	private EnumSet<Setting> closedSettings;

	private volatile List<WeakReference<IManagerConfigurator>> marks;

	private RedirectWhitelist redirectWhitelist;

	/**
	 * Creates a new HTTP conversation manager instance.
	 * 
	 * <p>The component version is logged, the default SSL socket factory listener is set up and, unless already
	 * installed, the SAP cookie manager becomes the default cookie handler; cookies of a previously installed cookie
	 * manager are copied to it.</p>
	 * 
	 * @param context Android context; must not be {@code null}.
	 */
	public HttpConversationManager(final Context context) {
		super();
		// Only the application context is kept in the field; the argument itself also goes to the
		// SSL socket factory listener and the cookie sync manager below.
		this.context = context.getApplicationContext();

		// initialize supportability logger
		boolean logged = false;
		// If the logger cannot be obtained or INFO is off, the finally still writes the version to
		// the Android log. An exception from getClientLogger is rethrown after that.
		try {
			this.logger =
					Supportability.getInstance().getClientLogger(context, DEFAULT_INTERNAL_SUPPORTABILITY_COMPONENT_NAME);
			// log component version
			if (ClientLogLevel.INFO.isEnabled(this.logger.getLogLevel())) {
				this.logger.logInfo(ComponentVersion.getAllInfo());
				logged = true;
			}
		} finally {
			if (!logged) {
				Log.i(DEFAULT_INTERNAL_SUPPORTABILITY_COMPONENT_NAME, ComponentVersion.getAllInfo());
			}
		}

		this.detector = getInitialDetector();

		this.defaultSslSocketFactoryListener = new DefaultSSLSocketFactoryListener(context, "SSL");
		this.sslSocketFactoryListener = defaultSslSocketFactoryListener;

		// replace the current cookie handler by the SAP one, keeping the cookies of the old one
		final CookieHandler oldHander = CookieHandler.getDefault();

		// CookieHandler.setDefault is process-wide. A manager created while the SAP cookie manager
		// is already installed leaves it untouched.
		if (oldHander == null || !(oldHander instanceof SAPCookieManager)) {
			CookieSyncManager.createInstance(context);

			CookieHandler.setDefault(SAPCookieManager.getInstance());

			if (oldHander instanceof CookieManager) {

				// Only a previous CookieManager has a cookie store to copy from; any other
				// CookieHandler is replaced without copying.
				final CookieStore oldStore = ((CookieManager) oldHander).getCookieStore();
				if (oldStore != null) {
					final CookieStore newStore = SAPCookieManager.getInstance().getCookieStore();

					// Copy all current cookie to the new store:
					for (URI uri : oldStore.getURIs()) {
						for (HttpCookie cookie : oldStore.get(uri)) {
							// Each cookie is added under the URI it was stored with in the old
							// store.
							newStore.add(uri, cookie);
						}
					}
				}
			}
		}
	}

	/**
	 * Adds a given request filter to the request filter chain.
	 * 
	 * <p>The filter is appended to the end of the existing request filter list. The filters contained in the list
	 * will be applied to all requests that are made by the {@link IHttpConversation} instances created by this HTTP
	 * conversation manager.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param filter a non-{@code null} request filter to add to the request filter chain.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #addFilter(IResponseFilter)
	 * @see #addFilterIfMissing(IRequestFilter)
	 * @see #addFilterIfMissing(IResponseFilter)
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public HttpConversationManager addFilter(final IRequestFilter filter) {
		// Once create() has run, this list is fixed, and flows iterate it directly.
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		if (this.requestFilters == null) {
			this.requestFilters = new ArrayList<IRequestFilter>();
		}
		this.requestFilters.add(filter);
		return this;
	}

	/**
	 * Adds a given response filter to the response filter chain.
	 * 
	 * <p>The filter is appended to the end of the existing response filter list. The filters contained in the list
	 * will be applied to all responses that have been received for the requests made by the {@link IHttpConversation}
	 * instances created by this HTTP conversation manager.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param filter a non-{@code null} response filter to add to the response filter chain.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #addFilter(IRequestFilter)
	 * @see #addFilterIfMissing(IRequestFilter)
	 * @see #addFilterIfMissing(IResponseFilter)
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public HttpConversationManager addFilter(final IResponseFilter filter) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		if (this.responseFilters == null) {
			this.responseFilters = new ArrayList<IResponseFilter>();
		}
		this.responseFilters.add(filter);
		return this;
	}

	/**
	 * Adds a given request filter to the request filter chain if there is no filter with the same descriptor
	 * among filters of the filter chain yet.
	 * 
	 * <p>If the chain contains a filter whose descriptor equals to the descriptor of the given filter, then no
	 * action is performed. Desriptors are compared using {@linkplain Object#equals(Object) equals} method.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param filter a non-{@code null} request filter to add to the request filter chain.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #addFilter(IRequestFilter)
	 * @see #addFilter(IResponseFilter)
	 * @see #addFilterIfMissing(IResponseFilter)
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public HttpConversationManager addFilterIfMissing(final IRequestFilter filter) {
		// Once the manager is configured, addFilter throws only when the descriptor is missing.
		// When the descriptor is already present nothing is added and no exception is thrown.
		if (!hasRequestFilter(filter.getDescriptor())) {
			addFilter(filter);
		}
		return this;
	}

	/**
	 * Adds a given response filter to the response filter chain if there is no filter with the same descriptor
	 * among filters of the filter chain yet.
	 * 
	 * <p>If the chain contains a filter whose descriptor equals to the descriptor of the given filter, then no
	 * action is performed. Desriptors are compared using {@linkplain Object#equals(Object) equals} method.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param filter a non-{@code null} response filter to add to the response filter chain.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #addFilter(IRequestFilter)
	 * @see #addFilter(IResponseFilter)
	 * @see #addFilterIfMissing(IRequestFilter)
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public HttpConversationManager addFilterIfMissing(final IResponseFilter filter) {
		if (!hasResponseFilter(filter.getDescriptor())) {
			addFilter(filter);
		}
		return this;
	}

	/**
	 * Adds a given {@link X509KeyManager} instance that will be used by conversations created
	 * by this manager.
	 * 
	 * <p>Key managers are added to the internal sequence of managers and are bound for later use with
	 * {@link IHttpConversation HTTP conversations} created by this manager.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param keyManager a non-{@code null} {@link X509KeyManager} instance to use by the conversations.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 * 
	 * @see #addTrustManager(X509TrustManager)
	 * @see #closeSettings(Setting...)
	 */
	public HttpConversationManager addKeyManager(final X509KeyManager keyManager) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.KEY_MANAGER)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		if (this.keyManagers == null) {
			this.keyManagers = new ArrayList<X509KeyManager>();
		}
		this.keyManagers.add(keyManager);
		return this;
	}

	/**
	 * Adds given observer to the internal list of observers.
	 * 
	 * <p>Each conversation flow takes a snapshot of the observers when it is started; the observers are available
	 * to the events of the conversation by type.</p>
	 * 
	 * @param observer an {@link IObserver} instance to add to the internal observer list.
	 * @return this to support chaining.
	 */
	public HttpConversationManager addObserver(final IObserver observer) {
		// Observers can still be added after create(); each flow sees those present when it was
		// created. The double-checked creation relies on the field being volatile, and the Vector
		// synchronizes the add itself.
		if (this.observers == null) {
			synchronized (this) {
				if (this.observers == null) {
					this.observers = new Vector<IObserver>();
				}
			}
		}
		this.observers.add(observer);
		return this;
	}

	/**
	 * Adds a given {@link X509TrustManager} to be used by conversations created by this manager.
	 * 
	 * <p>Trust managers are added to the internal sequence of trust managers for later use with
	 * {@link IHttpConversation HTTP conversations} created by this manager.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param trustManager a non-{@code null} {@link X509TrustManager} to use by conversations created by this manager.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 * 
	 * @see #addKeyManager(X509KeyManager)
	 * @see #closeSettings(Setting...)
	 */
	public HttpConversationManager addTrustManager(final X509TrustManager trustManager) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.TRUST_MANAGER)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		if (this.trustManagers == null) {
			this.trustManagers = new ArrayList<X509TrustManager>();
		}
		this.trustManagers.add(trustManager);
		return this;
	}

	/**
	 * Closes settings specified as arguments in order to prevent subsequent changes by setter methods.
	 * 
	 * <p>If called repeatedly with different settings, this method accumulates settings passed. The setters of
	 * closed settings throw an {@link IllegalStateException}.</p>
	 * 
	 * @param settings one or more identifiers of settings to close; {@code null} or an empty array is ignored.
	 */
	public void closeSettings(final Setting... settings) {
		if (settings == null || settings.length == 0) {
			return;
		}

		// Settings accumulate and cannot be reopened. Only setters that test closedSettings are
		// affected; filters, name, flow listener, maximum restarts and redirect whitelist are
		// never closed. A null element in the array makes EnumSet.add throw NullPointerException.
		if (this.closedSettings == null) {
			this.closedSettings = EnumSet.noneOf(Setting.class);
		}

		for (final Setting setting : settings) {
			this.closedSettings.add(setting);
		}
	}

	/**
	 * Marks this instance to be configured by given manager configurator if it has not been marked so already.
	 * 
	 * <p>The method maintains a weak reference to added configurator in order not to prevent eventual
	 * garbage collection of configurator objects if they are not used anymore.</p>
	 * 
	 * @param configurator configurator instance that configures this instance.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #isConfiguredBy(IManagerConfigurator)
	 */
	public HttpConversationManager configuredBy(final IManagerConfigurator configurator) {
		// The list is created lazily with double-checked locking on the volatile field. The list
		// itself is guarded by synchronizing on it.
		if (this.marks == null) {
			synchronized (this) {
				if (this.marks == null) {
					this.marks = new ArrayList<WeakReference<IManagerConfigurator>>();
				}
			}
		}
		synchronized (this.marks) {
			for (final ListIterator<WeakReference<IManagerConfigurator>> it = this.marks.listIterator(); it.hasNext(); ) {
				final IManagerConfigurator conf = it.next().get();
				// Entries whose configurator has been garbage collected are pruned during the
				// scan.
				if (conf == null) {
					it.remove();
				} else {
					// Under the equals contract a null configurator matches no live entry. It is
					// then added as a reference that reads null, and the next scan prunes it.
					if (conf.equals(configurator)) {
						return this;
					}
				}
			}
			//if we come here, the configurator is not registered as weak reference in the list, so add it
			this.marks.add(new WeakReference<IManagerConfigurator>(configurator));
		}
		return this;
	}

	/**
	 * Returns a copy of this manager instance.
	 * 
	 * <p>The new manager instance is pre-configured with copies of the request and response filter chains and of the
	 * observer list, and with the same default flow listener, hostname verifier listener, SSL socket factory listener,
	 * trust manager and key manager sequences, proxy provider listener, default text-based response detector and
	 * default maximum restarts.</p>
	 * 
	 * <p>The name, the executor, the redirect whitelist, the configurator marks and the {@code closedSettings} are not
	 * carried over to the copy.</p>
	 * 
	 * <p><i>This method can be called even if this instance has already been configured.</i></p>
	 * 
	 * @return a new pre-configured manager instance that is a copy of this instance; never returns {@code null}.
	 */
	public HttpConversationManager copy() {
		final HttpConversationManager newManager = new HttpConversationManager(this.context);
		if (getRequestFilterChain() != null) {
			newManager.requestFilters = new ArrayList<IRequestFilter>(getRequestFilterChain());
		}
		if (getResponseFilterChain() != null) {
			newManager.responseFilters = new ArrayList<IResponseFilter>(getResponseFilterChain());
		}
		// These setters succeed because the new manager is neither configured nor has any closed
		// settings.
		newManager.setDefaultFlowListener(this.defaultFlowListener);
		newManager.setHostnameVerifierListener(this.hostnameVerifierListener);
		// The current listener is passed even when it is this manager's own default. The copy then
		// uses the original's DefaultSSLSocketFactoryListener, not the one its constructor
		// created.
		newManager.setSSLSocketFactoryListener(this.sslSocketFactoryListener);
		// the key and trust manager lists are shared, not copied
		newManager.trustManagers = this.trustManagers;
		newManager.keyManagers = this.keyManagers;
		newManager.setProxyProviderListener(this.proxyProviderListener);

		// This uses the same lock as the lazy creation in addObserver and the snapshot taken by
		// each flow.
		synchronized (this) {
			if (this.observers != null) {
				newManager.observers = new Vector<IObserver>(this.observers);
			}
		}
		newManager.setDefaultTextBasedResponseDetector(this.detector);
		newManager.setDefaultMaximumRestarts(this.maximumRestarts);
		return newManager;
	}

	/**
	 * Creates a new configured HTTP conversation instance that targets given URL.
	 * 
	 * <p>The HTTP conversation is only created, it is not started (does not perform any network transmissions). The
	 * conversation gets the default maximum restarts, the default flow listener and the default text-based response
	 * detector of this manager.</p>
	 * 
	 * <p><i>After this call the manager is configured and can not be changed any more.</i></p>
	 * 
	 * @param url a non-{@code null} target URL; must use either {@code http} or {@code https} protocol.
	 * 
	 * @return a non-{@code null} configured HTTP conversation instance.
	 * 
	 * @throws IllegalArgumentException if given URL doesn't use either {@code http} or {@code https} protocol.
	 */
	public IHttpConversation create(final URL url) {
		final String protocol = url.getProtocol();
		if (!"http".equals(protocol) && !"https".equals(protocol)) {
			throw new IllegalArgumentException(
					"Only HTTP and HTTPS URLs are supported. The specified URL cannot be processed.");
		}
		// This is set only after the protocol check, so a rejected URL leaves the manager
		// configurable. From here on every add and set method that tests this flag throws, and the
		// flag is never cleared.
		this.configured = true;
		// Only maximum restarts, the flow listener and the detector are handed to the
		// conversation. Flows read filters, key and trust managers and the other listeners from
		// the manager when they run.
		final HttpConversationImpl conversation =
				new HttpConversationImpl(url, this, maximumRestarts, this.defaultFlowListener);
		conversation.setTextBasedResponseDetector(this.detector);
		return conversation;
	}

	/**
	 * Returns the instance of text-based response detector used by this manager.
	 * 
	 *  <p>The detector instance is created by
	 *  this manager either automatically, using {@link #getInitialDetector()}, or explicitly, using {@link #setDefaultTextBasedResponseDetector(ITextBasedResponseDetector)}.
	 *   A <i>null</i> return value means that this manager works with no text-based response detector.</p>
	 * 
	 * @return instance of text-based response detector used by this manager; may be <i>null</i>, if no text-based
	 *         response detector is being used by this manager.
	 * 
	 * @see #setDefaultTextBasedResponseDetector(ITextBasedResponseDetector)
	 * @see HttpConversationManager#getInitialDetector()
	 */
	public ITextBasedResponseDetector getDefaultTextBasedResponseDetector(){
		return this.detector;
	}

	/**
	 * Returns name assigned to this HTTP conversation manager.
	 * 
	 * <p>The name is assigned only using {@link #setName(String)} method.</p>
	 * 
	 * @return name assigned to this HTTP conversation manager; may be {@code null}.
	 * 
	 * @see #setName(String)
	 */
	public String getName() {
		return this.managerContext.name;
	}

	/**
	 * @return non-null if a whitelist has been setup, null otherwise.
	 */
	public RedirectWhitelist getRedirectWhitelist() {
		return redirectWhitelist;
	}

	/**
	 * Returns the request filter chain for this manager.
	 * 
	 * @return the instance of request filter chain for this manager; can be {@code null}, if this manager works with no
	 *         request filter chain.
	 * 
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public List<IRequestFilter> getRequestFilterChain() {
		return this.requestFilters;
	}

	/**
	 * Returns the response filter chain for this manager.
	 * 
	 * @return the instance of response filter chain for this manager; can be {@code null}, if this manager works with
	 *         no response filter chain.
	 * 
	 * @see #getRequestFilterChain()
	 * @see #hasRequestFilter(Object)
	 * @see #hasResponseFilter(Object)
	 */
	public List<IResponseFilter> getResponseFilterChain() {
		return this.responseFilters;
	}

	/**
	 * Returns the listener that provides SSL socket factories for HTTPS connections of conversations created by this
	 * manager.
	 * 
	 * @return an {@link ISSLSocketFactoryListener} instance used by the manager for SSL socket factory creation;
	 *         never returns {@code null}.
	 * 
	 * @see HttpConversationManager#setSSLSocketFactoryListener(ISSLSocketFactoryListener)
	 */
	public ISSLSocketFactoryListener getSSLSocketFactoryListener(){
		return this.sslSocketFactoryListener;
	}
	/**
	 * Checks presence of a request filter that has its descriptor equivalent to given descriptor in the
	 * {@linkplain #getRequestFilterChain() request filter chain}.
	 * 
	 * <p>Descriptors are compared using {@linkplain Object#equals(Object) equals} method.</p>
	 * 
	 * @param descriptor a descriptor to check for; must not be {@code null}.
	 * 
	 * @return {@code true}, if the request filter chain contains any filter whose descriptor equals to given
	 *         descriptor, {@code false} otherwise.
	 * 
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasResponseFilter(Object)
	 */
	public boolean hasRequestFilter(final Object descriptor) {
		// equals is called on the given descriptor, so a null descriptor throws
		// NullPointerException as soon as at least one filter exists.
		if (this.requestFilters != null) {
			for (final IRequestFilter filter : this.requestFilters) {
				if (descriptor.equals(filter.getDescriptor())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks presence of a response filter that has its descriptor equivalent to given descriptor in the
	 * {@linkplain #getResponseFilterChain() response filter chain}.
	 * 
	 * <p>Descriptors are compared using {@linkplain Object#equals(Object) equals} method.</p>
	 * 
	 * @param descriptor a descriptor to check for; must not be {@code null}.
	 * 
	 * @return {@code true}, if the response filter chain contains any filter whose descriptor equals to given
	 *         descriptor, {@code false} otherwise.
	 * 
	 * @see #getRequestFilterChain()
	 * @see #getResponseFilterChain()
	 * @see #hasRequestFilter(Object)
	 */
	public boolean hasResponseFilter(final Object descriptor) {
		if (this.responseFilters != null) {
			for (final IResponseFilter filter : this.responseFilters) {
				if (descriptor.equals(filter.getDescriptor())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets value indicating whether given configurator instance has marked this Manager.
	 * 
	 * <p>The method does not keep specified configurator object from the eventual garbage collection.</p>
	 * 
	 * @param configurator configurator instance to test for.
	 * 
	 * @return {@code true}, if the instance has been already {@link #configuredBy(IManagerConfigurator) marked} by
	 *         specified configurator, {@code false} otherwise.
	 * 
	 * @see #configuredBy(IManagerConfigurator)
	 */
	public boolean isConfiguredBy(final IManagerConfigurator configurator) {
		// Unlike configuredBy, this never creates the list; it also prunes collected entries while
		// scanning.
		if (this.marks != null) {
			synchronized (this.marks) {
				for (final Iterator<WeakReference<IManagerConfigurator>> it = this.marks.listIterator(); it.hasNext(); ) {
					final IManagerConfigurator conf = it.next().get();
					if (conf == null) {
						it.remove();
					} else {
						if (conf.equals(configurator)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * <a name="ConversationFlowListener"></a>
	 * Sets the default flow listener of conversations created by this manager.
	 * 
	 * <p>Only one flow listener at a time can be used.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param listener the flow listener.
	 * 
	 * @return this to support chaining.
	 */
	public HttpConversationManager setDefaultFlowListener(final IConversationFlowListener listener) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		this.defaultFlowListener = listener;
		return this;
	}

	/**
	 * <a name="DefaultMaximumRestarts"></a>
	 * Sets the default maximum restarts to be used by conversations created by this manager.
	 * 
	 * <p>Maximum restarts value defines how many times HTTP conversation is allowed to restart initiated by response
	 * filters. The initial default value set by the manager is {@linkplain #DEFAULT_MAX_RESTARTS 3}.</p>
	 * 
	 * <p>The value is passed to each conversation when it is created, so the change does not affect conversations
	 * created before.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param maximumRestarts new maximum restarts value.
	 * 
	 * @return this to support chaining.
	 */
	public HttpConversationManager setDefaultMaximumRestarts(final int maximumRestarts) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		this.maximumRestarts = maximumRestarts;
		return this;
	}

	/**
	 * Sets the instance of text-based response detector used by this manager.
	 * 
	 * <p>The detector instance set for this manager will be passed to each {@link IHttpConversation} instance created
	 * by the manager.</p>
	 * 
	 *  <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param detector an instance of {@link ITextBasedResponseDetector} class or {@code null},
	 *            in which case this manager does not use any text-based response detector.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 * 
	 * @see HttpConversationManager#getInitialDetector()
	 * @see HttpConversationManager#getDefaultTextBasedResponseDetector()
	 */
	public HttpConversationManager setDefaultTextBasedResponseDetector(final ITextBasedResponseDetector detector) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.RESPONSE_DETECTOR)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		this.detector = detector;
		return this;
	}

	/**
	 * <a name="Executor"></a>
	 * Sets the executor used to run conversations created by this manager on.
	 * 
	 * <p>The default executor runs each conversation on a new thread.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param executor an executor to use with newly created conversations; set {@code null} to revert to
	 *            the default executor.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 */
	public HttpConversationManager setExecutor(final Executor executor) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.EXECUTOR)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		if (executor == null) {
			this.executor = DEFAULT_EXECUTOR;
		} else {
			this.executor = executor;
		}
		return this;
	}

	/**
	 * Sets a given listener that provides the {@link HostnameVerifier} for HTTPS connections of conversations of
	 * this HTTP conversation manager.
	 * 
	 * <p>If the listener returns {@code null}, the hostname verifier of the connection is left unchanged.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param listener listener providing {@link HostnameVerifier} instances.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 */
	public HttpConversationManager
	setHostnameVerifierListener(final IConnectionConfigurationListener<HostnameVerifier> listener) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.HOSTNAME_VERIFIER)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		this.hostnameVerifierListener = listener;
		return this;
	}

	/**
	 * Sets the name of this manager that can be used for identification purposes or for adding some context
	 * information (for example, for debugging purposes).
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param name a human-readable manager instance name; may be {@code null}.
	 * 
	 * @return this to support chaining.
	 * 
	 * @see #getName()
	 */
	public HttpConversationManager setName(final String name) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		this.managerContext.name = name;
		return this;
	}

	/**
	 * <a name="ProxyProviderListener"></a>
	 * Sets HTTP proxy configuration listener to be used by conversations created by this manager.
	 * 
	 * <p>The listener is asked for the proxy each time before a connection is opened.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param proxyProviderListener an instance of {@link IConnectionConfigurationListener}
	 *            implementation to provide HTTP proxy to use with {@link IHttpConversation HTTP conversation} instances
	 *            created by this manager.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 * 
	 * @see IConnectionConfigurationListener
	 */
	public HttpConversationManager setProxyProviderListener(final IConnectionConfigurationListener<Proxy> proxyProviderListener) {
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.PROXY_PROVIDER)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		this.proxyProviderListener = proxyProviderListener;
		return this;
	}

	/**
	 * Sets the whitelist that redirect URLs are checked against; {@code null} allows any redirect URL.
	 * 
	 * @param whitelist the redirect whitelist.
	 * 
	 * @return this to support chaining.
	 */
	public HttpConversationManager setRedirectWhitelist(RedirectWhitelist whitelist){
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}

		this.redirectWhitelist = whitelist;
		return this;
	}

	/**
	 * Sets the instance responsible for providing an SSL socket factory for HTTPS connections of conversations
	 * created by the manager.
	 * 
	 * <p>A {@link DefaultSSLSocketFactoryListener} is used by the manager by default. If the listener returns
	 * {@code null}, the SSL socket factory of the connection is left unchanged.</p>
	 * 
	 * <p><i>This method can only be invoked before {@link #create(URL)} method is invoked first.</i></p>
	 * 
	 * @param sslSocketFactoryListener an instance of
	 *            {@link ISSLSocketFactoryListener ISSLSocketFactoryListener interface} implementation; a
	 *            {@code null} value restores the default SSL socket factory listener.
	 * 
	 * @return this to support chaining.
	 * 
	 * @throws IllegalStateException if this setting has been {@linkplain #closeSettings(Setting...) closed}.
	 */
	public HttpConversationManager setSSLSocketFactoryListener(final ISSLSocketFactoryListener sslSocketFactoryListener){
		if (this.configured) {
			throw new IllegalStateException(ALREADY_CONFIGURED_MESSAGE);
		}
		if (this.closedSettings != null && this.closedSettings.contains(Setting.SSL_SOCKET_FACTORY)) {
			throw new IllegalStateException(SETTING_IS_CLOSED_MESSAGE);
		}

		if (sslSocketFactoryListener != null) {
			this.sslSocketFactoryListener = sslSocketFactoryListener;
		} else {
			this.sslSocketFactoryListener = this.defaultSslSocketFactoryListener;
		}

		return this;
	}

	/**
	 * Starts a single HTTP conversation on the executor this manager uses.
	 * 
	 * @param conversation http conversation to perform.
	 * 
	 * @return cancel callback that can be used to cancel the conversation.
	 */
	CancellationCallback startConversation(final HttpConversationImpl conversation) {
		// The flow is returned as the cancellation handle, so it stays reachable for the caller
		// even after DelegatingRunnable drops it.
		final ConversationFlow flow = new ConversationFlow(conversation);
		executor.execute(new DelegatingRunnable(flow));
		return flow;
	}

	/**
	 * Runs the {@link ConversationFlow} and forgets about the instance afterwards in order
	 * to allow for its garbage collection.
	 */
	private static final class DelegatingRunnable implements Runnable {

		private ConversationFlow flow;

		private DelegatingRunnable(final ConversationFlow runnable) {
			this.flow = runnable;
		}

		@Override
		public void run() {
			try {
				this.flow.run();
			} finally {
				// The reference is cleared after run, so an executor that keeps the runnable does
				// not also keep the finished flow and what it references.
				this.flow = null;
			}
		}
	}

	/**
	 * Used to instrument other key managers in order to get notification of client certificate selection.
	 *
	 */
	private static class InstrumentedKeyManager implements X509KeyManager {

		private final X509KeyManager keyManager;
		private final URL requestUrl;
		private final String conversationName;
		private final String managerName;
		private final boolean logErrorEnabled;
		private final ClientLogger logger;
		private final Collection<IClientCertificateObserver> observers;

		/**
		 * Creates new instance of key manager.
		 *
		 * @param logger the CR logger.
		 * @param logErrorEnabled flag indicating if this logging is enabled.
		 * @param managerName manager name.
		 * @param conversationName conversation name.
		 * @param requestUrl request URL.
		 * @param keyManager key manager.
		 * @param observers observers.
		 *
		 */
		private InstrumentedKeyManager(ClientLogger logger, boolean logErrorEnabled, String managerName, String conversationName,
				URL requestUrl, X509KeyManager keyManager, Collection<IClientCertificateObserver> observers) {
			this.logger = logger;
			this.logErrorEnabled = logErrorEnabled;
			this.managerName = managerName;
			this.conversationName = conversationName;
			this.requestUrl = requestUrl;
			this.keyManager = keyManager;
			this.observers = observers;
		}

		@Override
		public String chooseClientAlias(final String[] keyType, final Principal[] issuers, final Socket socket) {
			final String alias = keyManager.chooseClientAlias(keyType, issuers, socket);
			// Observers hear only about an alias that was actually chosen, and each gets the
			// wrapped key manager, not this wrapper. An observer's exception is logged and
			// swallowed, so the remaining observers still run and the alias is still returned.
			if (alias != null) {
				for (IClientCertificateObserver observer : observers) {
					try {
						observer.observeClientCertificate(managerName, conversationName, requestUrl, keyManager, alias);
					} catch (Exception e) {
						if (logErrorEnabled) {
							logger.logError("Error occured when invoking client certificate observer: " + observer, e);
						}
					}
				}
			}
			return alias;
		}

		@Override
		public String chooseServerAlias(final String keyType, final Principal[] issuers, final Socket socket) {
			return keyManager.chooseServerAlias(keyType, issuers, socket);
		}

		@Override
		public X509Certificate[] getCertificateChain(final String alias) {
			return keyManager.getCertificateChain(alias);
		}

		@Override
		public String[] getClientAliases(final String keyType, final Principal[] issuers) {
			return keyManager.getClientAliases(keyType, issuers);
		}

		@Override
		public PrivateKey getPrivateKey(final String alias) {
			return keyManager.getPrivateKey(alias);
		}

		@Override
		public String[] getServerAliases(final String keyType, final Principal[] issuers) {
			return keyManager.getServerAliases(keyType, issuers);
		}

	}

	/**
	 * Class responsible for conversation flow control.
	 * 
	 * <p>An instance of this class is created for each single HTTP conversation
	 * performed by an associated HTTP conversation manager.</p>
	 */
	private final class ConversationFlow implements CancellationCallback, Runnable {

		private final class CancellationEvent extends BaseEvent implements ICancellationEvent {

			private final Object result;

			private CancellationEvent(final Object result) {
				super();
				this.result = result;
			}

			@Override
			public Object getResult() {
				return this.result;
			}
		}

		/**
		 * Receive event for callbacks.
		 * 
		 */
		private final class ReceiveEvent extends BaseEvent implements IReceiveEvent {

			/*
			 * The send event of the request this response belongs to.
			 */
			private final ISendEvent sendEvent;

			private final URL responseUrl;

			private final int responseStatusCode;

			private final String responseContentType;

			private final Map<String, List<String>> responseHeaders;

			private final InputStream stream;

			private final InputStreamReader reader;

			private ReceiveEvent(final ISendEvent sendEvent,
					final URL responseUrl,
					final int responseStatusCode,
					final String responseContentType,
					final Map<String, List<String>> headers,
					final InputStream stream,
					final InputStreamReader reader) {
				super();
				this.sendEvent = sendEvent;
				this.responseUrl = responseUrl;
				this.responseStatusCode = responseStatusCode;
				this.responseContentType = responseContentType;
				// HttpURLConnection reports the status line under a null key. A TreeMap ordered by
				// CASE_INSENSITIVE_ORDER cannot compare null, so that entry is stored under "".
				// Lookups such as "location" match "Location". Two headers that differ only in
				// case collapse into one entry, and the later one wins.
				this.responseHeaders = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
				for (final Map.Entry<String, List<String>> e: headers.entrySet()) {
					this.responseHeaders.put(e.getKey() == null ? "" : e.getKey(), e.getValue());
				}
				this.stream = stream;
				this.reader = reader;
			}

			@Override
			public String getContentType() {
				return this.responseContentType;
			}

			@Override
			public InputStreamReader getReader() {
				return this.reader;
			}

			@Override
			public Map<String, List<String>> getResponseHeaders() {
				return this.responseHeaders;
			}

			@Override
			public int getResponseStatusCode() {
				return this.responseStatusCode;
			}

			@Override
			public URL getResponseURL() {
				return this.responseUrl;
			}

			@Override
			public ISendEvent getSendEvent() {
				return this.sendEvent;
			}

			@Override
			public InputStream getStream() {
				return this.stream;
			}
		}

		/**
		 * Counts the bytes read from the response stream.
		 * 
		 */
		private final class MonitoringInputStream extends FilterInputStream {

			protected MonitoringInputStream(final InputStream in) {
				super(in);
			}

			@Override
			public int read() throws IOException {
				final int b = super.read();
				// A -1 marks the end of the stream and is not counted.
				if (b >= 0) {
					responseByteCount++;
				}
				return b;
			}

			@Override
			public int read(final byte[] buffer, final int off, final int len) throws IOException {
				final int length = super.read(buffer, off, len);
				// A -1 at the end of the stream and 0 for an empty read leave the count unchanged.
				// read(byte[]) also reaches this method through FilterInputStream.
				if (length > 0) {
					responseByteCount += length;
				}
				return length;
			}
		}

		private final class PrepareResponseResult {

			/**
			 * The buffered response stream; it is marked and reset around each response filter.
			 */
			private final InputStream originalStream;
			/**
			 * The corresponding receive event, containing the preprocessed stream among other data.
			 */
			private final ReceiveEvent receiveEvent;

			private PrepareResponseResult(final InputStream originalStream, final ReceiveEvent receiveEvent) {
				this.originalStream = originalStream;
				this.receiveEvent = receiveEvent;
			}
		}

		/**
		 * Extension of ISendEvent represents the event of send of an outgoing message on the client side.
		 */
		private class SendEvent extends BaseEvent implements ISendEvent {

			/**
			 * Map view that delegates to the live map while the request headers and parameters are modifiable,
			 * and to an unmodifiable view of it otherwise.
			 */
			private class InternalMap<K, V> implements Map<K, V> {

				private final Map<K, V> originalMap;

				private final Map<K, V> closedMap;

				private InternalMap(final Map<K, V> map) {
					super();
					this.originalMap = map;
					this.closedMap = Collections.unmodifiableMap(map);
				}

				/**
				 * Returns internal "live" map or an unmodifiable map, depending on whether we are still in request sending mode or not.
				 * 
				 * @return "live" map or an unmodifiable map.
				 */
				private Map<K, V> getMap() {
					// The choice is made on every call, not once. A map handed out while the
					// request could still change turns read-only once the headers are sent, and
					// writes then throw UnsupportedOperationException. Views from entrySet, keySet
					// and values come from whichever map was current at that call.
					if (ConversationFlow.this.requestHeadersParamsModifiable){
						return this.originalMap;
					} else {
						return this.closedMap;
					}
				}

				@Override
				public void clear() {
					this.getMap().clear();
				}

				@Override
				public boolean containsKey(final Object key) {
					return this.getMap().containsKey(key);
				}

				@Override
				public boolean containsValue(final Object value) {
					return this.getMap().containsValue(value);
				}

				@Override
				public Set<Map.Entry<K, V>> entrySet() {
					return this.getMap().entrySet();
				}

				@Override
				public boolean equals(final Object object) {
					return this.getMap().equals(object);
				}

				@Override
				public V get(final Object key) {
					return this.getMap().get(key);
				}

				@Override
				public int hashCode() {
					return this.getMap().hashCode();
				}

				@Override
				public boolean isEmpty() {
					return this.getMap().isEmpty();
				}

				@Override
				public Set<K> keySet() {
					return this.getMap().keySet();
				}

				@Override
				public V put(final K key, final V value) {
					return this.getMap().put(key, value);
				}

				@Override
				public void putAll(final Map<? extends K, ? extends V> map) {
					this.getMap().putAll(map);
				}

				@Override
				public V remove(final Object key) {
					return this.getMap().remove(key);
				}

				@Override
				public int size() {
					return this.getMap().size();
				}

				@Override
				public Collection<V> values() {
					return this.getMap().values();
				}
			}

			private SendEvent() {
				super();
			}

			@Override
			public HttpMethod getMethod() {
				return ConversationFlow.this.conversation.getMethod();
			}

			@Override
			public Map<String, String> getRequestHeaders() {
				return new InternalMap<String, String>(ConversationFlow.this.requestHeaders);
			}

			@Override
			public Map<String, String> getRequestParameters() {
				return new InternalMap<String, String>(ConversationFlow.this.requestParameters);
			}

			@Override
			public final URL getRequestURL() {
				return conversation.getURL();
			}
		}

		/**
		 * Base class that holds common event functionality.
		 *
		 */
		private class BaseEvent implements IBaseEvent {

			@Override
			public final IContext getConversationContext() {
				return conversationContext;
			}

			@Override
			public final IContext getManagerContext() {
				return managerContext;
			}

			@Override
			public <T extends IObserver> Collection<T> getObserversByType(final Class<T> type){
				return ConversationFlow.this.getObserversByType(type);
			}

			@Override
			public final boolean isCancelledExternally() {
				return cancelledExternally;
			}
		}

		private static final String IID_NETWORK = "__httpc_network";
		private static final String IID_REQFILTERS = "__httpc_requestFilterChain";
		private static final String IID_REQTRANSMIT = "__httpc_transmitRequest";
		private static final String IID_RESPEVAL = "_httpc_responseFinalEval";
		private static final String IID_RESPFILTERS = "__httpc_responseFilterChain";
		private static final String IID_RESPPROCESS = "__httpc_responsePreProcess";
		private static final String IID_CONVERSATION = "__httpc_conversation";
		private static final String IID_CONVERSATION_ITER = "__httpc_conversationIteration";

		private final boolean logDebugEnabled;
		private final boolean logWarningEnabled;
		private final boolean logErrorEnabled;

		private final HttpConversationImpl conversation;

		private final X509KeyManager[] keyManagers;

		private final X509TrustManager[] trustManagers;

		private final ContextImpl conversationContext = new ContextImpl(IContext.Scope.CONVERSATION);

		private final List<IObserver> observers;

		private final String logTag;

		private boolean requestHeadersParamsModifiable = true;

		/**
		 * Cancellation flag.
		 * 
		 * <p>This flag is set by {@link #cancel()}, possibly from another thread, and checked by the flow, which
		 * stops any further execution once it is set.</p>
		 */
		private volatile boolean cancelledExternally;

		private TraceInfo traceInfo;

		private int restartCount;

		private long responseByteCount;

		private E2ETraceRequest traceRequest;

		private final Map<String, String> requestHeaders;

		private final Map<String, String> requestParameters;

		private ConversationFlow(final HttpConversationImpl conversation) {
			super();

			this.conversation = conversation;
			// This counts the remaining restarts down from the conversation's maximum; see
			// filterResponse.
			this.restartCount = conversation.getMaximumRestarts();
			this.requestHeaders = conversation.getRequestHeaders();
			this.requestParameters = conversation.getRequestParameters();
			this.conversationContext.name = conversation.getName();
			// The counter is shared by all managers and grows by one per flow; the first flow in
			// the process is tagged "[Conversation -0] ".
			this.logTag = "[Conversation -" + CONVERSATION_ID.getAndIncrement() + "] ";
			this.logDebugEnabled = ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel());
			this.logWarningEnabled = ClientLogLevel.WARNING.isEnabled(logger.getLogLevel());
			this.logErrorEnabled = ClientLogLevel.ERROR.isEnabled(logger.getLogLevel());

			// create temporary observers
			synchronized (HttpConversationManager.this) {
				if (HttpConversationManager.this.observers == null) {
					this.observers = null;
				} else {
					// The observers are copied under the manager's lock, the same lock that guards
					// their lazy creation in addObserver. Observers added later reach only flows
					// created afterwards.
					this.observers = new ArrayList<IObserver>(HttpConversationManager.this.observers);
				}
			}

			Collection<IClientCertificateObserver> clientCertificateObservers =
					getObserversByType(IClientCertificateObserver.class);

			if (HttpConversationManager.this.keyManagers != null) {
				// The manager's list is copied into an array, and only array entries are replaced,
				// so the wrappers exist for this flow alone. Without client certificate observers
				// the key managers are passed on unwrapped.
				this.keyManagers = HttpConversationManager.this.keyManagers.toArray(
						new X509KeyManager[HttpConversationManager.this.keyManagers.size()]);
				// instrument the key manager if there are observers
				if (!clientCertificateObservers.isEmpty()) {
					for (int i = 0; i < this.keyManagers.length; i++) {
						this.keyManagers[i] =
								new InstrumentedKeyManager(logger, logErrorEnabled, HttpConversationManager.this.getName(),
										conversation.getName(), conversation.getURL(), this.keyManagers[i],
										clientCertificateObservers);
					}
				}
			} else {
				this.keyManagers = null;
			}
			if (HttpConversationManager.this.trustManagers != null) {
				this.trustManagers = HttpConversationManager.this.trustManagers.toArray(
						new X509TrustManager[HttpConversationManager.this.trustManagers.size()]);
			} else {
				this.trustManagers = null;
			}
		}

		/**
		 * Notifies the flow listener if the conversation has been cancelled externally.
		 * 
		 * <p>See {@link #cancelledExternally internal cancellation flag} for details.</p>
		 * 
		 * @return {@code true}, if the conversation has been externally cancelled, {@code false} otherwise.
		 */
		private boolean checkExternalCancellation() {
			boolean cancelled = false;
			// The flow listener is notified each time the flag is found set. Every caller ends the
			// flow on a true result, so this happens once per flow.
			if (this.cancelledExternally) {
				cancelled = true;
				final IConversationFlowListener flowListener = this.conversation.flowListener;
				if (flowListener != null) {
					flowListener.onExternalCancellation(new CancellationEvent(null));
				}
				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "HTTP conversation has been canceled externally.", this.traceInfo);
				}
			}
			return cancelled;
		}

		/**
		 * Runs the request filter chain, if any.
		 * 
		 * @param sendEvent the event passed to the request filters.
		 * 
		 * @return {@code true}, if the conversation has been cancelled externally or by a request filter,
		 *         {@code false} otherwise.
		 */
		private boolean filterRequest(final SendEvent sendEvent) {
			boolean cancelled = false;

			if (HttpConversationManager.this.requestFilters != null) {
				final Object result = new IRequestFilterChain() {
					private final Iterator<IRequestFilter> itRequestFilters = HttpConversationManager.this.requestFilters
							.iterator();

					@Override
					public Object filter() {
						// The manager's list is iterated directly; it cannot change any more,
						// because every add method refuses once create() has run. After an
						// external cancellation the remaining filters are skipped and the chain
						// yields null. A filter that returns without calling filter() ends the
						// chain, and its return value becomes the chain's result.
						if (!cancelledExternally && this.itRequestFilters.hasNext()) {
							return this.itRequestFilters.next().filter(sendEvent, this);
						}
						return null;
					}
				}.filter();

				// External cancellation is checked first, so it wins over any filter result.
				// Otherwise any non-null result cancels the conversation.
				if (checkExternalCancellation()) {
					cancelled = true;
				} else if (result != null) {
					final IConversationFlowListener flowListener = this.conversation.flowListener;
					if (flowListener != null) {
						flowListener.onCancellationByRequestFilter(new CancellationEvent(result));
					}
					if (this.logDebugEnabled) {
						logger.logDebug(this.logTag + "HTTP conversation has been canceled by a request filter.",
								this.traceInfo);
					}
					cancelled = true;
				}
			}

			return cancelled;
		}

		/**
		 * Filters the response using filter chain if it has been set.
		 * 
		 * <p>A response filter returning {@link IResponseFilter#RESTART_SIGNAL} restarts the conversation as long as
		 * the restart limit has not been reached; any other non-{@code null} result cancels the conversation.</p>
		 * 
		 * @param prepareResponseResult
		 *            The result of preprocessing the response - containing the raw response stream and the
		 *            {@link ReceiveEvent} instance.
		 * 
		 * @return -1 restart, 0 no restart and we can proceed in receiving, 1 no restart and we have to terminate.
		 * 
		 * @throws IOException
		 *             communication error.
		 */
		private int filterResponse(final PrepareResponseResult prepareResponseResult) throws IOException {

			// With no response filters the result is always 0.
			int filterExit = 0;

			if (HttpConversationManager.this.responseFilters != null) {

				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "Invoking request filter chain.", this.traceInfo);
				}
				final ReceiveEvent receiveEvent = prepareResponseResult.receiveEvent;
				final Object result = new IResponseFilterChain() {
					private final Iterator<IResponseFilter> itResponseFilters = HttpConversationManager.this.responseFilters
							.iterator();

					/*
					 * Every filter gets the stream in its initial state: the first filter uses the stream as it is,
					 * each following filter gets it reset to the mark. The stream is also reset after each filter.
					 */
					private boolean first = true;

					@Override
					public Object filter() throws IOException {
						// The same rules apply as in the request chain: filters are skipped after
						// external cancellation, and a filter that does not call filter() ends the
						// chain.
						if (!cancelledExternally) {
							if (this.itResponseFilters.hasNext()) {
								// Each filter moves the chain on by calling filter() on it, so the
								// next filter runs nested inside the previous one's call. The
								// reset before it rewinds whatever the outer filter has already
								// read.
								if (this.first) {
									this.first = false;
								} else {
									// Let the stream revert to the state before it has been given for handling to the
									// first call.
									// This assures, every subsequent filter gets in the identical state.
									prepareResponseResult.originalStream.reset();
								}
								// The limit of Integer.MAX_VALUE keeps the mark valid however much
								// a filter reads. The reset in finally returns the stream to this
								// mark when the filter returns, so after the whole chain the
								// stream is back where it was when the first filter was called.
								prepareResponseResult.originalStream.mark(Integer.MAX_VALUE);
								try {
									return this.itResponseFilters.next().filter(receiveEvent, this);
								} finally {
									prepareResponseResult.originalStream.reset();
								}
							}
						}
						return null;
					}
				}.filter();

				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "Finished request filter chain.", this.traceInfo);
				}

				// External cancellation takes precedence over a restart signal or a cancelling
				// result from the filters.
				if (checkExternalCancellation()) {

					filterExit = 1;

				} else {

					final IConversationFlowListener flowListener = this.conversation.flowListener;

					// The result is compared by identity, so only the RESTART_SIGNAL object itself
					// restarts, and any other non-null result cancels. restartCount starts at the
					// conversation's maximum and is not restored within this flow. With a maximum
					// of 3, the first three restart signals restart and the fourth ends the
					// conversation through onMaximumRestartsReached. Redirects do not decrement
					// it.
					if (result == IResponseFilter.RESTART_SIGNAL) {

						// yes we can restart, check the limit
						if (this.restartCount == 0) {
							// restart count reached
							if (flowListener != null) {
								flowListener.onMaximumRestartsReached(new CancellationEvent(result));
							}
							if (this.logDebugEnabled) {
								logger.logDebug(this.logTag + "HTTP conversation restart maximum ("
										+ this.conversation.getMaximumRestarts() + ") reached.", this.traceInfo);
							}
							filterExit = 1;
						} else {
							--this.restartCount;
							// restart the process
							filterExit = -1;
						}

					} else if (result != null) {

						if (flowListener != null) {
							flowListener.onCancellationByResponseFilter(new CancellationEvent(result));
						}
						if (this.logDebugEnabled) {
							logger.logDebug(this.logTag + "HTTP conversation has been canceled by a response filter.",
									this.traceInfo);
						}
						filterExit = 1;
					}
				}
			}

			return filterExit;
		}

		@SuppressWarnings("unchecked")
		private <T extends IObserver> Collection<T> getObserversByType(final Class<T> type) {
			final List<T> result;

			// A new list is always returned, empty rather than null when there are no observers. A
			// null type returns all observers. isAssignableFrom on the runtime class also matches
			// subclasses and implementing classes.
			if (observers == null) {
				result = new ArrayList<T>();
			} else if (type == null) {
				result = new ArrayList<T>((Collection<T>) (Collection<?>) observers);
			} else {
				result = new ArrayList<T>();
				for (final IObserver observer : observers) {
					if (type.isAssignableFrom(observer.getClass())) {
						result.add((T)observer);
					}
				}
			}

			return result;
		}

		/**
		 * Connects to the server and prepares the response for the filters and the response listener.
		 * 
		 * <p>The response stream is buffered and wrapped, and the charset of the response is determined from the
		 * Content-Type header or, failing that, by the text-based response detector of the conversation.</p>
		 * 
		 * @param connection
		 *            the handle to the remote server
		 * @param sendEvent
		 *            the basic information on the request.
		 * @return the result of preprocessing the response - that contains the buffered data stream and the
		 *         {@link ReceiveEvent} object instance.
		 * 
		 * @throws IOException
		 *             communication error.
		 */
		private PrepareResponseResult prepareForResponse(final HttpURLConnection connection, final SendEvent sendEvent)
				throws IOException {
			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().next(IID_NETWORK, "Network transmission");
			}
			// For requests without a body, the connection opens here. Otherwise getOutputStream
			// already opened it and this call has no further effect.
			connection.connect();
			if (this.logDebugEnabled) {
				logger.logDebug(this.logTag + "URL connection has been established to the server.", this.traceInfo);
			}

			// find out response status code
			final int responseStatusCode = connection.getResponseCode();
			final boolean isTracing = this.traceRequest != null;
			if (isTracing) {
				this.traceRequest.markSent();
				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "HTTP request has been marked as sent.", this.traceInfo);
				}
			}
			if (this.logDebugEnabled) {
				logger.logDebug(this.logTag + "HTTP response code = " + responseStatusCode, this.traceInfo);
			}

			if (isTracing) {
				this.traceRequest.setReturnCode("" + responseStatusCode);
				this.traceRequest.markReceiving();
			}

			// we need to get the raw socket stream
			final InputStream responseStream =
					responseStatusCode >= HttpURLConnection.HTTP_BAD_REQUEST ? connection.getErrorStream() : connection
							.getInputStream();

			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().next(IID_RESPPROCESS, "Response processing");
			}

			// The byte counter sits below the 8192-byte buffer, so it counts bytes pulled from the
			// connection. Rereads after a reset to the mark are served from the buffer and are not
			// counted again. Status 400 and above were read from getErrorStream, because
			// getInputStream throws for those codes, so filters and the listener see error bodies
			// as well.
			final LinearBufferedInputStream originalBufferedStream =
					new LinearBufferedInputStream((isTracing ? new MonitoringInputStream(responseStream)
							: responseStream), 8192);

			if (isTracing) {
				this.traceRequest.markReceived();
			}

			final HttpResponseInputStream httpResponseStream =
					new HttpResponseInputStream(ConversationFlow.this, originalBufferedStream);

			// let us find the charset of the response that is in the Content-Type response header
			final String contentTypeHeader = connection.getHeaderField("Content-Type");

			String responseContentType = null;
			String charsetName = null;
			InputStreamReader streamReader = null;

			if (this.logDebugEnabled) {
				logger.logDebug(this.logTag + "Inspecting Content-Type header for charset: " + contentTypeHeader,
						this.traceInfo);
			}

			if (contentTypeHeader != null) {

				final String[] split = contentTypeHeader.split(";");
				// split drops trailing empty strings. A header made only of ';' yields an empty
				// array and is skipped, while an empty header yields one empty element.
				if (split.length > 0) {
					// keep the first value and the first charset parameter only
					responseContentType = split[0];

					// The loop starts at index 1; with a single element the body never runs.
					for (int i = split.length > 1 ? 1 : split.length; i < split.length; ++i) {
						if (split[i].trim().regionMatches(true, 0, "charset=", 0, 8)) {
							responseContentType += ";" + split[i];
							break;
						}
					}

					// The pattern runs on the media type and first charset kept above. On a match, responseContentType is
					// replaced by the bare media type, so the value built from split above is kept
					// only when the pattern does not match. Example: text/html; charset="utf-8"
					// gives text/html and the charset UTF-8.
					final Matcher matcher = CONTENT_TYPE_VALUES_REGEX.matcher(responseContentType);
					if (matcher.matches()) {
						responseContentType = matcher.group(1);
						charsetName = matcher.group(2);
						if (charsetName == null) {
							charsetName = matcher.group(3);
						}
						// Text types without a charset parameter default to ISO-8859-1. Other
						// types without one get no reader from the header.
						if (charsetName != null) {
							charsetName = charsetName.toUpperCase();
						} else if (responseContentType.startsWith("text/")) {
							charsetName = "ISO-8859-1";
						}

						if (charsetName != null) {
							try {
								// A supported name yields a reader. A legal but unsupported name
								// leaves streamReader null, so the detector is tried next. An
								// illegal name throws and is logged.
								if (Charset.isSupported(charsetName)) {
									streamReader =
											new InputStreamReader(httpResponseStream, Charset.forName(charsetName));
								}
							} catch (final IllegalCharsetNameException e) {
								if (logWarningEnabled) {
									logger.logWarning(
											logTag + "HTTP response Content-type charsetName was =\"" + charsetName
													+ "\" that is illegal", e, traceInfo);
								}
							}
						}
					}
				}
			}
			if (this.logDebugEnabled) {
				if (charsetName != null) {
					logger.logDebug(logTag + "Charset after inspection of Content-Type header: " + charsetName,
							traceInfo);
				} else {
					logger.logDebug(logTag + "No charset could be detected from the Content-Type header.",
							traceInfo);
				}
			}

			// let us fill the trace data related to the response
			if (isTracing) {
				final Map<String, List<String>> headers = connection.getHeaderFields();
				final Map<String, String> newHeaders = new HashMap<String, String>();
				for (final String key : headers.keySet()) {
					// Each value list is flattened with List.toString, so ["a", "b"] is traced as
					// "[a, b]". The status line appears under the null key, which HashMap accepts.
					newHeaders.put(key, headers.get(key).toString());
				}
				this.traceRequest.setResponseHeaders(newHeaders);
			}

			// The detector is consulted only when the Content-Type gave no usable reader. It gets
			// its own ReceiveEvent without a reader, separate from the one returned below.
			final CompositeTextBasedResponseDetector detector = this.conversation.internalGetTextBasedResponseDetector();

			// if the Content Type has not been used, let's try to determine the charset using detector
			if (streamReader == null && detector != null) {
				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "Attempting charset recognition using charset detector.",
							this.traceInfo);
				}

				detector.useInputStream(originalBufferedStream);
				final Charset detected =
						detector.performDetection(new ReceiveEvent(sendEvent, connection.getURL(), responseStatusCode,
								responseContentType, connection.getHeaderFields(), httpResponseStream, null));
				if (detected != null) {
					streamReader = new InputStreamReader(httpResponseStream, detected);
					if (this.logDebugEnabled) {
						logger.logDebug(this.logTag + "Detected charset using detector: " + detected, this.traceInfo);
					}
				} else {
					if (this.logDebugEnabled) {
						logger.logDebug(this.logTag + "No charset could be detected using detector", this.traceInfo);
					}
				}
			}

			// The reader in the returned event is null when neither the header nor the detector
			// produced a charset.
			return new PrepareResponseResult(originalBufferedStream, new ReceiveEvent(sendEvent, connection.getURL(),
					responseStatusCode, responseContentType, connection.getHeaderFields(), httpResponseStream, streamReader));
		}

		private void processResponse(final PrepareResponseResult prepareResponseResult) throws IOException {
			// now it is a time to forward the response to the application's response listener
			if (!checkExternalCancellation()) {
				// The response listener is called without a null check, so the conversation must
				// have one.
				this.conversation.responseListener.onResponseReceived(prepareResponseResult.receiveEvent);
			}
		}

		private void sendHeaders(final HttpURLConnection connection){
			// setRequestProperty replaces an earlier value of the same key, so each header is sent
			// with a single value. It must run before the connection is opened.
			for (final Map.Entry<String, String> header: this.requestHeaders.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}

		// 1st phase - sending the request headers
		private HttpURLConnection transmitRequest(final SendEvent sendEvent, URL u) throws IOException {

			final HttpURLConnection connection;

			// proxy configuration before the connection is opened
			if(HttpConversationManager.this.proxyProviderListener != null){
				// The proxy is asked for on every iteration, including restarts and redirects,
				// because it can only be applied when the connection is opened.
				Proxy proxy = HttpConversationManager.this.proxyProviderListener.onConfigRequired(sendEvent);
				this.conversation.setProxy(proxy);
			}

			connection = this.conversation.openConnection(requestParameters, u);

			if (this.logDebugEnabled) {
				logger.logDebug(logTag + "URL connection has been created.", traceInfo);
			}

			// SSL configuration
			if (connection instanceof HttpsURLConnection) {

				// The hostname verifier and socket factory are applied before the connection
				// connects. A null from either listener keeps the connection's own.
				final HttpsURLConnection sConn = (HttpsURLConnection) connection;

				//hostname verifier setup
				if (HttpConversationManager.this.hostnameVerifierListener != null){
					HostnameVerifier hostnameVerifier = HttpConversationManager.this.hostnameVerifierListener.onConfigRequired(sendEvent);
					if(hostnameVerifier != null){
						sConn.setHostnameVerifier(hostnameVerifier);
					}
				}

				// The listener field is never null: the constructor installs the default, and a
				// null setter argument restores it. It gets this flow's key managers, possibly
				// wrapped, and the trust managers; either array may be null.
				SSLSocketFactory factory = HttpConversationManager.this.sslSocketFactoryListener.onFactoryNeeded(sendEvent, trustManagers, keyManagers);

				if(factory != null){
					sConn.setSSLSocketFactory(factory);
				}

			}

			final boolean isTracing = this.traceRequest != null;
			if (isTracing) {
				this.traceRequest.markSending();
			}

			// the request listener may cancel the conversation before the headers are sent
			Object cancellationRequestHeadersResult = null;
			// A non-null result from onRequestHeaderSending cancels the conversation. Headers and
			// parameters are still modifiable during this call.
			if (this.conversation.requestListener != null) {
				cancellationRequestHeadersResult =
				this.conversation.requestListener.onRequestHeaderSending(sendEvent);
			}

			// An external cancellation takes precedence over the listener's result here. It is
			// handled by the checkExternalCancellation call further down, after the output stream
			// has been opened.
			if (!sendEvent.isCancelledExternally() && cancellationRequestHeadersResult != null) {
				final IConversationFlowListener flowListener = this.conversation.flowListener;
				if (flowListener != null) {
					flowListener.onCancellationByRequestListener(new CancellationEvent(cancellationRequestHeadersResult));
				}
				if (this.logDebugEnabled) {
					logger.logDebug(logTag + "HTTP conversation has been canceled by a request listener.", traceInfo);
				}
				connection.disconnect();
				return null;
			}

			// request headers and parameters are not modifiable any more
			this.requestHeadersParamsModifiable = false;

			// These writes go to the live map directly, so they work although the views handed to
			// listeners are already read-only. They must come before sendHeaders, which copies the
			// map onto the connection.
			if (isTracing) {
				this.requestHeaders.put("SAP-PASSPORT",
					this.traceRequest.getPassportHttpHeader());
				this.requestHeaders.put("X-CorrelationID",
					this.traceRequest.getCorrelationIDHttpHeader());
			}
	
			/*
			 * Add smp correlationId to the request header
			 */
			final String correlationIdKey = "X-SAP-CorrelationID";
			final String correlationIdValue =
				Supportability.getInstance().getClientLogManager(context).getSMPCorrelationId();
			this.requestHeaders.put(correlationIdKey, correlationIdValue);

			// This runs after the trace and correlation headers were added, so they are sent as
			// well.
			sendHeaders(connection);

			OutputStream sourceStream = null;
			HttpRequestOutputStream requestOutputStream = null;

			/*
			 * have to check that the output is actually to take place - because the stream can't be just blindly
			 * obtained...
			 */
			if (connection.getDoOutput()) {

				// getOutputStream fails on a connection without doOutput, which is why the flag is
				// checked. It also opens the connection.
				sourceStream = connection.getOutputStream();
				requestOutputStream = new HttpRequestOutputStream(this, sourceStream);
			}

			// This stays null unless the Content-Type request header yields a supported charset;
			// text/ types without one use ISO-8859-1. A null writer reaches the request listener
			// as is, leaving it only the byte stream.
			OutputStreamWriter outputStreamWriter = null;

			// character set determination from the Content-Type request header
			if(sourceStream != null){
				String requestHeaderContentType = this.requestHeaders.get("Content-Type");
				if( requestHeaderContentType != null){

					String toProcessRequestHeader = "";

					// Only the media type and the first charset parameter are kept before
					// matching, because the unquoted charset group runs to the end of the string.
					// Example: text/plain; format=flowed; charset=utf-8 becomes text/plain;
					// charset=utf-8, which gives UTF-8.
					final String[] split = requestHeaderContentType.split(";");
					if (split.length > 0) {
						// keep the first value and the first charset parameter only
						toProcessRequestHeader += split[0];

						for (int i = split.length > 1 ? 1 : split.length; i < split.length; ++i) {
							if (split[i].trim().startsWith("charset=")) {
								toProcessRequestHeader += ";" + split[i];
								break;
							}
						}
					}

					final Matcher matcher = CONTENT_TYPE_VALUES_REGEX.matcher(toProcessRequestHeader);
					if (matcher.matches()) {
						String charsetName = matcher.group(2);
						if (charsetName == null) {
							charsetName = matcher.group(3);
						}
						if (charsetName != null) {
							charsetName = charsetName.toUpperCase();
						} else if (toProcessRequestHeader.startsWith("text/")) {
							charsetName = "ISO-8859-1";
						}

						if (charsetName != null) {
							try {
								if (Charset.isSupported(charsetName)) {
									outputStreamWriter = new OutputStreamWriter(requestOutputStream, Charset.forName(charsetName));
								}
							} catch (final IllegalCharsetNameException e) {
								if (logWarningEnabled) {
									logger.logWarning(
											logTag + "HTTP request Content-type charsetName was =\"" + charsetName
													+ "\" that is illegal", e, traceInfo);
								}
							}
						}
					}
				}
			}
			final TransmitEvent transmitEvent = new TransmitEvent(requestOutputStream, outputStreamWriter);

			// check if we are canceled, in this case we'll just interrupt the conversation
			if (checkExternalCancellation()) {
				if(sourceStream != null){
					sourceStream.close();
				}
				connection.disconnect();
				return null;
			}

			if (isTracing) {
				final StringBuilder headline = new StringBuilder();
				headline.append(connection.getRequestMethod());
				headline.append(' ');
				headline.append(u.toExternalForm());
				headline.append(' ');
				headline.append("HTTP/1.1");

				this.traceRequest.setRequestLine(headline.toString());

				this.traceRequest.setRequestHeaders(requestHeaders);

				if (this.logDebugEnabled) {
					logger.logDebug(logTag + "URL connection has been created.", traceInfo);
				}
			}

			boolean cancelled = false;
			Object cancellationRequestBodyResult = null;

			try {
				if (this.conversation.requestListener != null) {
					cancellationRequestBodyResult = this.conversation.requestListener.onRequestBodySending(transmitEvent);
				}
			} catch (final CancellationException e) {
				// A CancellationException from the listener is reported as a request listener
				// cancellation with a null result.
				cancelled = true;
				if (this.logDebugEnabled) {
					logger.logDebug(this.logTag + "HTTP request has been canceled.", e, this.traceInfo);
				}
				return null;
			} finally {
				// This finally also runs before the catch's return. The writer is flushed first
				// because it buffers characters on top of requestOutputStream. The byte count is
				// read before the stream is closed. Closing the stream finishes the request body
				// before the response code is asked for. When a cancellation is found here, its
				// return null is what the method returns.
				if (outputStreamWriter != null) {
					outputStreamWriter.flush();
				}
				if (sourceStream != null) {
					if (isTracing) {
						this.traceRequest.setByteCountSent(requestOutputStream.getByteCounter());
					}

					sourceStream.flush();
					sourceStream.close();
				} else {
					if (isTracing) {
						this.traceRequest.setByteCountSent(0L);
					}
				}

				if (cancelled || cancellationRequestBodyResult != null) {

					final IConversationFlowListener flowListener = this.conversation.flowListener;
					if (flowListener != null) {
						flowListener.onCancellationByRequestListener(new CancellationEvent(cancellationRequestBodyResult));
					}
					if (this.logDebugEnabled) {
						logger.logDebug(logTag + "HTTP conversation has been canceled by a request listener.", traceInfo);
					}
					connection.disconnect();
					return null;
				}
			}
			return connection;
		}

		/**
		 * Marks the conversation as cancelled externally; the flow stops at its next cancellation check.
		 */
		@Override
		public void cancel() {
			// This only sets the flag; a blocking connect, read or write is not interrupted. The
			// flow notices at its next check: in the filter chains, after the headers are sent,
			// and before the response is delivered.
			this.cancelledExternally = true;
		}

		@Override
		public boolean isCancelled() {
			return this.cancelledExternally;
		}

		/**
		 * Performs the full conversation flow: request filters, request transmission, response filters and response
		 * processing, repeated on restarts and redirects.
		 * 
		 * <p>However the flow ends, the flow listener's completion callback is invoked once at its end.</p>
		 */
		@Override
		public void run() {
			// note: everything in here runs on a thread of the manager's executor

			int conversationIteration = 0;
			if (ETMChecker.isETMPresent()) {
				ElapsedTimeMeter.getInstance().start(IID_CONVERSATION, "HTTP Conversation Flow", false);
			}
			try {
				final URL requestUrl = this.conversation.getURL();
				if (this.logDebugEnabled) {
					logger.logDebug(logTag + "HTTP conversation has been started. Request URL: " + requestUrl);
				}
				URL u = requestUrl;

				while (true) {
					conversationIteration++;
					if (ETMChecker.isETMPresent()) {
						if (conversationIteration > 1) {
							ElapsedTimeMeter.getInstance().stop(IID_CONVERSATION_ITER);
						}
						ElapsedTimeMeter.getInstance().start(IID_CONVERSATION_ITER,
							"Iteration no. " + conversationIteration,
							false);
					}

					final E2ETrace e2eTrace = Supportability.getInstance().getE2ETrace();
					// A trace request is started per iteration, so each redirect or restart is
					// traced as its own request. responseByteCount is reset only when a trace
					// request exists.
					if (e2eTrace != null) {
						this.traceRequest = e2eTrace.startRequest();
						if (this.traceRequest != null) {
							this.traceInfo = this.traceRequest.getTraceInfo();
							this.responseByteCount = 0L;
						}
					}
					if (this.logDebugEnabled) {
						logger.logDebug(logTag + "HTTP request started.", traceInfo);
					}

					final SendEvent sendEvent = new SendEvent();

					if (ETMChecker.isETMPresent()) {
						ElapsedTimeMeter.getInstance().start(IID_REQFILTERS,
							"Request Filter chain execution",
							false);
					}
					// A true result means the flow listener has already been told; the outer
					// finally still calls onCompletion.
					if (filterRequest(sendEvent)) {
						return;
					}

					HttpURLConnection connection = null;
					try {
						if (ETMChecker.isETMPresent()) {
							ElapsedTimeMeter.getInstance().next(IID_REQTRANSMIT, "Request transmission");
						}
						connection = transmitRequest(sendEvent, u);

						// On every null path transmitRequest has already notified the flow
						// listener and disconnected.
						if (connection == null) {
							// the conversation has been cancelled while sending the request
							return;
						}
						// This call is outside the inner try. If connecting or reading the status
						// fails, there is no prepared stream to close, and only the outer finally
						// runs to disconnect.
						final PrepareResponseResult prepareResponseResult = prepareForResponse(connection, sendEvent);
						try {
							if (ETMChecker.isETMPresent()) {
								ElapsedTimeMeter.getInstance().start(IID_RESPFILTERS,
									"Response Filter chain execution (iteration no. " + conversationIteration
												+ ")",
									false);
							}

							final int processedResult = filterResponse(prepareResponseResult);
							// The flow stops without delivering the response; filterResponse has
							// already notified the flow listener.
							if (processedResult > 0) {
								return;
							}
							// A restart goes back to the original request URL even after
							// redirects, and lets request filters change headers and parameters
							// again. The continue still runs both finally blocks, so the stream is
							// closed, the trace request ended and the connection disconnected
							// before the next iteration.
							if (processedResult < 0) {
								this.requestHeadersParamsModifiable = true;
								// a restart begins with the original request URL again
								u = requestUrl;
								continue;
							}

							if (ETMChecker.isETMPresent()) {
								ElapsedTimeMeter.getInstance().next(IID_RESPEVAL, "Response final evaluation");
							}

							final int responseStatusCode =
									prepareResponseResult.receiveEvent.getResponseStatusCode();
							// Any 3xx except 304 is followed here instead of being delivered. The
							// next iteration runs the request filters, proxy and SSL setup and the
							// request listener again against the new URL, with request headers
							// modifiable again. A 304 and every other code go on to the response
							// listener.
							if (responseStatusCode != HttpURLConnection.HTTP_NOT_MODIFIED && responseStatusCode >= 300 && responseStatusCode < 400) {

								final List<String> locationHeaders =
										prepareResponseResult.receiveEvent.getResponseHeaders().get("Location");
								// Exactly one Location value is required. None, or more than one,
								// ends the flow through onCommunicationError. The case-insensitive
								// header map also finds "location".
								if (locationHeaders == null || locationHeaders.size() != 1) {
									throw new IOException(
											"No or more than one location header in redirect message");
								}

								String locationString = locationHeaders.get(0);

								// a location relative to the host gets the protocol, host and port of the current URL
								if (locationString.length() > 0 && locationString.charAt(0) == '/') {
									if (u.getPort() > 0) {
										locationString =
												u.getProtocol() + "://" + u.getHost() + ":" + u.getPort()
														+ locationString;
									} else {
										locationString = u.getProtocol() + "://" + u.getHost() + locationString;
									}
								}
								// The whitelist is checked after the URL is built, so relative
								// locations are tested in absolute form. Without a whitelist any
								// redirect target is followed.
								u = new URL(locationString);

								// if a whitelist is defined then check the redirect url against it
								if ((redirectWhitelist != null) && !redirectWhitelist.isValid(u)) {
									throw new InvalidRedirectUrlException(u);
								}

								this.requestHeadersParamsModifiable = true;
								continue;
							}

							processResponse(prepareResponseResult);
							return;
						} finally {
							if (this.traceRequest != null) {
								this.traceRequest.setByteCountReceived(this.responseByteCount);
								if (this.logDebugEnabled) {
									logger.logDebug(logTag + "HTTP response has been processed.", traceInfo);
								}
							}

							// The cookie manager is one shared instance, so cookies are refused
							// for every conversation while this stream is closed. The inner
							// finally turns acceptance back on even when close throws.
							SAPCookieManager.getInstance().setAcceptingCookies(false);
							try {
								prepareResponseResult.originalStream.close();
							} finally {
								SAPCookieManager.getInstance().setAcceptingCookies(true);
							}
						}
					} catch (final IOException e) {
						// Only IOExceptions end the flow as a communication error. These include a
						// malformed Location and a missing or repeated Location. Other exceptions
						// leave run() after the finally blocks.
						final IConversationFlowListener flowListener = this.conversation.flowListener;
						if (flowListener != null) {
							flowListener.onCommunicationError(e);
						}
						if (this.logErrorEnabled) {
							logger.logError(logTag + "IOException occured during connecting to the server", e,
									traceInfo);
						}
						return;
					} finally {
						if (this.traceRequest != null) {
							this.traceRequest.endRequest();
							if (this.logDebugEnabled) {
								logger.logDebug(logTag + "HTTP request finished.", traceInfo);
							}
						}

						// close the connection if there is any
						if (connection != null) {
							SAPCookieManager.getInstance().setAcceptingCookies(false);
							try {
								connection.disconnect();
							} finally {
								SAPCookieManager.getInstance().setAcceptingCookies(true);
							}
						}
					}
				}

			} finally {
				// This runs on every exit, so onCompletion is called once per flow, after any
				// cancellation or error callback.
				final IConversationFlowListener flowListener = this.conversation.flowListener;
				if (flowListener != null) {
					flowListener.onCompletion();
				}
				if (this.logDebugEnabled) {
					logger.logDebug(logTag + "HTTP conversation has been ended.");
				}
				if (ETMChecker.isETMPresent()) {
					ElapsedTimeMeter.getInstance().stop(IID_CONVERSATION);
				}
			}
		}

	}
}
