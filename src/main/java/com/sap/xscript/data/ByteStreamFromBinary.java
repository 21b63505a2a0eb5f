/*
 * Reads a window of a byte array as a ByteStream, advancing one offset per readByte until it
 * reaches the window's end index. The array is held by reference, so later changes to it show up
 * in later reads. undoRead moves the offset back by one.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.ByteFunction;
import com.sap.xscript.core.Ignore;

class ByteStreamFromBinary extends ByteStream {
	private byte[] my_binary;
	/**
	 * Holds the exclusive end index, offset + length as passed by getInstance: offset 3 and length
	 * 5 give 8, so reads cover indices 3 to 7.
	 */
	private int my_length;
	private int my_offset;

	private ByteStreamFromBinary() {
	}

	private static ByteStreamFromBinary create(int length, byte[] binary, int offset) {
		ByteStreamFromBinary instance = new ByteStreamFromBinary();
		instance.setMy_length(length);
		instance.setMy_binary(binary);
		instance.setMy_offset(offset);
		return instance;
	}

	public static ByteStream getInstance(byte[] binary, int offset, int length) {
		return ByteStreamFromBinary.create(offset + length, binary, offset);
	}

	private byte[] getMy_binary() {
		return my_binary;
	}

	private int getMy_length() {
		return my_length;
	}

	private int getMy_offset() {
		return my_offset;
	}

	private void setMy_binary(byte[] value) {
		my_binary = value;
	}

	private void setMy_length(int value) {
		my_length = value;
	}

	private void setMy_offset(int value) {
		my_offset = value;
	}

	/**
	 * Returns the byte converted by ByteFunction.toUnsigned; reaching the end index gives -1.
	 */
	public int readByte() {
		int offset = getMy_offset();
		if (offset < getMy_length()) {
			byte[] array = getMy_binary();
			byte item = array[offset];
			setMy_offset(offset + 1);
			return ByteFunction.toUnsigned(item);
		}
		return -1;
	}

	/**
	 * The given byte is ignored and the array is left as is; only the offset moves back one, and
	 * never below 0.
	 */
	public void undoRead(byte item) {
		Ignore.valueOf_byte(item);
		int temp2;
		int offset = getMy_offset();
		if (offset == 0) {
			temp2 = 0;
		} else {
			temp2 = offset - 1;
		}
		int temp1 = temp2;
		setMy_offset(temp1);
	}
}
