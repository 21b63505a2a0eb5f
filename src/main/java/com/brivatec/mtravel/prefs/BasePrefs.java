/*
 * Wraps one private SharedPreferences file whose name a subclass supplies, offering typed reads
 * and single-key writes that commit at once. The file is opened in the constructor, so
 * getPrefsName runs before the subclass's constructor body.
 */
package com.brivatec.mtravel.prefs;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

public abstract class BasePrefs {

    private SharedPreferences prefs;

    protected BasePrefs(Context context) {
        prefs = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    protected abstract String getPrefsName();

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void saveEditor(Editor editor) {
        // apply writes asynchronously and exists from API 9; older devices fall back to a blocking
        // commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    protected boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public Editor edit() {
        return prefs.edit();
    }

    protected void putString(String key, String value) {
        // Each write opens its own editor and commits it synchronously; the boolean result of
        // commit is not checked.
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    protected void putBoolean(String key, boolean value) {

        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
