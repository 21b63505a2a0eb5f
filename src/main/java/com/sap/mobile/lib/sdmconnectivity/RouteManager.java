package com.sap.mobile.lib.sdmconnectivity;

/**
 * Gives the routes of com.sap.mobile.lib.request.RouteManager under their SDM type.
 */
public class RouteManager {

	public static SUPRoute getRoute(String url) {
		return new SUPRoute(com.sap.mobile.lib.request.RouteManager.getRoute(url).supRoute);
	}
}
