package com.sap.jdsr.passport;

import java.nio.charset.Charset;

/**
 * One variable item of a passport: the component (application) id, the item key, the value type
 * and the value bytes. Var part type 1 marks a system item, 0 an application item.
 */
public class DSRPassportApplVarPart {

	public static final int TYPE_BYTES = 1;
	public static final int TYPE_INTEGER = 2;
	public static final int TYPE_GUID = 3;
	public static final int TYPE_STRING = 4;

	/**
	 * Bytes that the encoding adds before the value: application id (2), key (2), type (1), var
	 * part type (1) and value length (2).
	 */
	static final int HEADER_LENGTH = 8;

	private final int applId;
	private final int key;
	private int type;
	private int varPartType;
	private final byte[] value;

	public DSRPassportApplVarPart(int applId, int key, byte[] value) {
		this.applId = applId;
		this.key = key;
		this.type = TYPE_BYTES;
		this.value = value == null ? new byte[0] : value.clone();
	}

	public DSRPassportApplVarPart(int applId, int key, int value) {
		this.applId = applId;
		this.key = key;
		this.type = TYPE_INTEGER;
		this.value = new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}

	public DSRPassportApplVarPart(int applId, int key, String value) {
		this.applId = applId;
		this.key = key;
		this.type = TYPE_STRING;
		this.value = value == null ? new byte[0] : value.getBytes(Charset.forName("UTF-8"));
	}

	public int getApplId() {
		return applId;
	}

	public int getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getVarPartType() {
		return varPartType;
	}

	public void setVarPartType(int varPartType) {
		this.varPartType = varPartType;
	}

	public byte[] getValue() {
		return value.clone();
	}

	/**
	 * The encoded length of this item, header included.
	 */
	public int getLength() {
		return HEADER_LENGTH + value.length;
	}
}
