/*
 * Shows a loading dialog that cannot be cancelled, with the constructor's message and a looping
 * frame animation. onCreate sizes the window, sets the layout and binds the views, and only then
 * calls startAnimation, which reads the bound fields.
 */
package com.brivatec.mtravel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.utils.ScreenUtils;

public class CustomProgressDialog extends Dialog {

	private Activity activity;
	private String message;

	@Bind(R.id.progress_dialog_message)
	TextView fDialogMessage;

	@Bind(R.id.progress_dialog_image)
	ImageView fImageView;

	public CustomProgressDialog(Activity activity, String message) {
		super(activity);
		this.activity = activity;
		this.message = message;
	}

	private void startAnimation() {
		setCancelable(false);
		fDialogMessage.setText(message);
		fImageView.setBackgroundResource(R.drawable.rounded_progress_dialog_animation);
		final AnimationDrawable animation = (AnimationDrawable) fImageView.getBackground();
		// Posting defers the start until the UI thread runs the queued task, after the dialog
		// window is attached and shown.
		fImageView.post(new Runnable() {

			@Override
			public void run() {
				if (animation != null) {
					animation.start();
				}

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());

		// Example: a 1080 by 1920 screen gives a dialog 980 wide and 480 high.
		params.width = ScreenUtils.getScreenWidth(activity) - 100;
		params.height = ScreenUtils.getScreenHeight(activity) / 4;

		getWindow().setAttributes(params);


		setContentView(R.layout.custom_progress_dialog);
		ButterKnife.bind(this);
		startAnimation();

	}

}
