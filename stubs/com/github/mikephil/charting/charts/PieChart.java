/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls.
   It keeps the data, draws plain slices, and reports a tapped slice to its listener. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private float rotationAngle;
    private boolean highlightPerTap = true;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setData(PieData data) { this.data = data; }

    public Legend getLegend() { return legend; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) { this.listener = listener; }

    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    /**
     * Ignores the highlights in this stub, unlike MPAndroidChart, where highlightValues marks the
     * given slices and redraws.
     */
    public void highlightValues(Highlight[] highlights) { }

    /**
     * Does nothing here; in MPAndroidChart, enabling it draws slice values as percentages of the
     * total.
     */
    public void setUsePercentValues(boolean enabled) { }

    public void setDescription(String description) { }

    public void setExtraOffsets(float left, float top, float right, float bottom) { }

    public void setDragDecelerationFrictionCoef(float coef) { }

    public void setDrawHoleEnabled(boolean enabled) { }

    public void setHoleColorTransparent(boolean enabled) { }

    public void setTransparentCircleColor(int color) { }

    public void setTransparentCircleAlpha(int alpha) { }

    public void setHoleRadius(float percent) { }

    public void setTransparentCircleRadius(float percent) { }

    public void setDrawCenterText(boolean enabled) { }

    public void setRotationEnabled(boolean enabled) { }

    /**
     * Only redraws in this stub, whereas MPAndroidChart animates the values in along the y axis
     * over the given milliseconds.
     */
    public void animateY(int millis, Easing.EasingOption option) { invalidate(); }

    /** The slice under the angle (degrees, clockwise from the rotation angle), or -1. */
    private int getIndexForAngle(float angle) {
        if (data == null || data.getYValueSum() <= 0) return -1;
        float a = ((angle - rotationAngle) % 360 + 360) % 360, start = 0;
        for (Entry e : data.getDataSet().getYVals()) {
            float sweep = 360f * e.getVal() / data.getYValueSum();
            if (a < start + sweep) return e.getXIndex();
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || !highlightPerTap || listener == null) return true;
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        int index = getIndexForAngle(angle);
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            for (Entry e : data.getDataSet().getYVals()) {
                if (e.getXIndex() == index) listener.onValueSelected(e, 0, new Highlight(index, 0));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getYValueSum() <= 0) return;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        RectF box = new RectF(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
        float start = rotationAngle;
        for (Entry e : data.getDataSet().getYVals()) {
            float sweep = 360f * e.getVal() / data.getYValueSum();
            paint.setColor(data.getDataSet().getColor(e.getXIndex()));
            canvas.drawArc(box, start, sweep, true, paint);
            start += sweep;
        }
    }
}
