package com.sap.maf.uicontrols.settingscreen;

import android.text.method.DigitsKeyListener;

/**
 * The helper class to define a filter that accepts only float values as strings.
 */
@Deprecated
public class FloatFilter extends DigitsKeyListener  {
	
	/* Extended array of valid input characters */
	private char[] acceptedChars;
	
	/**
	 * Constructor for a new Filter 
	 * @param sign
	 * @param decimal
	 */
	public FloatFilter(boolean sign, boolean decimal) {

		super(sign, decimal);
		
		char[] c = super.getAcceptedChars();
		// Two extra slots so 'e' and 'E' are accepted on top of the digits, sign and decimal point
		// allowed by the superclass.
		acceptedChars = new char[c.length + 2];
		System.arraycopy(c, 0, acceptedChars, 0, c.length);
		acceptedChars[acceptedChars.length - 2] = 'e';
		acceptedChars[acceptedChars.length - 1] = 'E';

	}

	@Override
	protected char[] getAcceptedChars() {

		// Returns a new copy on every call, so changes to the returned array never reach
		// acceptedChars.
		char[] b = new char[acceptedChars.length];

		for (int i = 0; i < b.length; i++)
			b[i] = acceptedChars[i];

		return b;
	}

}
