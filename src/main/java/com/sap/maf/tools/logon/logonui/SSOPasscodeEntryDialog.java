package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreException;
import com.sap.maf.tools.logon.manager.LogonManager;
import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.utilities.logger.MAFLogger;

/**
 * Asks for the SSO (MCIM) passcode while the logon manager waits. The passcode goes to the logon
 * core, which provisions from MCIM with it; cancelling or "forgot" are remembered for the manager
 * (see {@link #isCanceled()}, {@link #isForgot()}). Each way out releases the waiting manager.
 */
@Deprecated
public class SSOPasscodeEntryDialog extends MAFDialog {

	private static final String LOG_TAG = "SSO_PASSCODE_DIALOG";

	private static volatile boolean canceled;
	private static volatile boolean forgot;

	private final EditText passcode;

	public SSOPasscodeEntryDialog(final Context context) {
		super(context);
		canceled = false;
		forgot = false;
		setCancelable(false);
		setTitle(R.string.login_screen_text_mcim_passcode_enter_title);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView description = new TextView(context);
		description.setText(R.string.login_screen_text_mcim_passcode_enter_desc);
		content.addView(description);
		passcode = new EditText(context);
		passcode.setHint(R.string.login_screen_text_mcim_passcode_enter_hint);
		passcode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		content.addView(passcode);
		setContentView(content);

		setNegativeButton(R.string.login_screen_button_cancel_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canceled = true;
				LogonManager.getInstance().notifyManager();
			}
		});
		setNeutralButton(R.string.login_screen_text_mcim_forgot_dialog_title, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgot = true;
				LogonManager.getInstance().notifyManager();
				new ForgotSsoPasscodeDialog(context).show();
			}
		});
		setPositiveButton(R.string.login_screen_action_bar_done, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					LogonCore.getInstance().setSSOPasscode(passcode.getText().toString());
				} catch (LogonCoreException e) {
					MAFLogger.e(LOG_TAG, e.getLocalizedMessage());
				}
				LogonManager.getInstance().notifyManager();
			}
		});
	}

	/** Whether the user cancelled the last passcode entry. */
	public static boolean isCanceled() {
		return canceled;
	}

	/** Whether the user said at the last passcode entry that the passcode is forgotten. */
	public static boolean isForgot() {
		return forgot;
	}
}
