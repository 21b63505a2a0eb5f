package com.sap.smp.client.httpc;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;

/**
 * The response stream handed to detectors, filters and the response listener. Reading stops with
 * a {@link CancellationException} once the conversation has been cancelled. Closing it leaves the
 * buffered connection stream open, so that the flow can still rewind it for the next filter; the
 * flow closes that stream itself.
 */
final class HttpResponseInputStream extends FilterInputStream {

	private final CancellationCallback cancellation;

	HttpResponseInputStream(final CancellationCallback cancellation, final InputStream in) {
		super(in);
		this.cancellation = cancellation;
	}

	private void checkCancellation() {
		if (this.cancellation.isCancelled()) {
			throw new CancellationException("HTTP conversation has been cancelled.");
		}
	}

	@Override
	public int read() throws IOException {
		checkCancellation();
		return this.in.read();
	}

	@Override
	public int read(final byte[] buffer, final int off, final int len) throws IOException {
		checkCancellation();
		return this.in.read(buffer, off, len);
	}

	@Override
	public void close() {
		// the flow closes the underlying stream
	}
}
