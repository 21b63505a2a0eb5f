package com.sap.smd.e2e.trace.passport;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Makes the GUIDs of traced business transactions.
 */
public final class GuidGenerator {

	private GuidGenerator() {
	}

	/**
	 * A new random 128-bit GUID.
	 */
	public static IGuid generateBusinessTransactionId() {
		UUID uuid = UUID.randomUUID();
		ByteBuffer bytes = ByteBuffer.allocate(16);
		bytes.putLong(uuid.getMostSignificantBits());
		bytes.putLong(uuid.getLeastSignificantBits());
		return new GuidImpl(bytes.array());
	}
}
