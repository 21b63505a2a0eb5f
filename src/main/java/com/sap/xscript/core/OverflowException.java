/*
 * Signals a result outside its type's range; ShortOperator.check throws it for shorts.
 */
package com.sap.xscript.core;

public class OverflowException extends ExceptionBase {
	public OverflowException() {
		super();
	}
	protected OverflowException(String str, Throwable cause) {
		super(str, cause);
	}
}
