/*
 * Adds grid spacing for a RecyclerView using a GridLayoutManager. Items outside span 0 get a left
 * gap, and items get a top gap unless their span index equals their layout position, which holds
 * in a first row of single-span items.
 */
package com.drabenor.app.commonviews;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.drabenor.app.R;

public class ItemDecorationAlbumColumns extends RecyclerView.ItemDecoration {

	private int insetHorizontal;
	private int insetVertical;

	public ItemDecorationAlbumColumns(Context mContext) {

		insetHorizontal = mContext.getResources().getDimensionPixelSize(R.dimen.grid_horizontal_spacing);
		// getDimensionPixelOffset truncates to whole pixels, whereas getDimensionPixelSize above
		// rounds.
		insetVertical = mContext.getResources().getDimensionPixelOffset(R.dimen.grid_vertical_spacing);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

		GridLayoutManager.LayoutParams mLayoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

		int mColumnCount = mLayoutParams.getViewLayoutPosition();
		// -1 is RecyclerView.NO_POSITION, so such a view gets no offsets. mColumnCount holds the
		// layout position: position 4 in span 1 gets both gaps, while position 1 in span 1 gets
		// only the left one.
		if (mColumnCount == -1) {
			outRect.set(0, 0, 0, 0);
			return;
		}

		int mCurrentColumn = mLayoutParams.getSpanIndex();
		outRect.left = mCurrentColumn == 0 ? 0 : insetHorizontal;
		outRect.top = mCurrentColumn == mColumnCount ? 0 : insetVertical;
		outRect.right = 0;
		outRect.bottom = 0;
	}
}
