/*
 * Draws a home-versus-guest comparison as two pairs of nested rectangles. Each rectangle's area is
 * proportional to its value divided by the larger of the two main values, so the larger side
 * always fills the full width and height. Each side also has a sub rectangle, scaled against that
 * same maximum. The base class supplies the root view, the text views, the main rectangles and the
 * data model; this subclass sizes the sub rectangles too and moves the percent texts to the top.
 * setScore applies the sizes at once, while setScoreWithAnimation grows them from zero over 400
 * ms.
 */
package com.mivaro.statistics.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.statistics.modle.StatisticsItemSquareDataModle;

public class SquarePercentView extends RectPercentView {

    private View mHomeSubRect; // 主队子属性表示
    private View mGuestSubRect; // 客队子属性表示
    /**
     * Side length in pixels given to the larger value; read from square_percent_height in
     * initDefaultFullPercentWidth and used for every height in setScore and setScoreWithAnimation.
     */
    private int fullPercentHeight; // 矩形高最大高度

    public SquarePercentView(Context context) {
        super(context);
        initView(context);
    }

    public SquarePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SquarePercentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * super.initView must run first because it provides mRootView and the two text views that are
     * looked up and re-laid-out below.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        mHomeSubRect = mRootView.findViewById(R.id.home_sub_percent);
        mGuestSubRect = mRootView.findViewById(R.id.guest_sub_percent);

        // Both percent texts are pinned to the top of their parent: the guest text sits 7dp in
        // from the left and the home text 7dp in from the right, each 2dp down.
        RelativeLayout.LayoutParams guestPercentLayoutParams = (RelativeLayout.LayoutParams) mTvGuestpercent.getLayoutParams();
        guestPercentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        guestPercentLayoutParams.setMargins(DensityUtils.dp2px(7.0F), DensityUtils.dp2px(2.0F), 0, 0);
        mTvGuestpercent.setLayoutParams(guestPercentLayoutParams);

        RelativeLayout.LayoutParams homePercentLayoutParams = (RelativeLayout.LayoutParams) mTvHomePercent.getLayoutParams();
        homePercentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        homePercentLayoutParams.setMargins(0, DensityUtils.dp2px(2.0F), DensityUtils.dp2px(7.0F), 0);
        mTvHomePercent.setLayoutParams(homePercentLayoutParams);
    }

    @Override
    protected void initDefaultFullPercentWidth() {
        // Each side gets half the square's width minus the middle margin. For example, a 200px
        // square with a 10px margin gives 100 - 10 = 90px as the full side width.
        fullPercentWidth = (mContext.getResources().getDimensionPixelSize(R.dimen.square_percent_width) / 2) - mContext.getResources().getDimensionPixelSize(R.dimen.percent_middle_margin);
        fullPercentHeight = mContext.getResources().getDimensionPixelSize(R.dimen.square_percent_height);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Copies the preformatted home and guest strings into the two labels; it does nothing when
     * there is no model, and it skips any label that is missing.
     */
    @Override
    protected void frefreshTextData() {
        if (mStatisticsItemSimpleDataModle != null) {
            if (mTvHomePercent != null) {
                mTvHomePercent.setText(mStatisticsItemSimpleDataModle.homeValueString);
            }
            if (mTvGuestpercent != null) {
                mTvGuestpercent.setText(mStatisticsItemSimpleDataModle.guestValueString);
            }
        }
    }


    /**
     * Sizes all four rectangles immediately from the current model. The model must be a
     * StatisticsItemSquareDataModle, because the sub values are read through a cast.
     */
    @Override
    public void setScore() {
        if (mStatisticsItemSimpleDataModle != null) {
            frefreshTextData();
            initPercentColorWithScore();

            // maxValue is the reference: side = sqrt(value * full^2 / maxValue), so area grows
            // linearly with value. With fullPercentHeight 100, home 30 and guest 60, guest gets
            // sqrt(10000) = 100 and home gets sqrt(30*10000/60 = 5000) = 70. If both values are 0,
            // the divisor becomes 1 and every side comes out 0.
            int maxValue = Math.max(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
            // side^2 / value = full^2 / maxValue
            int homeScoreWidth = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.homeValue * (fullPercentWidth * fullPercentWidth) / (maxValue == 0 ? 1 : maxValue)), 0);
            int guestScoreWidth = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.guestValue * (fullPercentWidth * fullPercentWidth) / (maxValue == 0 ? 1 : maxValue)), 0);
            int homeScoreHeigh = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.homeValue * (fullPercentHeight * fullPercentHeight) / (maxValue == 0 ? 1 : maxValue)), 0);
            int guestScoreHeight = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.guestValue * (fullPercentHeight * fullPercentHeight) / (maxValue == 0 ? 1 : maxValue)), 0);

            // Sub values are divided by the main maximum, not by a maximum of their own, so a sub
            // rectangle is drawn to the same scale as the main ones. With height 100, max 60 and
            // sub 15, the result is sqrt(10000*15/60) = sqrt(2500) = 50.
            int homeSubScoreWidth = (int) Math.max(Math.sqrt(fullPercentWidth * fullPercentWidth * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subHomeValue / (maxValue == 0 ? 1 : maxValue)), 0);
            int guestSubScoreWidth = (int) Math.max(Math.sqrt(fullPercentWidth * fullPercentWidth * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subGuestValue / (maxValue == 0 ? 1 : maxValue)), 0);
            int homeSubScoreHeigh = (int) Math.max(Math.sqrt(fullPercentHeight * fullPercentHeight * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subHomeValue / (maxValue == 0 ? 1 : maxValue)), 0);
            int guestSubScoreHeight = (int) Math.max(Math.sqrt(fullPercentHeight * fullPercentHeight * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subGuestValue / (maxValue == 0 ? 1 : maxValue)), 0);

            ViewGroup.LayoutParams homeRectLayoutParams = mHomeRect.getLayoutParams();
            homeRectLayoutParams.width = homeScoreWidth;
            homeRectLayoutParams.height = homeScoreHeigh;
            mHomeRect.setLayoutParams(homeRectLayoutParams);

            ViewGroup.LayoutParams guestRectLayoutParams = mGuestRect.getLayoutParams();
            guestRectLayoutParams.width = guestScoreWidth;
            guestRectLayoutParams.height = guestScoreHeight;
            mGuestRect.setLayoutParams(guestRectLayoutParams);

            ViewGroup.LayoutParams homeSubRectLayoutParams = mHomeSubRect.getLayoutParams();
            homeSubRectLayoutParams.width = homeSubScoreWidth;
            homeSubRectLayoutParams.height = homeSubScoreHeigh;
            mHomeSubRect.setLayoutParams(homeSubRectLayoutParams);

            ViewGroup.LayoutParams guesSubtRectLayoutParams = mGuestSubRect.getLayoutParams();
            guesSubtRectLayoutParams.width = guestSubScoreWidth;
            guesSubtRectLayoutParams.height = guestSubScoreHeight;
            mGuestSubRect.setLayoutParams(guesSubtRectLayoutParams);

            // Marks the model as already displayed once the sizes have been applied.
            mStatisticsItemSimpleDataModle.hasShowed = true;
        }
    }

    /**
     * Same size calculation as setScore, but the final sizes are captured as finals so the
     * animator's listener can scale them on every frame.
     */
    @Override
    public void setScoreWithAnimation() {
        if (mStatisticsItemSimpleDataModle != null) {
            frefreshTextData();
            initPercentColorWithScore();

            int maxValue = Math.max(mStatisticsItemSimpleDataModle.homeValue, mStatisticsItemSimpleDataModle.guestValue);
            // side^2 / value = full^2 / maxValue
            final int homeScoreWidth = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.homeValue * (fullPercentWidth * fullPercentWidth) / (maxValue == 0 ? 1 : maxValue)), 0);
            final int guestScoreWidth = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.guestValue * (fullPercentWidth * fullPercentWidth) / (maxValue == 0 ? 1 : maxValue)), 0);
            final int homeScoreHeigh = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.homeValue * (fullPercentHeight * fullPercentHeight) / (maxValue == 0 ? 1 : maxValue)), 0);
            final int guestScoreHeight = (int) Math.max(Math.sqrt(mStatisticsItemSimpleDataModle.guestValue * (fullPercentHeight * fullPercentHeight) / (maxValue == 0 ? 1 : maxValue)), 0);

            final int homeSubScoreWidth = (int) Math.max(Math.sqrt(fullPercentWidth * fullPercentWidth * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subHomeValue / (maxValue == 0 ? 1 : maxValue)), 0);
            final int guestSubScoreWidth = (int) Math.max(Math.sqrt(fullPercentWidth * fullPercentWidth * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subGuestValue / (maxValue == 0 ? 1 : maxValue)), 0);
            final int homeSubScoreHeigh = (int) Math.max(Math.sqrt(fullPercentHeight * fullPercentHeight * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subHomeValue / (maxValue == 0 ? 1 : maxValue)), 0);
            final int guestSubScoreHeight = (int) Math.max(Math.sqrt(fullPercentHeight * fullPercentHeight * ((StatisticsItemSquareDataModle) mStatisticsItemSimpleDataModle).subGuestValue / (maxValue == 0 ? 1 : maxValue)), 0);

            // Each view's LayoutParams object is fetched once, then mutated and re-set on every
            // frame so the change triggers a new layout.
            final ViewGroup.LayoutParams homeLayoutParams = mHomeRect.getLayoutParams();;
            final ViewGroup.LayoutParams guestLayoutParams = mGuestRect.getLayoutParams();;
            final ViewGroup.LayoutParams homeSubLayoutParams = mHomeSubRect.getLayoutParams();;
            final ViewGroup.LayoutParams guesSubtLayoutParams = mGuestSubRect.getLayoutParams();;

            // With a single value, the animator's fraction runs from 0 to 1 over 400 ms. Each
            // update multiplies every target width and height by that fraction, so all four
            // rectangles grow together from zero.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 主队
                    homeLayoutParams.width = (int) (homeScoreWidth * animation.getAnimatedFraction());
                    homeLayoutParams.height = (int) (homeScoreHeigh * animation.getAnimatedFraction());
                    mHomeRect.setLayoutParams(homeLayoutParams);

                    // 客队
                    guestLayoutParams.width = (int) (guestScoreWidth * animation.getAnimatedFraction());
                    guestLayoutParams.height = (int) (guestScoreHeight * animation.getAnimatedFraction());
                    mGuestRect.setLayoutParams(guestLayoutParams);

                    // 主队子属性
                    homeSubLayoutParams.width = (int) (homeSubScoreWidth * animation.getAnimatedFraction());
                    homeSubLayoutParams.height = (int) (homeSubScoreHeigh * animation.getAnimatedFraction());
                    mHomeSubRect.setLayoutParams(homeSubLayoutParams);

                    // 客队子属性
                    guesSubtLayoutParams.width = (int) (guestSubScoreWidth * animation.getAnimatedFraction());
                    guesSubtLayoutParams.height = (int) (guestSubScoreHeight * animation.getAnimatedFraction());
                    mGuestSubRect.setLayoutParams(guesSubtLayoutParams);
                }
            });

            valueAnimator.start();

            // This is set right after start(), before the animation has finished.
            mStatisticsItemSimpleDataModle.hasShowed = true;
        }
    }

    /**
     * Resets both percent backgrounds to the inherited defaults. The main rectangles always get
     * the "lose" drawables and the sub rectangles the "win" drawables, whichever value is larger.
     */
    private void initPercentColorWithScore() {
        mHomePercentLayout.setBackgroundResource(defaultHomeRectBgColor);
        mGuestPercentLayout.setBackgroundResource(defaultGuestRectBgColor);

        // 初始化场矩阵形状颜色
        mHomeRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_lose_bg);
        mHomeSubRect.setBackgroundResource(R.drawable.rect_percent_view_home_team_win_bg);
        mGuestRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_lose_bg);
        mGuestSubRect.setBackgroundResource(R.drawable.rect_percent_view_guest_team_win_bg);
    }

}
