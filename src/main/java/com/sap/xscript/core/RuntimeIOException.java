/*
 * Wraps an IOException as its cause in an unchecked exception, so I/O failures can pass through
 * methods that declare no checked exceptions.
 */
package com.sap.xscript.core;

import java.io.IOException;

public class RuntimeIOException extends RuntimeException {
    public RuntimeIOException() {
        super();
    }
    
    public RuntimeIOException(IOException x) {
        super(x);
    }
    
}
