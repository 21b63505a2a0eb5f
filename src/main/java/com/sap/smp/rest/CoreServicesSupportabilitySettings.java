/*
 * Keeps one shared switch that decides whether logging goes through the newer supportability
 * library, together with the application context it needs; getInstance creates the single instance
 * on first use and later calls return it.
 */
package com.sap.smp.rest;

import android.content.Context;

import com.sap.mobile.lib.request.RequestSupportabilitySettings;

public class CoreServicesSupportabilitySettings {

	private boolean use_new_library = false;
	
	private Context ctx = null;
	
	private static CoreServicesSupportabilitySettings inst;
	
	private CoreServicesSupportabilitySettings() {}
	
	public static CoreServicesSupportabilitySettings getInstance() {
		if (null == inst) {
			inst = new CoreServicesSupportabilitySettings();
		}
		
		return inst;
	}
	
    public Context getApplicationContext() {
	return this.ctx;
    }    
	public boolean isUsingSupportability() {
		return use_new_library;
	}
	
	/**
	 * A null context is rejected only when enabling; disabling with null is accepted and clears
	 * the stored context, and the same choice is then passed to the request library.
	 */
	public void useSupportability(final boolean use_new_library, final Context ctx) {
		if (use_new_library && (null == ctx)) {
			throw new IllegalArgumentException("Context cannot be null in case new supportability library is used.");
		}
		
		this.use_new_library = use_new_library;
		this.ctx = ctx;
		
		/* Propagate the setting to the request library */
		RequestSupportabilitySettings
			.getInstance()
			.useSupportability(use_new_library, ctx);
	}
}
