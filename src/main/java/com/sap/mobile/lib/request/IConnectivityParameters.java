package com.sap.mobile.lib.request;

/**
 * Credentials and language that {@link RequestManager} sends with every request: Basic
 * authorization when a user name is set, Accept-Language when a language is set.
 */
public interface IConnectivityParameters {

	void setUserName(String userName);

	String getUserName();

	void setUserPassword(String password);

	String getUserPassword();

	void setLanguage(String language);

	String getLanguage();
}
