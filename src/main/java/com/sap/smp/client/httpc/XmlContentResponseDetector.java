package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * XML-based response text detection class. Responds to the given set of
 * acceptable content types. If one of those content types is found, a further
 * lookup is made for a standard XML declaration ("<?xml vvv encoding=eee ...").
 * If this, too, is successful, the charset identified by the <tt>encoding</tt>
 * is returned.
 */
public final class XmlContentResponseDetector implements ITextBasedResponseDetector {

	/**
	 * The whole text must match, and DOTALL lets ".*" cross line breaks. For example, <?xml
	 * version="1.0" encoding='ISO-8859-1'?> matches with group 2 = ISO-8859-1, while group 1 is
	 * used for double quotes.
	 */
	private static final Pattern XML_ENCODING_PATTERN = Pattern.compile(
            "<\\?xml.*\\s+encoding=(?:(?:\\\"([^\\\"]+)\\\")|(?:'([^']+)')).*",  // $NON-NLS-1$
            Pattern.DOTALL);

	private final String[] contentTypes;

	/**
	 * Creates a XML-based response detector for text determination. The content types are not case-sensitive.
	 * 
	 * @param contentTypes
	 *            the set of content types that this text detection applies to
	 */
	public XmlContentResponseDetector(final String... contentTypes) {
		if (contentTypes != null) {
			this.contentTypes = Arrays.copyOf(contentTypes, contentTypes.length);
		} else {
			this.contentTypes = null;
		}
	}

	
	private boolean isXmlContentType(final String contentType) {
		if (contentType != null) {
			final String contentTypeToCheck = contentType.toLowerCase();
			if (this.contentTypes != null) {
				for (final String ct : this.contentTypes) {
					// Both the response type and the configured type are lowercased before comparing.
					// A prefix match lets parameters such as "; charset=" follow.
					if (contentTypeToCheck.startsWith(ct.toLowerCase())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
	@Override
	public Charset performDetection(final IReceiveEvent receiveEvent) throws IOException {
		final String contentType = receiveEvent.getContentType();
		
		// check whether this detector is applicable to the response
		if (isXmlContentType(contentType)) {
			final InputStream in = receiveEvent.getStream();
			
			// skip white space, read first visible char of XML file
			int chr;
			// If the stream ends inside the whitespace, chr is -1 and the next read also returns
			// -1, so null is returned.
			while ((chr = in.read()) >= 0 && Character.isWhitespace(chr)) {
				// skip white space
				// note that we checked for '< 0' above to prevent infinite loops
				continue;
			}
			
			// Only this buffer is examined, so a declaration longer than it will not match.
			final byte[] buffer = new byte[128];
			buffer[0] = (byte) chr;
			final int bytesRead = in.read(buffer, 1, 127);
			if (bytesRead < 0) {
				return null;
			}

            // use UTF-8, UTF-16, and UTF-32 as charset name for decoding – decode and match against encoding
            for (final String charsetName : new String[]{"UTF-8", "UTF-16", "UTF-32"}) {  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                final String detectedText = new String(buffer, 0, bytesRead + 1, charsetName);
                final Matcher matcher = XML_ENCODING_PATTERN.matcher(detectedText);
                // UTF-8 is tried first. An application/atom+xml body without a declaration that
                // starts with "<" is taken as UTF-8.
                if (matcher.matches()) {
                    // response starts with XML declaration – use encoding information to select character set
                    String encName = matcher.group(1); // encoding specified with quotes
                    if (encName == null) {
                        // couldn't get match for quotes -> try apostrophes
                        encName = matcher.group(2); // encoding specified with apostrophes
                    }

                    try {
                        // An illegal name throws and is swallowed, so the next decoding is tried;
                        // if none of them works, null is returned.
                        if (Charset.isSupported(encName)) {
                            // indicate that the result is for text responses
                            return Charset.forName(encName); // NOSONAR
                        }
                    } catch (IllegalCharsetNameException e) {
                        // silently catch this exception since we want to try all other names listed above, if any, and finally return null
                    } catch (IllegalArgumentException e) {
                        // silently catch this exception since we want to try all other names listed above, if any, and finally return null
                    }
                } else if (charsetName.equals("UTF-8") && "application/atom+xml".equals(receiveEvent.getContentType().toLowerCase())) {
                    // valid atom+xml content without XML declaration
                    if (detectedText.startsWith("<")) {
                        // NOSONAR charset is determined by standard
                        return Charset.forName("UTF-8");
                    }
                }
            }
		}
		
		// not applicable or no encoding information available
		return null;
	}

}
