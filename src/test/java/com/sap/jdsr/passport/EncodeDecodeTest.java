package com.sap.jdsr.passport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.util.Arrays;

public class EncodeDecodeTest {

	@Test
	public void passportEncodesAndDecodesWithItsFieldsAndItems() {
		byte[] root = new byte[16];
		Arrays.fill(root, (byte) 7);
		DSRPassport passport = new DSRPassport(3, 2697, "SYSTEM", 4, "USER", "ACTION", 1, "PREV", "0123456789ABCDEF0123456789ABCDEF",
				"100", 2, root, new byte[] { 1, 2 }, 9);
		passport.addSystemVarItemInteger(10, 1, 42);
		passport.addVarItemString(20, 2, "app value");
		passport.addVarItemGUID(30, 3, new byte[20]);

		DSRPassport decoded = EncodeDecode.decodeBytePassport(passport.getNetPassport());

		assertEquals(2697, decoded.getTraceFlag());
		assertEquals("SYSTEM", decoded.getCompName());
		assertEquals("USER", decoded.getUserId());
		assertEquals("ACTION", decoded.getAction());
		assertEquals("PREV", decoded.getPrevCompName());
		assertEquals("0123456789ABCDEF0123456789ABCDEF", decoded.getTransId());
		assertEquals("100", decoded.getClientNumber());
		assertEquals(4, decoded.getService());
		assertEquals(9, decoded.getConnectionCounter());
		assertArrayEquals(root, decoded.getRootContextIdBytes());
		assertEquals("0102", decoded.getConnectionIdHex());
		assertEquals(1, decoded.getItem(10, 1).getVarPartType());
		assertArrayEquals(new byte[] { 0, 0, 0, 42 }, decoded.getItem(10, 1).getValue());
		assertEquals("app value", new String(decoded.getItem(20, 2).getValue()));
		assertEquals(16, decoded.getItem(30, 3).getValue().length);
		assertEquals(passport.getVarItemsLength(), decoded.getVarItemsLength());
	}

	@Test
	public void cutShortDataIsRejected() {
		byte[] data = new DSRPassport(3, 0, "SYSTEM", 0, null, null, 0, null, null, null, 2, null, null, 0)
				.getNetPassport();
		try {
			EncodeDecode.decodeBytePassport(Arrays.copyOf(data, data.length - 3));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
