package com.c.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Badge (a small count label) shown over a corner of a target view. It sits in the activity's
 * content frame and follows the target's layout; it stays hidden until show() shows it.
 * Position 1 is the top left corner, 2 the top right, 3 the bottom left and 4 the bottom right.
 */
public class BadgeView extends TextView {

    private final View target;
    private int badgePosition = 2;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.OnLayoutChangeListener follow = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                place();
            }
        };
        target.addOnLayoutChangeListener(follow);
        addOnLayoutChangeListener(follow);
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
        place();
    }

    /** Shows the badge. */
    public void show() {
        setVisibility(View.VISIBLE);
        place();
    }

    private void place() {
        View content = (View) getParent();
        if (content == null) {
            return;
        }
        int[] targetAt = new int[2];
        int[] contentAt = new int[2];
        target.getLocationInWindow(targetAt);
        content.getLocationInWindow(contentAt);
        int x = targetAt[0] - contentAt[0] + (badgePosition % 2 == 0 ? target.getWidth() - getWidth() : 0);
        int y = targetAt[1] - contentAt[1] + (badgePosition > 2 ? target.getHeight() - getHeight() : 0);
        setTranslationX(x);
        setTranslationY(y);
    }
}
