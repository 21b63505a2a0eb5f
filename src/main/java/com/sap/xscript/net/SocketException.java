/*
 * Exception for socket failures, created through the public with... factories, which forward to
 * private from... helpers. Each helper passes its message and cause to the protected constructor
 * and also assigns them to the inherited message_ and cause_ fields, leaving null whichever one is
 * not given. withCauseAndMessage takes the cause first, while fromCauseAndMessage takes the
 * message first, so the arguments are swapped between the two.
 */
package com.sap.xscript.net;

import com.sap.xscript.core.ExceptionBase;

public class SocketException extends ExceptionBase
{
    public SocketException()
    {
        super();
    }
    
    protected SocketException(String message_, Throwable cause_)
    {
        super(message_, cause_);
    }
    
    private static SocketException fromCause(RuntimeException cause_)
    {
        final SocketException result = new SocketException(null, cause_);
        result.cause_ = cause_;
        return result;
    }
    
    private static SocketException fromCauseAndMessage(String message_, RuntimeException cause_)
    {
        final SocketException result = new SocketException(message_, cause_);
        result.message_ = message_;
        result.cause_ = cause_;
        return result;
    }
    
    private static SocketException fromMessage(String message_)
    {
        final SocketException result = new SocketException(message_, null);
        result.message_ = message_;
        return result;
    }
    
    public static SocketException withCause(RuntimeException cause_)
    {
        return fromCause(cause_);
    }
    
    public static SocketException withCauseAndMessage(RuntimeException cause_, String message_)
    {
        return fromCauseAndMessage(message_, cause_);
    }
    
    public static SocketException withMessage(String message_)
    {
        return fromMessage(message_);
    }
}
