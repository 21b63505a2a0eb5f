package com.sap.smp.client.httpc;

import android.content.Context;

import com.sap.smp.client.httpc.events.ICancellationEvent;
import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sap.smp.client.supportability.UploadResult;
import com.sap.smp.client.supportability.Uploader;
import com.sap.smp.client.supportability.UploaderListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * An internal uploader based on the HTTP client.
 */
public class SupportabilityUploaderImpl implements Uploader {
	/**
	 * Specifies that the upload was cancelled by a filter (applies to the client side request filters).
	 */
	public static final String HINT_CANCELLATION_BY_REQUEST_FILTER = "Cancellation by Request Filter.";
	/**
	 * Specifies that the upload was cancelled in the request phase.
	 */
	public static final String HINT_CANCELLATION_BY_REQUEST_LISTENER = "Cancellation by Request Listener.";
	/**
	 * Specifies that the upload was cancelled by a filter (applies to the client side response filters).
	 */
	public static final String HINT_CANCELLATION_BY_RESPONSE_FILTER = "Cancellation by Response Filter.";
	/**
	 * Specifies that some communication error has been raised during the upload.
	 */
	public static final String HINT_COMMUNICATION_ERROR = "Communication error.";
	/**
	 * Specifies that the upload was cancelled externally.
	 */
	public static final String HINT_EXTERNAL_CANCELLATION = "External cancellation.";
	/**
	 * Specifies that the upload was stopped because the maximum number of restarts was reached.
	 */
	public static final String HINT_MAXIMUM_RESTARTS_REACHED = "Maximum restarts reached.";
	/**
	 * State check hint.
	 */
	public static final String HINT_UNKNOWN_STATE = "Invocation on completion (unknown state, possibly error)";

	private final IHttpConversation conversation;
	private final ClientLogger logger;

	/**
	 * Creates an uploader that uses HTTP to perform the upload.
	 * 
	 * @param httpConversation
	 *            the HTTP conversation used for the upload (only the methods start and cancel must not be invoked, they
	 *            will be executed by the uploader)
	 * @param context
	 *            the logging context
	 */
	public SupportabilityUploaderImpl(IHttpConversation httpConversation, Context context) {
		conversation = httpConversation;
		logger = Supportability.getInstance().getClientLogger(context, "com.sap.smp.http");
	}

	/**
	 * Sends the payload provided via a POST-request to the underlying conversation's target.
	 * 
	 * @param headers
	 *            the HTTP headers to be set
	 * @param payloadProvider
	 *            a {@link PayloadProvider} that provides the data to be sent to the underlying conversation's target
	 * @param listener
	 *            the uploader listener. Must not be null.
	 */
	@Override
	public void send(Map<String, String> headers, final PayloadProvider payloadProvider,
			final UploaderListener listener) {

		// Adding all headers to be sent
		if (headers != null) {
			// A null header map adds no headers.
			for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
				conversation.addHeader(headerEntry.getKey(), headerEntry.getValue());
			}
		}

		// One object fills all three listener roles so that the cancellation, body and response
		// callbacks share listenerInvoked and the payload stream.
		final CommunicationListener cl = new CommunicationListener(payloadProvider, listener, logger);
		// Each send replaces any listeners already set on the shared conversation.
		conversation.setRequestListener(cl);
		conversation.setResponseListener(cl);
		conversation.setFlowListener(cl);

		// The method is set before start(), and callers must not call start() or cancel() on the
		// conversation themselves.
		conversation.setMethod(HttpMethod.POST);
		conversation.start();
	}

	/**
	 * Implementation of the result interface.
	 */
	private static class UploadResultImpl implements UploadResult {

		private Integer responseCode;
		private String hint;

		public UploadResultImpl(Integer responseCode, String hint) {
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

	/**
	 * Listener class that handles the hook-in into the HTTP communication process and deals with payload writing as
	 * well as cancellation operations.
	 */
	private static class CommunicationListener implements IConversationFlowListener, IRequestListener,
			IResponseListener {

		private static final int DEFAULT_BUFFER_SIZE = 1024;

		/**
		 * This is set by every terminal callback except onCompletion, which reads it.
		 */
		private boolean listenerInvoked;
		private InputStream is;

		private final UploaderListener listener;
		private final PayloadProvider payloadProvider;
		private final ClientLogger logger;

		/**
		 * @param payloadProvider
		 *            The payload provider.
		 * @param listener
		 *            The uploader listener.
		 * @param logger
		 *            The supportability context to be logged in.
		 */
		public CommunicationListener(PayloadProvider payloadProvider, UploaderListener listener, ClientLogger logger) {
			this.payloadProvider = payloadProvider;
			this.listener = listener;
			this.logger = logger;
		}

		@Override
		public void onCancellationByRequestFilter(ICancellationEvent cancellationEvent) {
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_CANCELLATION_BY_REQUEST_FILTER));
			this.listenerInvoked = true;
		}

		@Override
		public void onCancellationByRequestListener(ICancellationEvent cancellationEvent) {
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_CANCELLATION_BY_REQUEST_LISTENER));
			this.listenerInvoked = true;
		}

		@Override
		public void onCancellationByResponseFilter(ICancellationEvent cancellationEvent) {
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_CANCELLATION_BY_RESPONSE_FILTER));
			this.listenerInvoked = true;
		}

		@Override
		public void onCommunicationError(IOException error) {
			this.logger.logError("Communication error during upload", error);
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_COMMUNICATION_ERROR));
			this.listenerInvoked = true;
		}

		@Override
		public void onCompletion() {
			// This is a fallback report sent only when no earlier callback has called onFinished,
			// so the listener hears about each upload once in these paths.
			if (!this.listenerInvoked) {
				this.listener.onFinished(true, new UploadResultImpl(null, HINT_UNKNOWN_STATE));
			}
			try {
				// onRequestBodySending clears the stream in its finally block, so it is non-null
				// here only while that method has not finished.
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				this.logger.logWarning("Failed closing payload input-stream in uploader on completion.", e);
			}
		}

		@Override
		public void onExternalCancellation(ICancellationEvent cancellationEvent) {
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_EXTERNAL_CANCELLATION));
			this.listenerInvoked = true;
		}

		@Override
		public void onMaximumRestartsReached(ICancellationEvent cancellationEvent) {
			this.listener.onFinished(true, new UploadResultImpl(null, HINT_MAXIMUM_RESTARTS_REACHED));
			this.listenerInvoked = true;
		}

		@Override
		public Object onRequestBodySending(ITransmitEvent transmitEvent) throws IOException {
			// A new stream is taken from the provider on every call, so the provider must be able
			// to supply the payload more than once.
			this.is = this.payloadProvider.providePayload();
			try {
				OutputStream indirectOs = transmitEvent.getStream();
				int count;
				// The payload is copied in 1024-byte chunks; for example, 2500 bytes are written
				// as 1024, 1024 and 452.
				byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
				while (true) {
					count = this.is.read(buffer);
					if (-1 == count) {
						return null;
					}
					indirectOs.write(buffer, 0, count);
				}
			} finally {
				// The stream is closed and cleared even when reading or writing throws, and the
				// output stream is left open for the conversation.
				this.is.close();
				this.is = null;
			}
		}

		@Override
		public Object onRequestHeaderSending(ISendEvent sendEvent) {
			return null;
		}

		@Override
		public void onResponseReceived(IReceiveEvent receiveEvent) {
			int statusCode = receiveEvent.getResponseStatusCode();
			// The error flag is false only here, whatever the status code; a 500 response is also
			// reported as false. Every path without a response passes true.
			this.listener.onFinished(false, new UploadResultImpl(statusCode, null));
			this.listenerInvoked = true;
		}
	}

}
