/*
 * Binds a row whose percent graphic is a SquarePercentView, found under the same rect_percent_view
 * id that the bar rows use. bind hands the model to the square view and draws the score at once
 * when showWithCrap is set. Otherwise onViewAttachedToWindow draws it, skipping the animation when
 * hasShowed is true. Both steps write a line to Logcat.
 */
package com.mivaro.statistics.adapter.holder;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemSquareDataModle;
import com.mivaro.statistics.view.SquarePercentView;

/**
 * 数据统计
 * 描述：带方块百分比视图的ViewHolder
 */
public class StatisticViewSquareHolder extends StatisticsBaseViewHolder{

    protected SquarePercentView mSquarePercentView;
    public StatisticViewSquareHolder(View itemView) {
        super(itemView);
        // Repeats the lookup the base constructor already made; the same id yields the same view.
        mTvTitle = (TextView)itemView.findViewById(R.id.tv_title);
        mSquarePercentView = (SquarePercentView)itemView.findViewById(R.id.rect_percent_view);
    }

    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        if(mSquarePercentView != null){
            Log.i("StatisticViewSquareHolder","     mSquarePercentView set data !!!!!");
            // Whenever the square view exists, the model must be a StatisticsItemSquareDataModle,
            // or this cast throws.
            mSquarePercentView.setData((StatisticsItemSquareDataModle)mStatisticsItemBaseModle);
            if(mStatisticsItemBaseModle.showWithCrap){
                mSquarePercentView.setScore();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        if(mSquarePercentView != null){
            if(mStatisticsItemBaseModle.hasShowed){
                mSquarePercentView.setScore();
            }else{
                mSquarePercentView.setScoreWithAnimation();
                Log.i("StatisticViewSquareHolder","     mSquarePercentView setScoreWithAnimation !!!!!");
            }
        }
    }
}
