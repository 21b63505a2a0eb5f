package com.sap.mobile.lib.request;

/**
 * Told the outcome of a request made through {@link RequestManager}: onSuccess for a response
 * below 400, onError for a response of 400 or more (rse holds no exception) or for a request
 * that failed without a response (response is null, rse holds the exception).
 */
public interface INetListener {

	void onSuccess(IRequest request, IResponse response);

	void onError(IRequest request, IResponse response, IRequestStateElement rse);
}
