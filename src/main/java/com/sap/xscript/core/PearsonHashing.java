/*
 * Computes 32-bit hashes of byte arrays and strings. It runs four 8-bit Pearson hashes side by
 * side over one shared 256-entry permutation table and packs their results into an int. The four
 * lanes differ only in their starting index, which is the first input value plus 0, 1, 2 or 3.
 * TABLE is built once when the class loads and is only read afterwards. Empty input hashes to 0.
 */
package com.sap.xscript.core;

public abstract class PearsonHashing {

	private static final byte[] TABLE = permutation();

	/**
	 * Pearson hashing needs its table to hold each byte value 0..255 exactly once. The order is a
	 * fixed shuffle, so hashes are the same in every run.
	 */
	private static byte[] permutation() {
		byte[] table = new byte[256];
		for (int i = 0; i < 256; i++) {
			table[i] = (byte)i;
		}
		java.util.Random random = new java.util.Random(256);
		// Swapping each position i with a random j in 0..i, from the top down, is a Fisher–Yates
		// shuffle, so the table stays a permutation.
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			byte t = table[i];
			table[i] = table[j];
			table[j] = t;
		}
		return table;
	}

	public static int hashBinary(byte[] buf) {
		int hash = 0;
		int len = buf.length;
		if (len!=0) {
			byte[] table = PearsonHashing.TABLE;

			int v0 = ByteFunction.toUnsigned(buf[0]);
			int h0 = ByteFunction.toUnsigned(table[v0]);
			// Addition binds tighter than '&', so the index is (v0 + 1) mod 256. A first byte of
			// 255 seeds the lanes from table[255], table[0], table[1] and table[2].
			int h1 = ByteFunction.toUnsigned(table[v0 + 1 & 255]);
			int h2 = ByteFunction.toUnsigned(table[v0 + 2 & 255]);
			int h3 = ByteFunction.toUnsigned(table[v0 + 3 & 255]);
			for (int i = 1; i < len; ++i) {
				int v = ByteFunction.toUnsigned(buf[i]);
				h0 = ByteFunction.toUnsigned(table[h0 ^ v]);
				h1 = ByteFunction.toUnsigned(table[h1 ^ v]);
				h2 = ByteFunction.toUnsigned(table[h2 ^ v]);
				h3 = ByteFunction.toUnsigned(table[h3 ^ v]);
			}
			// h3 becomes the top byte of the result and h0 the bottom byte.
			hash = (((h3 << 8 | h2) << 8) | h1) << 8 | h0;
		}
		return hash;
	}

	public static int hashString(String str) {
		int hash = 0;
		int len = str.length();
		if (len!=0) {
			byte[] table = PearsonHashing.TABLE;

			// Each 16-bit char is fed as its low byte, then its high byte only when that is
			// nonzero. When every char is below 256 and the first is below 253, the result equals
			// hashBinary over those values as bytes.
			int v0 = str.charAt(0);
			int v1 = 0;

			int h0 = ByteFunction.toUnsigned(table[v0 & 255]);
			if ((v1 = v0 >> 8) != 0) {
				h0 = ByteFunction.toUnsigned(table[h0 ^ v1]);
			}

			v0 = v0 + 1;
			int h1 = ByteFunction.toUnsigned(table[v0 & 255]);
			if ((v1 = v0 >> 8) != 0) {
				// v0 + 1 can reach 0x10000, whose shifted value 256 would index past the table, so
				// the XOR is masked back to 0..255.
				h1 = ByteFunction.toUnsigned(table[(h1 ^ v1) & 255]);
			}

			v0 = v0 + 1;
			int h2 = ByteFunction.toUnsigned(table[v0 & 255]);
			if ((v1 = v0 >> 8) != 0) {
				h2 = ByteFunction.toUnsigned(table[(h2 ^ v1) & 255]);
			}

			v0 = v0 + 1;
			int h3 = ByteFunction.toUnsigned(table[v0 & 255]);
			if ((v1 = v0 >> 8) != 0) {
				h3 = ByteFunction.toUnsigned(table[(h3 ^ v1) & 255]);
			}

			for (int i = 1; i < len; ++i) {
				char v = str.charAt(i);
				v0 = v & 255;
				v1 = v >> 8;
				h0 = ByteFunction.toUnsigned(table[h0 ^ v0]);
				h1 = ByteFunction.toUnsigned(table[h1 ^ v0]);
				h2 = ByteFunction.toUnsigned(table[h2 ^ v0]);
				h3 = ByteFunction.toUnsigned(table[h3 ^ v0]);
				if (v1 != 0) {
					h0 = ByteFunction.toUnsigned(table[h0 ^ v1]);
					h1 = ByteFunction.toUnsigned(table[h1 ^ v1]);
					h2 = ByteFunction.toUnsigned(table[h2 ^ v1]);
					h3 = ByteFunction.toUnsigned(table[h3 ^ v1]);
				}
			}
			hash = (((h3 << 8 | h2) << 8) | h1) << 8 | h0;
		}
		return hash;
	}

}
