package com.sap.maf.tools.logon.manager;

/**
 * An input field of the logon flow (server, port, user, passcode, ...), holding its value and
 * validating it. The validate methods return true when the value is invalid, and then set the
 * validation state and the name of the message to show.
 */
@Deprecated
public interface LogonField {

	/**
	 * The kind of input a field takes.
	 */
	public enum FieldTypeEnum {
		TEXT_SINGLELINE, NUMBER_DECIMAL
	}

	/**
	 * The outcome of the last validation.
	 */
	public enum ValidationStateEnum {
		UNCHECKED, VALID, INVALID
	}

	String getId();

	FieldTypeEnum getType();

	String getUIArea();

	boolean isRequired();

	int getMinLength();

	int getMinCharacterType();

	String getStrValue();

	char[] getCharValue();

	int getIntValue();

	void setValue(String value);

	String getMessageName();

	ValidationStateEnum getValidationState();

	boolean validateField();

	boolean validateExactMatch(String compareString);
}
