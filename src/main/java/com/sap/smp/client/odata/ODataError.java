package com.sap.smp.client.odata;

/**
 * The error a service returns for a failed request.
 */
public interface ODataError extends ODataPayload {

	String getCode();

	String getMessage();
}
