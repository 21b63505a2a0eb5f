package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.Locale;

/**
 * Implements a Float settings field. 
 * 
 * Differs from its superclass by providing a custom UI control which 
 * allows to input only valid float values.
 * The default input filter functionality (e.g. only digits) can be modified 
 * by modifying the FloatFilter.java.
 *  
 * <br>
 * <br>
 * To set the layout of the UI control a XML layout file can be added to the
 * preference.xml.
 * <br>
 * e.g
 * <br><br><tt>
 * &lt;EditTextPreference<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;android:defaultValue="183"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;android:title="Maximal height in cm"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;android:key="pref_maximalHeight"<br>
 * &nbsp;&nbsp;&nbsp;&nbsp;android:dialogLayout="&#64;xml/floatlayout" /&gt;
 * </tt>
 *<br><br>
 * or add nothing to the file and a default layout will be used.
 * <br><br>
 *  To get the preference you can use androids default API
 * <br><br>
 * e.g. <tt>SharedPreferences  sh = PreferenceManager.getDefaultSharedPreferences(getContext());<br>
 * sh.getFloat("Key", defaultValue);</tt> 
 */
@Deprecated
public class MAFFloatPreference extends DialogPreference {

	/* The SharedPreferences */
	protected SharedPreferences sh;

	/* The optional defined layout for this preference. */
	protected ViewGroup layout;

	/* The edittext field in the created dialog */
	protected EditText et;

	/* The default value - used in android:defaultValue */
	protected float defaultValue;

	/* A pointer to the context */
	protected Context mContext;

	/* Strings to display the restore to default in the Context menu */
	protected String  p_string_restore_default;
	
	private String mLogTag = "MAFFloatPreference";
	
	private static final char exponentChar = 'e';
	
	/**
	 * Constructor for a new MAFFloatPreference and intializes members by reading from preference XML.
	 * @param context The context to use
	 * @param attrs The attributes to use in the new view
	 */
	public MAFFloatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Falls back to 0 when android:defaultValue is absent.
		defaultValue = attrs.getAttributeFloatValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		this.mContext = context;
		sh = PreferenceManager.getDefaultSharedPreferences(this.mContext);
		readStringValues();
	}

	
	/**
     * Reads the various strings from the string resources and saves them for later use.
     */
	private void readStringValues() { 		
		int id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "preference_restore_default");
		p_string_restore_default=mContext.getText(id).toString();
	}
	
	
    /**
     * Styles the preference row in the preference screen.
     */
    @Override
	public View getView(View convertView, ViewGroup parent) {
        
		MAFPreferenceStyleHelper.stylePrefScreen(parent);

		ViewGroup ll = (ViewGroup) super.getView(convertView, parent);

		return MAFPreferenceStyleHelper.getView(ll);
	}

	@Override
	protected View onCreateDialogView() {
		
		

		// 0 means no android:dialogLayout was given, so a vertical LinearLayout is built instead.
		int resid =  getDialogLayoutResource();
		
    		if ( resid == 0 ) {
    			layout = new LinearLayout(mContext);
    			((LinearLayout)layout).setOrientation(LinearLayout.VERTICAL);
    			layout.setPadding(10, 10, 10, 10);
    			MAFLogger.i(mLogTag,"No layout was defined in pref xml therefore createing a default");
    		}
    		else {
    			// Inflated without a parent, so layout_ attributes on the root element are not
    			// applied.
    			layout = (ViewGroup) LayoutInflater.from(mContext).inflate(resid, null);
    			MAFLogger.i(mLogTag, "Layout was inflated and added to dialog");
    		}

    		// creates new EditText which will allow setting the context menu.
    		final String PREFERENCE_KEY = getKey();
    		// A new field is created each time the dialog view is built; et always points to the
    		// latest one, which onDialogClosed reads.
    		et = new MAFEditText(mContext);

    		et.setSingleLine(true);
    		et.setSelectAllOnFocus(true);

    		InputFilter[] filters = new InputFilter[1];
    		// Sign and decimal point allowed; FloatFilter also accepts 'e' and 'E' for exponent
    		// notation.
    		filters[0] = new FloatFilter(true, true);
    		et.setFilters(filters);

    		float value = sh.getFloat(PREFERENCE_KEY, defaultValue);
    		if (value == defaultValue) {
    			MAFLogger.d(mLogTag,"Preference was initialized with android:defaultValue with key:"+PREFERENCE_KEY);
    		} 
    		else {
    			MAFLogger.d(mLogTag,"Preference was initialized with value from SharedPreferences with key:"+PREFERENCE_KEY);
    		}
    		// Float.toString can produce exponent form, e.g. "1.0E10". The filter accepts it
    		// because 'E' is allowed.
    		et.setText(new Float(value).toString());

    		MAFUIFactory.getInstance().customizeEditText(et);
    		MAFLogger.d(mLogTag, "EditText was customized by MAFUIFactory");
    		

    		layout.addView(et);

    		return layout;
        		
    }    	
	
	@Override
	protected void onDialogClosed (boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			MAFLogger.d(mLogTag, " Positiv button was pressed");
			SharedPreferences.Editor  editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();

			// Lower-casing with a fixed locale turns 'E' into 'e' whatever the device locale is,
			// so the checks below only need 'e'.
			String  value = et.getText().toString().trim().toLowerCase(Locale.US);

			// Examples: "" becomes "0" and ".5" becomes "0.5".
			if(value.equals("") || value.startsWith(".")) {// empty input and ".xyz"
				value = "0"+value;
			}
			// Example: "2e" becomes "2e0".
			if(value.endsWith(exponentChar+"")) {// e at the end of the string
				value = value+"0";
			}
			// Runs after the trailing-e check, so "e" becomes "e0" and then "1e0", which parses as
			// 1.
			if(value.startsWith(exponentChar+"")) {// e at the start of the string
				value = "1"+value;
			}
			try {
				editor.putFloat(getKey(), Float.parseFloat(value));
			} catch (NumberFormatException e) {
				MAFLogger.d(mLogTag, "Value is not a valid float and was not saved");
				return;
			}
			// commit writes synchronously before returning.
			editor.commit();
			MAFLogger.d(mLogTag, "Value was saved to SharedPreferences");
		}
		else {
			MAFLogger.d(mLogTag, "Negativ or Neutral button was pressed");
		}
	}
	
	/**
	 * Shows the dialog and skins it
	 * @see DialogPreference#showDialog(Bundle)
	 */
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		// Must come after super.showDialog, because getDialog only returns a dialog once it has
		// been created.
		MAFPreferenceStyleHelper.colorize((ViewGroup) getDialog().getWindow().getDecorView(), mContext);
		MAFLogger.d(mLogTag, "Dialog was skinned");
	}

	
	
	/**
	 * Inner class for the handling of the context menu. 
	 */
	private class MAFEditText extends EditText implements MenuItem.OnMenuItemClickListener {
	
		
		public MAFEditText(Context context) {
			super(context);
		}

		@Override
  		protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
			super.onTextChanged(text, start, lengthBefore, lengthAfter);
			// setText below replaces the whole text, which is reported with start 0. This guard
			// stops that call from re-entering the cleanup.
			if( text.toString().length() == 0 || start == 0 ) {
				return;
			}
			String  value = text.toString().trim().toLowerCase(Locale.ENGLISH);

			// Keeps only the first exponent by trimming from the end, e.g. "1e2e3" becomes "1e2e"
			// and then "1e2".
			while(value.indexOf(exponentChar) != value.lastIndexOf(exponentChar)) {
				value = value.substring(0,value.length()-1);
			}

			// Drops a decimal point typed after the exponent, e.g. "1e." becomes "1e".
			if(value.indexOf(exponentChar) != -1 && value.endsWith(".")) {
				value = value.substring(0,value.length()-1);
			}
			
			if (!value.equals(text.toString())) {
				et.setText(value);
				// setText moves the cursor, so it is put back after the typed text for further typing.
				et.setSelection(Math.min(start + lengthAfter, value.length()));
			}
  		}

		@Override
		protected void onCreateContextMenu(ContextMenu menu){
			super.onCreateContextMenu(menu);
			String[] strings = new String[] {p_string_restore_default};
			menu.add(strings[0]).setOnMenuItemClickListener(this);
			MAFLogger.d(mLogTag,"Restore default to Context menu");
		}

		public boolean onMenuItemClick(MenuItem item) {

			// Only the text changes; nothing is stored until the dialog closes with the positive
			// button.
			setText(new Float(defaultValue).toString());
			MAFLogger.d(mLogTag,"Preference was reset to default");
			return true;
		}
	}
}
