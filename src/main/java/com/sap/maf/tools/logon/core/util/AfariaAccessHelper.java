package com.sap.maf.tools.logon.core.util;

import android.content.Context;

import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * This is a helper class allowing reflective access to the Afaria seed data library.
 */
public class AfariaAccessHelper {

    /**
     * Private configuration section including initialization of used methods and obtain status
     * if we running with the Afaria client or not.
     */
    private static final String LOG_TAG = "AFARIA_ACCESS_HELPER";
    /**
     * Loaded by name, so the app runs without the library; a failed lookup only clears isAfaria.
     */
    public static final String SEED_DATA_API = "com.sybase.afaria.SeedDataAPI";
    public static final String SEED_DATA_API_EXCEPTION = "com.sybase.afaria.SeedDataAPI$SeedDataAPIException";
    /**
     * Loaded the same way; its two-String constructor serves as the credential object passed to
     * the seed data calls.
     */
    public static final String SEED_DATA_CREDENTIALS = "com.sybase.afaria.a";

    private Class<?> SeedDataApi_REF = null;
    private Class<?> SeedDataAPIException_REF = null;
    private Class<?> SeedDataCredentials_REF = null;
    private Method seedInit = null;
    private Method seedRetrieve = null;
    private Method getErrorCode = null;
    private Method certRetrieve = null;
    private Constructor<?> seedCreds = null;
    /**
     * Starts true and is cleared only by the constructor's catch blocks. After a failed lookup,
     * every Method or Constructor field after the failing one stays null.
     */
    private boolean isAfaria = true;

    /**
     * SMP Logger
     */
    private ClientLogger smpLogger = null;
    
    /**
     * Obtains a singleton instance.
     *
     * @return instance of this singleton class
     */
    public static AfariaAccessHelper getInstance() {
        return SingletonHolder.HELPER;
    }

    /**
     * The instance is created on the first getInstance() call, and JVM class initialization runs
     * it exactly once, even across threads.
     */
    private static class SingletonHolder {
        private static AfariaAccessHelper HELPER = new AfariaAccessHelper();
    }

    /**
     * Initialize access to Afaria client
     */
    private AfariaAccessHelper() {
    	
    	// When no application context is set yet, no client logger is created.
    	final Context appContext = MAFLogonCoreSupportabilitySettings.getInstance().getApplicationContext();
    	if (appContext != null) {
        	// Get SMP Client logger
    		this.smpLogger = Supportability.getInstance().getClientLogger(appContext, "com.sap.smp.logoncore");
    	}

        // Order matters: the method lookups need the classes loaded above, and the first failure
        // skips every later assignment.
        try {
            SeedDataApi_REF = Class.forName(SEED_DATA_API);
            SeedDataAPIException_REF = Class.forName(SEED_DATA_API_EXCEPTION);
            SeedDataCredentials_REF = Class.forName(SEED_DATA_CREDENTIALS);
            seedInit = SeedDataApi_REF.getMethod("initialize", Context.class);
            seedRetrieve = SeedDataApi_REF.getMethod("retrieveSeedData", SeedDataCredentials_REF);
            seedCreds = SeedDataCredentials_REF.getConstructor(String.class, String.class);
            getErrorCode = SeedDataAPIException_REF.getMethod("getErrorCode");
            certRetrieve = SeedDataApi_REF.getMethod("retrieveUserCertificate", RSAPublicKey.class, RSAPrivateKey.class, SeedDataCredentials_REF, String.class) ;
        } catch (ClassNotFoundException cnfe) {
        	isAfaria = false;
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() || this.smpLogger == null) {
        	    MAFLogger.w(LOG_TAG, "Afaria client library isn't found!");
            } else {
            	this.smpLogger.logWarning("Afaria client library isn't found!");
            }
        } catch (NoSuchMethodException nsme) {
        	isAfaria = false;
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() || this.smpLogger == null) {
        	    MAFLogger.w(LOG_TAG, "Afaria client library methods couldn't be accessed!");
            } else {
            	this.smpLogger.logWarning("Afaria client library methods couldn't be accessed!");
            }
        } catch (SecurityException se) {
        	isAfaria = false;
            if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability() || this.smpLogger == null) {
        	    MAFLogger.w(LOG_TAG, "Afaria client library security exception!");
            } else {
            	this.smpLogger.logWarning("Afaria client library security exception!");
            }
        }
    }

    /**
     * Initialize Afaria seed data library with current application context
     *
     * @param context valid application context in order to initialize Afaria Library
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public void init(Context context) throws IllegalAccessException, InvocationTargetException {
        // Call only when isAfaria() is true, since seedInit is otherwise null. The null receiver
        // means a static method is invoked.
        seedInit.invoke(null, context);
    }

    /**
     * Create a new seed server credential object
     *
     * @param user
     * @param password
     * @return an instance of a seed server credential object
     * @throws IllegalAccessException
     * @throws InstantiationException
     * @throws InvocationTargetException
     */
    public Object createAfariaCredential(String user, String password)
            throws IllegalAccessException, InstantiationException, InvocationTargetException {
        // String.valueOf turns a null user or password into the text "null" rather than passing
        // null on.
        return seedCreds.newInstance(String.valueOf(user), String.valueOf(password));
    }

    /**
     * @param error
     * @return an integer representing an error code
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public int getErrorCode(Throwable error) throws IllegalAccessException, InvocationTargetException {
        // error must be an instance of the seed data exception class, or invoke throws
        // IllegalArgumentException. The boxed result is unboxed to int.
        return (Integer) getErrorCode.invoke(error);

    }

    /**
     * @param credentials
     * @return String representing seed server location
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public String getSeedDataLocation(Object credentials) throws IllegalAccessException, InvocationTargetException {
        return (String) seedRetrieve.invoke(null, credentials);
    }

    /**
     * @param publicKey
     * @param privateKey
     * @param credentials
     * @return an instance of X509Certificate
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     */
    public X509Certificate getX509Certificate(RSAPublicKey publicKey, RSAPrivateKey privateKey, Object credentials)
            throws IllegalAccessException, InvocationTargetException {
        // The trailing String parameter is always passed as null.
        return (X509Certificate) certRetrieve.invoke(null, publicKey, privateKey, credentials, null);
    }

    /**
     * @return true if Afaria client library is available to be used
     */
    public boolean isAfaria() {
        return isAfaria;
    }
}
