/*
 * An index-out-of-bounds exception for collection types, created through a factory that stores the
 * given message on the new instance.
 */
package com.sap.xscript.core;

/**
 * An exception that signals an index out of bounds exception for collection
 * types.
 */
public class ListIndexException extends ExceptionBase
{
    public ListIndexException()
    {

    }

    protected ListIndexException(String message, Throwable cause)
    {
        super(message, cause);
    }
        
    private static ListIndexException _new1(String message_)
    {
        ListIndexException instance = new ListIndexException(message_, null);
        // The message is also kept in the inherited message_ field, not only passed to the
        // constructor.
        instance.message_ = message_;
        return instance;
    }
    
    public static ListIndexException withMessage(String message)
    {
        // The message is used unchanged, with no detail text added.
        String resolvedErrorDetails_ = message;

        return _new1(resolvedErrorDetails_);
    }
    
}
