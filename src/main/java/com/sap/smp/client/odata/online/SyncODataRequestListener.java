package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.exception.ODataContractViolationException;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataNetworkException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Collects the outcome of a request for a caller that blocks until requestFinished: the server
 * response (or the cache response when no server response came) or the failure.
 */
class SyncODataRequestListener implements ODataRequestListener {

	private final CountDownLatch latch = new CountDownLatch(1);
	private volatile ODataResponse response;
	private volatile ODataException exception;

	boolean waitForResults(final long timeoutMillis) throws InterruptedException {
		return latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	/**
	 * Returns the response, or throws the failure reported for the request. A failure of another
	 * kind than the three declared is reported as an internal network error around it.
	 */
	ODataResponse getResults() throws ODataContractViolationException, ODataNetworkException, ODataParserException {
		final ODataException e = exception;
		if (e instanceof ODataNetworkException) {
			throw (ODataNetworkException) e;
		} else if (e instanceof ODataParserException) {
			throw (ODataParserException) e;
		} else if (e instanceof ODataContractViolationException) {
			throw (ODataContractViolationException) e;
		} else if (e != null) {
			throw new ODataNetworkException(ODataNetworkException.ErrorCode.InternalError, e);
		}
		return response;
	}

	@Override
	public void requestCacheResponse(final ODataRequestExecution request) {
		if (response == null) {
			response = request.getResponse();
		}
	}

	@Override
	public void requestFailed(final ODataRequestExecution request, final ODataException e) {
		exception = e;
	}

	@Override
	public void requestFinished(final ODataRequestExecution request) {
		latch.countDown();
	}

	@Override
	public void requestServerResponse(final ODataRequestExecution request) {
		response = request.getResponse();
	}

	@Override
	public void requestStarted(final ODataRequestExecution request) {
	}
}
