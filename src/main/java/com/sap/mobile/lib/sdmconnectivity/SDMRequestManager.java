/*
 * Adapts the SDM request types onto RequestManager. makeRequest copies an ISDMRequest into a
 * BaseRequest, wraps its listener so callbacks arrive in SDM types, and passes the copy to the
 * other makeRequest overload. Responses and error states are wrapped in delegating views, not
 * converted.
 */
package com.sap.mobile.lib.sdmconnectivity;

import com.sap.mobile.lib.request.BaseRequest;
import com.sap.mobile.lib.request.IConnectivityParameters;
import com.sap.mobile.lib.request.INetListener;
import com.sap.mobile.lib.request.IRequest;
import com.sap.mobile.lib.request.IRequestStateElement;
import com.sap.mobile.lib.request.IResponse;
import com.sap.mobile.lib.request.RequestManager;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.supportability.ISDMLogger;

import org.apache.http.HttpEntity;
import org.apache.http.StatusLine;

import java.util.Map;

/**
 * The SDM request manager: sends {@link ISDMRequest}s the way {@link RequestManager} sends
 * IRequests, on the same routes.
 */
public class SDMRequestManager extends RequestManager {

	public SDMRequestManager(ISDMLogger logger, ISDMPreferences preferences, IConnectivityParameters connectivityParameters, int threads) {
		super(logger, preferences, connectivityParameters, threads);
	}

	/**
	 * The cast holds when the inherited getter returns the ISDMPreferences passed to the
	 * constructor.
	 */
	@Override
	public ISDMPreferences getPreferences() {
		return (ISDMPreferences) super.getPreferences();
	}

	public void makeRequest(final ISDMRequest request) {
		BaseRequest base = new BaseRequest();
		base.setRequestUrl(request.getRequestUrl());
		base.setRequestMethod(request.getRequestMethod());
		base.setData(request.getData());
		base.setHeaders(request.getHeaders());
		final ISDMNetListener listener = request.getListener();
		if (listener != null) {
			base.setListener(new INetListener() {
				@Override
				public void onSuccess(IRequest ignored, IResponse response) {
					// Passes the caller's own ISDMRequest, not the BaseRequest copy, so the
					// listener sees the object it submitted.
					listener.onSuccess(request, wrap(response));
				}

				@Override
				public void onError(IRequest ignored, IResponse response, final IRequestStateElement rse) {
					// The state element is adapted, not copied: its getters read rse at each call.
					listener.onError(request, wrap(response), new ISDMRequestStateElement() {
						@Override
						public Exception getException() {
							return rse.getException();
						}

						@Override
						public int getErrorCode() {
							return rse.getErrorCode();
						}
					});
				}
			});
		}
		makeRequest(base);
	}

	/**
	 * A null response stays null, so an error without a response reaches the SDM listener as null.
	 * Otherwise each getter forwards to the wrapped response at call time.
	 */
	private static ISDMResponse wrap(final IResponse response) {
		if (response == null) {
			return null;
		}
		return new ISDMResponse() {
			@Override
			public StatusLine getStatusLine() {
				return response.getStatusLine();
			}

			@Override
			public HttpEntity getEntity() {
				return response.getEntity();
			}

			@Override
			public Map<String, String> getHeadersMap() {
				return response.getHeadersMap();
			}
		};
	}
}
