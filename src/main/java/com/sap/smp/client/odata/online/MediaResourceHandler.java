/*
 * Starts an HTTP GET download of a media resource and reports its progress to a download listener.
 * scheduleReadMediaResource builds an execution object in InProgress and tells the listener the
 * download started. It then creates and starts a conversation, registering one inner listener for
 * both flow and response events, and attaches the conversation to the execution. The inner
 * listener records an outcome in the execution's status plus its own msg and exception fields as
 * events arrive. onCompletion then turns that outcome into a failure callback where needed,
 * followed by a finished callback. The status is the shared state: cancellation and error handlers
 * leave Success untouched, and onResponseReceived ignores a response once Canceled or Error is
 * set.
 */
package com.sap.smp.client.odata.online;

import com.sap.smp.client.httpc.HttpConversationManager;
import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.IHttpConversation;
import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.store.ODataDownloadMediaExecution;
import com.sap.smp.client.odata.store.ODataDownloadMediaListener;
import com.sap.smp.client.odata.store.impl.ODataDownloadMediaResultDefaultImpl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

class MediaResourceHandler{

	public MediaResourceHandler(HttpConversationManager conversationManager) {
        this.conversationManager=conversationManager;
    }

    private HttpConversationManager conversationManager;

    /**
     * Both arguments are checked before anything else, so a null input throws NullPointerException
     * before the listener hears of the download.
     */
    public ODataDownloadMediaExecution scheduleReadMediaResource(final URL url, final ODataDownloadMediaListener mediaRequestListener) {
        if (url == null) {
            throw new NullPointerException("URL is null.");
        }
        if (mediaRequestListener == null) {
            throw new NullPointerException("ODataDownloadMediaListener is null.");
        }
        // InProgress is set before the conversation starts, so if the conversation ends with no
        // response and no error event, onCompletion still finds InProgress and reports it as an
        // internal error.
        final ODataDownloadMediaExecutionImpl mediaExecution = new ODataDownloadMediaExecutionImpl(url);
        mediaExecution.setStatus(ODataDownloadMediaExecution.Status.InProgress);
        mediaRequestListener.mediaDownloadStarted(mediaExecution);
        final IHttpConversation conversation = this.conversationManager.create(url);
        conversation.setMethod(HttpMethod.GET);
        // One object fills both listener roles so the flow callbacks and the response callback
        // share the msg, exception and execution state they each update.
        final MediaCommunicationListener listener = new MediaCommunicationListener(mediaExecution, mediaRequestListener);
        conversation.setFlowListener(listener);
        conversation.setResponseListener(listener);
        conversation.start();
        mediaExecution.setConversation(conversation);
        return mediaExecution;
    }

    /**
     * Holds the result of one conversation until onCompletion: msg keeps cancellation or
     * internal-error text, and exception keeps the error later handed to mediaDownloadFailed.
     */
    private class MediaCommunicationListener implements IConversationFlowListener, IResponseListener {

        private ODataException exception;
        private String msg;
        private final ODataDownloadMediaExecutionImpl mediaRequestExecution;
        private final ODataDownloadMediaListener mediaRequestListener;

        public MediaCommunicationListener(final ODataDownloadMediaExecutionImpl mediaRequestExecution, final ODataDownloadMediaListener mediaRequestListener) {
            this.mediaRequestExecution = mediaRequestExecution;
            this.mediaRequestListener = mediaRequestListener;
        }

        /*
         * (non-Javadoc)
         * @see com.sap.smp.client.httpc.listeners.IConversationFlowListener#onCancellationByRequestFilter(com.sap.smp
         * .client.httpc.events.ICancellationEvent)
         */
        @Override
        public void onCancellationByRequestFilter(final ICancellationEvent evt) {
            // A response already accepted as Success is not downgraded by a late cancellation;
            // otherwise the status becomes Canceled and msg is kept so onCompletion can wrap it in
            // an exception.
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Canceled);
                this.msg = "Cancellation by request filter.";
            }
        }

        /*
         * (non-Javadoc)
         * @see com.sap.smp.client.httpc.listeners.IConversationFlowListener#onCancellationByRequestListener(com.sap.smp
         * .client.httpc.events.ICancellationEvent)
         */
        @Override
        public void onCancellationByRequestListener(final ICancellationEvent evt) {
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Canceled);
                this.msg = "Cancellation by request listener.";
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.sap.smp.client.httpc.listeners.IConversationFlowListener#onCancellationByResponseFilter(com.sap.smp.client
         * .httpc.events.ICancellationEvent)
         */
        @Override
        public void onCancellationByResponseFilter(final ICancellationEvent evt) {
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Canceled);
                this.msg = "Cancellation by response filter.";
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.sap.smp.client.httpc.listeners.IConversationFlowListener#onCommunicationError(java.io.IOException)
         */
        @Override
        public void onCommunicationError(final IOException e) {
            // The IOException is wrapped as a ResponseError with the original as cause and its
            // message as detail; the listener is only told when onCompletion runs.
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Error);
                this.exception = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError, e,
                    new ODataNetworkException.AdditionalNetworkExceptionInfo(null, e.getMessage(), null));
            }
        }

        /**
         * Each branch that reports failure calls mediaDownloadFailed before the common finished
         * callback below, so the listener always sees a failure before the finish. A Success
         * status falls through to default, and no failure is reported.
         */
        @Override
        public void onCompletion() {
            /* Execute call backs and create corresponding request result. */
            switch (this.mediaRequestExecution.getStatus()) {
                // Cancellation handlers store only text, so the exception is built here. For
                // example, after onExternalCancellation the listener receives a ResponseError
                // whose detail is "External cancellation.".
                case Canceled: {
                    this.exception = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError,
                        new ODataNetworkException.AdditionalNetworkExceptionInfo(null, this.msg, null));
                    this.mediaRequestListener.mediaDownloadFailed(this.mediaRequestExecution,
                        this.exception);
                    break;
                }
                // The exception was already stored by onCommunicationError or by
                // onResponseReceived for a rejected status code.
                case Error: {
                    this.mediaRequestListener.mediaDownloadFailed(this.mediaRequestExecution,
                        this.exception);
                    break;
                }
                // Reached when the conversation completes without a response, error or
                // cancellation event; this is reported as InternalError instead of a silent
                // finish.
                case InProgress: {
                    /*
                     * No response, neither success nor any error => internal error!
                     */
                    this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Error);
                    this.msg = "Conversation finished without any result or error.";
                    this.exception = new ODataNetworkException(ODataNetworkException.ErrorCode.InternalError,
                        new ODataNetworkException.AdditionalNetworkExceptionInfo(null, this.msg, null));
                    this.mediaRequestListener.mediaDownloadFailed(this.mediaRequestExecution,
                        this.exception);
                    break;
                }
                default:
            }

            // Complete replaces whatever outcome status was set, so a listener that reads the
            // status inside mediaDownloadFinished sees Complete; the outcome is only visible
            // through the earlier callbacks.
            this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Complete);
            this.mediaRequestListener.mediaDownloadFinished(this.mediaRequestExecution);
        }

        /*
         * (non-Javadoc)
         * @see
         * com.sap.smp.client.httpc.listeners.IConversationFlowListener#onExternalCancellation(com.sap.smp.client.httpc
         * .events.ICancellationEvent)
         */
        @Override
        public void onExternalCancellation(final ICancellationEvent evt) {
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Canceled);
                this.msg = "External cancellation.";
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.sap.smp.client.httpc.listeners.IConversationFlowListener#onMaximumRestartsReached(com.sap.smp.client.httpc
         * .events.ICancellationEvent)
         */
        @Override
        public void onMaximumRestartsReached(final ICancellationEvent evt) {
            if (this.mediaRequestExecution.getStatus() != ODataDownloadMediaExecution.Status.Success) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Canceled);
                this.msg = "Maximum restarts reached.";
            }
        }

        /*
         * (non-Javadoc)
         * @see
         * com.sap.smp.client.httpc.listeners.IResponseListener#onResponseReceived(com.sap.smp.client.httpc.events.IReceiveEvent
         * )
         */
        @Override        
        public void onResponseReceived(final IReceiveEvent evt) {
            /*
             * Abort only if hit by cancellation from user (Canceled) or conversation hits error (Error).
             */

            if (this.mediaRequestExecution.getStatus() == ODataDownloadMediaExecution.Status.Canceled
                || this.mediaRequestExecution.getStatus() == ODataDownloadMediaExecution.Status.Error) {
               // Returning keeps the status set by a cancellation or error handler, so
               // onCompletion reports that outcome and the response is never passed on.
               return;
            }

            /*
             * Make sure to switch flag from "in progress" to "error", "success" and so on. Note: MUST not use Canceled
             * status (see above).
             */
            final int response_code = evt.getResponseStatusCode();
            final Map<String, List<String>> headers = evt.getResponseHeaders();

            // 204 No Content counts as success: the result has no stream, no content type and
            // length 0, but it keeps the response headers.
            if (response_code == HttpURLConnection.HTTP_NO_CONTENT) {
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Success);
                final ODataDownloadMediaResultDefaultImpl resultIS = new ODataDownloadMediaResultDefaultImpl(null,
                    null, 0, headers);
                this.mediaRequestListener.mediaDownloadServerResponse(this.mediaRequestExecution,
                    resultIS);
            } else if (response_code != HttpURLConnection.HTTP_OK && response_code != HttpURLConnection.HTTP_CREATED
                && response_code != HttpURLConnection.HTTP_ACCEPTED) {
                // Any code other than 200, 201, 202 and 204 is an error. For a 404, the exception
                // carries "404" and the body read as text, or "" when there is no reader. No
                // callback happens here; onCompletion calls mediaDownloadFailed.
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Error);
                final String responsePayload = evt.getReader() != null
                    ? IReceiveEvent.Util.getResponseBody(evt.getReader())
                    : "";
                this.exception = new ODataNetworkException(ODataNetworkException.ErrorCode.ResponseError,
                    new ODataNetworkException.AdditionalNetworkExceptionInfo(String.valueOf(response_code), responsePayload,
                        null));
            } else {
                final InputStream responsePayload = evt.getStream();
                // Only the first value of each header is used. The content type is lowercased, so
                // "Image/PNG" becomes "image/png", and it is null when the header is absent.
                final List<String> typeAsList = headers.get(ODataOnlineStrategyAsync.CONTENT_TYPE);
                final String type = typeAsList != null ? typeAsList.get(0).toLowerCase() : null;
                // Length stays 0 when the response has no Content-Length header.
                long length = 0;
                final List<String> lengthAsList = headers.get(ODataOnlineStrategyAsync.CONTENT_LENGTH);
                if (lengthAsList != null) {
                    length = Long.valueOf(lengthAsList.get(0));
                }
                // Success is set before the listener gets the result, so cancellation events that
                // arrive while the listener reads the stream leave this outcome in place.
                this.mediaRequestExecution.setStatus(ODataDownloadMediaExecution.Status.Success);
                final ODataDownloadMediaResultDefaultImpl resultIS = new ODataDownloadMediaResultDefaultImpl(
                    new DecoratedFilterInputStream(responsePayload), type, length, headers);
                this.mediaRequestListener.mediaDownloadServerResponse(this.mediaRequestExecution,
                    resultIS);
            }
        }
        
        /**
         * Reads pass through to the conversation's response stream, but close() on this wrapper
         * never reaches that stream.
         */
        private class DecoratedFilterInputStream extends FilterInputStream {

            protected DecoratedFilterInputStream(final InputStream in) {
                super(in);
            }

           
            @Override
            public void close() {
                // client must not close stream, so do nothing
            }
        }
    }
}
