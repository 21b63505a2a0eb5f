package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A Toast whose panel and text take the MAFColorPalette's toast colors and font of the "Default"
 * flavor.
 */
@Deprecated
public class MAFToast extends Toast {

	private static final String FLAVOR = "Default";

	public MAFToast(Context context) {
		super(context);
	}

	/**
	 * Makes a toast that shows text in a palette-styled panel.
	 * 
	 * @param duration
	 *            Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
	 */
	public static MAFToast makeText(Context context, CharSequence text, int duration) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		float density = context.getResources().getDisplayMetrics().density;

		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(cp.getToast_TextColor(FLAVOR));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getToast_FontSize(FLAVOR));
		MAFTextView.applyFontStyle(view, cp.getToast_FontType(FLAVOR), cp.getToast_FontStyle(FLAVOR));
		GradientDrawable panel = new GradientDrawable();
		panel.setColor(cp.getToast_BackgroundColor(FLAVOR));
		panel.setStroke((int) (density + 0.5f), cp.getToast_BorderColor(FLAVOR));
		panel.setCornerRadius(4 * density);
		view.setBackgroundDrawable(panel);
		int pad = (int) (12 * density + 0.5f);
		view.setPadding(pad, pad, pad, pad);

		MAFToast toast = new MAFToast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
