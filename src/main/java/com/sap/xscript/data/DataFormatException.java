/*
 * A data-format error created only through static factories. badFormat joins its two strings as
 * "what: message". Both factories store the text in the inherited message_ field and also pass it
 * to the superclass constructor.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;

public class DataFormatException extends DataException {
    protected DataFormatException() {
    }

    protected DataFormatException(String message, Throwable cause) {
        super(message, cause);
    }

    public static DataFormatException badFormat(String what, String message) {
        return _new1(CharBuffer.append3(what, ": ", message));
    }

    public static DataFormatException withMessage(String message) {
        return _new1(message);
    }

    private static DataFormatException _new1(String message) {
        DataFormatException instance = new DataFormatException(message, null);
        instance.message_ = message;
        return (instance);
    }
}
