package com.sap.mobile.lib.request;

import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/**
 * Keeps one {@link SUPRoute} per route, keyed by scheme://host:port of the URLs given.
 */
public class RouteManager {

	private static final HashMap<String, SUPRoute> routes = new HashMap<String, SUPRoute>();

	/** The route of the URL, made on first use. */
	public static SUPRoute getRoute(String url) {
		String key = routeKey(url);
		synchronized (routes) {
			SUPRoute route = routes.get(key);
			if (route == null) {
				route = new SUPRoute();
				routes.put(key, route);
			}
			return route;
		}
	}

	/** The live map of all routes. */
	public static HashMap<String, SUPRoute> getAllRoutes() {
		return routes;
	}

	static String routeKey(String url) {
		try {
			URL u = new URL(url);
			int port = u.getPort() != -1 ? u.getPort() : u.getDefaultPort();
			return (u.getProtocol() + "://" + u.getHost() + ":" + port).toLowerCase(Locale.ENGLISH);
		} catch (Exception e) {
			return String.valueOf(url).toLowerCase(Locale.ENGLISH);
		}
	}
}
