package com.mivaro.sports.modulepublic.base.list;

import android.content.Context;

import com.mivaro.adapter.DataAdapter;

import java.util.List;

/**
 * List adapter over row delegates (see DataAdapter) that keeps its context and list for the
 * subclasses; rows show the pressed-state selector unless isShowSelector() says otherwise.
 */
public class BaseListAdapter<T> extends DataAdapter<T> {

    protected Context context;
    protected List<T> list;

    public BaseListAdapter(Context context, List<T> list) {
        super(context, list);
        this.context = context;
        this.list = list;
    }

    @Override
    protected boolean isShowSelector() {
        return true;
    }
}
