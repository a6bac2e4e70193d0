/*
 * Registers, in the constructor, one row delegate that accepts every item and passes each bind to
 * the subclass's typed convert, so the multi-type base works as a one-layout list.
 */
package com.mivaro.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter: every row uses layoutId and is bound by {@link #convert}.
 */
public abstract class BaseItemAdapter<T> extends DataAdapter<T> {

    protected final int mLayoutId;

    public BaseItemAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        // isForViewType answers true for any item and position, so this delegate matches every
        // row.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                BaseItemAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * Called once per bound row, with the item already typed as T.
     */
    protected abstract void convert(ViewHolder holder, T item, int position);
}
