package com.sap.xscript.core;

/**
 * A *class* of exceptions that are thrown when accessing the value of a NULL object.
 */
public class NullValueException extends ExceptionBase
{
    /**
     * Thrown by the Nullable getValue methods when the value is null.
     */
    public NullValueException()
    {
        
    }

    protected NullValueException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
