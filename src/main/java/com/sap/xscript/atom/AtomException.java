/*
 * Exception thrown when an Atom feed does not have the expected shape. withMessage sets the text
 * as the superclass message and as message_, with no cause.
 */
package com.sap.xscript.atom;

import com.sap.xscript.core.ExceptionBase;

public class AtomException extends ExceptionBase
{
	private AtomException() { }
	
	protected AtomException(String _message, Throwable _cause)
	{
		super(_message, _cause);
	}
	
	private static AtomException create(String _message)
	{
		AtomException result = new AtomException(_message, null);
		result.message_ = _message;
		return result;
	}
	
	public static AtomException withMessage(String _message)
	{
		return create(_message);
	}
}
