/*
 * Context of one scope that holds named state maps, each created on first request; the owner
 * assigns the name after construction, and the field is volatile so other threads see it.
 */
package com.sap.smp.client.httpc;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The context of a manager or of a conversation.
 */
final class ContextImpl implements IContext {

	private final Scope scope;

	private final ConcurrentMap<String, ConcurrentMap<String, Object>> stateMaps =
			new ConcurrentHashMap<String, ConcurrentMap<String, Object>>();

	/**
	 * Name of the manager or conversation; set by the owner.
	 */
	volatile String name;

	ContextImpl(final Scope scope) {
		this.scope = scope;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public Scope getScope() {
		return this.scope;
	}

	@Override
	public ConcurrentMap<String, Object> getStateMap(final String key, final boolean create) {
		ConcurrentMap<String, Object> map = this.stateMaps.get(key);
		// When two threads create at once, putIfAbsent keeps the first map and both callers return
		// it; with create false, a missing key gives null.
		if (map == null && create) {
			final ConcurrentMap<String, Object> newMap = new ConcurrentHashMap<String, Object>();
			map = this.stateMaps.putIfAbsent(key, newMap);
			if (map == null) {
				map = newMap;
			}
		}
		return map;
	}
}
