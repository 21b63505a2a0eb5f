/*
 * Zooms and pans the drawable by editing one Matrix that the view draws with, hence the MATRIX
 * scale type. Every touch reaches the ScaleGestureDetector first; its onScale changes both the
 * running scale and the matrix by a clamped factor. One-finger moves then shift the same matrix,
 * but only while zoomed past 1x and no pinch is in progress.
 */
package com.brivatec.mtravel.customviews;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that the user zooms with two fingers (1x to 4x) and pans with one.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is held so scale stays within 1 to 4: at scale 3 a detector factor of
                // 2 becomes 4/3, giving scale 4.
                float factor = Math.max(MIN_SCALE / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                // Shrinking to 1x or below resets the matrix, which also drops any pan; at scale 3
                // a factor of 0.2 is under 1/3, so the image returns unzoomed and unshifted.
                if (detector.getScaleFactor() <= MIN_SCALE / scale) {
                    scale = MIN_SCALE;
                    imageMatrix.reset();
                } else {
                    scale *= factor;
                    imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                }
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(imageMatrix);
                }
                // last moves on every MOVE, even when nothing pans, so the first pan after a pinch
                // starts from the current finger position instead of jumping.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Every event is consumed, so the view keeps receiving the MOVE events of a gesture it
        // started.
        return true;
    }
}
