package com.sap.jdsr.passport;

import com.sap.jdsr.statistics.DSRConvert;

/**
 * Encodes a passport into its network bytes and decodes them again. Layout: version (2 bytes),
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
			System.arraycopy(value, 0, data, pos + 8, value.length);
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

	/**
	 * The passport that the given network bytes hold.
	 *
	 * @throws IllegalArgumentException if the bytes are cut short or of another version
	 */
	public static DSRPassport decodeBytePassport(byte[] data) {
		try {
			int version = DSRConvert.twoByte2Int(data, 0);
			if (version != VERSION) {
				throw new IllegalArgumentException("Unsupported passport version " + version);
			}
			int pos = 14;
			byte[][] fields = new byte[8][];
			for (int i = 0; i < fields.length; i++) {
				int n = data[pos++] & 0xff;
				if (n > 0) {
					fields[i] = new byte[n];
					System.arraycopy(data, pos, fields[i], 0, n);
					pos += n;
				}
			}
			DSRPassport passport = new DSRPassport(version, DSRConvert.twoByte2Int(data, 2), fields[0],
					DSRConvert.twoByte2Int(data, 4), fields[1], fields[2], DSRConvert.twoByte2Int(data, 6),
					fields[3], fields[4], fields[5], DSRConvert.twoByte2Int(data, 8), fields[6], fields[7],
					DSRConvert.fourByte2Int(data, 10));
			int count = DSRConvert.twoByte2Int(data, pos);
			pos += 2;
			for (int i = 0; i < count; i++) {
				int applId = DSRConvert.twoByte2Int(data, pos);
				int key = DSRConvert.twoByte2Int(data, pos + 2);
				int type = data[pos + 4];
				boolean system = data[pos + 5] == 1;
				byte[] value = new byte[DSRConvert.twoByte2Int(data, pos + 6)];
				System.arraycopy(data, pos + 8, value, 0, value.length);
				pos += DSRPassportApplVarPart.HEADER_LENGTH + value.length;
				addItem(passport, system, applId, key, type, value);
			}
			return passport;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Passport data cut short", e);
		}
	}

	private static void addItem(DSRPassport passport, boolean system, int applId, int key, int type, byte[] value) {
		if (type == DSRPassportApplVarPart.TYPE_GUID) {
			if (system) {
				passport.addSystemVarItemGUID(applId, key, value);
			} else {
				passport.addVarItemGUID(applId, key, value);
			}
		} else if (type == DSRPassportApplVarPart.TYPE_INTEGER) {
			int n = DSRConvert.fourByte2Int(value, 0);
			if (system) {
				passport.addSystemVarItemInteger(applId, key, n);
			} else {
				passport.addVarItemInteger(applId, key, n);
			}
		} else if (type == DSRPassportApplVarPart.TYPE_STRING) {
			String s = new String(value, java.nio.charset.Charset.forName("UTF-8"));
			if (system) {
				passport.addSystemVarItemString(applId, key, s);
			} else {
				passport.addVarItemString(applId, key, s);
			}
		} else if (system) {
			passport.addSystemVarItemBytes(applId, key, value);
		} else {
			passport.addVarItemBytes(applId, key, value);
		}
	}

	private static byte[][] fields(DSRPassport passport) {
		return new byte[][] { passport.getSystemIdBytes(), passport.getUserIdBytes(), passport.getActionBytes(),
				passport.getPrevSystemIdBytes(), passport.getTransIdBytes(), passport.getClientNumberBytes(),
				passport.getRootContextIdBytes(), passport.getConnectionIdBytes() };
	}
}
