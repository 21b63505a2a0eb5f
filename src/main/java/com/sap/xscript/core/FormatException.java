/*
 * An exception for invalid formats, built through static factories that join an optional detail
 * text onto the message and store it on the new instance.
 */
package com.sap.xscript.core;

/**
 * An exception that signals an invalid format.
 */
public class FormatException extends ExceptionBase
{
    public FormatException()
    {
        
    }

    protected FormatException(String message, Throwable cause)
    {
        super(message, cause);
    }
    
    private static FormatException _new1(String message_)
    {
        FormatException instance = new FormatException(message_, null);
        // The message is kept in the inherited message_ field as well as being passed to the
        // constructor.
        instance.message_ = message_;
        return instance;
    }
    
    public static FormatException badFormat(String message)
    {
        return badFormat(message, null);
    }
    
    public static FormatException badFormat(String message, String details)
    {
        String resolvedErrorDetails_ = message;

        if (details != null)
        {
            // With message "bad number" and details "x1" the stored message becomes "bad number:
            // x1"; null details leave the message unchanged.
            resolvedErrorDetails_ = CharBuffer.append3(message, ": ", details);
        }

        return withMessage(resolvedErrorDetails_);
    }
    
    public static FormatException withMessage(String message)
    {
        return _new1(message);
    }
    
}
