/*
 * Exception type for JSON reading errors; withMessage builds one with no cause and also stores the
 * text in the inherited message_ field.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.ExceptionBase;

public class JsonException extends ExceptionBase
{
    public JsonException()
    {
    }
    protected JsonException(String msg, Throwable cause)
    {
        super(msg, cause);
    }
    private static JsonException create(String msg)
    {
        JsonException e = new JsonException(msg, null);
        e.message_ = msg;
        return e;
    }
    public static JsonException withMessage(String message)
    {
        return create(message);
    }
}
