/*
 * Draws the theme's list divider after every visible child of a RecyclerView laid out by a
 * LinearLayoutManager, and reserves room for it. getItemOffsets adds the divider's intrinsic
 * height below each item in a vertical list, or its intrinsic width to its right otherwise. onDraw
 * uses the same orientation test to pick drawVertical or drawHorizontal, so each band lands in
 * that gap.
 */
package com.drabenor.app.commonviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration {

	private static final int[] sATTRS = new int[] { android.R.attr.listDivider };
	public static final int sVERTICAL_LIST = LinearLayoutManager.VERTICAL;
	private Drawable mDivider;

	public DividerDecoration(Context context) {
		// The divider drawable comes from the context theme's listDivider attribute, and the
		// TypedArray is recycled once it has been read.
		final TypedArray mStyledAttributes = context.obtainStyledAttributes(sATTRS);
		mDivider = mStyledAttributes.getDrawable(0);
		mStyledAttributes.recycle();
	}

	public void drawHorizontal(Canvas c, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getHeight() - parent.getPaddingBottom();

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			final int left = parent.getPaddingLeft();
			final int right = parent.getWidth() - parent.getPaddingRight();
			// The band starts at the child's right edge plus its right margin and is held inside
			// the padding. For example, right 300, margin 8 and intrinsic width 2 give a band from
			// 308 to 310, with top and bottom spanning the padded height.
			final int cLeft = Math.max(left, child.getRight() + params.rightMargin);
			final int cRight = Math.min(right, cLeft + mDivider.getIntrinsicWidth());
			mDivider.setBounds(cLeft, top, cRight, bottom);
			mDivider.draw(c);
		}
	}

	public void drawVertical(Canvas canvas, RecyclerView recyclerView) {

		final int cLeft = recyclerView.getPaddingLeft();
		final int cRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
		final int cTop = recyclerView.getPaddingTop();
		final int cBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
		final int cCount = recyclerView.getChildCount();

		for (int i = 0; i < cCount; i++) {
			final View childView = recyclerView.getChildAt(i);

			final RecyclerView.LayoutParams recyclerLayoutParms = (RecyclerView.LayoutParams) childView
					.getLayoutParams();

			final int left = cLeft;
			final int right = cRight;
			// Same idea downward: bottom 120 and margin 4 put the band at 124, and an intrinsic
			// height of 1 ends it at 125 unless the padded bottom is lower.
			final int top = Math.max(cTop, childView.getBottom() + recyclerLayoutParms.bottomMargin);
			final int bottom = Math.min(cBottom, top + mDivider.getIntrinsicHeight());

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(canvas);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
			outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
		} else {
			outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
		}
	}

	private int getOrientation(RecyclerView parent) {
		try {
			final LinearLayoutManager mLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
			return mLayoutManager.getOrientation();
		} catch (final ClassCastException e) {
			throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDraw(c, parent, state);
		if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
			drawVertical(c, parent);
		} else {
			drawHorizontal(c, parent);
		}
	}

}
