package com.sap.smp.client.odata.exception;

/**
 * Base class of the OData exceptions. Each carries an error code whose default message is the
 * exception's message.
 */
public class ODataException extends Exception {

  private static final long serialVersionUID = 3954218746310591877L;

  /**
   * An error code with its default message.
   */
  public interface AbstractErrorCode {
    String getMessage();
  }

  private final AbstractErrorCode errorCode;

  public ODataException(final AbstractErrorCode code) {
    super(code == null ? null : code.getMessage());
    errorCode = code;
  }

  public ODataException(final AbstractErrorCode code, final Throwable cause) {
    super(code == null ? null : code.getMessage(), cause);
    errorCode = code;
  }

  public AbstractErrorCode getErrorCode() {
    return errorCode;
  }
}
