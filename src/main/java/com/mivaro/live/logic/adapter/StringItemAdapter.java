/*
 * Binds nothing: convert leaves each row's inflated layout unchanged, so the list shows that
 * layout once per string in datas.
 */
package com.mivaro.live.logic.adapter;

import android.content.Context;

import com.mivaro.adapter.BaseItemAdapter;

import java.util.List;

public class StringItemAdapter extends BaseItemAdapter<String> {

    public StringItemAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder viewHolder, String item, int position) {
        // nothing to bind
    }
}
