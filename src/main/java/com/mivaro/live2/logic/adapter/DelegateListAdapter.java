/*
 * DataAdapter over an untyped list that registers two delegates, MatchVideoPlayDelegate and then
 * IntellectEmptyDelegate.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.logic.adapter.chat.IntellectEmptyDelegate;
import com.mivaro.live2.logic.adapter.chat.MatchVideoPlayDelegate;

import java.util.List;

public class DelegateListAdapter extends DataAdapter {
    public DelegateListAdapter(Context context, List mDatas) {
        super(context, mDatas);
        addItemViewDelegate(new MatchVideoPlayDelegate());
        addItemViewDelegate(new IntellectEmptyDelegate());
    }
}
