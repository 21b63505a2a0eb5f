/*
 * A data-layer error built through two factories: withMessage records a message, and withCause
 * wraps another runtime exception. Each factory passes its value to the superclass constructor and
 * also stores it in the message_ or cause_ field inherited from ExceptionBase.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.ExceptionBase;

public class DataException extends ExceptionBase {
    protected DataException() {
    }

    protected DataException(String message, Throwable cause) {
        super(message, cause);
    }

    public static DataException withMessage(String message) {
        return _new2(message);
    }

    public static DataException withCause(RuntimeException cause) {
        return _new1(cause);
    }

    private static DataException _new1(RuntimeException cause) {
        DataException instance = new DataException(null, cause);
        instance.cause_ = cause;
        return (instance);
    }

    private static DataException _new2(String message) {
        DataException instance = new DataException(message, null);
        instance.message_ = message;
        return (instance);
    }
}
