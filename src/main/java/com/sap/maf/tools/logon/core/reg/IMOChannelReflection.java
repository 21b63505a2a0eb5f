/*
 * Loads the IMO channel class by name at run time and calls its methods through reflection. The
 * constructor creates one instance with the no-argument constructor, stores it in a static field
 * shared by every object of this class, and indexes the class's declared methods by a signature
 * string of name and parameter type names. Each call method looks up its fixed signature in that
 * index and invokes it on the shared instance. getIMOChannelInstance also creates the
 * supportability logger, which the other calls can use only after it has run.
 */
package com.sap.maf.tools.logon.core.reg;

import android.content.Context;

import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.maf.tools.logon.core.LogonCoreListener;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Reflective access to the IMO channel implementation
 */
public class IMOChannelReflection {
    private static final String LOG_TAG = "IMOReflectionHandler";
    //IMO Channel implementation
    private static final String IMOChannelClassName = "com.sap.maf.tools.logon.imo.IMOChannel";
    /**
     * Null until getIMOChannelInstance runs; until then the other methods drop their log messages
     * when supportability is on.
     */
    private ClientLogger smpLogger;
    //IMO channel class reflection utility

    private volatile HashMap<String, Method> IMOClassMethods;
    /**
     * Static, so a later construction replaces the instance used by every existing object of this
     * class.
     */
    private static Object IMOChannel;

    public IMOChannelReflection() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        
        // Throws ClassNotFoundException when the IMO channel class cannot be loaded; newInstance
        // adds the instantiation and access failures.
        Class<?> IMOChannelClass = Class.forName(IMOChannelClassName);
    
        IMOChannel =  IMOChannelClass.newInstance();
        initializeMethodCache(IMOChannelClass.getDeclaredMethods());
    }
    
    /**
     * Builds each key as the name, an opening parenthesis, comma-separated parameter type names
     * and a closing parenthesis; plain classes use Class.getName and generic types use their
     * toString.
     */
    private void initializeMethodCache(final Method[] methods) {
        this.IMOClassMethods = new HashMap<String, Method>();

        for (Method method : methods) {
            // Create a method signature
            StringBuilder signature = new StringBuilder();
            signature.append(method.getName());
            signature.append('(');

            // Add method parameters' type to the method signature
            Type[] parameterTypes = method.getGenericParameterTypes();
            for (int i = 0; i < parameterTypes.length; i++) {
                String parameterName;

                if (parameterTypes[i] instanceof Class) {
                    parameterName = ((Class<?>) parameterTypes[i]).getName();
                } else {
                    parameterName = parameterTypes[i].toString();
                }

                if (method.isVarArgs() && (i == parameterTypes.length - 1)) {
                    parameterName = parameterName.replaceFirst("\\[\\]$", "...");
                }

                signature.append(parameterName);

                if (i < parameterTypes.length - 1) {
                    signature.append(',');
                }
            }
            signature.append(')');
            this.IMOClassMethods.put(signature.toString(), method);
        }
    }
    
    /**
     * The key must match a declared method exactly; reflection failures are logged and swallowed,
     * so the caller gets no sign of them.
     */
    public void httpsProcedure(LogonCoreListener inLogonCoreLIstener) {
        try {
			IMOClassMethods.get(
					"httpsProcedure(com.sap.maf.tools.logon.core.LogonCoreListener)").invoke(IMOChannel, inLogonCoreLIstener);
        } catch (IllegalArgumentException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());

        }
    }
    
    public void deleteIMOUser(){
        try {
			IMOClassMethods.get("deleteIMOUser()").invoke(IMOChannel);
        } catch (IllegalArgumentException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            // For an InvocationTargetException the cause thrown by the IMO method is logged
            // instead of the wrapper's message.
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
        	MAFLogger.e(LOG_TAG, String.valueOf(e.getCause()));
            else if(smpLogger != null)
            	smpLogger.logError(String.valueOf(e.getCause()));
        }
    }
    
    /**
     * Unlike the other calls, an InvocationTargetException is logged and then rethrown to the
     * caller, while argument and access failures are still only logged.
     */
    public void startClient() throws IllegalAccessException, InvocationTargetException {
        try {
			IMOClassMethods.get("startClient()").invoke(IMOChannel);
        } catch (IllegalArgumentException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else if(smpLogger != null)
            	smpLogger.logError(e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, String.valueOf(e.getCause()));
            else if(smpLogger != null)
            	smpLogger.logError(String.valueOf(e.getCause()));
            throw e;
        }

    }
    
    /**
     * Sets smpLogger before invoking, then calls the channel's getInstance with the five arguments
     * in signature order and casts the result to LogonChannel; any caught reflection failure is
     * logged, and null is returned.
     */
    public LogonChannel getIMOChannelInstance(Context inContext,
                                              LogonCoreContext inLogonCoreContext, String inAppId, LogonCoreListener inLogonCoreListener,
                                              RegistrationManager regMan){
        
        
        LogonChannel logoncoreChannel = null;
        smpLogger = Supportability.getInstance().getClientLogger(inContext, "com.sap.smp.logoncore");
        
        try{
        	logoncoreChannel = (LogonChannel)IMOClassMethods.get("getInstance(android.content.Context,com.sap.maf.tools.logon.core.LogonCoreContext,java.lang.String,com.sap.maf.tools.logon.core.LogonCoreListener,com.sap.maf.tools.logon.core.reg.RegistrationManager)").invoke(IMOChannel,new Object[]{inContext,inLogonCoreContext,inAppId,inLogonCoreListener,regMan});
        } catch (IllegalArgumentException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else
            smpLogger.logError(e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
            else
               smpLogger.logError(e.getLocalizedMessage());        } catch (InvocationTargetException e) {
            if(!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability())
            MAFLogger.e(LOG_TAG, String.valueOf(e.getCause()));
            else
                smpLogger.logError(String.valueOf(e.getCause()));        }
        

        return logoncoreChannel;
    }
}
