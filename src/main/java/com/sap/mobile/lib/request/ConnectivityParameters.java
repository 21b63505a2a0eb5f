/*
 * Stores the user name, password and language that RequestManager reads on each send, so a change
 * reaches every request sent afterwards.
 */
package com.sap.mobile.lib.request;

/**
 * Default {@link IConnectivityParameters}.
 */
public class ConnectivityParameters implements IConnectivityParameters {

	private String userName;
	private String password;
	private String language;

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserPassword(String password) {
		// Stored as given; RequestManager sends a null password as an empty one.
		this.password = password;
	}

	@Override
	public String getUserPassword() {
		return password;
	}

	@Override
	public void setLanguage(String language) {
		this.language = language;
	}

	@Override
	public String getLanguage() {
		return language;
	}
}
