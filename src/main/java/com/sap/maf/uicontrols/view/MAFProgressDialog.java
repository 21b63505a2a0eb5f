package com.sap.maf.uicontrols.view;

import android.content.Context;

/**
 * A MAFDialog showing an indeterminate round MAFProgressBar beside its message.
 */
@Deprecated
public class MAFProgressDialog extends MAFDialogWithProgressBar {

	public MAFProgressDialog(Context context) {
		super(context, "Default", android.R.attr.progressBarStyle);
	}
}
