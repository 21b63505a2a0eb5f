/* Stand-in for materialish-progress's ProgressWheel (not served), which SweetAlert's dialog layout
   and ProgressHelper use: only the members SweetAlert calls. It draws a rim and a bar arc. */
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barColor = 0xAA000000, rimColor = 0x00FFFFFF, barWidth = 4, rimWidth = 4, circleRadius = 28;
    private float progress, spinSpeed = 230f;
    private boolean spinning;

    public ProgressWheel(Context context) { super(context); }

    public ProgressWheel(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getBarColor() { return barColor; }
    public void setBarColor(int color) { barColor = color; invalidate(); }
    public int getRimColor() { return rimColor; }
    public void setRimColor(int color) { rimColor = color; invalidate(); }
    public int getBarWidth() { return barWidth; }
    public void setBarWidth(int width) { barWidth = width; invalidate(); }
    public int getRimWidth() { return rimWidth; }
    public void setRimWidth(int width) { rimWidth = width; invalidate(); }
    public int getCircleRadius() { return circleRadius; }
    public void setCircleRadius(int radius) { circleRadius = radius; invalidate(); }
    public float getSpinSpeed() { return spinSpeed; }
    public void setSpinSpeed(float speed) { spinSpeed = speed; }
    public float getProgress() { return spinning ? -1 : progress; }
    /**
     * Jumps straight to the value in this stub; the library's ProgressWheel animates the bar
     * toward it, which setInstantProgress skips.
     */
    public void setProgress(float value) { spinning = false; progress = Math.min(1f, value); invalidate(); }
    public void setInstantProgress(float value) { setProgress(value); }
    public boolean isSpinning() { return spinning; }
    public void spin() { spinning = true; invalidate(); }
    public void stopSpinning() { spinning = false; progress = 0; invalidate(); }
    public void resetCount() { progress = 0; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF box = new RectF(barWidth, barWidth, 2 * circleRadius - barWidth, 2 * circleRadius - barWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rimWidth);
        paint.setColor(rimColor);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setStrokeWidth(barWidth);
        paint.setColor(barColor);
        // While spinning, this stub draws a still quarter arc, whereas the library keeps the bar
        // turning.
        canvas.drawArc(box, -90, spinning ? 90 : 360 * progress, false, paint);
    }
}
