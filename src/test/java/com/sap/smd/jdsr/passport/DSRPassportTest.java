package com.sap.smd.jdsr.passport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class DSRPassportTest {

	@Test
	public void netPassportCarriesTheFieldsAndTypedItems() {
		byte[] root = new byte[16];
		root[15] = 5;
		DSRPassport passport = new DSRPassport(3, 2697, "SYSTEM", 4, "USER", "ACTION", 1, "PREV", "0123456789ABCDEF0123456789ABCDEF", "100", 2,
				root, new byte[] { 1, 2 }, 9);
		passport.addVarItemInteger(10, 1, 42);
		passport.addVarItemString(20, 2, "app value");
		passport.addVarItemGUID(30, 3, new byte[20]);
		passport.addVarItemBytes(40, 4, new byte[] { 9 });

		byte[] net = passport.getNetPassport();
		byte[] target = new byte[net.length + 2];
		assertArrayEquals(net, passport.getNetPassport(target, 2));
		com.sap.jdsr.passport.DSRPassport decoded = com.sap.jdsr.passport.EncodeDecode.decodeBytePassport(net);

		assertEquals(2697, decoded.getTraceFlag());
		assertEquals("SYSTEM", decoded.getCompName());
		assertEquals("USER", decoded.getUserId());
		assertEquals("0123456789ABCDEF0123456789ABCDEF", decoded.getTransId());
		assertEquals(9, decoded.getConnectionCounter());
		assertArrayEquals(root, decoded.getRootContextIdBytes());
		assertEquals(com.sap.jdsr.passport.DSRPassportApplVarPart.TYPE_INTEGER, decoded.getItem(10, 1).getType());
		assertArrayEquals(new byte[] { 0, 0, 0, 42 }, decoded.getItem(10, 1).getValue());
		assertEquals("app value", new String(decoded.getItem(20, 2).getValue(), StandardCharsets.UTF_8));
		assertEquals(com.sap.jdsr.passport.DSRPassportApplVarPart.TYPE_GUID, decoded.getItem(30, 3).getType());
		assertEquals(16, decoded.getItem(30, 3).getValue().length);
		assertArrayEquals(new byte[] { 9 }, decoded.getItem(40, 4).getValue());
	}
}
