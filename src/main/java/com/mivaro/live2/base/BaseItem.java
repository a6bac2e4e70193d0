/*
 * Defines a list row model: the adapter asks it for its layout resource, then for a ViewHolder
 * wrapping the inflated view, then to bind itself to that holder.
 */
package com.mivaro.live2.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.Serializable;

/**
 * 子视图引用基类
 */
public abstract class BaseItem implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * @return 当前层的布局
     */
    public abstract int getLayoutId();

    /**
     * 设置数据
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 设置ViewHolder
     */
    public abstract RecyclerView.ViewHolder getViewHolder(View view);
}
