/*
 * Builds its two masked fields in code instead of from a layout and reports every confirm to the
 * logon core, either as a failed change or as the new password to apply. Cancel sends nothing to
 * the core.
 */
package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFToast;

/**
 * Asks for a new backend password twice and hands it to the logon core, which checks it with the
 * server and stores it; the outcome reaches the logon listeners through onBackendPasswordChanged.
 */
@Deprecated
public class BackendPassChangeDialog extends MAFDialog {

	private final EditText newPassword;
	private final EditText repeatedPassword;

	public BackendPassChangeDialog(final Context context) {
		super(context);
		setTitle(R.string.pass_change_dialog_title);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		newPassword = passwordField(context, R.string.app_pass_dialog_change_new_text);
		repeatedPassword = passwordField(context, R.string.app_pass_dialog_change_repeated_text);
		content.addView(newPassword);
		content.addView(repeatedPassword);
		setContentView(content);

		// Cancel has no listener, so cancelling reaches neither backendPasswordChanged nor
		// changeBackendPassword.
		setNegativeButton(R.string.app_pass_dialog_button_cancel_text, null);
		setPositiveButton(R.string.app_pass_done_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = newPassword.getText().toString();
				// The length test comes first, so two empty fields count as a failure even though
				// they match; "abc" against "abd" fails on the comparison.
				if (password.length() == 0 || !password.equals(repeatedPassword.getText().toString())) {
					MAFToast.makeText(context, context.getString(R.string.login_api_error_msg_passwords_do_not_match), MAFToast.LENGTH_LONG)
							.show();
					// Reporting false here means the listeners still get an outcome when the input
					// is rejected locally.
					LogonCore.getInstance().backendPasswordChanged(false);
				} else {
					LogonCore.getInstance().changeBackendPassword(password);
				}
			}
		});
	}

	private static EditText passwordField(Context context, int hint) {
		EditText field = new EditText(context);
		field.setHint(hint);
		// The password variation masks the text only when it is combined with the text class, so
		// both flags are needed.
		field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return field;
	}
}
