package com.sap.maf.tools.logon.core;

/**
 * Decides whether a URL may be called. The logon core asks it before every registration,
 * deregistration, settings and password change request; a refused URL stops the request.
 */
public interface URLValidationListener {

	/**
	 * @param url the full request URL
	 * @return true if the request may be sent to this URL
	 */
	boolean isValidURL(String url);
}
