/*
 * Shows the slide-in entry that carries the current question text and a background picture loaded
 * from a URL, and hides it again after a click, an answer event or a 7 second timeout. Visibility
 * changes go through the show and hide animations of GuessStarEntryBaseView. That class also
 * registers this view on RxBus while it is attached, so the @Subscribe handlers receive question
 * and answer events. autoHideRunnable ties the paths together: every path that hides the entry
 * clears it, and a timed hide runs only if it is still the pending one.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mivaro.live.R;
import com.mivaro.live2.model.CountInfo;
import com.mivaro.live2.model.DefaultTimer;
import com.mivaro.live2.model.SubjectInfo;
import com.mivaro.live2.model.TextHolder;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

public class GuessStarEntryAnsweringView extends GuessStarEntryBaseView {

    private ImageView goToAnswerIcon;
    private ImageView bgImage;
    private TextView questionText;
    private String dcsId;
    private String matchId;
    private String sectionId;
    /**
     * Set only by the one-argument constructor, and used for the icon animation and for Glide.
     */
    private Context context;
    /**
     * The pending automatic hide, or null when none applies.
     */
    private Runnable autoHideRunnable;

    public GuessStarEntryAnsweringView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The three ids set here are read only when the entry is clicked, as parameters of the click
     * statistic.
     */
    public void setDcsID(String dcsId) {
        this.dcsId = dcsId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public GuessStarEntryAnsweringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessStarEntryAnsweringView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guess_star_entry_answering, this, true);
        popContentView = findViewById(R.id.ll_pop_content);
        goToAnswerIcon = popContentView.findViewById(R.id.iv_go_to_answer);
        bgImage = popContentView.findViewById(R.id.iv_guess_star_bg);
        questionText = popContentView.findViewById(R.id.tv_guess_star_entry_question);

        popContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("matchID", matchId);
                params.put("sectionID", sectionId);
                params.put("dcsID", dcsId);
                StatisticTracker.trackPageClickWithParams(getContext(), "21000123",
                        "\u76f4\u64ad\u6a21\u5757-\u5927\u731c\u795e\u76f4\u64ad\u8be6\u60c5\u9875\u2014\u76f4\u64ad\u4e2d" + sectionId, params);
                // The DefaultTimer event goes out on RxBus before hiding. The pending timed hide
                // is dropped so it cannot fire a second hide after this manual one.
                DefaultTimer defaultTimer = new DefaultTimer();
                RxBus.get().post(defaultTimer);
                autoHideRunnable = null;
                GuessStarEntryAnsweringView.this.hideWithAnimation();
            }
        });

        // Kept in the base field animation, so showWithAnimation restarts it and hideWithAnimation
        // cancels it.
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_guess_star_entry_btn);
        goToAnswerIcon.setAnimation(animation);
    }

    /**
     * Skips the load when ActivityUtils reports the context as not valid. The bundled answering
     * picture stands in while loading and on failure.
     */
    public void setData(String pushUrl) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(pushUrl)
                .placeholder(R.mipmap.bg_guess_star_answering)
                .error(R.mipmap.bg_guess_star_answering)
                .into(bgImage);
    }

    @Override
    protected void onShowFinished() {
        super.onShowFinished();
    }

    public void setContent(String content) {
        questionText.setText(content);
    }

    /**
     * 显示，隔几秒自动消失
     */
    public void showThenAutoHide() {
        showWithAnimation();
        // Each call replaces the pending 7000 ms hide, and an earlier hide drops it.
        popContentView.removeCallbacks(autoHideRunnable);
        autoHideRunnable = new Runnable() {
            @Override
            public void run() {
                // A runnable that a later call has replaced, or that another hide path has
                // cleared, no longer matches the field and does nothing.
                if (autoHideRunnable == this) {
                    autoHideRunnable = null;
                    hideWithAnimation();
                }
            }
        };
        popContentView.postDelayed(autoHideRunnable, 7 * 1000);
    }

    /******************************
     * event handlers
     ************************************/

    /**
     * 猜明星推送新题目
     */
    @Subscribe
    public void dealGuessNewAddQuestionEvent(final SubjectInfo subjectInfo) {
        setContent(subjectInfo.subject.content);
    }

    /**
     * 作答成功，横屏
     */
    @Subscribe
    public void dealLandScapeAnswerInfo(CountInfo countInfo) {
        // An accepted answer clears the timer field first, so the scheduled runnable finds a
        // mismatch and skips its own hide.
        autoHideRunnable = null;
        hideWithAnimation();
    }

    /**
     * 作答成功，竖屏
     */
    @Subscribe
    public void dealPortraitAnswerInfo(TextHolder textHolder) {
        autoHideRunnable = null;
        hideWithAnimation();
    }

}
