/*
 * Base holder for rows that show a RectPercentView. bind hands the model to the bar, and attaching
 * the row to the window draws the score, animated unless the model is already marked as shown.
 */
package com.mivaro.statistics.adapter.holder;

import android.view.View;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemSimpleDataModle;
import com.mivaro.statistics.view.RectPercentView;

/**
 * 数据统计条目-文本percent数据
 */
public class StatisticViewHolder extends StatisticsBaseViewHolder{

    protected RectPercentView mRectPercentView;
    public StatisticViewHolder(View itemView) {
        super(itemView);
        // Null when the layout has no rect_percent_view; every use in this class checks for that.
        mRectPercentView = (RectPercentView)itemView.findViewById(R.id.rect_percent_view);
    }

    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        if(mRectPercentView != null){
            // Whenever the bar exists, the model must be a StatisticsItemSimpleDataModle, or this
            // cast throws.
            mRectPercentView.setData((StatisticsItemSimpleDataModle)mStatisticsItemBaseModle);
            if(mStatisticsItemBaseModle.showWithCrap){
                mRectPercentView.setScore();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        if(mRectPercentView != null){
            if(mStatisticsItemBaseModle.hasShowed){
                mRectPercentView.setScore();
            }else{
                mRectPercentView.setScoreWithAnimation();
            }
        }
    }
}
