package com.sap.mobile.lib.request;

import java.security.cert.X509Certificate;

/**
 * Listeners that {@link RequestManager} asks during an HTTPS handshake.
 */
public class HttpChannelListeners {

	/** Asked about a server chain the platform does not trust. */
	public interface ISSLChallengeListener {
		boolean isServerTrusted(X509Certificate[] chain);
	}

	/** Gives the client certificate and key for mutual authentication. */
	public interface IMutualSSLChallengeListener {
		HttpsTrustManager.HttpsClientCertInfo getClientCertInfo();
	}
}
