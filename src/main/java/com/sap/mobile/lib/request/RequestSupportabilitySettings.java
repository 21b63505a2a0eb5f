package com.sap.mobile.lib.request;

import android.content.Context;

/**
 * Whether the request stack logs through the supportability library's ClientLogger (needs a
 * context) instead of the ILogger given to its {@link RequestManager}.
 */
public class RequestSupportabilitySettings {

	private static final RequestSupportabilitySettings instance = new RequestSupportabilitySettings();

	private boolean useSupportability;
	private Context context;

	private RequestSupportabilitySettings() {
	}

	public static RequestSupportabilitySettings getInstance() {
		return instance;
	}

	public synchronized void useSupportability(boolean use, Context context) {
		if (use && context == null) {
			throw new IllegalArgumentException("Context cannot be null in case new supportability library is used.");
		}
		this.useSupportability = use;
		this.context = context;
	}

	public synchronized boolean isUsingSupportability() {
		return useSupportability;
	}

	public synchronized Context getApplicationContext() {
		return context;
	}
}
