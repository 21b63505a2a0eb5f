/*
 * Plain holder for the parts of an error: code, message, target, language, inner error text and a
 * list of nested detail errors. Each part is read and written by its own getter and setter with no
 * checks.
 */
package com.sap.xscript.data;

public class ErrorResponse
{
	public String getCode()
	{
		return code_;
	}

	public ErrorResponseList getDetails()
	{
		return details_;
	}

	public String getInnerError()
	{
		return innerError_;
	}

	public String getLanguage()
	{
		return language_;
	}

	public String getMessage()
	{
		return message_;
	}

	public String getTarget()
	{
		return target_;
	}

	public void setCode(String code)
	{
		code_ = code;
	}

	public void setDetails(ErrorResponseList details)
	{
		details_ = details;
	}

	public void setInnerError(String innerError)
	{
		innerError_ = innerError;
	}

	public void setLanguage(String language)
	{
		language_ = language;
	}

	public void setMessage(String message)
	{
		message_ = message;
	}

	public void setTarget(String target)
	{
		target_ = target;
	}

	protected String code_;
	/**
	 * Nested ErrorResponse objects, so details can themselves carry details.
	 */
	protected ErrorResponseList details_;
	protected String innerError_;
	protected String language_;
	protected String message_;
	protected String target_;
}
