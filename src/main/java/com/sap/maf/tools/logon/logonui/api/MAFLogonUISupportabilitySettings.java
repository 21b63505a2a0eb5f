package com.sap.maf.tools.logon.logonui.api;

import android.content.Context;

import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;

/**
 * This class allows the library consumers to configure whether the
 * supportability library is used. The settings here have direct impact on the
 * usage of the logging facility and their location.
 * <p>
 * When the supportability is used, LogonUIFacade#init(LogonListener, Context, String)
 * creates the ClientLogger with LogonUIFacade#LOGGER_ID.
 * <p>
 * By default the supportability is used.
 */
@Deprecated
public class MAFLogonUISupportabilitySettings {
    private Context ctx = null;
    /**
     * Defaults to on. Without a call to useSupportability, the facade logs through the
     * ClientLogger created in LogonUIFacade.init.
     */
    private boolean use_new_library = true;
    private static MAFLogonUISupportabilitySettings inst = null;

    /**
     * Private constructor to prevent instantiation of the class.
     */
    private MAFLogonUISupportabilitySettings() {
    }

    /**
     * Returns a single instance of the class.
     *
     * @return An instance of the class
     */
    public static MAFLogonUISupportabilitySettings getInstance() {
        if (inst == null) {
            inst = new MAFLogonUISupportabilitySettings();
        }
        return inst;
    }

    /**
     * Returns the application context given to {@link #useSupportability(boolean, Context)}.
     *
     * @return The application context, or null if none was given
     */
    public Context getApplicationContext() {
        return this.ctx;
    }

    /**
     * Returns whether new supportability library is being used.
     *
     * @return Whether supportability library is used
     */
    public boolean isUsingSupportability() {
        return this.use_new_library;
    }

    /**
     * Method configures the usage of the given library. The get* method calls
     * after the usage of this method may be used to return the instance required
     * for usage in the framework. The setting is passed on to the logon core as well.
     * <p>
     * In case the new library is being used, the logging will be performed by
     * the corresponding ClientLogger instances, and they could (should!) be
     * used for logging the messages in the project.
     *
     * @param value Whether the new supportability library should be used
     * @param ctx The Application context to be used (MUST be given if supportablity is on)
     */
    public void useSupportability(boolean value, Context ctx) {
        // A context is only required when enabling. Turning supportability off with a null context
        // is accepted and clears the stored one.
        if (value && (ctx == null)) {
            throw new IllegalArgumentException("Context cannot be null in case new supportability library is used.");
        }

        // Assigned after the check, so a rejected call leaves the previous settings untouched.
        this.use_new_library = value;
        this.ctx = ctx;

        // The core library gets the same setting so that both layers log the same way. Call this
        // before LogonUIFacade.init, because init reads the setting to decide whether to create
        // its ClientLogger.
        MAFLogonCoreSupportabilitySettings.getInstance().useSupportability(value, ctx);
    }
}
