/*
 * Defines the common byte stream: a DataValue of type BYTE_STREAM with optional entity tag and
 * media type, bulk read and write helpers, and factories over arrays and java.io streams. All bulk
 * methods reduce to readByte and writeByte, whose defaults throw. A subclass therefore overrides
 * readByte to be readable and writeByte to be writable. readByte returns -1 at end of stream,
 * which ends the read loop.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.ByteBuffer;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.IntMath;

import java.io.InputStream;

public abstract class ByteStream extends DataValue {
	protected String entityTag_;
	protected String mediaType_;

	public static ByteStream fromBinary(byte[] item) {
		return fromBinary(item, 0, Integer.MAX_VALUE);
	}

	public static ByteStream fromBinary(byte[] item, int start) {
		return fromBinary(item, start, Integer.MAX_VALUE);
	}

	/**
	 * length is clamped to the bytes remaining after start, so it acts as a count.
	 * With 10 bytes, start 3 and length 5, the result is min(5, 10 - 3) = 5. A start past the end
	 * gives 0.
	 */
	public static ByteStream fromBinary(byte[] item, int start, int length) {
		int len = IntMath.max(0, IntMath.min(length, item.length - start));
		return ByteStreamFromBinary.getInstance(item, start, len);
	}

	public static ByteStream fromInput(InputStream input) {
		return new ByteStreamFromInput(input);
	}

	public static InputStream toInput(ByteStream item) {
		return new InputFromByteStream(item);
	}

	public void close() {
	}

	public void flush() {
	}

	public DataType getDataType() {
		return DataType.forCode(DataType.BYTE_STREAM);
	}

	public String getEntityTag() {
		return entityTag_;
	}

	public String getMediaType() {
		return mediaType_;
	}

	/**
	 * Appends to data rather than replacing its contents and returns only the bytes added, taken
	 * as the buffer length after minus before. Each int from readByte is narrowed back to a byte.
	 */
	public int read(ByteBuffer data, int limit) {
		int oldLength = data.length();
		int current = 0;
		// A limit of -1 reads until the end of the stream.
		while (current < limit || limit == -1) {
			int item = readByte();
			if (item == -1) {
				break;
			}
			data.add((byte) item);
			++current;
		}
		int newLength = data.length();
		return newLength - oldLength;
	}

	public byte[] readBinary() {
		return readBinary(Integer.MAX_VALUE);
	}

	/**
	 * The buffer starts at capacity min(100, limit). An empty result is turned into null, so both
	 * end of stream and a limit of 0 return null, not an empty array.
	 */
	public byte[] readBinary(int limit) {
		ByteBuffer buffer = new ByteBuffer(IntMath.min(100, limit));
		read(buffer, limit);
		byte[] result = buffer.toBinary();
		return result.length == 0 ? null : result;
	}

	/**
	 * Default for write-only streams; readable subclasses override it.
	 */
	public int readByte() {
		throw DataStreamException.withMessage("stream is write-only");
	}

	public void setEntityTag(String value) {
		entityTag_ = value;
	}

	public void setMediaType(String value) {
		mediaType_ = value;
	}

	public String toString() {
		return "ByteStream";
	}

	/**
	 * Undo is refused by default; the passed value is ignored.
	 */
	public void undoRead(byte value) {
		Ignore.valueOf_byte(value);
		throw DataStreamException.withMessage("undo not supported");
	}

	public void write(ByteBuffer data) {
		write(data, 0, Integer.MAX_VALUE);
	}

	public void write(ByteBuffer data, int start) {
		write(data, start, Integer.MAX_VALUE);
	}

	/**
	 * Clamped like fromBinary: with 10 buffered bytes, start 8 and the default length,
	 * min(MAX_VALUE, 10 - 8) = 2 bytes are written. A start past the end writes nothing.
	 */
	public void write(ByteBuffer data, int start, int length) {
		int len = IntMath.max(0, IntMath.min(length, data.length() - start));
		for (int i = 0; i < len; i++) {
			writeByte(data.get(start + i));
		}
	}

	public void writeBinary(byte[] item) {
		writeBinary(item, 0, Integer.MAX_VALUE);
	}

	public void writeBinary(byte[] item, int start) {
		writeBinary(item, start, Integer.MAX_VALUE);
	}

	/**
	 * Same clamping over a plain array; every byte still goes through writeByte one at a time.
	 */
	public void writeBinary(byte[] item, int start, int length) {
		int len = IntMath.max(0, IntMath.min(length, item.length - start));
		for (int i = 0; i < len; i++) {
			writeByte(item[start + i]);
		}
	}

	public void writeByte(byte item) {
		Ignore.valueOf_byte(item);
		throw DataStreamException.withMessage("stream is read-only");
	}
}
