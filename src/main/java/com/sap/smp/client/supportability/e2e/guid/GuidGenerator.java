package com.sap.smp.client.supportability.e2e.guid;

/**
 * Generator for GUIDs.
 *
 *
 */
public class GuidGenerator {

	/**
	 * @param byteArray
	 *            byte array that represents the bytes of the GUID to return
	 * @return {@link IGuid}
	 */
	public IGuid generate128bitGuidFromBytes(byte[] byteArray) {
		// Only the first 16 bytes are read; a shorter array throws BufferUnderflowException from
		// ByteBuffer.
		return new GuidImpl(byteArray);
	}

	/**
	 * @param guidString
	 *            String that represents the GUID to return
	 * @return {@link IGuid}
	 */
	public IGuid generate128bitGuidFromString(String guidString) {
		return new GuidImpl(guidString);
	}

	/**
	 * @return {@link IGuid}
	 */
	public IGuid generate128bitRandomGuid() {
		return new GuidImpl();
	}

}
