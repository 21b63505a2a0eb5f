/*
 * Shows a non-cancelable dialog with the caller's message and a frame animation, sized against the
 * display. onCreate removes the title and copies the current window attributes. It then sets the
 * width to display width minus 100 and the height to a quarter of display height before inflating
 * the layout and binding the views.
 */
package com.drabenor.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.utils.DeviceDimensionsHelper;

public class CustomProgressDialog extends Dialog {
    private Activity mActivity;
    private String mMessage;
    private TextView mDialogMessage;
    private ImageView fImageView;
    public CustomProgressDialog(Activity activity, String message) {
        super(activity);
        mActivity = activity;
        mMessage = message;
    }

    /**
     * The background is read back after it is set, so the cast gets the animation drawable.
     * Starting it is posted to run once the view is attached, because an AnimationDrawable started
     * earlier may not play.
     */
    private void findViewByIds() {
        setCancelable(false);
        fImageView = (ImageView) findViewById(R.id.progress_dialog_image);
        setCancelable(false);
        mDialogMessage = (TextView) findViewById(R.id.progress_dialog_message);
        mDialogMessage.setText(mMessage);
        fImageView
                .setBackgroundResource(R.drawable.rounded_progress_dialog_animation);
        final AnimationDrawable mailAnimation = (AnimationDrawable) fImageView
                .getBackground();
        fImageView.post(new Runnable() {
            @Override
            public void run() {

                if (mailAnimation != null)
                    mailAnimation.start();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(getWindow().getAttributes());
        // On a 1080 by 1920 display this gives 980 by 480.
        wmlp.width = DeviceDimensionsHelper.getDisplayWidth(mActivity) - 100;
        wmlp.height = DeviceDimensionsHelper.getDisplayHeight(mActivity) / 4;
        getWindow().setAttributes(wmlp);
        setContentView(R.layout.mpl_custom_progress_dialog);
        findViewByIds();
    }
}
