/*
 * Stores typed settings in a private SharedPreferences file and notifies per-key listeners after
 * each write. Each setter validates the key, commits the value, then calls changed, which logs the
 * value when a logger exists and calls the key's listeners on the caller's thread from a snapshot
 * of the list. Getters go through read, which rejects empty and unset keys, then check the stored
 * type before casting. The listener map is guarded by synchronizing on the map itself.
 */
package com.sap.mobile.lib.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.supportability.ILogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Preferences kept in the application's SharedPreferences file of this class. Registered
 * listeners are told of every value set under their key.
 */
public class Preferences implements ISDMPreferences {

	private static final String LOG_TAG = "Preferences";

	private final SharedPreferences store;
	private final ILogger logger;
	/**
	 * Maps a key to its listeners in registration order; every access holds the map's lock.
	 */
	private final Map<String, List<ISDMPreferenceChangeListener>> listeners = new HashMap<String, List<ISDMPreferenceChangeListener>>();

	/**
	 * The logger may be null, since changed checks it before logging.
	 */
	public Preferences(Context context, ILogger logger) {
		if (context == null) {
			throw new IllegalArgumentException("Argument context cannot be null");
		}
		// The file name is the fully qualified class name, so every instance in the app reads and
		// writes the same file.
		this.store = context.getSharedPreferences(Preferences.class.getName(), Context.MODE_PRIVATE);
		this.logger = logger;
	}

	/**
	 * Used by every setter and by read, so a null or empty key fails before the store is touched.
	 */
	private static void checkKey(String key) throws SDMPreferencesException {
		if (key == null || key.length() == 0) {
			throw new SDMPreferencesException("Preference key cannot be null or empty");
		}
	}

	private void changed(String key, Object value) {
		if (logger != null) {
			logger.d(LOG_TAG, "Preference " + key + " set to " + value);
		}
		List<ISDMPreferenceChangeListener> list;
		synchronized (listeners) {
			// Copies the list under the lock so listeners run without holding it and may register
			// more listeners without disturbing this loop.
			list = listeners.get(key) == null ? null : new ArrayList<ISDMPreferenceChangeListener>(listeners.get(key));
		}
		if (list != null) {
			for (ISDMPreferenceChangeListener listener : list) {
				// A listener that throws stops the later ones, and the exception reaches the
				// setter's caller after the value is already stored.
				listener.onPreferenceChanged(key, value);
			}
		}
	}

	@Override
	public void setStringPreference(String key, String value) throws SDMPreferencesException {
		checkKey(key);
		// A null value makes SharedPreferences remove the key, so listeners receive null and a
		// later getStringPreference throws as not set.
		store.edit().putString(key, value).commit();
		changed(key, value);
	}

	@Override
	public void setBooleanPreference(String key, boolean value) throws SDMPreferencesException {
		checkKey(key);
		store.edit().putBoolean(key, value).commit();
		changed(key, value);
	}

	@Override
	public void setIntPreference(String key, int value) throws SDMPreferencesException {
		checkKey(key);
		store.edit().putInt(key, value).commit();
		changed(key, value);
	}

	@Override
	public void setLongPreference(String key, long value) throws SDMPreferencesException {
		checkKey(key);
		store.edit().putLong(key, value).commit();
		changed(key, value);
	}

	@Override
	public void setFloatPreference(String key, float value) throws SDMPreferencesException {
		checkKey(key);
		store.edit().putFloat(key, value).commit();
		changed(key, value);
	}

	@Override
	public String getStringPreference(String key) throws SDMPreferencesException {
		Object value = read(key);
		if (value != null && !(value instanceof String)) {
			throw new SDMPreferencesException("Preference " + key + " is not a String");
		}
		return (String) value;
	}

	@Override
	public int getIntPreference(String key) throws SDMPreferencesException {
		Object value = read(key);
		// A value set with setLongPreference(k, 5L) is stored as a Long, so it fails this Integer
		// check and throws.
		if (!(value instanceof Integer)) {
			throw new SDMPreferencesException("Preference " + key + " is not an int");
		}
		return (Integer) value;
	}

	private Object read(String key) throws SDMPreferencesException {
		checkKey(key);
		// Checking contains first tells an unset key apart from a stored value of the wrong type.
		if (!store.contains(key)) {
			throw new SDMPreferencesException("Preference " + key + " is not set");
		}
		// getAll keeps each value's stored type, which the typed getters test.
		return store.getAll().get(key);
	}

	/**
	 * The key is not checked and duplicates are kept: a listener added twice is called twice, and
	 * one under a null key never runs because setters reject null keys.
	 */
	@Override
	public void registerPreferenceChangeListener(String key, ISDMPreferenceChangeListener listener) {
		synchronized (listeners) {
			List<ISDMPreferenceChangeListener> list = listeners.get(key);
			if (list == null) {
				list = new ArrayList<ISDMPreferenceChangeListener>();
				listeners.put(key, list);
			}
			list.add(listener);
		}
	}
}
