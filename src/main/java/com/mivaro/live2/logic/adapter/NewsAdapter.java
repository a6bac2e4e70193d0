/*
 * Binds a list of NewsEntity through DataAdapter, registering NewsItemDelegate as the delegate for
 * its rows.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;
import com.mivaro.live2.entity.result.NewsEntity;
import com.mivaro.live2.logic.adapter.chat.NewsItemDelegate;

import java.util.List;

public class NewsAdapter extends DataAdapter<NewsEntity> {
    public NewsAdapter(Context context, List<NewsEntity> datas){
        super(context, datas);
        addItemViewDelegate(new NewsItemDelegate(context));
    }
}
