/*
 * Offers a choice of camera, gallery or cancel in a transparent, untitled dialog that cannot be
 * cancelled. onCreate binds the three options and makes the dialog their click handler. onClick
 * then closes the dialog and, for camera or gallery, reports the choice as a number to the
 * PositionCallback given to the constructor.
 */
package com.brivatec.mtravel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.listener.PositionCallback;

public class NotificationPopupDialog extends Dialog implements android.view.View.OnClickListener {

	private Activity activity;
	@Bind(R.id.opencamera_tv)
	TextView camera;

	@Bind(R.id.opengallery_tv)
	TextView chooseFromGallery;

	@Bind(R.id.cancel_tv)
	TextView cancel;

	private PositionCallback listener;

	public NotificationPopupDialog(Activity activity, PositionCallback listener) {
		super(activity);
		this.activity = activity;
		this.listener = listener;

	}


	@Override
	public void onClick(View v) {
		// Camera reports 1 and gallery reports 2, each after dismiss. Cancel and unknown ids
		// report nothing, so the listener is needed only for the first two.
		switch (v.getId()) {
			case R.id.opencamera_tv:
				dismiss();
				listener.onPosition(1);
				break;

			case R.id.opengallery_tv:
				dismiss();
				listener.onPosition(2);
				break;
			case R.id.cancel_tv:
				dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.dialog_notification_camera);

		ButterKnife.bind(this);
		// Listeners are set after bind, because the fields are null until then.
		camera.setOnClickListener(this);
		chooseFromGallery.setOnClickListener(this);
		cancel.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		setCanceledOnTouchOutside(false); // Set true to dismiss the
		// dialog when tap
		// outside
		setCancelable(false);
	}

}
