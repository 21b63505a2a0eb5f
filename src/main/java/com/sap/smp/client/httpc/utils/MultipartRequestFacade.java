package com.sap.smp.client.httpc.utils;

import com.sap.smp.client.httpc.HttpMethod;
import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.events.ITransmitEvent;
import com.sap.smp.client.httpc.listeners.IRequestListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a helper class that should be used for sending multipart requests and Form-Data requests
 */
public abstract class MultipartRequestFacade implements IRequestListener {
	/**
	 * Helper enum for part types in the multipart messages being sent
	 */
	public enum PartType {
		/**
		 * A part that starts an embedded multipart sub-message inside the outside message
		 */
		StartMultipart,
		
		/**
		 * A part that finishes an embedded multipart sub-message started with StartMultipart
		 */
		FinishMultipart,

		/**
		 * A HTTP request to the server
		 */
		SimpleRequest,

		/**
		 * Plain text message
		 */
		PlainText,
		
		/**
		 * A request with Form-Data content
		 */
		FormData,		
	}
	
	/**
	 * Multipart message type
	 * @see MultipartRequestFacade#MultipartRequestFacade(TypeSelector)
	 */
	public enum TypeSelector {
		/**
		 * A multipart request that contains HTTP requests within itself
		 */
		HttpRequests,
		
		/**
		 * A multipart request that contains requests with Form-Data body
		 */
		FormData,
	}
	
	private static final String MULTIPART_BOUNDARY = "M1n7R0ncs0l74rc4Fa'ty0lM0g0770lyan47a'jEsRaj7a4K0d";
	/**
	 * Nested boundaries are the depth number, then MULTIPART_BOUNDARY, then "__", so each nesting
	 * level gets its own delimiter.
	 */
	private static final String EMBEDDED_MULTIPART_BOUNDARY = MULTIPART_BOUNDARY + "__";
	
	/**
	 * Decides which part types are allowed and the Content-Type set on the request header.
	 */
	private final TypeSelector type;
	/**
	 * Multipart depth (numbers of nested multipart documents written already)
	 */
	private int depth = 0;
	
	/**
	 * Constructor. 
	 * The constructor should be called only from child classes
	 * 
	 * @param type Message type to write
	 */
	public MultipartRequestFacade( TypeSelector type) {
		this.type = type;
	}
	
	/**
	 * Notifies the class that it should stop adding requests to the nested
	 * multipart document
	 * 
	 * @param s Output stream 
	 * @throws IOException Operation failed
	 */
	private void finishMultipart(OutputStream s) throws IOException {
		// The closing delimiter uses the inner boundary before depth drops, so later separators
		// use the enclosing one. Each FinishMultipart must pair with an earlier StartMultipart.
		writeSeparator(s, true);
		--depth;
	}
	
	/**
	 * Notifies the class that it should start new nested
	 * multipart document
	 * 
	 * @param s Output stream 
	 * @throws IOException Operation failed
	 */
	private void startMultipart(OutputStream s) throws IOException {
		// The separator for the enclosing part is written before depth increases; the new part
		// header then declares the inner boundary, and the next part writes its first delimiter.
		writeSeparator(s, false);
		++depth;
		String b = Integer.toString( depth);
		b += EMBEDDED_MULTIPART_BOUNDARY;
		s.write( ("Content-type: multipart/mixed; boundary=" + b + "\r\n\r\n").getBytes( "UTF-8"));
	}

	/**
	 * Writes the begin of a Form-Data section: headers 
	 * 
	 * @param s Output stream
	 * @param p Request parameters
	 * @throws IOException Operation failed
	 */
	private static void writeFormDataHeader(OutputStream s, FormDataParameters p) throws IOException {
		// The caller writes the blank line ending these headers.
		StringBuilder req = new StringBuilder();
		
		req.append("content-disposition: form-data; name=\"");
		req.append(p.fieldName);
		req.append("\"");

		// The filename parameter appears only when fileName is non-null.
		if( p.fileName != null) {
			req.append("; filename=\"");
			req.append( p.fileName);
			req.append("\"");
		}
		req.append("\r\n");
		
		// Header names and values are written verbatim.
		for(Map.Entry<String, String> entry : p.headers.entrySet()){
			req.append(entry.getKey()).append(": ");
			req.append(entry.getValue()).append("\r\n");
		}
		
		s.write( req.toString().getBytes( "UTF-8"));
	}

	/**
	 * Writes the current separator
	 * 
	 * @param s Stream
	 * @param finalPart True if writing a final part of a multipart document
	 * @throws IOException Operation failed
	 */
	private void writeSeparator( OutputStream s, boolean finalPart) throws IOException {
		// Delimiter is "--" plus boundary, plus "--" when closing. Example at depth 2: "--2" +
		// MULTIPART_BOUNDARY + "__--\r\n".
		StringBuilder b = new StringBuilder();
		
		b.append( "--");
		if( depth == 0) {
			b.append( MULTIPART_BOUNDARY);
		} else {
			//Multipart message was nested, starting from 1
			b.append( Integer.toString( depth));
			b.append( EMBEDDED_MULTIPART_BOUNDARY);
		}
		
		if( finalPart)
			b.append( "--\r\n");
		else
			b.append( "\r\n");
		
		s.write( b.toString().getBytes( "UTF-8"));
	}
	
	/**
	 * @param s Output stream
	 * @param p Request parameters
	 * @throws IOException Operation failed
	 */
	private static void writeSimpleRequestHeader(OutputStream s, HttpRequestParameters p) throws IOException {
		StringBuilder req = new StringBuilder();
		
		req.append("Content-type: application/http\r\n"
                + "Content-Transfer-Encoding: binary\r\n\r\n");
		// method and url must be set by onSettingSimpleRequestParameters; a null field throws
		// NullPointerException here.
		req.append(p.method.name());
		req.append(' ');
		// getFile is path plus query; dropping the leading '/' gives a relative target, e.g.
		// "/svc/Items?$top=1" becomes "svc/Items?$top=1". The URL needs a non-empty path or query,
		// otherwise substring(1) throws.
		req.append(p.url.getFile().substring( 1));
		req.append(" HTTP/1.1\r\n");
		req.append("Host: ");
		req.append(p.url.getHost());
		req.append("\r\n");
		
		for(Map.Entry<String, String> entry : p.headers.entrySet()){
			req.append(entry.getKey()).append(": ");
			req.append(entry.getValue()).append("\r\n");
		}
		
		s.write( req.toString().getBytes( "UTF-8"));
	}
	
	/**
	 * This listener's method is called by this class to detect the next part type in the document
	 * 
	 * @return Field type or NULL if last field is reached
	 */
	protected abstract PartType nextPart();
	
	/**
	 * The callback is called before the parts of the message are written
	 * 
	 * @param sendEvent Transmit event of the request
	 */
	protected void onPrepareSending(final ITransmitEvent sendEvent) {
		// Do nothing
	}
	
	/**
	 * This callback is called for a multipart request when a request should 
	 * be sent using HTTP body. 
	 * It must be overridden and the stream must contain data to be sent to the 
	 * server.
	 * 
	 * @param sendEvent Transmit event providing the data stream
	 * @throws IOException Unable to write stream
	 */
	protected void onSendingBody(final ITransmitEvent sendEvent) throws IOException {
		// Do nothing
	}

	/**
	 * This callback is called to override field parameters for header generation
	 * 
	 * @param parameters Form-Data request parameters
	 * @see MultipartRequestFacade.FormDataParameters
	 */
	protected void onSettingFormDataParameters(final FormDataParameters parameters) {
		// Do nothing
	}
	
	/**
	 * This callback is called to override request parameters for header generation
	 * 
	 * @param parameters Multipart request parameters fetched from the outer header and body
	 * @see MultipartRequestFacade.HttpRequestParameters
	 */
	protected void onSettingSimpleRequestParameters(final HttpRequestParameters parameters) {
		// Do nothing
	}
	
	/**
	 * Writes the multipart body of the request, part by part
	 */
	@Override
	public final Object onRequestBodySending( final ITransmitEvent sendEvent) throws IOException {
		// Leading CRLF before the first delimiter.
		OutputStream s = sendEvent.getStream();
		s.write(  "\r\n".getBytes( "UTF-8"));

		// onPrepareSending runs once, before the first nextPart call.
		for( onPrepareSending( sendEvent);;) {
			PartType part = nextPart();
			if( part == null) {
				break;
			}

			switch( part) {
			case StartMultipart:
				// Nesting and HTTP parts are valid only in HttpRequests messages; the exception is
				// thrown after earlier parts were already written.
				if( type == TypeSelector.FormData) {
					throw new IOException("Cannot start embedded multipart request in Form-Data message");
				}

				startMultipart( s);
				// Start and finish parts carry no body.
				continue;

			case FinishMultipart:
				if( type == TypeSelector.FormData) {
					throw new IOException("Cannot close embedded multipart request in Form-Data message");
				}

				finishMultipart( s);
				continue;
				
			case SimpleRequest:
				if( type == TypeSelector.FormData) {
					throw new IOException("Cannot start HTTP request in Form-Data message");
				}
				
				// Part layout: delimiter, part headers, blank line, body from onSendingBody, CRLF
				// before the next delimiter.
				writeSeparator( s, false);
				
				HttpRequestParameters params = new HttpRequestParameters();
				// Fresh parameters for every part, so values never carry over between parts.
				onSettingSimpleRequestParameters( params);
				writeSimpleRequestHeader( s, params);
				
				s.write(  "\r\n".getBytes( "UTF-8"));
				
				onSendingBody( sendEvent);
				s.write(  "\r\n".getBytes( "UTF-8"));
				continue;
				
			// Allowed in both message types; no part headers are written.
			case PlainText:
				writeSeparator( s, false);
				s.write(  "\r\n".getBytes( "UTF-8"));
				// As with the other parts, a CRLF is written after this body.
				onSendingBody( sendEvent);
				s.write(  "\r\n".getBytes( "UTF-8"));
				continue;
				
			case FormData:
				if( type == TypeSelector.HttpRequests) {
					throw new IOException("Cannot send Form-Data in multipart HTTP message");
				}
				
				writeSeparator( s, false);
				
				FormDataParameters fields = new FormDataParameters();
				onSettingFormDataParameters( fields);
				writeFormDataHeader( s, fields);
				
				s.write(  "\r\n".getBytes( "UTF-8"));
				
				onSendingBody( sendEvent);
				s.write(  "\r\n".getBytes( "UTF-8"));
				continue;
				
			default:
				continue;
			}
		}

		// The closing delimiter uses the current depth; nested parts must be finished first for it
		// to close the outer message.
		writeSeparator( s, true);
		return null;
	}
	
	@Override
	public Object onRequestHeaderSending(ISendEvent sendEvent) {
		// Mutates the request header map in place.
		Map<String, String> h = sendEvent.getRequestHeaders();
		switch( type) {
		case HttpRequests:
			h.put( "Content-Type", "multipart/mixed; boundary=" + MULTIPART_BOUNDARY);
			break;
		case FormData:
			h.put( "Content-Type", "multipart/form-data; boundary=" + MULTIPART_BOUNDARY);
			break;
		}
		
		return null;
	}
	
	/**
	 * Filled in by onSettingFormDataParameters before the header is written.
	 */
	public static class FormDataParameters {
		public String fieldName;
		public String fileName;
		public Map<String, String> headers = new HashMap<String, String>();

		
		public FormDataParameters() {
		}
		
		/**
		 * Constructor for form-data field.
		 * 
		 * @param fieldName Field name
		 * @param fileName File name or NULL if no filename is specified
		 * @param headers Additional headers to be sent
		 */
		public FormDataParameters(final String fieldName, final String fileName, final Map<String, String> headers) {
			if( headers != null) {
				// Keeps the caller's map itself, so later changes to it show up in the written
				// headers.
				this.headers = headers;
			}
			this.fieldName = fieldName;
			this.fileName = fileName;
		}
		
		/**
		 * Constructor for form-data text field.
		 * 
		 * @param fieldName Field name
		 * @param headers Additional headers to be sent
		 */
		public FormDataParameters(final String fieldName, final Map<String, String> headers) {
			if( headers != null) {
				this.headers = headers;
			}
			this.fieldName = fieldName;
		}
	}
	
	public static class HttpRequestParameters {
		public HttpMethod method;
		public URL url;
		public Map<String, String> headers = new HashMap<String, String>();

		public HttpRequestParameters() {
		}
		
		public HttpRequestParameters(HttpMethod method, URL url, Map<String, String> headers) {
			this.method = method;
			this.url = url;
			
			if( headers != null) {
				// Copies the entries, unlike FormDataParameters, so later changes to the caller's
				// map have no effect.
				this.headers.putAll( headers);
			}
		}
	}
}
