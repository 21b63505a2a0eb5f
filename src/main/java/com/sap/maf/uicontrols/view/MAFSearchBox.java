package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

/**
 * A single-line MAFEditText with the platform's search icon at its start and a search action on
 * its keyboard.
 */
@Deprecated
public class MAFSearchBox extends MAFEditText {

	public MAFSearchBox(Context context) {
		super(context);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_menu_search, 0, 0, 0);
	}
}
