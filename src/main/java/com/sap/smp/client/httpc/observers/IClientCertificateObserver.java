package com.sap.smp.client.httpc.observers;

import java.net.URL;

import javax.net.ssl.X509KeyManager;

/**
 * Observer of the client certificate used for authentication.
 */
public interface IClientCertificateObserver extends IObserver {

	/** 
	 * Observer notifier.
	 * 
	 * @param username Client's username
	 * @param password Client's password for the given username
	 * @param authUrl  Authentication host URL
	 * @param key      The key manager whose private key and privately-signed certificates are used.
	 * @param certificate The issuer certificate presented by the client.
	 */
	void observeClientCertificate(String username, String password, URL authUrl, X509KeyManager key, String certificate);
}
