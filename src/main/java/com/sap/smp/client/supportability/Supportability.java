package com.sap.smp.client.supportability;

import android.content.Context;

import com.sap.smp.client.supportability.e2e.E2ETraceManagerImpl;
import com.sap.smp.client.supportability.log.ClientLogManagerImpl;

/**
 * Entry point of the supportability library: one client log manager and one E2E trace manager
 * per process, each initialised with the first context passed in.
 */
public final class Supportability {

	private ClientLogManager clientLogManager;
	private E2ETraceManager e2eTraceManager;

	private Supportability() {
	}

	public static Supportability getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public synchronized ClientLogManager getClientLogManager(Context context) {
		if (clientLogManager == null) {
			ClientLogManager manager = new ClientLogManagerImpl();
			manager.init(context);
			clientLogManager = manager;
		}
		return clientLogManager;
	}

	public ClientLogger getClientLogger(Context context, String loggerId) {
		return getClientLogManager(context).getLogger(loggerId);
	}

	public synchronized E2ETraceManager getE2ETraceManager(Context context) {
		if (e2eTraceManager == null) {
			E2ETraceManager manager = new E2ETraceManagerImpl();
			manager.init(context);
			e2eTraceManager = manager;
		}
		return e2eTraceManager;
	}

	/**
	 * The active step of the active transaction, or null when no trace is running.
	 */
	public E2ETrace getE2ETrace() {
		E2ETraceManager manager;
		synchronized (this) {
			manager = e2eTraceManager;
		}
		return manager == null ? null : manager.getActiveTrace();
	}

	private static class SingletonHolder {
		private static final Supportability INSTANCE = new Supportability();
	}
}
