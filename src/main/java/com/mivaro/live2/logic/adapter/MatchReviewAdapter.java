/*
 * Builds a DataAdapter for match highlights with two delegates. The video delegate is wired to the
 * given click listener, and the no-data delegate gets the height provider.
 */
package com.mivaro.live2.logic.adapter;

import android.app.Activity;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.logic.adapter.chat.MatchVideoDelegate;
import com.mivaro.live2.logic.adapter.chat.NoDataDelegate;
import com.mivaro.live2.logic.fragment.LiveMatchReviewFragment;

import java.util.List;

/**
 * 比赛精彩回放
 *
 */

public class MatchReviewAdapter extends DataAdapter {

    public MatchReviewAdapter(Activity context, List datas, LiveMatchReviewFragment.HeightProvider heightProvider, final MatchVideoDelegate.VideoClickListener videoClickListener) {
        super(context, datas);
        MatchVideoDelegate matchVideoDelegate = new MatchVideoDelegate(context);
        matchVideoDelegate.setListener(videoClickListener);
        addItemViewDelegate(matchVideoDelegate);
        NoDataDelegate noDataDelegate = new NoDataDelegate();
        noDataDelegate.setReviewListener(heightProvider);
        addItemViewDelegate(noDataDelegate);

    }

    /**
     * Replaces the items in place. A null list leaves them unchanged, and this method sends no
     * change notification itself.
     */
    public void refreshData(List datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
        }
    }
}
