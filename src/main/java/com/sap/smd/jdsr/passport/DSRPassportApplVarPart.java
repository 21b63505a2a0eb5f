/*
 * Builds one passport variable item as a single big-endian byte record fixed at construction; the
 * getters decode the ids back from that record, and EncodeDecode later reads its type byte and
 * value back out to rebuild the item for the network passport.
 */
package com.sap.smd.jdsr.passport;

import com.sap.smd.jdsr.statistics.DSRConvert;

import java.io.Serializable;

/**
 * One application variable item of a passport, kept as its record bytes: application id (2),
 * item id (2), type (1: bytes, 2: integer, 3: GUID, 4: string), record length including this
 * 7-byte header (2), then the value.
 */
public class DSRPassportApplVarPart implements Serializable {

	private static final long serialVersionUID = 1L;
	private static final int HEADER_LENGTH = 7;

	private final byte[] record;

	public DSRPassportApplVarPart(int applId, int varPartId, byte[] value) {
		this(applId, varPartId, 1, value);
	}

	public DSRPassportApplVarPart(int applId, int varPartId, int value) {
		// Big-endian order: for example, 258 gives 00 00 01 02 and so an 11-byte record.
		this(applId, varPartId, 2, new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value });
	}

	public DSRPassportApplVarPart(int applId, int varPartId, String value) {
		// Encodes with the platform default charset, which EncodeDecode also uses when it decodes
		// type 4.
		this(applId, varPartId, 4, value.getBytes());
	}

	private DSRPassportApplVarPart(int applId, int varPartId, int type, byte[] value) {
		record = new byte[HEADER_LENGTH + value.length];
		DSRConvert.int2TwoByte(applId, record, 0);
		DSRConvert.int2TwoByte(varPartId, record, 2);
		record[4] = (byte) type;
		// The stored length counts the header, so a 4-byte value gives 11; only its low 16 bits
		// are kept.
		DSRConvert.int2TwoByte(record.length, record, 5);
		System.arraycopy(value, 0, record, HEADER_LENGTH, value.length);
	}

	public int getApplId() {
		return ((record[0] & 0xff) << 8) | (record[1] & 0xff);
	}

	public int getKey() {
		return ((record[2] & 0xff) << 8) | (record[3] & 0xff);
	}

	public void setType(int type) {
		record[4] = (byte) type;
	}

	public int getLength() {
		return record.length;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public byte[] getByteArray() {
		return record;
	}
}
