package com.sap.xscript.core;

/**
 * An exception that is thrown when a specific XScript function has not been
 * implemented.
 */
public class NotImplementedException extends ExceptionBase
{

    public NotImplementedException()
    {
        
    }

    /**
     * Protected: only subclasses and this package pass a message and cause.
     */
    protected NotImplementedException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
}
