/*
 * Carries an integer error code alongside the message for cache failures. Constructors set the
 * code, the message or both, and the message-only form keeps the generic code 0. toString prints
 * the code and then the message unless the message is empty.
 */
package com.sap.mobile.lib.cache;

@Deprecated
public class CacheException extends Exception{

	/**
	 * Default code, used by Cache for every failure it wraps.
	 */
	public static final int CacheGenericErrorCode = 0;
	
	public static final int HTTP_ERROR = 80001;
	public static final int PARSE_ERROR = 80002;
	public static final int NETWORK_ERROR = 80003;
	public static final int AUTHENTICATION_ERROR = 80004;

	public static final int ANY_INPUT_FIELD_NULL = 70000;
	public static final int APPLICATION_USER_ALREADY_REGISTERED = 70001;
	public static final int APPLICATION_USER_NOT_REGISTERED = 70002;
	public static final int REGISTRATION_FAILED_UNKNOWN_ERROR = 70003;
	public static final int SUP_INTERNAL_PARSING_ERROR = 70005;
	public static final int EMPTY_RESPONSE_FROM_SERVER = 70006;
	public static final int SINGLETON_INITIALIZATION_FAILED = 70007;

	public static final int UPDATE_SETTINGS_CONTAINS_READONLY_FIELDS = 70008;
	public static final int CAPTCHA_LISTENER_NULL = 70009;
	public static final int CLASS_INITIALIZATION_FAILED = 70010;
	public static final int E2E_NOT_STARTED = 70011;
	public static final int BTX_UPLOAD_ERROR = 70012;
	
	public static final int APPLICATION_ID_NULL = 71001;
	public static final int JSON_PARSING_FAILED = 71002;
	
	public static final int INVALID_MODULE_ID = 73004;
	
	
	
	private int errorCode = CacheGenericErrorCode;

	public CacheException(int errorCode){
		super();
		this.errorCode = errorCode;
	}
	public CacheException(int errorCode, String message){
		super(message);
		this.errorCode = errorCode;
	}
	
	public CacheException(String message){
		super(message);
	}

	public int getErrorCode(){
		return errorCode;
	}

	@Override
	public String toString(){
		String exceptionMessage = "";
		exceptionMessage += "Error: "+errorCode;
		// A null message is not equal to "", so new CacheException(80001) prints "Error: 80001
		// Message: null"; only an empty message leaves the part out.
		if(!"".equals(getMessage())){
			exceptionMessage +=" Message: "+getMessage();
		}
		return exceptionMessage;
	}
}
