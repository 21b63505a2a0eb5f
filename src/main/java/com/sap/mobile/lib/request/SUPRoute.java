package com.sap.mobile.lib.request;

import java.util.HashMap;
import java.util.Map;

/**
 * What {@link RequestManager} keeps for one route (scheme, host and port): headers sent with
 * every request on it (name to String value) and, under "Cookie", the List of
 * org.apache.http.cookie.Cookie that its responses set.
 */
public class SUPRoute {

	public final Map<String, Object> supRoute;

	protected SUPRoute(Map<String, Object> supRoute) {
		this.supRoute = supRoute;
	}

	SUPRoute() {
		this(new HashMap<String, Object>());
	}

	public void setheaders(String name, String value) {
		synchronized (supRoute) {
			supRoute.put(name, value);
		}
	}

	public void removeHeader(String name) {
		synchronized (supRoute) {
			supRoute.remove(name);
		}
	}
}
