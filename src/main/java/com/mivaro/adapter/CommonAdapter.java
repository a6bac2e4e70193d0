/*
 * Registers, in the constructor, one row delegate that accepts every item and hands each bind to
 * the subclass's convert, giving a one-layout list whose hook is untyped.
 */
package com.mivaro.adapter;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Single-layout adapter whose rows are bound through {@link #convert}, which receives the item as
 * an Object (subclasses cast it).
 */
public abstract class CommonAdapter<T> extends DataAdapter<T> {

    /**
     * Kept for subclasses; the delegate itself reads the constructor argument.
     */
    protected final int mLayoutId;

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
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
                // The T item widens to Object here, so a subclass that casts to the wrong type
                // fails with ClassCastException only when that row is bound.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, Object item, int position);
}
