package com.sap.smp.client.odata.offline;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataLink;
import com.sap.smp.client.odata.ODataNavigationProperty;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.ODataPayload.Type;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.ODataUploadMedia;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sap.smp.client.odata.impl.ODataNavigationPropertyDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropMapDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.odata.offline.lodata.ArenaAllocator;
import com.sap.smp.client.odata.offline.lodata.BatchItem;
import com.sap.smp.client.odata.offline.lodata.ChangeSet;
import com.sap.smp.client.odata.offline.lodata.ComplexTypeProperty;
import com.sap.smp.client.odata.offline.lodata.EntitySet;
import com.sap.smp.client.odata.offline.lodata.EntityType;
import com.sap.smp.client.odata.offline.lodata.LODataError;
import com.sap.smp.client.odata.offline.lodata.LODataRequestErrorListener;
import com.sap.smp.client.odata.offline.lodata.LODataStoreListener;
import com.sap.smp.client.odata.offline.lodata.Manager;
import com.sap.smp.client.odata.offline.lodata.Method;
import com.sap.smp.client.odata.offline.lodata.ModifyRequestFailure;
import com.sap.smp.client.odata.offline.lodata.NavigationProperty;
import com.sap.smp.client.odata.offline.lodata.PayloadType;
import com.sap.smp.client.odata.offline.lodata.Property;
import com.sap.smp.client.odata.offline.lodata.RequestBatch;
import com.sap.smp.client.odata.offline.lodata.RequestSingle;
import com.sap.smp.client.odata.offline.lodata.RequestType;
import com.sap.smp.client.odata.offline.lodata.Response;
import com.sap.smp.client.odata.offline.lodata.ResponseBatch;
import com.sap.smp.client.odata.offline.lodata.ResponseBatchItem;
import com.sap.smp.client.odata.offline.lodata.ResponseType;
import com.sap.smp.client.odata.offline.lodata.Store;
import com.sap.smp.client.odata.offline.lodata.StoreInfo;
import com.sap.smp.client.odata.offline.lodata.StoreNotification;
import com.sap.smp.client.odata.offline.lodata.StoreState;
import com.sap.smp.client.odata.offline.lodata.StructuralType;
import com.sap.smp.client.odata.store.ODataDownloadMediaExecution;
import com.sap.smp.client.odata.store.ODataDownloadMediaListener;
import com.sap.smp.client.odata.store.ODataDownloadMediaResult;
import com.sap.smp.client.odata.store.ODataDownloadMediaSyncListener;
import com.sap.smp.client.odata.store.ODataRequestBatchItem;
import com.sap.smp.client.odata.store.ODataRequestChangeSet;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestExecution.Status;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataRequestParam;
import com.sap.smp.client.odata.store.ODataRequestParamBatch;
import com.sap.smp.client.odata.store.ODataRequestParamSingle;
import com.sap.smp.client.odata.store.ODataRequestParamSingle.Mode;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponse.Headers;
import com.sap.smp.client.odata.store.ODataResponseBatchItem;
import com.sap.smp.client.odata.store.ODataResponseSingle;
import com.sap.smp.client.odata.store.ODataStore;
import com.sap.smp.client.odata.store.ODataStoreAsync;
import com.sap.smp.client.odata.store.ODataStoreSync;
import com.sap.smp.client.odata.store.impl.ODataRequestParamSingleDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseBatchDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseChangeSetDefaultImpl;
import com.sap.smp.client.odata.store.impl.ODataResponseSingleDefaultImpl;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lombok.SneakyThrows;

/**
 * An {@link ODataStore} implementation used on the client side of an
 * ODataOffline application. It implements both {@link ODataStoreAsync} and
 * {@link ODataStoreSync} types.
 */
public class ODataOfflineStore implements ODataStoreAsync, ODataStoreSync {

    /**
     * Listener for internal LODataStore callbacks.
     */
    private class LODataCallbacks implements LODataRequestErrorListener, LODataStoreListener {

        /**
         * All callbacks are forwarded to this store's package methods.
         */
        private ODataOfflineStore offlineStore;

        /**
         * Constructor stores a reference to its containing store to propagate event.
         */
        public LODataCallbacks( ODataOfflineStore offlineStore ) {
            this.offlineStore = offlineStore;
        }

        /**
         * SNAC Error occurred uploading an item to a configured OData store via POST, PUT, PATCH, or DELETE request
         * @param failure object describing the details of the failed request.
         */
        @Override
        public void requestFailed( ModifyRequestFailure failure ) {

            String errorCode = failure.getErrorCode();
            String errorMessage = failure.getErrorMessage();
            String innerError = failure.getInnerError();

            // Checked only when assertions are enabled. Otherwise a NOT_SET type maps to Read
            // below.
            assert( failure.getRequestType() != RequestType.NOT_SET );
            assert( failure.getResponseCode() >= 300 );

            // The exception is built even when no error listener is set. Null strings from the
            // failure become "" before formatting.
            ODataException e = ODataOfflineException.createWithCode( MessageCode.PRODUCER_ERROR, errorCode == null ?
                    "" : errorCode, errorMessage == null ? "" : errorMessage, innerError == null ? "" : innerError );

            if (offlineStore.offlineStoreRequestErrorListener != null) {

                String customTag = failure.getCustomTag();

                // The execution describes the failed request from the failure alone: mode, URL and
                // custom tag, with no payload attached.
                ODataRequestParamSingleDefaultImpl rParams = new ODataRequestParamSingleDefaultImpl();
                rParams.setMode( modifyRequestTypeToMode( failure.getRequestType() ));
                rParams.setResourcePath( failure.getRequestURL() );
                rParams.setPayload( null );
                rParams.setCustomTag( customTag );

                // The response holds only the HTTP status code and the custom tag. The error
                // details travel in e.
                ODataResponseSingle response =
                        ODataOfflineRequestConverter.createResponseWithCode( failure.getResponseCode(), null, Type.None, customTag, null, null );

                ODataOfflineRequestExecution rExec = new ODataOfflineRequestExecution( rParams );

                rExec.setStatus( Status.Error );
                rExec.setResponse( response );

                // The status is already Error when the listener sees the execution.
                offlineStore.requestFailed( rExec, e );
            }
        }

        /**
         * Called when the store reports a notification.
         * @param notification the notification for the store instance
         */
        @Override
        public void storeNotification( StoreNotification notification ) {

            offlineStore.storeNotification( notification );
        }

        /**
         * The store open callback is called while the store is being opened
         * @param state the open state of the  store
         */
        @Override
        public void storeOpenStateChanged( StoreState state ) {

            offlineStore.storeOpenStateChanged( state );
        }

        /**
         * Convert the shim request type to its corresponding ODataRequestParamSingle.Mode value
         */
        private ODataRequestParamSingle.Mode modifyRequestTypeToMode( RequestType type ) {

            ODataRequestParamSingle.Mode mode;

            // Each shim request type maps by its HTTP verb: POST kinds to Create, PUT to Update,
            // PATCH to Patch, and DELETE to Delete.
            switch( type ) {
            case POST_ENTITY_TYPE:
            case POST_AND_LINK_ENTITY_TYPE:
            case POST_LINKS:
                mode = ODataRequestParamSingle.Mode.Create;
                break;
            case PUT_ENTITY_TYPE:
            case PUT_ENTITY_TYPE_PROPERTY:
            case PUT_VALUE:
            case PUT_COMPLEX_TYPE_PROPERTY:
            case PUT_LINK:
                mode = ODataRequestParamSingle.Mode.Update;
                break;
            case PATCH_ENTITY_TYPE:
            case PATCH_ENTITY_TYPE_PROPERTY:
            case PATCH_VALUE:
            case PATCH_COMPLEX_TYPE_PROPERTY:
            case PATCH_LINK:
                mode = ODataRequestParamSingle.Mode.Patch;
                break;
            case DELETE_ENTITY_TYPE:
            case DELETE_VALUE:
            case DELETE_LINK:
                mode = ODataRequestParamSingle.Mode.Delete;
                break;
            case NOT_SET:
            default:
                assert( false ); // Should never get here.
                // Read is the fallback for NOT_SET or unknown types when assertions are disabled.
                mode = ODataRequestParamSingle.Mode.Read;
                break;
            }

            return mode;
        }
    }



    /**
     * Simple threads to execute remote requests asynchronously.
     */
    private class ExecuteRequestThread extends Thread {

        /**
         * Each scheduled request gets a new thread that starts at once, with no pooling. Two
         * scheduled requests may run at the same time and finish in any order.
         */
        private ODataOfflineRequestExecution exec;
        private ODataRequestParam rparam;
        private ODataRequestListener listener;

        public ExecuteRequestThread( ODataOfflineRequestExecution exec, ODataRequestParam rparam,
                ODataRequestListener listener ) {

            this.exec = exec;
            this.rparam = rparam;
            this.listener = listener;
        }

        @Override
        public void run() {

            try {

                // executeRequest() returns local store errors as a Type.Error response instead of
                // throwing. Only its closed and not-open checks end in the catch below.
                exec.setStatus( Status.InProgress );

                if (listener != null) {
                    listener.requestStarted( exec );
                }

                ODataResponse response = executeRequest( rparam ); // gets read lock
                exec.setResponse( response );

                // A batch response always counts as complete, even when its items contain errors.
                // Only a single response with Type.Error counts as a failure. The cast holds
                // because any non-batch response from executeRequest() is an ODataResponseSingle.
                if (response.isBatch() || ((ODataResponseSingle)response).getPayloadType() != Type.Error) {

                    exec.setStatus( Status.Complete );

                    if (listener != null) {
                        listener.requestServerResponse( exec );
                    }
                }
                else {

                    exec.setStatus( Status.Error );

                    if (listener != null) {
                        // This exception carries only a code. The details are in the response
                        // already stored on exec.
                        listener.requestFailed( exec, ODataOfflineException.createWithCode( MessageCode.REQUEST_FAILED_SEE_RESPONSE ));
                    }
                }
            }
            catch (ODataException e) {

                exec.setStatus( Status.Error );

                if (listener != null) {
                    listener.requestFailed( exec, e );
                }
            }

            // Listener order is requestStarted, then requestServerResponse or requestFailed, then
            // requestFinished. This also holds after an ODataException.
            if (listener != null) {
                listener.requestFinished( exec );
            }
        }
    }


    /**
     * Simple threads to execute media downloads asynchronously.
     */
    private class ExecuteMediaDownloadThread extends Thread {

        private ODataOfflineDownloadMediaExecution exec;
        private ODataDownloadMediaListener listener;

        public ExecuteMediaDownloadThread( ODataOfflineDownloadMediaExecution exec, ODataDownloadMediaListener listener ) {

            this.exec = exec;
            this.listener = listener;
        }

        @Override
        public void run() {

            try {

                exec.setStatus( com.sap.smp.client.odata.store.ODataDownloadMediaExecution.Status.InProgress );

                if (listener != null) {
                    listener.mediaDownloadStarted( exec );
                }

                // executeReadStreamRequest() throws on a store error or on any response that is
                // not a media stream.
                ODataDownloadMediaResult result = executeReadStreamRequest( exec.getURL() ); // gets read lock

                exec.setStatus( com.sap.smp.client.odata.store.ODataDownloadMediaExecution.Status.Success );

                if (listener != null) {
                    listener.mediaDownloadServerResponse( exec, result );
                }
            }
            catch (ODataException e) {

                exec.setStatus( com.sap.smp.client.odata.store.ODataDownloadMediaExecution.Status.Error );

                if (listener != null) {
                    listener.mediaDownloadFailed( exec, e );
                }
            }

            // The status ends as Complete on every path that reaches here, replacing Success or
            // Error. Listeners see Success or Error only inside mediaDownloadServerResponse or
            // mediaDownloadFailed.
            exec.setStatus( com.sap.smp.client.odata.store.ODataDownloadMediaExecution.Status.Complete );

            if (listener != null) {
                listener.mediaDownloadFinished( exec );
            }
        }
    }


    /**
     * Simple threads to execute queued requests asynchronously.
     */
    private class ExecuteFlushQueuedRequestsThread extends Thread {

        private ODataOfflineStoreFlushListener listener;

        public ExecuteFlushQueuedRequestsThread( ODataOfflineStoreFlushListener listener ) {

            this.listener = listener;
        }

        @Override
        public void run() {

            // The outer read lock makes closeStore()'s store.fini() wait until the started,
            // succeeded or failed callback returns. flushQueuedRequests() takes the read lock
            // again on this thread, which does not block because the read lock is reentrant for
            // its holder. Because those three callbacks run under the lock, calling closeStore()
            // from them blocks forever. offlineStoreFlushFinished runs after the lock is released.
            rwl.readLock().lock();

            try {

                // flushQueuedRequests() throws ODataException without declaring it; this lets the catch below compile.
                if (false) {
                    throw (ODataException) null;
                }

                if (listener != null) {
                    listener.offlineStoreFlushStarted( ODataOfflineStore.this );
                }

                // Closed and not-open errors from flushQueuedRequests() arrive in the catch below
                // and are reported as offlineStoreFlushFailed.
                flushQueuedRequests();

                if (listener != null) {
                    listener.offlineStoreFlushSucceeded( ODataOfflineStore.this );
                }
            }
            catch (ODataException e) {

                if (listener != null) {
                    listener.offlineStoreFlushFailed( ODataOfflineStore.this, e );
                }
            }
            finally {
                rwl.readLock().unlock();
            }

            if (listener != null) {
                listener.offlineStoreFlushFinished( ODataOfflineStore.this );
            }
        }
    }

    /**
     * Async thread to call openStoreSync().
     */
    private class OpenStoreWithOptionsThread extends Thread {

        /**
         * The thread holds a reference to options and reads it only when it runs. Changes the
         * caller makes after openStoreAsync() returns may therefore be seen.
         */
        ODataOfflineStoreOptions  options;

        public OpenStoreWithOptionsThread( ODataOfflineStoreOptions options ) {
            this.options = options;
        }

        @Override
        public void run() {
            // Since openStoreAsync() already checks for the existence of offlineStoreListener
            // this can be called directly.
            try {

                // openStoreSync() throws ODataException without declaring it; this lets the catch below compile.
                if (false) {
                    throw (ODataException) null;
                }

                openStoreSync( options );
            }
            catch (ODataException e) {
                // Ignore, openStoreSync will call the listener delegate.
            }
        }
    }


    /**
     * Simple threads to allow refreshes asynchronously.
     */
    private class ExecuteRefreshThread extends Thread {

        private String subset;
        private ODataOfflineStoreRefreshListener listener;

        public ExecuteRefreshThread( String subset, ODataOfflineStoreRefreshListener listener ) {

            this.subset = subset;
            this.listener = listener;
        }

        @Override
        public void run() {

            // The same locking applies as in the flush thread. The started, succeeded and failed
            // callbacks run under the read lock, so closeStore() must not be called from them.
            // offlineStoreRefreshFinished runs after the lock is released.
            rwl.readLock().lock();

            try {

                // refresh() throws ODataException without declaring it; this lets the catch below compile.
                if (false) {
                    throw (ODataException) null;
                }

                if (listener != null) {
                    listener.offlineStoreRefreshStarted( ODataOfflineStore.this );
                }

                // refresh() passes null to refresh(String), so both branches end in the same call.
                if (subset == null) {
                    refresh();
                }
                else {
                    refresh( subset );
                }

                if (listener != null) {
                    listener.offlineStoreRefreshSucceeded( ODataOfflineStore.this );
                }
            }
            catch (ODataException e) {

                if (listener != null) {
                    listener.offlineStoreRefreshFailed( ODataOfflineStore.this, e );
                }
            }
            finally {
                rwl.readLock().unlock();
            }

            if (listener != null) {
                listener.offlineStoreRefreshFinished( ODataOfflineStore.this );
            }
        }
    }


    private static final String DEFAULT_STORE_NAME = "localstore";  /* Default ODataOffline store name */

    /**
     * Starts empty so that the first getAuthParams(false) fetches from the conversation. A
     * non-empty value is reused until a network failure forces getAuthParams(true).
     */
    private String authStreamParms="";                              /* Parameter string used when opening and executing requests */
    private String authURL;                                         /* URL for authentication refreshes */
    /**
     * Once set, this flag is never cleared. A closed instance rejects every operation, including
     * openStoreSync(), with STORE_PREVIOUSLY_CLOSED, so reopening needs a new ODataOfflineStore.
     */
    private AtomicBoolean closed = new AtomicBoolean();             /* Whether or not the store has been closed */
    private HttpConversationManager conversationManager;             /* HTTPC conversation manager */
    private ODataOfflineHttpConversation conversation;              /* Our HTTPC conversation instance */
    /**
     * A bit set of StoreNotification values, ORed in by storeNotification(). openStoreSync() tests
     * PENDING_REFRESH and PENDING_FLUSH after opening.
     */
    private int notifications = 0;                                  /* Any store notifications we may have received */
    /**
     * Set to true only at the end of a successful openStoreSync(), after metadata is loaded, and
     * back to false in closeStore(). Operations check closed before open, so a closed store
     * reports STORE_PREVIOUSLY_CLOSED rather than STORE_NOT_OPEN.
     */
    private AtomicBoolean open = new AtomicBoolean();               /* Determines whether or not the store is open or not */
    private Context context;                                        /* Cached Android context */
    private ODataMetadata metadata;                                 /* Metadata created at open time */
    private ODataOfflineStoreListener offlineStoreListener;         /* offlineStoreListener callback object */
    private ODataOfflineStoreRequestErrorListener offlineStoreRequestErrorListener; /* Error listener callback object, if any */
    /**
     * Guards the native store. Every operation that uses store takes the read lock, so such
     * operations may run at the same time. Opening and the final store.fini() in closeStore() take
     * the write lock, which waits until no thread holds the read lock. A thread that holds the
     * read lock cannot also take the write lock, so calling closeStore() from such a thread blocks
     * forever.
     */
    private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();       /* read-write lock for shim store functions */
    /**
     * Replaced by openStoreSync() on each retry. Set to null by closeStore() only when the close
     * reports no error.
     */
    private Store store;                                            /* The singular entry point to the LODataStore DLL functionality */


    /**
     * Static block that loads the native offline store library once, when the class is loaded.
     */
    static {

        Log.d("shim", "loading shared libraries");

        try {
            if (-1 != System.getProperty("java.vm.name").indexOf("Dalvik")) {
                // Running on Dalvik or ART.
            }

            // catch (Exception) does not catch UnsatisfiedLinkError, which is an Error. A library
            // that cannot be loaded therefore fails initialization of this class instead of being
            // logged.
            System.loadLibrary("odataofflinejni");

        }
        catch (Exception e) {
            Log.d("shim", e.toString() );
        }

        // This is also logged after the catch, so it does not confirm that loading succeeded.
        Log.d("shim", "loaded shared libraries");
    }


    /**
     * ODataOfflineStore constructor.
     */
    public ODataOfflineStore( Context context ) {

        // A new instance is neither open nor closed. openStoreSync() or openStoreAsync() must
        // succeed before any store operation.
        this.open.set( false );
        this.closed.set( false );
        // context may be null. In that case opening and removeStore() need an explicit storePath.
        this.context = context;

        // Set cached Android context in the logger
        ODataOfflineLogger.setContext( context );

        // Set the library location for the native layer.
        if (context != null) {
            // Set only when a context is given. The path is the lib directory under /data/data/
            // followed by the package name.
            Manager.setLibraryLocation("/data/data/" + context.getPackageName() + "/lib");
        }
    }


    /**
     * Allocate properties for the given list of property objects.
     * The ODataPropMap is modified to contain extra properties for all
     * properties in the passed list, selected by the mode,
     * and their corresponding properties on any associated complex objects.
     */
    private void allocatePropertiesOfType( StructuralType type, ODataPropMap props,
            ODataStore.PropMode mode ) {

        // Called again for each selected complex-type property, with that property's own map and
        // the same mode.
        List<Property> propList = type.getProperties();

        // Keeps its previous value for modes not handled below.
        boolean doProperty = true;

        // doProperty is declared outside both loops. For a mode not listed in a switch, it keeps
        // the previous property's value, starting as true.
        for (Property prop : propList) {

            switch( mode ) {
            case Keys:
                doProperty = prop.isKeyProperty();
                break;
            case Mandatory:
                doProperty = !prop.isNullable();
                break;
            case Optional:
                doProperty = prop.isNullable();
                break;
            case All:
                doProperty = true;
                break;
            default:
                break;
            }

            if (doProperty) {
                String propName = prop.getName();
                ODataPropertyDefaultImpl property = new ODataPropertyDefaultImpl( propName );
                props.put( propName, property );
            }
        }

        List<ComplexTypeProperty> ctPropList = type.getComplexTypeProperties();

        for (ComplexTypeProperty ctProp : ctPropList) {

            switch( mode ) {
            case Keys:
                // Complex-type properties never count as keys. In Keys mode only primitive key
                // properties are allocated at this level, and there is no recursion.
                doProperty = false;
                break;
            case Mandatory:
                doProperty = !ctProp.isNullable();
                break;
            case Optional:
                doProperty = ctProp.isNullable();
                break;
            case All:
                doProperty = true;
                break;
            default:
                break;
            }

            // In Mandatory mode, a non-nullable complex property is allocated and its non-nullable
            // members are allocated inside it. A nullable complex property is skipped together
            // with everything beneath it.
            if (doProperty) {
                String propName = ctProp.getName();
                // Each complex property gets its own map, which the recursive call fills.
                ODataPropMapDefaultImpl mapCT = new ODataPropMapDefaultImpl();
                ODataPropertyDefaultImpl property = new ODataPropertyDefaultImpl( propName, mapCT );
                props.put( propName, property );

                // Recurse with the complex type.
                allocatePropertiesOfType( ctProp.getComplexType(), mapCT, mode );
            }
        }
    }


    /**
     * Common method for the scheduled read requests
     * @param customHeaders any custom headers for the request
     * @param resourcePath path of the resource to be read
     * @return internal ODataStore request object
     */
    private ODataRequestParamSingleDefaultImpl commonCreateRead( Map<String,String> customHeaders, String resourcePath ) {

        // Read requests carry no payload; only the mode and path are set.
        ODataRequestParamSingleDefaultImpl rParams = new ODataRequestParamSingleDefaultImpl();

        rParams.setMode( ODataRequestParamSingle.Mode.Read );
        rParams.setResourcePath( resourcePath );
        rParams.setPayload( null );
        if( customHeaders != null ) {
            rParams.getCustomHeaders().putAll( customHeaders );
        }

        return rParams;
    }


    /**
     * Executes a "download media" request under the read lock.
     * @param url the URL to download
     * @throws ODataException
     */
    private ODataDownloadMediaResult executeReadStreamRequest( URL url ) throws ODataException {

        // These checks run before the read lock is taken. closeStore() sets closed before it waits
        // for the write lock.
        if (closed.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        Response response = null;

        RequestSingle requestSingle = new RequestSingle();

        ODataDownloadMediaResult mediaResult = null;

        boolean itemAdded = false;
        // itemAdded stays false until a media result has been produced. The finally below uses it
        // to decide whether the response is still needed.
        rwl.readLock().lock();

        try {

            // Create the request object based on the internal ODataRequestParamSingle interface
            ODataRequestParamSingleDefaultImpl params = commonCreateRead( null, url.toString() );

            // The download is built as an ordinary Read request whose resource path is the URL's
            // string form.
            prepareRequestSingle( params, requestSingle );

            response = store.executeRequest( requestSingle );

            assert( response != null );

            // Check for an error response based on response.getResponseType()
            if (response.getResponseType() == ResponseType.ERR) {

                // store the error.
                throw ODataOfflineException.createWithError( response.getError() );
            }
            else {

                if (response.getResponseType() != ResponseType.MEDIA_STREAM) {
                    throw ODataOfflineException.createWithCode( MessageCode.WRONG_METHOD_FOR_STREAM_READ );
                }

                mediaResult = ODataOfflineRequestConverter.convertStreamResponse( response );

                itemAdded = true;
            }
        }
        finally {

            try {
                // The response stays open only when it was turned into a non-null media result,
                // which is returned. After an exception or a null result it is closed here.
                if (response != null && (!itemAdded || mediaResult == null)) {

                    // close the stream even if an exception is thrown.
                    response.close( );
                }
            }
            finally {
                // The nested finally finalizes the request and releases the lock even if
                // response.close() throws.
                requestSingle.fini();
                rwl.readLock().unlock();
            }
        }

        return mediaResult;
    }


    /**
     * Executes a batch request, first converting it and its items to shim objects.
     */
    private ODataResponse executeRequestBatch( ODataRequestParamBatch requestParams )
            throws ODataException {

        // Called under the read lock from executeRequest(). serviceRoot is used when converting
        // every response item.
        String serviceRoot = store.getServiceRoot();

        if (requestParams == null) {
            throw ODataOfflineException.createWithCode( MessageCode.SHIM_MISSING_REQUEST );
        }

        // rPrepareBatch is finalized in the outer finally on every path, including an exception
        // thrown while items are being added.
        RequestBatch rPrepareBatch = new RequestBatch();

        try {

            // Every request, change set and batch item below is created from this arena. None of
            // them gets a fini() call of its own; rPrepareBatch.fini() is the only cleanup here.
            ArenaAllocator allocator = rPrepareBatch.getAllocator();
            ODataRequestBatchItem batchItem;

            // Prepare the shim RequestBatch object from the input object.
            for (int i = 0; i < requestParams.size(); i++) {

                batchItem = requestParams.get( i );

                if (batchItem instanceof ODataRequestParamSingle) {
                    // Add the shim RequestSingle object to the RequestBatch.

                    RequestSingle request = new RequestSingle( allocator );
                    prepareRequestSingle( (ODataRequestParamSingle)batchItem, request );
                    BatchItem item = new BatchItem( allocator, request );
                    rPrepareBatch.addItem( item );
                }
                else if (batchItem instanceof ODataRequestChangeSet ) {
                    // Create the shim ChangeSet object and add it the the RequestBatch.

                    ODataRequestChangeSet changeSet = (ODataRequestChangeSet)batchItem;

                    ChangeSet changes = new ChangeSet( allocator );

                    for (int x = 0; x < changeSet.size(); x++) {

                        ODataRequestParamSingle request = changeSet.get( x );

                        // changeSet.get() is typed ODataRequestParamSingle, so this test fails
                        // only for a null entry.
                        if (!(request instanceof ODataRequestParamSingle)) {

                            // We can only put ODataRequestParamSingle objects in the ChangeSet object array.
                            throw ODataOfflineException.createWithCode( MessageCode.INVALID_CHANGESET_OBJECT );
                        }

                        ODataPayload payload = request.getPayload();

                        // Streams are rejected only inside change sets. A single batch item with
                        // ODataUploadMedia goes through prepareRequestSingle() like any other
                        // request.
                        if (payload instanceof ODataUploadMedia) {

                            // we don't support changesets with streams
                            throw ODataOfflineException.createWithCode( MessageCode.UNSUPPORTED_STREAM_IN_BATCH );
                        }

                        RequestSingle req = new RequestSingle( allocator );
                        prepareRequestSingle( request, req );
                        changes.addChange( req );
                    }

                    // Add the ChangeSet to the batch
                    BatchItem item = new BatchItem( allocator, changes );
                    rPrepareBatch.addItem( item );
                }
                else {
                    // The array contains objects it shouldn't.
                    throw ODataOfflineException.createWithCode( MessageCode.INVALID_BATCH_OBJECT );
                }
            }

            // Add the headers if we have them
            Map<String, String> headers = requestParams.getCustomHeaders();

            // Batch-level headers are applied once to the whole batch. Headers of individual items
            // are set by prepareRequestSingle().
            if (headers != null) {

                LODataError error = new LODataError();

                try {

                    // Add each header to the items header map
                    Iterator<String> keys = headers.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = headers.get( key );

                        rPrepareBatch.setHeader( key, value, error );

                        if (error.isOK() == false) {
                            throw ODataOfflineException.createWithError( error );
                        }
                    }
                }
                finally {
                    error.fini();
                }
            }

            // rbatch is closed in the inner finally on every path, including an error result.
            ResponseBatch rbatch = this.store.executeBatchRequest( rPrepareBatch );

            assert( rbatch != null );

            try {
                // Prepare the requested response

                if (rbatch.getError() != null) {
                    // The error is converted before the finally closes rbatch.
                    throw ODataOfflineException.createWithError( rbatch.getError() );
                }
                else {

                    assert( rbatch != null );

                    List<ResponseBatchItem> responses = rbatch.getItems();
                    List<ODataResponseBatchItem>batchResponses = new LinkedList<ODataResponseBatchItem>();

                    // Each returned item yields one entry. SINGLE becomes an ODataResponseSingle,
                    // and CHANGESET becomes a change-set response holding its singles in the
                    // store's order.
                    for (ResponseBatchItem item : responses ) {

                        switch (item.getBatchItemType()) {
                        case SINGLE:
                        {
                            ODataResponseSingle rs = ODataOfflineRequestConverter.convertResponse( item.getResponse(), metadata, serviceRoot );
                            batchResponses.add( rs );
                            break;
                        }
                        case CHANGESET:
                        {
                            List<ODataResponseSingle> cresponseList = new LinkedList<ODataResponseSingle>();

                            for (Response response : item.getChangeSetResponse().getResponses()) {

                                ODataResponseSingle rs = ODataOfflineRequestConverter.convertResponse( response, metadata, serviceRoot );

                                cresponseList.add( rs );
                            }

                            ODataResponseChangeSetDefaultImpl rcs = new ODataResponseChangeSetDefaultImpl( cresponseList );

                            batchResponses.add( rcs );
                            break;
                        }
                        // Items of any other type are skipped, so the result can hold fewer
                        // entries than the request.
                        default:
                            break;
                        }
                    }

                    Map<Headers, String> embeddedHeaders = new HashMap<Headers, String>();

                    // The batch's own status is exposed only through Headers.Code, as a decimal
                    // string; for example, 202 becomes "202".
                    embeddedHeaders.put( Headers.Code, String.valueOf( rbatch.getStatusCode() ));

                    return new ODataResponseBatchDefaultImpl( batchResponses, embeddedHeaders,
                            requestParams.getCustomTag() );
                }
            }
            finally {
                if (rbatch != null) {
                    rbatch.close(); // close the response batch object
                }
            }
        }
        finally {
            rPrepareBatch.fini();  // close the request object
        }
    }


    /**
     * Executes a single request, first converting the request to a shim object.
     */
    private ODataResponse executeRequestSingle( ODataRequestParamSingle requestParams )
            throws ODataException {

        Response response = null;

        // Create the request object
        RequestSingle request = new RequestSingle();

        try {

            ODataResponseSingle responseSingle;

            // Prepare the shim's Request object from the input object.
            prepareRequestSingle( requestParams, request );

            // The caller, executeRequest(), already holds the read lock.
            response = store.executeRequest( request );

            assert( response != null );

            // Check for an error response based on response.getResponseType()
            if (response.getResponseType() == ResponseType.ERR) {

                // If it's an error HTTP response we don't convert it to an exception but leave it for
                // the caller to extract.
                LODataError error = response.getError();

                ODataOfflineLogger.log( 2, error.getReason() );

                // An ERR response is converted like any other, so the caller receives its error
                // payload in an ordinary ODataResponseSingle and nothing is thrown.
                ODataResponseSingle cachedResponse = ODataOfflineRequestConverter.convertResponse( response, metadata, store.getServiceRoot() );

                responseSingle = cachedResponse;
            }
            else {

                // if we have a response convert the response into a ODataResponseSingle based on the response type.
                responseSingle = ODataOfflineRequestConverter.convertResponse( response, metadata, store.getServiceRoot() );
            }

            return responseSingle;
        }
        finally {

            try {
                if (response != null) {
                    // close the response object
                    response.close( );
                }
            }
            finally {
                // The request is finalized even if closing the response throws.
                request.fini();
            }
        }
    }


    /**
     * Update the authentication stream parameters from the conversation, if needed or requested
     */
    private void getAuthParams( boolean refresh ) {

        // Fetches when forced or when nothing is cached; an empty string counts as nothing cached.
        // conversation must have been created by setupStoreWithOptions() and not yet released by
        // closeStore().
        if (refresh || this.authStreamParms == null || this.authStreamParms.length() == 0) {

            this.authStreamParms = this.conversation.getAuthStreamParams( authURL );
        }
    }


    /**
     * Build proxy stream parameters from the system proxy selector for the authentication URL.
     */
    private String getSystemProxyStreamParms() {

        // authURL must already be set by setupStoreWithOptions(). The proxy is chosen for that
        // URL, not for the service root.
        List<Proxy> proxyList = ProxySelector.getDefault().select( URI.create( authURL ) );

        for (Proxy proxy : proxyList) {

            // A NO_PROXY entry ends the search, so a direct first choice yields "" even if proxies
            // follow it.
            if (proxy == Proxy.NO_PROXY)
                break;

            SocketAddress proxy_address = proxy.address();

            // Only the first proxy with an InetSocketAddress is used. Entries with other address
            // types are skipped.
            if (proxy_address instanceof InetSocketAddress) {

                InetSocketAddress proxy_server_address = (InetSocketAddress)proxy_address;

                // The trailing ';' lets the result be placed ahead of other parameters. For port
                // 3128 the string ends "proxy_port=3128;".
                return String.format("proxy_host=%s;proxy_port=%d;",
                        proxy_server_address.getHostName(), proxy_server_address.getPort());
            }
        }

        // "" when there is no usable proxy, which leaves the callers' concatenation unchanged.
        return "";
    }


    /**
     * Do any global finalization needed in the shim, namely, calling Manager.fini()
     */
    public static void globalFini() {

        Log.d("shim", "calling Manager.Fini()");
        Manager.fini();
        Log.d("shim", "returned from Manager.Fini()");
    }


    /**
     * Do any global initialization needed in the shim, namely, calling Manager.init()
     */
    public static void globalInit() {

        Log.d("shim", "calling Manager.Init()");
        Manager.init();
        Log.d("shim", "returned from Manager.Init()");

    }


    /**
     * Returns the library version.
     * @return Database library version
     */
    public static String libraryVersion() {

        return Manager.getLibraryVersion();
    }


    /**
     * Determine if the local store file exists.
     */
    private boolean localStoreExists( StoreInfo storeInfo ) {

        // storeInfo must already hold the resolved name and path. With the default name and no
        // storePath, the file checked is localstore.udb in the context's files directory.
        File storeFile = new File( storeInfo.getStorePath() + File.separator + storeInfo.getStoreName() + ".udb" );

        return storeFile.exists();
    }


    private void logOption( String option, String value ) {

        logOption( option, value, value );
    }

    /**
     * Log the option being set. This method takes 2 parameters, value & loggedValue.
     * This is so that secret values can be hidden from the logging.
     */
    private void logOption( String option, String value, String loggedValue ) {

        // Null values are logged as not set, so the log tells missing options apart from empty
        // ones.
        if (value != null) {
            ODataOfflineLogger.log( 4, MessageCode.LOG_STORE_OPTION, option, loggedValue );
        }
        else {
            ODataOfflineLogger.log( 4, MessageCode.LOG_STORE_OPTION_NOT_SET, option );
        }
    }


    /**
     * Prepares a shim RequestSingle object from the supplied ODataRequestParamSingle.
     * @param requestParams the supplied input request
     * @param requestSingle the shim request to be prepared
     */
    private void prepareRequestSingle( ODataRequestParamSingle requestParams, RequestSingle requestSingle )
            throws ODataException {

        if (requestParams == null) {
            throw ODataOfflineException.createWithCode( MessageCode.SHIM_MISSING_REQUEST );
        }

        if (requestParams.getMode() == null) {
            throw ODataOfflineException.createWithCode( MessageCode.REQUEST_MODE_MISSING );
        }

        // Create, Update and Patch need a payload, and its class selects the converter. Delete
        // takes the resource path directly and treats the payload as optional. Read is handled
        // entirely by convertReadRequest().
        switch( requestParams.getMode() ) {
        case Create:
        case Update:
        case Patch:
        {
            ODataPayload payload = requestParams.getPayload();

            // A null payload is rejected here, before the class checks would report
            // INVALID_PAYLOAD_TYPE.
            if (payload == null) {
                throw ODataOfflineException.createWithCode( MessageCode.MISSING_PAYLOAD );
            }

            if (payload instanceof ODataEntity) {
                // Create, update or patch an entity.
                ODataOfflineRequestConverter.convertModifyEntityRequest( requestParams, requestSingle, store );
            }
            else if (payload instanceof ODataLink) {
                // Modify an existing relationship.
                ODataOfflineRequestConverter.convertModifyRelationshipRequest( requestParams, requestSingle );
            }
            else if (payload instanceof ODataUploadMedia) {
                // Modify an existing entitys media stream.
                ODataOfflineRequestConverter.convertModifyMediaStream( requestParams, requestSingle, store );
            }
            else {
                // We don't know this payload type.
                throw ODataOfflineException.createWithCode( MessageCode.INVALID_PAYLOAD_TYPE );
            }
        }
        break;

        case Delete:
        {
            ODataPayload payload = requestParams.getPayload();
            // A DELETE needs only the path; no body is attached.
            requestSingle.init( requestParams.getResourcePath(), Method.DEL );

            // Set the etag if required but only if we have an entity object.
            if (payload != null && (payload instanceof ODataEntity)) {

                // An explicit etag wins. The entity's etag is copied into requestParams only when
                // none was set, which modifies the caller's request object. The If-Match header
                // added at the end of this method depends on this step running first.
                if (requestParams.getEtag() == null) {

                    ODataEntity entity = (ODataEntity)payload;

                    requestParams.setEtag( entity.getEtag() );
                }
            }
        }
        break;

        case Read:
        {
            ODataOfflineRequestConverter.convertReadRequest( requestParams, requestSingle );
        }
        break;
        }

        // Set any custom headers.
        Map<String, String> headers = requestParams.getCustomHeaders();

        // Custom headers are applied before Content-ID, the custom tag and If-Match. Each custom
        // header is checked through error, while Content-ID and If-Match below pass a null error
        // and are not checked.
        if (headers != null) {

            LODataError error = new LODataError();

            try {

                Iterator<String> keys = headers.keySet().iterator();

                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headers.get( key );

                    requestSingle.setHeader( key, value, error );

                    if (error.isOK() == false) {
                        throw ODataOfflineException.createWithError( error );
                    }
                }
            }
            finally {
                error.fini();
            }
        }

        // Use the supplied ContentID, if having
        if (requestParams.getContentID() != null) {

            // Assume success, just need to add it.
            requestSingle.setHeader( "Content-ID", requestParams.getContentID(), null);
        }

        // Set any custom tags.
        if (requestParams.getCustomTag() != null) {
            requestSingle.setCustomTag( requestParams.getCustomTag() );
        }

        // Set etag if necessary

        if (requestParams.getEtag() != null) {
            // Assume success, just need to add it.
            requestSingle.setHeader( "If-Match", requestParams.getEtag(), null );
        }
    }


    /**
     * Deletes an offline store's underlying database.
     * @param context application context; used to determine default database root path
     * @param options options object containing reference name of store to delete
     * @throws ODataException if the underlying operation failed
     */
    public static void removeStore( final Context context, final ODataOfflineStoreOptions options )
            throws ODataException {

        LODataError error = new LODataError();
        StoreInfo storeInfo = new StoreInfo();

        try {

            // Set the logger context in the event that this method is called before store creation
            ODataOfflineLogger.setContext( context );

            String storeName;
            String storePath;

            if (options == null) {

                // We must have some options to work with, but context is optional
                throw ODataOfflineException.createWithCode( MessageCode.SHIM_STORE_OPTIONS_NOT_PROVIDED );
            }

            // Name and path defaulting must match setupStoreWithOptions(), or this drops a
            // different database from the one opened with the same options.
            if (options.storeName == null || options.storeName.isEmpty()) {
                storeName = DEFAULT_STORE_NAME;
            }
            else {
                storeName = options.storeName;
            }

            if (options.storePath == null || options.storePath.isEmpty()) {

                if (context == null) {
                    // for Android we must have a context if no storage path is provided

                    throw ODataOfflineException.createWithCode( MessageCode.ANDROID_CONTEXT_NOT_PROVIDED );
                }

                // With no storePath the context's files directory is used, as in
                // setupStoreWithOptions().
                storePath = context.getFilesDir().toString();
            }
            else {
                storePath = options.storePath;
            }

            storeInfo.setStoreName( storeName );
            storeInfo.setStorePath( storePath );

            // Drops by name and path only. Nothing here checks whether an instance still has this
            // store open.
            Manager.dropStore( storeInfo, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }
        }
        finally {

            // Both native objects are finalized even when options were null and nothing was
            // dropped.
            error.fini();
            storeInfo.fini();
        }
    }


    /**
     * Prepares a StoreInfo object to contain configuration information needed to open the store
     */
    @SneakyThrows
    private void setupStoreWithOptions( final ODataOfflineStoreOptions options, StoreInfo storeInfo ) {

        // @SneakyThrows lets this throw the checked ODataException without declaring it.
        // openStoreSync() catches it as an ODataException.
        if (options == null) {

            throw ODataOfflineException.createWithCode( MessageCode.SHIM_STORE_OPTIONS_NOT_PROVIDED );
        }

        // A missing conversation manager is only logged. It also disables the authentication retry
        // in open, flush and refresh.
        if (options.conversationManager == null) {

            ODataOfflineLogger.log( 3, MessageCode.SHIM_CONV_MANAGER_NOT_PROVIDED );
        }

        if (options.storeEncryptionKey == null || options.storeEncryptionKey.isEmpty()) {

            ODataOfflineLogger.log( 3, MessageCode.ENCRYPT_KEY_NOT_PROVIDED );
        }

        // Re-register each defining request through addDefiningRequest().
        Iterator<String> keys = options.definingRequests.keySet().iterator();

        while (keys.hasNext()) {

            String key = keys.next();

            options.addDefiningRequest( key, options.definingRequests.get( key ), false );
        }

        // Keep the passed conversationManager for future reuse
        this.conversationManager = options.conversationManager;
        // The conversation wraps whatever manager was given, including null.
        this.conversation = new ODataOfflineHttpConversation( conversationManager );

        String storeName;
        String storePath;

        if (options.storeName == null || options.storeName.isEmpty()) {

            storeName = DEFAULT_STORE_NAME;
        }
        else {

            storeName = options.storeName;
        }

        if (options.storePath == null || options.storePath.isEmpty()) {

            if (context == null) {

                // for Android we must have a context if no storage path is provided
                throw ODataOfflineException.createWithCode( MessageCode.ANDROID_CONTEXT_NOT_PROVIDED );
            }

            storePath = context.getFilesDir().toString();
        }
        else {

            storePath = options.storePath;
        }

        // A fresh native store for this open. openStoreSync() replaces it again on each retry.
        this.store = Manager.createStore();

        // Log our store settings

        logOption( "serviceRoot", options.serviceRoot );
        logOption( "storeName", storeName );
        logOption( "storePath", storePath );
        logOption( "storeEncryptionKey", options.storeEncryptionKey, "***" ); // Log a '*' instead of the value
        logOption( "host", options.host );
        logOption( "port", options.port );
        logOption( "urlSuffix", options.urlSuffix );
        logOption( "extraStreamParms", options.extraStreamParms );
        logOption( "enableRepeatableRequests", options.enableRepeatableRequests ? "true" : "false" );
        logOption( "enableHTTPS", options.enableHTTPS ? "true" : "false" );
        // All options are logged before any value is applied to storeInfo.
        logOption( "pageSize", String.valueOf( options.pageSize ));

        // Display defining requests now:
        for (DefiningRequest req : options.getDefiningRequests()) {
            ODataOfflineLogger.log( 4, MessageCode.LOG_DEFINING_REQUEST, req.getName(), req.getURL(), String.valueOf( req.getRetrieveStreams() ));
        }

        Iterator<String> hmit = options.customHeaders.keySet().iterator();

        // Display custom headers; values may carry credentials, so they are masked
        while (hmit.hasNext()) {

            String key = hmit.next();

            ODataOfflineLogger.log( 4, MessageCode.LOG_CUSTOM_HEADER, key, "***" );
        }

        hmit = options.customCookies.keySet().iterator();

        // Display custom cookies; values may carry credentials, so they are masked
        while (hmit.hasNext()) {

            String key = hmit.next();

            ODataOfflineLogger.log( 4, MessageCode.LOG_CUSTOM_COOKIE, key, "***" );
        }

        // Optional strings that are unset are not passed to StoreInfo at all.
        if (options.serviceRoot != null) {
            storeInfo.setServiceRoot( options.serviceRoot );
        }

        if (options.storeEncryptionKey != null) {
            storeInfo.setStoreEncryptionKey( options.storeEncryptionKey );
        }

        if (options.host != null) {
            storeInfo.setHost( options.host );
        }

        if (options.urlSuffix != null) {
            storeInfo.setURLSuffix( options.urlSuffix );
        }

        if (options.extraStreamParms != null) {
            storeInfo.setExtraStreamParms( options.extraStreamParms );
        }

        storeInfo.setStoreName( storeName );
        storeInfo.setStorePath( storePath );
        // options.port is a decimal string. A null or non-numeric value makes parseInt throw
        // NumberFormatException here. authURL below uses the string unparsed.
        storeInfo.setPort( Integer.parseInt( options.port ));

        storeInfo.setEnableHttps( options.enableHTTPS );
        storeInfo.setEnableRepeatableRequests( options.enableRepeatableRequests);

        storeInfo.setPageSize( options.pageSize );

        // Add our defining requests
        LODataError error = new LODataError();

        try {

            // The first entry the store rejects stops setup with that error, and entries after it
            // are not added. The same holds for headers and cookies below.
            for (DefiningRequest req : options.getDefiningRequests()) {

                storeInfo.addDefiningRequest( req.getName(), req.getURL(), req.getRetrieveStreams(), error );

                if (error.isOK() == false) {
                    throw ODataOfflineException.createWithError( error );
                }
            }

            hmit = options.customHeaders.keySet().iterator();

            // Add our custom headers to the store
            while (hmit.hasNext()) {

                String key = hmit.next();

                storeInfo.addCustomHeader( key, options.customHeaders.get( key ), error );

                if (error.isOK() == false) {
                    throw ODataOfflineException.createWithError( error );
                }
            }

            hmit = options.customCookies.keySet().iterator();

            // Add our custom cookies to the store settings.
            while (hmit.hasNext()) {

                String key = hmit.next();

                storeInfo.addCustomCookie( key, options.customCookies.get( key ), error );

                if (error.isOK() == false) {
                    throw ODataOfflineException.createWithError( error );
                }
            }
        }
        finally {
            // One error object serves all three loops. Each loop throws at its first failure, so a
            // failure is never carried into the next call.
            error.fini();
        }

        // Setup the urlSuffix & authURL that will be used to get authentication updates
        if (options.urlSuffix == null || "/".equals( options.urlSuffix )) {
            // This normalizes options.urlSuffix in place on the caller's options. "/" or null
            // becomes "", "app/" becomes "/app", and "/app/" becomes "/app". storeInfo already
            // received the value as supplied, so only authURL uses the normalized form.
            options.urlSuffix = "";
        }
        else if (options.urlSuffix.length() > 0) {

            if (options.urlSuffix.endsWith( "/" )) {
                options.urlSuffix = options.urlSuffix.substring( 0, options.urlSuffix.length() - 1 );
            }

            if (options.urlSuffix.startsWith( "/" ) == false) {
                options.urlSuffix = "/" + options.urlSuffix;
            }
        }

        // authURL is the scheme, host, port and normalized suffix, followed by
        // "/MobiLink/ServletAsync". With HTTPS enabled, port "443" and suffix "app/", the scheme
        // is https, the port is 443 and the path is "/app/MobiLink/ServletAsync".
        authURL = String.format( "%s://%s:%s%s%s",
                options.enableHTTPS ? "https" : "http",
                        options.host, options.port, options.urlSuffix, "/MobiLink/ServletAsync" );
    }


    /**
     * Allocate navigation properties on the given entity for every navigation
     * property of its entity type.
     */
    @Override
    public ODataEntity allocateNavigationProperties( ODataEntity entity ) throws ODataException {

        // entity may be null only for this log line. It is rejected below, after the store state
        // checks.
        ODataOfflineLogger.log( 4, MessageCode.ALLOCATING_NAV_PROPERTIES,
                ((entity == null) ? "null" : entity.getEntityType()));

        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        if (entity == null) {
            throw ODataOfflineException.createWithCode( MessageCode.SHIM_ALLOCATE_PROPS_ENT_MISSING );
        }

        LODataError error = new LODataError();

        // Trap for a missing entity type in the store and throw if we find one.
        rwl.readLock().lock();

        try {

            // Now using the supplied entity's type name get the EntityType from the store.
            EntityType type = store.getEntityTypeByName( entity.getEntityType(), error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }

            // Every navigation property of the type gets an empty placeholder with no association
            // path and no content. The entity is modified in place and returned.
            List<NavigationProperty>navigationList = type.getNavigationProperties();

            // Add the nav property to the passed in object.
            for (NavigationProperty navigationProperty : navigationList) {

                ODataNavigationProperty navProp = new ODataNavigationPropertyDefaultImpl();

                navProp.setAssociationResourcePath( null );
                navProp.setNavigationContent( null );
                entity.setNavigationProperty( navigationProperty.getName(), navProp );
            }
        }
        finally {

            rwl.readLock().unlock();
            error.fini();
        }

        return entity;
    }


    /**
     * Allocate properties on the given entity, recursing into complex
     * types nested within the entity.
     */
    @Override
    public ODataEntity allocateProperties( ODataEntity entity, ODataStore.PropMode mode ) throws ODataException {

        ODataOfflineLogger.log( 4, MessageCode.ALLOCATING_PROPERTIES,
                ((entity == null) ? "null" : entity.getEntityType() ));

        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        if (entity == null) {
            throw ODataOfflineException.createWithCode( MessageCode.SHIM_ALLOCATE_PROPS_ENT_MISSING );
        }

        LODataError error = new LODataError();

        // Get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // Now using the supplied entity's type name get the EntityType from the store.
            EntityType type = store.getEntityTypeByName( entity.getEntityType(), error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }

            // Properties are added to the entity's own property map in place, and the same entity
            // object is returned.
            ODataPropMap props = entity.getProperties();

            // mode selects Keys, Mandatory, Optional or All, and is applied through nested complex
            // types as well.
            allocatePropertiesOfType( type, props, mode );
        }
        finally {

            rwl.readLock().unlock();
            error.fini();
        }

        return entity;
    }


    /**
     * Closes an offline store.
     * @throws ODataException if the underlying close operation failed
     */
    public void closeStore() throws ODataException {

        LODataError error = new LODataError();

        try {
            // close the open store
            ODataOfflineLogger.log( 4, MessageCode.CLOSING_STORE);

            // A second call throws STORE_PREVIOUSLY_CLOSED, even if the first close reported an
            // error.
            if (closed.get()) {
                throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
            }

            // closed is set before anything is released. Calls that start from now on fail at
            // their closed check. An openStoreSync() loop still inside store.open() sees the flag
            // once that call returns.
            closed.set( true );
            open.set( false );

            // The conversation is released without the lock. Only getAuthParams() uses it, reached
            // from open, flush and refresh, all of which check closed first.
            if (conversation != null) {
                conversation.fini();
                conversation = null;
            }

            if (store != null) {

                // close runs before the write lock is taken. Its error is held in error and thrown
                // only after fini has run.
                store.close( error );

                // The write lock waits until every thread holding the read lock has released it.
                // Those threads are running requests, flushes, refreshes, downloads and lookups.
                // So store.fini() never runs while another thread is using the store. New callers
                // already fail at their closed check, because closed was set above.
                rwl.writeLock().lock();

                try {
                    // Errors from fini are discarded. Only the result of store.close() is
                    // reported.
                    store.fini( null );
                }
                finally {
                    rwl.writeLock().unlock();
                }

                // throw the exception if we have an error object set
                if (error.isOK() == false) {
                    // The store is finalized even when close failed. Throwing here skips the
                    // assignment below, but closed is already true, so no further call reaches
                    // store.
                    throw ODataOfflineException.createWithError( error );
                }

                store = null;
            }
        }
        finally {
            error.fini();
        }
    }


    /**
     * Determine the entity set name implied by a given url.
     */
    @Override
    public String determineEntitySet( String url ) throws ODataException {

        if (closed.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // Now using the supplied url get the EntitySet from the store.
            EntitySet set = store.getEntitySetFromURL( url, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }

            return set.getName();
        }
        finally {

            rwl.readLock().unlock();
            error.fini();
        }
    }


    /**
     * Determines the type of an entity as identified in the supplied url.
     */
    @Override
    public String determineEntityType( String url ) throws ODataException {

        if (closed.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // Now using the supplied url get the EntitySet from the store.
            EntitySet set = store.getEntitySetFromURL( url, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }

            // The entity type is resolved through the entity set that the URL names.
            return set.getEntityType().getName();
        }
        finally {

            rwl.readLock().unlock();
            error.fini();
        }
    }


    /**
     * Analyze a url and return the corresponding type of payload.
     */
    @Override
    public Type determineODataType( String url, Mode mode ) throws ODataException {

        Type payloadType;
        Method method = Method.NOT_SET;

        if (closed.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // Convert the mode to a method name so we can call the API successfully.
            method = ODataOfflineRequestConverter.convertModeToMethod( mode );

            // Now using the supplied url get the payload type from the store.
            PayloadType type = store.getPayloadTypeFromURL( url, method, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }

            // Both entity-type and complex-type properties map to Type.Property. VALUE maps to
            // Type.Raw and STREAM to Type.MediaResource. Any other payload type yields Type.None
            // rather than an error.
            switch( type ) {
            case ENTITY:
                payloadType = Type.Entity;
                break;
            case LINK:
                payloadType = Type.Link;
                break;
            case ENTITY_TYPE_PROPERTY:
                payloadType  = Type.Property;
                break;
            case COMPLEX_TYPE_PROPERTY:
                payloadType = Type.Property;
                break;
            case VALUE:
                payloadType = Type.Raw;
                break;
            case STREAM:
                payloadType = Type.MediaResource;
                break;
            default:
                payloadType = Type.None;
                break;
            }
        }
        finally {

            rwl.readLock().unlock();
            error.fini();
        }

        return payloadType;
    }


    /**
     * Execute a request to create an entity.
     */
    @Override
    public ODataResponseSingle executeCreateEntity( ODataEntity entity, String resourcePath,
            Map<String,String> customHeaders) throws ODataException {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setResourcePath( resourcePath );
        params.setMode( ODataRequestParamSingle.Mode.Create );
        params.setPayload( entity );

        // executeRequest() returns a single request's result, including local errors, as an
        // ODataResponseSingle, so the cast holds. This also applies to the other execute methods
        // below.
        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to delete an entity.
     */
    @Override
    public ODataResponseSingle executeDeleteEntity( ODataEntity entity, Map<String,String> customHeaders)
            throws ODataException {

        // The delete is addressed by the edit resource path, not the read path. The entity's etag
        // is sent as If-Match when it is non-null.
        return executeDeleteEntity( entity.getEditResourcePath(), entity.getEtag(), customHeaders );
    }


    /**
     * Execute a request to delete an entity.
     */
    @Override
    public ODataResponseSingle executeDeleteEntity( String resourcePath, String etag, Map<String,String> customHeaders)
            throws ODataException {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setEtag( etag );
        params.setMode( ODataRequestParamSingle.Mode.Delete );
        params.setResourcePath( resourcePath );
        params.setPayload( null );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Function execution is not supported by the offline store.
     */
    @Override
    public ODataResponseSingle executeFunction( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        // This always throws; no request reaches the store.
        throw ODataOfflineException.createWithCode( MessageCode.REQUEST_TYPE_NOT_SUPPORTED );
    }


    /**
     * Download a media stream, getting it and returning it synchronously.
     * @param url the URL to download
     * @param listener the listener to receive the stream
     */
    @Override
    public void executeMediaDownload( URL url, ODataDownloadMediaSyncListener listener )
            throws ODataException {

        // The listener is checked first, so no stream is fetched without a receiver.
        if (listener == null) {
            throw ODataOfflineException.createWithCode( MessageCode.ANDROID_STREAM_LISTENER_MISSING );
        }

        // Runs on the caller's thread. Failures are thrown, not passed to the listener.
        ODataDownloadMediaResult result = executeReadStreamRequest( url );

        listener.mediaDownloadServerResponse( result );
    }


    /**
     * Execute a request to patch an entity.
     */
    @Override
    public ODataResponseSingle executePatchEntity( ODataEntity entity, Map<String,String> customHeaders)
            throws ODataException {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setMode( ODataRequestParamSingle.Mode.Patch );
        params.setResourcePath( entity.getEditResourcePath() );
        params.setPayload( entity );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read an entity.
     */
    @Override
    public ODataResponseSingle executeReadEntity( ODataEntity entity, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, entity.getResourcePath() );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read an entity.
     */
    @Override
    public ODataResponseSingle executeReadEntity( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read entity sets.
     */
    @Override
    public ODataResponseSingle executeReadEntitySet( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read a relationship.
     */
    @Override
    public ODataResponseSingle executeReadLink( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read a set of relationships.
     */
    @Override
    public ODataResponseSingle executeReadLinkSet( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read complex properties.
     */
    @Override
    public ODataResponseSingle executeReadPropertyComplex( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read a primitive properties.
     */
    @Override
    public ODataResponseSingle executeReadPropertyPrimitive( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute a request to read a raw values.
     */
    @Override
    public ODataResponseSingle executeReadPropertyRaw( String resourcePath, Map<String,String> customHeaders)
            throws ODataException {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Execute one or more requests. The response is either a ResponseSingle object if the
     * request was a single OData operation or a ResponseBatch object if the
     * requests was a batch. Local store errors are returned as an error response.
     */
    @Override
    public ODataResponse executeRequest( ODataRequestParam requestParams ) throws ODataException {

        // The closed and not-open checks throw. Every later ODataException is returned as an error
        // response instead.
        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        ODataResponse response = null;

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // A null requestParams matches neither type and ends as an error response with no
            // custom tag.
            if (requestParams instanceof ODataRequestParamSingle) {
                response = executeRequestSingle( (ODataRequestParamSingle)requestParams );
            }
            else if (requestParams instanceof ODataRequestParamBatch) {
                response = executeRequestBatch( (ODataRequestParamBatch)requestParams );
            }
            else {

                // We should never get here but just in case.
                throw ODataOfflineException.createWithCode( MessageCode.SHIM_UNKNOWN_REQUEST_OBJECT );
            }
        }

        // Return local store errors as an error response instead of throwing them.
        catch (ODataException e) {

            Map<Headers, String> embeddedHeaders = new HashMap<Headers, String>();

            // Every local failure is reported with status 400, whatever its cause.
            embeddedHeaders.put( Headers.Code, "400" ); // Sort of a bad request but not exactly.

            // The error code and message are read from the exception's cause, which this cast
            // requires to be an ODataOfflineException.
            ODataErrorDefaultImpl error = new ODataErrorDefaultImpl( String.valueOf( ((ODataOfflineException)e.getCause()).getCode() ),
                    ((ODataOfflineException)e.getCause()).getMessage() );

            response = new ODataResponseSingleDefaultImpl( Type.Error, error, embeddedHeaders,
                    requestParams == null ? null : requestParams.getCustomTag());
        }
        finally {
            rwl.readLock().unlock();
        }

        return response;
    }


    /**
     * Execute a request to update an entity.
     */
    @Override
    public ODataResponseSingle executeUpdateEntity( ODataEntity entity, Map<String,String> customHeaders)
            throws ODataException {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setMode( ODataRequestParamSingle.Mode.Update );
        params.setResourcePath( entity.getEditResourcePath() );
        params.setPayload( entity );

        ODataResponse response = executeRequest( params );

        return ((ODataResponseSingle)response);
    }


    /**
     * Flush all queued requests synchronously, retrying once with refreshed
     * authentication after a network error.
     */
    @SneakyThrows
    public void flushQueuedRequests() {

        // @SneakyThrows: this throws the checked ODataException without declaring it, and
        // ExecuteFlushQueuedRequestsThread relies on catching it.
        ODataOfflineLogger.log( 4, MessageCode.FLUSHING_QUEUED_REQUESTS );

        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        boolean authAlreadyRetried = false;

        // Authentication parameters are fetched before the read lock is taken. Only a network
        // failure forces a fresh fetch.
        getAuthParams( false );

        // The trace started here is ended in the finally with "Flush" on every path. It is marked
        // failed before a final error is thrown.
        ODataOfflineE2ETrace e2edata = ODataOfflineE2ETrace.startTrace( context );

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // The loop runs at most twice: one attempt, plus one retry after a network error when
            // a conversation manager exists.
            while (true) {

                // Rebuilt on each pass, so the retry uses the refreshed authStreamParms and the
                // current system proxy.
                String fullStreamParams = getSystemProxyStreamParms() + e2edata.getTraceHeaders() + authStreamParms;

                store.flushQueuedRequests( fullStreamParams, error );

                if (error.isOK()) {
                    // Success.
                    break;
                }

                ODataException odataError = ODataOfflineException.createWithError( error );

                // If it's a communication error and we haven't been here already then lets check for authentication refresh.
                if (odataError instanceof ODataNetworkException && authAlreadyRetried == false && this.conversationManager != null) {

                    // error is cleared before it is reused, so the retry is judged only on its own
                    // result.
                    getAuthParams( true );
                    error.clear();
                    authAlreadyRetried = true;
                    continue;
                }
                else {

                    e2edata.requestFailed();
                    throw odataError;
                }
            }
        }
        finally {

            error.fini();
            rwl.readLock().unlock();
            e2edata.endTrace( "Flush" );
        }

        ODataOfflineLogger.log( 4, MessageCode.FINISHED_FLUSH );
    }


    /**
     * Provides access to the locally stored Metadata document.
     */
    @Override
    public ODataMetadata getMetadata() {
        return metadata;
    }


    /**
     * Returns a reference to the store listener object, if any, assigned to this offline store
     * @return offline store listener reference
     */
    public ODataOfflineStoreListener getOfflineStoreListener() {

        return offlineStoreListener;
    }


    /**
     * Returns a reference to the request error listener object, if any, assigned to this offline store
     * @return request error listener reference
     */
    public ODataOfflineStoreRequestErrorListener getRequestErrorListener() {

        return offlineStoreRequestErrorListener;
    }


    /**
     * Determine whether or not there are any outstanding flush changes.
     */
    public boolean getRequestQueueIsEmpty() throws ODataException {

        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        // This initial false is never returned, because a store error throws instead.
        boolean isEmpty = false;
        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {
            isEmpty = store.getRequestQueueIsEmpty( error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }
        }
        finally {
            rwl.readLock().unlock();
            error.fini();
        }

        return isEmpty;
    }


    /**
     * Asynchronously open the store using the supplied options. Throws an exception
     * if there is no delegate assigned.
     * @param options ODataOfflineStoreOptions object containing options for the store
     * @throws ODataException if there is no ODataOfflineStoreListener delegate
     */
    public void openStoreAsync( final ODataOfflineStoreOptions options ) throws ODataException {

        // The asynchronous open reports its result only through the listener, because
        // OpenStoreWithOptionsThread discards the exception.
        if (offlineStoreListener == null) {
            // There has to be a delegate or else we never know if the open completed or not.
            throw ODataOfflineException.createWithCode( MessageCode.JAVA_SHIM_MISSING_STORE_DELEGATE );
        }

        // This returns as soon as the thread starts. The listener may be called before or after
        // this method returns.
        OpenStoreWithOptionsThread ost = new OpenStoreWithOptionsThread( options );

        ost.start();

        return;
    }


    /**
     * Opens this offline store, synchronously, with the supplied settings. On failure the
     * offlineStoreOpenFailed() delegate is called, if set, and the exception is then thrown.
     * @param options ODataOfflineStoreOptions object containing options for the store
     */
    @SneakyThrows
    public void openStoreSync( final ODataOfflineStoreOptions options ) {

        // These native objects are finalized in the outer finally on every path, including the
        // early return after a close during opening.
        LODataError error = new LODataError();
        StoreInfo storeInfo = new StoreInfo();
        LODataCallbacks cb = new LODataCallbacks( this );
        ODataException openError = null;
        boolean readLocked = false;

        ODataOfflineLogger.log( 4, "Version: " + libraryVersion() );

        ODataOfflineLogger.log( 4, MessageCode.OPENING_STORE  );

        try {

            // The monitor serializes concurrent openStoreSync() calls, so checking open and
            // closed, opening, and setting open act as one step. Failure and success callbacks run
            // after the monitor is left. Only the closed-during-open path calls the listener while
            // still holding it.
            synchronized( this ) {

                if (open.get()) {
                    throw ODataOfflineException.createWithCode( MessageCode.STORE_ALREADY_OPEN );
                }

                if (closed.get()) {
                    throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
                }

                // Configure the store with the supplied options
                setupStoreWithOptions( options, storeInfo );

                // Fetch the authentication parameters up front only when no local store file exists.
                if( !localStoreExists( storeInfo ) ) {

                    // When a store file already exists, the first attempt uses whatever
                    // authStreamParms holds, which is empty for a new instance. A network failure
                    // then fetches parameters through the retry below.
                    getAuthParams( false );
                }

                boolean authAlreadyRetried = false;

                ODataOfflineE2ETrace e2edata = ODataOfflineE2ETrace.startTrace( context );

                // The write lock is held across every open attempt and retry, so no reader can use
                // store while it is opened, finalized or replaced. store.fini() in closeStore()
                // also needs this lock, so it waits until the open attempt has returned.
                try {

                    // Request the initial write lock.
                    rwl.writeLock().lock();

                    while (true) {

                        // The parameters are joined in this order: proxy settings, trace headers,
                        // then authentication parameters. With a proxy at proxyhost:3128 the
                        // string begins "proxy_host=proxyhost;proxy_port=3128;". The string is
                        // rebuilt on each pass, so a retry uses the refreshed authStreamParms.
                        String fullStreamParms = getSystemProxyStreamParms() + e2edata.getTraceHeaders() + authStreamParms;

                        store.open( storeInfo, fullStreamParms, cb, cb, error );

                        // closeStore() sets closed before it closes the native store, so a close
                        // that arrives while store.open() runs is seen here. In that case the
                        // listener receives Closed and then OpenFinished, and the method returns
                        // without an exception while open stays false. All finally blocks still
                        // run.
                        if (closed.get()) {

                            // The store was closed while it was opening; report the closed state and stop.
                            ODataOfflineLogger.log( 4, MessageCode.STORE_STATE_CLOSED );

                            if (offlineStoreListener != null) {
                                offlineStoreListener.offlineStoreStateChanged( this, ODataOfflineStoreState.ODataOfflineStoreClosed );
                                offlineStoreListener.offlineStoreOpenFinished( this );
                            }

                            return;
                        }
                        else if (error.isOK()) {
                            break;
                        }

                        // If we get here then the open failed so close, finalize the store and check for a communication error
                        // so that we can determine whether or not conversation authentication needs to be attempted again.

                        store.close( null );  /* clean up and ignore any errors */
                        // After fini this store object is unusable. A retry replaces it through
                        // Manager.createStore().
                        store.fini( null );

                        ODataException odataError = ODataOfflineException.createWithError( error );

                        // There is at most one retry. It happens only for a network error, and
                        // only when a conversation manager was supplied, since getAuthParams(true)
                        // asks the conversation for new parameters. Any other failure marks the
                        // trace failed and is thrown.
                        if (odataError instanceof ODataNetworkException && authAlreadyRetried == false && this.conversationManager != null) {

                            // Get a new parm set
                            getAuthParams( true );

                            // Clear the error and recreate the store
                            error.clear();

                            authAlreadyRetried = true;

                            this.store = Manager.createStore();

                            continue;
                        }

                        e2edata.requestFailed();
                        throw odataError;
                    }
                }
                finally {

                    // Keep a read lock for the metadata read below, then always release the write lock
                    rwl.readLock().lock();
                    readLocked = true;
                    rwl.writeLock().unlock();
                    e2edata.endTrace( "Open" );
                }

                // make a local store metadata call here.
                RequestSingle rSingle = null;
                Response metadataResponse = null;
                String metadataDocument = null;

                try {

                    // The metadata read runs under the read lock kept from the open above. It is
                    // still inside the monitor and before open is set, so every other store method
                    // fails its open check and cannot use the store yet.
                    rSingle = new RequestSingle();
                    rSingle.init( "/$metadata", Method.GET );

                    metadataResponse = store.executeRequest( rSingle );

                    if (metadataResponse.getResponseType() == ResponseType.ERR) {

                        // copy the error object here to convert to non-JNI error types before we close.
                        throw ODataOfflineException.createWithError( metadataResponse.getError() );
                    }

                    metadataDocument = metadataResponse.getMetadataDocument();
                }
                finally {

                    if (metadataResponse != null) {
                        metadataResponse.close(); // close the response object
                    }

                    rSingle.fini();
                }

                // metadata is assigned before open becomes true, so any method that passes its
                // open check sees it set.
                metadata = ODataOfflineShimConverter.convertToShimMetadata( store.getEdm(), metadataDocument );

                // This is the last step inside the monitor. Any exception above leaves open false
                // and closed false, so openStoreSync() may be called again.
                open.set( true );
            }
        }
        catch (ODataException e) {

            // Report the failure after leaving the synchronized section.
            openError = e;
        }
        finally {

            if (readLocked) {
                rwl.readLock().unlock();
            }

            error.fini();
            storeInfo.fini();
        }

        // After synchronized section.  These calls can take a while depending on the app.

        if (openError != null) {

            // A failed open reaches the listener as OpenFailed followed by OpenFinished. The
            // exception is then rethrown through @SneakyThrows as an undeclared checked
            // ODataException.
            if (offlineStoreListener != null) {
                offlineStoreListener.offlineStoreOpenFailed( this, openError );
                offlineStoreListener.offlineStoreOpenFinished( this );
            }

            throw openError;
        }

        // Only call the delegate when we are still open.
        if ( (offlineStoreListener != null) && (open.get() == true) && (closed.get() == false) ) {

            // The condition also checks closed, because closeStore() may have run after the
            // monitor was released. In that case no Open state is reported, but OpenFinished still
            // is.
            offlineStoreListener.offlineStoreStateChanged( this, ODataOfflineStoreState.ODataOfflineStoreOpen );
        }

        // Notification bits may have been set by native callbacks during store.open(). They are
        // reported only after a successful open.
        if ((this.notifications & StoreNotification.PENDING_REFRESH.getValue()) != 0) {

            ODataOfflineLogger.log( 3, MessageCode.HAS_PENDING_REFRESH );

            if (offlineStoreListener != null) {
                offlineStoreListener.offlineStoreNotification( this, ODataOfflineStoreNotification.ODataOfflineStorePendingRefresh );
            }
        }

        if ((this.notifications & StoreNotification.PENDING_FLUSH.getValue()) != 0) {

            ODataOfflineLogger.log( 3, MessageCode.HAS_PENDING_FLUSH );

            if (offlineStoreListener != null) {
                offlineStoreListener.offlineStoreNotification( this, ODataOfflineStoreNotification.ODataOfflineStorePendingFlush );
            }
        }

        // OpenFinished is the last callback on every path: success, failure, and a close during
        // opening.
        if (offlineStoreListener != null) {
            offlineStoreListener.offlineStoreOpenFinished( this );
        }
    }


    /**
     * Refresh the whole local store from the remote system.
     */
    public void refresh() {

        // null asks store.refresh() for the whole store rather than one subset.
        refresh( null );

        return;
    }


    /**
     * Refresh the local store, optionally limited to the given subset, retrying once
     * with refreshed authentication after a network error.
     */
    @SneakyThrows
    public void refresh( String entitySetName  ) {

        // @SneakyThrows and the single authentication retry work as in flushQueuedRequests(). The
        // trace is ended with "Refresh".
        ODataOfflineLogger.log( 4, MessageCode.REFRESHING_STORE );

        if (closed.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        boolean authAlreadyRetried = false;

        getAuthParams( false );

        ODataOfflineE2ETrace e2edata = ODataOfflineE2ETrace.startTrace( context );

        LODataError error = new LODataError();

        // Get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            while (true) {

                String fullStreamParms = getSystemProxyStreamParms() + e2edata.getTraceHeaders() + authStreamParms;

                store.refresh( entitySetName, fullStreamParms, error );

                if (error.isOK()) {
                    // Success.
                    break;
                }

                ODataException odataError = ODataOfflineException.createWithError( error );

                // If it's a communication error and we haven't been here already then lets check for authentication refresh.
                if (odataError instanceof ODataNetworkException && authAlreadyRetried == false && this.conversationManager != null) {

                    getAuthParams( true );
                    error.clear();
                    authAlreadyRetried = true;
                    continue;
                }
                else {

                    e2edata.requestFailed();
                    throw odataError;
                }
            }
        }
        finally {

            error.fini();
            rwl.readLock().unlock();
            e2edata.endTrace( "Refresh" );
        }

        ODataOfflineLogger.log( 4, MessageCode.FINISHED_REFRESHING_STORE );

        return;
    }


    /**
     * Register a stream request template.
     * @param streamName name of the stream
     * @param rTemplate request template
     */
    public void registerStreamRequest( String streamName, String rTemplate ) throws ODataException {

        ODataOfflineLogger.log(4, MessageCode.REGISTERING_STREAM_REQUEST, streamName, rTemplate);

        if (closed.get()) {
            throw ODataOfflineException.createWithCode(MessageCode.STORE_PREVIOUSLY_CLOSED);
        }

        if (!open.get()) {
            throw ODataOfflineException.createWithCode(MessageCode.STORE_NOT_OPEN);
        }

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {

            // Runs under the read lock like every other store operation. A rejected template
            // throws with the store's error.
            store.registerStreamRequest( streamName, rTemplate, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }
        }
        finally {

            error.fini();
            rwl.readLock().unlock();
        }
    }

    /**
     * Called when an offline request fails while executing asynchronously.
     * Called from the LODataStore callbacks (for modify requests), which is
     * why this method package protected.
     * @param requestExecution execution of the failed request
     * @param exception the exception that caused the error
     */
    void requestFailed( ODataRequestExecution requestExecution, ODataException exception ) {

        // Without an error listener nothing is logged or reported. This runs on whichever thread
        // delivers LODataCallbacks.requestFailed.
        if (offlineStoreRequestErrorListener != null) {

            ODataOfflineLogger.log( 4, MessageCode.CALLING_REQUEST_FAILED_DELEGATE, requestExecution.getRequest().getCustomTag() );

            offlineStoreRequestErrorListener.offlineStoreRequestFailed( this, requestExecution, exception );
        }
    }


    /**
     * Schedule a request to create an entity.
     */
    @Override
    public ODataRequestExecution scheduleCreateEntity( ODataEntity entity, String resourcePath,
            ODataRequestListener listener, Map<String,String> customHeaders) {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setResourcePath( resourcePath );
        params.setMode( ODataRequestParamSingle.Mode.Create );
        params.setPayload( entity );

        // The execution is returned while its thread may already be running. Its status moves to
        // InProgress and then to Complete or Error.
        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to delete an entity.
     */
    @Override
    public ODataRequestExecution scheduleDeleteEntity( ODataEntity entity, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setEtag( entity.getEtag() );
        params.setMode( ODataRequestParamSingle.Mode.Delete );
        params.setResourcePath( entity.getEditResourcePath() );
        params.setPayload( null );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to delete an entity.
     */
    @Override
    public ODataRequestExecution scheduleDeleteEntity( String resourcePath, String etag, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setEtag( etag );
        params.setMode( ODataRequestParamSingle.Mode.Delete );
        params.setResourcePath( resourcePath );
        params.setPayload( null );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Flush all queued requests asynchronously.
     */
    public void scheduleFlushQueuedRequests( ODataOfflineStoreFlushListener listener ) throws ODataException {

        ExecuteFlushQueuedRequestsThread eqt = new ExecuteFlushQueuedRequestsThread( listener );

        eqt.start();
    }


    /**
     * Function execution is not supported; the listener is told so immediately.
     */
    @Override
    public ODataRequestExecution scheduleFunction( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        // Unlike the other schedule methods, this calls the listener on the caller's thread before
        // returning, with a null execution, and then returns null. listener must be non-null.
        ODataException e = ODataOfflineException.createWithCode( MessageCode.REQUEST_TYPE_NOT_SUPPORTED );

        listener.requestFailed( null, e );

        return null;

    }


    /**
     * Download a media stream asynchronously.
     * @param url the URL to download
     * @param listener the listener to receive the stream or error
     */
    @Override
    public ODataDownloadMediaExecution scheduleMediaDownload( URL url, ODataDownloadMediaListener listener ) {

        ODataOfflineDownloadMediaExecution dExecution = new ODataOfflineDownloadMediaExecution( url );

        // A new thread per download. With a null listener the outcome is visible only through the
        // status of dExecution.
        ExecuteMediaDownloadThread emt = new ExecuteMediaDownloadThread( dExecution, listener );

        emt.start();

        return dExecution;
    }


    /**
     * Schedule a request to patch an entity.
     */
    @Override
    public ODataRequestExecution schedulePatchEntity( ODataEntity entity, ODataRequestListener listener,
            Map<String,String> customHeaders ) {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setMode( ODataRequestParamSingle.Mode.Patch );
        params.setResourcePath( entity.getEditResourcePath() );
        params.setPayload( entity );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read an entity.
     */
    @Override
    public ODataRequestExecution scheduleReadEntity( ODataEntity entity, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, entity.getResourcePath() );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read an entity.
     */
    @Override
    public ODataRequestExecution scheduleReadEntity( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read entity sets.
     */
    @Override
    public ODataRequestExecution scheduleReadEntitySet( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read a relationship.
     */
    @Override
    public ODataRequestExecution scheduleReadLink( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read a set of relationships.
     */
    @Override
    public ODataRequestExecution scheduleReadLinkSet( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read complex properties.
     */
    @Override
    public ODataRequestExecution scheduleReadPropertyComplex( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read a primitive properties.
     */
    @Override
    public ODataRequestExecution scheduleReadPropertyPrimitive( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to read a raw values.
     */
    @Override
    public ODataRequestExecution scheduleReadPropertyRaw( String resourcePath, ODataRequestListener listener,
            Map<String,String> customHeaders) {

        ODataRequestParamSingleDefaultImpl params = commonCreateRead( customHeaders, resourcePath );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Call the synchronous refresh method asynchronously.
     */
    public void scheduleRefresh( ODataOfflineStoreRefreshListener listener ) throws ODataException {

        // A null subset refreshes the whole store.
        ExecuteRefreshThread ert = new ExecuteRefreshThread( null, listener );

        ert.start();
    }


    /**
     * Call the synchronous refresh method asynchronously.
     */
    public void scheduleRefresh( String entitySetName, ODataOfflineStoreRefreshListener listener ) {

        ExecuteRefreshThread ert = new ExecuteRefreshThread( entitySetName, listener );

        ert.start();
    }


    /**
     * Execute one or more requests in a separate thread. Returns a
     * ODataRequestExecution object to check the status of this request.
     */
    @Override
    public ODataRequestExecution scheduleRequest( ODataRequestParam request, ODataRequestListener listener ) {

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( request );

        // The listener may be null. The outcome is then available only from the returned
        // execution.
        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, request, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Schedule a request to update an entity.
     */
    @Override
    public ODataRequestExecution scheduleUpdateEntity( ODataEntity entity, ODataRequestListener listener, Map<String, String> customHeaders) {

        // Create the request object based on the internal ODataRequestParam interface
        ODataRequestParamSingleDefaultImpl params = new ODataRequestParamSingleDefaultImpl();

        params.setMode( ODataRequestParamSingle.Mode.Update );
        params.setResourcePath( entity.getEditResourcePath() );
        params.setPayload( entity );

        ODataOfflineRequestExecution rExecution = new ODataOfflineRequestExecution( params );

        ExecuteRequestThread ert = new ExecuteRequestThread( rExecution, params, listener );

        ert.start();

        return rExecution;
    }


    /**
     * Sets the ODataOfflineStoreListener delegate for this offline store
     * @param offlineStoreListener the offline store listener to assign
     */
    public void setOfflineStoreListener( ODataOfflineStoreListener offlineStoreListener ) {

        this.offlineStoreListener = offlineStoreListener;
    }


    /**
     * Sets the ODataOfflineStoreRequestErrorListener delegate for this offline store
     * @param offlineStoreRequestErrorListener the offline store request error listener to assign
     */
    public void setRequestErrorListener( ODataOfflineStoreRequestErrorListener offlineStoreRequestErrorListener ) {

        this.offlineStoreRequestErrorListener = offlineStoreRequestErrorListener;
    }


    /**
     * Any notification set on the store
     * @param notification the notification that's been set.
     */
    void storeNotification( StoreNotification notification ) {

        // Flags accumulate by bitwise OR and are never cleared, so a repeated notification has no
        // further effect.
        this.notifications |= notification.getValue();
    }


    /**
     * The store open callback is called while the store is being opened
     * @param state the open state of the  store
     */
    void storeOpenStateChanged( StoreState state ) {

        MessageCode mc = MessageCode.STORE_STATE_OPENING;
        boolean bOnChange = true;

        // Without a listener the state is neither logged nor reported.
        if (offlineStoreListener != null) {

            ODataOfflineStoreState ss;

            switch( state ) {
            case OPENING:
            {
                mc = MessageCode.STORE_STATE_OPENING;
                ss = ODataOfflineStoreState.ODataOfflineStoreOpening;
                break;
            }
            case INITIALIZING:
            {
                mc = MessageCode.STORE_STATE_INITIALIZING;
                ss = ODataOfflineStoreState.ODataOfflineStoreInitializing;
                break;
            }
            case POPULATING:
            {
                mc = MessageCode.STORE_STATE_POPULATING;
                ss = ODataOfflineStoreState.ODataOfflineStorePopulating;
                break;
            }
            case DOWNLOADING:
            {
                mc = MessageCode.STORE_STATE_DOWNLOADING;
                ss = ODataOfflineStoreState.ODataOfflineStoreDownloading;
                break;
            }
            case OPEN:
            {
                mc = MessageCode.STORE_STATE_OPEN;
                // OPEN is not forwarded here. openStoreSync() reports Open itself once metadata
                // has loaded.
                bOnChange = false;
                ss = ODataOfflineStoreState.ODataOfflineStoreOpen;
                break;
            }
            default:
            {
                mc = MessageCode.STORE_STATE_ERROR;
                // Any other state is logged as an error and not forwarded. A failed open reaches
                // the listener through offlineStoreOpenFailed instead.
                bOnChange = false;
                ss = ODataOfflineStoreState.ODataOfflineStoreClosed;
                break;
            }
            }

            ODataOfflineLogger.log( 4, mc );

            if (bOnChange) {
                offlineStoreListener.offlineStoreStateChanged( this, ss );
            }
        }
    }


    /**
     * Unregister a stream request template.
     * @param streamName name of the stream to unregister
     */
    public void unregisterStreamRequest( String streamName ) throws ODataException {

        ODataOfflineLogger.log(4, MessageCode.UNREGISTERING_STREAM_REQUEST, streamName );

        if (closed.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_PREVIOUSLY_CLOSED );
        }

        if (!open.get()) {

            throw ODataOfflineException.createWithCode( MessageCode.STORE_NOT_OPEN );
        }

        LODataError error = new LODataError();

        // get the read lock to make sure that we can perform queries safely.
        rwl.readLock().lock();

        try {
            store.unregisterStreamRequest( streamName, error );

            if (error.isOK() == false) {
                throw ODataOfflineException.createWithError( error );
            }
        }
        finally {

            error.fini();
            rwl.readLock().unlock();
        }
    }
}
