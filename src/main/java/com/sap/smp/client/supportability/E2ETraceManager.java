package com.sap.smp.client.supportability;

import android.content.Context;

/**
 * Starts and ends the traced transaction, sets the trace level and uploads the BTX document.
 */
public interface E2ETraceManager {

	void endTransaction(E2ETraceTransaction transaction);

	E2ETrace getActiveTrace();

	E2ETraceTransaction getActiveTransaction();

	String getBTX() throws E2ETraceException;

	E2ETraceLevel getE2ETraceLevel();

	void init(Context ctx);

	void setE2ETraceLevel(E2ETraceLevel traceLevel);

	E2ETraceTransaction startTransaction(String name);

	void uploadBTX(Uploader uploader, UploadListener uploadListener) throws E2ETraceException;
}
