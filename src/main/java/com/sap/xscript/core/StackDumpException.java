/*
 * An ExceptionBase subclass with a public no-argument constructor and a protected constructor that
 * takes a message and a cause.
 */
package com.sap.xscript.core;

public class StackDumpException extends ExceptionBase {
	public StackDumpException() {
		super();
	}
	protected StackDumpException(String str, Throwable cause) {
		super(str, cause);
	}
}
