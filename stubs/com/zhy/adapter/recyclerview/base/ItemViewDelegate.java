/*
 * Stand-in for com.zhy.adapter.recyclerview.base.ItemViewDelegate of hongyangAndroid's
 * baseAdapter 3.0.x (not served): one row type of a MultiItemTypeAdapter.
 */
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
