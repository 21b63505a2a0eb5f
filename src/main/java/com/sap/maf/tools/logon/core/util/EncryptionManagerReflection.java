/*
 * Loads the persistence encryption-key manager class by name, creates one instance of it, and
 * caches its declared methods under signature strings so that getEncryptionKey and
 * setEncryptionKey can call them by reflection. The constructor must run first, because it fills
 * the static instance and the method cache that both accessors read. On a reflection failure, each
 * accessor logs the message and cause, through MAFLogger or through an SMP logger built from the
 * passed context depending on the supportability setting, and then returns normally.
 */
package com.sap.maf.tools.logon.core.util;

import android.content.Context;

import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

public class EncryptionManagerReflection {

	
	/**
	 * Static, so it is shared by every EncryptionManagerReflection object, and each new
	 * construction replaces it.
	 */
	private static  Object EncryptionManager  ; 
	/**
	 * Maps signature strings such as "getEncryptionKey(android.content.Context)" to the target
	 * class's methods.
	 */
	private volatile HashMap<String,Method> EncryptionManagerClassMethods =  null;
	private static final String LOG_TAG = "EncryptionKeyManagerReflectionHandler";
	private static final String EncryptionManagerClassName = "com.sap.mobile.lib.persistence.EncryptionKeyManager";
	private static final String CAUSE =  " Cause: ";
	
	
	/**
	 * Throws ClassNotFoundException when the class is absent, and IllegalAccessException or
	 * InstantiationException when newInstance cannot use an accessible no-argument constructor.
	 */
	public EncryptionManagerReflection() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
	
		//Initialize required fields for HashMap value
		Class<?> staticClass;
							
			staticClass = Class.forName(EncryptionManagerClassName);	
			EncryptionManager = staticClass.newInstance();
			// getDeclaredMethods lists this class's own methods, including non-public ones, but
			// none it inherits.
			Method[] methods = staticClass.getDeclaredMethods();
			initializeMethodCache(methods);
	   
	  
	
	}
	
    /**
     * Initialize hashtable of methods.
     *
     *
     */
    private void initializeMethodCache(Method[] methods) {

        // For example, a method setEncryptionKey(String, Context) yields the key
        // "setEncryptionKey(java.lang.String,android.content.Context)", which is exactly the
        // string looked up in setEncryptionKey below.
        EncryptionManagerClassMethods = new HashMap<String, Method>();
        for (Method method : methods) {
            StringBuilder sigBuilder = new StringBuilder();
            sigBuilder.append(method.getName()).append('(');
            
            Type[] types = method.getGenericParameterTypes();
            for (int index = 0; index < types.length; index++){
                String typeName;
                // Plain classes contribute Class.getName(); generic types fall back to toString(),
                // which includes their type arguments.
                if (types[index] instanceof Class){
                        typeName = ((Class<?>) types[index]).getName();
                } else {
                        typeName = types[index].toString();
                }

                // check if the type is vararg and its last element. 
                // Replace [] by ...
                if (method.isVarArgs() && index == types.length -1){
                        // For a varargs method, only the last parameter's trailing "[]" is
                        // rewritten to "...".
                        typeName = typeName.replaceFirst("\\[\\]$", "...");
                }
                sigBuilder.append(typeName);
                // Commas go only between parameters, with no spaces, so lookup keys must match
                // this exact format.
                if ( index < types.length-1){
                        sigBuilder.append(',');
                }
            }
            sigBuilder.append(')');
            // If two methods produce the same key, the later one replaces the earlier.
            this.EncryptionManagerClassMethods.put(sigBuilder.toString(), method);
    }
    
    
}
    
    public String getEncryptionKey(Context context){
    	String res = null;
        
	   	 // The logger is fetched on every call from the supplied context.
	   	 final ClientLogger smpLogger = Supportability.getInstance().getClientLogger(context, "com.sap.smp.logoncore");
		try{
    		
			// The result is cast to String; if any caught exception occurs, res stays null and the
			// caller receives null.
			res = (String) EncryptionManagerClassMethods.get("getEncryptionKey(android.content.Context)").invoke(EncryptionManager, context);
		}catch ( IllegalAccessException e ) {
  			
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
  		} 
  		 catch (IllegalArgumentException e) {
  			 
  			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
		}
  		 catch (InvocationTargetException e){
  			
  			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
  		 }
		
		return res;		
    }
    
  
   
    public void setEncryptionKey(String key, Context context) {
    	
   	 final ClientLogger smpLogger = Supportability.getInstance().getClientLogger(context, "com.sap.smp.logoncore");
		try{
			// Failures are logged rather than rethrown, so the caller gets no signal of whether
			// the key was stored.
			EncryptionManagerClassMethods.get("setEncryptionKey(java.lang.String,android.content.Context)").invoke(EncryptionManager, key, context);
		}catch ( IllegalAccessException e ) {
  			
			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
  		} 
  		 catch (IllegalArgumentException e) {
  			 
  			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
		}
  		 catch (InvocationTargetException e){
  			
  			if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
				MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				MAFLogger.e(LOG_TAG, CAUSE + e.getCause());
			} else {
		    	smpLogger.logError(e.getLocalizedMessage() + CAUSE + e.getCause());
			}
  		 }
		
    }
    
}
