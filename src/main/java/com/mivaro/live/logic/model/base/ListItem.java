/*
 * Defines what an adapter needs for each row: the layout to inflate, a holder that caches its
 * views, and bind to fill that holder with data, a callback and an extra value.
 */
package com.mivaro.live.logic.model.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ListItem<D extends ListEntity, A> {

    int getLayoutId();

    void bind(ListItemHolder holder, Context context, A a);

    ListItemHolder createHolder(View view);

    abstract class ListItemHolder<D, C, A> extends RecyclerView.ViewHolder {
        public ListItemHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(D d, @Nullable C c, Context context, A a);
    }
}
