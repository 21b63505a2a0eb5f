package com.sap.xscript.core;

/**
 * Shared one-char strings for chars 0..255, so frequent single chars need no new String.
 */
public abstract class StringCache {
	public static final String[] CHAR_VALUES = new String[256];

	static {
		for (int i = 0; i < 256; i++) {
			CHAR_VALUES[i] = String.valueOf((char)i);
		}
	}
}
