package com.sap.mobile.lib.parser;

/**
 * ParserException is a general exception for the entire Parser Package.<br>
 * Inherits from Exception.
 */
@Deprecated
public class ParserException
extends Exception
{
    /**
     * Java Serial ID.
     */
    private static final long serialVersionUID = 8254299006336080451L;

    /**
     * Internal error code.
     */
    private int m_iErrorCode = 0;
    /**
     * Default constructor.
     */
    public ParserException()
    {
        super();
    }
    /**
     * Constructor.
     * @param _iErrorCode error code
     * @param _sMessage error message
     * @param _oCause Exception, that caused the parser exception
     * The parser exception wraps the cause.
     */
    public ParserException(int _iErrorCode, String _sMessage, Throwable _oCause)
    {
        super(_sMessage, _oCause);
        // The error code is assigned after the superclass constructor. Constructors that take no
        // code leave it at 0.
        m_iErrorCode = _iErrorCode;
    }
    /**
     * Constructor.
     * @param _iErrorCode - error code
     * @param _sMessage - error message
     */
    public ParserException(int _iErrorCode, String _sMessage)
    {
        super(_sMessage);
        m_iErrorCode = _iErrorCode;
    }
    /**
     * Constructor.
     * @param _sMessage error message
     */
    public ParserException(String _sMessage)
    {
        // No error code is given here, so getErrorCode returns 0.
        super(_sMessage);
    }
    /**
     * Constructor.
     * @param _sMessage error message
     * @param _oCause root cause of the parser exception
     * The parser exception wraps the cause.
     */
    public ParserException(String _sMessage, Throwable _oCause)
    {
        super(_sMessage, _oCause);
    }
    /**
     * Constructor.
     * @param _oCause root cause of the parser exception
     * The parser exception wraps the cause.
     */
    public ParserException(Throwable _oCause)
    {
        super(_oCause);
    }
    /**
     * Error code setter.
     * @param _iErrorCode - error code
     */
    private void setErrorCode(int _iErrorCode)
    {
        // The setter is private, so the code can only be set by this class and cannot be changed
        // by callers after construction.
        m_iErrorCode = _iErrorCode;
    }
    /**
     * Error code getter.
     */
    public int getErrorCode()
    {
        // Returns 0 when the exception was created without an error code.
        return m_iErrorCode;
    }
}
