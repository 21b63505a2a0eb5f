package com.sap.smd.e2e.trace.passport;

import com.sap.smd.jdsr.util.ConvertHelper;

/**
 * A GUID kept in its hex form.
 */
public class GuidImpl implements IGuid {

	private final String hex;

	/**
	 * The GUID that the given hex text stands for; the text is kept as given (null too).
	 */
	public GuidImpl(String hex) {
		this.hex = hex;
	}

	/**
	 * The GUID of the given bytes, two hex digits per byte.
	 */
	public GuidImpl(byte[] bytes) {
		this(ConvertHelper.byteArrayToHex(bytes));
	}

	public String getHex() {
		return hex;
	}
}
