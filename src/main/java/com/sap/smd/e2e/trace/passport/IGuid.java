package com.sap.smd.e2e.trace.passport;

/**
 * A GUID of a traced business transaction or message.
 */
public interface IGuid {

	/**
	 * The GUID as 32 upper-case hex digits without dashes.
	 */
	String getHex();
}
