/*
 * Reads the passcode state once, when the dialog is built, and shapes the layout from it: with no
 * passcode set, the current-passcode field is hidden and the status text asks the user to create
 * one. Cancel and confirm both end in onSecureStorePasswordChanged, with an error code string or
 * an empty one.
 */
package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.manager.LogonManager;
import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;

/**
 * Changes the app passcode of the secure store: the current passcode (when one is set) and the
 * new one twice. An empty new passcode removes the passcode, unless the passcode policy is
 * {@link LogonCore.DVType#alwayson}. The outcome goes to the logon manager's
 * onSecureStorePasswordChanged.
 */
@Deprecated
public class MAFAppPassDialog extends MAFDialog {

	private static final String ERROR_INVALID_CREDENTIALS = "ERROR_APP_PASS_INVALID_CREDENTIALS";
	private static final String ERROR_CANCELLED = "ERROR_APP_PASS_USER_CANCELLED_OPERATION";

	public MAFAppPassDialog(Context context, final LogonManager logonManager, final LogonCore.DVType dvType,
			boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		setTitle(R.string.pass_change_dialog_title);
		setContentView(R.layout.maf_app_pass_dialog);

		// The state is read only here, so a change made while the dialog is open does not show or
		// hide the current-passcode field.
		final boolean passcodeSet = logonManager.getPasscodeState();
		final EditText current = (EditText) findViewById(R.id.pass_change_current);
		final EditText newPass = (EditText) findViewById(R.id.pass_change_new);
		final EditText repeated = (EditText) findViewById(R.id.pass_change_repeated);
		if (!passcodeSet) {
			current.setVisibility(View.GONE);
		}
		TextView status = (TextView) findViewById(R.id.passcode_status_text);
		status.setText(passcodeSet ? R.string.passcode_lock_screen_passcode_lock_label_text
				: R.string.app_pass_createpasscode_title_text);

		// A non-cancelable dialog gets no negative button, so the only way out is the set-passcode
		// button.
		if (cancelable) {
			setNegativeButton(R.string.app_pass_dialog_button_cancel_text, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					logonManager.onSecureStorePasswordChanged(false, ERROR_CANCELLED);
				}
			});
		}
		setPositiveButton(R.string.app_pass_dialog_button_setpasscode_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newPasscode = newPass.getText().toString();
				String confirmation = repeated.getText().toString();
				// Two empty fields become nulls, which asks for the passcode to be removed, but
				// only when the policy is not alwayson; under alwayson the empty strings are
				// passed on as they are.
				if (newPasscode.length() == 0 && confirmation.length() == 0 && !LogonCore.DVType.alwayson.equals(dvType)) {
					newPasscode = null;
					confirmation = null;
				}
				// With no passcode set, the hidden field is ignored and null is passed as the
				// current passcode.
				String currentPasscode = passcodeSet ? current.getText().toString() : null;
				boolean changed = newPasscode != null || !LogonCore.DVType.alwayson.equals(dvType)
						? logonManager.setVaultPassword(newPasscode, currentPasscode, confirmation, logonManager)
						: false;
				// After a removal newPasscode is null, so the state becomes false and the next
				// dialog hides the current-passcode field.
				if (changed) {
					logonManager.setPasscodeState(newPasscode != null);
				}
				// Success sends an empty error code; every failure sends the invalid-credentials
				// code, whatever caused it.
				logonManager.onSecureStorePasswordChanged(changed, changed ? "" : ERROR_INVALID_CREDENTIALS);
			}
		});
	}
}
