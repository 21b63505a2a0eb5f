/*
 * Exception thrown by the file classes for I/O failures and rejected arguments, created through
 * three static factories that take a cause, a message or both.
 */
package com.sap.xscript.file;

import com.sap.xscript.core.ExceptionBase;

public class FileSystemException extends ExceptionBase {

    public FileSystemException() {
    }


    protected FileSystemException(String message_, Throwable cause_) {
        super(message_, cause_);
    }


    private static FileSystemException _new1(RuntimeException cause_) {
        // The cause goes to the superclass constructor and is also stored in the inherited cause_
        // field.
        FileSystemException result_ = new FileSystemException(null, cause_);
        result_.cause_ = (cause_);
        return result_;
    }


    private static FileSystemException _new2(String message_, RuntimeException cause_) {
        FileSystemException result_ = new FileSystemException(message_, cause_);
        result_.message_ = (message_);
        result_.cause_ = cause_;
        return result_;
    }


    private static FileSystemException _new3(String message_) {
        FileSystemException result_ = new FileSystemException(message_, null);
        result_.message_ = (message_);
        return result_;
    }


    public static FileSystemException withCause(RuntimeException cause) {
        return FileSystemException._new1(cause);
    }


    /**
     * The public factory takes the cause first, while _new2 takes the message first.
     */
    public static FileSystemException withCauseAndMessage(RuntimeException cause, String message) {
        return FileSystemException._new2(message, cause);
    }


    public static FileSystemException withMessage(String message) {
        return FileSystemException._new3(message);
    }


}
