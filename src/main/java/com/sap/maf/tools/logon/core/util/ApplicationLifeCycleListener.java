package com.sap.maf.tools.logon.core.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.MAFLogonCoreSupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.Supportability;

/**
 * This is a listener of global application life cycle callbacks (currently only for Activity) 
 * allowing to receive application state change events in application's Foreground/Background state. 
 */
public class ApplicationLifeCycleListener implements Application.ActivityLifecycleCallbacks {

	/**
	 * Private configuration section
	 */
    private long stop = Long.MAX_VALUE;
    /**
     * Long.MAX_VALUE means no pause or resume has been recorded since the last stop.
     */
    private long pause = Long.MAX_VALUE;
    private long resume = Long.MAX_VALUE;
    private static final String LOG_TAG = "APPLICATION_LIFECYCLE_LISTENER";
    
    /**
     * SMP Logger
     */
    private ClientLogger smpLogger = null;
    
    /**
     * Constructor
     * Initializes SMP Logger
     * @param app Application context
     */
    public ApplicationLifeCycleListener(Context app) {
    	// The logger is created whether or not supportability is in use, so every callback can
    	// pick either sink.
    	this.smpLogger = Supportability.getInstance().getClientLogger(app, "com.sap.smp.logoncore");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle arg1) {

    	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "CREATE: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("CREATE: " + activity.getLocalClassName());
		}
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "DESTROY: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("DESTROY: " + activity.getLocalClassName());
		}
    }

    @Override
    public void onActivityPaused(Activity activity) {

        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "PAUSE: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("PAUSE: " + activity.getLocalClassName());
		}
    	
        // Store pause event timestamp
        this.pause = System.currentTimeMillis();
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        // pause stays Long.MAX_VALUE until a pause follows the last stop. So pause > resume means
        // a resume with no prior pause, the app coming to the foreground. If A pauses at 100 and B
        // resumes at 105, then 100 <= 105 and it is an activity switch.
        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "RESUME: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("RESUME: " + activity.getLocalClassName());
		}

        // Get resume timestamp
        this.resume = System.currentTimeMillis();

        // Check whether and how we're getting to the view
        if (pause > resume) {
        	// No pause since the last stop: we come back from background
        	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.i(LOG_TAG, "RESUME: coming to foreground!");
        	} else {
            	this.smpLogger.logInfo("RESUME: coming to foreground!");
    		}

    		// Calling LogonCore to inform that Application is in foreground now
    		LogonCore.getInstance().setAppInForegroundState(true);

        } else {
        	
        	// We switch between activities within the app
        	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.i(LOG_TAG, "RESUME: activity switch!");
        	} else {
            	this.smpLogger.logInfo("RESUME: activity switch!");
    		}
        	
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "SAVEINSTANCESTATE: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("SAVEINSTANCESTATE: " + activity.getLocalClassName());
		}
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "STARTED: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("STARTED: " + activity.getLocalClassName());
		}
    }

    @Override
    public void onActivityStopped(Activity activity) {

        // A pause followed by a resume before this stop means another activity already took over.
        // Switch: A paused 100, B resumed 105, A stopped 110, so 100 <= 105 <= 110. Home press: A
        // paused 100, A stopped 110, resume still Long.MAX_VALUE, so it goes to background.
        if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
    	    MAFLogger.i(LOG_TAG, "STOPPED: " + activity.getLocalClassName());
    	} else {
            this.smpLogger.logInfo("STOPPED: " + activity.getLocalClassName());
		}
    	
        // Get stop timestamp
        this.stop = System.currentTimeMillis();

        // Check whether and how we are leaving the Activity
        if (pause <= resume && resume <= stop) {
        	// We just port from one activity to another in-app. so, we ignore this event
        	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.i(LOG_TAG, "STOPPED: activity switch!");
        	} else {
            	this.smpLogger.logInfo("STOPPED: activity switch!");
    		}
        } else {
        	// We're really leaving the application
        	if (!MAFLogonCoreSupportabilitySettings.getInstance().isUsingSupportability()) {
        	    MAFLogger.i(LOG_TAG, "STOPPED: going to background!");
        	} else {
            	this.smpLogger.logInfo("STOPPED: going to background!");
    		}
        	
    		// Calling LogonCore to inform that Application is in background now
    		LogonCore.getInstance().setAppInForegroundState(false);
        }

        // Resetting pause and resume timestamps
        pause = Long.MAX_VALUE;
        // Reset after every stop so the next resume counts as foreground unless a pause comes
        // first.
        resume = Long.MAX_VALUE;
    }
}
