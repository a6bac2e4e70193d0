/*
 * Sizes an empty spacer row so that it fills what is left of a given total height after a video
 * area and a fixed 134dp band. The video height follows the last video's aspect ratio at full
 * screen width. Rows are matched only when the item is a MatchVideoPlayEmptyItem, and the item
 * supplies all three sizes.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.view.View;
import android.widget.FrameLayout;

import com.pp.sports.utils.DensityUtils;
import com.pp.sports.utils.ScreenUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MatchVideoPlayEmptyItem;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;

public class IntellectEmptyDelegate implements ItemViewDelegate<Serializable> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_intellect_empty;
    }

    @Override
    public boolean isForViewType(Serializable t, int position) {
        return acceptsItem(t, position);
    }

    @Override
    public void convert(ViewHolder holder, Serializable t, int position) {
        bindEmpty(holder, t, position);
    }
    /**
     * isForViewType relies on this check, so any other item type is left to the adapter's other
     * delegates.
     */
    public boolean acceptsItem(Serializable item, int position) {
        return item instanceof MatchVideoPlayEmptyItem;
    }
    /**
     * The item must be a MatchVideoPlayEmptyItem because it is cast without a check. isForViewType
     * ensures that when the adapter calls convert.
     */
    public void bindEmpty(ViewHolder holder,Serializable item, int position) {
        int totalHeight = ((MatchVideoPlayEmptyItem)item).getTotalHeight();
        int lastHeight = ((MatchVideoPlayEmptyItem)item).getLastHeight();
        int lastWidth = ((MatchVideoPlayEmptyItem)item).getLastWidth();
        // A zero width would divide by zero on the next lines, so the row keeps whatever height
        // its layout already has.
        if(lastHeight == 0 || lastWidth == 0){
            return;
        }
        // The video height is the last video scaled to screen width, capped at 0.56 of screen
        // height. For example, a 1280x720 video on a 1080x1920 screen gives 720*1080/1280 = 607,
        // which is under the 1075 cap.
        int height_16_9 = (int) (ScreenUtils.getScreenHeight() * 0.56);
        int h = (int) ((float) lastHeight * ScreenUtils.getScreenWidth() / lastWidth);
        if(h > height_16_9){
            h = height_16_9;
        }
        totalHeight -= h;
        totalHeight -= DensityUtils.dp2px(134f);
        View view = holder.getView(R.id.intellect_empty_view);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.height = totalHeight;
    }
}
