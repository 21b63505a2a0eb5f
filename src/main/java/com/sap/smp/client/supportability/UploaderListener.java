package com.sap.smp.client.supportability;

/**
 * Told by an uploader when sending is over: processingError is true when no server status was
 * received.
 */
public interface UploaderListener {

	void onFinished(boolean processingError, UploadResult result);
}
