/*
 * Process-wide singleton over one private SharedPreferences file, with typed getters and setters
 * for login state, credentials, server host, port, domain and app ids. init must run before
 * getInstance, which otherwise returns null; TravelApplication calls it from onCreate. Each setter
 * writes one key and commits it synchronously through BasePrefs, and each getter falls back to a
 * fixed default when the key is unset.
 */
package com.brivatec.mtravel.prefs;

import android.content.Context;

import com.drabenor.app.preferences.RacePreferences;

public class AppPrefs extends BasePrefs {

    /**
     * Null until the first init call.
     */
    private static AppPrefs instance;

    protected AppPrefs(Context context) {
        super(context);
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, keep the
     * original one.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);

            // When pref_init is false or absent, applyChanges saves a newly opened editor;
            // pref_init itself is not written here.
            if (!instance.isInitialized()) {
                instance.applyChanges();
            }
        }
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    private boolean isInitialized() {
        return getBoolean("pref_init", false);
    }

    @Override
    protected String getPrefsName() {
        // Called from the BasePrefs constructor before this subclass's own fields are set, so it
        // must not depend on instance state; a class-name constant meets that.
        return RacePreferences.class.getSimpleName();
    }

    public void setAppcId(String c) {
        putString("pref_appc_id", c);
    }

    public void setLogin(boolean c) {
        putBoolean("pref_login", c);
    }

    public void setUserName(String c) {
        putString("pref_user_name", c);
    }

    public void setPosted(boolean c) {
        putBoolean("pref_posted", c);
    }

    public void setPassword(String c) {
        putString("pref_password", c);
    }

    public void setSub(boolean b) {
        putBoolean("pref_sub", b);
    }

    /**
     * Saves only a freshly opened editor; edits from the put methods are already committed on
     * their own.
     */
    public void applyChanges() {
        saveEditor(edit());
    }

    public void setSupHost(String c) {
        putString("pref_sup_host", c);
    }

    public void setHttps(boolean c) {
        putBoolean("pref_https", c);
    }

    public void setMbsPort(String c) {
        putString("pref_mbs_port", c);
    }

    public boolean isHttps() {
        return getBoolean("pref_https", false);
    }

    public void setAppId(String c) {
        putString("pref_app_id", c);
    }

    public boolean isLogin() {
        return getBoolean("pref_login", false);
    }

    public String getUserName() {
        return getString("pref_user_name", "");
    }

    public void setDomain(String c) {
        putString("pref_domain", c);
    }

    public String getPassword() {
        return getString("pref_password", "");
    }

    public void setPostingDataList(String c) {
        putString("posting_data_list", c);
    }

    /**
     * Each getter like this returns its fixed default until the matching setter has stored a
     * value.
     */
    public String getSupHost() {
        return getString("pref_sup_host", "smpdev.example");
    }

    public void setSearchList(String c) {
        putString("pref_search_list", c);
    }

    public String getMbsPort() {
        return getString("pref_mbs_port", "8080");
    }

    /**
     * Reads any key by name, returning "" when it is unset.
     */
    public String getStringValue(String c) {
        return getString(c, "");
    }

    public String getAppId() {
        return getString("pref_app_id", "com.example.mtravel");
    }

    public String getDomain() {
        return getString("pref_domain", "SSO2NGT");
    }

    public String getPostingDataList() {
        return getString("posting_data_list", "");
    }

    public String getSearchList() {
        return getString("pref_search_list", "");
    }
}
