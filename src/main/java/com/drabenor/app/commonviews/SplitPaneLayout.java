package com.drabenor.app.commonviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its first two children side by side: the first pane ends at the splitter position, the
 * second fills the rest. The position starts at half the width until setSplitterPosition is called.
 */
public class SplitPaneLayout extends ViewGroup {

    private int splitterPosition = -1;

    public SplitPaneLayout(Context context) {
        super(context);
    }

    public SplitPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitPaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param position width of the first pane in pixels, kept within the layout's width
     */
    public void setSplitterPosition(int position) {
        splitterPosition = position;
        requestLayout();
    }

    private int firstPaneWidth(int width) {
        return splitterPosition < 0 ? width / 2 : Math.min(splitterPosition, width);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int first = firstPaneWidth(width);
        int[] widths = {first, width - first};
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(widths[i], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int first = firstPaneWidth(r - l);
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            int left = i == 0 ? 0 : first;
            child.layout(left, 0, left + child.getMeasuredWidth(), b - t);
        }
    }
}
