package com.sap.smp.client.supportability.e2e.guid;

import java.nio.ByteBuffer;
import java.util.UUID;

class GuidImpl implements IGuid {

	UUID myID;

	/**
	 * Generate a random GUID.
	 */
	public GuidImpl() {
		myID = UUID.randomUUID();
	}

	/**
	 * Constructor for a GUID based on the given string representation.
	 *
	 * @param guidString
	 *            String representation of the GUID
	 */
	public GuidImpl(String guidString) {
		myID = UUID.fromString(guidString);
	}

	/**
	 * Constructor for a GUID based on the given byte representation.
	 *
	 * @param byteArray
	 *            Byte representation of the GUID
	 */
	public GuidImpl(byte[] byteArray) {
		// ByteBuffer reads big-endian, which matches getBytes, so a GUID round-trips through its
		// bytes. Fewer than 16 bytes throws BufferUnderflowException; bytes after the 16th are
		// ignored.
		ByteBuffer arrayBuffer = ByteBuffer.wrap(byteArray);
		long mostSignificantBits = arrayBuffer.getLong();
		long leastSignificantBits = arrayBuffer.getLong();
		myID = new UUID(mostSignificantBits, leastSignificantBits);
	}

	private UUID getID() {
		return myID;
	}

	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object other) {
		boolean ret = false;
		if (other instanceof GuidImpl) {
			GuidImpl actual = (GuidImpl) other;
			UUID otherID = actual.getID();
			if (otherID.getLeastSignificantBits() == myID.getLeastSignificantBits() && otherID.getMostSignificantBits() == myID.getMostSignificantBits()) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getBytes() {
		// Always 16 bytes: most significant half first, then least significant half, both
		// big-endian.
		ByteBuffer arrayBuffer = ByteBuffer.wrap(new byte[16]);
		arrayBuffer.putLong(myID.getMostSignificantBits());
		arrayBuffer.putLong(myID.getLeastSignificantBits());
		return arrayBuffer.array();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHex() {
		// The 36-character dashed form, 8-4-4-4-12 hex digits.
		return myID.toString();
	}

	/**
	 * Method not implemented.
	 *
	 * @return Always 42.
	 */
	@Override
	public int hashCode() {
		assert false : "hashCode not designed";
		return 42; // any arbitrary constant will do
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toHexBinary() {
		// The same 32 hex digits as getHex, without the four dashes.
		return myID.toString().replaceAll("-", "");
	}

	
}
