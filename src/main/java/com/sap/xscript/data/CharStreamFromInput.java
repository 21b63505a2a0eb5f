/*
 * Decodes UTF-8 bytes from an InputStream into UTF-16 chars one at a time, pulling input in
 * 1024-byte blocks through readMore. readChar first returns any chars held in my_next1 and
 * my_next2, which hold both pushed-back chars and the pending low surrogate. Only after that does
 * it decode the next byte sequence. For code points above 0xFFFF it returns the high surrogate at
 * once and keeps the low one in my_next1 for the next call.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.RuntimeIOException;

class CharStreamFromInput extends CharStream
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	private CharStreamFromInput()
	{
	}
	
	public CharStreamFromInput(java.io.InputStream input)
	{
		this.my_input = input;
		this.my_buffer = new byte[1024];
		this.my_offset = 0;
		this.my_length = 0;
		this.my_next1 = -1;
		this.my_next2 = -1;
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	private boolean readMore()
	{
		try {
			// A read may fill less than the whole buffer; both -1 at end of input and 0 count as
			// no more data.
			this.my_length = this.my_input.read(this.my_buffer,0,this.my_buffer.length);
			if (this.my_length < 1) 
			{
				this.my_length = this.my_offset = 0;
				return false;
			}
			this.my_offset = 0;
			return true;
		} catch (java.io.IOException e) {
			throw DataStreamException.withCause(new RuntimeIOException(e));
		}
	}
	
	@Override
	public void close()
	{
		if (this.my_input != null) {
			try {
				this.my_input.close();
		        this.my_input = null;
		        this.my_buffer = null;
				this.my_next1 = -1;
				this.my_next2 = -1;
				this.my_length = this.my_offset = 0;
			} catch (java.io.IOException e) {
				throw DataStreamException.withCause(new RuntimeIOException(e));
			}
		}
	}
	
	@Override
	public int readChar()
	{
		if (this.my_next1 != -1)
		{
			int ch = this.my_next1;
			this.my_next1 = this.my_next2;
			this.my_next2 = -1;
			return ch;
		}

		int ch = 0;
		int count = 0;
		byte[] buffer = this.my_buffer;
		// read character
		int offset = this.my_offset;
		int length = this.my_length;
		for (;;)
		{
			// fill input buffer
			if (offset == length) {
				// If input ends inside a multi-byte sequence, -1 is returned and the bytes decoded
				// so far are dropped.
				if (!this.readMore()) return -1;
				buffer = this.my_buffer;
				offset = this.my_offset;
				length = this.my_length;
			}
			// Masking with 0xFF turns Java's signed byte into 0 to 255 before the range tests.
			int b = (int)buffer[offset++]&0xFF;
			if (b <= 0x7F) count = 0;
			else if (b <= 0xBF)
			{// utf-8 continuation byte
				// A continuation byte with no lead byte pending leaves ch as it was, and since
				// count is 0 the loop ends and returns that value.
				if (count > 0) {
					--count;
					// Each continuation adds 6 bits; for bytes C3 A9, the lead gives count 1 and
					// 0x03, then (0x03<<6)|0x29 = 0xE9.
					b = (ch << 6) | (b&0x3F);
				} else {
					b = ch;
				}
			} else if (b <= 0xDF) {
				// 0x80-0x7FF
				count = 1; b &= 0x1F;
			} else if (b <= 0xEF) {
				// 0x800-0xFFFF
				count = 2; b &= 0x0F;
			} else {
				// 0x10000-0x1FFFFF
				count = 3; b &= 0x07;
			}

			ch = b;
			// have complete character?
			if (count == 0) break;
		}
		// The offset is stored only once a char is complete; readMore updates my_offset itself
		// when it refills.
		this.my_offset = offset;
		
		// need UTF-16 surrogate pair?
		if (ch > 0xFFFF) {
			// Splits a supplementary code point; for U+1F600, the low surrogate is 0xDC00+0x200 =
			// 0xDE00, and the high one is ((0x1F600-0x10000)>>10)+0xD800 = 0xD83D.
			this.my_next1 = 0xDC00 + (ch & 0x3FF);
			ch -= 0x10000;
			ch >>= 10;
			ch += 0xD800;
		}
		return ch;
	}
	
	@Override
	public void undoRead(char ch)
	{
		// Pushback holds two chars: undoing a high surrogate moves the pending low one to
		// my_next2, so both come back in order, while a third undo overwrites the oldest.
		this.my_next2 = this.my_next1;
		this.my_next1 = ch;
	}

	//////////////////////////////////////////////////////////////////////////// 
	// members 
	////////////////////////////////////////////////////////////////////////////	
	private java.io.InputStream my_input;
	private int my_next1;
	private int my_next2;
	private byte[] my_buffer;
	private int my_length;
	private int my_offset;
}
