/*
 * A flippable rank-list card that, on demand, turns over to show a score and then turns back.
 * setMode chooses what a tap does: either post a TitleInfo built from url and doc on RxBus, or run
 * the flip sequence locally. The flip sequence is driven by a RankCountDownTimer with a 5 s span
 * and a 1 s interval. The timer's onTick and the tap handler share tickCount and counting, so taps
 * are ignored while a run is in progress. showScore either writes the score straight into the
 * number view or starts the same timed flip with that score as the target.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.nineoldandroids.view.ViewHelper;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.GuessScoreInfoEntity;
import com.mivaro.live2.model.TitleInfo;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

public class GuessStarRankListView extends LinearLayout {

    private String url;
    private boolean jumpToDetail;
    private String doc;
    private TextView rankListText;
    private NumberTextView rankScoreView;
    private RelativeLayout rankListLayout;
    private TextView scoreText;
    /**
     * Number of onTick calls in the current timer run. The step chosen in onTick depends on it,
     * and onFinish resets it to 0.
     */
    private int tickCount;
    /**
     * True from the first tick until onFinish. The tap handler reads it so that a tap during a run
     * does not restart the sequence.
     */
    private boolean counting;

    private class RankCountDownTimer extends CountDownTimer {

        private String targetScore;//目标分数

        private RankCountDownTimer(long millisInFuture, long countDownInterval, String targetScore) {
            super(millisInFuture, countDownInterval);
            this.targetScore = targetScore;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
            // Schedule at one tick per second: tick 0 flips to the score side, tick 2 animates the
            // number, and tick 3 flips back. Tick 1 only advances the counter.
            if (tickCount == 0) {
                flipToScoreSide();
            } else if (tickCount == 2) {
                // The number animates only upward. For example, shown "80" with target "120"
                // animates from 80 to 120, while target "50" leaves 80 on screen.
                if (SafeNumberParser.parseInt(rankScoreView.getText().toString()) < SafeNumberParser.parseInt(targetScore)) {
                    rankScoreView.animateNumber(rankScoreView.getText().toString(), targetScore);
                }
            } else if (tickCount == 3) {
                //3秒后翻转回排行榜
                flipToRankSide();
            }
            tickCount++;
        }

        @Override
        public void onFinish() {
            // Resetting tickCount here makes the next run start again with the flip to the score
            // side. Any number animation still running is cancelled.
            counting = false;
            tickCount = 0;
            rankScoreView.cancelAnimation();
        }
    }



    private RankCountDownTimer countDownTimer;

    public GuessStarRankListView(Context context) {
        super(context);
        initView();
    }

    public GuessStarRankListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GuessStarRankListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_big_guess_rank_list,this,true);
        rankScoreView = findViewById(R.id.ntv_rank_score);
        rankListText = findViewById(R.id.tv_rank_list);
        scoreText = findViewById(R.id.tv_rank_score);
        rankListLayout = findViewById(R.id.rl_rank_list);
        initCameraDistance();
    }

    private void initCameraDistance() {
        //初始化翻转镜头距离的绝对数值
        rankListLayout.setCameraDistance(10_000 * getResources().getDisplayMetrics().density);
    }

    public void setMode(GuessScoreInfoEntity entity) {
        // "0" keeps taps local (flip to show the score), and "1" makes taps post the scoreUrl for
        // navigation. Any other flag leaves both jumpToDetail and the click listener as they were.
        if (entity.scoreFlag.equals("0")) {
            jumpToDetail = false;
            bindRankClick();
        } else if (entity.scoreFlag.equals("1")) {
            jumpToDetail = true;
            setUrl(entity.scoreUrl);
            bindRankClick();
        }
    }

    public void bindRankClick() {
        rankListText.setText("排行榜");
        // Each call replaces any earlier listener on the layout, so the latest mode always wins.
        rankListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpToDetail) {
                    StatisticTracker.trackClickUpi("21000138", "直播模块-大猜神直播详情页—直播中", getContext());
                    TitleInfo titleInfo = new TitleInfo();
                    // The url travels in the title field and the doc text in the subtitle field of
                    // the posted TitleInfo.
                    titleInfo.title = url;
                    titleInfo.subtitle = doc;
                    RxBus.get().post(titleInfo);
                } else {
                    if (!counting) {
                        // The target here is the text already shown, so the number is not less
                        // than itself and no count animation runs. Only the flip out and back
                        // plays.
                        startCountDown(rankScoreView.getText().toString());
                    }
                }
            }
        });
    }

    public void showScore(String score, boolean isBackstage) {
        // isBackstage true plays the flip and counts up to the new score. false just replaces the
        // displayed text.
        if (isBackstage) {
            startCountDown(score);
        } else {
            rankScoreView.setText(score);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    private void startCountDown(String targetScore) {
        // The previous timer is cancelled first so that two timers never advance the same
        // tickCount.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new RankCountDownTimer(5000,1000,targetScore);
        countDownTimer.start();
    }

    private void flipToScoreSide() {
        // On these two device models the sides are swapped by visibility instead of by rotation.
        if ("HUAWEI MLA-AL10".equals(Build.MODEL) || "WAS-AL00".equals(Build.MODEL)) {//这些机型不做翻转动画，直接切换显示
            scoreText.setVisibility(VISIBLE);
            rankListText.setVisibility(INVISIBLE);
        } else {
            // The score-side views are pre-rotated by 180°, so after the container turns by -180°
            // they read the right way round rather than mirrored.
            ViewHelper.setRotationY(scoreText, 180);
            ViewHelper.setRotationY(rankScoreView, 180);
            Rotatable flipHorizontally = new Rotatable.Builder(rankListLayout)
                    .sides(R.id.tv_rank_list, R.id.tv_rank_score)
                    .direction(2)
                    .rotationCount(1f)
                    .build();
            flipHorizontally.setTouchEnable(false);
            // flipToRankSide calls rotate with 0f in the place of -180f here, which undoes this
            // turn.
            flipHorizontally.rotate(2, -180f, 2000);
        }
    }

    private void flipToRankSide() {
        if ("HUAWEI MLA-AL10".equals(Build.MODEL) || "WAS-AL00".equals(Build.MODEL)) {
            scoreText.setVisibility(INVISIBLE);
            rankListText.setVisibility(VISIBLE);
        } else {
            Rotatable flipHorizontally = new Rotatable.Builder(rankListLayout)
                    .sides(R.id.tv_rank_list, R.id.tv_rank_score)
                    .direction(2)
                    .rotationCount(1f)
                    .build();
            flipHorizontally.setTouchEnable(false);
            flipHorizontally.rotate(2, 0f, 2000);
        }
    }

}
