/*
 * Shared state for prop list adapters: the context, the prop entries, a visible count defaulting
 * to eight, a selection listener and grid sizing values. Subclasses supply every adapter method.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.mivaro.live2.entity.result.PropInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * 道具列表适配器基类
 *
 */

public abstract class BasePropAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected List<PropInfoList> props = new ArrayList<>();
    protected int visibleCount = 8;
    protected OnPropSelectListener listener;
    protected int columnCount;
    protected int itemWidth;
    protected int itemHeight;

    /**
     * Receives the type of the prop that was chosen.
     */
    public interface OnPropSelectListener {
        void onPropSelected(int type);
    }

}
