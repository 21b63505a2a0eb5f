package com.sap.maf.tools.logon.logonui;

import android.content.Context;

import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;

/**
 * Tells the user what to do when the SSO (MCIM) passcode is forgotten.
 */
@Deprecated
public class ForgotSsoPasscodeDialog extends MAFDialog {

	public ForgotSsoPasscodeDialog(Context context) {
		super(context);
		setTitle(R.string.login_screen_text_mcim_forgot_dialog_title);
		setContentView(R.layout.maf_mcim_forgot_sso_passcode_dialog);
		setPositiveButton(R.string.login_screen_text_mcim_forgot_dialog_ok, null);
	}
}
