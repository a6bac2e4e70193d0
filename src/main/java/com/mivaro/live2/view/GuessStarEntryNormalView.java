/*
 * Shows the resting entry icon, loaded from a URL, which slides in at the bottom of the container
 * and slides out when RxBus delivers a new question. A click reports a statistic with the three
 * ids from setStatisticsIds and posts a DefaultTimer event, but leaves the entry on screen. Hiding
 * is what hands over to the answering entry, through the hide listener that GuessStarEntryView
 * sets.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.mivaro.live.R;
import com.mivaro.live2.model.DefaultTimer;
import com.mivaro.live2.model.SubjectInfo;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

public class GuessStarEntryNormalView extends GuessStarEntryBaseView {

    private ImageView iconImage;
    private String matchId;
    private String dcsId;
    private String sectionId;
    /**
     * Set only by the one-argument constructor, and used for tracking and for Glide.
     */
    private Context context;

    public GuessStarEntryNormalView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public GuessStarEntryNormalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessStarEntryNormalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_guess_star_entry_normal, this, true);
        popContentView = findViewById(R.id.ll_pop_content);
        iconImage = popContentView.findViewById(R.id.iv_go_to_guess_star_normal);
        // 点击
        popContentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids that setStatisticsIds has not set yet go into the map as null values.
                Map<String, String> params = new HashMap<>();
                params.put("matchID", matchId);
                params.put("sectionID", sectionId);
                params.put("dcsID", dcsId);
                StatisticTracker.trackPageClickWithParams(context, "21000128",
                        "\u76f4\u64ad\u6a21\u5757-\u5927\u731c\u795e\u76f4\u64ad\u8be6\u60c5\u9875\u2014\u76f4\u64ad\u4e2d" + sectionId, params);
                DefaultTimer defaultTimer = new DefaultTimer();
                RxBus.get().post(defaultTimer);
            }
        });
    }

    public void setStatisticsIds(String matchId, String sectionId, String dcsId) {
        this.matchId = matchId;
        this.dcsId = dcsId;
        this.sectionId = sectionId;
    }

    /**
     * Does nothing when ActivityUtils reports the context as not valid. The bundled normal picture
     * shows while loading and on failure.
     */
    public void setData(String pushUrl) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        com.bumptech.glide.Glide.with(context).load(pushUrl)
                .placeholder(R.mipmap.bg_guess_star_normal)
                .error(R.mipmap.bg_guess_star_normal)
                .into(iconImage);
    }

    /******************************
     * event handlers
     ************************************/

    /**
     * 猜明星推送题目
     */
    @Subscribe
    public void dealGuessNewAddQuestionEvent(final SubjectInfo subjectInfo) {
        // Only the arrival of the event matters, not its content. The end of this hide triggers
        // the answering entry's show through the hide listener.
        hideWithAnimation();
    }
}
