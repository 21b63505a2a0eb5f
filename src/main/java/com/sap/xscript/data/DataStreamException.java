/*
 * DataException subtype created through two public factories, one taking a message and one a
 * cause. Each private builder passes both to the superclass constructor, with null for the missing
 * one, and also assigns the supplied value to the inherited field.
 */
package com.sap.xscript.data;

public class DataStreamException extends DataException {
    protected DataStreamException() {
    }

    protected DataStreamException(String message_, Throwable cause_) {
        super(message_, cause_);
    }

    private static DataStreamException newWithCause(RuntimeException cause_) {
        DataStreamException result = new DataStreamException(null, cause_);
        result.cause_ = cause_;
        return result;
    }

    private static DataStreamException newWithMessage(String message_) {
        DataStreamException result = new DataStreamException(message_, null);
        result.message_ = message_;
        return result;
    }

	public static DataStreamException withCause(RuntimeException cause) {
        return newWithCause(cause);
    }

    public static DataStreamException withMessage(String message) {
        return newWithMessage(message);
    }

}
