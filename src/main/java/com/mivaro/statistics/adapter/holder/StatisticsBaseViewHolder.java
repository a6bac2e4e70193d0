/*
 * Base holder for statistics rows: it keeps the bound model for subclasses and fills the optional
 * title view from it.
 */
package com.mivaro.statistics.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;

/**
 * 数据统计条目基类ViewHolder
 */
public class StatisticsBaseViewHolder extends RecyclerView.ViewHolder{

    protected TextView mTvTitle;
    /**
     * Set by bind and read by the subclass bind and attach methods; null until the first bind.
     */
    protected StatisticsItemBaseModle mStatisticsItemBaseModle;
    public StatisticsBaseViewHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView)itemView.findViewById(R.id.tv_title);
    }

    public void bind(StatisticsItemBaseModle statisticsItemBaseModle) {
        mStatisticsItemBaseModle = statisticsItemBaseModle;
        if(mTvTitle != null){
            if(mStatisticsItemBaseModle != null)
                mTvTitle.setText(statisticsItemBaseModle.title);
        }
    }

    /**
     * The early return ends only this method; overrides that call it still run their own code
     * afterwards.
     */
    public void onViewAttachedToWindow () {
        if(mStatisticsItemBaseModle == null)
            return;
    }
}
