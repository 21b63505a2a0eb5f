/*
 * Keeps logon data (endpoint credentials and URL, server settings, app settings, a check value for
 * the passcode) in an encrypted DataVault, and also restores application-context cookies. init
 * must run first: it creates the logger that every error path uses when supportability is off, and
 * it opens any existing vault under the given id. After that, createStore makes a new vault or
 * unlockStore opens an existing one. Only then can the add/get methods read or write items; they
 * throw DataVaultException if the vault is missing or locked. unlockStore also migrates older
 * vault formats, pushes the stored encryption key to the encryption manager, and re-seeds cookies.
 */
package com.sap.maf.tools.logon.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.tools.logon.core.reg.AppSettings;
import com.sap.maf.tools.logon.core.util.EncryptionManagerReflection;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.VaultEncoding.VaultPolicy;
import com.sybase.persistence.DataVault;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

/**
 * Manager class that deals with a Data Vault - Secure Store component. Data related with the logon process is kept safe in this storage:
 * SMP url/port, credentials and the passcode check value. Stored values are protected with the user provided passcode.
 */
public class SecureStoreManager {

	// log part
    private static final String LOG_TAG = "SECURE_STORE_MANAGER";
    /**
     * Assigned in init; until then every logging branch that does not use MAFLogger would
     * dereference null.
     */
    private ClientLogger smpLogger;

    /**
     * Written to the VK_VERSION item by createStore and by unlockStore; unlockStore compares the
     * stored value against this to decide whether a format upgrade is needed.
     */
    private static final String VERSION = "1.3";
    private static final String EMPTY = "";

    private static final String MSG_NO_VAULT = "No vault is present!";

    // Preference key id constants
    private static final String VAULT_VARIABLE_ID_ENDPOINTUSER = "VAULT_VARIABLE_ID_ENDPOINTUSER";
    /**
     * Legacy item keys; unlockStore moves their values to the VK_ENDPOINT_* keys during an upgrade
     * from an unknown format.
     */
    private static final String VAULT_VARIABLE_ID_ENDPOINTPASSWORD = "VAULT_VARIABLE_ID_ENDPOINTPASSWORD";
    private static final String VAULT_VARIABLE_ID_ENDPOINTURL = "VAULT_VARIABLE_ID_ENDPOINTURL";

    // SAP Passcode keys
    private static final String MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT = "MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT";
    /**
     * Item key holding the decimal string of the current passcode's String.hashCode();
     * changeApplicationPassword compares against it to check the old passcode while the vault is
     * unlocked.
     */
    private static final String MAF_INTERNAL_LOGON_MANAGER_VAULT_PW = "MAF_INTERNAL_LOGON_MANAGER_VAULT_PW";

    /**
     * Saved by init and used only by unlockStore, to read the shared preferences and to pass to
     * the encryption manager.
     */
    private Context ctx;

    private DataVault dataVault;
    /**
     * Also read by isStoreAvailable and removeStore, so it stays meaningful even when dataVault is
     * null.
     */
    private String vaultId;

    // Encryption manager and support for application context based cookies (APPCIDs)
    private EncryptionManagerReflection cryptRef;
    /**
     * volatile so that the restore-once check in unlockStore sees a value set on another thread;
     * it is set before the restore work, so the cookies are seeded at most once per manager
     * instance, even if that attempt returns early.
     */
    private volatile boolean appCidCookieRestored = false;
    private static final String COOKIE_SMP_APPCID = "X-SMP-APPCID";
    private static final String COOKIE_SUP_APPCID = "X-SUP-APPCID";

    // Passcode change
    private int changePasscodeRetryCount;
    /**
     * Lets changeApplicationPassword zero the retry counter only on its first call, so failed
     * attempts accumulate across calls.
     */
    private boolean changePasscodeInitialized;

    /**
     * String values are stored as UTF-8 bytes, which lets getDataFromStore decode them; the order
     * of the checks fixes which DataVaultException a caller sees: no vault, then locked, then null
     * key or value.
     */
    public void addDataToStore(String key, String value) {
        if (dataVault != null) {
            if (!dataVault.isLocked()) {
                if (key != null && value != null) {
                    try {
                        dataVault.putItem(key, value.getBytes("UTF-8"));
                    } catch (final java.io.UnsupportedEncodingException ex) {
                    	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
                    	{
                    		MAFLogger.e(LOG_TAG, "Unsupported format!", ex);
                    	}
                    	else
                    	{
	                        smpLogger.logError("Unsupported format!", ex);
                    	}
                        // Wraps the encoding failure so callers deal with DataVaultException only;
                        // initCause keeps the original stack trace.
                        final DataVaultException dvException = new DataVaultException("Unsupported format!", 2);
                        dvException.initCause(ex);
                        throw dvException;
                    }
                } else {
                	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
                	{
                		MAFLogger.e(LOG_TAG, "Invalid key (null)!");
                	}
                	else
                	{
                		smpLogger.logError("Invalid key (null)!");
                	}
                    // A null value is reported with the same message as a null key, because both
                    // cases reach this branch.
                    throw new DataVaultException("Invalid key (null)!", 4);
                }
            } else {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.e(LOG_TAG, "Vault is locked!");
            	}
            	else
            	{
                	smpLogger.logError("Vault is locked!");
            	}
                throw new DataVaultException("Vault is locked!", 8);
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, MSG_NO_VAULT);
        	}
        	else
        	{
        		smpLogger.logError(MSG_NO_VAULT);
        	}
            throw new DataVaultException(MSG_NO_VAULT, 3);
        }
    }

    /**
     * Byte variant, with the same vault and lock checks as the String overload; only the key is
     * checked for null, so a null value goes straight to putItem.
     */
    public void addDataToStore(String key, byte[] value) {
        if (dataVault != null) {
            if (!dataVault.isLocked()) {
                if (key != null) {
                    dataVault.putItem(key, value);
                } else {
                	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
                	{
                		MAFLogger.e(LOG_TAG, "Invalid key (null)!");
                	}
                	else
                	{
                		smpLogger.logError("Invalid key (null)!");
                	}
                    throw new DataVaultException("Invalid key (null)!", 4);
                }
            } else {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.e(LOG_TAG, "Vault is locked!");
            	}
            	else
            	{
            		smpLogger.logError("Vault is locked!");
            	}
                throw new DataVaultException("Vault is locked!", 8);
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, MSG_NO_VAULT);
        	}
        	else
        	{
        		smpLogger.logError(MSG_NO_VAULT);
        	}
            throw new DataVaultException(MSG_NO_VAULT, 3);
        }
    }

    /**
     * Two paths. With the vault locked, the change goes through changePasswordWithRecovery,
     * passing the salt only for sides that have a passcode. With the vault unlocked, the old
     * passcode is checked against the stored hash and then setPasswordString is called directly.
     * In both cases, a non-null newPwd has its hash stored afterwards.
     */
    public void changeApplicationPassword(String oldPwd, String newPwd) {
        if (!changePasscodeInitialized) {
            changePasscodeInitialized = true;
            changePasscodeRetryCount = 0;
        }
        if (dataVault.isLocked()) {// change password through unlocking
            // A null newPwd here removes the passcode: the recovery call gets null for the new
            // password and salt.
            if (newPwd == null && getPwdOn()) {
                dataVault.changePasswordWithRecovery(oldPwd, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT, null, null);
            } else if (newPwd != null) {
                if (getPwdOn()) {
                    dataVault.changePasswordWithRecovery(oldPwd, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT, newPwd,
                            MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
                } else {
                    // starting to use password from no-password vault
                    dataVault.changePasswordWithRecovery(null, null, newPwd, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
                }
            } // note: password change is not allowed on locked vault which doesn't have passcode
        } else { // change password through direct set (system is unlocked)
            // The old-passcode check runs only when getPwdOn is true, which means isPasswordSet
            // reported false; otherwise any oldPwd is accepted.
            if (getPwdOn()) { // validate old passcode when the auth source is pwd
                final String notExecuteExceptionMsg = "Invalid passcode.";
                if (oldPwd == null) {
                    if (dataVault.getPasswordPolicy().getRetryLimit() <= changePasscodeRetryCount) {
                    }
                    // Each rejected attempt, whether oldPwd is null or wrong, increases the
                    // counter before the exception is thrown.
                    changePasscodeRetryCount++;
                    throw new DataVaultException(notExecuteExceptionMsg, 5);
                } else {
                    // Compares hashes, not passcodes: "1234".hashCode() is 1509442, so the stored
                    // item must equal the string "1509442".
                    if (!dataVault.getStringItem(MAF_INTERNAL_LOGON_MANAGER_VAULT_PW).equals(Integer.toString(oldPwd.hashCode()))) {
                        if (dataVault.getPasswordPolicy().getRetryLimit() <= changePasscodeRetryCount) {
                        }
                        changePasscodeRetryCount++;
                        throw new DataVaultException("Invalid passcode", 5);
                    }
                }

            }

            if (newPwd != null) {
                dataVault.setPasswordString(newPwd, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
            } else {
                // A null newPwd clears the passcode and its salt.
                dataVault.setPasswordString((String) null, null);
            }
        }

        if (newPwd != null) {
            // Runs for both branches, so the check value always matches the newest non-null
            // passcode; after a removal to null the old value is kept.
            dataVault.copyItem(MAF_INTERNAL_LOGON_MANAGER_VAULT_PW, Integer.toString(newPwd.hashCode()));
        }
    }

    /**
     * The vault is created and then opened with changePasswordString, the same call unlockStore
     * uses, so the new store is ready for writes when this returns; vaultId is set before creation
     * so removeStore can later find it.
     */
    public void createStore(String password, String vId) {
        if (vId != null) {
            this.vaultId = vId;
            if (password != null) {
                dataVault = DataVault.create(vId, password, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
                dataVault.changePasswordString(password, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
                // Seeds the passcode check value used by changeApplicationPassword.
                dataVault.copyItem(MAF_INTERNAL_LOGON_MANAGER_VAULT_PW, Integer.toString(password.hashCode()));
            } else {
                // No passcode: the vault is created and opened with null password and null salt.
                dataVault = DataVault.create(vId, null, null);
                dataVault.changePasswordString((String) null, (String) null);
            }

            // Secure store version.
            dataVault.copyItem("VK_VERSION", VERSION);
            // VK_VERSION is written before return, so a fresh vault is never treated as an older
            // format by unlockStore.
            return;
        }
        if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        {
        	MAFLogger.e(LOG_TAG, "Create store was called with null id!");
        }
        else
        {
        	smpLogger.logError("Create store was called with null id!");
        }
        throw new DataVaultException("Create store was called with null id!", 4);
    }

    /**
     * Returns null when the key has no item; the item is fetched once to test for presence and
     * again to return it.
     */
    public byte[] getByteDataFromStore(String key) {
        byte[] result = null;
        if (dataVault != null) {
            if (!dataVault.isLocked()) {
                if (null != dataVault.getBinaryItem(key)) {
                    result = dataVault.getBinaryItem(key);
                }
            } else {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.e(LOG_TAG, "Vault is locked!");
            	}
            	else
            	{
            		smpLogger.logError("Vault is locked!");
            	}
                throw new DataVaultException("Vault is locked!", 8);
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, MSG_NO_VAULT);
        	}
        	else
        	{
        		smpLogger.logError(MSG_NO_VAULT);
        	}
            throw new DataVaultException(MSG_NO_VAULT, 3);
        }

        return result;
    }

    /**
     * Returns null for a missing item; otherwise decodes the stored bytes as UTF-8, the reverse of
     * the String overload of addDataToStore.
     */
    public String getDataFromStore(String key) {
        String result = null;
        if (dataVault != null) {
            if (!dataVault.isLocked()) {
                if (null != dataVault.getBinaryItem(key)) {
                    try {
                        result = new String(dataVault.getBinaryItem(key), "UTF-8");
                    } catch (final java.io.UnsupportedEncodingException ex) {
                    	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
                    	{
                    		MAFLogger.e(LOG_TAG, "Unsupported format!", ex);
                    	}
                    	else
                    	{
                    		smpLogger.logError("Unsupported format!", ex);
                    	}
                        final DataVaultException dvException = new DataVaultException("Unsupported format!", 2);
                        dvException.initCause(ex);
                        throw dvException;
                    }
                }
            } else {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.e(LOG_TAG, "Vault is locked!");
            	}
            	else
            	{
            		smpLogger.logError("Vault is locked!");
            	}
                throw new DataVaultException("Vault is locked!", 8);
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, MSG_NO_VAULT);
        	}
        	else
        	{
        		smpLogger.logError(MSG_NO_VAULT);
        	}
            throw new DataVaultException(MSG_NO_VAULT, 3);
        }

        return result;
    }

    /**
     * Returns the negation of isPasswordSet. When it is true, the class opens and changes the
     * vault with the shared salt; when it is false, it uses null password and salt. dataVault must
     * be non-null.
     */
    public boolean getPwdOn() {
        return !dataVault.isPasswordSet();
    }

    /**
     * Unlike the setter, the getter throws instead of doing nothing when no vault is open.
     */
    public VaultPolicy getSecureStorePasswordPolicy() {
        if (dataVault != null) {
            return dataVault.getPasswordPolicy();
        }
    	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
    	{
    		MAFLogger.e(LOG_TAG, MSG_NO_VAULT);
    	}
    	else
    	{
    		smpLogger.logError(MSG_NO_VAULT);
    	}
        throw new DataVaultException(MSG_NO_VAULT, 3);
    }

    /**
     * Must be called before any other method, since it sets up the logger and the DataVault
     * library.
     */
    public void init(Context ctx, String vId) {
    	// logger init
    	smpLogger = Supportability.getInstance().getClientLogger(ctx, "com.sap.smp.logoncore");
    	
        // Initialize Vault
        DataVault.initialize(ctx);
    	
    	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
    	{
    		MAFLogger.i(LOG_TAG, "DataVault initialization successfully finished");
    	}
    	else
    	{
    		smpLogger.logInfo("DataVault initialization successfully finished");
    	}
        
        // If no vault exists for vId, any vault handle still held from an earlier id is dropped
        // and that earlier vault is deleted, so the manager never points at a vault other than
        // vId.
        if (DataVault.exists(vId)) {
            dataVault = DataVault.open(vId);
        } else {
            if (dataVault != null) {
                if (this.vaultId != null) {
                    DataVault.deleteVault(this.vaultId);
                }
                dataVault = null;
            }
        }

        // Stored even when the vault does not exist yet, so isStoreAvailable and createStore
        // callers can rely on the id.
        this.ctx = ctx;
        this.vaultId = vId;
        // instantiate a reference to the encryption manager via reflection
        try {
            // Creation failures leave cryptRef null; unlockStore checks for null before handing
            // over the encryption key.
            cryptRef = new EncryptionManagerReflection();
        } catch (final ClassNotFoundException e) {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.i(LOG_TAG, "EncryptionKeyManager not found, offline caching disabled");
        	}
        	else
        	{
        		smpLogger.logInfo("EncryptionKeyManager not found, offline caching disabled");
        	}
        } catch (final InstantiationException e) {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
        	}
        	else
        	{
        		smpLogger.logError(e.getLocalizedMessage());
        	}
        } catch (final IllegalAccessException e) {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
        	}
        	else
        	{
        		smpLogger.logError(e.getLocalizedMessage());
        	}
        }
    }

    /**
     * Besides reporting existence, it calls removeStore when the vault id no longer exists on
     * storage but a handle is still held.
     */
    public boolean isStoreAvailable() {
        final boolean exists = DataVault.exists(vaultId);
        if (!exists && dataVault != null) {
            removeStore();
        }
        return exists;
    }

    /**
     * True only when a vault handle exists and is unlocked, which is the same condition the
     * add/get methods need to avoid throwing.
     */
    public boolean isStoreOpen() {
        return (dataVault != null) && !dataVault.isLocked();
    }

    /**
     * Does nothing when no vault is open or the vault is already locked, so it can be called
     * repeatedly.
     */
    public void lockStore() {
        if (dataVault != null) {
            if (!dataVault.isLocked()) {
                dataVault.lock();
            }
        }
    }

    /**
     * Deletes the vault on storage and clears both the handle and the id; when the id is null or
     * the vault is gone, it only logs a warning and leaves the fields as they are.
     */
    public void removeStore() {
        if (vaultId != null) {
            if (DataVault.exists(vaultId)) {
                DataVault.deleteVault(vaultId);
                dataVault = null;
                vaultId = null;
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.i(LOG_TAG, "removeStore: Vault is removed!");
            	}
            	else
            	{
            		smpLogger.logInfo("removeStore: Vault is removed!");
            	}
            } else {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.w(LOG_TAG, "removeStore: No vault, so nothing is removed!");
            	}
            	else
            	{
            		smpLogger.logWarning("removeStore: No vault, so nothing is removed!");
            	}
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.w(LOG_TAG, "removeStore: null vault id!");
        	}
        	else
        	{
        		smpLogger.logWarning("removeStore: null vault id!");
        	}
        }
    }

    /**
     * Restarts the vault's unlock timer; it does nothing when no vault is open.
     */
    public void resetTimeout() {
        if (dataVault != null) {
            dataVault.refreshUnlockTime();
        }

    }

    public void setLogonCoreListener(LogonCoreListener listener) {
    }

    /**
     * Does nothing without a vault, so a policy set before createStore or init is lost.
     */
    public void setSecureStorePasswordPolicy(VaultPolicy policy) {
        if (dataVault != null) {
            dataVault.setPolicy(policy);
        }
    }

    /**
     * Sets the lock timeout on the open vault; unlockStore calls this with 0 after every unlock.
     */
    public void setTimeout(int mTime) {
        if (dataVault != null) {
            dataVault.setLockTimeout(mTime);
        }
    }

    /**
     * Opens the vault, upgrading the stored format if needed, then restarts the timer and sets the
     * timeout to 0. It then passes VK_SMP_KEY to the encryption manager and seeds the app-context
     * cookies once per instance. A wrong passcode is left to changePasswordString to reject.
     */
    public void unlockStore(String password) {
        if (dataVault != null) {
            if (getPwdOn()) {
                dataVault.changePasswordString(password, MAF_INTERNAL_LOGON_MANAGER_VAULT_SALT);
            } else {
                dataVault.changePasswordString((String) null, (String) null);
            }

            // A stored "1.2" needs only the app-settings step. Any other value that is not
            // VERSION, including a missing item (null), runs the full migration.
            final String vault_version = dataVault.getStringItem("VK_VERSION");
            if (vault_version != null && vault_version.equals("1.2")) {
                // The version is written before the upgrade work, so an upgrade that fails partway
                // is not run again on the next unlock.
                dataVault.copyItem("VK_VERSION", VERSION);
                upgradeDVFrom12To13();
            }
            else if (!VERSION.equals(vault_version)) {
                // Upgrading from an older vault format
                dataVault.copyItem("VK_VERSION", VERSION);
                final String vaultEndpointUser = dataVault.getStringItem(VAULT_VARIABLE_ID_ENDPOINTUSER);
                final String vaultEndpointPassword = dataVault.getStringItem(VAULT_VARIABLE_ID_ENDPOINTPASSWORD);
                final String vaultEndpointURL = dataVault.getStringItem(VAULT_VARIABLE_ID_ENDPOINTURL);
                // The legacy endpoint keys are moved only when all three are present; otherwise
                // the old items are left as they are.
                if (vaultEndpointUser != null && vaultEndpointPassword != null && vaultEndpointURL != null) {
                    addDataToStore("VK_ENDPOINT_USER", vaultEndpointUser);
                    addDataToStore("VK_ENDPOINT_PASSWORD", vaultEndpointPassword);
                    addDataToStore("VK_ENDPOINT_URL", vaultEndpointURL);
                    dataVault.removeItem(VAULT_VARIABLE_ID_ENDPOINTUSER);
                    dataVault.removeItem(VAULT_VARIABLE_ID_ENDPOINTPASSWORD);
                    dataVault.removeItem(VAULT_VARIABLE_ID_ENDPOINTURL);
                }

                // Load SMP Server information from preferences to the Vault.
                final SharedPreferences prefs = ctx.getSharedPreferences("MAF_PREFERENCE_FILE", Context.MODE_PRIVATE);
                final String oldPrefHostName = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL.toString(), EMPTY);
                addDataToStore("VK_HOST_NAME", oldPrefHostName);
                final String oldPrefHostPort = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT.toString(),
                        EMPTY);
                addDataToStore("VK_HOST_PORT", oldPrefHostPort);
                final String oldPrefIsHttps = String.valueOf(prefs.getBoolean(
                        LogonCore.SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS.toString(), false));
                addDataToStore("VK_ISHTTPS", oldPrefIsHttps);
                final String oldPrefResourcePath = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_URLSUFFIX.toString(),
                        EMPTY);
                addDataToStore("VK_RESOURCEPATH", oldPrefResourcePath);
                final String oldPrefFarmID = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERFARMID.toString(),
                        "0");
                addDataToStore("VK_FARMID", oldPrefFarmID);
                final String oldPrefSecConfig = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SECCONFIG.toString(), EMPTY);
                addDataToStore("VK_SEC_CONFIG", oldPrefSecConfig);
                final String oldPrefGarewayClient = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_GATEWAYCLIENT.toString(), EMPTY);
                addDataToStore("VK_GATEWAYCLIENT", oldPrefGarewayClient);
                final String oldPrefDomain = prefs.getString(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERDOMAIN.toString(), EMPTY);
                addDataToStore("VK_DOMAIN", oldPrefDomain);
                // Captures the lock timeout before setTimeout(0) below overwrites it.
                final String oldTimeout = String.valueOf(dataVault.getLockTimeout());
                addDataToStore("VK_TIMEOUT", oldTimeout);

                // Load the app settings to the Vault.
                upgradeDVFrom12To13();
            }

            // Runs on every unlock, upgrade or not; the timeout is set to 0 after the timer is
            // refreshed.
            resetTimeout();
            setTimeout(0);

            // VK_SMP_KEY is forwarded only when it is present and the encryption manager was
            // created in init.
            final String encryptKey = getDataFromStore("VK_SMP_KEY");
            if (encryptKey != null) {
                if (cryptRef != null) {
                    cryptRef.setEncryptionKey(encryptKey, ctx);
                }
            }

            // Restore application context domain cookies.
            if (!appCidCookieRestored) {
                appCidCookieRestored = true;

                // Make sure that CookieManager is set.
                CookieHandler manager = CookieHandler.getDefault();
                // Installs a process-wide CookieManager when none is set, so the cookies added
                // below go to the default handler used by later connections.
                if (manager == null) {
                    manager = new CookieManager();
                    CookieHandler.setDefault(manager);
                }

                if (!(manager instanceof CookieManager)) {
                    // A non-CookieManager default handler has no accessible CookieStore; the
                    // restored flag is already set, so later unlocks also skip the restore.
                    return;
                }

                // Restore appCID cookie for the current connection.
                final String connectionId = getDataFromStore("VK_CONNECTION_ID");
                URI uri;
                try {
                    final String urlString = getDataFromStore("VK_ENDPOINT_URL");
                    // A missing or malformed endpoint URL gives a null uri, which skips the
                    // restore below.
                    uri = urlString != null ? new URI(urlString) : null;
                } catch (final URISyntaxException e) {
                    uri = null;
                }

                if (connectionId != null && uri != null) {
                    boolean smpCookieFound = false;
                    boolean supCookieFound = false;
                    final CookieStore store = ((CookieManager) manager).getCookieStore();

                    final List<HttpCookie> cookies = store.getCookies();
                    // Scans all stored cookies by name only, regardless of domain, and stops early
                    // once both names have been seen.
                    for (final HttpCookie ck : cookies) {
                        if (COOKIE_SMP_APPCID.equals(ck.getName())) {
                            smpCookieFound = true;
                        } else if (COOKIE_SUP_APPCID.equals(ck.getName())) {
                            supCookieFound = true;
                        }
                        if (smpCookieFound && supCookieFound)
                            break;
                    }

                    // Set cookie if not set.
                    if (!smpCookieFound) {
                        final HttpCookie cookie = new HttpCookie(COOKIE_SMP_APPCID, connectionId);
                        cookie.setPath("/");
                        // 10 * 24 * 60 * 60 = 864000 seconds of lifetime.
                        cookie.setMaxAge(10 * 24 * 60 * 60); // 10 Days
                        // The domain is the host of the stored endpoint URL, so the cookie is sent
                        // back to that server for every path under "/".
                        cookie.setDomain(uri.getHost());
                        store.add(uri, cookie);
                    }

                    // Both cookie names carry the same connection id; each is added only if no
                    // cookie of that name exists yet.
                    if (!supCookieFound) {
                        final HttpCookie cookie = new HttpCookie(COOKIE_SUP_APPCID, connectionId);
                        cookie.setPath("/");
                        cookie.setMaxAge(10 * 24 * 60 * 60); // 10 Days
                        cookie.setDomain(uri.getHost());
                        store.add(uri, cookie);
                    }
                }
            }
        } else {
        	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
        	{
        		MAFLogger.e(LOG_TAG, "Vault doesn't exist!");
        	}
        	else
        	{
        		smpLogger.logError("Vault doesn't exist!");
        	}
            throw new DataVaultException("Vault doesn't exist!", 3);
        }
    }

    /**
     * Upgrades the SecureStore from DV 1.2 to DV 1.3 format.
     * On the REST channel the app settings version is stored and the app settings are downloaded.
     * On other channels default app settings (XML format, version 1) are stored in the Secure Store.
     */
    private void upgradeDVFrom12To13() {
        // On the REST channel, only the settings version is recorded before the download; a
        // LogonCoreException from either step is logged and not rethrown, so unlocking continues.
        if (LogonCore.getInstance().getLogonContext().getChannel() == LogonCore.Channel.REST) {
            try {
                addDataToStore("VK_APP_SETTINGS_VERSION", AppSettings.SETTINGS_VERSION.VERSION_V1.name());
                LogonCore.getInstance().getAppSettings().downloadAppSettings();
            } catch (final LogonCoreException e) {
            	if( MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() )
            	{
            		MAFLogger.e(LOG_TAG, "Upgrade failed! (SMP channel)");
            	}
            	else
            	{
            		smpLogger.logError("Upgrade failed! (SMP channel)");
            	}
            }
        } else {
            // Other channels: persist default app settings
            final AppSettings appSettings = new AppSettings();
            appSettings.settingsFormat = AppSettings.SETTINGS_INPUT_FORMAT.XML_FORMAT;
            appSettings.settingsVersion = AppSettings.SETTINGS_VERSION.VERSION_V1;
            final byte[] appSet = generateByteArray(appSettings.getSettingsForPersist());
            if (appSet != null) {
                addDataToStore("VK_APP_SETTINGS", appSet);
                addDataToStore("VK_APP_SETTINGS_FORMAT", appSettings.settingsFormat.name());
                addDataToStore("VK_APP_SETTINGS_VERSION", appSettings.settingsVersion.name());
            }
        }
    }

    /**
     * Serializes the map with Java object serialization; returns null if an IOException occurs,
     * which upgradeDVFrom12To13 treats as nothing to store.
     */
    private byte[] generateByteArray(HashMap<String, Object> settingsForPersist) {
        byte[] bytes = null;
        try {
            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
            final ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(settingsForPersist);
            // flush pushes buffered object data into bos before the bytes are taken.
            out.flush();
            bytes = bos.toByteArray();
        } catch (final IOException e) {
            e.getMessage();
        }

        return bytes;
    }
}
