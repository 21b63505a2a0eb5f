/*
 * Keeps a GUID as 16 bytes and converts between those bytes and the dashed 36-character hex text.
 * The two factory methods check their input before building an instance, and the private
 * constructor stores the array as given. Equality and hashing follow the byte content, so a GUID
 * built from text equals one built from the same bytes.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataGuid;

import java.util.Arrays;

/**
 * This is the default implementation of {@link ODataGuid}: 16 bytes, written as the 36-character
 * text 8-4-4-4-12 in lower-case hex.
 */
public class ODataGuidDefaultImpl implements ODataGuid {
	private static final long serialVersionUID = -1157287622630446930L;

	private final byte[] bytes;

	private ODataGuidDefaultImpl(final byte[] bytes) {
		this.bytes = bytes;
	}

	/** Builds a GUID from its 16 bytes. */
	public static ODataGuidDefaultImpl initWithBinary(final byte[] binary) {
		if (binary == null || binary.length != 16) {
			throw new IllegalArgumentException("A GUID has 16 bytes");
		}
		// Cloning keeps later changes to the caller's array from altering this GUID.
		return new ODataGuidDefaultImpl(binary.clone());
	}

	/** Builds a GUID from its 36-character text, such as "0a1b2c3d-0000-1111-2222-333344445555". */
	public static ODataGuidDefaultImpl initWithString36(final String text) {
		if (text == null || text.length() != 36 || text.charAt(8) != '-' || text.charAt(13) != '-'
				|| text.charAt(18) != '-' || text.charAt(23) != '-') {
			throw new IllegalArgumentException("Not a 36-character GUID: " + text);
		}
		// With the four dashes removed, 32 hex digits remain, two for each byte.
		final String hex = text.replace("-", "");
		final byte[] binary = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Each pair is parsed as a number up to 255 and narrowed to a byte, so "ff" gives 255
			// and then -1. A pair that is not hex makes parseInt throw NumberFormatException.
			binary[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return new ODataGuidDefaultImpl(binary);
	}

	@Override
	public byte[] guidAsBinary() {
		// A copy is returned so callers cannot change the stored bytes.
		return bytes.clone();
	}

	@Override
	public String guidAsString36() {
		final StringBuilder text = new StringBuilder(36);
		for (int i = 0; i < 16; i++) {
			// Dashes before bytes 4, 6, 8 and 10 give groups of 8, 4, 4, 4 and 12 hex digits.
			if (i == 4 || i == 6 || i == 8 || i == 10) {
				text.append('-');
			}
			// For byte -1, the shift sign-extends to -1 and the mask leaves 15, so both halves
			// print as 'f'. forDigit yields lower-case letters.
			text.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return text.toString();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof ODataGuidDefaultImpl && Arrays.equals(bytes, ((ODataGuidDefaultImpl) obj).bytes);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(bytes);
	}

	@Override
	public String toString() {
		return guidAsString36();
	}
}
