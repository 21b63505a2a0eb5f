/*
 * Growable char array with the same offset and capacity scheme as ByteBuffer, plus static helpers
 * that join two to nine strings into a presized buffer. A null string is written as the text
 * "null". Reading a single char whose code is at most 255 returns a string from StringCache
 * instead of allocating a new one.
 */
package com.sap.xscript.core;

public class CharBuffer {
	private char[] my_buffer;

	private int my_capacity;

	private int my_offset;
	public CharBuffer () {
		this(16);
	}
	public CharBuffer (final int capacity) {
		super();
		my_buffer = new char[capacity];
		my_capacity = capacity;
		my_offset = 0;
	}
	private CharBuffer (final char[] buffer) {
		super();
		my_buffer = buffer;
		my_capacity = buffer.length;
		my_offset = 0;
	}
	/**
	 * Presizes the buffer to the sum of the non-null lengths. A null argument counts as 0 here but
	 * appends "null", so the buffer grows as needed. The wider appendN variants below follow the
	 * same pattern.
	 */
	public static String append2 (final String p0, final String p1) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 != null) ? p1.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		return buffer.toString();
	}
	public static String append3 (final String p0, final String p1, final String p2) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 != null) ? p2.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		return buffer.toString();
	}
	public static String append4 (final String p0, final String p1, final String p2, final String p3) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 != null) ? p3.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		return buffer.toString();
	}
	public static String append5 (final String p0, final String p1, final String p2, final String p3, final String p4) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 == null) ? 0 : p3.length()) + ((p4 != null) ? p4.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		buffer.append(p4);
		return buffer.toString();
	}
	public static String append6 (final String p0, final String p1, final String p2, final String p3, final String p4, final String p5) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 == null) ? 0 : p3.length()) + ((p4 == null) ? 0 : p4.length()) + ((p5 != null) ? p5.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		buffer.append(p4);
		buffer.append(p5);
		return buffer.toString();
	}
	public static String append7 (final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 == null) ? 0 : p3.length()) + ((p4 == null) ? 0 : p4.length()) + ((p5 == null) ? 0 : p5.length()) + ((p6 != null) ? p6.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		buffer.append(p4);
		buffer.append(p5);
		buffer.append(p6);
		return buffer.toString();
	}
	public static String append8 (final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 == null) ? 0 : p3.length()) + ((p4 == null) ? 0 : p4.length()) + ((p5 == null) ? 0 : p5.length()) + ((p6 == null) ? 0 : p6.length()) + ((p7 != null) ? p7.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		buffer.append(p4);
		buffer.append(p5);
		buffer.append(p6);
		buffer.append(p7);
		return buffer.toString();
	}
	public static String append9 (final String p0, final String p1, final String p2, final String p3, final String p4, final String p5, final String p6, final String p7, final String p8) {
		int capacity = ((p0 == null) ? 0 : p0.length()) + ((p1 == null) ? 0 : p1.length()) + ((p2 == null) ? 0 : p2.length()) + ((p3 == null) ? 0 : p3.length()) + ((p4 == null) ? 0 : p4.length()) + ((p5 == null) ? 0 : p5.length()) + ((p6 == null) ? 0 : p6.length()) + ((p7 == null) ? 0 : p7.length()) + ((p8 != null) ? p8.length() : 0);
		CharBuffer buffer = new CharBuffer(capacity);
		buffer.append(p0);
		buffer.append(p1);
		buffer.append(p2);
		buffer.append(p3);
		buffer.append(p4);
		buffer.append(p5);
		buffer.append(p6);
		buffer.append(p7);
		buffer.append(p8);
		return buffer.toString();
	}
	/**
	 * Uses the given array without copying it, and starts with length 0.
	 */
	public static CharBuffer withArray (final char[] buffer) {
		return new CharBuffer(buffer);
	}
	public void add (final char element) {
		int offset = my_offset;
		// When the buffer is full, setLength grows it and sets my_offset to offset + 1, so only
		// the store remains.
		if (offset >= my_capacity) {
			setLength(offset + 1);
			my_buffer[offset] = element;
		}
		else {
			my_buffer[offset] = element;
			my_offset = offset + 1;
		}
	}
	public void append (final String other) {
		if (other == null) {
			// Recurses once with the literal "null", which is never null, so this recursion always
			// ends.
			this.append("null");
		}
		else {
			int offset = my_offset;
			int length = other.length();
			setLength(offset + length);
			char[] my_buffer = this.my_buffer;
			// Fills the range that setLength has just reserved, writing into the array that may
			// have been reallocated.
			for (int i = 0; i < length; i++) {
				my_buffer[offset + i] = other.charAt(i);
			}
		}
	}
	public void clear () {
		my_offset = 0;
	}
	public char get (final int index) {
		return my_buffer[index];
	}
	public String getRange (final int begin, final int end) {
		if (begin == end) {
			return "";
		}
		// A single char with a code of 0 to 255 is served from StringCache.CHAR_VALUES, indexed by
		// that code. Any other range is copied into a new String.
		if (((begin + 1) == end)) {
			char ch = my_buffer[begin];
			if (ch <= (char)255) {
				return StringCache.CHAR_VALUES[ch];
			}
		}
		return new String(my_buffer, begin, end - begin);
	}
	public int length () {
		return my_offset;
	}
	public void reverse () {
		int length = this.length();
		int mid = length / 2;
		for (int i = 0; i < mid; i++) {
			int j = length - i - 1;
			char tmp = this.get(i);
			this.set(i, this.get(j));
			this.set(j, tmp);
		}
	}
	public void set (final int index, final char value) {
		my_buffer[index] = value;
	}
	/**
	 * Same growth rule as ByteBuffer: reaching or passing capacity reallocates to 2 * length and
	 * copies the first my_offset chars.
	 */
	public void setLength (final int length) {
		if (length >= my_capacity) {
			int capacity2 = 2 * length;
			char[] buffer2 = new char[capacity2];
			System.arraycopy(my_buffer, 0, buffer2, 0, my_offset);
			my_buffer = buffer2;
			my_capacity = capacity2;
		}
		my_offset = length;
	}
	/**
	 * Writes in place without growing or changing the length, so offset + values.length() must fit
	 * within the current array.
	 */
	public void setRange (final int offset, final String values) {
		char[] my_buffer = this.my_buffer;
		int length = values.length();
		for (int i = 0; i < length; i++) {
			my_buffer[offset + i] = values.charAt(i);
		}
	}
	@Override
	public String toString () {
		return this.getRange(0, my_offset);
	}
}
