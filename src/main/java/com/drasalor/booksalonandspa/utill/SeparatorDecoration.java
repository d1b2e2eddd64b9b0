/*
 * getItemOffsets reserves a gap under each row except the last, and onDraw paints the line into
 * that gap. Both skip the same rows and size everything from the Paint's stroke width.
 */
package com.drasalor.booksalonandspa.utill;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a full-width line of the given colour and height (in dp) below every row but the last.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;

    public SeparatorDecoration(Context context, int color, float heightDp) {
        mPaint = new Paint();
        mPaint.setColor(color);
        // Converts dp to pixels for this display, so for example 1.5 dp at density 2 gives a 3 px
        // stroke.
        float thickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(thickness);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            // Rounded up so that a fractional stroke, such as 2.5 px, still gets a 3 px gap.
            outRect.set(0, 0, 0, (int) Math.ceil(mPaint.getStrokeWidth()));
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A stroke straddles its line, so drawing half a width below the row's bottom keeps the
        // whole stroke inside the gap. For a 3 px stroke, y = bottom + 1.5, which covers bottom to
        // bottom + 3.
        float offset = mPaint.getStrokeWidth() / 2;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            // Adding translationY makes the line follow a row while that row is animating.
            float y = child.getBottom() + child.getTranslationY() + offset;
            c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, mPaint);
        }
    }
}
