package com.sap.smp.client.supportability;

/**
 * The server status of an upload (null when none was received) and a hint on what went wrong.
 */
public interface UploadResult {

	Integer getResponseStatusCode();

	String getHint();
}
