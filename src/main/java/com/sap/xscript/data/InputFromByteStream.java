/*
 * Lets a ByteStream be read as a java.io.InputStream: read forwards to readByte, and close closes
 * the stream once and drops it, after which read throws DataStreamException.
 */
package com.sap.xscript.data;

class InputFromByteStream
	extends java.io.InputStream
{
	private InputFromByteStream()
	{
	}

	public InputFromByteStream(com.sap.xscript.data.ByteStream stream)
	{
		this.my_input = stream;
	}

	public void close()
	{
		if (this.my_input != null)
		{
			this.my_input.close();
			this.my_input = null;
		}
	}

	public int read()
	{
		com.sap.xscript.data.ByteStream input = this.my_input;
		if (input == null)
			throw com.sap.xscript.data.DataStreamException.withMessage("stream is closed");
		return input.readByte();
	}

	private com.sap.xscript.data.ByteStream my_input;

}

// end of file
