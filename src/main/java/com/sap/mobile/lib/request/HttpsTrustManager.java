/*
 * Wraps the platform's default X509 trust manager. Client checks and accepted issuers go straight
 * to it, and a server check consults the listener only after the platform has rejected the chain.
 * HttpsClientCertInfo only pairs a certificate with its private key for RequestManager's mutual
 * TLS setup.
 */
package com.sap.mobile.lib.request;

import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the platform trusts and, beyond that, the server chains that the
 * {@link HttpChannelListeners.ISSLChallengeListener} accepts.
 */
public class HttpsTrustManager implements X509TrustManager {

	private final X509TrustManager platform;
	private final HttpChannelListeners.ISSLChallengeListener listener;

	public HttpsTrustManager(HttpChannelListeners.ISSLChallengeListener listener) throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's installed trust anchors.
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		// When several X509 managers are returned, the last one is kept.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				found = (X509TrustManager) tm;
			}
		}
		this.platform = found;
		this.listener = listener;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			platform.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			// Without a listener, or when it declines, the platform's own exception is rethrown,
			// so the handshake fails as it would without this class; the listener's yes turns a
			// rejected chain into an accepted one.
			if (listener == null || !listener.isServerTrusted(chain)) {
				throw e;
			}
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}

	/**
	 * A client certificate with its private key.
	 */
	public static class HttpsClientCertInfo {

		private final X509Certificate certificate;
		private final PrivateKey privateKey;

		public HttpsClientCertInfo(X509Certificate certificate, PrivateKey privateKey) {
			this.certificate = certificate;
			this.privateKey = privateKey;
		}

		public X509Certificate getCertificate() {
			return certificate;
		}

		public PrivateKey getPrivateKey() {
			return privateKey;
		}
	}
}
