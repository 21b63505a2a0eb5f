/*
 * DataException subtype built through three public factories that delegate to private builders.
 * These pass the message and cause to the superclass constructor and also assign the supplied
 * values to the inherited message_ and cause_ fields.
 */
package com.sap.xscript.data;

public class DataStorageException extends DataException {
    protected DataStorageException() {
    }

    protected DataStorageException(String message_, Throwable cause_) {
        super(message_, cause_);
    }

    private static DataStorageException newWithCause(RuntimeException cause_) {
        DataStorageException result = new DataStorageException(null, cause_);
        result.cause_ = cause_;
        return result;
    }

    private static DataStorageException newWithCauseAndMessage(String message_, RuntimeException cause_) {
        DataStorageException result = new DataStorageException(message_, cause_);
        result.message_ = message_;
        result.cause_ = cause_;
        return result;
    }

    private static DataStorageException newWithMessage(String message_) {
        DataStorageException result = new DataStorageException(message_, null);
        result.message_ = message_;
        return result;
    }

    public static DataStorageException withCause(RuntimeException cause) {
        return newWithCause(cause);
    }

    /**
     * Takes the cause first and the message second, the reverse of the private builder's parameter
     * order.
     */
    public static DataStorageException withCauseAndMessage(RuntimeException cause, String message) {
        return newWithCauseAndMessage(message, cause);
    }

    public static DataStorageException withMessage(String message) {
        return newWithMessage(message);
    }
}
