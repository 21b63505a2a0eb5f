/*
 * Error type for CSDL processing. The static factories build it through the protected constructor,
 * then also copy the message and cause into ExceptionBase's message_ and cause_ fields.
 * cannotFetch and unknownSchema prefix a URL with fixed text and then go through withMessage.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.ExceptionBase;

public class CsdlException extends ExceptionBase {

    /**
     * Leaves message_ and cause_ untouched; only the factories assign them.
     */
    public CsdlException() {
    }

    protected CsdlException(String message, Throwable cause) {
        super(message, cause);
    }

    private static CsdlException _new1(RuntimeException ex) {
        // The superclass gets a null message, and only cause_ is assigned here, not message_.
        CsdlException result = new CsdlException(null, ex);
        result.cause_ = ex;
        return result;
    }

    private static CsdlException _new2(String message, RuntimeException ex) {
        CsdlException result = new CsdlException(message, ex);
        result.message_ = message;
        result.cause_ = ex;
        return result;
    }

    private static CsdlException _new3(String message) {
        CsdlException result = new CsdlException(message, null);
        result.message_ = message;
        return result;
    }

    public static CsdlException cannotFetch(String url) {
        return withMessage(CharBuffer.append2("Cannot fetch: ", url));
    }

    public static CsdlException unknownSchema(String url) {
        return withMessage(CharBuffer.append2("Unknown schema: ", url));
    }

    public static CsdlException withCause(RuntimeException ex) {
        return _new1(ex);
    }

    public static CsdlException withCauseAndMessage(RuntimeException ex, String message) {
        // Note the argument order: the public method takes (ex, message), while _new2 takes
        // (message, ex).
        return _new2(message, ex);
    }

    public static CsdlException withMessage(String message) {
        return _new3(message);
    }

}
