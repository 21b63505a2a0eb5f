package com.sap.smp.client.httpc;

import com.sap.smp.client.httpc.events.IReceiveEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A detector that asks a sequence of detectors in turn and returns the first charset found.
 * 
 * <p>The response stream is marked before each detector and reset after it, so every detector
 * reads the response from its start. The stream used for that is the one given by
 * {@link #useInputStream(InputStream)}, or else the stream of the response event.</p>
 */
public final class CompositeTextBasedResponseDetector implements ITextBasedResponseDetector {

	private final List<ITextBasedResponseDetector> detectors;

	private InputStream stream;

	/**
	 * @param detectors the detectors, asked in this order; {@code null} elements are skipped.
	 */
	public CompositeTextBasedResponseDetector(final ITextBasedResponseDetector... detectors) {
		this.detectors = new ArrayList<ITextBasedResponseDetector>();
		if (detectors != null) {
			this.detectors.addAll(Arrays.asList(detectors));
		}
	}

	/**
	 * Appends a detector to those of a conversation; it is asked after the conversation's existing
	 * detectors.
	 * 
	 * @param conversation a conversation created by an {@link HttpConversationManager}.
	 * @param detector the detector to append.
	 */
	public static void appendDetector(final IHttpConversation conversation, final ITextBasedResponseDetector detector) {
		((HttpConversationImpl) conversation).appendTextBasedResponseDetector(detector);
	}

	/**
	 * Sets the stream that is marked and reset around each detector. It must support mark and
	 * reset; the events given to the detectors read from it.
	 * 
	 * @param stream the buffered response stream.
	 */
	public void useInputStream(final InputStream stream) {
		this.stream = stream;
	}

	/**
	 * @return a new composite asking this composite's detectors and then the given one.
	 */
	CompositeTextBasedResponseDetector with(final ITextBasedResponseDetector detector) {
		final CompositeTextBasedResponseDetector result = new CompositeTextBasedResponseDetector();
		result.detectors.addAll(this.detectors);
		result.detectors.add(detector);
		return result;
	}

	@Override
	public Charset performDetection(final IReceiveEvent receiveEvent) throws IOException {
		final InputStream in = this.stream != null ? this.stream : receiveEvent.getStream();
		for (final ITextBasedResponseDetector detector : this.detectors) {
			if (detector == null) {
				continue;
			}
			in.mark(Integer.MAX_VALUE);
			final Charset charset;
			try {
				charset = detector.performDetection(receiveEvent);
			} finally {
				in.reset();
			}
			if (charset != null) {
				return charset;
			}
		}
		return null;
	}
}
