/*
 * Growable byte array in which my_offset is both the logical length and the next append position.
 * Storage is reallocated at double the requested length once that length reaches capacity. Bytes
 * can be read and written at absolute indices, including 16- and 32-bit values in big- or
 * little-endian order, and toBinary copies out the used prefix.
 */
package com.sap.xscript.core;

public class ByteBuffer {
	private byte[] my_buffer;

	private int my_capacity;

	/**
	 * Logical length; bytes at or beyond this index are spare capacity.
	 */
	private int my_offset;
	public ByteBuffer () {
		this(16);
	}
	public ByteBuffer (final int capacity) {
		super();
		my_buffer = new byte[capacity];
		my_capacity = capacity;
		my_offset = 0;
	}
	/**
	 * Uses the given array directly without copying it, and starts with length 0 even though the
	 * array already holds data.
	 */
	private ByteBuffer (final byte[] buffer) {
		super();
		my_buffer = buffer;
		my_capacity = buffer.length;
		my_offset = 0;
	}
	public static ByteBuffer withArray (final byte[] buffer) {
		return new ByteBuffer(buffer);
	}
	public void add (final byte element) {
		int offset = my_offset;
		// When the buffer is full, setLength both grows the array and sets my_offset to offset +
		// 1, so no separate increment is needed here.
		if (offset >= my_capacity) {
			setLength(offset + 1);
			my_buffer[offset] = element;
		}
		else {
			my_buffer[offset] = element;
			my_offset = offset + 1;
		}
	}
	public void append (final byte[] other) {
		if (other == null) {
			// A null array appends four fixed bytes instead of failing.
			this.add((byte)110);
			this.add((byte)117);
			this.add((byte)108);
			this.add((byte)108);
		}
		else {
			int offset = my_offset;
			int length = other.length;
			// setLength reserves the range and advances the length first; the loop then fills
			// bytes offset through offset + length - 1 of the possibly new array.
			setLength(offset + length);
			byte[] my_buffer = this.my_buffer;
			for (int i = 0; i < length; i++) {
				my_buffer[offset + i] = other[i];
			}
		}
	}
	public void clear () {
		my_offset = 0;
	}
	public byte get (final int index) {
		return my_buffer[index];
	}
	public short getInt16BE (final int offset) {
		// Masking with 65280 and 255 strips the sign extension that comes from promoting byte to
		// int; for example, bytes 0x12 and 0xFF give 0x12FF instead of a negative value.
		return (short)(this.get(offset) << 8 & 65280 | this.get(offset + 1) & 255);
	}
	public short getInt16LE (final int offset) {
		return (short)(this.get(offset + 1) << 8 & 65280 | this.get(offset) & 255);
	}
	public int getInt32BE (final int offset) {
		// Each byte is shifted into place and masked to its own lane, so a negative byte does not
		// smear ones into higher lanes.
		return this.get(offset) << 24 & 0xff000000 | this.get(offset + 1) << 16 & 16711680 | this.get(offset + 2) << 8 & 65280 | this.get(offset + 3) & 255;
	}
	public int getInt32LE (final int offset) {
		return this.get(offset + 3) << 24 & 0xff000000 | this.get(offset + 2) << 16 & 16711680 | this.get(offset + 1) << 8 & 65280 | this.get(offset) & 255;
	}
	public byte[] getRange (final int begin, final int end) {
		// An empty range returns the shared BinaryConstant.EMPTY; any other range is delegated to
		// BinaryFunction.slice.
		return (begin == end) ? BinaryConstant.EMPTY : BinaryFunction.slice(my_buffer, begin, end);
	}
	public int length () {
		return my_offset;
	}
	public void reverse () {
		int length = this.length();
		int mid = length / 2;
		for (int i = 0; i < mid; i++) {
			int j = length - i - 1;
			byte tmp = this.get(i);
			this.set(i, this.get(j));
			this.set(j, tmp);
		}
	}
	public void set (final int index, final byte value) {
		my_buffer[index] = value;
	}
	public void setInt16BE (final int offset, final short value) {
		this.set(offset, (byte)(value >>> 8 & 255));
		this.set(offset + 1, (byte)(value & 255));
	}
	public void setInt16LE (final int offset, final short value) {
		this.set(offset + 1, (byte)(value >>> 8 & 255));
		this.set(offset, (byte)(value & 255));
	}
	public void setInt32BE (final int offset, final int value) {
		this.set(offset, (byte)(value >>> 24 & 255));
		this.set(offset + 1, (byte)(value >>> 16 & 255));
		this.set(offset + 2, (byte)(value >>> 8 & 255));
		this.set(offset + 3, (byte)(value & 255));
	}
	public void setInt32LE (final int offset, final int value) {
		this.set(offset + 3, (byte)(value >>> 24 & 255));
		this.set(offset + 2, (byte)(value >>> 16 & 255));
		this.set(offset + 1, (byte)(value >>> 8 & 255));
		this.set(offset, (byte)(value & 255));
	}
	/**
	 * Grows when length >= capacity, to 2 * length. For example, a capacity of 16 and
	 * setLength(16) gives a capacity of 32. Only the first my_offset bytes are copied, and a
	 * smaller length only lowers my_offset without clearing data.
	 */
	public void setLength (final int length) {
		if (length >= my_capacity) {
			int capacity2 = 2 * length;
			byte[] buffer2 = new byte[capacity2];
			System.arraycopy(my_buffer, 0, buffer2, 0, my_offset);
			my_buffer = buffer2;
			my_capacity = capacity2;
		}
		my_offset = length;
	}
	/**
	 * Overwrites bytes in place without growing the array or changing the logical length, so
	 * offset + values.length must fit within the current array.
	 */
	public void setRange (final int offset, final byte[] values) {
		byte[] my_buffer = this.my_buffer;
		int length = values.length;
		for (int i = 0; i < length; i++) {
			my_buffer[offset + i] = values[i];
		}
	}
	public byte[] toBinary () {
		return this.getRange(0, my_offset);
	}
}
