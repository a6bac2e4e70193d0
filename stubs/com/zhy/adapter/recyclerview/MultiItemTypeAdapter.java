/*
 * Stand-in for com.zhy.adapter.recyclerview.MultiItemTypeAdapter of hongyangAndroid's baseAdapter
 * 3.0.x (not served): a RecyclerView adapter over a list whose rows are laid out and bound by the
 * registered ItemViewDelegates. The view type of a row is the index of the last-added delegate
 * that accepts it (isForViewType), as upstream.
 */
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final SparseArrayCompat<ItemViewDelegate<T>> mDelegates = new SparseArrayCompat<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getItemViewType(int position) {
        if (mDelegates.size() == 0) {
            return super.getItemViewType(position);
        }
        return mDelegates.keyAt(delegateIndexFor(mDatas.get(position), position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewDelegate<T> delegate = mDelegates.get(viewType);
        return ViewHolder.createViewHolder(mContext, parent, delegate.getItemViewLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T item = mDatas.get(position);
        mDelegates.valueAt(delegateIndexFor(item, position)).convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    /** Upstream, whether rows of this type get the item click listener; no caller sets one here. */
    protected boolean isEnabled(int viewType) {
        return true;
    }

    public MultiItemTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        if (itemViewDelegate != null) {
            mDelegates.put(mDelegates.size(), itemViewDelegate);
        }
        return this;
    }

    private int delegateIndexFor(T item, int position) {
        for (int i = mDelegates.size() - 1; i >= 0; i--) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }
}
