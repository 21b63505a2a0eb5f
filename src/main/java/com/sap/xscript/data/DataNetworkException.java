/*
 * An exception for network failures, created through the withCause and withMessage factories. Each
 * factory passes its argument to the DataException constructor, with null for the other argument,
 * and also stores it in the inherited cause_ or message_ field.
 */
package com.sap.xscript.data;

public class DataNetworkException extends DataException
{
  protected DataNetworkException()
  {
  }

  protected DataNetworkException(String message, Throwable cause)
  {
    super(message, cause);
  }

  private static DataNetworkException createWithCause(RuntimeException cause)
  {
    DataNetworkException result = new DataNetworkException(null, cause);
    result.cause_ = cause;
    return result;
  }

  private static DataNetworkException createWithMessage(String message)
  {
    DataNetworkException result = new DataNetworkException(message, null);
    result.message_ = message;
    return result;
  }

  public static DataNetworkException withCause(RuntimeException cause)
  {
    return createWithCause(cause);
  }

  public static DataNetworkException withMessage(String message)
  {
    return createWithMessage(message);
  }
}
