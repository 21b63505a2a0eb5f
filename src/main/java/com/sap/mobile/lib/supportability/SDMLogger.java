package com.sap.mobile.lib.supportability;

/**
 * The logger of the SDM request stack; it keeps and writes entries as Logger does.
 */
public class SDMLogger extends Logger implements ISDMLogger {

	/**
	 * Set to 1 while an end-to-end trace runs over the SDM request stack, 0 otherwise.
	 */
	public static int e2eStep = 0;
}
