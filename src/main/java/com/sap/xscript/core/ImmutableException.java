package com.sap.xscript.core;

/**
 * An exception that signals an update on an immutable object.
 */
public class ImmutableException extends ExceptionBase
{
    public ImmutableException()
    {
        
    }

    /**
     * Protected: only subclasses and this package can pass message and cause.
     */
    protected ImmutableException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
