/*
 * Shows a list preference whose selection dialog is built with the builder from MAFUIFactory
 * instead of the superclass's own dialog. The dialog is kept in a field so getDialog returns it,
 * and the preference itself handles the cancel button and the dismissal.
 */
package com.sap.maf.uicontrols.settingscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Customized List preference
 */
@Deprecated
public class MAFListPreference extends ListPreference {

	private String mLogTag = "MAFListPreference";
	
	/* A pointer to the context */
	protected Context mContext;
	
	/* The title - used in android:title */
	protected String title;
	
	/* dialog reference */
	private Dialog dialog;
	
	/* Strings to display menu items */
	protected String p_string_cancel;

	public MAFListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.mContext = context;
		title = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "title");
		// A title value starting with "@" is taken as a decimal resource id after that sign and
		// replaced by the string it names.
		if(title != null && title.startsWith("@")) {
			int id = Integer.parseInt(title.substring(1));
			title = this.mContext.getText(id).toString();
		}
		readStringValues();
	}

	/**
     * Reads the various strings from the string resources and saves them for later use.
     */
	private void readStringValues() { 		
		int id = ResourceIdResolver.getResourceId(mContext, ResourceIdResolver.ResourceGroupEnum.string, "list_preference_cancel");
		p_string_cancel=mContext.getText(id).toString();
	}
	

	
	/**
	 * Get the dialog reference
	 */
	@Override
	public Dialog getDialog() {
		// This is the dialog made in showDialog, so it is null until the dialog has first been
		// shown.
		return dialog;
	}

	@Override
	public View getView(View convertView, ViewGroup parent) {

		MAFPreferenceStyleHelper.stylePrefScreen(parent);
		ViewGroup ll = (ViewGroup) super.getView(convertView, parent);
		return MAFPreferenceStyleHelper.getView(ll);
	}

	@Override
	protected void showDialog(Bundle state) {
		
		AlertDialog.Builder  dialogBuilder = MAFUIFactory.getInstance().getDialogBuilder(mContext);
		MAFLogger.d(mLogTag, "DialogBuilder was created via MAFUIFactory");
		
		// The title is null when the XML has no android:title, and the key is then used in its
		// place.
		if(title == null){
			title = getKey();
			MAFLogger.i(mLogTag,"No title information therefor the key was set as title");
		}
		
		dialogBuilder.setTitle(title);
		dialogBuilder.setNegativeButton(p_string_cancel, this);
		
		// The list entries are added to the builder after the title and the cancel button have
		// been set.
		onPrepareDialogBuilder(dialogBuilder);
		dialog = dialogBuilder.create();
		// With the preference as the dismiss listener, its own dismiss handling still runs when
		// this custom dialog closes.
		dialog.setOnDismissListener(this);
		dialog.show();
		MAFLogger.d(mLogTag, "Dialog created");
	}
	
	
	
}
