package com.sap.smp.client.httpc;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

/**
 * The request body stream handed to the request listener. It counts the bytes written and stops
 * the writing with a {@link CancellationException} once the conversation has been cancelled.
 * Closing it leaves the connection's stream open; the flow closes that itself.
 */
final class HttpRequestOutputStream extends FilterOutputStream {

	private final CancellationCallback cancellation;

	private long byteCounter;

	HttpRequestOutputStream(final CancellationCallback cancellation, final OutputStream out) {
		super(out);
		this.cancellation = cancellation;
	}

	private void checkCancellation() {
		if (this.cancellation.isCancelled()) {
			throw new CancellationException("HTTP conversation has been cancelled.");
		}
	}

	@Override
	public void write(final int b) throws IOException {
		checkCancellation();
		this.out.write(b);
		this.byteCounter++;
	}

	@Override
	public void write(final byte[] buffer, final int off, final int len) throws IOException {
		checkCancellation();
		this.out.write(buffer, off, len);
		this.byteCounter += len;
	}

	@Override
	public void close() throws IOException {
		flush();
	}

	/**
	 * @return the number of bytes written so far.
	 */
	long getByteCounter() {
		return this.byteCounter;
	}
}
