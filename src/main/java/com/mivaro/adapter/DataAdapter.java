package com.mivaro.adapter;

import android.content.Context;
import android.util.TypedValue;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Collection;
import java.util.List;

/**
 * Multi-type RecyclerView adapter: subclasses register their row delegates with
 * addItemViewDelegate; the list passed in is the adapter's data and is changed in place. Rows can
 * get the pressed-state selector (isShowSelector).
 */
public class DataAdapter<T> extends MultiItemTypeAdapter<T> {

    public DataAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (isShowSelector() && mContext != null) {
            TypedValue value = new TypedValue();
            if (mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                holder.itemView.setBackgroundResource(value.resourceId);
            }
        }
    }

    /** Whether rows get the pressed-state selector background; false by default. */
    protected boolean isShowSelector() {
        return false;
    }

    public List<T> getDatas() {
        return mDatas;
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
