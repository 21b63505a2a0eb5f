package com.sap.mobile.lib.persistence;

/**
 * PersistenceException is a general exception for the entire Persistence Package.<br>
 * Inherits from Exception.
 */
@Deprecated
public class PersistenceException
extends Exception
{

    /**
     * Java Serial ID.
     */
	private static final long serialVersionUID = -1829084403391894125L;

	/**
     * Internal error code.
     */
    private int m_iErrorCode = 0;

    /**
     * Default constructor.
     */
    public PersistenceException()
    {
        super();
    }

    /**
     * Constructor.
     * @param _iErrorCode error code
     * @param _sMessage error message
     * @param _oCause Throwable, that caused the persistence exception
     * The persistence exception wraps the cause.
     */
    public PersistenceException(int _iErrorCode, String _sMessage, Throwable _oCause)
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
    public PersistenceException(int _iErrorCode, String _sMessage)
    {
        super(_sMessage);
        m_iErrorCode = _iErrorCode;
    }
    
    /**
     * Constructor.
     * @param _sMessage error message
     */
    public PersistenceException(String _sMessage)
    {
        // No error code is given here, so getErrorCode returns 0.
        super(_sMessage);
    }
    
    /**
     * Constructor.
     * @param _sMessage error message
     * @param _oCause Throwable, that caused the persistence exception
     * The persistence exception wraps the cause.
     */
    public PersistenceException(String _sMessage, Throwable _oCause)
    {
        super(_sMessage, _oCause);
    }
    
    /**
     * Constructor.
     * @param _oCause Throwable, that caused the persistence exception
     * The persistence exception wraps the cause.
     */
    public PersistenceException(Throwable _oCause)
    {
        super(_oCause);
    }
    
    /**
     * Error code setter.
     * @param _iErrorCode - error code
     */
    private void setErrorCode(int _iErrorCode)
    {
        // The setter is private, so after construction callers cannot change the error code.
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
