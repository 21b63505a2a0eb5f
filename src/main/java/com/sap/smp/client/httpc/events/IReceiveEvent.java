package com.sap.smp.client.httpc.events;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Object represent a response received from the remote server
 */
public interface IReceiveEvent extends IBaseEvent {
	/**
	 * @return Content of the 'Content-Type' header of the response. Can be <code>null</code> when
	 * the response doesn't have this header
	 */
	String getContentType();
	
	/**
	 * @return Stream representing the response body
	 */
	InputStream getStream();
	
	/**
	 * @return Reader for the response stream
	 */
	InputStreamReader getReader();
	
	/**
	 * @return An event object related to the request
	 */
	ISendEvent getSendEvent();
	
	/**
	 * @return HTTP code of the response
	 */
	int getResponseStatusCode();
	
	/**
	 * @return Map with response headers
	 */
	Map<String, List<String>> getResponseHeaders();

	/**
	 * @return final URL that responded this requested
	 */
	URL getResponseURL();
	
	/**
	 * Static helpers for reading response streams.
	 */
	public final class Util {
		/**
		 * The method is used to read a character-based response to string
		 * This utility is not intended to process binary-coded responses!
		 * 
		 * @param charStream Response character stream
		 * @return Response body converted to a string
		 * @throws IOException Unable to read response stream
		 */
		public static String getResponseBody(final InputStreamReader charStream) {
			// Buffer holds 512 chars, so each loop appends at most 512 chars.
			final char[] buffer = new char[512];
			int charsRead;
			final StringBuilder out = new StringBuilder();
			
			do {
				try {
					charsRead = charStream.read(buffer, 0, buffer.length);
				} catch( final IOException e) {
					// Rethrows the IOException unchanged even though the method declares no
					// checked exception; rethrow never returns, so the throw only satisfies the
					// compiler.
					throw Util.<RuntimeException>rethrow(e);
				}
				
				// Only -1 ends the loop; a zero-length read appends nothing and reads again.
				if( charsRead < 0) break;
				
				out.append(buffer, 0, charsRead);
			} while( true);

			return out.toString();
		}

		// Rethrows the exception unchanged without declaring it
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
			// Erased generic cast, so any Throwable passes through as-is.
			throw (T) thrown;
		}
	}
}
