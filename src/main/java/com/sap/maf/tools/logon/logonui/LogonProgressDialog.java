package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.widget.TextView;

import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;

/**
 * The progress dialog of the logon screen: a title, a spinning progress bar and a message. It
 * can't be cancelled by the user; the logon flow dismisses it.
 */
@Deprecated
public class LogonProgressDialog extends MAFDialog {

	public LogonProgressDialog(Context context) {
		super(context);
		setContentView(R.layout.maf_login_progressdialog);
		setCancelable(false);
	}

	/**
	 * Creates and shows a progress dialog.
	 */
	public static LogonProgressDialog show(Context context, String title, String message) {
		LogonProgressDialog dialog = new LogonProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.show();
		return dialog;
	}

	@Override
	public MAFDialog setMessage(CharSequence message) {
		((TextView) findViewById(R.id.maf_login_progressdialog_message)).setText(message);
		return this;
	}
}
