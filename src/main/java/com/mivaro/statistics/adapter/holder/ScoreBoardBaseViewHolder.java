/*
 * Base holder for score-board rows; it keeps the context for subclasses and offers a bind hook
 * that does nothing until a subclass overrides it.
 */
package com.mivaro.statistics.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivaro.statistics.modle.ScoreBoardItemBaseModel;

/**
 * <p> 比分板 </p>
 */
public class ScoreBoardBaseViewHolder extends RecyclerView.ViewHolder {
    protected Context mContext;

    public ScoreBoardBaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public void bind(ScoreBoardItemBaseModel scoreBoardItemBaseModel, boolean isLast) {
    }
}
