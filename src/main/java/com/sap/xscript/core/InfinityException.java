package com.sap.xscript.core;

/**
 * An exception thrown when operations fail because of (positive or negative)
 * infinity.
 */
public class InfinityException extends ExceptionBase
{
    
    public InfinityException()
    {
        
    }

    /**
     * Message and cause can be supplied only by subclasses or this package.
     */
    protected InfinityException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
