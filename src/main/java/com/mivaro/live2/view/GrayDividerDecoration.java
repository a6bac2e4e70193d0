/*
 * Paints a light-gray bar under each visible row of a RecyclerView and reserves space for it
 * through item offsets. getItemOffsets gives every row except the adapter's last a bottom offset
 * of dividerHeight, then adjusts by view holder type: comment rows move up over the bar above, VIP
 * rows get no offsets at all, and match recall or preview rows overlap the bar completely. onDraw
 * paints a bar under each attached child except the last one, in the space those offsets reserve.
 */
package com.mivaro.live2.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.live2.detail.items.LiveCommentItem;

/**
 * 灰色分隔线
 */
public class GrayDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    /**
     * Used both as the reserved bottom offset and as the height of each painted bar, so both are
     * in the same pixel units.
     */
    private int dividerHeight;

    public GrayDividerDecoration(int height) {
        this.dividerHeight = height;
        paint = new Paint();
        paint.setColor(Color.rgb(242, 242, 242));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 最后一个item不留底部间距
        int adapterPosition = parent.getChildAdapterPosition(view);
        int bottomMargin = dividerHeight;
        int topMargin = 0;
        // A view with no adapter position reports -1, which matches here only when the adapter is
        // empty.
        if (adapterPosition == parent.getAdapter().getItemCount() - 1) {
            bottomMargin = 0;
        }
        // 部分item上移以盖住上方的分隔线
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder instanceof LiveCommentItem.CommentViewHolder) {
            // With dividerHeight 10 the top offset is -9: the row moves up 9 pixels over the bar
            // above and leaves a 1-pixel gray line.
            topMargin = -dividerHeight + 1;
        } else if (holder instanceof LiveVipViewItem.VipViewHolder) {
            // VIP rows lose the bottom offset as well, even when they are not last, so no bar
            // space is left below them.
            topMargin = 0;
            bottomMargin = 0;
        } else if (holder instanceof MatchRecallViewItem.MatchRecallViewHolder
                || holder instanceof MatchPreviewViewItem.MatchPreviewViewHolder) {
            // Full overlap: with dividerHeight 10 the row moves up 10 pixels and hides the bar
            // above it entirely.
            topMargin = -dividerHeight;
        }

        // Left and right offsets are always zero.
        outRect.set(0, topMargin, 0, bottomMargin);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int count = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        // Stops before the last attached child, which is the last visible row and not necessarily
        // the adapter's last; onDraw paints before the children, so rows moved up by negative
        // offsets cover these bars.
        for (int i = 0; i < count - 1; i++) {
            final View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, paint);
        }
    }
}
