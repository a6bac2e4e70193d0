/*
 * Binds a row of red and yellow card counts for both teams beside the percent bar from the parent
 * holder. The parent's bind casts the model to the simple-data type for the bar. This bind casts
 * it again to the red-yellow type, both for setData and for the four counts, so a model must
 * satisfy both casts. The bar's full size comes from a dimension set once in the constructor.
 */
package com.mivaro.statistics.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemRedYellowCardDataModle;

/**
 * 数据统计
 * 描述：带红黄牌统计个数的ViewHolder
 */
public class StatisticRedYellowCardViewHolder extends StatisticViewHolder{

    protected Context mContext;
    private TextView mTvHomeRedCard;
    private TextView mTvHomeYellowCard;
    private TextView mTvGuestRedCard;
    private TextView mTvGuestYellowCard;

    public StatisticRedYellowCardViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTvHomeRedCard = (TextView)itemView.findViewById(R.id.tv_home_red_card);
        mTvHomeYellowCard = (TextView)itemView.findViewById(R.id.tv_home_yellow_card);
        mTvGuestRedCard = (TextView)itemView.findViewById(R.id.tv_guest_red_card);
        mTvGuestYellowCard = (TextView)itemView.findViewById(R.id.tv_guest_yellow_card);

        // Called without a null check, so the layout for this holder must contain
        // rect_percent_view.
        mRectPercentView.initFullPercentSize(mContext.getResources().getDimensionPixelSize(R.dimen.red_yellow_card_rect_percent_width));
        mTvHomeRedCard.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvHomeYellowCard.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvGuestRedCard.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvGuestYellowCard.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
    }


    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        if(mRectPercentView != null){
            // Passes the red-yellow model to the bar a second time after the parent's call.
            // showWithCrap draws the score right away.
            mRectPercentView.setData((StatisticsItemRedYellowCardDataModle)mStatisticsItemBaseModle);
            if(mStatisticsItemBaseModle.showWithCrap){
                mRectPercentView.setScore();
            }
        }
        // The card counts are copied as the model gives them; no totals or percentages are
        // computed here.
        if(mStatisticsItemBaseModle != null){

            mTvHomeRedCard.setText(((StatisticsItemRedYellowCardDataModle)mStatisticsItemBaseModle).homeReCardValue);
            mTvHomeYellowCard.setText(((StatisticsItemRedYellowCardDataModle)mStatisticsItemBaseModle).homeYellowCardValue);

            mTvGuestRedCard.setText(((StatisticsItemRedYellowCardDataModle)mStatisticsItemBaseModle).guestReCardValue);
            mTvGuestYellowCard.setText(((StatisticsItemRedYellowCardDataModle)mStatisticsItemBaseModle).guestYellowCardValue);
        }
    }

    /**
     * Follows the same attach rule as the parent: hasShowed skips the animation.
     */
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
