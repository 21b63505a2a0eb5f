/*
 * Draws the switch from the checked state held by its parent class. onMeasure asks for 48 by 28 dp
 * unless the parent's spec decides otherwise, and onDraw paints a track and a thumb sized from the
 * current height.
 */
package com.drabenor.app.commonviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.drabenor.app.R;

/**
 * On/off switch: a rounded track with a round thumb, at the right and in colorPrimary when
 * checked, at the left and grey when not.
 */
public class SmoothSwitch extends SmoothCompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SmoothSwitch(Context context) {
        this(context, null);
    }

    public SmoothSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // At density 2, for example, the wanted size is 96 by 56 pixels; resolveSize keeps an
        // exact spec and caps the size under an at-most spec.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float radius = h / 2;
        // The track covers the middle half of the height, and its corner radius of h/4 makes its
        // ends fully round; at h = 56 it spans y 14 to 42 with corners of 14.
        track.set(0, h / 4, getWidth(), h * 3 / 4);
        paint.setColor(isChecked() ? getResources().getColor(R.color.colorPrimary) : 0xFFBDBDBD);
        canvas.drawRoundRect(track, h / 4, h / 4, paint);
        paint.setColor(0xFFFAFAFA);
        // The thumb's diameter is the full height, so its centre sits one radius in from the right
        // or left edge, e.g. x = width - 28 or x = 28 at h = 56.
        canvas.drawCircle(isChecked() ? getWidth() - radius : radius, radius, radius, paint);
    }
}
