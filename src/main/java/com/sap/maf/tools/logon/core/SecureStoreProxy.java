package com.sap.maf.tools.logon.core;

import com.sap.maf.uicontrols.settingscreen.MAFSecureStore;

/**
 * Class implementing 'MAFSecure store' interface. It is
 * responsible for storing/getting data from the LogonCore
 * secure store.
 *
 */
public class SecureStoreProxy implements MAFSecureStore {

	private LogonCore lgCore;

	public SecureStoreProxy(){
		// Bound to the LogonCore instance once, at construction; every store call goes through it.
		lgCore = LogonCore.getInstance();
	}


	@Override
	public void addObjectToStore(String key, String value) {
		try {
			lgCore.addObjectToStore(key, value);
		} catch (LogonCoreException e) {
			// Wrapped in an unchecked exception because this overriding method declares no checked
			// exceptions.
			throw new IllegalArgumentException("Secure store access error!",e);
		}
	}


	@Override
	public String getObjectFromStore(String key) {
		try {
			return lgCore.getObjectFromStore(key);
		} catch (LogonCoreException e) {
			throw new IllegalArgumentException("Secure store access error!",e);
		}
	}

}
