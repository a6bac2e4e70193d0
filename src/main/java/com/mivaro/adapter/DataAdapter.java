package com.mivaro.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.Collection;
import java.util.List;

/**
 * Multi-type RecyclerView adapter: subclasses register their row delegates with
 * addItemViewDelegate; the list passed in is the adapter's data and is changed in place.
 */
public class DataAdapter<T> extends MultiItemTypeAdapter<T> {

    public DataAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void add(T item) {
        mDatas.add(item);
        notifyItemInserted(mDatas.size() - 1);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }
}
