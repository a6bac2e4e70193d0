/*
 * Binds a row comparing one home player with one guest player: names, shirt numbers, optional
 * positions and head images, drawn on top of the percent bar the parent holder manages. The
 * parent's bind stores the model, fills the title and sets up the bar. This bind then casts the
 * same model to the players-top type, so the model must pass both the simple-data cast and the
 * players-top cast. showWithCrap chooses the number backgrounds and draws the score at once
 * without animation. onViewAttachedToWindow animates the bar only for models whose hasShowed is
 * false.
 */
package com.mivaro.statistics.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;
import com.mivaro.statistics.modle.StatisticsItemPlayersTopDataModle;
import com.mivaro.statistics.modle.StatisticsItemSimpleDataModle;

/**
 * 数据统计
 * 描述：带2个人数据的item viewHolder
 */
public class StatisticPlayerTopListItemViewHolder extends StatisticViewHolder{

    private TextView mTvHomeName;
    private TextView mTvGuestName;
    private CircleImageView mIvHomeHead;
    private CircleImageView mIvGuestHead;
    private TextView mTvHomePlayerNum;
    private TextView mTvGuestPlayerNum;
    private TextView mTvHomePlayerPosition;
    private TextView mTvGuestPlayerPosition;
    /**
     * Kept for the typeface lookup, the activity-validity check and the Glide requests in bind.
     */
    protected Context mContext;

    public StatisticPlayerTopListItemViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTvHomeName = (TextView)itemView.findViewById(R.id.tv_name_home);
        mTvGuestName = (TextView)itemView.findViewById(R.id.tv_name_guest);
        mIvHomeHead = (CircleImageView) itemView.findViewById(R.id.iv_head_home);
        mIvGuestHead = (CircleImageView)itemView.findViewById(R.id.iv_head_guest);
        mTvHomePlayerNum = (TextView) itemView.findViewById(R.id.tv_home_player_num);
        mTvGuestPlayerNum = (TextView)itemView.findViewById(R.id.tv_guest_player_num);
        mTvHomePlayerPosition = (TextView)itemView.findViewById(R.id.tv_home_player_position);
        mTvGuestPlayerPosition = (TextView)itemView.findViewById(R.id.tv_guest_player_position);

        // Only the two number views get the shared typeface; names and positions keep the layout's
        // font.
        mTvHomePlayerNum.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvGuestPlayerNum.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
    }


    @Override
    public void bind(StatisticsItemBaseModle modle) {
        super.bind(modle);

        // Repeats the parent's bar setup on the same model. With showWithCrap the score is drawn
        // here at once instead of waiting for the attach animation.
        if(mRectPercentView != null){
            mRectPercentView.setData((StatisticsItemSimpleDataModle)mStatisticsItemBaseModle);
            if(mStatisticsItemBaseModle.showWithCrap){
                mRectPercentView.setScore();
            }
        }
        if(mStatisticsItemBaseModle != null){
            mTvHomeName.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerName);
            mTvHomePlayerNum.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerNum);
            mTvGuestName.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerName);
            mTvGuestPlayerNum.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerNum);

            // An empty or null position hides its view with GONE, so the layout closes the gap
            // instead of leaving blank space. A non-empty position makes the view visible again,
            // which matters when a recycled row had it hidden.
            if(!TextUtils.isEmpty(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerPosition)){
                mTvHomePlayerPosition.setVisibility(View.VISIBLE);
                mTvHomePlayerPosition.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerPosition);
            }else{
                mTvHomePlayerPosition.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerPosition)){
                mTvGuestPlayerPosition.setVisibility(View.VISIBLE);
                mTvGuestPlayerPosition.setText(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerPosition);
            }else{
                mTvGuestPlayerPosition.setVisibility(View.GONE);
            }

            // Image loads start only while the context's activity is valid. Both heads are first
            // reset to the default icon, so an empty logo shows that icon.
            com.bumptech.glide.Glide.clear(mIvHomeHead);
            // Glide.clear cancels any request still tied to this view from an earlier bind, so a
            // slow load for a previous player cannot land in a recycled row.
            mIvHomeHead.setImageResource(R.drawable.user_default_icon);
            com.bumptech.glide.Glide.clear(mIvGuestHead);
            mIvGuestHead.setImageResource(R.drawable.user_default_icon);
            if (ActivityUtils.isActivityValid(mContext)) {
                if(!TextUtils.isEmpty(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerLogo)){
                    // A failed load falls back to the default icon, and dontAnimate keeps the
                    // image from fading in over the placeholder.
                    com.bumptech.glide.Glide.with(mContext).load(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).homePlayerLogo).asBitmap().dontAnimate().error(R.drawable.user_default_icon).into(mIvHomeHead);
                }

                if(!TextUtils.isEmpty(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerLogo)){
                    com.bumptech.glide.Glide.with(mContext).load(((StatisticsItemPlayersTopDataModle)mStatisticsItemBaseModle).guestPlayerLogo).asBitmap().dontAnimate().error(R.drawable.user_default_icon).into(mIvGuestHead);
                }
            }
        }
        // Set on every bind in both branches, so a recycled row never keeps the other variant's
        // number background.
        if(mStatisticsItemBaseModle.showWithCrap){
            mTvHomePlayerNum.setBackgroundResource(R.drawable.statistic_plaer_number_bg_with_crap);
            mTvGuestPlayerNum.setBackgroundResource(R.drawable.statistic_plaer_number_bg_with_crap);
        }else{
            mTvHomePlayerNum.setBackgroundResource(R.drawable.statistic_plaer_number_bg);
            mTvGuestPlayerNum.setBackgroundResource(R.drawable.statistic_plaer_number_bg);
        }
    }



    /**
     * A model with hasShowed set gets its final score at once; otherwise the bar animates up to
     * the score each time the row is attached.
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
