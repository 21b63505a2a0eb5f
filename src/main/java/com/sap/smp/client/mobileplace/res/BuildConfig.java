package com.sap.smp.client.mobileplace.res;

public final class BuildConfig {

	public BuildConfig() {
		super();
	}

	public final static boolean DEBUG = true;
}
