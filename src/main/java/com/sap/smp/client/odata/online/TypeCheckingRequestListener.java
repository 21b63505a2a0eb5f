package com.sap.smp.client.odata.online;

import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.exception.ODataParserException;
import com.sap.smp.client.odata.store.ODataRequestExecution;
import com.sap.smp.client.odata.store.ODataRequestListener;
import com.sap.smp.client.odata.store.ODataResponse;
import com.sap.smp.client.odata.store.ODataResponseSingle;

/**
 * Passes every call on to the wrapped listener, but a server or cache response whose payload is
 * of another type than the expected one is reported through requestFailed instead. A null
 * expected type accepts any payload, and a response without payload (type None) always passes.
 */
class TypeCheckingRequestListener implements ODataRequestListener {

	private final ODataRequestListener listener;
	private final ODataPayload.Type type;

	TypeCheckingRequestListener(final ODataRequestListener listener, final ODataPayload.Type type) {
		this.listener = listener;
		this.type = type;
	}

	/** Returns null when the response is acceptable, otherwise the type found. */
	private ODataPayload.Type wrongType(final ODataRequestExecution request) {
		final ODataResponse response = request.getResponse();
		if (type == null || !(response instanceof ODataResponseSingle)) {
			return null;
		}
		final ODataPayload payload = ((ODataResponseSingle) response).getPayload();
		final ODataPayload.Type found = ODataPayload.Type.getTypeForPayload(payload);
		return found == ODataPayload.Type.None || found == type ? null : found;
	}

	private ODataException typeError(final ODataPayload.Type found) {
		return new ODataParserException(ODataParserException.ErrorCode.ValidationError,
				"Expected payload type " + type + " but received " + found);
	}

	@Override
	public void requestCacheResponse(final ODataRequestExecution request) {
		final ODataPayload.Type found = wrongType(request);
		if (found == null) {
			listener.requestCacheResponse(request);
		} else {
			listener.requestFailed(request, typeError(found));
		}
	}

	@Override
	public void requestFailed(final ODataRequestExecution request, final ODataException e) {
		listener.requestFailed(request, e);
	}

	@Override
	public void requestFinished(final ODataRequestExecution request) {
		listener.requestFinished(request);
	}

	@Override
	public void requestServerResponse(final ODataRequestExecution request) {
		final ODataPayload.Type found = wrongType(request);
		if (found == null) {
			listener.requestServerResponse(request);
		} else {
			listener.requestFailed(request, typeError(found));
		}
	}

	@Override
	public void requestStarted(final ODataRequestExecution request) {
		listener.requestStarted(request);
	}
}
