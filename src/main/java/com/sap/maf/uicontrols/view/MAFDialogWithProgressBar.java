package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A MAFDialog whose content is a message above a MAFProgressBar. The bar is horizontal here; the
 * progress value is set through {@link #getProgressBar()}.
 */
@Deprecated
public class MAFDialogWithProgressBar extends MAFDialog {

	private MAFTextView message;
	private MAFProgressBar progressBar;

	public MAFDialogWithProgressBar(Context context) {
		this(context, "Default");
	}

	public MAFDialogWithProgressBar(Context context, String flavor) {
		this(context, flavor, android.R.attr.progressBarStyleHorizontal);
	}

	/**
	 * @param progressStyle
	 *            the style attribute of the bar, such as android.R.attr.progressBarStyleHorizontal
	 */
	protected MAFDialogWithProgressBar(Context context, String flavor, int progressStyle) {
		super(context, flavor);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(progressStyle == android.R.attr.progressBarStyleHorizontal ? LinearLayout.VERTICAL
				: LinearLayout.HORIZONTAL);
		progressBar = new MAFProgressBar(context, progressStyle);
		message = new MAFTextView(context, flavor);
		message.setPadding(pad, pad, pad, pad);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (progressStyle == android.R.attr.progressBarStyleHorizontal) {
			content.addView(message, lp);
			content.addView(progressBar, lp);
		} else {
			// A round bar stands left of the message, as in a progress dialog.
			content.addView(progressBar);
			content.addView(message, lp);
		}
		setContentView(content);
	}

	/**
	 * @return the bar of this dialog
	 */
	public MAFProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Sets the text shown with the progress bar.
	 */
	@Override
	public MAFDialog setMessage(CharSequence text) {
		message.setText(text);
		return this;
	}
}
