package com.sap.xscript.xml;

import com.sap.xscript.core.ExceptionBase;

/**
 * This exception type represents errors that may occur during handling of XML input.
 */
public class XmlException extends ExceptionBase {

  public XmlException() {
  }

  protected XmlException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * The message is kept both in the superclass and in message_, with no cause.
   */
  private static XmlException create(String message) {
    XmlException result = new XmlException(message, null);
    result.message_ = message;

    return result;
  }

  public static XmlException withMessage(String message) {
    return XmlException.create(message);
  }
}
