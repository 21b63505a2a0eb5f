package com.sap.maf.uicontrols.settingscreen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

/** Implements a boolean settings field (using a checkbox).
 *  Differs from its superclass by providing the possibility to reset its
 *  value to a default boolean value (set via android:defaultValue).
 *  
 *  <br><br>To specify a default value, insert the following code snippet
 *  into preferences.xml
 *  <br><br>
 *  <tt>
 *  &nbsp;&nbsp;android:defaultValue="true|false"<br>
 *  &nbsp;&nbsp;android:title="title of this attribute"
 *  </tt>
 *  <br><br>
 *  You can get the preference via androids default API
 *  <br><br>
 *  e.g. <tt>SharedPreferences  sh = PreferenceManager.getDefaultSharedPreferences(getContext());<br>boolean value = sh.getBoolean("Key", false);</tt> 
 */
@Deprecated
public class MAFBooleanPreference extends CheckBoxPreference implements View.OnClickListener, View.OnLongClickListener {

	/* The default value for the boolean - used in android:defaultValue*/
	protected boolean defaultValue = false;

	/* The key under which this preference is stored. */
	protected String key;

	/** Handler bound to the looper of the thread that creates this preference. */
	protected final Handler mHandler = new Handler();

	/* The checkbox field */
	protected CheckBox cb = null;

	/* Strings to display the restore to default in the Context menu */
	protected String p_string_restore_default, p_string_check,
	p_string_uncheck, p_string_edit_preference;

	/**
	 * Row view from the most recent onCreateView; it carries the click and long-click listeners.
	 */
	protected ViewGroup mView;

	private String mLogTag = "MAFBooleanPreference";
	/* Runnable posted after a long click to restore the default value */
	final Runnable mRestoreDefault = new Runnable() {
		// Runs on the looper of the thread that created this preference, because it is posted
		// through mHandler.
		public void run() {
			setChecked(defaultValue);
		}
	};

	/* Runnable posted after a long click to change the selection */
	final Runnable mChangeSelection = new Runnable() {
		public void run() {
			setChecked(!isChecked());
		}
	};

	/**
	 * Set in every constructor before readStringValues, which needs it for the resource lookups.
	 */
	protected Context mContext;

	/**
	 * Constructor for a new MAFBooleanPreference and intializes members by reading from preference XML.
	 * @param context The context to use
	 */
	public MAFBooleanPreference(Context context) {
		super(context);
		mContext = context;
		readStringValues();
	}

	/**
	 * Constructor for a new MAFBooleanPreference and intializes members by reading from preference XML.
	 * @param context The context to use
	 * @param attrs The attributes to use in the new view
	 */
	public MAFBooleanPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		defaultValue = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/android", "defaultValue",
				false);
		mContext = context;
		readStringValues();
	}

	/**
	 * Constructor for a new MAFBooleanPreference and intializes members by reading from preference XML.
	 * @param context The context to use
	 * @param attrs The attributes to use in the new view
	 * @param defStyle the style of the new view
	 */
	public MAFBooleanPreference(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);
		// The one-argument constructor has no attributes and leaves defaultValue false, so
		// "restore default" always unchecks for it.
		defaultValue = attrs.getAttributeBooleanValue(
				"http://schemas.android.com/apk/res/android", "defaultValue",
				false);
		mContext = context;
		readStringValues();
	}
	
    /**
     * Reads the various strings from the string resources and saves them for later use.
     */
	private void readStringValues() { 		
		// Strings are looked up by resource name, so each of these four names must exist in the
		// app's string resources.
		int id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "preference_restore_default");
		p_string_restore_default=mContext.getText(id).toString();
		id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "boolean_preference_check");
		p_string_check=mContext.getText(id).toString();
		id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "boolean_preference_uncheck");
		p_string_uncheck=mContext.getText(id).toString();
		id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "boolean_preference_edit_preference");
		p_string_edit_preference=mContext.getText(id).toString();
	}

	/** Used to paint the checkbox in the preference screen
	 */
	@Override
	public View getView(View convertView, ViewGroup parent) {
        
		MAFPreferenceStyleHelper.stylePrefScreen(parent);
		
		ViewGroup ll;
		ll = (ViewGroup)super.getView( convertView, parent );
		final CheckBox box;
		// Where the checkbox sits in the row depends on the platform's row layout: above API 10 it
		// is the first child of child 2, otherwise the first child of child 1. A differently built
		// row makes this lookup or the cast fail.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
			final ViewGroup ll2 = (ViewGroup) ll.getChildAt(2);
			
			box = (CheckBox) ll2.getChildAt(0);

		}
		else{
			final ViewGroup ll2 = (ViewGroup) ll.getChildAt(1);
			box = (CheckBox) ll2.getChildAt(0);
		}

		MAFUIFactory.getInstance().customizeCheckBox(box);

		MAFLogger.i(mLogTag, "Checkbox was customized by MAFUIFactory");

		return MAFPreferenceStyleHelper.getView(ll);
	}

	/**
	 * Save the selection in SharedPreferences
	 */
	public void onClick(View arg0) {
		// The superclass's no-argument onClick flips the checked state.
		super.onClick();
	}

	/**
	 * The response on onLongClick, displays a context menu to choose between
	 * various options.
	 */
	public boolean onLongClick(View arg0) {

		final AlertDialog.Builder context = new AlertDialog.Builder(mContext);
		String[] strings = new String[2];
		// Item 0 is always "restore default". Item 1 reads "uncheck" when checked and "check"
		// otherwise, so which == 1 always means toggle.
		final String[] string = new String[] { p_string_restore_default, p_string_check, p_string_uncheck};

		strings[0] = string[0];

		if (isChecked()) {
			strings[1] = string[2];
		} else {
			strings[1] = string[1];
		}

		context.setTitle(p_string_edit_preference);

		context.setItems(strings, new DialogInterface.OnClickListener() {

			/**
			 * This method is called when the button is pressed on 
			 * the dialogs
			 */
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0: // restore default
					MAFLogger.d(mLogTag, "Restore to default was selected");
					// Posting defers the state change to the handler's looper, so it runs after
					// this dialog callback returns.
					mHandler.post(mRestoreDefault);
					break;
				case 1: // check / uncheck
					MAFLogger.d(mLogTag, "Checked / Unchecked was selected");
					mHandler.post(mChangeSelection);
					break;
				default:
					MAFLogger.e(mLogTag, "This shouldn't happen, invalid id!");
					break;
				}
			}
		});
		final AlertDialog alert = context.create();
		alert.show();

		// Returning true consumes the long click, so no ordinary click (and toggle) follows it.
		return true;
	}

	
	/**
	 * Reads the current value via the key from the default shared 
	 * preferences (falling back to defaultValue) and sets it as 
	 * startup value of this checkbox.  
	 */
	@Override
	protected View onCreateView(ViewGroup parent) {
		key = getKey();
		

		/* Read value from sharedPreferences and if no value is stored use value in defaultValue*/
		SharedPreferences  sh = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Falls back to defaultValue when nothing is stored under key. A stored value equal to the
		// default is also logged as the default case.
		boolean  preferenceValue = sh.getBoolean(key, defaultValue); 		

		if (preferenceValue == defaultValue) {
			MAFLogger.d(mLogTag, "MAFBooleanPreference was initialized with android:defaultValue with key:"+key);
		} 
		else {
			MAFLogger.d(mLogTag, "MAFBooleanPreference was initialized with value from SharedPreferences with key:"+key);
		}

		this.setChecked(preferenceValue);

		this.mView = (ViewGroup) super.onCreateView(parent);

		// Long click opens the edit dialog; a plain click is routed to onClick(View), which
		// toggles.
		mView.setOnLongClickListener(this);
		mView.setOnClickListener(this);
		MAFLogger.d(mLogTag, "MAFBooleanPreference listeners was sets");
		return mView; 
	}
}
