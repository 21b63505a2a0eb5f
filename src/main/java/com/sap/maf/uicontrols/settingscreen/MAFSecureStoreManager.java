package com.sap.maf.uicontrols.settingscreen;

/**
 * Holds the secure store that the settings screen reads and writes. The logon core sets it when
 * the store is opened and clears it (null) when the store is erased.
 */
@Deprecated
public class MAFSecureStoreManager {

	private static MAFSecureStoreManager instance = null;

	private MAFSecureStore secureStore = null;

	private MAFSecureStoreManager() {
	}

	public static synchronized MAFSecureStoreManager getInstance() {
		if (instance == null) {
			instance = new MAFSecureStoreManager();
		}
		return instance;
	}

	/**
	 * @param store the store to use from now on; null clears it
	 */
	public synchronized void setSecureStore(MAFSecureStore store) {
		this.secureStore = store;
	}
}
