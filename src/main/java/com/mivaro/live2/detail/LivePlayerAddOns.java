package com.mivaro.live2.detail;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.MatchDataEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.view.GuessStarEntryView;
import com.mivaro.live2.view.LandscapeGuessManager;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.statistics.manager.LiveEventPointManager;
import com.mivaro.statistics.manager.StatisticsPushLogicManager;
import com.mivaro.statistics.modle.LiveEventVideo;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;

/**
 * The room's add-ons around its player: the scale window the player sits in (its data and score
 * buttons open the statistics and score-board panels; it shows the pushed guesses), the
 * scene-push bubbles, the event points on the seek bar (a bubble's clip plays in the
 * picture-in-picture window) and, when the match has a guess-star challenge, the landscape guess
 * and the challenge's entry over the room.
 */
class LivePlayerAddOns {

    private VideoPlayerScaleLayout scaleLayout;

    /** The player (just created in the scale window that is the room's video container) gets the add-ons for the detail. */
    void attach(FragmentActivity activity, final VideoPlayerScaleLayout scaleLayout, VideoPlayerView player, LiveDetailEntity detail) {
        this.scaleLayout = scaleLayout;
        scaleLayout.removeView(player);
        scaleLayout.addVideoPlayerView(player);
        final StatisticsPushLogicManager scenePush = new StatisticsPushLogicManager(scaleLayout, activity);
        player.attachVideoLayer(scenePush);
        LiveEventPointManager eventPoints = new LiveEventPointManager(activity);
        eventPoints.setOnEventVideoClickListener(new LiveEventPointManager.OnEventVideoClickListener() {
            @Override
            public void onEventVideoClick(LiveEventVideo video, String track) {
                scaleLayout.doVodPip(video, track);
            }
        });
        player.attachVideoLayer(eventPoints);
        MatchDataEntity matchData = detail.matchData;
        if (matchData != null) {
            final MatchActionEntity events = matchData.matchEventData != null ? matchData.matchEventData.data : null;
            if (events != null) {
                scaleLayout.setMatchActionEntity(events);
                // The pushes are for landscape (handed on in portrait they would all count as shown): the ones
                // not shown yet follow each start in landscape and each turn to landscape while playing.
                final VideoPlayerView playerView = player;
                player.addOnPlayerStatusListener(new SNPlayerStatusListener() {
                    @Override
                    public void onStarted() {
                        if (playerView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            scenePush.setData(events);
                        }
                    }

                    @Override
                    public void onVideoViewConfigurationChanged(boolean landscape) {
                        if (landscape && playerView.isPlaying()) {
                            scenePush.setData(events);
                        }
                    }
                });
            }
            eventPoints.setData(matchData);
        }
        if (hasGuessStar(detail)) {
            LandscapeGuessManager landscapeGuess = new LandscapeGuessManager(activity);
            landscapeGuess.setRepository(new LiveDataRepository());
            player.attachVideoLayer(landscapeGuess);
        }
    }

    /** The guess-star challenge's entry over the room (a tap opens the big-guess tab), when the match has one. */
    void addGuessStarEntry(FrameLayout room, LiveDetailEntity detail) {
        if (hasGuessStar(detail)) {
            GuessStarEntryView entry = new GuessStarEntryView(room.getContext());
            // beside the foot of the room's other entries (a column of 48dp ones at the end), where no tab has a button
            FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
            at.bottomMargin = ((FrameLayout.LayoutParams) room.findViewById(R.id.live_detail_event_icons).getLayoutParams()).bottomMargin;
            at.setMarginEnd((int) (48 * room.getResources().getDisplayMetrics().density));
            ViewGroup entries = (ViewGroup) entry.findViewById(R.id.rl_container);
            for (int i = 0; i < entries.getChildCount(); i++) {
                ((RelativeLayout.LayoutParams) entries.getChildAt(i).getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            room.addView(entry, at);
            entry.setSectionId(detail.sectionInfo.id);
        }
    }

    static boolean hasGuessStar(LiveDetailEntity detail) {
        return detail.actData != null && detail.actData.guessStar != null && "1".equals(detail.actData.guessStar.showFlag);
    }

    void onPause() {
        if (scaleLayout != null) {
            scaleLayout.onPause();
        }
    }

    void onResume() {
        if (scaleLayout != null) {
            scaleLayout.onResume();
        }
    }
}
