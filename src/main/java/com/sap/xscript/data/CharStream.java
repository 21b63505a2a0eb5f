/*
 * Abstract character-stream data value whose read, readString, write and writeString helpers loop
 * over single-char readChar and writeChar calls. The base readChar and writeChar throw, so a
 * subclass that overrides only readChar is read-only, and one that overrides only writeChar is
 * write-only. fromInput decodes UTF-8 bytes from an InputStream, and fromString reads chars from a
 * range of a String. The stream also carries entity tag and media type strings, and close and
 * flush do nothing unless overridden.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntMath;

public abstract class CharStream extends DataValue
{ 
	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static CharStream fromInput(java.io.InputStream input)
	{
		return new CharStreamFromInput(input);
	}
	
	public static CharStream fromString(String utf8)
	{// same as 'fromString(utf8, 0, Integer.MAX_VALUE)'
		return CharStream.fromString(utf8, 0, Integer.MAX_VALUE);
	}
	
	public static CharStream fromString(String utf8, int index)
	{// same as 'fromString(utf8, index, Integer.MAX_VALUE)'
		return CharStream.fromString(utf8, index, Integer.MAX_VALUE);
	}
	
	public static CharStream fromString(String utf8, int index, int end)
	{
		// The end is clamped to the string length and the count to at least 0; for a 10-char
		// string with index 3 and end Integer.MAX_VALUE, the count is min(MAX,10)-3 = 7, and an
		// end before index gives 0.
		return CharStreamFromString.getInstance(utf8,index,IntMath.max(0,IntMath.min(end,utf8.length()) - index));
	}
	
	public void close()
	{
	}
	
	public void flush()
	{
	}
	
	@Override
	public DataType getDataType()
	{
		return DataType.forCode(DataType.CHAR_STREAM);
	}
	
	public String getEntityTag()
	{
		return this.entityTag_;
	}
	
	public String getMediaType()
	{
		return this.mediaType_;
	}
	
	public int read(CharBuffer buffer, int length)
	{
		int oldLength = buffer.length();
		// length -1 reads until end of stream, any other value caps the number of chars, and 0 or
		// another negative value reads nothing.
		for (int i = 0; ((i < length) || (length == -1)); ++i)
		{
			int ch = this.readChar();
			if (ch == -1) break;
			buffer.add((char)ch);
		}
		// Returns only the number of chars added by this call, even if the buffer already held
		// text.
		return buffer.length() - oldLength;
	}
	
	public int readChar()
	{
		// to be overridden by subclass
		throw DataStreamException.withMessage("stream is write-only");
	}
	
	public String readString()
	{// same as 'readString(Integer.MAX_VALUE)'
		return this.readString(Integer.MAX_VALUE);
	}
	
	public String readString(int maxLength)
	{
		// The initial capacity is at most 100 chars, whatever maxLength is.
		CharBuffer buffer = new CharBuffer(IntMath.min(100,maxLength));
		this.read(buffer,maxLength);
		String value = buffer.toString();
		// An empty result becomes null, so callers get null both at end of stream and when
		// maxLength is 0.
		return (value.length() == 0) ? null : value;
	}
	
	public void setEntityTag(String value)
	{
		this.entityTag_ = value;
	}
	
	public void setMediaType(String value)
	{
		this.mediaType_ = value;
	}
	
	@Override
	public String toString()
	{
		return "CharStream";
	}
	
	public void undoRead(char ch)
	{
		Ignore.valueOf_char(ch);
		// to be overridden by subclass
		throw DataStreamException.withMessage("undo not supported");
	}
	
	public void write(CharBuffer buffer)
	{// same as 'write(buffer, 0, Integer.MAX_VALUE)'
		this.write(buffer, 0, Integer.MAX_VALUE);
	}
	
	public void write(CharBuffer buffer, int beginAt)
	{// same as 'write(buffer, beginAt, Integer.MAX_VALUE)'
		this.write(buffer, beginAt, Integer.MAX_VALUE);
	}
	
	public void write(CharBuffer buffer, int beginAt, int endAt)
	{
		// Only the end is clamped; with a 5-char buffer, write(buffer, 2) writes indexes 2, 3 and
		// 4.
		int end = IntMath.min(endAt,buffer.length());
		for (int index = beginAt; (index < end); ++index)
		{
			this.writeChar(buffer.get(index));
		}
	}
	
	public void writeChar(char ch)
	{
		Ignore.valueOf_char(ch);
		// to be overridden by subclass
		throw DataStreamException.withMessage("stream is read-only");
	}
	
	public void writeString(String utf8)
	{// same as 'writeString(utf8, 0, Integer.MAX_VALUE)'
		this.writeString(utf8, 0, Integer.MAX_VALUE);
	}
	
	public void writeString(String utf8, int beginAt)
	{// same as 'writeString(utf8, beginAt, Integer.MAX_VALUE)'
		this.writeString(utf8, beginAt, Integer.MAX_VALUE);
	}
	
	public void writeString(String utf8, int beginAt, int endAt)
	{
		// Chars go out one UTF-16 code unit at a time through writeChar; as in write, only the end
		// is clamped to the string length.
		int end = IntMath.min(endAt,utf8.length());
		for (int index = beginAt; (index < end); ++index)
		{
			this.writeChar(utf8.charAt(index));
		}
	}	

	////////////////////////////////////////////////////////////////////////////
	// member variables (and getters/setter)
	////////////////////////////////////////////////////////////////////////////
	protected String entityTag_;
	protected String mediaType_;
}
