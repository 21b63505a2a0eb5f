package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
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

/**
 *  Implements an Integer settings field. 
 *  Differs from its superclass by providing a custom UI control which 
 *  allows to input only valid integer values. 
 * 
 *  <br><br>To specify a default value, insert the following code snippet
 *  into preferences.xml
 *  <br><br>
 *  <tt>
 *  &nbsp;&nbsp;android:defaultValue="0"<br>
 *  &nbsp;&nbsp;android:title="title of this attribute"
 *  </tt>
 *  <br><br>
 *  You can get the preference via androids default API
 *  <br><br>
 *  e.g. <tt>SharedPreferences  sh = PreferenceManager.getDefaultSharedPreferences(getContext());<br>int value = sh.getInt("Key", 0);</tt> 
 */
@Deprecated
public class MAFIntegerPreference extends DialogPreference {

	/* The SharedPreferences */
	protected SharedPreferences sh;

	
	/* The optional defined layout for this preference. */
	protected ViewGroup layout;

	/* The edittext field in the created dialog */
	protected EditText et;

	/* The title - used in android:title */
	protected String title = "";

	/* The default value - used in android:defaultValue*/
	protected int defaultValue = 0;


	/* A pointer to the context */
	protected Context mContext;

	/* Strings */
	protected String p_string_restore_default;

	protected int calls = 0;

	private String mLogTag = "MAFIntegerPreference";
	/**
	 * Inner class for handling the context menu
	 *
	 */
	private class MAFEditText extends EditText implements MenuItem.OnMenuItemClickListener {

		public MAFEditText(Context context, String key) {

			super(context);
		}

		@Override
		protected void onCreateContextMenu(ContextMenu menu){
			super.onCreateContextMenu(menu);

			String[] s = new String[1];
			s[0] = p_string_restore_default;
			menu.add(s[0]).setOnMenuItemClickListener(this);
			MAFLogger.d(mLogTag,"Restore default to Context menu");
		}

		public boolean onMenuItemClick(MenuItem item) {

			// Only the text changes; nothing is stored until the dialog closes with the positive
			// button.
			setText(new Integer(defaultValue).toString());
			MAFLogger.d(mLogTag,"Preference was reset to default");
			return true;
		}
	}


	
	/**
	 * Constructor for a new MAFIntegerPreference and intializes members by reading from preference XML.
	 * @param context The context to use
	 * @param attrs The attributes to use in the new view
	 */
	public MAFIntegerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Falls back to 0 when android:defaultValue is absent or not an integer.
		defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
		title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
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
		Used to paint the EditText in the preference screen
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {

		MAFPreferenceStyleHelper.stylePrefScreen(parent);

		ViewGroup ll = (ViewGroup) super.getView(convertView, parent);

		return MAFPreferenceStyleHelper.getView(ll);
	}


	@Override
	protected View onCreateDialogView() {

		int resid =  getDialogLayoutResource();

		// 0 means no android:dialogLayout was given, so a vertical LinearLayout is built instead.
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
		et = new MAFEditText(mContext, PREFERENCE_KEY);

		et.setSingleLine(true);
		et.setSelectAllOnFocus(true);

		InputFilter[] filters = new InputFilter[1];
		// Digits and a sign only, no decimal point.
		filters[0] = new DigitsKeyListener(true, false);
		et.setFilters(filters);

		int value = sh.getInt(PREFERENCE_KEY, defaultValue);
		if (value == defaultValue) {
			MAFLogger.d(mLogTag,"Preference was initialized with android:defaultValue with key:"+PREFERENCE_KEY);
		} 
		else {
			MAFLogger.d(mLogTag,"Preference was initialized with value from SharedPreferences with key:"+PREFERENCE_KEY);
		}
		et.setText(new Integer(value).toString());	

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
			String  value = et.getText().toString();

			try{
				// A number outside the int range is stored as the nearest bound. Empty text or a
				// lone sign is no number, and the stored value stays.
				editor.putInt(getKey(), Integer.parseInt(value));
			} catch (NumberFormatException e) {
				MAFLogger.e(mLogTag,"NumberFormatException thrown in onDialogClosed(). Probably too high int was given.");
				if (!value.matches("[-+]?[0-9]+")) {
					return;
				}
				editor.putInt(getKey(), value.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE);
			}
			editor.commit();
			MAFLogger.d(mLogTag, "Value was saved to SharedPreferences");
		}
		else {
			MAFLogger.d(mLogTag, "Negativ or Neutral button was pressed");
		}
	}	

	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		// Must come after super.showDialog, because getDialog only returns a dialog once it has
		// been created.
		MAFPreferenceStyleHelper.colorize((ViewGroup) getDialog().getWindow().getDecorView(), mContext);
		MAFLogger.d(mLogTag, "Dialog was skinned");
	}
}
