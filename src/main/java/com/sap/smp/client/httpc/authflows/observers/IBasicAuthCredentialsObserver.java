package com.sap.smp.client.httpc.authflows.observers;

import com.sap.smp.client.httpc.authflows.UsernamePasswordToken;
import com.sap.smp.client.httpc.observers.IObserver;

import java.net.URL;

/**
 * Interface for observers that want to be notified about the credentials used for basic authentication.
 */
public interface IBasicAuthCredentialsObserver extends IObserver {
	/** 
	 * Observer notifier.
	 * 
	 * @param username Username to be used for basic authentication
	 * @param password Client's password for the given username
	 * @param authUrl  Authentication host URL
	 * @param authenticatedToken Authenticated token
	 */
	void observeCredentials(String username, String password, URL authUrl, UsernamePasswordToken authenticatedToken);
}
