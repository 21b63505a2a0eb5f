package com.sybase.persistence;

/*
 * Exception with an error code, thrown by the data vault classes.
 */
public class DataVaultException extends RuntimeException
{
  private static final long serialVersionUID = 1383990814595022719L;

  public static final int UNKNOWN                        = 0;
  public static final int ALREADY_EXISTS                 = 1;
  public static final int CONVERSION_ERROR               = 2;
  public static final int DOES_NOT_EXIST                 = 3;
  public static final int INVALID_ARG                    = 4;
  public static final int INVALID_PASSWORD               = 5;
  public static final int IO_READ_ERROR                  = 6;
  public static final int IO_WRITE_ERROR                 = 7;
  public static final int LOCKED                         = 8;
  public static final int NAME_TOO_LONG                  = 9;
  public static final int VALUE_TOO_LARGE               = 10;
  public static final int DATA_TYPE_ERROR               = 12;
  public static final int MIGRATION_ERROR               = 13;
  public static final int CONTENT_PROVIDER_NOT_INSTALLED = 100;

  public static final int PASSWORD_REQUIRED              = 50;
  public static final int PASSWORD_UNDER_MIN_LENGTH      = 51;
  public static final int PASSWORD_REQUIRES_DIGIT        = 52;
  public static final int PASSWORD_REQUIRES_UPPER        = 53;
  public static final int PASSWORD_REQUIRES_LOWER        = 54;
  public static final int PASSWORD_REQUIRES_SPECIAL      = 55;
  public static final int PASSWORD_UNDER_MIN_UNIQUE      = 56;
  public static final int PASSWORD_EXPIRED               = 57;

  private int m_iErrorCode = UNKNOWN;

  public DataVaultException(final String msg, final int errorCode)
  {
    super(msg);   
    setErrorCode(errorCode);
  }

  /*
   * Constructor with the throwable being wrapped by this exception.
   */
  public DataVaultException(final String msg, final int errorCode, Throwable cause)
  {
    super(msg,cause);   
    setErrorCode(errorCode);
  }

  /*
   * Sets the error code for the exception...
   */
  private void setErrorCode( final int errorCode)
  {
    m_iErrorCode = errorCode;       
  }

  /*
   * Gets the error code associated with this exception.
   * Error codes are defined as constants within this class.
   */
  public int getErrorCode()
  {
    return m_iErrorCode;
  }
}
