/*
 * Reports serialization, deserialization and validation failures by error code, with an optional
 * free-text detail appended to the message. Every constructor leads into one of the two that call
 * ODataException, storing the detail or null.
 */
package com.sap.smp.client.odata.exception;

public class ODataParserException extends ODataException {

  private static final long serialVersionUID = -7345216740281705116L;

  public enum ErrorCode implements ODataException.AbstractErrorCode {
    DataSerializationError("Error serializing data"),
    DataDeserializationError("Error deserializing data"),
    MetadataDeserializationError("Error deserializing service metadata document"),
    ValidationError("Error during data validation"),
    InternalError("Internal parser error"),
    ODataErrorDeserializationError("Error OData error deserialization");

    private final String message;

    private ErrorCode(final String smsg) {
      message = smsg;
    }

    @Override
    public String getMessage() {
      return message;
    }
  }

  private final String additionalInfo;

  /**
   * The cast to String selects the detail overload; a bare null would match both the String and
   * the Throwable two-argument constructors and would not compile.
   */
  public ODataParserException(final ErrorCode code) {
    this(code, (String) null);
  }

  public ODataParserException(final ErrorCode code, final String addInfo) {
    super(code);

    additionalInfo = addInfo;
  }

  public ODataParserException(final ErrorCode code, final String addInfo, final Throwable cause) {
    super(code, cause);

    additionalInfo = addInfo;
  }

  public ODataParserException(final ErrorCode code, final Throwable cause) {
    this(code, null, cause);
  }

  /**
   * Example: with the detail "missing key", the result is the inherited message followed by ":
   * missing key"; with a null detail, the inherited message is returned unchanged.
   */
  @Override
  public String getMessage() {
    return additionalInfo == null ? super.getMessage() : super.getMessage() + ": " + additionalInfo;
  }
}
