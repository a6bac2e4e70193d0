/*
 * Lists the odds schemes of a LiveOddsRecomResult through DataAdapter. The constructor registers
 * one OddsRecommendDelegate, built from the hosting fragment and the live detail info, and this is
 * the only delegate this class adds.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.detail.LiveOddsFragment;
import com.mivaro.live2.entity.result.LiveOddsRecomResult;
import com.mivaro.live2.logic.adapter.chat.OddsRecommendDelegate;

import java.util.List;

public class LiveOddsRecomAdapter extends DataAdapter<LiveOddsRecomResult.OddsScheme> {
    public LiveOddsRecomAdapter(Context context, List<LiveOddsRecomResult.OddsScheme> list, Fragment fragment, LiveOddsFragment.LiveDetailInfo liveDetailInfo) {
        super(context, list);
        addItemViewDelegate(new OddsRecommendDelegate(fragment, liveDetailInfo));
    }
}
