/*
 * Represents a data service failure that may carry a numeric status and an ErrorResponse. Five
 * public factories delegate to private builders. These pass the message and cause to the
 * superclass constructor, also set the inherited fields, and then fill status_ and response_ where
 * given.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.IntFunction;
import com.sap.xscript.core.StringFunction;

public class DataServiceException extends DataException {
    protected ErrorResponse response_;
    /**
     * Left at 0 by withCause, withMessage and withCauseAndMessage; response_ stays null unless
     * withResponse is used.
     */
    protected int status_;

    protected DataServiceException() {
    }

    protected DataServiceException(String message_, Throwable cause_) {
        super(message_, cause_);
    }

    public ErrorResponse getResponse() {
        return response_;
    }

    public int getStatus() {
        return status_;
    }

    private static DataServiceException newWithCause(RuntimeException cause_) {
        DataServiceException result = new DataServiceException(null, cause_);
        result.cause_ = cause_;
        return result;
    }

    private static DataServiceException newWithCauseAndMessage(String message_, RuntimeException cause_) {
        DataServiceException result = new DataServiceException(message_, cause_);
        result.message_ = message_;
        result.cause_ = cause_;
        return result;
    }

    private static DataServiceException newWithMessage(String message_) {
        DataServiceException result = new DataServiceException(message_, null);
        result.message_ = message_;
        return result;
    }

    private static DataServiceException newWithResponse(String message_, int status_, ErrorResponse response_) {
        DataServiceException result = new DataServiceException(message_, null);
        result.message_ = message_;
        result.status_ = status_;
        result.response_ = response_;
        return result;
    }

    private static DataServiceException newWithStatus(String message_, int status_) {
        DataServiceException result = new DataServiceException(message_, null);
        result.message_ = message_;
        result.status_ = status_;
        return result;
    }

    public static DataServiceException withCause(RuntimeException cause) {
        return newWithCause(cause);
    }

    /**
     * The public order is cause then message, the reverse of the private builder it calls.
     */
    public static DataServiceException withCauseAndMessage(RuntimeException cause, String message) {
        return newWithCauseAndMessage(message, cause);
    }

    public static DataServiceException withMessage(String message) {
        return newWithMessage(message);
    }

    /**
     * The stored message is the status, a space and the given message, trimmed. For example,
     * status 404 with message 'Not Found' gives '404 Not Found', while the raw status is also kept
     * in status_.
     */
    public static DataServiceException withResponse(int status, String message, ErrorResponse response) {
        return newWithResponse(StringFunction.trim(CharBuffer.append3(IntFunction.toString(status), " ", message)), status, response);
    }

    /**
     * Builds the message the same way as withResponse but leaves response_ null.
     */
    public static DataServiceException withStatus(int status, String message) {
        return newWithStatus(StringFunction.trim(CharBuffer.append3(IntFunction.toString(status), " ", message)), status);
    }
}
