package com.sap.maf.tools.logon.manager;

import com.sap.maf.tools.logon.logonui.api.LogonUIFacade;
import com.sap.maf.tools.logon.logonui.api.MAFLogonUISupportabilitySettings;
import com.sap.maf.utilities.logger.MAFLogger;
import com.sap.smp.client.supportability.ClientLogger;

import java.util.regex.Pattern;

/**
 * DefaultLogonField is the basic implementation for the LogonField interface.
 * It provides basic validation of String and Integer values.
 */
@Deprecated
public class DefaultLogonField implements LogonField {
	private static final String EMPTY = "";

	/** Log tag */
	private static final String LOG_TAG = "DEFAULT_LOGON_FIELD";

	private boolean isRequired;

	private String messageText = "";

	private FieldTypeEnum fieldType = LogonField.FieldTypeEnum.TEXT_SINGLELINE;

	/**
	 * Holds a String, or an Integer once setValue runs on a NUMBER_DECIMAL field. Every getter
	 * branches on which of the two it finds.
	 */
	private Object value = EMPTY;

	/**
	 * Stays 0 unless the field is required, in which case the constructor sets it to 1.
	 */
	private int minLength;

	private int minCharactertType;

	private Pattern regExPattern = null;

	private int maxLength = 512;

	private LogonField.ValidationStateEnum validationState = LogonField.ValidationStateEnum.UNCHECKED;

	private String uiArea = "";

	private final String id;

	private ClientLogger smpLogger;
	/**
	 * Default {@link #DefaultLogonField(String, boolean, String, int)} with
	 * isRequired=false regEx=null maxLength=512
	 * 
	 * @param id
	 */
	public DefaultLogonField(String id) {
		this(id, false, null, 512);
	}

	/**
	 * Default {@link #DefaultLogonField(String, boolean, String, int, LogonField.FieldTypeEnum)}
	 * with fieldType = FieldTypeEnum.TEXT_SINGLELINE
	 * 
	 * @param id
	 * @param isRequired
	 * @param regEx
	 * @param maxLength
	 */
	public DefaultLogonField(String id, boolean isRequired, String regEx, int maxLength) {
		this(id, isRequired, regEx, maxLength, LogonField.FieldTypeEnum.TEXT_SINGLELINE);
	}

	/**
	 * Creates a new DefaultLogonField
	 * 
	 * @param id the unique id of the logon field.
	 * @param isRequired true if a field is required
	 * @param regEx a regular expression that the input must pass to be valid. Can be null
	 * @param maxLength the max length of the field.
	 * @param fieldType the type of the field
	 */
	public DefaultLogonField(String id, boolean isRequired, String regEx, int maxLength,
			LogonField.FieldTypeEnum fieldType) {
		this.id = id;
		this.isRequired = isRequired;
		if (isRequired) {
			minLength = 1;
		}
		if (regEx != null) {
			// An invalid expression makes Pattern.compile throw PatternSyntaxException here, so a
			// bad pattern fails at construction rather than at validation.
			regExPattern = Pattern.compile(regEx);
		}
		this.maxLength = maxLength;
		this.fieldType = fieldType;
		// Fetched once per field. It may be null, so the warning path checks it before use.
		smpLogger = LogonUIFacade.getInstance().getSMPLogger();
		
	}

	/**
	 * Gets the BaseObject value of field
	 * 
	 * @return the BaseObject value of field
	 */
	private Object getValue() {
		return value;
	}

	@Override
	public char[] getCharValue() {
		return (getValue() instanceof Integer) ? Integer.toString((Integer) getValue()).toCharArray()
				: ((String) getValue()).toCharArray();
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public int getIntValue() {
		// An unparsable string yields 0 and a logged warning rather than an exception, so "abc"
		// and "0" both read as 0.
		int res = 0;
		if (getValue() instanceof Integer) {
			res = ((Integer) getValue()).intValue();
		} else {
			try {
				res = Integer.parseInt(getStrValue());
			} catch (NumberFormatException nfe) {
				String errorMsg = "Failed to parse string value '" + getStrValue() + "'" + "as Integer for field "
						+ id;
				// The warning goes to exactly one sink. With supportability on and no SMP logger,
				// it is dropped.
				if (!MAFLogonUISupportabilitySettings.getInstance().isUsingSupportability()) {
					MAFLogger.w(LOG_TAG, errorMsg);
				} else {
					if (smpLogger != null ) {
						smpLogger.logWarning(errorMsg);
					}
				}
			}

		}
		return res;
	}

	@Override
	public String getMessageName() {
		return messageText;
	}

	
	@Override
	public int getMinCharacterType() {
		return minCharactertType;
	}

	@Override
	public int getMinLength() {
		return minLength;
	}

	@Override
	public String getStrValue() {
		return (getValue() instanceof Integer) ? Integer.toString((Integer) getValue()) : (String) getValue();
	}

	
	@Override
	public FieldTypeEnum getType() {
		return fieldType;
	}

	
	@Override
	public String getUIArea() {
		return uiArea;
	}

	@Override
	public ValidationStateEnum getValidationState() {
		return validationState;
	}

	
	@Override
	public boolean isRequired() {
		return isRequired;
	}

	
	/**
	 * Sets the error message name of field
	 * 
	 * @param errorMessageName the error message name of field
	 */
	public void setMessageName(String errorMessageName) {
		messageText = errorMessageName;
	}

	/**
	 * Sets the validation state of field
	 * 
	 * @param validationState the validation state of field
	 */
	public void setValidationState(LogonField.ValidationStateEnum validationState) {
		this.validationState = validationState;
	}

	@Override
	public void setValue(String value) {
		if (getType().equals(LogonField.FieldTypeEnum.NUMBER_DECIMAL)) {
			// Leading zeros are lost: "007" is stored as 7 and read back as "7". Non-numeric text
			// throws NumberFormatException and leaves the old value in place.
			this.value = Integer.parseInt(value);
		} else
			this.value = value;
	}

	@Override
	public boolean validateExactMatch(String compareString) {
		// Returns true on mismatch. A match leaves the validation state as it was.
		boolean error = false;
		if (!getStrValue().equals(compareString)) {
			error = true;
			setValidationState(LogonField.ValidationStateEnum.INVALID);
			setMessageName("login_api_error_msg_passwords_do_not_match");
		}
		return error;

	}

	@Override
	public boolean validateField() {
		// Returns true when invalid. Checks run in the order mandatory, length, pattern, and only
		// the first failure sets the message. With the default maxLength of 512, a 513-character
		// value fails the length check.
		boolean error = true;
		String strValue = getStrValue();
		// mandatory field check
		if (isRequired() && (strValue == null || strValue.length() == 0)) {
			setValidationState(LogonField.ValidationStateEnum.INVALID);
			setMessageName("login_api_error_msg_field_is_mandatory");
		} else if (strValue != null && strValue.length() > maxLength) {
			setValidationState(LogonField.ValidationStateEnum.INVALID);
			setMessageName("login_api_error_msg_field_is_too_long");
		} else {

			// The pattern must match the whole string. An empty optional value skips the pattern
			// and counts as valid.
			if ((strValue != null) && strValue.length() > 0 && regExPattern != null
					&& regExPattern.matcher(strValue).matches() == false) {
				setMessageName("login_api_error_msg_field_invalid");
				setValidationState(LogonField.ValidationStateEnum.INVALID);
			} else {
				error = false;
			}
			if (!error) {
				setValidationState(LogonField.ValidationStateEnum.VALID);
			}

		}

		return error;
	}
}
