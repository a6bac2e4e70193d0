/*
 * DataAdapter for odds detail entries that registers OddsDetailDelegate as its only delegate.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.OddsDetailData;
import com.mivaro.live2.logic.adapter.chat.OddsDetailDelegate;

import java.util.List;

public class OddsDetailAdapter extends DataAdapter<OddsDetailData.OddsData.OddsListEntity> {
    public OddsDetailAdapter(Context context, List<OddsDetailData.OddsData.OddsListEntity> mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new OddsDetailDelegate());

    }
}
