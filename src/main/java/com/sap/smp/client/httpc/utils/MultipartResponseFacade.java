package com.sap.smp.client.httpc.utils;

import com.sap.smp.client.httpc.events.IReceiveEvent;
import com.sap.smp.client.httpc.listeners.IResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * This is a helper class that should be used for receiving multipart responses
 */
public abstract class MultipartResponseFacade implements IResponseListener {
	/** 
	 * Extracts boundary from the 'boundary=[\w\W]\w+' part of the input string
	 * 
	 * @param s Input string
	 * @return Extracted boundary or NULL if the input string contains no boundary
	 */
	private static String extractBoundary(final String s) {
		// The value ends at the next ';' and surrounding quotes are removed. Example:
		// "multipart/mixed; boundary=abc" gives "--abc", the delimiter line to match.
		final String BOUNDARY_TAG = "boundary=";
		
		int pos = s.indexOf( BOUNDARY_TAG);
		if( pos == -1) {
			return null;
		}
		String b = s.substring( pos + BOUNDARY_TAG.length());
		int end = b.indexOf( ';');
		b = (end > -1 ? b.substring( 0, end) : b).trim();
		if( b.length() > 1 && b.startsWith( "\"") && b.endsWith( "\"")) {
			b = b.substring( 1, b.length() - 1);
		}
		return "--" + b;
	}

	/**
	 *  Empty body is received along with the 'status-code' of the response
	 * 
	 * @param event An object related to the response
	 * @see MultipartResponseFacade#onErrorReceived(IReceiveEvent)
	 */
	protected abstract void onEmptyBody(IReceiveEvent event);

	/**
	 * Erroneous response with '>=400' status is received.
	 * 
	 * If the error cannot be recognized an exception should be thrown to inform user about the problem.
	 * 
	 * @param event An object related to the response
	 * @throws IOException 
	 */
	protected abstract void onErrorReceived(IReceiveEvent event) throws IOException;

	/**
	 * statusCode is -1 when the part status line has no second token; contentType is null without
	 * a Content-Type header.
	 */
	protected abstract void onPartReceived(int statusCode, String contentType, Map<String, List<String>> headers, String body);

	/**
	 * This listener's callback is called when a response stream has been read.
	 * 
	 * @param event An object related to the response
	 */
	protected abstract void onResponseHandlingFinished(final IReceiveEvent event);

	/**
	 * Parses the multipart response and reports each part via
	 * {@link #onPartReceived(int, String, Map, String)}
	 * 
	 * @param event An object related to the response
	 * @throws IOException Operation failed or the message is malformed
	 */
	@Override
	public final void onResponseReceived( final IReceiveEvent event) throws IOException {
		InputStream s = event.getStream();

		// Bodies of responses with status 400 or higher are not parsed as multipart.
		if( event.getResponseStatusCode() >= 400) {
			onErrorReceived( event);
			onResponseHandlingFinished( event);
			return;
		}

		BoundedBufferedReader reader = new BoundedBufferedReader( new InputStreamReader( s, "UTF-8"));

		// Peeks one char to detect an empty body; reset puts it back for readLine.
		reader.mark( 1);
		int read = reader.read( new char[1]);
		reader.reset();
		if(read == -1) {
			// Empty body
			onEmptyBody( event);
			onResponseHandlingFinished( event);
			return;
		}

		Stack<String> boundaryStack = new Stack<String>();
		String trailerBoundary = null;

		//Main multipart response; we build the stack of the boundary tags
		for( String ll : event.getResponseHeaders().get( "content-type")) {
			String bound = extractBoundary( ll);
			if( bound != null) {
				boundaryStack.push( bound);
				trailerBoundary = bound + "--";
			}
		}

		if( boundaryStack.size() == 0) {
			throw new IOException( "Malformed multipart message: No boundary is specified in response header");
		}

		// Skips the first line, the opening delimiter, without checking it.
		reader.readLine();

		for( String line;;) {
			//Detecting beginning of a part
			boolean foundBoundary = false;

			// Headers of the outer part run until a blank line; a nested Content-Type boundary
			// pushes a new level, then its opening delimiter must follow and the first inner
			// part's headers are skipped.
			while( !"".equals( line = reader.readLine())) {
				if( line == null) {
					throw new IOException("Malformed multipart message: Unexpected end of content");
				}
				if( line.startsWith("Content-Type: ")) {
					String v = extractBoundary( line);
					if( v != null) {
						boundaryStack.push( v);
						trailerBoundary = v + "--";
						foundBoundary = true;
					}
				}
			}

			if( foundBoundary) {
				if( !boundaryStack.peek().equals( reader.readLine())) {
					throw new IOException("Malformed multipart message: boundary mismatch");
				}

				while( !"".equals( line = reader.readLine())) {
					if( line == null) {
						throw new IOException("Malformed multipart message: Unexpected end of content");
					}
				}
			}

			int statusCode = -1;
			line = reader.readLine();

			if( line == null) {
				throw new IOException("Malformed multipart message: Unexpected end of content");
			}

			// Example: "HTTP/1.1 200 OK" gives t[1] = "200".
			String t[] = line.split( " ");

			if( t.length > 1) {
				try	{
					statusCode = Integer.parseInt( t[ 1]);
				} catch( NumberFormatException e) {
					throw new IOException("Malformed multipart message: cannot get response code", e);
				}
			}

			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			String contentType = null;

			while( !"".equals( line = reader.readLine())) {
				if( line == null) {
					throw new IOException( "Malformed multipart message: Unexpected end of content");
				}

				int pos = line.indexOf( ": ");

				if( pos > -1) {
					String h = line.substring( 0, pos);
					// The value starts after ": ". Example: "Content-Type: application/json;
					// charset=utf-8" gives contentType "application/json".
					String headerVal = line.substring( pos + 2);
					List<String> vals = headers.get( h);
					if( vals == null) {
						vals = new LinkedList<String>();
						headers.put( h, vals);
					}
					
					vals.add( headerVal);

					if( "Content-Type".equals( h)) {
						int posSem = headerVal.indexOf( ';');
						if( posSem == -1) {
							posSem = headerVal.length();
						}

						contentType = headerVal.substring( 0, posSem);
					}
				}
			}

			StringBuilder content = new StringBuilder();
			String sep = "";
			for( ;; ) {
				line = reader.readLine();

				if( line == null) {
					break;
				}

				String curBoundary = boundaryStack.peek();

				// The body ends at the current delimiter or at the closing delimiter of the
				// innermost level.
				if( curBoundary.equals( line) || trailerBoundary.equals( line)) {
					break;
				}

				// Lines are joined with line breaks; the break before the delimiter is not part of the body.
				content.append( sep).append( line);
				sep = "\r\n";
			}

			if(line == null) {
				throw new IOException( "Premature end of multipart response");
			}

			onPartReceived( statusCode, contentType, headers, content.toString());
			
			// A nested closing delimiter pops that level and skips blank lines; the next line is
			// then checked against the outer closing delimiter.
			if( boundaryStack.size() > 1 && trailerBoundary.equals( line)) {
				boundaryStack.pop();
				trailerBoundary = boundaryStack.peek() + "--";

				while( "".equals( line = reader.readLine()));
			}

			// Only the outermost closing delimiter ends parsing and calls
			// onResponseHandlingFinished.
			if( trailerBoundary.equals( line)) {
				onResponseHandlingFinished( event);
				break;
			}
		}
	}
}
