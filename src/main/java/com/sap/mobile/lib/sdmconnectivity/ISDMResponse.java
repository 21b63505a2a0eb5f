package com.sap.mobile.lib.sdmconnectivity;

import com.sap.mobile.lib.request.IResponse;

/**
 * The SDM name of {@link IResponse}.
 */
public interface ISDMResponse extends IResponse {
}
