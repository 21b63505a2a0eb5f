/*
 * Provides a base for full-screen, title-less dialogs that wrap subclass-supplied content in a
 * centered root layout and size it by width and height ratios. The constructor configures the
 * window and onCreate builds the layout. onAttachedToWindow then applies the content size and any
 * enter animation, and it relies on the metrics read in onCreate. While an enter or exit animation
 * runs, the entering and exiting flags make touches and the back key do nothing. An animated
 * dismiss closes the window only when the exit animation ends.
 */
package com.b.b.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ui.animation.ViewAnimator;
import com.ui.popup.util.StatusBarHelper;

public abstract class BaseDialog extends Dialog {

    protected Context context;

    protected String tag;
    protected LinearLayout rootLayout;
    protected LinearLayout contentLayout;
    protected DisplayMetrics metrics;

    /**
     * Screen height minus the status bar, in pixels; this is the root layout height and the base
     * for heightRatio.
     */
    protected float contentHeight;
    protected boolean cancelOnTouchOutside;
    private boolean exiting;
    private boolean entering;
    private ViewAnimator enterAnimator;
    private ViewAnimator exitAnimator;
    /**
     * 0 means wrap content, 1 means match parent, and any other value is a fraction of
     * contentHeight. widthRatio uses 0 for wrap content and a fraction of the screen width
     * otherwise.
     */
    protected float heightRatio;
    protected float widthRatio = 1;

    public BaseDialog(Context context) {
        super(context);
        // Runs before any content is set, because requestWindowFeature must be called before
        // setContentView.
        setupWindow();
        this.context = context;
        tag = getClass().getSimpleName();
        Log.d(tag, "constructor");
    }

    private void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public abstract View createContentView();

    public abstract boolean isContentReady();

    public BaseDialog setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
        return this;
    }

    protected int dpToPx(float dp) {
        // Adds 0.5 before truncating so the result rounds half up: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Closes immediately through Dialog.dismiss and skips any exit animation; the exit animation's
     * end callback also lands here.
     */
    public void dismissNow() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        Log.d(tag, "dismiss");
        // With an exit animator, closing waits for its onAnimationEnd, and exiting stays true
        // meanwhile so input is ignored.
        if (exitAnimator != null) {
            exitAnimator.setAnimatorListener(new ViewAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    exiting = true;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    exiting = false;
                    dismissNow();
                }
            }).playOn(contentLayout);
        } else {
            dismissNow();
        }
    }

    // Touches are swallowed while an enter or exit animation runs.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (exiting || entering) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        metrics = context.getResources().getDisplayMetrics();

        rootLayout = new LinearLayout(context);
        rootLayout.setGravity(Gravity.CENTER);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(createContentView());

        rootLayout.addView(contentLayout);

        // Example: a 1920px screen with an 80px status bar gives 1840px, so the root fills the
        // width and the area below the status bar.
        contentHeight = metrics.heightPixels - StatusBarHelper.getStatusBarHeight(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(metrics.widthPixels, (int) (contentHeight));

        setContentView(rootLayout, layoutParams);
        // This goes through the override below, so cancelOnTouchOutside is reset to false here. A
        // subclass that wants outside taps to close the dialog must set it after onCreate has run.
        setCanceledOnTouchOutside(false);
        // With cancelable false, the Dialog base does not cancel on back, so back does nothing
        // unless a subclass makes the dialog cancelable again.
        setCancelable(false);
        // The root fills the window around the content, so a click that reaches the root acts as
        // an outside tap and takes the animated dismiss path.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelOnTouchOutside) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(tag, "onAttachedToWindow");

        isContentReady();
        // Example: widthRatio 0.8 on a 1080px-wide screen gives 864px; heightRatio 0.5 with
        // contentHeight 1840 gives 920px.
        int widthPixels = widthRatio == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT :
                (int) (metrics.widthPixels * widthRatio);
        int heightPixels = heightRatio == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT :
                heightRatio == 1 ? LinearLayout.LayoutParams.MATCH_PARENT : (int) (contentHeight * heightRatio);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                widthPixels, heightPixels));

        if (enterAnimator != null) {
            enterAnimator.setAnimatorListener(new ViewAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    entering = true;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    entering = false;
                }
            }).playOn(contentLayout);
        } else {
            ViewAnimator.reset(contentLayout);
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        // Kept in a field because the root click listener, not the platform, decides whether an
        // outside tap closes the dialog.
        cancelOnTouchOutside = cancel;
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(tag, "onStop");
    }

    @Override
    public void onBackPressed() {
        // Same guard as touch dispatch: back presses during an animation are dropped.
        if (exiting || entering) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void show() {
        Log.d(tag, "show");
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(tag, "onDetachedFromWindow");
    }
}
