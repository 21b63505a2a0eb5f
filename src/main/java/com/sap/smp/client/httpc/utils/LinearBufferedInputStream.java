package com.sap.smp.client.httpc.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Similar to the Android built-in implementation but uses linear 
 * buffer and uses simpler buffer maintenance routines.
 */
public class LinearBufferedInputStream extends FilterInputStream {
	//byte[] containing the bytes read from the source stream
	private byte[] buf;
	
	// Buffer for single-byte reads
	private final byte singleByteReadBuf[] = new byte[ 1];

	// Buffer size to restore after streaming to the buffer
	private final int bufferSize;

	// Read position
	private int pos;

	// Number of bytes in the buffer
	private int count;

	// -1 means current content cannot be reset
	// positive value means that resetting of the current 
	// state initialized by mark() is allowed.
	// The field contains the number of bytes which can be read
	// before the mark is dropped
	private int readLimit = -1;

	/**
	 * Constructor.
	 * See {@link BufferedInputStream#BufferedInputStream( InputStream, int)}
	 * 
	 * @param in Source stream
	 * @param size Buffer size 
	 */
	public LinearBufferedInputStream( InputStream in, int size) {
		super( in);
		if( size <= 0) {
			throw new IllegalArgumentException("Buffer size is not positive: " + size);
		}

		bufferSize = size;
		buf = new byte[ size];
	}

	/**
	 * The method discards all consumed bytes in the buffered stream
	 */
	private void pushBackData() {
		// Moves unread bytes [pos, count) to index 0. Example: pos=3, count=10 leaves count=7,
		// pos=0.
		if( pos > 0) {
			count -= pos;

			if( count > 0) {
				// Data left in the buffer: move it down
				System.arraycopy( buf, pos, buf, 0, count);
			}

			pos = 0;
		}
	}

	/**
	 * Buffered bytes plus the source estimate; 0 from the source once it is closed or exhausted.
	 */
	@Override
	public int available() throws IOException {
		//Bytes in the buffer + number of bytes in the source stream
		return count - pos + ( in != null ? in.available() : 0);
	}

	@Override
	public void close() throws IOException {
		if( in != null) {
			// Safe to call twice; with in null, reads report -1.
			in.close();
		}

		in = null;
	}

	@Override
	public void mark( int readLimit) {
		if(readLimit <= 0 )
			throw new IllegalArgumentException( "Read limit should be positive");

		this.readLimit = readLimit;
		// After this the buffer starts at the marked byte, so reset only sets pos to 0 and
		// readLimit compares directly against pos.
		pushBackData();
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() throws IOException {
		// Mask gives 0..255 so a 0xFF byte is not mistaken for -1.
		return read( singleByteReadBuf) > 0 ? singleByteReadBuf[ 0] & 0xFF : -1;
	}

	@Override
	public int read( byte[] buffer, int offset, int length) throws IOException {
		// Unmarked mode: the buffer is refilled only when drained and the request is smaller than
		// bufferSize; larger requests go straight to the source after the buffered bytes.
		if( readLimit <= 0) {
			// No mark was requested previously: simply copy data from the source 
			// buffer or source stream
			if( pos == count && length < bufferSize) {
				// Requested size to read less the buffer size, need to use the buffer 
				// to avoid underutilized read requests to the source stream
				if( in == null) {
					return -1;
				}

				int readNumber = in.read( buf);

				// 0 or -1 from the source is taken as the end; in is set to null so later reads
				// return -1 without touching the source.
				if( readNumber <= 0) {
					in = null;
					return -1;
				}

				pos = 0;
				count = readNumber;
			}

			//Copy data found in the buffer
			int read = Math.min( length, count - pos);

			if( read > 0) {
				//Return found data
				System.arraycopy( buf, pos, buffer, offset, read);
				pos += read;
				length -= read;
				offset += read;
			} else {
				read = 0;
			}

			//Requested size is not met and nothing was buffered: copy data from the source stream
			if( length > 0 && in != null && read == 0) {
				int readSrc = in.read( buffer, offset, length);

				if( readSrc > 0) {
					read += readSrc;
				} else {
					in = null;
				}
			}

			// Returns -1, never 0, when nothing was copied.
			return read > 0 ? read : -1;
		}

		// Marked mode: every byte since the mark stays in buf so reset can replay it.
		int rv = Math.min( length, count - pos);

		if( rv > 0) {
			System.arraycopy( buf, pos, buffer, offset, rv);
			pos += rv;
			length -= rv;
			offset += rv;

			// Reading past the limit drops the mark; the buffer returns to bufferSize when the unread
			// bytes fit, and the rest is served by the unmarked path through the recursive read.
			if( pos > readLimit) {
				// Data read exceeds the mark buffer.
				// Further resetting is impossible

				byte[] newbuf = buf.length == bufferSize ? buf : new byte[ Math.max( bufferSize, count - pos)];

				//Remove consumed data
				count -= pos;

				if( count > 0) {
					// Data left in the buffer: move it down 
					System.arraycopy( buf, pos, newbuf, 0, count);
				}

				buf = newbuf;
				pos = 0;
				readLimit = -1;

				if( length > 0) {
					int readSrc = read( buffer, offset, length);
					length = 0;
					if( readSrc > 0) {
						rv += readSrc;
					}
				}
			}
		}

		if( length > 0 && in != null) {
			int readPos = pos + length;

			// Grows to the next multiple of bufferSize. Example: bufferSize 1024, pos 900, length
			// 300 gives readPos 1200 and a 2048-byte buffer.
			if( readPos > buf.length) {
				//Mark buffer is too small: enlarge it
				byte[] newbuf = new byte[ ( readPos / bufferSize + (readPos % bufferSize > 0 ? 1 : 0)) * bufferSize];

				if( count > 0) {
					System.arraycopy( buf, 0, newbuf, 0, count);
				}

				buf = newbuf;
			}

			// Reads into buf first so the bytes stay replayable, then copies them to the caller.
			int readSrc = in.read( buf, pos, length);

			if( readSrc > 0) {
				count += readSrc;
				rv += readSrc;
				System.arraycopy( buf, pos, buffer, offset, readSrc);
				pos += readSrc;

				// Past the limit nothing can be reset, so the marked data is discarded.
				if( pos > readLimit) {
					//Buffer content exceeds the mark buffer.
					//Data cannot be reset anymore
					buf = new byte[ bufferSize];
					count = 0;
					pos = 0;
					readLimit = -1;
				}
			} else {
				in = null;
			}
		}

		return rv <= 0 ? -1 : rv;
	}

	@Override
	public void reset() throws IOException {
		if( readLimit <= 0) {
			throw new IOException("Stream is not marked");
		}

		// Rewinds to the buffer start, which is the marked byte.
		pos = 0;
	}
}
