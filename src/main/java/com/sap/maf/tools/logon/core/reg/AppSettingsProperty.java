package com.sap.maf.tools.logon.core.reg;

/**
 * An AppSettingsProperty represents a property within the AppSettings data.
 * In addition to AppSettingsReadOnlyProperty, it tracks whether the
 * property is 'dirty'.
 */
public class AppSettingsProperty extends AppSettingsReadOnlyProperty {
	private static final long serialVersionUID = 6888183329492746585L;
	/**
	 * Starts false, so a value given to the constructor does not count as an update.
	 */
	private boolean dirty;

	/**
	 * Constructor to create a new instance.
	 * @param value The property value
	 */
	AppSettingsProperty(Object value) {
		// Package-private, so instances are created only within this package.
		super(value);
	}

	/**
	 * Returns true if the value of the property has been updated.
	 * @return true if the value of the property has been updated
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * This method updates the value of the property.
	 * @param value The value to be set.
	 */
	public void setValue(Object value) {
		this.value = value;
		// Any call marks the property dirty, even with the same value. Nothing in this class
		// clears the flag.
		this.dirty = true;
	}
}
