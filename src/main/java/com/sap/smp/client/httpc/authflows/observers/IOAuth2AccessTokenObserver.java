package com.sap.smp.client.httpc.authflows.observers;

import com.sap.smp.client.httpc.authflows.oauth2.OAuth2Config;
import com.sap.smp.client.httpc.observers.IObserver;

import java.net.URL;

/**
 * Interface for observers that want to be notified about OAuth2 credentials and access tokens.
 */
public interface IOAuth2AccessTokenObserver extends IObserver {
	/** 
	 * Observer notifier.
	 * 
	 * @param clientId OAuth2 client id
	 * @param clientSecret OAuth2 client secret
	 * @param authUrl  Authentication host URL
	 * @param oAuth2Config OAuth2 configuration
	 * @param accessToken The OAuth2 access token
	 */
	void observeCredentials(String clientId, String clientSecret, URL authUrl, OAuth2Config oAuth2Config,  String accessToken);
}
