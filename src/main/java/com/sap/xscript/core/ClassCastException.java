/*
 * Package-local exception type whose construction passes through to ExceptionBase. Within
 * com.sap.xscript.core, the unqualified name resolves to this class and not to
 * java.lang.ClassCastException.
 */
package com.sap.xscript.core;

public class ClassCastException extends ExceptionBase {
	public ClassCastException () {
		super();
	}
	protected ClassCastException (final String message, final Throwable cause) {
		super(message, cause);
	}
}
