package com.sap.smp.client.httpc;

import android.content.Context;

import com.sap.smp.client.httpc.events.ISendEvent;
import com.sap.smp.client.httpc.listeners.ISSLSocketFactoryListener;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * The SSL socket factory listener a manager uses unless another is set. Without key and trust
 * managers it keeps the connection's default factory; otherwise it builds a factory of the given
 * protocol from them (a missing kind falls back to the platform's default managers).
 */
final class DefaultSSLSocketFactoryListener implements ISSLSocketFactoryListener {

	private final String protocol;

	DefaultSSLSocketFactoryListener(final Context context, final String protocol) {
		this.protocol = protocol;
	}

	@Override
	public SSLSocketFactory onFactoryNeeded(final ISendEvent event, final X509TrustManager[] trustManagers,
			final X509KeyManager[] keyManagers) {
		if (trustManagers == null && keyManagers == null) {
			return null;
		}
		try {
			final SSLContext sslContext = SSLContext.getInstance(this.protocol);
			sslContext.init(keyManagers, trustManagers, null);
			return sslContext.getSocketFactory();
		} catch (final GeneralSecurityException e) {
			throw new IllegalStateException("Cannot create SSL socket factory for protocol " + this.protocol, e);
		}
	}
}
