package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.ETMChecker;
import android.content.Context;
import android.util.Log;

import com.sap.smp.client.etm.ElapsedTimeMeter;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.ODataPayload.Type;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataContractViolationException.ErrorCode;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.impl.ODataNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.odata.online.URLParser.URLParserResult;
import com.sap.smp.client.odata.store.ODataDownloadMediaExecution;
import com.sap.smp.client.odata.store.ODataDownloadMediaListener;
import com.sap.smp.client.odata.store.ODataDownloadMediaResult;
import com.sap.smp.client.odata.store.ODataDownloadMediaSyncListener;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestExecution.Status;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataRequestParam;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataRequestParamSingle.Mode;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.ODataStore;
import com.sap.smp.client.odata.store.ODataStore.PropMode;
import com.sap.smp.client.odata.store.ODataStoreAsync;
import com.sap.smp.client.odata.store.ODataStoreSync;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.version.odataonline.ComponentVersion;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValue;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.PropertyInfoList;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Implementation of an online OData store. An {@link ODataStore} which allows access to a single
 * OData service. OData services are identified with (and addressed via) URLs. Use the
 * {@link #open(Context, URL, HttpConversationManager, OnlineStoreOptions)} methods to create
 * a new instance of an online store.
 */
public class OnlineODataStore implements ODataStoreAsync, ODataStoreSync {

	static final String IID_ODATAREQ = "__odata_odataRequest";
	private static final String LOGGER_ID = "com.sap.smp.odataonline";
	private static final int SYNC_CALL_RETRY_COUNT = 10;
	private static final long SYNC_CALL_TIMEOUT = 60000L;

	private static final ThreadPoolExecutor storeCreatorThreadPool;
	static {
		storeCreatorThreadPool = new ThreadPoolExecutor(0, 5,
				60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(),
				new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread result = new Thread(r);
				String threadName = "com.sap.smp.client.odata.OnlineODataStore.openerThread-"
						+ result.getId();
				if (logger != null && ClientLogLevel.DEBUG.isEnabled(logger.getLogLevel())) {
					logger.logDebug("Starting new opener thread: " + threadName);
				}
				result.setName(threadName);
				return result;
			}
		});
	}

	private final URL baseUrl;
	private final ODataMetadata metadata;
	private final CsdlDocument csdl;
	private final HttpConversationManager conversationManager;
	private final Context context;
	private Cache cache;
	private boolean closed = false;
	private static ClientLogger logger;

	private static final HashMap<URL, OnlineODataStore> openedStoresWithCache = new HashMap<URL, OnlineODataStore>();

	/**
	 * Options used when creating a new instance of an {@link OnlineODataStore}. Use a customized OnlineStoreOptions
	 * instance to e.g. specify a the payload format (XML or JSON) for requests sent to the Gateway server.
	 */
	public static class OnlineStoreOptions {

		/**
		 * The encoding format used for the request payload sent with by this store to the Gateway server.
		 * With {@link PayloadFormatEnum#Default} the store chooses the format from the OData version of the service.
		 */
		public PayloadFormatEnum format = PayloadFormatEnum.Default;

		/**
		 * Indicates whether request results should be cached on the device.
		 */
		public boolean useCache = false;

		/**
		 * Whether the metadata should be downloaded when the store is opened.
		 */
		public boolean forceMetadataDownload = true;

		/**
		 * Limit the size of Cache stored per connection.
		 *
		 * @see #cacheCleanupTreshold
		 */
		public long maximumCacheSize = 16384L;

		/**
		 * The cache cleanup threshold installed for this connection.
		 *
		 * @see #maximumCacheSize
		 */
		public int cacheCleanupTreshold = 60;

		/**
		 * The encryption key to use to encrypt cached data.
		 */
		public String cacheEncryptionKey;

		/**
		 * Creates a new instance of OnlineStoreOptions using the default payload encoding format.
		 */
		public OnlineStoreOptions() {
			this(PayloadFormatEnum.Default);
		}

		/**
		 * Creates a new instance of OnlineStoreOptions using the specified format. The format set on this
		 * object will be used to select the encoding format of request payloads.
		 *
		 * @param format the payload format
		 */
		public OnlineStoreOptions(PayloadFormatEnum format) {
			super();
			this.format = format;
		}
	}

	/**
	 * Payload format (encoding)
	 */
	public static enum PayloadFormatEnum {
		/**
		 * Let the store decide which format to use (depending on the service in use)
		 */
		Default,
		/**
		 * Atom/XML
		 */
		XML,
		/**
		 * JSON/Text
		 */
		JSON
	}

	static ClientLogger getLogger() {
		if (logger == null){
			throw new IllegalStateException("OnlineODataStore is not open. The store must be open before logger can be used.");
		}
		return logger;
	}

	/**
	 * Open a store.
	 *
	 * @param context app context
	 * @param url the url of the store. Examples: https://www.example.com:8080/mypath/myservice or www.example.com/mypath/myservice/.
	 * @param conversationManager manages HTTP conversations
	 * @param listener notified when the store has been opened or opening failed
	 * @param options an OnlineStoreOptions instance
	 * @return an execution object for this asynchronous operation (can be used to cancel the operation).
	 * @throws ODataContractViolationException
	 */
	public static ODataStoreOpenExecution open(Context context, URL url,
			HttpConversationManager conversationManager,
			OpenListener listener,
			final OnlineStoreOptions options)
					throws ODataContractViolationException {
		//log the version

		// - Log the version with the client logger if INFO is enabled, otherwise with the Android log.
		// - If the logger cannot be obtained, log the version with the Android log and rethrow.
		boolean infoLogged = false;
		try {

			logger = Supportability.getInstance().getClientLogger(context, LOGGER_ID);
			if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
				getLogger().logInfo(ComponentVersion.getAllInfo());
				getLogger().logInfo(com.sap.smp.client.version.xscriptparser.ComponentVersion.getAllInfo());
				infoLogged = true;
			}

		} catch (Throwable t) {
			Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
			Log.i(LOGGER_ID, com.sap.smp.client.version.xscriptparser.ComponentVersion.getAllInfo());

			throw t;
		}

		if(!infoLogged) {
			Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
			Log.i(LOGGER_ID, com.sap.smp.client.version.xscriptparser.ComponentVersion.getAllInfo());
		}

		if (listener == null){
			throw new ODataContractViolationException(ErrorCode.MissingStoreListener);
		}

		if(url == null) {
			throw new ODataContractViolationException(ErrorCode.MissingURL);
		}

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {

			StringBuilder bldr = new StringBuilder();
			bldr
			.append("Submitting task to thread pool opening a new ")
			.append("OnlineODataStore: url = '").append(url).append("', options.format = '")
			.append(options != null ? options.format : "<option argument is null, "
					+ "default: PayloadFormatEnum.Default>")
					.append("', options.useCache = '")
					.append(options != null ? options.useCache : "<option argument is null, default: false>")
					.append("'");

			getLogger().logInfo(bldr.toString());
		}

		// sanitize options
		OnlineStoreOptions localOptions = options == null? new OnlineStoreOptions() : options;
		synchronized (openedStoresWithCache) {
			if (localOptions.useCache && (openedStoresWithCache.get(url) != null)){
				throw new ODataContractViolationException(ErrorCode.StoreAlreadyOpen);
			}
		}

		OpenExecution result = new OpenExecution(context, url, conversationManager, listener, localOptions);
		storeCreatorThreadPool.execute(result);
		return result;
	}

	/**
	 * Open an OnlineODataStore for the set of given parameters. The method blocks until the OnlineODataStore is open.
	 *
	 * @param context app context
	 * @param url URL of the gateway server
	 * @param conversationManager conversation manager instance
	 * @param options the options for the new store
	 * @return an OnlineODataStore
	 * @throws ODataContractViolationException
	 * @throws ODataException If the store cannot be opened successfully
	 */
	public static OnlineODataStore open(Context context, URL url,
			HttpConversationManager conversationManager,
			final OnlineStoreOptions options)
					throws ODataException {

		ODataStoreOpenListener listener = new ODataStoreOpenListener();

		OpenListener listenerWrapper = listener;
		open(context, url, conversationManager, listenerWrapper, options);
		int numberOfRetries = SYNC_CALL_RETRY_COUNT;

		do {
			try {
				if(listener.waitForResults(SYNC_CALL_TIMEOUT)) {
					if (listener.getException() == null){
						return listener.getStore();
					}
					if(listener.getException() != null) {
						throw listener.getException();
					}
				}
			} catch (InterruptedException e) {
				throw new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError, e);
			}
		}
		while(--numberOfRetries > 0);
		throw new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError);
	}

	/**
	 * Listener used with open methods that instantiate an {@link ODataStore} asynchronously.
	 */
	public static interface OpenListener {

		/**
		 * Called when the store has been opened successfully. Use this store instance to e.g. make
		 * requests to to gateway service.
		 *
		 * @param store the opened store
		 */
		void storeOpened(OnlineODataStore store);

		/** Called when open fails.
		 * @param exception store open exception
		 */
		void storeOpenError(ODataException exception);
	}

	/** Wrapper around synchronous store open listener implementation. */
	private static class ODataStoreOpenListener implements OpenListener {

		private final CountDownLatch latch = new CountDownLatch(1);
		private ODataException exception = null;
		private OnlineODataStore store = null;

		public ODataException getException(){
			return exception;
		}

		public OnlineODataStore getStore(){
			return store;
		}

		@Override
		public void storeOpenError(ODataException exception) {
			this.exception = exception;
			latch.countDown();
		}

		@Override
		public void storeOpened(OnlineODataStore store) {
			this.store = store;
			latch.countDown();
		}

		boolean waitForResults(long timeoutMillis) throws InterruptedException {
			return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Indicates that open has been scheduled.
	 */
	public static interface ODataStoreOpenExecution {
		/**
		 * Cancels the open operation (this has no effect once the open has been completed).
		 */
		public void cancel();
	}

	/**
	 * Resets the cache for the store at the given URL, erasing all of its data. The store
	 * must be closed for this operation to succeed (to ensure that all file handles are closed
	 * properly).
	 *
	 * @param context the app context
	 * @param url URL of the OData service used in {@link #open(Context, URL, HttpConversationManager, OnlineStoreOptions)}. Used to identify the store to be deleted
	 * @throws ODataContractViolationException if the store is open
	 */
	public static void resetCache(final Context context, final URL url)
			throws ODataContractViolationException{

		synchronized (openedStoresWithCache) {
			if (openedStoresWithCache.get(url) != null){//check if the store is open
				throw new ODataContractViolationException(ErrorCode.StoreAlreadyOpen);
			}
		}

		String cachePath =
				context.getDatabasePath("odata_" + url.hashCode() + "_cache.db").getPath();
		File cacheFile = new File(cachePath);
		if (cacheFile.exists()){
			cacheFile.delete();
		}

		String storePath =
				context.getDatabasePath("odata_" + url.hashCode() + "_store.db").getPath();
		File storeFile = new File(storePath);
		if (storeFile.exists()){
			storeFile.delete();
		}
	}

	OnlineODataStore(Context context,
			HttpConversationManager conversationManager,
			URL url,
			ODataMetadata metadata,
			CsdlDocument csdl,
			OnlineStoreOptions options,
			Persistency persistency)
					throws ODataContractViolationException {
		this.baseUrl = url;
		this.context = context;
		this.conversationManager = conversationManager;
		this.metadata = metadata;
		this.csdl = csdl;
		closed = false;
		if ((options != null) && options.useCache && (options.cacheEncryptionKey != null)){
			synchronized (openedStoresWithCache) {
				if (openedStoresWithCache.get(url) != null){
					throw new ODataContractViolationException(ErrorCode.StoreAlreadyOpen);
				}

				Persistency cachePersistency =
						SecuredPersistencyImpl.newInstance(context,
								"odata_" + url.hashCode() + "_cache.db",
								"cacheTable", options.cacheEncryptionKey,
								options.maximumCacheSize,
								options.cacheCleanupTreshold);
				this.cache =
						new Cache(
								cachePersistency);
				openedStoresWithCache.put(url, this);
			}
		}
		else{
			this.cache = null;
		}

		// Initialize the payload format
		if ((options != null) && (options.format != PayloadFormatEnum.Default)){
			this.requestFormat = options.format;
		}
		else{
			// Default is XML up to version code 300, JSON above.
			if (this.csdl.getVersionCode() <= 300){
				this.requestFormat = PayloadFormatEnum.XML;
			}
			else{
				this.requestFormat = PayloadFormatEnum.JSON;

			}
		}
	}

	/**
	 * The payload format configured for this store
	 */
	private final PayloadFormatEnum requestFormat;

	/**
	 * Decorate a {@link ODataRequestListener} to check that the deserialized objects that are passed in
	 * {@link ODataRequestListener#requestServerResponse(ODataRequestExecution)} have their
	 * type set to the given type.
	 * @param listener original listener to decorate
	 * @param type expected payload type
	 * @return decorated listener
	 */
	private ODataRequestListener decorateRequestListener(ODataRequestListener listener,
			final Type type) {
		return new TypeCheckingRequestListener(listener, type);
	}

	@Override
	public ODataEntity allocateNavigationProperties(ODataEntity entity) throws ODataParserException {

		EntityType entityType = null;
		try {
			entityType = csdl.getEntityType(entity.getEntityType());
		}catch(RuntimeException e) {
			if(ODataAPIBridge.isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.ValidationError, e);
			}
			throw new ODataParserException(ODataParserException.ErrorCode.InternalError, e);
		}
		PropertyInfoList navProps = entityType.getNavigationProperties();

		for(int i = 0; i < navProps.length(); ++i) {
			entity.setNavigationProperty(navProps.get(i).getName(), new ODataNavigationPropertyDefaultImpl());
		}

		return entity;
	}

	@Override
	public ODataEntity allocateProperties(ODataEntity entity, PropMode mode) throws ODataContractViolationException, ODataParserException {

		if (!isOpen()){
			throw new ODataContractViolationException(ErrorCode.StoreClosed);
		}

		EntityType entityType = null;
		try {
			entityType = csdl.getEntityType(entity.getEntityType());
		}catch(RuntimeException e) {
			if(ODataAPIBridge.isXScriptException(e)) {
				throw new ODataParserException(ODataParserException.ErrorCode.ValidationError, e);
			}
			throw e;
		}
		PropertyInfoList props = entityType.getStructuralProperties();

		ODataPropMap map = entity.getProperties();

		for(int i = 0; i < props.length(); ++i) {
			PropertyInfo prop = props.get(i);

			Object defVal = getDefaultValue(prop);

			switch(mode) {
			case All:
				map.put(prop.getName(), new ODataPropertyDefaultImpl(prop.getName(), defVal));
				break;
			case Keys:
				if (prop.isKey()){
					map.put(prop.getName(), new ODataPropertyDefaultImpl(prop.getName(), defVal));
				}
				break;
			case Mandatory:
				if(!prop.isNullable()) {
					map.put(prop.getName(), new ODataPropertyDefaultImpl(prop.getName(), defVal));
				}
				break;
			case Optional:
				if(prop.isNullable()) {
					map.put(prop.getName(), new ODataPropertyDefaultImpl(prop.getName(), defVal));
				}
				break;
			}
		}

		return entity;
	}

	/**
	 * Determine a default value for the specified prop.
	 * @param prop property for which a default value is required
	 * @return prop value specified with the property's type facets or a default value based on the
	 *   type of the prop
	 */
	private Object getDefaultValue(PropertyInfo prop) {
		Object defVal = null;
		DataValue defValDV = null;
		if (prop.getTypeFacets() != null){
			defValDV = prop.getTypeFacets().getDefaultValue();
		}
		if(!prop.getDataType().isComplex()) {
			DataType dt = prop.getDataType();
			if (defValDV != null){
				try{
					defVal = ODataAPIBridge.inst.convertDataFromXScript(defValDV);
				}
				catch(Exception e){
					defVal = null;
				}
			}
			else{
				// empty or zero value depending on the data type code; other types have no default
				switch(dt.getCode()) {
				case DataType.STRING:
					defVal = "";
					break;
				case DataType.BOOLEAN:
					defVal = Boolean.FALSE;
					break;
				case DataType.BYTE:
					defVal = new Byte((byte)0);
					break;
				case DataType.SHORT:
					defVal = new Short((short)0);
					break;
				case DataType.INT:
				case DataType.INTEGER:
					defVal = new Integer(0);
					break;
				case DataType.LONG:
					defVal = new Long(0);
					break;
				case DataType.FLOAT:
					defVal = new Float(0);
					break;
				case DataType.DOUBLE:
					defVal = new Double(0);
					break;
				case DataType.DECIMAL:
					defVal = new BigDecimal(0);
					break;
				case DataType.CHAR:
					defVal = new Character('\u0000');
					break;
				}
			}
		}
		return defVal;
	}

	/**
	 * Closes this connection to the Gateway server.
	 *
	 * @throws ODataContractViolationException
	 */
	public void close() throws ODataContractViolationException{
		if(!isOpen()) {
			throw new ODataContractViolationException(ErrorCode.StoreClosed);
		}
		closed = true;

		if (cache != null){
			synchronized (openedStoresWithCache) {
				openedStoresWithCache.remove(baseUrl);
			}
		}
	}

	public void closeCache() throws ODataContractViolationException {
		if(cache == null) {
			throw new ODataContractViolationException(ErrorCode.CacheNotEnabled);
		}
		try {
			cache.close();
		} catch (IOException e) {
			throw new ODataContractViolationException(ErrorCode.CacheClosed, e);
		}
	}

	/**
	 * Waits for the response of a synchronous request, retrying as long as the weakly referenced
	 * listener is still in use.
	 */
	private ODataResponse syncGetResponse(SyncODataRequestListener listener,
			WeakReference<ODataRequestListener> wref)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {

		int numberOfRetries = SYNC_CALL_RETRY_COUNT;
		Object referent;

		do {
			try {
				if(listener.waitForResults(SYNC_CALL_TIMEOUT)) {
					break;
				}
				referent = wref.get();
			} catch (InterruptedException e) {
				break;
			}
		} while(referent != null && --numberOfRetries > 0);

		return listener.getResults();
	}

	@Override
	public ODataResponseSingle executeCreateEntity(ODataEntity entityRequest,
			String collection,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {

		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Entity);

		scheduleCreateEntity(entityRequest, collection, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeDeleteEntity(ODataEntity entity, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {

		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, null);

		scheduleDeleteEntity(entity, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeDeleteEntity(String entityResourcePath, String etag,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {

		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, null);

		scheduleDeleteEntity(entityResourcePath, etag, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeFunction(String functionRequest, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {

		SyncODataRequestListener listener = new SyncODataRequestListener();

		scheduleFunction(functionRequest, listener, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listener);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public void executeMediaDownload(URL url, ODataDownloadMediaSyncListener listener) {

		//parameter validation
		if (listener == null){
			throw new NullPointerException("ODataDownloadMediaSyncListener is null.");
		}

			SyncMediaDownloadListener syncDownloadListener = new SyncMediaDownloadListener(listener);
		scheduleMediaDownload(url, syncDownloadListener);
		//blocks the thread util it has been called the end callback
		waitForSyncMediaDownloadListener(syncDownloadListener);
	}

	/** Wait until the specified listener is set to done. */
	private void waitForSyncMediaDownloadListener(SyncMediaDownloadListener syncListener){

		int numberOfRetries = SYNC_CALL_RETRY_COUNT;

		do {
			try {
				if(syncListener.waitForEnd(SYNC_CALL_TIMEOUT)) {
					ODataException e = syncListener.getException();
					if(e != null) {
						throw sneakyThrow(e);
					}
					return;//it has been called the operation end method
				}
			} catch (InterruptedException e) {
				throw sneakyThrow(new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError, e));
			}
		} while(--numberOfRetries > 0);
		throw sneakyThrow(new ODataNetworkException(ODataNetworkException.ErrorCode.NetworkError));
	}

	@Override
	public ODataResponseSingle executePatchEntity(ODataEntity entity, Map<String, String> options) throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Entity);

		schedulePatchEntity(entity, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadEntity(ODataEntity entity, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Entity);

		scheduleReadEntity(entity, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadEntity(String entityResourcePath, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Entity);

		scheduleReadEntity(entityResourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadEntitySet(String entitySetResourcePath, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.EntitySet);

		scheduleReadEntitySet(entitySetResourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadLink(String linkResourcePath,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Link);

		scheduleReadLink(linkResourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadLinkSet(String linkSetResourcePath,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.LinkList);

		scheduleReadLinkSet(linkSetResourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadPropertyComplex(String resourcePath,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Property);

		scheduleReadPropertyComplex(resourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadPropertyPrimitive(String resourcePath,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Property);

		scheduleReadPropertyPrimitive(resourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponseSingle executeReadPropertyRaw(String resourcePath,
			Map<String, String> options)
					throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, Type.Raw);

		scheduleReadPropertyRaw(resourcePath, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) this.<ODataRequestListener> syncGetResponse(listener, wref);
	}

	@Override
	public ODataResponse executeRequest(ODataRequestParam request)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, null); // accept any payload type
		scheduleRequest(request, listenerWrapper);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return this.<ODataRequestListener> syncGetResponse(listener, wref);
		 
	}

	@Override
	public ODataResponseSingle executeUpdateEntity(ODataEntity entity, Map<String, String> options)
			throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		SyncODataRequestListener listener = new SyncODataRequestListener();
		ODataRequestListener listenerWrapper = decorateRequestListener(listener, null);

		scheduleUpdateEntity(entity, listenerWrapper, options);

		// the following block is identical for all execute* methods
		WeakReference<ODataRequestListener> wref = new WeakReference<ODataRequestListener>(listenerWrapper);
		return (ODataResponseSingle) syncGetResponse(listener, wref);
		 
	}

	@Override
	public String determineEntitySet(String entityResourcePath) {
		return URLParser.parseURL(csdl, entityResourcePath, null).getEntitySetName();
	}

	@Override
	public String determineEntityType(String entityResourcePath) {
		return URLParser.parseURL(csdl, entityResourcePath, null).getEntityTypeName();
	}

	@Override
	public ODataPayload.Type determineODataType(String resourcePath,
			Mode mode) {
		if(mode == null) {
			throw new IllegalArgumentException("mode is null");
		}

		URLParser.URLParserResult urlInfo = URLParser.parseURL(csdl,
				resourcePath, mode);
		return urlInfo.getType();
	}

	/**
	 * Gets the service metadata.
	 *
	 * @return the service metadata
	 */
	@Override
	public ODataMetadata getMetadata() {
		return metadata;
	}

	/** The service root this store was opened on. */
	public URL getBaseUrl() {
		return baseUrl;
	}

	public boolean isOpen() {
		return !closed;
	}

	public boolean isOpenCache(){
		return (this.cache != null) && !this.cache.isClosed();
	}

	private class SyncMediaDownloadListener implements ODataDownloadMediaListener{

		private final CountDownLatch latch = new CountDownLatch(1);
		private ODataException exception = null;
		private ODataDownloadMediaSyncListener listener;

		public SyncMediaDownloadListener(ODataDownloadMediaSyncListener listener){
			super();
			this.listener = listener;
		}

		public ODataException getException(){
			return exception;
		}

		/** Waits until the download has finished or the timeout has elapsed.
		 */
		public boolean waitForEnd(long timeoutMillis) throws InterruptedException {
			return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
		}

		@Override
		public void mediaDownloadCacheResponse(ODataDownloadMediaExecution operation,
				ODataDownloadMediaResult result) {
			//this listener doesn't consider the cache
		}

		@Override
		public void mediaDownloadFailed(ODataDownloadMediaExecution operation,
				ODataException exception) {
			this.exception = exception;
		}

		@Override
		public void mediaDownloadFinished(ODataDownloadMediaExecution operation) {

			latch.countDown();//releases the waiting thread
		}

		@Override
		public void mediaDownloadServerResponse(
				ODataDownloadMediaExecution operation, ODataDownloadMediaResult result) {
			this.listener.mediaDownloadServerResponse(result);
		}

		@Override
		public void mediaDownloadStarted(ODataDownloadMediaExecution operation) {
			//ignored
		}
	}

	public boolean isPassive() {
		if(cache == null) {
			return false;
		} else {
			return cache.isPassive();
		}
	}

	public void reopenCache(String cacheEncryptionKey) throws ODataContractViolationException {
		if(cache == null) {
			throw new ODataContractViolationException(ErrorCode.CacheNotEnabled);
		}
		try {
			cache.reopen(cacheEncryptionKey);
		} catch (IOException e) {
			throw new ODataContractViolationException(ErrorCode.CacheAlreadyOpen, e);
		}
	}

	public void resetCache() throws ODataContractViolationException {
		if(!isOpen()) {
			throw new ODataContractViolationException(ErrorCode.StoreClosed);
		}
		if(cache == null) {
			throw new ODataContractViolationException(ErrorCode.CacheNotEnabled);
		}

		try {
			cache.reset();
		} catch (IOException e) {
			throw new ODataContractViolationException(ErrorCode.CacheClosed, e);
		}
	}

	@Override
	public ODataRequestExecution scheduleCreateEntity(ODataEntity request,
			String collection,
			ODataRequestListener listener,
			Map<String, String> options) {
		if(request == null) {
			throw new IllegalArgumentException("entity is null");
		}
		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}
		if(collection == null) {
			throw new IllegalArgumentException("collectionPath is null");
		}
		if(this.baseUrl == null) {
			throw new IllegalStateException("Base URL is null!");
		}

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleCreateEntity started.");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Create);
		param.setResourcePath(collection);
		param.setPayload(request);
		param.setOptions(options);

		return scheduleRequest(param, decorateRequestListener(listener, Type.Entity));
	}

	@Override
	public ODataRequestExecution scheduleDeleteEntity(ODataEntity request,
			ODataRequestListener listener,
			Map<String, String> options) {
		if(request == null) {
			throw new IllegalArgumentException("entity is null");
		}
		if(listener == null) {
			throw new IllegalArgumentException("listener is null");

		}
		if(this.baseUrl == null) {
			throw new IllegalStateException("base URL is null!");
		}

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleDeleteEntity started.");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Delete);
		param.setResourcePath(request.getEditResourcePath());
		param.setOptions(options);

		return scheduleRequest(param, listener);
	}

	@Override
	public ODataRequestExecution scheduleDeleteEntity(String listRequest, String etag,
			ODataRequestListener listener,
			Map<String, String> options) {
		if(listRequest == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");

		}
		if(this.baseUrl == null) {
			throw new IllegalStateException("base URL is null!");
		}

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleDeleteEntity started.");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Delete);
		param.setResourcePath(listRequest);
		param.setOptions(options);
		param.setEtag(etag);

		return scheduleRequest(param, listener);
	}

	@Override
	public ODataRequestExecution scheduleFunction(String fun,
			ODataRequestListener listener,
			Map<String, String> options){

		if(fun == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();

		URLParserResult result = URLParser.parseURL(csdl, fun, null);
		param.setMode(Mode.getMode(csdl.getDataMethod(result.getFunctionImportName()).getHttpMethod()));

		param.setResourcePath(fun);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleFunction started.");
		}

		return scheduleRequest(param, listener);
	}

	@Override
	public ODataDownloadMediaExecution scheduleMediaDownload(URL url, ODataDownloadMediaListener listener){
		MediaResourceHandler handler = new MediaResourceHandler(this.conversationManager);

		return handler.scheduleReadMediaResource(url, listener);
	}

	@Override
	public ODataRequestExecution schedulePatchEntity(ODataEntity request,
			ODataRequestListener listener,
			Map<String, String> options) {

		if(request == null) {
			throw new IllegalArgumentException("entity is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");

		}

		if(this.baseUrl == null) {
			throw new IllegalStateException("base URL is null!");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Patch);
		param.setResourcePath(request.getEditResourcePath());
		param.setPayload(request);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleUpdateEntity started.");
		}

		return scheduleRequest(param, listener);
	}

	@Override
	public ODataRequestExecution scheduleReadEntity(ODataEntity request,
			ODataRequestListener listener,
			Map<String, String> options) {

		if(request == null) {
			throw new IllegalArgumentException("entity is null");
		}
		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(request.getResourcePath());
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadEntity started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Entity));
	}

	@Override
	public ODataRequestExecution scheduleReadEntity(String request,
			ODataRequestListener listener,
			Map<String, String> options) {

		if(request == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}
		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(request);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadEntity started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Entity));
	}

	@Override
	public ODataRequestExecution scheduleReadEntitySet(String listRequest,
			ODataRequestListener listener,
			Map<String, String> options) {
		if(listRequest == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(listRequest);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadEntitySet started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.EntitySet));
	}

	@Override
	public ODataRequestExecution scheduleReadLink(String linkRequest,
			ODataRequestListener listener,
			Map<String, String> options){
		if(linkRequest == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(linkRequest);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadLink started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Link));
	}

	@Override
	public ODataRequestExecution scheduleReadLinkSet(String linkListRequest,
			ODataRequestListener listener,
			Map<String, String> options){
		if(linkListRequest == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(linkListRequest);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadLinkSet started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.LinkList));
	}

	@Override
	public ODataRequestExecution scheduleReadPropertyComplex(String resourcePath,
			ODataRequestListener listener,
			Map<String, String> options){
		if(resourcePath == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(resourcePath);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadPropertyComplex started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Property));
	}

	@Override
	public ODataRequestExecution scheduleReadPropertyPrimitive(String resourcePath,
			ODataRequestListener listener,
			Map<String, String> options){
		if(resourcePath == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(resourcePath);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadPropertyPrimitive started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Property));
	}

	@Override
	public ODataRequestExecution scheduleReadPropertyRaw(String resourcePath,
			ODataRequestListener listener,
			Map<String, String> options){
		if(resourcePath == null) {
			throw new IllegalArgumentException("resourcePath is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Read);
		param.setResourcePath(resourcePath);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleReadPropertyRaw started.");
		}

		return scheduleRequest(param, listener instanceof TypeCheckingRequestListener?
				listener : decorateRequestListener(listener, Type.Raw));
	}

	@Override
	@SneakyThrows
	public ODataRequestExecution scheduleRequest(ODataRequestParam request, ODataRequestListener listener) {

		if(request == null) {
			throw new IllegalArgumentException("request is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");
		}

		if(!isOpen()) {
			throw sneakyThrow(new ODataContractViolationException(ErrorCode.StoreClosed));
		}

		if (ETMChecker.isETMPresent()) {
			ElapsedTimeMeter.getInstance().start(IID_ODATAREQ, "OData Request", false);
		}
		
		ODataRequestExecution result = null;
		if (request instanceof ODataRequestParamSingle) {

			ODataRequestParamSingle requestParamSingle = (ODataRequestParamSingle) request;
			if(requestParamSingle.getResourcePath() != null && requestParamSingle.getResourcePath().equals("$metadata")){
				ODataRequestExecutionImpl odataRequestExecutionImpl =
						new ODataRequestExecutionImpl(requestParamSingle);
				result = odataRequestExecutionImpl;
				odataRequestExecutionImpl.setStatus(Status.Complete);
				odataRequestExecutionImpl.setResponse(new ODataResponseSingleDefaultImpl(
						Type.Metadata, this.metadata,
						new HashMap<ODataResponse.Headers,String>(), null));
				listener.requestServerResponse(odataRequestExecutionImpl);
				listener.requestFinished(odataRequestExecutionImpl);
			}
			else{
				result = new ODataOnlineStrategyAsync(context, conversationManager, csdl, baseUrl, cache)
						.scheduleRequest(requestParamSingle, listener, requestFormat);
			}
		} else if (request instanceof ODataRequestParamBatch) {
			ODataRequestParamBatch batchRequest = (ODataRequestParamBatch) request;
			String batchPath = baseUrl.toString().endsWith("/")
					? baseUrl.toString() + "$batch"
							: baseUrl.toString() + "/$batch";
					result = new ODataBatchImplAsync(context, conversationManager, csdl, baseUrl, cache)
							.scheduleRequest(batchRequest, listener, batchPath, requestFormat);
		} else {
			throw new UnsupportedOperationException();
		}

		return result;
	}

	@Override
	public ODataRequestExecution scheduleUpdateEntity(ODataEntity request,
			ODataRequestListener listener,
			Map<String, String> options) {

		if(request == null) {
			throw new IllegalArgumentException("entity is null");
		}

		if(listener == null) {
			throw new IllegalArgumentException("listener is null");

		}

		if(this.baseUrl == null) {
			throw new IllegalStateException("Entity or base URL is null!");
		}

		ODataRequestParamSingle param = new ODataRequestParamSingleDefaultImpl();
		param.setMode(Mode.Update);
		param.setResourcePath(request.getEditResourcePath());
		param.setPayload(request);
		param.setOptions(options);

		if(ClientLogLevel.INFO.isEnabled(getLogger().getLogLevel())) {
			getLogger().logInfo("OnlineODataStore.scheduleUpdateEntity started.");
		}

		return scheduleRequest(param, listener);
	}

	/**
	 * Pass true to switch to passive Cache mode (the cache is not used to retrieve data but downloaded
	 * deltas can be added to the cache). Pass false to return to the previous setting of the cache
	 * (before passive mode was enabled). This method can only be used when the cache was enabled when
	 * the store was opened.
	 * @param passive
	 * @throws ODataContractViolationException
	 */
	public void setPassive(boolean passive) throws ODataContractViolationException{
		if(closed) {
			throw new ODataContractViolationException(ErrorCode.StoreClosed);
		}
		if(cache == null) {
			throw new ODataContractViolationException(ErrorCode.CacheNotEnabled);
		}
		cache.setPassive(passive);
	}

	/** Rethrows the given throwable without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
