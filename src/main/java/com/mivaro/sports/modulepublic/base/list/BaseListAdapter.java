package com.mivaro.sports.modulepublic.base.list;

import android.content.Context;
import android.util.TypedValue;

import com.mivaro.adapter.DataAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * List adapter over row delegates (see DataAdapter) that also decides, per row, whether the row is
 * enabled and whether it shows the pressed-state selector.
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
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        boolean enabled = isEnabled(position);
        holder.itemView.setEnabled(enabled);
        if (isShowSelector() && enabled) {
            TypedValue value = new TypedValue();
            if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
                holder.itemView.setBackgroundResource(value.resourceId);
            }
        }
    }

    /** Whether rows draw the pressed-state selector; true by default. */
    protected boolean isShowSelector() {
        return true;
    }

    /** Whether the row at position is enabled; true by default. */
    protected boolean isEnabled(int position) {
        return true;
    }
}
