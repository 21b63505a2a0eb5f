/*
 * Serves the app's settings as a process-wide singleton over the store named after this class,
 * pairing each key constant with a typed getter and setter. initialize(Context) must run before
 * getInstance() is used, because getInstance() only returns the field that initialize fills, and
 * callers such as BaseActivity.onCreate dereference it at once. Getters fall back to a class
 * constant, an empty string or false when a key has never been written. getPrefValues and
 * setPrefValues reach any String key by its raw name.
 */
package com.drabenor.app.preferences;

import android.content.Context;

public class RacePreferences extends CommonPreferences {
	/**
	 * These defaults are only returned by the matching getters while no value is saved; this class
	 * never writes them into the store.
	 */
	private static final String APP_ID = "com.example.dev.resources";
	private static final String DOMAIN = "SSO2NGT";
	private static final String SETTINGS_APP_ID = "";

	private static final String SETTINGS_MBS_PORT = "";
	private static final String MBS_PORT = "8080";
	private static final String SUP_HOST = "smp.example";

	private static final String SETTINGS_SUP_HOST = "";
	
	/**
	 * Keys inside the preference file; renaming one leaves values saved under the old name
	 * unreachable.
	 */
	private static final String PREF_INIT = "pref_init";
	private static final String PREF_DEMO = "pref_demo";
	private static final String PREF_LOGIN = "pref_login";
	private static final String PREF_HCP = "pref_hcp";
	private static final String PREF_APPC_ID = "pref_appc_id";
	private static final String PREF_APP_NAME = "pref_app_name";
	private static final String PREF_HTTPS = "pref_https";
	private static final String PREF_SUB = "pref_sub";
	private static final String PREF_PASSWORD = "pref_password";
	private static final String PREF_APP_ID = "pref_app_id";
	private static final String PREF_VALUT_PWD = "pref_valut_pwd";
	private static final String PREF_DOMAIN = "pref_domain";
	private static final String PREF_RES_PATH = "pref_res_path";
	private static final String PREF_MBS_PORT = "pref_mbs_port";
	private static final String PREF_SUP_HOST = "pref_sup_host";
	private static final String PREF_PWD = "pref_pwd";
	private static final String PREF_PROJ_ID = "pref_proj_id";
	private static final String PREF_USER_NAME = "pref_user_name";
	private static final String PREF_SETTINGS_APPID = "pref_settings_appid";
	private static final String PREF_SETTINGS_HTTPS = "pref_settings_https";
	private static final String PREF_SETTINGS_PORT = "pref_settings_port";
	private static final String PREF_SETTINGS_HOST = "pref_settings_host";
	private static final String PREF_LANG = "pref_lang";
	private static final String PREF_LANG_NAME = "pref_lang_name";
	private static final String PREF_RES_COLOR = "pref_res_color";
	private static final String PREF_OFFLINE_SYNC = "pref_offline_sync";
	private static final String PREF_FILTER_LIST = "pref_filter_list";

	/**
	 * Null until initialize runs, and getInstance returns it as is, so a call made earlier gets
	 * null.
	 */
	private static RacePreferences instance;

	public static RacePreferences getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the instance, and later calls are ignored even when they pass
	 * another Context. When PREF_INIT reads false, resetAllSettings runs once on the new instance.
	 */
	public static void initialize(Context context) {
		if (instance == null) {
			instance = new RacePreferences(context);
			if (!instance.isPrefInit()) {
				instance.resetAllSettings();
			}
		}
	}

	/**
	 * PREF_INIT defaults to false, so a store that has never been written counts as not
	 * initialised.
	 */
	private boolean isPrefInit() {
		return get(PREF_INIT, false);
	}

	protected RacePreferences(Context context) {
		super(context);
	}

	/**
	 * The simple class name becomes the SharedPreferences file name, so renaming the class would
	 * open a different, empty file.
	 */
	@Override
	protected String getName() {
		return RacePreferences.class.getSimpleName();
	}

	/**
	 * Returns the saved app id, or APP_ID while nothing has been saved under PREF_APP_ID.
	 */
	public String getPrefAppId() {
		return get(PREF_APP_ID, APP_ID);
	}

	public String getPrefDomain() {
		return get(PREF_DOMAIN, DOMAIN);
	}

	public String getPrefValutPwd() {
		return get(PREF_VALUT_PWD, "");
	}

	public boolean isLogin() {
		return get(PREF_LOGIN, false);
	}

	public boolean isPrefDemo() {
		return get(PREF_DEMO, false);
	}

	public boolean isPrefHcp() {
		return get(PREF_HCP, false);
	}

	public boolean isPrefHttps() {
		return get(PREF_HTTPS, false);
	}

	public boolean isSubStatus() {
		return get(PREF_SUB, false);
	}

	public String getPrefAppcId() {
		return get(PREF_APPC_ID, "");
	}

	public String getPrefAppName() {
		return get(PREF_APP_NAME, "");
	}

	/**
	 * The port is kept as a String, so callers parse it themselves; MBS_PORT is returned until a
	 * port is saved.
	 */
	public String getPrefMbsPort() {
		return get(PREF_MBS_PORT, MBS_PORT);
	}

	public String getPrefPassword() {
		return get(PREF_PASSWORD, "");
	}

	public String getPrefResPath() {
		return get(PREF_RES_PATH, "");
	}

	public String getPrefSupHost() {
		return get(PREF_SUP_HOST, SUP_HOST);
	}
	
	
	
	public boolean isPwdEnabled() {
		return get(PREF_PWD, false);
	}
	
	
	public String getPrefUserName() {
		return get(PREF_USER_NAME, "");
	}
	
	
	public String getPrefSettingsAppid() {
		return get(PREF_SETTINGS_APPID, SETTINGS_APP_ID);
	}
	
	
	
	public String getPrefSettingsPort() {
		return get(PREF_SETTINGS_PORT, SETTINGS_MBS_PORT);
	}
	
	
	public String getPrefSettingsHost() {
		return get(PREF_SETTINGS_HOST, SETTINGS_SUP_HOST);
	}
	
	public boolean isPrefSettingsHttps() {
		return get(PREF_SETTINGS_HTTPS, false);
	}
	
	
	public void setPrefValutPwd(String value) {
		set(PREF_VALUT_PWD, value);
	}

	public void setPrefAppId(String value) {
		set(PREF_APP_ID, value);
	}

	public void setPrefAppName(String value) {
		set(PREF_APP_NAME, value);
	}

	public void setPrefAppcId(String value) {
		set(PREF_APPC_ID, value);
	}

	public void setPrefDemo(boolean value) {
		set(PREF_DEMO, value);
	}

	public void setPrefDomain(String value) {
		set(PREF_DOMAIN, value);
	}

	public void setPrefHcp(boolean value) {
		set(PREF_HCP, value);
	}

	public void setPrefHttps(boolean value) {
		set(PREF_HTTPS, value);
	}

	public void setPrefLogin(boolean value) {
		set(PREF_LOGIN, value);
	}

	public void setSubStatus(boolean value) {
		set(PREF_SUB, value);
	}

	public void setPrefMbsPort(String value) {
		set(PREF_MBS_PORT, value);
	}

	public void setPrefPassword(String value) {
		set(PREF_PASSWORD, value);
	}

	public void setPrefResPath(String value) {
		set(PREF_RES_PATH, value);
	}

	public void setPrefSupHost(String value) {
		set(PREF_SUP_HOST, value);
	}
	
	public void setPrefPwd(boolean value) {
		set(PREF_PWD, value);
	}
	
	public void setPrefUserName(String value) {
		set(PREF_USER_NAME, value);
	}
	
	public void setPrefSettingsAppid(String value) {
		set(PREF_SETTINGS_APPID, value);
	}
	
	public void setPrefSettingsPort(String value) {
		set(PREF_SETTINGS_PORT, value);
	}
	
	public void setPrefSettingsHost(String value) {
		set(PREF_SETTINGS_HOST, value);
	}
	
	public void setPrefSettingsHttps(boolean value) {
		set(PREF_SETTINGS_HTTPS, value);
	}
	
	
	/**
	 * Reads any String preference by raw key and returns an empty string when the key is absent; a
	 * key holding another type makes getString throw ClassCastException.
	 */
	public String getPrefValues(String pref_key) {
		return get(pref_key, "");
	}
	
	
	/**
	 * Uses the String set overload, which commits synchronously.
	 */
	public void setPrefValues(String pref_key, String value) {
		set(pref_key, value);
	}
	
	public String getPrefLang(){
		return get(PREF_LANG, "");
	}
	
	public void setPrefLang(String value){
		set(PREF_LANG, value);
	}
	
	public String getPrefLangName(){
		return get(PREF_LANG_NAME, "");
	}
	
	public void setPrefLangName(String value){
		set(PREF_LANG_NAME, value);
	}
	
	public String getPrefResColor(){
		return get(PREF_RES_COLOR, "");
	}
	
	public void setPrefResColor(String value){
		set(PREF_RES_COLOR, value);
	}

	public void resetAllSettings() {
		commit(getEditor());
	}

	public boolean isPrefOfflineSync() {
		return get(PREF_OFFLINE_SYNC, false);
	}

	public void setPrefOfflineSync(boolean value) {
		set(PREF_OFFLINE_SYNC, value);
	}

	public String getPrefFilterList() {
		return get(PREF_FILTER_LIST, "");
	}

	public void setPrefFilterList(String value) {
		set(PREF_FILTER_LIST, value);
	}

}
