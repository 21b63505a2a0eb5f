/*
 * Reads chars from a range of a String by index, where my_offset is the next index and my_length
 * is the exclusive end position rather than a count. getInstance turns the offset and length it
 * receives into that end. undoRead only steps the offset back one and ignores the char it is
 * given.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Ignore;

class CharStreamFromString extends CharStream
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	private CharStreamFromString()
	{
	}
	
	private static CharStreamFromString _new1(int length, int offset, String string)
	{
		CharStreamFromString this_ = new CharStreamFromString();
		this_.setMy_length(length);
		this_.setMy_offset(offset);
		this_.setMy_string(string);
		return this_;
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static CharStreamFromString getInstance(String string, int offset, int length)
	{
		// Offset 3 with length 7 gives an exclusive end of 10.
		return CharStreamFromString._new1(offset + length,offset,string);
	}
	
	@Override
	public int readChar()
	{
		int ch;
		// get character
		int offset = this.getMy_offset();
		if (offset < this.getMy_length())
		{
			// Returns the UTF-16 code unit as stored, with no UTF-8 decoding despite the parameter
			// names in CharStream.
			ch = this.getMy_string().charAt(offset);
			this.setMy_offset(offset + 1);
		}
		else
		{
			ch = -1;
		}
		return ch;
	}
	
	@Override
	public void undoRead(char ch)
	{
		Ignore.valueOf_char(ch);
		// step back one character
		int offset = this.getMy_offset();
		// Stepping back stops at 0, not at the start of the range, so an undo at the first char of
		// a range starting at 3 moves to 2.
		if (offset != 0) --offset;
		this.setMy_offset(offset);
	}

	////////////////////////////////////////////////////////////////////////////
	// member variables (and getters/setter)
	////////////////////////////////////////////////////////////////////////////
	private int getMy_length()
	{
		return this.my_length;
	}
	
	private int getMy_offset()
	{
		return this.my_offset;
	}
	
	private String getMy_string()
	{
		return this.my_string;
	}
	
	private void setMy_length(int value)
	{
		this.my_length = value;
	}
	
	private void setMy_offset(int value)
	{
		this.my_offset = value;
	}
	
	private void setMy_string(String value)
	{
		this.my_string = value;
	}
	
	//////////////////////////////////////////////////////////////////////////// 
	// members 
	////////////////////////////////////////////////////////////////////////////	
	private String my_string;
	private int my_offset;
	private int my_length;
}
