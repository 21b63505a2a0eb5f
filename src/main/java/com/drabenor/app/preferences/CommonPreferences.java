/*
 * Wraps one private SharedPreferences store whose file name each subclass supplies through
 * getName(). It offers typed get overloads that return the stored value or the caller's default,
 * and set overloads that write one key per edit. The store is opened in the constructor, before
 * any subclass field initialiser has run, so getName() must not depend on subclass instance state.
 */
package com.drabenor.app.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public abstract class CommonPreferences {
	private SharedPreferences sp;

	protected CommonPreferences(Context context) {
		sp = context.getSharedPreferences(getName(), Context.MODE_PRIVATE);
	}

	protected abstract String getName();

	public SharedPreferences.Editor getEditor() {
		return sp.edit();
	}

	public SharedPreferences getSharedPreferences() {
		return sp;

	}

	/**
	 * On API 9 and later apply() updates memory at once and writes to disk in the background;
	 * older releases lack apply(), so the blocking commit() is used there.
	 */
	@TargetApi(9)
	public void commit(SharedPreferences.Editor editor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			editor.apply();
		} else {
			editor.commit();
		}
	}

	protected float get(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	protected int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	protected long get(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	protected boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * Goes through commit(editor), so on API 9+ this write is asynchronous, whereas the long,
	 * String and boolean overloads below call Editor.commit() directly and block until the value
	 * is on disk.
	 */
	protected void set(String key, int value) {
		SharedPreferences.Editor editor = getEditor();
		editor.putInt(key, value);
		commit(editor);
	}

	protected void set(String key, long value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	protected void set(String key, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected void set(String key, boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
