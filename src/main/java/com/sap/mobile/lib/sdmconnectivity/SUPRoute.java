package com.sap.mobile.lib.sdmconnectivity;

import java.util.Map;

/**
 * The SDM view of a com.sap.mobile.lib.request.SUPRoute: it reads and writes the same route.
 */
public class SUPRoute extends com.sap.mobile.lib.request.SUPRoute {

	SUPRoute(Map<String, Object> supRoute) {
		super(supRoute);
	}
}
