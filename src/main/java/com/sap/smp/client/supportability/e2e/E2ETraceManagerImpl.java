package com.sap.smp.client.supportability.e2e;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.E2ETrace;
import com.sap.smp.client.supportability.E2ETraceException;
import com.sap.smp.client.supportability.E2ETraceLevel;
import com.sap.smp.client.supportability.E2ETraceManager;
import com.sap.smp.client.supportability.E2ETraceStep;
import com.sap.smp.client.supportability.E2ETraceTransaction;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.UploadListener;
import com.sap.smp.client.supportability.UploadResult;
import com.sap.smp.client.supportability.Uploader;
import com.sap.smp.client.supportability.UploaderListener;
import com.sap.smp.client.supportability.e2e.btxmodel.BusinessTransaction;
import com.sap.smp.client.version.e2etrace.ComponentVersion;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Holds at most one active transaction. An upload that has been handed to the uploader reads the
 * persisted BTX file, and only BTXUploaderListener.onFinished ends that upload.
 */
public class E2ETraceManagerImpl implements E2ETraceManager {
    private static final String LOG_TAG = "SAP-E2ETraceManager";

    /**
     * Logger ID used for the E2E trace component.
     */
    private static final String LOGGER_ID = "com.sap.smp.e2etrace";

    /**
     * Persisted BTX file name.
     */
    private static final String BTX_FILENAME = "BTX.xml";

    /**
     * The context instance provided by the host app.
     */
    private Context ctx;

    /**
     * Holds a reference for the active BTX object.
     */
    private volatile E2ETraceTransactionImpl activeTransaction;

    /**
     * Guards the writes to the activeTransaction instance.
     */
    private final ReadWriteLock rwl = new ReentrantReadWriteLock();

    /**
     * Set to true while a BTX upload is in progress.
     */
    private final AtomicBoolean uploadRunning = new AtomicBoolean();

    /**
     * The BTX provider for the service.
     */
    private final TraceController btxController = TraceController.getInstance();

    /**
     * Maps the predefined error codes to the right hints.
     */
    private static Map<Integer, String> errorMap = new HashMap<Integer, String>() {
        {
            put(400, "Wrong content type");
            put(401, "Authentication failure");
            put(403, "Registration failure");
            put(404, "Missing or wrong registration ID");
            put(405, "Only POST operation is allowed");
        }
    };

    /**
     * Listener used when the host app does not provide one for the upload.
     */
    private UploadListener defaultUploadListener = new UploadListener() {

        @Override
        public void onUploadFailure(UploadResult result) {
            Log.w(LOG_TAG, "No callback on failed upload");
        }

        @Override
        public void onUploadSuccess() {
            Log.i(LOG_TAG, "No callback on successful upload.");
        }

    };

    /**
     * Logs the ComponentVersion when the class is loaded.
     */
    static {
        Log.i(LOG_TAG, ComponentVersion.getAllInfo());
    }

    /**
     * Closes the output stream quietly and wraps the IOException into an
     * E2ETraceException.
     *
     * @param btxOutputStream
     *        The output stream which should be closed.
     * @throws E2ETraceException
     *         If the close call throws an IOException.
     */
    private static void closeQuietly(final OutputStream btxOutputStream)
        throws E2ETraceException {
        // A close failure is not ignored; it is rethrown as E2ETraceException.
        try {
            btxOutputStream.close();
        } catch (IOException ioe) {
            throw new E2ETraceException("Failed to close BTX output stream after persisting",
                ioe);
        }
    }

    /**
     * Deletes the persisted BTX file.
     */
    private void deletePersistedBTX() {
        // ctx is set only by init(). These file helpers throw IllegalStateException if they are
        // called before it.
        if (ctx == null) {
            throw new IllegalStateException("Context is not initialized.");
        }
        ctx.deleteFile(BTX_FILENAME);
    }

    /**
     * Provides the persisted BTX in an {@link InputStream}
     *
     * @return The persisted BTX as an {@link InputStream}, or null if no BTX is persisted.
     */
    private InputStream getPersistedBTX() {
        if (ctx == null) {
            throw new IllegalStateException("Context is not initialized.");
        }
        // A missing file is not an error. The null result tells uploadBTX that no BTX is
        // persisted.
        FileInputStream fis = null;
        try {
            fis = ctx.openFileInput(BTX_FILENAME);
        } catch (FileNotFoundException fnfe) {
        }

        return fis;
    }

    /**
     * Performs the upload process. Creates the headers and the payload and sends out the
     * serialized BTX to the server.
     *
     * @param uploader
     *            The uploader which sends the payload.
     * @param uploadListener
     *            The listener which will be invoked at the end of the process.
     * @param transaction
     *            The transaction the uploaded BTX belongs to, or null.
     */
    private void performUpload(final Uploader uploader, final UploadListener uploadListener,
        final E2ETraceTransactionImpl transaction) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "multipart/form-data");

        BTXUploaderListener btxUploaderListener = new BTXUploaderListener(uploadListener,
            transaction);
        // The file is opened only when the uploader asks for the payload, so it must still exist
        // then. For this reason startTransaction does not delete it while an upload is running.
        Uploader.PayloadProvider payloadProvider = new Uploader.PayloadProvider() {
            @Override
            public InputStream providePayload() {
                return getPersistedBTX();
            }
        };
        uploader.send(headers, payloadProvider, btxUploaderListener);
    }

    /**
     * Persists the provided BTX parameter into a file using the internal storage provided by the
     * device.
     *
     * @param btx
     *            The serialized BTX as a String object.
     * @throws E2ETraceException
     *             Thrown if any exception occurs during the process.
     */
    private void persistBTX(final String btx) throws E2ETraceException {
        if (ctx == null) {
            throw new IllegalStateException("Context is not initialized.");
        }

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces an existing file, so each persist overwrites the previous BTX
            // rather than appending to it.
            fos = ctx.openFileOutput(BTX_FILENAME, Context.MODE_PRIVATE);
            // An explicit UTF-8 encoding keeps the file bytes independent of the platform default
            // charset.
            fos.write(btx.getBytes("UTF-8"));
        } catch (Exception ioe) {
            throw new E2ETraceException("Failed to persist BTX", ioe);
        } finally {
            if (fos != null) {
                // If close fails after a failed write, the exception from closing replaces the
                // write exception.
                closeQuietly(fos);
            }
        }
    }

    /**
     * Maps the trace flags to the appropriate TraceLevel.
     *
     * @param traceFlags
     *            The trace flags.
     * @return The matching TraceLevel or TraceLevel.NONE in other cases.
     */
    private E2ETraceLevel traceFlags2Level(final int traceFlags) {
        // This mapping must stay the inverse of traceLevel2Flags (LOW 0, MEDIUM 2697, HIGH 3487,
        // NONE Integer.MIN_VALUE). Then setE2ETraceLevel followed by getE2ETraceLevel returns the
        // same level. Any other flag value reads back as NONE.
        E2ETraceLevel traceLevel;
        switch (traceFlags) {
        case 0:
            traceLevel = E2ETraceLevel.LOW;
            break;
        case 2697:
            traceLevel = E2ETraceLevel.MEDIUM;
            break;
        case 3487:
            traceLevel = E2ETraceLevel.HIGH;
            break;
        case Integer.MIN_VALUE:
            traceLevel = E2ETraceLevel.NONE;
            break;
        default:
            Log.w(LOG_TAG, "No matching tracelevel for flag:" + traceFlags + ", setting NONE.");
            traceLevel = E2ETraceLevel.NONE;
        }
        return traceLevel;
    }

    private int traceLevel2Flags(final E2ETraceLevel traceLevel) {
        int traceFlags;
        switch (traceLevel) {
        case LOW:
            traceFlags = 0;
            break;
        case MEDIUM:
            traceFlags = 2697;
            break;
        case HIGH:
            traceFlags = 3487;
            break;
        case NONE:
            traceFlags = Integer.MIN_VALUE;
            break;
        // This is reached only if E2ETraceLevel gains a constant not listed above.
        default:
            Log.w(LOG_TAG, "No matching traceflag for level:" + traceLevel + ", setting NONE.");
            traceFlags = Integer.MIN_VALUE;
        }
        return traceFlags;
    }

    @Override
    public void endTransaction(E2ETraceTransaction transaction) {
        if (transaction != null) {
            transaction.endTransaction();
        }
    }

    @Override
    public E2ETrace getActiveTrace() {
        E2ETraceTransactionImpl transactionImpl = (E2ETraceTransactionImpl) getActiveTransaction();
        if (transactionImpl != null) {
            E2ETraceStepImpl stepImpl = (E2ETraceStepImpl) transactionImpl.getActiveStep();
            if (stepImpl != null) {
                return stepImpl;
            }
        }
        return null;
    }

    @Override
    public E2ETraceTransaction getActiveTransaction() {
        // The read lock makes readers wait while startTransaction or uploadBTX hold the write
        // lock.
        rwl.readLock().lock();
        try {
            return activeTransaction;
        } finally {
            rwl.readLock().unlock();
        }
    }

    @Override
    public String getBTX() throws E2ETraceException {
        E2ETraceTransactionImpl transaction = activeTransaction;
        if (transaction != null) {
            return transaction.getBTX();
        }
        return null;
    }

    @Override
    public E2ETraceLevel getE2ETraceLevel() {
        return traceFlags2Level(btxController.getTraceFlags());
    }

    /**
     * Checks run in a fixed order: no transaction, transaction ended, no step, step ended. The
     * first match wins; only when none matches is tracing Allowed.
     */
    RequestTracingStatus getRequestTracingStatus() {
        E2ETraceStepImpl activeStep;
        rwl.readLock().lock();
        try {
            if (activeTransaction == null) {
                return RequestTracingStatus.NoActiveTransaction;
            }
            if (activeTransaction.getStatus() == E2ETraceTransaction.TransactionStatus.Ended) {
                return RequestTracingStatus.ActiveTransactionEnded;
            }

            activeStep = (E2ETraceStepImpl) activeTransaction.getActiveStep();
        } finally {
            rwl.readLock().unlock();
        }
        if (activeStep == null) {
            return RequestTracingStatus.NoActiveStep;
        }
        if (activeStep.getStatus() == E2ETraceStep.StepStatus.Ended) {
            return RequestTracingStatus.ActiveStepEnded;
        }
        return RequestTracingStatus.Allowed;
    }

    @Override
    public void init(Context ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        this.ctx = ctx;

        boolean isLogged = false;
        try {
            Supportability supportability = Supportability.getInstance();
            ClientLogger logger = supportability.getClientLogger(ctx, LOGGER_ID);
            if (ClientLogLevel.INFO.isEnabled(logger.getLogLevel())) {
                logger.logInfo(ComponentVersion.getAllInfo());
                isLogged = true;
            }
        } finally {
            // The fallback also runs when getting the client logger throws; that exception still
            // propagates afterwards.
            if (!isLogged) {
                Log.i(LOGGER_ID, ComponentVersion.getAllInfo());
            }
        }
    }

    @Override
    public void setE2ETraceLevel(E2ETraceLevel traceLevel) {
        // A null level is treated as NONE.
        if (traceLevel == null) {
            traceLevel = E2ETraceLevel.NONE;
        }
        int traceFlags = traceLevel2Flags(traceLevel);
        btxController.setTraceFlags(traceFlags);
    }

    @Override
    public E2ETraceTransaction startTransaction(final String name) {
        if (name == null) {
            throw new IllegalArgumentException("Transaction name must not be null");
        }
        rwl.writeLock().lock();
        try {
            // Only one transaction is active at a time. An unfinished one is ended before it is
            // replaced.
            if (activeTransaction != null) {
                if (activeTransaction.getStatus() != E2ETraceTransaction.TransactionStatus.Ended) {
                    Log.w(LOG_TAG,
                        "startTransaction() was called while the currently active is not yet ended. "
                            + "Ending the current and starting this new transaction.");
                    activeTransaction.endTransaction();
                }
            }

            // The file is kept while an upload runs because its payload provider reads it.
            // Otherwise a BTX left from an earlier transaction is discarded.
            if (!uploadRunning.get()) {
                deletePersistedBTX();
            }

            BusinessTransaction btx = btxController.createTransaction(name, null);
            activeTransaction = new E2ETraceTransactionImpl(this, btx, ctx);

            // The hex GUID of the new BTX becomes the root context ID of the client log manager.
            String contextId = btx.getGuid().toHexBinary();
            Supportability.getInstance().getClientLogManager(ctx).setRootContextId(contextId);

            return activeTransaction;
        } finally {
            rwl.writeLock().unlock();
        }
    }

    @Override
    public void uploadBTX(final Uploader uploader, UploadListener uploadListener)
        throws E2ETraceException {
        if (uploader == null) {
            throw new IllegalArgumentException("Uploader must not be null");
        }
        // The check and the claim of the running flag are one atomic step. Of two concurrent
        // callers only one gets past; the other gets an exception instead of a second upload of
        // the same file.
        if (!uploadRunning.compareAndSet(false, true)) {
            throw new E2ETraceException(
                "BTX upload rejected as a previous upload is still running. Make sure to track the state "
                    + "of the upload using the UploadListener to prevent this in the future.");
        }
        if (uploadListener == null) {
            // The default listener only logs the outcome.
            uploadListener = defaultUploadListener;
        }

        // Once the upload was handed to the uploader, its listener resets the running flag.
        boolean runBeyondFinally = false;
        // Records whether a branch has already released the write lock, so the finally block
        // unlocks exactly once. Unlocking a write lock the thread does not hold throws
        // IllegalMonitorStateException.
        boolean lockReleased = false;
        rwl.writeLock().lock();
        try {
            if (activeTransaction == null) {
                InputStream persistedBTX = getPersistedBTX();
                if (persistedBTX == null) {
                    // The write lock is released before the host listener runs, so the callback
                    // never runs while it is held.
                    rwl.writeLock().unlock();
                    lockReleased = true;
                    UploadResult errorResult = new UploadResultImpl(null,
                        "uploadBTX() was called while having no active transaction!");
                    uploadListener.onUploadFailure(errorResult);
                    Log.w(LOG_TAG, errorResult.getHint());
                } else {
                    try {
                        persistedBTX.close();
                    } catch (IOException ioe) {
                        Log.w(LOG_TAG, "Failed to close persisted BTX input stream", ioe);
                    }
                    rwl.writeLock().unlock();
                    lockReleased = true;
                    // A BTX persisted by an earlier upload is sent again without an active
                    // transaction. With a null transaction, onFinished clears the field only if it
                    // is still null, so a transaction started meanwhile is kept.
                    performUpload(uploader, uploadListener, null);
                    runBeyondFinally = true;
                }
            } else {
                // A transaction without requests is reported through the listener rather than as
                // an exception. The running flag is then reset in the finally block.
                if (!activeTransaction.containsRequest()) {
                    rwl.writeLock().unlock();
                    lockReleased = true;
                    UploadResult errorResult = new UploadResultImpl(null,
                        "Can\u2019t upload BTX: missing requests.");
                    uploadListener.onUploadFailure(errorResult);
                    Log.w(LOG_TAG, errorResult.getHint());
                } else {
                    // The BTX is persisted while the write lock is held, so the file matches the
                    // transaction captured on the next line. If this throws, the finally block
                    // unlocks and resets the running flag.
                    persistBTX(activeTransaction.getBTX());
                    // A local copy is taken before unlocking, because startTransaction may replace
                    // the field afterwards. The listener must compare against the transaction
                    // whose BTX was persisted.
                    E2ETraceTransactionImpl activeTransaction = this.activeTransaction;
                    rwl.writeLock().unlock();
                    lockReleased = true;
                    performUpload(uploader, uploadListener, activeTransaction);
                    runBeyondFinally = true;
                }
            }
        } finally {
            if (!lockReleased) {
                rwl.writeLock().unlock();
            }
            // The flag is reset here only when no upload was handed over. Otherwise onFinished
            // resets it once the uploader is done with the file.
            if (!runBeyondFinally) {
                uploadRunning.set(false);
            }
        }
    }

    /**
     * Private listener class for BTX upload. Will be invoked if the upload is complete.
     * Deletes the persisted BTX in case of a 201 status code response. It will also set the
     * activeTransaction to null in case the transaction which started the upload is identical to
     * the currently active transaction. Invokes the {@link UploadListener} implementation with the
     * appropriate {@link UploadResult} objects in case of a server response and if an error occurs
     * during the process.
     *
     *         Sets the uploadRunning flag to false in the end of the
     *         onFinished method.
     */
    private class BTXUploaderListener implements UploaderListener {
        /**
         * The UploadListener instance, invoked at the end of the process.
         */
        private UploadListener uploadListener;

        /**
         * The transaction which started this upload.
         */
        private final E2ETraceTransactionImpl transaction;

        /**
         * @param uploadListener
         *            The listener which will be invoked at the end of the process with an
         *            appropriate result.
         * @param transaction
         *            The transaction which was persisted and is being uploaded.
         */
        private BTXUploaderListener(UploadListener uploadListener,
            E2ETraceTransactionImpl transaction) {
            this.uploadListener = uploadListener;
            this.transaction = transaction;
        }

        /**
         * Method will be called in case of a processing error. Calls the UploadListener instance
         * with an appropriate callback method.
         *
         * @param result
         *            The UploadResult containing information about the process.
         */
        private void onProcessingError(UploadResult result) {
            Log.e(LOG_TAG, "Upload failed with processing error. Result: " + result);
            uploadListener.onUploadFailure(result);
        }

        /**
         * Method will be called in case of a response received during the process. Calls the
         * UploadListener instance with an appropriate callback method or deletes the persisted BTX
         * depending on the response status code.
         *
         * @param result
         *            The UploadResult containing information about the response.
         */
        private void onResponseReceived(UploadResult result) {
            Integer statusCode = result.getResponseStatusCode();
            // Only 201 counts as success, and only then is the file deleted. Any other status
            // keeps it, so a later uploadBTX without an active transaction can send it again.
            if (statusCode.intValue() == HttpURLConnection.HTTP_CREATED) {
                deletePersistedBTX();
                Log.i(LOG_TAG, "Upload was successful.");
                uploadListener.onUploadSuccess();
            } else {
                // Codes 400, 401, 403, 404 and 405 have hints; any other code gets the generic
                // hint. The new result keeps the status code but replaces the uploader's hint.
                String hint = errorMap.get(statusCode);
                if (hint == null) {
                    hint = "Unexpected server status received";
                }
                Log.e(LOG_TAG, "Upload failed. Result: " + result);
                uploadListener.onUploadFailure(new UploadResultImpl(statusCode, hint));
            }
        }

        /**
         * Called at the end of the process.
         *
         * @param processingError
         *            Indicates if the process ended with a processing error.
         * @param result
         *            The UploadResult object containing further information about the process.
         */
        @Override
        public void onFinished(boolean processingError, UploadResult result) {
            try {
                if (processingError) {
                    onProcessingError(result);
                } else {
                    onResponseReceived(result);
                }
            } finally {
                // This runs in finally, so the field is cleared and the flag reset even if the
                // host listener throws, on failure as well as on success. The field is cleared
                // only if it still holds the uploaded transaction.
                rwl.writeLock().lock();
                try {
                    if (activeTransaction == transaction) {
                        activeTransaction = null;
                    }
                } finally {
                    rwl.writeLock().unlock();
                }
                // The flag is reset last, so a new upload cannot start before activeTransaction
                // has been settled.
                uploadRunning.set(false);
            }
        }
    }

    /**
     * Private UploadResult implementation. Holds the response status code and additional hint of
     * the process. ToString() method is overridden to print it nicely.
     */
    private static class UploadResultImpl implements UploadResult {

        private final Integer responseCode;
        private final String hint;

        /**
         * @param responseCode
         *            The response status code.
         * @param hint
         *            The additional information regarding the process.
         */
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

        @Override
        public String toString() {
            return "ResponseCode:" + responseCode + ", Hint:" + hint;
        }

    }
}
