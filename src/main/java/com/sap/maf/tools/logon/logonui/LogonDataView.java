package com.sap.maf.tools.logon.logonui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.tools.logon.manager.LogonManager.LogonManagerException;
import com.sap.maf.uicontrols.logonui.res.R;

/**
 * Shows the registration data of a logon context: server, port, farm, URL suffix, security
 * configuration and backend user, each as a label and its value.
 */
@Deprecated
public class LogonDataView extends LinearLayout {

	public LogonDataView(Context context, LogonContext logonContext) {
		super(context);
		setOrientation(VERTICAL);
		TextView title = new TextView(context);
		title.setText(R.string.login_data_title_text);
		addView(title);
		addRow(R.string.login_screen_text_supserverurl, logonContext.getServerHostName());
		Integer port = logonContext.getServerHostPort();
		addRow(R.string.login_screen_text_supserverport, port == null ? null : port.toString());
		addRow(R.string.login_screen_text_supserverfarmid, logonContext.getFarmId());
		addRow(R.string.login_screen_text_urlsuffix, logonContext.getUrlSuffix());
		addRow(R.string.login_screen_text_secconfig, logonContext.getLogonField(LogonContext.SUP_SECURITYCONFIG).getStrValue());
		String user;
		try {
			user = logonContext.getEndPointUser();
		} catch (LogonManagerException e) {
			// The user is kept in the secure store; while it is locked it can't be shown.
			user = null;
		}
		addRow(R.string.login_screen_text_epuser, user);
	}

	private void addRow(int label, String value) {
		TextView labelView = new TextView(getContext());
		labelView.setText(label);
		addView(labelView);
		TextView valueView = new TextView(getContext());
		valueView.setText(value == null ? "" : value);
		addView(valueView);
	}
}
