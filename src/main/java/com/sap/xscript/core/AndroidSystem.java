/*
 * Keeps one process-wide Android Context behind synchronized accessors. getRequiredContext throws
 * until setContext has registered a non-null context, while getContext simply returns null in that
 * case.
 */
package com.sap.xscript.core;

import android.content.Context;

public class AndroidSystem {
	private static Context _context;

	public static synchronized Context getContext() {
		return _context;
	}
	
	public static synchronized Context getRequiredContext() {
		if (_context == null) {
			throw AndroidSystemException.withMessage("Android Context was not registered. Please register the context with ${XS_CORE}.AndroidSystem.setContext(...) before using the XScript API.");
		}
		return _context;
	}
	
	public static synchronized void setContext(Context _context) {
	    AndroidSystem._context = _context;
	}
}
