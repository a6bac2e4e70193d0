/*
 * Shows the review list's "no data" row for a NullBean item. It stretches the row to full width
 * and to the content height given by the fragment's HeightProvider, and disables it.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.live.R;
import com.mivaro.live2.entity.NullBean;
import com.mivaro.live2.logic.fragment.LiveMatchReviewFragment;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NoDataDelegate implements ItemViewDelegate {

    /**
     * Gives the row height. It has to be set before the first NullBean is bound, because convert
     * calls it without a null check.
     */
    private LiveMatchReviewFragment.HeightProvider reviewListener;

    public void setReviewListener(LiveMatchReviewFragment.HeightProvider reviewListener) {
        this.reviewListener = reviewListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.no_data_view;
    }

    @Override
    public boolean isForViewType(Object item, int position) {
        return item instanceof NullBean;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {
        View v = holder.getConvertView();
        // LinearLayout params are built here, and the height is read fresh from the provider on
        // each bind.
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, reviewListener.getContentHeight()));
        // Disabling the row keeps it from reacting to presses.
        v.setEnabled(false);
        holder.setText(R.id.no_data_text, v.getResources().getString(R.string.review_no_data));
    }

}
