package com.sap.smp.client.supportability.e2e.passport;

import com.sap.jdsr.passport.DSRPassport;
import com.sap.jdsr.util.ConvertHelper;
import com.sap.smp.client.supportability.e2e.guid.IGuid;

/**
 * The SAP passport of one traced message: a DSR passport whose root context id is the step's
 * root context, whose connection id and transaction id are the message's id, and which carries
 * the trace flags. Sent as the hex of its network bytes.
 */
public class SAPPassport {

	private static final int PASSPORT_VERSION = 3;
	private static final int SYSTEM_TYPE = 2;

	private final DSRPassport passport;

	public SAPPassport(IGuid rootContextId, IGuid id, int traceFlags) {
		passport = new DSRPassport(PASSPORT_VERSION, traceFlags, null, 0, null, null, 0, null,
				id.toHexBinary(), null, SYSTEM_TYPE, rootContextId == null ? null : rootContextId.getBytes(),
				id.getBytes(), 0);
	}

	/**
	 * The value of the SAP-PASSPORT request header.
	 */
	public String toHeaderString() {
		return ConvertHelper.byteArrayToHex(passport.getNetPassport());
	}
}
