package com.sap.smp.client.httpc.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * BufferedReader whose {@link #readLine()} reads the source in fixed-size chunks
 * and limits the length of a single line.
 */
public class BoundedBufferedReader extends BufferedReader {
	
	/** 
	 * Maximum allowed line size in characters 
	 */
	private final static long MAX_LINE_SIZE = 50*1024*1024;
	/**
	 * Number of characters processed per fetching iteraton 
	 */
	private final static int LINE_BUF_SIZE = 1024;
	/** 
	 * Line read so far that has not been terminated yet
	 */
	private StringBuilder unfinishedLine;
	/** 
	 * Queue of finished lines read in the previous iterations 
	 */
	private List<String> finishedLineQueue;
	/**
	 * The previous chunk ended with CR: an LF opening the next chunk belongs to that line break
	 */
	private boolean chunkEndedWithCR;
	
	/**
	 * Constructor from Reader.
	 * See {@link java.io.BufferedReader#BufferedReader(Reader)}
	 * 
	 * @param in Source stream
	 */
	public BoundedBufferedReader( Reader in) {
		super( in);
	}

	/**
	 * Constructor from Reader and buffer size
	 * See {@link java.io.BufferedReader#BufferedReader(Reader, int)}
	 * 
	 * @param in Source stream
	 * @param sz Buffer size
	 */
	public BoundedBufferedReader( Reader in, int sz) {
		super( in, sz);
	}

	/**
	 * One chunk read may hold several lines: the first is returned and the rest are queued and
	 * served first, keeping input order. LF, CR and CR LF end a line and are not returned. At end
	 * of input the pending unterminated text is returned, then null.
	 */
	@Override
	public String readLine() throws IOException {
		String rv = null;

		if( finishedLineQueue != null && !finishedLineQueue.isEmpty()) {
			Iterator<String> it = finishedLineQueue.iterator();
			rv = it.next();
			it.remove();
		} else {
			final char[] buffer = new char[ LINE_BUF_SIZE];
			int bytesRead;

			do {
				// Reads through this reader's own read, so data restored by mark/reset is seen by
				// readLine.
				bytesRead = this.read( buffer);

				if(bytesRead < 0) {
					// EOF reached

					if(unfinishedLine != null) {
						// unfinishedLine is only created when at least one char is appended, so
						// this never returns an empty trailing line.
						rv = unfinishedLine.toString();
						unfinishedLine = null;
					}

					break;
				}

				int consumedBufferNumber = 0;

				//Support for Windows symbols \r\n split between two chunks
				if( chunkEndedWithCR && buffer[0] == '\n') {
					consumedBufferNumber = 1;
				}
				chunkEndedWithCR = buffer[bytesRead - 1] == '\r';

				for(int i = consumedBufferNumber; i < bytesRead; ++i) {
					if(buffer[i] != '\n' && buffer[i] != '\r') continue;

					// We encounter one of the 2 cases: 
					// 1. CR symbol
					// 2. LF symbol
					
					String value = new String( buffer, consumedBufferNumber, i - consumedBufferNumber);

					if( unfinishedLine != null) {
						// Limit is 50*1024*1024 = 52,428,800 chars; a line found within one chunk
						// is at most 1024 chars and needs no check.
						if( unfinishedLine.length() + value.length() > MAX_LINE_SIZE) {
							throw new IOException( "Input line is longer than the allowed " + MAX_LINE_SIZE + " characters.");
						}

						unfinishedLine.append( value);
						value = unfinishedLine.toString();
						unfinishedLine = null;
					}

					// A line was already found in this chunk: queue further lines for later calls.
					if(rv != null) {
						if( finishedLineQueue == null) {
							finishedLineQueue = new LinkedList<String>();
						}

						finishedLineQueue.add( value);
					} else {
						rv = value;
					}

					//Support for Windows symbols \r\n
					if(buffer[i] == '\r' && i + 1 < bytesRead) {
						if(buffer[i + 1] == '\n') {
							i++;
						}
					}

					consumedBufferNumber = i + 1;
				}

				//Keep the unterminated rest of the buffer for the next iteration
				if( consumedBufferNumber < bytesRead) {
					if( unfinishedLine == null) {
						unfinishedLine = new StringBuilder();
					}
					int finalLen = bytesRead - consumedBufferNumber;
					
					// Carried text is bounded by the same limit, so an endless line fails with
					// IOException instead of growing without end.
					if( unfinishedLine.length() + finalLen > MAX_LINE_SIZE) {
						throw new IOException( "Input line is longer than the allowed " + MAX_LINE_SIZE + " characters.");
					}
					unfinishedLine.append( buffer, consumedBufferNumber, finalLen);
				}
			} while( rv == null);   // while line not found
		}

		return rv;
	}
}
