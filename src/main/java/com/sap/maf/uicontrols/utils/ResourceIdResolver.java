package com.sap.maf.uicontrols.utils;

import android.content.Context;

import com.sap.maf.uicontrols.BuildInfoLogger;
import com.sap.maf.utilities.logger.MAFLogger;

import java.lang.reflect.Array;

/**
 * This utility class is intended to retrieve resources in a library project context.
 * For that matter using the classical way to retrieve resources id doesn't work.
 * In this situation a workaround has to be used involving reflection.
 * Here an example of the classical way:
 * id res = com.sap.maf.ushop.customerid;
 *
 *
 * Example to retrieve above id from a class of a library project:
 * 	id res = ResourceIdResolver.getResourceId(getApplicationContext(), ResourceGroupEnum.id, "customerid");
 *
 *
 */
@Deprecated
public class ResourceIdResolver {
	private static final String LOG_TAG = "ResourceIdResolver";
	/**
	 * When set, this package name replaces the context's package name in every lookup below. It is
	 * shared by all callers until it is reset.
	 */
	private static String pName = null;

	static {
		BuildInfoLogger.logBuildInfoOnce();
	}

	/**
	 * This enum contains all possible resource types.
	 */
	public enum ResourceGroupEnum {
		id, layout, string, drawable, raw, menu, styleable, anim, attr
	}

	/**
	 * This function is intended to retrieve any resources aside from styleable ones.
	 *
	 * @param context
	 * @param identifier
	 *            This must be an item of {@link ResourceGroupEnum}.
	 * @return The retrieved id in case of success. In case of failure
	 *         the return value is -1.
	 */
	public static int getResourceId(final Context context, ResourceGroupEnum identifier, String name) {
		Class<?> temp;
		// Stays -1 if the group has no nested class or if any reflective step fails.
		int result = -1;

		try {
			// The R class is loaded by name at run time, so a library resolves the ids of the
			// package named here instead of its own compiled constants.
			temp = pName != null ? Class.forName(pName + ".R") : Class.forName(context.getPackageName() + ".R");
			Class<?>[] classes = temp.getDeclaredClasses();
			Class<?> desiredClass = null;
			for (Class<?> clazz : classes) {
				// The first nested class whose canonical name ends with the group name is used. A
				// missing field throws NoSuchFieldException, which is only logged.
				if (clazz.getCanonicalName().endsWith(identifier.toString())) {
					desiredClass = clazz;
					break;
				}
			}
			if (desiredClass != null) {
				// R fields are static, so no instance is passed.
				result = desiredClass.getField(name).getInt(null);
			}
		} catch (SecurityException e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		} catch (IllegalAccessException e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		} catch (NoSuchFieldException e) {
			MAFLogger.e(LOG_TAG, "exception got in getResourceId() = " + e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Passing null makes lookups use the context's package name again.
	 */
	public static void setPackageName(String packageName) {
		pName = packageName;
	}

	/**
	 * This function is intended to retrieve only a <code>R.styleable</code> array.
	 *
	 * @param context
	 * @param name
	 *            The entry name.
	 * @return In case of success the retrieved array contains the styleable ids.
	 *         <code>null</code> in case of failure.
	 */
	public static int[] getStyleableIds(final Context context, String name) {
		Class<?> temp;
		// Stays null on any failure, so callers must check for null before using it.
		int[] result = null;

		try {
			temp = pName != null ? Class.forName(pName + ".R") : Class.forName(context.getPackageName() + ".R");
			Class<?>[] classes = temp.getDeclaredClasses();
			Class<?> desiredClass = null;
			for (Class<?> clazz : classes) {
				if (clazz.getCanonicalName().endsWith("styleable")) {
					desiredClass = clazz;
					break;
				}
			}

			if (desiredClass != null) {
				// The styleable entry is an int array. Array.get boxes each element, and the loop
				// copies them into a new int array.
				Object result_array = desiredClass.getField(name).get(null);
				int len = Array.getLength(result_array);
				result = new int[len];
				for (int i = 0; i < len; i++) {
					result[i] = ((Integer) Array.get(result_array, i)).intValue();
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		} catch (SecurityException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		} catch (IllegalArgumentException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		} catch (IllegalAccessException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		} catch (NoSuchFieldException e) {
			MAFLogger.e(LOG_TAG, "exception got in getStyleableIds() = " + e.getMessage(), e);
		}
		return result;
	}
}
