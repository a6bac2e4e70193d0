/*
 * Reserves a strip of fixed pixel height under each row in getItemOffsets and paints a rectangle
 * into that same strip in onDraw, spanning the list's width minus its left and right padding. Both
 * methods apply the same last-row test, so the adapter's final row gets neither space nor line.
 * The paint starts light grey and setColor changes it for later draws.
 */
package com.mivaro.view.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Thin line under every row of a vertical list but the last; heightDp is the line's thickness. */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(Context context, int heightDp) {
        // Converts dp to pixels by the display density, truncates, and raises the result to at
        // least one pixel: 1 dp at density 2.75 gives 2, and 0 dp still gives 1.
        height = Math.max(1, (int) (heightDp * context.getResources().getDisplayMetrics().density));
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view being removed reports NO_POSITION (-1), which equals the last index only when the
        // adapter is empty; without an adapter, every row gets the gap.
        boolean last = adapter != null && position == adapter.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Skipping the last row matches the zero bottom offset it got in getItemOffsets.
            if (adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1) {
                continue;
            }
            // The line is drawn from the row's bottom edge, inside the gap reserved below it.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
