/*
 * Exception for type codes or names that cannot be resolved and for value-type mismatches;
 * withMessage creates one with no cause and also stores the text in the inherited message_ field.
 */
package com.sap.xscript.data;

public class DataTypeException extends DataException
{
    protected DataTypeException()
    {
    }

    protected DataTypeException(String message_, Throwable cause_)
    {
        super(message_, cause_);
    }

    private static DataTypeException _new1(String message_)
    {
        DataTypeException result = new DataTypeException(message_, null);
        result.message_ = message_;
        return result;
    }

    public static DataTypeException withMessage(String message)
    {
        return DataTypeException._new1(message);
    }
}
