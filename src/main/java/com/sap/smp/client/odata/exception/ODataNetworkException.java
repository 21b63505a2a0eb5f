/*
 * Signals cache, network and response failures, each through one of four error codes. It can
 * optionally carry an info object holding a status code, a message and the response. That info is
 * set only through the two constructors that take it, and getAdditionalInfo returns null
 * otherwise.
 */
package com.sap.smp.client.odata.exception;

import com.sap.smp.client.odata.store.ODataResponse;

import java.io.Serializable;

public class ODataNetworkException extends ODataException {

  private static final long serialVersionUID = -821121097273798141L;

  public static class AdditionalNetworkExceptionInfo implements Serializable {
    private static final long serialVersionUID = 4180254433830497509L;

    private final String statusCode;
    private final String message;
    /**
     * Marked transient, so default serialization skips the response; after deserialization
     * getResponse returns null, while the status code and message are kept.
     */
    private final transient ODataResponse response;

    public AdditionalNetworkExceptionInfo(final String code, final String msg, final ODataResponse resp) {
      statusCode = code;
      message = msg;
      response = resp;
    }

    public String getMessage() {
      return message;
    }

    public ODataResponse getResponse() {
      return response;
    }

    public String getStatusCode() {
      return statusCode;
    }
  }

  /**
   * Each code carries a fixed text returned by getMessage, and the code itself is handed to the
   * ODataException constructor.
   */
  public enum ErrorCode implements ODataException.AbstractErrorCode {
    CacheError("Error occured regarding the cache"),
    InternalError("Unknown internal error occured"),
    NetworkError("Unknown network error occured"),
    ResponseError("Unknown network response error occured");

    private final String message;

    private ErrorCode(final String msg) {
      message = msg;
    }

    @Override
    public String getMessage() {
      return message;
    }
  }

  /**
   * Not final because two of the four constructors leave it unset.
   */
  private AdditionalNetworkExceptionInfo additionalInfo;

  public ODataNetworkException(final ErrorCode code) {
    super(code);
  }

  public ODataNetworkException(final ErrorCode code, final AdditionalNetworkExceptionInfo info) {
    super(code);

    additionalInfo = info;
  }

  public ODataNetworkException(final ErrorCode code, final Throwable cause) {
    super(code, cause);
  }

  public ODataNetworkException(final ErrorCode code, final Throwable cause, final AdditionalNetworkExceptionInfo info) {
    super(code, cause);

    additionalInfo = info;
  }

  public AdditionalNetworkExceptionInfo getAdditionalInfo() {
    return additionalInfo;
  }
}
