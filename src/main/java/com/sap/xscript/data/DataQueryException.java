/*
 * Signals query errors, such as the invalid child properties that DataPath.check rejects. The two
 * public static factories pass the message or cause to the superclass constructor and also assign
 * the inherited field directly.
 */
package com.sap.xscript.data;

public class DataQueryException extends DataException {
    protected DataQueryException() {
    }

    protected DataQueryException(String message_, Throwable cause_) {
        super(message_, cause_);
    }

    private static DataQueryException newWithCause(RuntimeException cause_) {
        DataQueryException result = new DataQueryException(null, cause_);
        result.cause_ = cause_;
        return result;
    }

    private static DataQueryException newWithMessage(String message_) {
        DataQueryException result = new DataQueryException(message_, null);
        result.message_ = message_;
        return result;
    }

	public static DataQueryException withCause(RuntimeException cause) {
        return newWithCause(cause);
    }

    public static DataQueryException withMessage(String message) {
        return newWithMessage(message);
    }
}
