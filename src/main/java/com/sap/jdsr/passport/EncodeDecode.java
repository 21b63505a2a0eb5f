package com.sap.jdsr.passport;

import com.sap.jdsr.statistics.DSRConvert;

/**
 * Encodes a passport into its network bytes. Layout: version (2 bytes),
 * trace flag (2), service (2), action type (2), system type (2), connection counter (4); then
 * system id, user id, action, previous system id, transaction id, client, root context id and
 * connection id, each as a one-byte length and its bytes (length 0 for none); then the number of
 * variable items (2) and each item as application id (2), key (2), type (1), var part type (1),
 * value length (2) and value.
 */
public final class EncodeDecode {

	static final int VERSION = 3;

	private EncodeDecode() {
	}

	public static byte[] encodeBytePassport(DSRPassport passport) {
		byte[][] fields = fields(passport);
		DSRPassportApplVarPart[] items = passport.getVarItems();
		int length = 14 + 2;
		for (byte[] field : fields) {
			length += 1 + (field == null ? 0 : field.length);
		}
		for (DSRPassportApplVarPart item : items) {
			length += item.getLength();
		}
		byte[] data = new byte[length];
		DSRConvert.int2TwoByte(VERSION, data, 0);
		DSRConvert.int2TwoByte(passport.getTraceFlag(), data, 2);
		DSRConvert.int2TwoByte(passport.getService(), data, 4);
		DSRConvert.int2TwoByte(passport.getActionType(), data, 6);
		DSRConvert.int2TwoByte(passport.getSystemType(), data, 8);
		DSRConvert.int2FourByte(passport.getConnectionCounter(), data, 10);
		int pos = 14;
		for (byte[] field : fields) {
			int n = field == null ? 0 : field.length;
			data[pos++] = (byte) n;
			if (n > 0) {
				System.arraycopy(field, 0, data, pos, n);
				pos += n;
			}
		}
		DSRConvert.int2TwoByte(items.length, data, pos);
		pos += 2;
		for (DSRPassportApplVarPart item : items) {
			byte[] value = item.getValue();
			DSRConvert.int2TwoByte(item.getApplId(), data, pos);
			DSRConvert.int2TwoByte(item.getKey(), data, pos + 2);
			data[pos + 4] = (byte) item.getType();
			data[pos + 5] = (byte) item.getVarPartType();
			DSRConvert.int2TwoByte(value.length, data, pos + 6);
			System.arraycopy(value, 0, data, pos + DSRPassportApplVarPart.HEADER_LENGTH, value.length);
			pos += item.getLength();
		}
		return data;
	}

	/**
	 * Encodes the passport, copies the bytes into targetBuf at targetOfs and returns them.
	 */
	public static byte[] encodeBytePassport(DSRPassport passport, byte[] targetBuf, int targetOfs) {
		byte[] data = encodeBytePassport(passport);
		System.arraycopy(data, 0, targetBuf, targetOfs, data.length);
		return data;
	}

	private static byte[][] fields(DSRPassport passport) {
		return new byte[][] { passport.getSystemIdBytes(), passport.getUserIdBytes(), passport.getActionBytes(),
				passport.getPrevSystemIdBytes(), passport.getTransIdBytes(), passport.getClientNumberBytes(),
				passport.getRootContextIdBytes(), passport.getConnectionIdBytes() };
	}
}
