/*
 * Exception thrown by Assert when a check fails. withMessage stores the text as both the
 * superclass message and message_, and sets no cause.
 */
package com.sap.xscript.core;

public class AssertException extends ExceptionBase
{
	public AssertException() { }
	
	protected AssertException(String _message, Throwable _cause)
	{
		super(_message, _cause);
	}
	
	private static AssertException create(String _message)
	{
		AssertException result = new AssertException(_message, null);
		result.message_ = _message;
		return result;
	}
	
	public static AssertException withMessage(String _message)
	{
		return create(_message);
	}
}
