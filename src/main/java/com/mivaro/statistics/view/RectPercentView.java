/*
 * Draws a home-versus-guest comparison bar: two rectangles whose widths are each side's value
 * scaled against the larger one, with text labels and win or lose backgrounds. setData stores the
 * model and picks the background drawables. setScore or setScoreWithAnimation then sizes the
 * rectangles, and the latter grows them from zero over 400 ms. The width given to the larger side
 * comes from a dimension resource at construction and can be replaced by one derived from the
 * screen width through initFullPercentSize.
 */
package com.mivaro.statistics.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.sports.modulepublic.utils.TypefaceManager;
import com.mivaro.statistics.modle.StatisticsItemSimpleDataModle;

/**
 * 统计比分矩形框
 */

public  class RectPercentView extends LinearLayout {

    protected ViewGroup mRootView;
    protected View mHomeRect;
    protected View mGuestRect;
    protected View mHomePercentLayout;
    protected View mGuestPercentLayout;
    /**
     * Pixel width given to the larger side; the smaller side gets a proportional share of it.
     */
    protected int fullPercentWidth ;
    protected Context mContext;
    protected StatisticsItemSimpleDataModle mStatisticsItemSimpleDataModle;
    protected TextView mTvHomePercent;
    protected TextView mTvGuestpercent;
    /**
     * Hold drawable resource ids for the two percent layouts, chosen in setData by the model's
     * showWithCrap flag.
     */
    protected int defaultHomeRectBgColor;
    protected int defaultGuestRectBgColor;


    public RectPercentView(Context context) {
        super(context);
        initView(context);
    }

    public RectPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RectPercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        mContext = context;
        // Inflating with a root attaches the layout to this view and returns this view, so the
        // lookups below search the inflated children.
        mRootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.rect_percent_view_layout, this);
        mHomePercentLayout = mRootView.findViewById(R.id.home_percent_layout);
        mGuestPercentLayout = mRootView.findViewById(R.id.guest_percent_layout);
        mHomeRect = mRootView.findViewById(R.id.home_percent);
        mGuestRect = mRootView.findViewById(R.id.guest_percent);
        mTvHomePercent = (TextView) mRootView.findViewById(R.id.tv_home_percent);
        mTvGuestpercent = (TextView) mRootView.findViewById(R.id.tv_guest_percent);

        mTvHomePercent.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));
        mTvGuestpercent.setTypeface(TypefaceManager.getInstance().getTypeface(mContext));

        // Sets a default width so sizing works even if initFullPercentSize is never called.
        initDefaultFullPercentWidth();
    }

    /**
     * Uses half the screen width minus the middle margin; for a 1080 px screen and a 20 px margin
     * the larger side reaches 520 px. It must be called before setScore for the new width to
     * apply.
     */
    public void initFullPercentSize(int screenWidth) {
        fullPercentWidth = (screenWidth/2-mContext.getResources().getDimensionPixelSize(R.dimen.percent_middle_margin));
    }
    /**
     * Same formula as initFullPercentSize, but based on the rect_percent_width dimension instead
     * of the screen.
     */
    protected void initDefaultFullPercentWidth() {
        fullPercentWidth = mContext.getResources().getDimensionPixelSize(R.dimen.rect_percent_width)/2 - mContext.getResources().getDimensionPixelSize(R.dimen.percent_middle_margin);
    }

    /**
     * A null model skips the background choice and keeps the earlier ids. setScore and
     * setScoreWithAnimation read the model without a null check, so they need a non-null model set
     * here first.
     */
    public void setData(StatisticsItemSimpleDataModle mStatisticsItemSimpleDataModle) {
        this.mStatisticsItemSimpleDataModle = mStatisticsItemSimpleDataModle;
        if( mStatisticsItemSimpleDataModle != null ){
            if( mStatisticsItemSimpleDataModle.showWithCrap ){
                defaultHomeRectBgColor = R.drawable.rect_percent_view_default_left_bg_crap;
                defaultGuestRectBgColor = R.drawable.rect_percent_view_default_right_bg_crap;
            }else{
                defaultHomeRectBgColor = R.drawable.rect_percent_view_default_left_bg;
                defaultGuestRectBgColor = R.drawable.rect_percent_view_default_right_bg;
            }
        }
        frefreshTextData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Only updates the label text; widths and colors are left to setScore and
     * setScoreWithAnimation.
     */
    protected void frefreshTextData(){
        if( mStatisticsItemSimpleDataModle != null ){
            if( mTvHomePercent != null )
            mTvHomePercent.setText(mStatisticsItemSimpleDataModle.homeValueString);
            if( mTvGuestpercent != null ){
                mTvGuestpercent.setText( mStatisticsItemSimpleDataModle.guestValueString);
            }
        }
    }
    /**
     * Widths use integer arithmetic: home 3, guest 1 and a full width of 300 give 3*300/3 = 300
     * and 1*300/3 = 100. When both values are 0 the divisor becomes 1, so both rectangles get
     * width 0 instead of dividing by zero.
     */
    public void setScore() {
        frefreshTextData();
        initPercentColorWithScore(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
        int max = Math.max(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
        // Multiplying before dividing keeps precision: 1*300/3 is 100, whereas 1/3*300 would be 0
        // in integer math.
        final int tempHome = mStatisticsItemSimpleDataModle.homeValue*fullPercentWidth/(max==0?1:max)  ;
        final int tempGuest = mStatisticsItemSimpleDataModle.guestValue*fullPercentWidth/(max==0?1:max);
        ViewGroup.LayoutParams homeLayoutParams = mHomeRect.getLayoutParams();
        homeLayoutParams.width = tempHome;
        mHomeRect.setLayoutParams(homeLayoutParams);
        ViewGroup.LayoutParams guestLayoutParams = mGuestRect.getLayoutParams();
        guestLayoutParams.width = tempGuest;
        mGuestRect.setLayoutParams(guestLayoutParams);
        mStatisticsItemSimpleDataModle.hasShowed = true;
    }
    public void setScoreWithAnimation(){
        frefreshTextData();
        initPercentColorWithScore(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
        int max = Math.max(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
        final int tempHome = mStatisticsItemSimpleDataModle.homeValue*fullPercentWidth/(max==0?1:max)  ;
        final int tempGuest = mStatisticsItemSimpleDataModle.guestValue*fullPercentWidth/(max==0?1:max);

        final ViewGroup.LayoutParams homeLayoutParams = mHomeRect.getLayoutParams();
        final ViewGroup.LayoutParams guestLayoutParams = mGuestRect.getLayoutParams();

        // A single-value ValueAnimator still reports fractions from 0 to 1 over its duration, and
        // each update scales both targets by that fraction, so both bars grow together from 0 to
        // their final widths.
        ValueAnimator animator = ValueAnimator.ofFloat(1);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float fraction = animation.getAnimatedFraction();
                // The same LayoutParams objects are changed and reapplied on every frame;
                // setLayoutParams triggers the relayout.
                homeLayoutParams.width = (int) (tempHome * fraction);
                mHomeRect.setLayoutParams(homeLayoutParams);

                guestLayoutParams.width = (int) (tempGuest * fraction);
                mGuestRect.setLayoutParams(guestLayoutParams);
            }
        });
        animator.start();
        // Marked as shown when the animation starts, not when it ends.
        mStatisticsItemSimpleDataModle.hasShowed = true;
    }

    /**
     * The side with the larger value gets the win background and white text, and the other side
     * gets the lose background and the lose text color. On a tie each side is judged alone: 0 gets
     * the lose background and any other value the win background, while the text colors keep
     * whatever the last call set.
     */
    private void initPercentColorWithScore(int homeScore, int guestScore) {
        mHomePercentLayout.setBackgroundResource(defaultHomeRectBgColor);
        mGuestPercentLayout.setBackgroundResource(defaultGuestRectBgColor);
        if (homeScore > guestScore) {
            mHomeRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_win_bg);
            mGuestRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_lose_bg);
            mTvHomePercent.setTextColor(mContext.getResources().getColor(R.color.white));
            mTvGuestpercent.setTextColor(mContext.getResources().getColor(R.color.statistic_item_lose_text_color));
        } else if (homeScore < guestScore) {
            mHomeRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_lose_bg);
            mGuestRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_win_bg);
            mTvHomePercent.setTextColor(mContext.getResources().getColor(R.color.statistic_item_lose_text_color));
            mTvGuestpercent.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            if( homeScore == 0 ){
                mHomeRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_lose_bg);
            }else{
                mHomeRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_win_bg);
            }
            if( guestScore == 0 ){
                mGuestRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_lose_bg);
            }else{
                mGuestRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_win_bg);
            }
        }
    }
}
