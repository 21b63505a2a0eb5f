package com.sap.smp.client.supportability;

/**
 * Told the outcome of a log or BTX upload.
 */
public interface UploadListener {

	void onUploadSuccess();

	void onUploadFailure(UploadResult result);
}
