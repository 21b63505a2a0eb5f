/*
 * Runtime condition checks. Any failed check logs "Assertion Failed" with the exception to
 * DebugConsole, then throws an AssertException that carries the message.
 */
package com.sap.xscript.core;

public abstract class Assert
{
	public static void fail(String _message)
	{
		AssertException e = AssertException.withMessage(_message);
		
		DebugConsole.error("Assertion Failed", e);
		
		throw e;
	}
	
	public static void isFalse(boolean _testValue, String _message)
	{
		if (_testValue)
			fail(_message);
	}
	
	public static void isTrue(boolean _testValue, String _message)
	{
		if (!_testValue)
			fail(_message);
	}
}
