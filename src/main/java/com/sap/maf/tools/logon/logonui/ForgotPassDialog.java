package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.view.View;

import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.tools.logon.manager.LogonContextListener;
import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;

/**
 * Offered at the app passcode screen when the passcode is forgotten: the only way on is to
 * register again. Confirming wipes the registration (the logon is cancelled at logout, which
 * removes the registration and the store); declining goes back to the passcode screen.
 */
@Deprecated
public class ForgotPassDialog extends MAFDialog {

	/**
	 * @param message text shown below the question, or empty
	 * @param confirmed if not empty, its first element tells afterwards whether the user confirmed
	 */
	public ForgotPassDialog(Context context, final LogonContext lgCtx, final LogonContextListener listener,
			String message, final boolean[] confirmed) {
		super(context);
		setTitle(R.string.login_screen_button_reregister_text);
		String question = context.getString(R.string.login_screen_button_reregister_hint);
		setMessage(message == null || message.length() == 0 ? question : question + "\n" + message);
		setNegativeButton(R.string.login_screen_button_no_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmed.length > 0) {
					confirmed[0] = false;
				}
			}
		});
		setPositiveButton(R.string.login_screen_button_yes_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmed.length > 0) {
					confirmed[0] = true;
				}
				lgCtx.setWipeRegistration(true);
				lgCtx.setAtLogout(true);
				listener.onLogonCanceled(lgCtx);
			}
		});
	}
}
