/*
 * Finds group starts by comparing the provider's name at a position with the name before it, and
 * looks up each header in HeaderViewCache by that name; an empty name means no header.
 * getItemOffsets pushes each group's first row down by its header's height. onDrawOver first
 * passes the list width to the cache, so headers are measured at it. It then draws the header of
 * the topmost visible child near the top edge and the header of each other group start just above
 * that row.
 */
package com.mivaro.view.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

/**
 * Group headers of a list: the first row of each group (rows with the same group name) gets its
 * group's header above it, and the header of the group at the top stays pinned there until the
 * next group's header pushes it up.
 */
public class GroupHeaderDecoration extends RecyclerView.ItemDecoration {

    public interface GroupNameProvider {
        String getGroupName(int position);
    }

    private final GroupNameProvider provider;
    private final HeaderViewCache cache;

    public GroupHeaderDecoration(GroupNameProvider provider, HeaderViewCache cache) {
        this.provider = provider;
        this.cache = cache;
    }

    private boolean isFirstInGroup(int position) {
        // Position 0, and anything below it, always starts a group.
        if (position <= 0) {
            return true;
        }
        // TextUtils.equals counts two null names as equal, so adjacent rows with null names form
        // one group.
        return !TextUtils.equals(provider.getGroupName(position), provider.getGroupName(position - 1));
    }

    private View headerFor(int position) {
        String name = provider.getGroupName(position);
        return TextUtils.isEmpty(name) ? null : cache.getHeader(name);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows that do not start a group, and rows with no adapter position, get no offset.
        outRect.set(0, 0, 0, 0);
        if (position == RecyclerView.NO_POSITION || !isFirstInGroup(position)) {
            return;
        }
        View header = headerFor(position);
        if (header != null) {
            outRect.top = header.getHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        cache.setWidth(parent.getWidth());
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            View header = headerFor(position);
            if (header == null) {
                continue;
            }
            int h = header.getHeight();
            int top;
            // The topmost visible child gets a header whether or not it starts its group, which
            // keeps the header of the group at the top pinned.
            if (i == 0) {
                // A group start still below the top keeps its header just above it; once it
                // scrolls up, the header clamps to 0.
                top = Math.max(0, child.getTop() - h);
                int nextPos = position + 1;
                View next = i + 1 < childCount ? parent.getChildAt(i + 1) : null;
                // When the next row starts a new group and its header, at next.getTop() - h, would
                // overlap the pinned one, the pinned header sits right above it: with h = 40 and
                // next top 60, it is drawn at -20, half off screen.
                if (next != null && nextPos < parent.getAdapter().getItemCount() && isFirstInGroup(nextPos)
                        && next.getTop() - h < h) {
                    top = next.getTop() - 2 * h;
                }
            } else if (isFirstInGroup(position)) {
                top = child.getTop() - h;
            } else {
                // Rows inside a group, other than the topmost, draw nothing.
                continue;
            }
            c.save();
            // The header was laid out at (0, 0), so the canvas is moved to place it.
            c.translate(0, top);
            header.draw(c);
            c.restore();
        }
    }
}
