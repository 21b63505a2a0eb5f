package com.sap.smp.client.httpc;

/**
 * <p>
 * Helper to check whether the ETM library is present or not.
 * </p>
 * 
 */
public final class ETMChecker {

    /**
     * Internal cached flag about the presence of the library.
     */
    private static Boolean present = null;
    
    /**
     * the class won't be instantiated
     */
    private ETMChecker() {
        
    }
    
    /**
     * Returns the flag about the presence of the ETM library.
     * 
     * @return the flag about the presence of the ETM library
     */
    public static boolean isETMPresent() { 
        // After the first lookup the stored result is returned, whether true or false, so later
        // calls skip Class.forName.
        if (ETMChecker.present != null) {
            return ETMChecker.present;
        }
        try {
            Class.forName("com.sap.smp.client.etm.ElapsedTimeMeter");
            ETMChecker.present = true;
            return true;
        } catch (final Exception e) {
            ETMChecker.present = false;
            return false;
        }
    }
}
