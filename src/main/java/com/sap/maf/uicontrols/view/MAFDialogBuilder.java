package com.sap.maf.uicontrols.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * An AlertDialog.Builder whose dialogs take the MAFColorPalette's dialog colors (background, title,
 * content text and buttons) of the "Default" flavor when they are shown.
 */
@Deprecated
public class MAFDialogBuilder extends AlertDialog.Builder {

	private final String flavor = "Default";

	public MAFDialogBuilder(Context context) {
		super(context);
	}

	@Override
	public AlertDialog create() {
		final AlertDialog dialog = super.create();
		// The views exist only once the dialog is shown, so the colors are applied then. A
		// listener set later by the caller replaces this one.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				MAFColorPalette cp = MAFColorPalette.getInstance();
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(cp.getDialog_BackgroundColor(flavor)));
				colorize(dialog.getWindow().getDecorView(), cp);
			}
		});
		return dialog;
	}

	/**
	 * Buttons get the dialog title color, other texts the content color; the title view (the
	 * platform's alertTitle id) gets the title color.
	 */
	private void colorize(View v, MAFColorPalette cp) {
		if (v instanceof Button) {
			((Button) v).setTextColor(cp.getDialog_TitleTextColor(flavor));
		} else if (v instanceof TextView) {
			int titleId = v.getResources().getIdentifier("alertTitle", "id", "android");
			((TextView) v).setTextColor(v.getId() == titleId && titleId != 0 ? cp.getDialog_TitleTextColor(flavor)
					: cp.getDialog_ContentTextColor(flavor));
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				colorize(g.getChildAt(i), cp);
			}
		}
	}
}
