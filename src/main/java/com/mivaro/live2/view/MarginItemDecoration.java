/*
 * Sets per-item spacing for a RecyclerView from a map that holds up to four string keys with pixel
 * values. The constructor fills top, bottom and left defaults converted from dp, and leaves right
 * out. getItemOffsets applies each key that is present. The first adapter item gets a 12dp left
 * inset in place of the configured left value. When no right value is set, only the last item gets
 * a 12dp right inset. A side with no key keeps whatever outRect already held.
 */
package com.mivaro.live2.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pp.sports.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : RecyclerView间距设置
 */

public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * A null map turns off all offsets.
     */
    private Map<String, Integer> margins;
    public static final String TOP_MARGIN_KEY = "top_margin";
    public static final String BOTTOM_MARGIN_KEY = "bottom_margin";
    public static final String LEFT_MARGIN_KEY = "left_margin";
    public static final String RIGHT_MARGIN_KEY = "right_margin";


    public MarginItemDecoration() {
        initDefaultMargins();
    }

    /**
     * Top 5dp, bottom 13dp, left 4dp. No right entry is stored, so by default only the last item
     * gets the 12dp right inset.
     */
    private void initDefaultMargins() {
        margins = new HashMap<>();
        margins.put(TOP_MARGIN_KEY, DensityUtils.dpToPx(5.0F));
        margins.put(BOTTOM_MARGIN_KEY, DensityUtils.dpToPx(13.0F));
        margins.put(LEFT_MARGIN_KEY, DensityUtils.dpToPx(4.0F));
    }

    /**
     * Keeps the caller's map object itself, so later changes to it take effect on the next layout
     * pass; passing null turns off all offsets.
     */
    public void setMargins(Map<String, Integer> margins) {
        this.margins = margins;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (margins != null) {
            if (margins.get(TOP_MARGIN_KEY) != null) {
                outRect.top = margins.get(TOP_MARGIN_KEY);
            }
            if (margins.get(LEFT_MARGIN_KEY) != null) {
                // The 12dp first-item inset needs the left key to be present; without it the first
                // item gets no left offset either.
                if (position == 0) {
                    outRect.left = DensityUtils.dpToPx(12.0F);
                } else {
                    outRect.left = margins.get(LEFT_MARGIN_KEY);
                }
            }
            // A configured right value applies to every item, the last one included, so the 12dp
            // end inset is used only when the key is absent.
            if (margins.get(RIGHT_MARGIN_KEY) != null) {
                outRect.right = margins.get(RIGHT_MARGIN_KEY);
            } else {
                // Counts items through the layout manager, not the adapter.
                if (position == parent.getLayoutManager().getItemCount() - 1) {
                    outRect.right = DensityUtils.dpToPx(12.0F);
                }
            }
            if (margins.get(BOTTOM_MARGIN_KEY) != null) {
                outRect.bottom = margins.get(BOTTOM_MARGIN_KEY);
            }
        }
    }
}
