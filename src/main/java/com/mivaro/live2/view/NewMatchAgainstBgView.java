/*
 * Draws a two-sided bar whose left section widens in proportion to the home side's share of the
 * score. setScores turns the two scores into a ratio, and once the view has been laid out, it
 * animates the left section's width toward that share of the measured width. The share is adjusted
 * so the fixed center section stays inside the bar. addScore adjusts the stored scores by one
 * event and passes them back through setScores. The first width update is posted after attachment
 * so that measured sizes are available.
 */
package com.mivaro.live2.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivaro.live.R;

public class NewMatchAgainstBgView extends LinearLayout {
    private View centerSection;
    private View rightSection;
    private View leftSection;
    private int homeScore, awayScore;
    /**
     * Fraction of the bar that belongs to the home side, from 0 to 1; it starts at an even 0.5.
     */
    float ratio = 0.5F;

    public NewMatchAgainstBgView(Context context) {
        super(context);
        initView(context);
    }

    public NewMatchAgainstBgView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewMatchAgainstBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_detail_new_match_against_bg_layout, this, true);
        centerSection = findViewById(R.id.iv_live_detail_new_match_against_bg_center_section);
        rightSection = findViewById(R.id.v_live_detail_new_match_against_bg_right_section);
        leftSection = findViewById(R.id.v_live_detail_new_match_against_bg_left_section);

    }

    /**
     * Example: bar 400 px, center 40 px, ratio 0.75 gives 300, and 300 + 20 < 400 and 300 > 20, so
     * the target is 280. Ratio 1 gives 400 + 20 >= 400, so the target is 360. Ratio 0 gives 0 <=
     * 20, so the target is 0, which is then raised to 1.
     */
    private void updateLeftSectionWidth() {
        float parentWidth = this.getMeasuredWidth();
        float calWidth = this.ratio * this.getMeasuredWidth();
        float currentWidth = leftSection.getLayoutParams().width;
        final float centerWidth = centerSection.getMeasuredWidth();
        if ((calWidth + centerWidth / 2) >= parentWidth) {
            calWidth = parentWidth - centerWidth;
        } else if (calWidth <= centerWidth / 2) {
            calWidth = 0;
        } else {
            calWidth -= (centerWidth / 2);
        }

        // A width of 1 instead of 0 keeps leftSection.getWidth() non-zero, so the guard in
        // setScores still lets later score changes animate.
        if (calWidth == 0) {
            calWidth = 1;
        }
        // Changes under 5 px are skipped to avoid starting a 1000 ms animation for a visually tiny
        // move.
        if (Math.abs(calWidth - currentWidth) < 5) return;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(currentWidth, calWidth);
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value back into the layout params, cut to an int.
                // Any failure is only printed, so the bar simply stops moving.
                try {
                    ViewGroup.LayoutParams layoutParams = leftSection.getLayoutParams();
                    float animateWidth = (float) animation.getAnimatedValue();
                    layoutParams.width = (int) animateWidth;
                    leftSection.setLayoutParams(layoutParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Example: 3 to 1 gives 0.75, 0 to 5 gives 0.0, a 2 to 2 tie gives 0.5, and 4 to 0 is set to 1
     * directly. Before the first layout the width is 0, so only the ratio is stored and the posted
     * update in onAttachedToWindow applies it.
     */
    public void setScores(final int homeScore, final int awayScore) {
        this.homeScore = homeScore;
        this.awayScore = awayScore;
        if (awayScore == 0 && homeScore != 0) {
            ratio = 1;
        } else if (homeScore == awayScore) {
            ratio = 0.5F;
        } else {
            ratio = (homeScore * 1F) / ((homeScore + awayScore) * 1F);
        }
        if (leftSection.getWidth() != 0)
            updateLeftSectionWidth();
    }

    /**
     * Location 0 scores for home and any other location scores for away. A non-empty floatType
     * other than "2" also takes one point from the other side; an empty type or "2" only adds.
     */
    public void addScore(int location, String floatType) {
        if (location == 0) {
            if (!TextUtils.isEmpty(floatType) && !"2".equals(floatType)) {
                setScores(++homeScore, awayScore - 1);
            } else {
                setScores(++homeScore, awayScore);
            }
        } else {
            if (!TextUtils.isEmpty(floatType) && !"2".equals(floatType)) {
                setScores(homeScore - 1, ++awayScore);
            } else {
                setScores(homeScore, ++awayScore);
            }
        }
    }

    /**
     * Posting delays the first width calculation until after the current layout pass, since it
     * reads measured widths.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.post(new Runnable() {
            @Override
            public void run() {
                updateLeftSectionWidth();
            }
        });
    }
}
