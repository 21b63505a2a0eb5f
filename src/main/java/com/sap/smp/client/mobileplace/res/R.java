package com.sap.smp.client.mobileplace.res;

public final class R {
	public static final class string {
		public static final int EMail = 0x7f070014;
		public static final int MobilePlace = 0x7f070015;
	}
}
