package com.sap.smp.client.mobileplace;

import android.content.Context;

import com.sap.smp.client.supportability.Supportability;

import java.lang.reflect.Field;

/**
 * A helper class for resolving resource id from the resource name
 */
public class ResourceIdResolver {

    /**
     * When set, this package name replaces the context's package when looking up the R class. It
     * is static, so it applies to every later call in the process.
     */
    private static String pName = null;
    
    /**
     * Performs the actual resolution of the resource Id and return the id if resolved -1 otherwise
     * 
     * @param context
     *        the context from which we find the resource id
     * @param resName
     *        name of resource
     * 
     * @return "-1" or resource id found(+ve number)
     */
    public static int getResourceId(final Context context, final String resName) {

        // -1 is returned whenever the resource cannot be resolved. Every exception is caught and
        // logged rather than thrown.
        int resId = -1;

        try {
        	Class[] classes;
        	if(pName != null){
        		Class<?> clazz = Class.forName(pName+ ".R");
        		classes = clazz.getDeclaredClasses();
        	}else {
                classes = Class.forName(context.getPackageName() + ".R").getDeclaredClasses();
            }      
            Class<?> resGroup = null;

            for (Class<?> clazz : classes) {
                // Only the nested class whose canonical name ends in "string" is searched, for
                // example <package>.R.string. So only string resources can be resolved, whatever
                // other groups exist.
                if (clazz.getCanonicalName().endsWith(ResourceGroupEnum.string.toString())) {
                    resGroup = clazz;
                    break;
                }
            }

            Field field = null;
            if (resGroup != null) {
                field = resGroup.getField(resName);
                // The resource id is a static int field, so no instance is needed to read it.
                resId = field.getInt(null);
            }

        } catch (Exception e) {
            // Lookup failures are reported only through the log; the caller sees only the -1
            // result.
            Supportability.getInstance().getClientLogger(context,  ConfigurationController.LOGGER_ID)
                .logError("exception got in getResourceId() = " + e.getMessage(), e);
        }

        return resId;
    }
    
    /**
     * Pass null to go back to using the context's package name.
     */
    public static void setPackageName(final String pckName){
    	pName = pckName;
    }

    /**
     * the recourses group that will be "walked" in search for the specific
     * recourse
     */
    public enum ResourceGroupEnum {

        /** id */
        id,

        /** layout */
        layout,

        /** string */
        string,

        /** drawable */
        drawable,

        /** raw */
        raw,

        /** menu */
        menu,

        /** styleable */
        styleable,

        /** anim */
        anim
    };

}
