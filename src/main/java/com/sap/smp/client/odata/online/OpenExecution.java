/*
 * Opens an online OData store by obtaining the service's $metadata document, parsing it into a
 * CSDL model and handing a new OnlineODataStore to the open listener. run drives the flow: it
 * looks up cached metadata in a local persistency keyed by the service URL, calls downloadMetadata
 * only when nothing is cached or a download is forced, parses the XML, caches freshly built
 * metadata and closes the persistency. HTTP conversations are asynchronous, so each request is
 * made synchronous by waiting on a CountDownLatch released through a SyncConversationListener,
 * after which the waiting thread reads the body its response listener stored. Most failures reach
 * the caller through storeOpenError, while cancel only suppresses the final storeOpened call.
 */
package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.ETMChecker;
import android.content.Context;

import com.sap.smp.client.etm.ElapsedTimeMeter;
import com.sap.smp.client.httpc.CompositeTextBasedResponseDetector;
import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.ITextBasedResponseDetector;
import com.sap.smp.client.httpc.JsonContentResponseDetector;
import com.sap.smp.client.httpc.XmlContentResponseDetector;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.httpc.utils.SAPLoggerUtils;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.metadata.ODataMetadata;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.csdl.CsdlException;
import com.sap.xscript.csdl.CsdlFetcher;
import com.sap.xscript.csdl.CsdlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import net.sqlcipher.database.SQLiteException;

/**
 * Acts both as the open handle whose cancel sets a flag and as the Runnable that performs the
 * open; run blocks its calling thread for the whole download and parse.
 */
class OpenExecution implements OnlineODataStore.ODataStoreOpenExecution, Runnable {
  /**
   * Interaction ids for the elapsed time meter: the open-store id spans the whole run, while the
   * download and parse ids mark its phases, the parse phase being entered through next.
   */
  private static final String IID_OPENSTORE = "__odata_openStore";
  private static final String IID_DOWNLOADMETA = "__odata_downloadMetadata";
  private static final String IID_PARSEMETA = "__odata_parseMetadata";

  /**
   * Appended to every metadata and CSDL conversation so that XML and JSON responses are detected
   * as text; both response listeners treat a null reader as a response that was not text.
   */
  public static final ITextBasedResponseDetector ODATA_TBR_DETECTOR = //
      new CompositeTextBasedResponseDetector( //
          new XmlContentResponseDetector("application/xml",
              "application/atom+xml"),
          new JsonContentResponseDetector());

  private final OnlineODataStore.OpenListener openListener;
  private final Context context;
  private final URL url;
  private final HttpConversationManager conversationManager;
  private final OnlineODataStore.OnlineStoreOptions options;
  /**
   * Parsed model, set in run before the store is created and passed to it.
   */
  private CsdlDocument csdl;
  /**
   * Volatile so that a cancel from another thread is seen by run, which reads it once, just before
   * creating the store.
   */
  private volatile boolean cancelled = false;

  OpenExecution(Context context, URL url, HttpConversationManager conversationManager,
      OnlineODataStore.OpenListener openListener, OnlineODataStore.OnlineStoreOptions options) {
    this.context = context;
    this.url = url;
    this.conversationManager = conversationManager;
    this.openListener = openListener;
    this.options = options;
  }

  @Override
  public void cancel() {
    // Sets the flag only; a download or parse already under way keeps going, and a failure after
    // cancel is still reported through storeOpenError.
    cancelled = true;
  }

  /** Downloads the $metadata document of the service; returns null if the metadata url is malformed. */
  private String downloadMetadata() {
    try {
      // ------------------------------------------------------------------------------
      // START: Download Metadata

      if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logDebug(
            "Downloading metadata during the creation of new OnlineODataStore: url = '" + url
                + "', options.format = '"
                + (options != null ? options.format : "<option argument is null>") + "'");
      }

      String metadataUrl = url.toExternalForm();
      metadataUrl += metadataUrl.endsWith("/") ? "$metadata" : "/$metadata";

      // One-shot latch released through the flow listener when the conversation ends or fails; the
      // wait loop below blocks on it.
      CountDownLatch cnt = new CountDownLatch(1);

      SyncConversationListener conversationListener = new SyncConversationListener(cnt);

      URL mu;
      IHttpConversation metadataConversation = null;

      // Only new URL can throw here; the malformed case is reported to the listener in this block,
      // and null tells run to stop without reporting a second time.
      try {
        mu = new URL(metadataUrl);
        metadataConversation = conversationManager.create(mu);
      } catch (MalformedURLException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "Malformed metadata url when opening new OnlineODataStore", e);
        }
        this.openListener.storeOpenError(new ODataNetworkException(
            ODataNetworkException.ErrorCode.InternalError, e));
        // No metadata, no csdl
        return null;
      }
      // Method and all listeners are set before start, because the response can arrive on another
      // thread as soon as the conversation runs.
      metadataConversation.setMethod(HttpMethod.GET);
      metadataConversation.setFlowListener(conversationListener);
      CompositeTextBasedResponseDetector.appendDetector(metadataConversation, ODATA_TBR_DETECTOR);
      MetadataResponseListener metadataResponseListener = new MetadataResponseListener();
      metadataConversation.setResponseListener(metadataResponseListener);

      // downloading the metadata
      if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logDebug("Firing HTTP conversation to download metadata");
      }
      metadataConversation.start();

      // Loops until the flow listener reports completion or an exception; an interrupt is only
      // logged and the wait repeated, so this method does not return early on interrupt.
      while (!conversationListener.isCompleted() && conversationListener.getException() == null) {
        try {
          if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logDebug("Awaiting for completion of metadata request");
          }
          cnt.await();
        } catch (InterruptedException e) {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logError("Waiting for metadata request was interrupted",
                e);
          }
        }

      }

      // After reporting a transport exception the method still returns the response listener's
      // result; run stops only when that result is null.
      if (conversationListener.getException() != null) {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "Conversation listener has a valid exception caught during metadata download",
              conversationListener.getException());
        }
        this.openListener.storeOpenError(new ODataNetworkException(
            ODataNetworkException.ErrorCode.NetworkError, conversationListener.getException()));
      }

      // END: Download Metadata
      // ------------------------------------------------------------------------------

      return metadataResponseListener.getMetadata();
    } finally {
      if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logDebug(
            "Finished downloading metadata during the creation of new OnlineODataStore: url = '"
                + url + "', options.format = '"
                + (options != null ? options.format : "<option argument is null>") + "'");
      }
    }
  }

  @Override
  public void run() {
    // Timing is optional; every meter call in run is guarded by this presence check.
    if (ETMChecker.isETMPresent()) {
      ElapsedTimeMeter.getInstance().start(IID_OPENSTORE, "Opening online store", false);
    }

    Persistency<ODataMetadata> metadataPersistency = null;
    try {
      if (ClientLogLevel.INFO.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logInfo(
            "Opening new OnlineODataStore: url = '" + url + "', options.format = '"
                + (options != null ? options.format : "<option argument is null>") + "'");
      }

      if (ETMChecker.isETMPresent()) {
        ElapsedTimeMeter.getInstance().start(IID_DOWNLOADMETA, "Downloading metadata", false);
      }

      // The service URL string is the lookup key and its hash names the database file, e.g. a hash
      // of 12345 gives odata_12345_store.db; URLs with equal hashes share a file but still differ
      // by key.
      String persistencyKey = url.toString();
      String persistencyName = "odata_" + url.hashCode() + "_store.db";
      metadataPersistency = UnsecuredPersistencyImpl //
          .newInstance(this.context, persistencyName, "storeTable");

      // A cache hit lets the open finish with no metadata request, unless a download is forced
      // below.
      ODataMetadata storedMetadata = metadataPersistency.get(persistencyKey);

      String metadataXml;
      // Download happens when the cache has no entry or the options force it; otherwise the cached
      // XML is parsed again to rebuild the model.
      if (storedMetadata == null || options.forceMetadataDownload) {
        metadataXml = downloadMetadata();
        // Null means downloadMetadata or its response listener already reported the error, so
        // returning here adds no second callback; the finally block still closes the persistency.
        if (metadataXml == null) {
          return;
        }
      } else {
        metadataXml = storedMetadata.getXml();
      }

      // parse the metadata
      if (ETMChecker.isETMPresent()) {
        ElapsedTimeMeter.getInstance().next(IID_PARSEMETA, "Parsing metadata");
      }

      try {
        CsdlParser parser = new CsdlParser();
        // The fetcher lets the parser retrieve further documents by url through the same
        // conversation manager, blocking the parse until each fetch ends.
        parser.setCsdlFetcher(new OnlineStoreCsdlFetcher(this.conversationManager));
        parser.setCsdlOptions(9);
        this.csdl = parser.parse(metadataXml, "");

      } catch (CsdlException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError("Metadata parsing error", e);
        }
        this.openListener.storeOpenError(new ODataParserException(
            ODataParserException.ErrorCode.MetadataDeserializationError, e));
        return;
      }

      // Cached metadata is reused as is; otherwise new metadata is built from the parsed model
      // plus the raw XML and written under the key, so the next open of the same URL can skip the
      // download.
      ODataMetadata metadata = storedMetadata;
      if (storedMetadata == null || options.forceMetadataDownload) {
        metadata = ODataAPIBridge.inst.createMetadata(csdl, metadataXml);
        metadataPersistency.put(persistencyKey, metadata);
      }

      // A cancelled open skips creating the store and, on this path, calls neither listener
      // method.
      if(!this.cancelled){
          OnlineODataStore openedStore = new OnlineODataStore(this.context, this.conversationManager,
                  this.url, metadata, this.csdl, this.options, metadataPersistency);

          this.openListener.storeOpened(openedStore);
      }
    } catch (Exception e) {
        // An SQLiteException whose message is exactly "not an error" is ignored with no log and no
        // callback; every other exception, whatever its origin, is reported as a metadata
        // deserialization error.
        if(e instanceof SQLiteException && "not an error".equals(e.getMessage())){
            //do nothing
        } else {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
                OnlineODataStore.getLogger().logError(
                        "Error opening new OnlineODataStore: url = '" + url + "', options.format = '"
                                + (options != null ? options.format : "<option argument is null>") + "'", e);
            }
            this.openListener.storeOpenError(new ODataParserException(
                    ODataParserException.ErrorCode.MetadataDeserializationError, e));
        }
    }finally {

      // Runs on every exit, including the early returns above; the persistency is null only when
      // the failure came before it was created.
      if(metadataPersistency != null){
        try {
          metadataPersistency.close();
        } catch (IOException e) {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logError(
                    "Cant close the metadata persistency DB, since it is already closed.", e);
          }
        }
      }

      if (ClientLogLevel.INFO.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logInfo(
            "Finished opening new OnlineODataStore: url = '" + url + "', options.format = '"
                + (options != null ? options.format : "<option argument is null>") + "'");
      }
      // Pairs with the start at the top of run, so the overall interaction is stopped on success,
      // failure and early return alike.
      if (ETMChecker.isETMPresent()) {
        ElapsedTimeMeter.getInstance().stop(IID_OPENSTORE);
      }
    }
  }

  /**
   * Captures the metadata body for downloadMetadata, which reads it through getMetadata after the
   * latch wait; each failure here is reported straight to the open listener and leaves metadataXml
   * null.
   */
  private class MetadataResponseListener implements IResponseListener {
    private String metadataXml = null;

    public String getMetadata() {
      return metadataXml;
    }

    /**
     * Reads the metadata XML from the HTTP response, reporting errors to the open listener
     */
    @Override
    public void onResponseReceived(IReceiveEvent responseEvent) {
      // Records whether the debug dump already printed the response, so the non-text error branch
      // does not print it a second time.
      boolean detailsLogged = false;

      if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logDebug("Received response to metadata request. Details:");
        SAPLoggerUtils.logResponseDetails(responseEvent, OnlineODataStore.getLogger(),
            ClientLogLevel.DEBUG, true, true);
        detailsLogged = true;
      }

      // Any status of 400 or more, e.g. 404 or 500, is a failure; lower codes fall through to
      // reading the body.
      if (responseEvent.getResponseStatusCode() >= 400) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "Failed to get metadata. Status code: " + responseEvent.getResponseStatusCode());
        }
        OpenExecution.this.openListener.storeOpenError(new ODataNetworkException(
            ODataNetworkException.ErrorCode.NetworkError));
      }

      else {
        // A null reader means the response was not detected as text, and that case is reported as
        // a network error.
        InputStreamReader reader = responseEvent.getReader();

        if (reader != null) {
          try {
            metadataXml = IReceiveEvent.Util.getResponseBody(reader);
          } catch (Exception e) {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
              OnlineODataStore.getLogger()
                  .logError(
                      "Error occured during reading raw metadata XML when opening new OnlineODataStore",
                      e);
            }
            OpenExecution.this.openListener.storeOpenError(new ODataNetworkException(
                ODataNetworkException.ErrorCode.NetworkError, e));
          }
        }

        else {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logError(
                "The response to the metadata request was not text. Details:");
            if (!detailsLogged) {
              SAPLoggerUtils.logResponseDetails(responseEvent, OnlineODataStore.getLogger(),
                  ClientLogLevel.ERROR, true, true);
            }
          }
          OpenExecution.this.openListener.storeOpenError(new ODataNetworkException(
              ODataNetworkException.ErrorCode.NetworkError));
        }
      }
    }
  }

  /**
   * Counterpart used by the fetcher; it only logs failures and never calls the open listener, so a
   * failed download shows up as a null result from fetch.
   */
  private class CsdlResponseListener implements IResponseListener {
    private String csdl = null;

    public String getCsdl() {
      return csdl;
    }

    @Override
    public void onResponseReceived(IReceiveEvent responseEvent) {
      if (responseEvent.getResponseStatusCode() >= 400) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "Failed to get csdl. Status code: " + responseEvent.getResponseStatusCode());
        }
      } else {
        InputStreamReader reader = responseEvent.getReader();

        if (reader != null) {
          try {
            csdl = IReceiveEvent.Util.getResponseBody(reader);
          } catch (Exception e) {
            if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
              OnlineODataStore.getLogger().logError("Error occured during reading csdl", e);
            }
          }
        }
      }
    }
  }

  /**
   * Fetch blocks until its conversation ends and returns the body, or null on a malformed url, an
   * interrupt, a transport exception, an error status or an unreadable body; none of these calls
   * storeOpenError.
   */
  private class OnlineStoreCsdlFetcher extends CsdlFetcher {
    private HttpConversationManager conversationManager;

    public OnlineStoreCsdlFetcher(HttpConversationManager conversationManager) {
      this.conversationManager = conversationManager;
    }

    @Override
    public String fetch(String url) {
      if (ClientLogLevel.DEBUG.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
        OnlineODataStore.getLogger().logDebug("Downloading Csdl. url = '" + url + "'");
      }

      // Same latch pattern as downloadMetadata, but with a fresh latch and listener for each
      // fetch.
      CountDownLatch cnt = new CountDownLatch(1);
      String csdlXml = null;
      URL csdlUrl;

      SyncConversationListener conversationListener = new SyncConversationListener(cnt);
      IHttpConversation csdlConversation = null;

      try {
        csdlUrl = new URL(url);
        csdlConversation = this.conversationManager.create(csdlUrl);
      } catch (MalformedURLException e) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError("Malformed csdl url in metadata", e);
        }
        return csdlXml;
      }
      csdlConversation.setMethod(HttpMethod.GET);
      csdlConversation.setFlowListener(conversationListener);
      CompositeTextBasedResponseDetector.appendDetector(csdlConversation, ODATA_TBR_DETECTOR);
      CsdlResponseListener csdlResponseListener = new CsdlResponseListener();
      csdlConversation.setResponseListener(csdlResponseListener);

      csdlConversation.start();

      // Unlike downloadMetadata, an interrupt here ends the wait and returns null at once.
      while (!conversationListener.isCompleted() && conversationListener.getException() == null) {
        try {
          cnt.await();
        } catch (InterruptedException e) {
          if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
            OnlineODataStore.getLogger().logError(
                "Waiting for csdl download request was interrupted", e);
          }
          return csdlXml;
        }
      }

      // The listener's body is read only when no transport exception was recorded; otherwise the
      // null initial value is returned.
      if (conversationListener.getException() != null) {
        if (ClientLogLevel.ERROR.isEnabled(OnlineODataStore.getLogger().getLogLevel())) {
          OnlineODataStore.getLogger().logError(
              "Conversation listener has a valid exception caught during csdl download",
              conversationListener.getException());
        }
      } else {
        csdlXml = csdlResponseListener.getCsdl();
      }

      return csdlXml;
    }

  }
}
