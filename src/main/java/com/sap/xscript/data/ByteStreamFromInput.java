/*
 * Wraps a java.io.InputStream as a ByteStream that hands out one byte per readByte call and turns
 * every IOException into a DataStreamException. The wrapped input stays held until close succeeds;
 * after that, readByte throws "stream is closed" and further close calls do nothing.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.RuntimeIOException;

class ByteStreamFromInput extends ByteStream
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	private ByteStreamFromInput()
	{
	}
	
	public ByteStreamFromInput(java.io.InputStream input)
	{
		this.my_input = input;
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	@Override
	public void close()
	{
		if (this.my_input != null) {
			try {
				this.my_input.close();
		        // The reference is cleared only after close returns normally, so a failed close
		        // leaves the stream usable and a later close tries again.
		        this.my_input = null;
			} catch (java.io.IOException e) {
				throw DataStreamException.withCause(new RuntimeIOException(e));
			}
		}
	}
	
	@Override
	public int readByte()
	{	
		java.io.InputStream input = this.my_input;
		if (input == null) throw DataStreamException.withMessage("stream is closed");

		try {
			// The standard read result passes through unchanged: 0 to 255 for a byte, -1 at end of
			// input.
			return input.read();
		} catch (java.io.IOException e) {
			throw DataStreamException.withCause(new RuntimeIOException(e));
		}
	}
	
	//
	//	member variables
	//
	private java.io.InputStream my_input;	
}
