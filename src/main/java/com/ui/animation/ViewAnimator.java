/*
 * Plays one animation on a view. playOn first resets the view to rest, then lets the subclass add
 * its animators to the single AnimatorSet this object keeps and reuses, then installs a listener
 * bridge, applies the duration and starts the set. Because the set is shared, each play clears
 * earlier listeners before adding a new one.
 */
package com.ui.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

/**
 * An animation played on one view: subclasses add their animators to the set in prepare().
 */
public abstract class ViewAnimator {

    /**
     * Callbacks forwarded from the set; a cancel is not passed on, since the bridge leaves
     * onAnimationCancel empty.
     */
    public interface AnimatorListener {
        void onAnimationStart(Animator animation);

        void onAnimationRepeat(Animator animation);

        void onAnimationEnd(Animator animation);
    }

    private final AnimatorSet animatorSet = new AnimatorSet();
    private AnimatorListener listener;
    /**
     * Duration in milliseconds applied to the whole set on every play.
     */
    private long duration = 300;

    protected abstract void prepare(View target, AnimatorSet set);

    public ViewAnimator setAnimatorListener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    public void playOn(View target) {
        // The reset comes before prepare so the subclass's animators start from a view at rest,
        // whatever a previous play left behind.
        reset(target);
        prepare(target, animatorSet);
        // Without this, each play would add another bridge and the caller's listener would be
        // called once per earlier play.
        animatorSet.removeAllListeners();
        if (listener != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }
            });
        }
        // Set after prepare, so this value applies to the set as a whole when it starts.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /** Puts the view back at rest: opaque, unscaled, unrotated and untranslated. */
    public static void reset(View target) {
        ViewHelper.setAlpha(target, 1);
        ViewHelper.setScaleX(target, 1);
        ViewHelper.setScaleY(target, 1);
        ViewHelper.setTranslationX(target, 0);
        ViewHelper.setTranslationY(target, 0);
        ViewHelper.setRotation(target, 0);
        ViewHelper.setRotationX(target, 0);
        ViewHelper.setRotationY(target, 0);
    }
}
