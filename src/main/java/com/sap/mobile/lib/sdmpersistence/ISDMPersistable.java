package com.sap.mobile.lib.sdmpersistence;

import java.io.BufferedReader;
import java.io.BufferedWriter;

/**
 * An object that writes itself as lines of text and reads itself back from them.
 */
public interface ISDMPersistable {

	void write(BufferedWriter out) throws SDMPersistenceException;

	void read(BufferedReader in) throws SDMPersistenceException;
}
