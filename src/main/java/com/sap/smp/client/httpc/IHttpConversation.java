package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.listeners.IConversationFlowListener;
import com.sap.smp.client.httpc.listeners.IRequestListener;
import com.sap.smp.client.httpc.listeners.IResponseListener;

import java.net.URL;

/**
 * A single HTTP conversation: a request and its response, including the restarts asked for by
 * response filters and the redirects followed on the way.
 * 
 * <p>Conversations are created by {@link HttpConversationManager#create(URL)}, configured with the
 * setters below and then started; the flow runs on the manager's executor and reports to the
 * listeners.</p>
 */
public interface IHttpConversation {

	/**
	 * Sets a request header, replacing an earlier value of the same name (names ignore case).
	 * 
	 * @param name the header name.
	 * @param value the header value.
	 * @return this to support chaining.
	 */
	IHttpConversation addHeader(String name, String value);

	/**
	 * Cancels the conversation: the flow stops at its next check and reports
	 * {@link IConversationFlowListener#onExternalCancellation}. A blocking connect or read is not
	 * interrupted, but reading or writing a body through the conversation's streams stops.
	 */
	void cancel();

	/**
	 * Sets the length of the request body, which is then streamed instead of buffered.
	 * 
	 * @param contentLength the number of bytes the request listener writes.
	 * @return this to support chaining.
	 */
	IHttpConversation setContentLength(long contentLength);

	/**
	 * @param listener the listener told how the conversation ends; replaces the manager's default.
	 * @return this to support chaining.
	 */
	IHttpConversation setFlowListener(IConversationFlowListener listener);

	/**
	 * @param method the HTTP method.
	 * @return this to support chaining.
	 */
	IHttpConversation setMethod(HttpMethod method);

	/**
	 * @param listener the listener that may change the request headers and writes the body.
	 * @return this to support chaining.
	 */
	IHttpConversation setRequestListener(IRequestListener listener);

	/**
	 * @param listener the listener that receives the response; required before {@link #start()}.
	 * @return this to support chaining.
	 */
	IHttpConversation setResponseListener(IResponseListener listener);

	/**
	 * Starts the conversation on the executor of its manager.
	 */
	void start();
}
