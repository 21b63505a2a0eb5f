package com.sap.smp.client.odata.exception;

/**
 * A store or request was used against its contract: a missing argument, a closed store, a
 * request mode not allowed where it was placed, or a cache operation without a usable cache.
 */
public class ODataContractViolationException extends ODataException {

  private static final long serialVersionUID = -2176385091548739412L;

  public enum ErrorCode implements ODataException.AbstractErrorCode {
    CacheAlreadyOpen("The cache is already open"),
    CacheClosed("The cache is closed"),
    CacheNotEnabled("The cache is not enabled for this store"),
    CachePassiveMode("The request cannot be served in passive cache mode"),
    InvalidResourcePath("The resource path is invalid"),
    MissingBatchItems("The batch request holds no items"),
    MissingResourcePath("The resource path is missing"),
    MissingStoreListener("The store listener is missing"),
    MissingURL("The URL is missing"),
    ReadRequestInChangeSet("A read request cannot be part of a change set"),
    StoreAlreadyOpen("The store is already open"),
    StoreClosed("The store is closed"),
    WrongRequestMode("Only read requests can be placed in a batch outside a change set");

    private final String message;

    private ErrorCode(final String msg) {
      message = msg;
    }

    @Override
    public String getMessage() {
      return message;
    }
  }

  public ODataContractViolationException(final ErrorCode code) {
    super(code);
  }

  public ODataContractViolationException(final ErrorCode code, final Throwable cause) {
    super(code, cause);
  }
}
