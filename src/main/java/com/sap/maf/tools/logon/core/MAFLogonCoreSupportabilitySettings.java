package com.sap.maf.tools.logon.core;

import android.content.Context;

import com.sap.mobile.lib.request.RequestSupportabilitySettings;

/**
 * This class enables switch of request library used for calls within logon core.
 * The setting is propagated to the request library.
 */
public class MAFLogonCoreSupportabilitySettings {

	private static MAFLogonCoreSupportabilitySettings inst;

	private MAFLogonCoreSupportabilitySettings() {
	}

	/**
	 * Created on first call; every later call returns this same shared object.
	 */
	public static MAFLogonCoreSupportabilitySettings getInstance() {
		if(inst == null)
			inst = new MAFLogonCoreSupportabilitySettings();

		return inst;
	}

	private boolean use_new_library = false;
	private Context ctx = null;
	
	/**
	 * Returns the application context
	 * @return the context set in useSupportability function
	 */
	public Context getApplicationContext(){
		return ctx;
	}
	
	/**
	 * Method which returns library usage
	 * @return TRUE if new library is being used, FALSE if not
	 */
	public boolean isUsingSupportability(){
		return use_new_library;
	}
	
	
	/**
	 * Used to switch between old and new library implementation.
	 * @param use_new_library Set TRUE to use new library, FALSE to use old one
	 * @param ctx Application context which is used in case of new library,
	 * if use_new_library=false, context can be NULL
	 */
	public void useSupportability(boolean use_new_library, Context ctx) {

		// check if context is provided in case of using supportability
		if(use_new_library && ctx == null){
			// The check runs before any field changes, so a rejected call keeps the previous
			// setting and context and propagates nothing.
			throw new IllegalArgumentException("Context cannot be null in case new supportability library is used.");
		}
		
		this.use_new_library = use_new_library;
		// The context is stored even when the new library is off, so it may be null then. Local
		// state is set before the request library is updated.
		this.ctx = ctx;
		
		// propagate setting to Request library
		RequestSupportabilitySettings.getInstance().useSupportability(use_new_library, ctx);
	}
}
