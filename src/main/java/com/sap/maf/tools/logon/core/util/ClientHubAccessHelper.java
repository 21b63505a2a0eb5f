package com.sap.maf.tools.logon.core.util;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;

/**
 * Detects whether the ClientHub library is on the classpath by loading four of its classes by
 * name. The answer is computed once per process.
 */
public class ClientHubAccessHelper {
		
	public static final String CLIENTHUB_REF = "com.sap.mobile.lib.clientHubSLL.ClientHub";
	public static final String CLIENTHUB_EXCEPTION_REF = "com.sap.mobile.lib.clientHubSLL.ClientHubException";
	public static final String CLIENTHUB_CONNECTION_SETTINGS_REF = "com.sap.mobile.lib.clientHubSLL.ConnectionSettings";
	public static final String CLIENTHUB_USER_CREDENTIALS_REF = "com.sap.mobile.lib.clientHubSLL.UserCredentials";
	
	private static final String LOG_TAG = "CLIENTHUB_ACCESS_HELPER";
	/**
	 * Becomes true only when all four classes load. Any failure leaves it false.
	 */
	private boolean isMCIMLib = false;
	
    /**
     * SMP Logger
     */
    private ClientLogger smpLogger = null;
	
	public static ClientHubAccessHelper getInstance() {
		return SingletonHolder.HELPER;
	}
	
	/**
	 * Checks if MCIM lib is in place
	 */
	private ClientHubAccessHelper() {
		
		// Get SMP Client Logger
		this.smpLogger = LogonCore.getInstance().getSMPLogger();
		
		try {
			// Check for ClientHub class
			Class.forName(ClientHubAccessHelper.CLIENTHUB_REF);
			// Check for ClientHubException class
			Class.forName(ClientHubAccessHelper.CLIENTHUB_EXCEPTION_REF);
			// Check for ConnectionSettings class
			Class.forName(ClientHubAccessHelper.CLIENTHUB_CONNECTION_SETTINGS_REF);
			// Check for UserCredentials class
			Class.forName(ClientHubAccessHelper.CLIENTHUB_USER_CREDENTIALS_REF);
			isMCIMLib = true;

		} catch (ClassNotFoundException cnfe) {
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.w(LOG_TAG, "ClientHub library isn't found!");
            } else {
            	// The logger from LogonCore may be null, so it is checked before use.
            	if (this.smpLogger != null) {
            		this.smpLogger.logWarning("ClientHub library isn't found!");
            	}
            }
		} catch (SecurityException se) {
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.w(LOG_TAG, "ClientHub library security exception!");
            } else {
            	if (this.smpLogger != null) {
            		this.smpLogger.logWarning("ClientHub library security exception!");
            	}
            }
		}
	}
	
	/**
	 * Returns true or false, depending on whether MCIM lib is in place
	 * @return true if the ClientHub library classes were found
	 */
	public boolean isLibrary() {
		return this.isMCIMLib;
	}

	/**
	 * Singleton holder
	 */
    private static class SingletonHolder {
        /**
         * Built on the first getInstance() call. The constructor in turn calls
         * LogonCore.getInstance().
         */
        private static ClientHubAccessHelper HELPER = new ClientHubAccessHelper();
    }    
		
}
