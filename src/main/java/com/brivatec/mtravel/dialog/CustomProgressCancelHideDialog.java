/*
 * Shows a non-cancelable progress dialog with a message, a frame animation and Hide and Cancel
 * buttons, sized from the activity's screen. onCreate sets the window size, inflates the layout,
 * binds the views and then calls setupViews. setupViews routes Hide to onSyncSuccess and Cancel to
 * onSyncFailure on the SyncCallback. Neither click handler dismisses the dialog.
 */
package com.brivatec.mtravel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.listener.SyncCallback;
import com.brivatec.mtravel.utils.ScreenUtils;

public class CustomProgressCancelHideDialog extends Dialog {
    private Activity activity;
    private String message;
    @Bind(R.id.progress_dialog_message)
    TextView fDialogMessage;
    @Bind(R.id.tv_cancel)
    TextView fCancelButton;
    @Bind(R.id.tv_hide)
    TextView fHideButton;
    @Bind(R.id.progress_dialog_image)
    ImageView fImageView;
    @Bind(R.id.cancel_hide_layout)
    LinearLayout fCancelHideLayout;

    SyncCallback listener;


    public CustomProgressCancelHideDialog(Activity context, SyncCallback syncCallback, String message) {
        super(context);
        activity = context;
        this.message = message;
        this.listener = syncCallback;

    }

    /**
     * Must run after ButterKnife.bind, because every line here uses the bound views.
     */
    private void setupViews() {
        setCancelable(false);
        fCancelHideLayout.setVisibility(View.VISIBLE);
        fDialogMessage.setText(message);
        fHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSyncSuccess();
            }
        });
        fCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSyncFailure();
            }
        });
        // The animation is set as the background and then read back, so the resource must inflate
        // to an AnimationDrawable or the cast fails.
        fImageView.setBackgroundResource(R.drawable.rounded_progress_dialog_animation);
        final AnimationDrawable animation = (AnimationDrawable) fImageView.getBackground();
        // start is posted to the view's message queue instead of being called directly, so it runs
        // after the current UI work finishes.
        fImageView.post(new Runnable() {
            @Override
            public void run() {
                if(animation != null) {
                    animation.start();
                }
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Copies the current window attributes and changes only width and height. For example, if
        // ScreenUtils reports 1080 by 1920, the window becomes 980 wide and 1920 / 4 = 480 high.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(getWindow().getAttributes());
        lWindowParams.width = ScreenUtils.getScreenWidth(activity) - 100;
        lWindowParams.height = ScreenUtils.getScreenHeight(activity) / 4 ;
        // The size is applied before setContentView, which follows requestWindowFeature as Android
        // requires.
        getWindow().setAttributes(lWindowParams);
        setContentView(R.layout.custom_progress_dialog);

        ButterKnife.bind(this);
        setupViews();
    }
}
