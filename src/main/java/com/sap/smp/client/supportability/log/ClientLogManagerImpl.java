/*
 * Keeps a registry of named loggers and pushes a default level and destination set to all of them.
 * It reads stored entries from the FileLogger singleton and runs log upload and log wipe as
 * mutually exclusive operations. init must run before getLogger or any per-logger setter, because
 * creating a logger needs the stored Android context. Two read-write locks guard shared state:
 * traceStateRwl guards the correlation id, and rwl guards the registry and defaults. Methods that
 * need both locks take traceStateRwl first. A looper thread started in the constructor writes the
 * upload payload.
 */
package com.sap.smp.client.supportability.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sap.smp.client.supportability.ClientLogDestination;
import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogManager;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.UploadListener;
import com.sap.smp.client.supportability.UploadResult;
import com.sap.smp.client.supportability.Uploader;
import com.sap.smp.client.supportability.UploaderListener;
import com.sap.smp.client.supportability.WipeLogListener;
import com.sap.smp.client.supportability.log.file.FileLogger;
import com.sap.smp.client.version.clientlog.ComponentVersion;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClientLogManagerImpl implements ClientLogManager {

    /**
     * Failure hint used when the upload response status has no entry in errorMap.
     */
    private static final String HINT_UNEXPECTED_SERVER_STATUS = "Unexpected server status received";
    private static final String TAG = "SAP-ClientLogManager";
    /**
     * Id of the internal logger that init uses to record component version info.
     */
    private static final String LOGGER_ID = "com.sap.smp.clientlog";

    /**
     * Application context, set by init. getLogger throws while it is null.
     */
    private Context ctx;
    /**
     * Root context id, handed to each logger created later. An empty value is not applied.
     */
    private String rcId;
    /**
     * Registry of loggers by id. It is read and written only while holding rwl.
     */
    private final Map<String, ClientLoggerImpl> loggers = new HashMap<String, ClientLoggerImpl>();
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();
    /**
     * Guards globalCorrelationId. setLogLevel and setRootContextId take it before rwl, so a reader
     * never sees the id in the middle of a regeneration.
     */
    private final ReadWriteLock traceStateRwl = new ReentrantReadWriteLock();

    /**
     * Set by uploadClientLogs or wipeClientLogs through compareAndSet. It is cleared only when
     * that operation ends, so a second request fails until then.
     */
    private AtomicBoolean exclusiveOperationRunning = new AtomicBoolean(false);

    /**
     * Defaults that every new logger starts with. The global setters overwrite them.
     */
    private ClientLogLevel defaultLevel = ClientLogLevel.ERROR;
    private EnumSet<ClientLogDestination> defaultDestinations = EnumSet.of(ClientLogDestination.FILESYSTEM);

    /**
     * A random UUID with its dashes removed, so 36 characters become 32 hex characters.
     */
    private String globalCorrelationId;

    // If the server responds with this HTTP status code -> associate error message with it
    private static Map<Integer, String> errorMap = new HashMap<Integer, String>();

    static {
        // Maps a non-201 upload status to a failure hint. For example, a 401 response yields
        // "Authentication failure".
        errorMap.put(400, "Wrong content type");
        errorMap.put(401, "Authentication failure");
        errorMap.put(403, "Registration failure");
        errorMap.put(404, "Missing or wrong registration ID");
        errorMap.put(405, "Only POST operation is allowed");
        // Runs once, when the class is loaded.
        android.util.Log.i(TAG, ComponentVersion.getAllInfo());
    }
    
    /**
     * Thread that owns the looper serving uploadHandler. It keeps looping after the constructor
     * returns.
     */
    private Thread uploaderThread;
    private Handler uploadHandler;
    
    /**
     * Starts the upload thread and waits until its Handler exists.
     */
    public ClientLogManagerImpl() {
        super();
        generateGlobalCorrelationId();
        // The constructor waits at most one second and then returns, whether or not the latch has
        // counted down.
        final CountDownLatch latch = new CountDownLatch(1);
        uploaderThread = new Thread(new DelegatingRunnable(
                new Runnable() {
                    @Override
                    public void run() {
                        // Handler binds to the current thread's Looper, so prepare must come
                        // before new Handler(). Otherwise the Handler constructor throws.
                        Looper.prepare();
                        uploadHandler = new Handler();
                        latch.countDown();
                        // Blocks, running each Runnable posted to uploadHandler in turn.
                        Looper.loop();
                    }
                }
        ));
        uploaderThread.start();
        try {
            latch.await(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            android.util.Log.w(TAG, "Waiting for upload handler initialization was interrupted", e);
        }
    }

    // creates a new logger, call only when the write lock is held
    private ClientLogger createLogger(Context ctx, String id) {
        // The new logger gets the current default level and destinations, and the root context id
        // if one is non-empty. It is registered under id, so later lookups return the same
        // instance.
        ClientLoggerImpl l = new ClientLoggerImpl(this, ctx, id, defaultLevel, defaultDestinations);
        loggers.put(id, l);
        if (rcId != null && rcId.length() > 0)
            l.setRootContextId(rcId);
        return l;
    }

    private void generateGlobalCorrelationId() {
        globalCorrelationId = UUID.randomUUID().toString().replaceAll("-","");
    }

    @Override
    public List<ClientLogEntry> getLogEntries(ClientLogLevel level) {
        rwl.readLock().lock();
        try {
            return FileLogger.getInstance().getLogEntries(null, level);
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public List<ClientLogEntry> getLogEntriesForLogger(String loggerId, ClientLogLevel level) {
        // A null id gives an empty list. An unknown id logs a warning and also gives an empty
        // list. Only the lookup happens under the read lock; the entries are read after it is
        // released.
        if (loggerId == null)
            return new ArrayList<ClientLogEntry>();
        ClientLogger l;
        rwl.readLock().lock();
        try {
            l = loggers.get(loggerId);
        } finally {
            rwl.readLock().unlock();
        }
        if (l != null)
            return ((ClientLoggerImpl)l).getLogEntries(level);
        else
            android.util.Log.w(TAG, "Can't get list of log entries. No logger exists with id '" + loggerId + "'.");
        return new ArrayList<ClientLogEntry>();
    }

    @Override
    public ClientLogger getLogger(String id) {
        // Throws on a null id, and throws if init has not stored a context yet.
        if (id == null)
            throw new IllegalArgumentException("Logger ID is null");
        if (ctx == null)
            throw new IllegalStateException("No Android context is present. Have you called init()?");

        // Takes the write lock, not the read lock, because it may insert. Get-or-create is
        // therefore atomic, and concurrent calls with the same id receive the same logger.
        rwl.writeLock().lock();
        try {
            ClientLogger l = loggers.get(id);
            if (l == null) {
                l = createLogger(ctx, id);
            }
            return l;
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public byte[] getRawLogData() {
        // Joins the text record of every entry at all levels and encodes the result as UTF-8. The
        // result is null only if that encoding is unsupported.
        StringBuffer b = new StringBuffer();

        List<ClientLogEntry> l = getLogEntries(ClientLogLevel.ALL);
        if (l != null)
            for (ClientLogEntry e : l)
                b.append(e.toString());

        byte[] res = null;
        try {
            res = b.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            android.util.Log.e(TAG, "Unexpected error getting raw log data", e);
        }
        return res;
    }

    @Override
    public String getSMPCorrelationId() {
        // The read lock keeps this read from interleaving with the regeneration in setLogLevel or
        // setRootContextId.
        traceStateRwl.readLock().lock();
        try {
            return globalCorrelationId;
        } finally {
            traceStateRwl.readLock().unlock();
        }
    }

    /**
     * Package-level access to the lock that guards the correlation id.
     */
    ReadWriteLock getTraceStateLock() {
        return traceStateRwl;
    }

    @Override
    public void init(Context ctx) {
        // The context must be stored before getLogger below, because getLogger throws while ctx is
        // null. The version info is logged by raising the internal logger to INFO for one call,
        // and its previous level is restored afterwards.
        if (ctx == null) throw new IllegalArgumentException("Context is null");
        rwl.writeLock().lock();
        try {
            this.ctx = ctx.getApplicationContext();
        } finally {
            rwl.writeLock().unlock();
        }

        // Set log level to INFO to print the client versions and back
        final ClientLogger logger = getLogger(LOGGER_ID);
        ClientLogLevel l = logger.getLogLevel();
        setLogLevel(ClientLogLevel.INFO, LOGGER_ID);
        logger.logInfo(ComponentVersion.getAllInfo());
        setLogLevel(l, LOGGER_ID);
    }

    /**
     * Reads the field without taking traceStateRwl, unlike getSMPCorrelationId.
     */
    String internalGetSMPCorrelationId() {
         return globalCorrelationId;
    }

    @Override
     public Iterator<ClientLogEntry> iterateLogEntries(ClientLogLevel level) {
        rwl.readLock().lock();
        try {
            // The iterator is created under the read lock but is consumed after the lock is
            // released.
            return FileLogger.getInstance().iterateLogEntries(null, level);
        } finally {
            rwl.readLock().unlock();
        }
    }

     @Override
     public Iterator<ClientLogEntry> iterateLogEntriesForLogger(String loggerId, ClientLogLevel level) {
        // Same lookup rules as getLogEntriesForLogger, returning an empty iterator in place of an
        // empty list.
        if (loggerId == null)
            return new ArrayList<ClientLogEntry>().iterator();
        ClientLogger l;
        rwl.readLock().lock();
        try {
            l = loggers.get(loggerId);
        } finally {
            rwl.readLock().unlock();
        }
        if (l != null)
            return ((ClientLoggerImpl)l).iterateLogEntries(level);
        else
            android.util.Log.w(TAG, "Can't get iterator for log entries. No logger exists with id '" + loggerId + "'.");
        return new ArrayList<ClientLogEntry>().iterator();
    }

    @Override
    public Iterator<String> iterateRawLogData() {
        // Converts each entry to its text record lazily, one per call to next. remove is
        // unsupported.
        final Iterator<ClientLogEntry> entriesIt = iterateLogEntries(ClientLogLevel.ALL);

        return new Iterator<String>() {
            @Override
            public boolean hasNext() {
                return entriesIt.hasNext();
            }

            @Override
            public String next() {
                return entriesIt.next().toString();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public void setLogDestination(EnumSet<ClientLogDestination> destinations) {
        // A null set means no destinations. The same set object becomes the default and is pushed
        // to every registered logger.
        if (destinations == null)
            destinations = EnumSet.noneOf(ClientLogDestination.class);
        rwl.writeLock().lock();
        try {
            defaultDestinations = destinations;
            for (Map.Entry<String, ClientLoggerImpl> l : loggers.entrySet())
                l.getValue().setDestination(destinations);
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void setLogDestination(EnumSet<ClientLogDestination> destinations, String loggerId) {
        // A null id is ignored. Otherwise getLogger creates the logger if it is absent, and the
        // defaults stay unchanged.
        if (loggerId == null)
            return;
        if (destinations == null)
            destinations = EnumSet.noneOf(ClientLogDestination.class);

        final ClientLoggerImpl logger = (ClientLoggerImpl)getLogger(loggerId);
        logger.setDestination(destinations);
    }

    @Override
    public void setLogLevel(ClientLogLevel level) {
        // A null level falls back to ERROR. Every level change also generates a new correlation
        // id, then updates the default and every registered logger.
        if (level == null)
            level = ClientLogLevel.ERROR;
        traceStateRwl.writeLock().lock();
        try {
            rwl.writeLock().lock();
            try {
                defaultLevel = level;
                generateGlobalCorrelationId();
                for (Map.Entry<String, ClientLoggerImpl> l : loggers.entrySet())
                    l.getValue().setLogLevel(level);
            } finally {
                rwl.writeLock().unlock();
            }
        } finally {
            traceStateRwl.writeLock().unlock();
        }
    }

    @Override
    public void setLogLevel(ClientLogLevel level, String loggerId) {
        // Changes only this logger's level and leaves the correlation id and the defaults alone.
        if (loggerId == null)
            return;
        if (level == null)
            level = ClientLogLevel.ERROR;

        final ClientLoggerImpl logger = (ClientLoggerImpl)getLogger(loggerId);
        logger.setLogLevel(level);
    }

    @Override
    public void setRootContextId(String contextId) {
        // rcId keeps the raw value, while loggers receive null for a null or empty id. A new
        // correlation id is generated only when DEBUG.isEnabled(defaultLevel) is false.
        traceStateRwl.writeLock().lock();
        try {
            rwl.writeLock().lock();
            try {
                rcId = contextId;
                if (!ClientLogLevel.DEBUG.isEnabled(defaultLevel))
                    generateGlobalCorrelationId();
                for (ClientLoggerImpl l : loggers.values()) {
                    if (l instanceof ClientLoggerImpl)
                        if (contextId != null && contextId.length() > 0)
                            l.setRootContextId(contextId);
                        else
                            l.setRootContextId(null);
                }
            } finally {
                rwl.writeLock().unlock();
            }
        } finally {
            traceStateRwl.writeLock().unlock();
        }
    }

    @Override
    public void uploadClientLogs(Uploader uploader, final UploadListener uploadListener) {
        // When another upload or wipe is running, the listener hears of the failure at once, with
        // a null status code. When the flag is set here, it is cleared in onFinished.
        if (!exclusiveOperationRunning.compareAndSet(false, true)) {
            android.util.Log.w(TAG, "Failed to upload logs, as currently another exclusive operation is under execution.");
            uploadListener.onUploadFailure(new UploadResultImpl(null, "Failed to upload logs, as currently another exclusive operation is under execution."));
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data");

        // The uploader reads one end of a pipe while the handler thread writes entries into the
        // other end. Reading and writing a pipe on one thread can block forever, so the writer
        // runs on the looper thread.
        Uploader.PayloadProvider payLoadProvider = new Uploader.PayloadProvider() {
            @Override
            public InputStream providePayload() throws IOException
            {
                final PipedInputStream payload = new PipedInputStream();
                final PipedOutputStream pos = new PipedOutputStream(payload);
                uploadHandler.post(new DelegatingRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Called before the entries are read. The result later reaches FileLogger
                        // through uploadFinished.
                        FileLogger.getInstance().uploadClientLogs();
                        try {
                            Iterator<ClientLogEntry> it = FileLogger.getInstance().iterateLogEntries(null, ClientLogLevel.ALL);
                            while (it.hasNext()) {
                                byte[] bytes = it.next().toString().getBytes("UTF-8");
                                // Each entry is written as its text record encoded in UTF-8.
                                pos.write(bytes);
                            }
                        } catch (Exception e) {
                            android.util.Log.e(TAG, "Error during client log upload", e);
                        } finally {
                            // Closing the writing end ends the reader's stream, even after an
                            // error. Without it, the uploader would wait for more data.
                            if (pos != null) {
                                try {
                                    pos.close();
                                } catch (IOException e) {
                                    android.util.Log.e(TAG, "Error closing output stream of client log upload", e);
                                }
                            }
                        }
                    }
                }));
                return payload;
            }
        };

        uploader.send(headers, payLoadProvider, new UploaderListener() {
            private void onProcessingError(UploadResult result) {
                uploadListener.onUploadFailure(result);
            }

            private void onResponseReceived(UploadResult result) {
                Integer httpStatus = result.getResponseStatusCode();
                // Only 201 Created counts as success, so 200 is reported as a failure.
                if (httpStatus == HttpURLConnection.HTTP_CREATED) {
                    FileLogger.getInstance().uploadFinished(true);
                    uploadListener.onUploadSuccess();
                } else {
                    FileLogger.getInstance().uploadFinished(false);

                    // For example, 404 maps to "Missing or wrong registration ID", while 500 has
                    // no entry and gets HINT_UNEXPECTED_SERVER_STATUS.
                    String hint = errorMap.get(httpStatus);
                    if (hint == null)
                        hint = HINT_UNEXPECTED_SERVER_STATUS;

                    uploadListener.onUploadFailure(new UploadResultImpl(httpStatus, hint));
                }
            }

            @Override
            public void onFinished(boolean error, UploadResult result) {
                // The finally block clears the exclusive flag even if a listener callback throws,
                // so later operations are not blocked.
                try {
                    if (error) {
                        onProcessingError(result);
                    } else {
                        onResponseReceived(result);
                    }
                } finally {
                    exclusiveOperationRunning.set(false);
                }
            }
        });
    }

    @Override
    public boolean wipeClientLogs(final WipeLogListener wipeLoglListener)  {
        // Returns false, without calling the listener, when another exclusive operation runs.
        // Otherwise it wipes on a new thread and returns true at once. That thread clears the flag
        // and calls a non-null listener even after a failed wipe.
        if (!exclusiveOperationRunning.compareAndSet(false, true)) {
            android.util.Log.w(TAG, "Failed to wipe logs, as currently another exclusive operation is under execution.");
            return false;
        }
        Thread t = new Thread( new DelegatingRunnable (new Runnable() {
                public void run(){
                    try {
                        FileLogger.getInstance().wipeLogs();
                    } catch (Exception e) {
                        android.util.Log.w(TAG, "Error occured while wiping logs.", e);
                    } finally {
                        exclusiveOperationRunning.set(false);
                        if(wipeLoglListener != null) {
                           wipeLoglListener.onFinished();
                        }
                    }
                }
            }) );
        t.start();
        return true;
    }

    /**
     * Drops its reference to the wrapped task once run ends, so the task and the objects it
     * captures can be collected even while the wrapper is still referenced.
     */
    private static final class DelegatingRunnable implements Runnable {
        private Runnable runnable;

        private DelegatingRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } finally {
                runnable = null;
            }
        }
    }

    /**
     * Result built locally. responseCode is null for a failure that happens before any server
     * response.
     */
    private static class UploadResultImpl implements UploadResult {
        private final Integer responseCode;
        private final String hint;

        private UploadResultImpl(Integer responseCode, String hint) {
            this.responseCode = responseCode;
            this.hint = hint;
        }

        @Override
        public String getHint() {
            return hint;
        }

        @Override
        public Integer getResponseStatusCode() {
            return responseCode;
        }
    }
}
