package com.sap.mobile.lib.sdmconnectivity;

import com.sap.mobile.lib.request.IRequestStateElement;

/**
 * The SDM name of {@link IRequestStateElement}.
 */
public interface ISDMRequestStateElement extends IRequestStateElement {
}
