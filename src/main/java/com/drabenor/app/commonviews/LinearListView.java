/*
 * Fills a LinearLayout with one child per adapter item, with no scrolling or view recycling of its
 * own. setAdapter registers an observer whose change and invalidation callbacks both call
 * setupChildren, which discards every child and asks the adapter for new views, so any data change
 * rebuilds the whole list. Dividers go through applyDivider, which wraps the drawable so its
 * reported size is the chosen thickness.
 */
package com.drabenor.app.commonviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A LinearLayout that shows one child per adapter item (for lists inside a scroll view), rebuilt
 * whenever the adapter's data changes, with item clicks and dividers of a set thickness.
 */
public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Drawable divider;
    /**
     * -1 means no thickness has been set: the divider drawable is then used at its own size.
     */
    private int dividerThickness = -1;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If setDividerDrawable runs inside super(context, attrs), it runs before the field
        // initializers, while dividerThickness is still 0, and installs a zero-sized wrapper.
        // Calling applyDivider again here, with dividerThickness now -1, replaces it with the
        // plain drawable.
        applyDivider();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        setupChildren();
    }

    @Override
    public void setDividerDrawable(Drawable divider) {
        this.divider = divider;
        applyDivider();
    }

    /**
     * @param thickness divider height (vertical) or width (horizontal) in pixels
     */
    public void setDividerThickness(int thickness) {
        dividerThickness = thickness;
        applyDivider();
    }

    private void applyDivider() {
        if (divider == null || dividerThickness < 0) {
            super.setDividerDrawable(divider);
            return;
        }
        // LinearLayout takes the divider's size from its intrinsic height (vertical) or width
        // (horizontal). For example, thickness 2 with a drawable of intrinsic height 10 gives
        // 2-pixel dividers.
        super.setDividerDrawable(new SizedDrawable(divider, dividerThickness));
    }

    /** Draws the given divider but reports the set thickness as its size. */
    private static class SizedDrawable extends Drawable {
        private final Drawable inner;
        private final int size;

        SizedDrawable(Drawable inner, int size) {
            this.inner = inner;
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            // The inner drawable is drawn over whatever bounds the layout gives the wrapper, so it
            // is stretched or squeezed to the thickness.
            inner.setBounds(getBounds());
            inner.draw(canvas);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            inner.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            inner.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return inner.getOpacity();
        }
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter builds every row anew on each rebuild.
            final View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // position is fixed when the child is made, while the id is read from the
                        // adapter only at click time.
                        onItemClickListener.onItemClick(LinearListView.this, child, position, adapter.getItemId(position));
                    }
                }
            });
            addView(child);
        }
    }
}
