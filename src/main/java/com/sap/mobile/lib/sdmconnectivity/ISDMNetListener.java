package com.sap.mobile.lib.sdmconnectivity;

/**
 * Told the outcome of an {@link ISDMRequest}, as com.sap.mobile.lib.request.INetListener is for
 * an IRequest.
 */
public interface ISDMNetListener {

	void onSuccess(ISDMRequest request, ISDMResponse response);

	void onError(ISDMRequest request, ISDMResponse response, ISDMRequestStateElement rse);
}
