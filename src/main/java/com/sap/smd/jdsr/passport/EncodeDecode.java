package com.sap.smd.jdsr.passport;

import com.sap.smd.jdsr.util.ConvertHelper;

import java.nio.charset.Charset;

/**
 * Encodes a passport into its network bytes. The network form is the one of
 * com.sap.jdsr.passport.EncodeDecode, which does the encoding: this class hands it the passport's
 * fields and variable items.
 */
public final class EncodeDecode {

	private EncodeDecode() {
	}

	public static byte[] encodeBytePassport(DSRPassport passport) {
		return com.sap.jdsr.passport.EncodeDecode.encodeBytePassport(toNetPassport(passport));
	}

	/**
	 * Encodes the passport, copies the bytes into targetBuf at targetOfs and returns them.
	 */
	public static byte[] encodeBytePassport(DSRPassport passport, byte[] targetBuf, int targetOfs) {
		return com.sap.jdsr.passport.EncodeDecode.encodeBytePassport(toNetPassport(passport), targetBuf, targetOfs);
	}

	private static com.sap.jdsr.passport.DSRPassport toNetPassport(DSRPassport passport) {
		com.sap.jdsr.passport.DSRPassport net = new com.sap.jdsr.passport.DSRPassport(passport.getPassportVersion(),
				passport.getTraceFlag(), passport.getSystemIdBytes(), passport.getService(),
				passport.getUserIdBytes(), passport.getActionBytes(), passport.getActionType(),
				passport.getPrevSystemIdBytes(), passport.getTransIdBytes(), passport.getClientNumberBytes(),
				passport.getSystemType(), passport.getRootContextIdBytes(), passport.getConnectionIdBytes(),
				passport.getConnectionCounter());
		for (DSRPassportApplVarPart item : passport.getVarItems()) {
			// Item record: application id (2), item id (2), type (1), record length (2), value.
			byte[] record = item.getByteArray();
			byte[] value = new byte[record.length - 7];
			System.arraycopy(record, 7, value, 0, value.length);
			int type = ConvertHelper.oneByte2Int(record, 4);
			if (type == 2) {
				net.addVarItemInteger(item.getApplId(), item.getKey(), ConvertHelper.fourByte2Int(value, 0));
			} else if (type == 3) {
				net.addVarItemGUID(item.getApplId(), item.getKey(), value);
			} else if (type == 4) {
				net.addVarItemString(item.getApplId(), item.getKey(), new String(value, Charset.defaultCharset()));
			} else {
				net.addVarItemBytes(item.getApplId(), item.getKey(), value);
			}
		}
		return net;
	}
}
