/*
 * Draws a divider drawable under each visible RecyclerView child, on top of the item views,
 * spanning from a fixed left inset to the parent's right padding.
 */
package com.drasalor.booksalonandspa.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drasalor.booksalonandspa.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
	private Drawable mDivider;

	public SimpleDividerItemDecoration(Context context) {
		mDivider = context.getResources().getDrawable(R.drawable.line);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent,
			RecyclerView.State state) {
		// A fixed 4 px inset that ignores the parent's left padding.
		int left = 4;
		int right = parent.getWidth() - parent.getPaddingRight();

		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The divider starts just below the child's bottom margin and is as tall as the
			// drawable's intrinsic height. No item offset reserves room for it, so it overlaps
			// whatever lies below.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + mDivider.getIntrinsicHeight();

			mDivider.setBounds(left, top, right, bottom);
			mDivider.draw(c);
		}
	}
}
