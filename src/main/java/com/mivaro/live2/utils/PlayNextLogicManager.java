/*
 * Drives episode-to-episode playback for a player view. Given an episode list, it moves to the
 * next episode when the next button is clicked, when a clip completes with autoPlayNext set in the
 * player's params, or when the near-end tip is clicked, and it opens an episode picker from the
 * related button. attatchTo installs one status listener that routes all of these events, and
 * detachFrom removes it and takes the picker off screen. The list, the player views and the lazily
 * built picker are shared fields read by every path. Each switch reports the new list index to the
 * index-change listener when the list has more than one entry.
 */
package com.mivaro.live2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoEpisodeSelectView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.font.PlayerUtils;
import com.mivaro.live2.IOnPlayerIndexChange;
import com.mivaro.sport.player.R;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;

import java.util.List;

public class PlayNextLogicManager implements PlayerAttachable {
    private static final String TAG = "PlayNextLogicManager";

    /**
     * 剧集切换回调方法
     */
    public IOnPlayerIndexChange indexChangeListener;

    /**
     * 剧集选择列表
     */
    private VideoEpisodeSelectView episodeSelectView;

    /**
     * 剧集列表
     */
    private List<PlayerVideoModel> videoList;

    private Context context;

    private SNVideoPlayerView snPlayerView;

    /**
     * The player's manager, cast to VideoPlayerView. Playback, the controller layer and the video
     * params all come from it.
     */
    private VideoPlayerView videoPlayerView;

    /**
     * Kept so detachFrom can remove exactly the listener this instance added. It is null once
     * detached.
     */
    private SNPlayerStatusListener playerListener;

    @Override
    public void attatchTo(final SNVideoPlayerView playerView) {
        // The button check below reads videoList at this moment, so setVideoList has to run before
        // attaching for the related button to be made visible.
        this.snPlayerView = playerView;
        videoPlayerView = (VideoPlayerView) playerView.getManager();
        // With zero or one episode, the controller's related button is left unchanged.
        if (videoList != null && videoList.size() > 1) {

            VideoPlayerControllerNew playerController = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);

            if (playerController != null) {
                playerController.getRelative().setVisibility(View.VISIBLE);
            }

        }

        // A single listener handles clicks, completion and progress. It is stored so detachFrom
        // can remove it.
        playerView.addPlayerStatusListener(playerListener = new SNPlayerStatusListener() {

            @Override
            public void onClick(int id) {
                super.onClick(id);
                if (id == R.id.iv_next) {
                    playNext();
                }

                if (id == R.id.tv_relative) {

                    try {
                        // Returns silently when attach has not set the views or no context was
                        // given.
                        if (playerView == null || videoPlayerView == null || context == null) {
                            return;
                        }

                        if (episodeSelectView == null) {
                            episodeSelectView = new VideoEpisodeSelectView(context);
                        }

                        PlayerVideoModel videoModel = videoPlayerView.getVideoModel();

                        // The full list is put on the currently playing model before the picker
                        // receives that model, so the picker gets the whole list through it.
                        if (videoModel != null
                                && videoList != null
                                && !videoList.isEmpty()) {

                            videoModel.videoModels = videoList;
                            episodeSelectView.setVideoModel(videoModel);
                        }

                        VideoPlayerControllerNew instance = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);

                        if (instance != null) {

                            instance.setViewState(episodeSelectView, -1);

                            episodeSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Does nothing with one or no episodes. position indexes
                                    // videoList directly, so the picker's rows have to follow the
                                    // list's order.
                                    if (videoList == null || videoList.size() <= 1) {
                                        return;
                                    }
                                    PlayerVideoModel itemModel = videoList.get(position);

                                    if (episodeSelectView != null) {
                                        // The picker is taken out of the view hierarchy before
                                        // playback switches.
                                        ViewParent parent2 = episodeSelectView.getParent();
                                        if (parent2 instanceof ViewGroup) {
                                            ((ViewGroup) parent2).removeView(episodeSelectView);
                                        }
                                    }

                                    videoPlayerView.playVideo(itemModel);

                                    if (videoList != null && videoList.size() > 1 && position < videoList.size() && indexChangeListener != null) {
                                        indexChangeListener.onPlayerIndex(position);
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // Auto-advance on completion needs the player's params and the context to be
                // present and autoPlayNext to be set.
                if (videoPlayerView != null && videoPlayerView.getVideoPlayerParams() != null
                        && context != null && videoPlayerView.getVideoPlayerParams().autoPlayNext)
                    playNext();
            }

            @Override
            public void onProgressUpdate(int currentPosition, int duration) {
                // Live and rotation-live streams get no next-episode tip.
                if (isNormalVod(videoPlayerView.getVideoModel()))
                    showNextEpisodeTip(currentPosition, duration);
            }
        });
    }

    @Override
    public void detachFrom(SNVideoPlayerView playerView) {
        // Does nothing unless this instance added a listener, so a second detach is a no-op.
        if (playerView != null && playerListener != null) {
            playerView.removePlayerStatusListener(playerListener);
            if (episodeSelectView != null) {
                ViewParent parent = episodeSelectView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(episodeSelectView);
                }
            }
            playerListener = null;
        }
    }

    /**
     * The context is needed to build the picker, and it also gates the related-click and
     * completion paths.
     */
    public PlayNextLogicManager(Context context) {
        this.context = context;
    }

    public void setVideoList(List<PlayerVideoModel> videoModels) {
        this.videoList = videoModels;
    }

    public void setOnPlayerIndexChangeListener(IOnPlayerIndexChange playerIndexChange) {
        this.indexChangeListener = playerIndexChange;
    }

    private void playNext() {
        try {
            // Ends the call when there is no player yet or the list is unset or empty.
            if (videoPlayerView == null || videoList == null || videoList.size() <= 0)
                return;
            int index = -1;
            for (int i = 0; i < videoList.size(); i++) {
                PlayerVideoModel videoModel = videoList.get(i);
                String current = videoPlayerView.getCurrentVideoModel() == null ? "" : videoPlayerView.getCurrentVideoModel().videoId;
                if (TextUtils.equals(videoModel.videoId, current)) {
                    // The entry after the current one wraps to the start: with three episodes and
                    // the current one at index 2, index becomes (2 + 1) % 3 = 0.
                    index = (i + 1) % videoList.size();
                    break;
                }
            }

            // If the playing video is not in the list, nothing plays.
            if (index == -1) {
                return;
            }

            if (index >= videoList.size()) {
                if (index == 0 || videoList.size() == 0) {
                    return;
                } else {
                    index = 0;
                }
            }

            if (episodeSelectView != null) {
                ViewParent parent = episodeSelectView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(episodeSelectView);
                }
            }

            PlayerVideoModel videoModel = videoList.get(index);
            if (videoModel != null) {
                // The played model carries the whole list in videoModels, the same as on the
                // picker path.
                videoModel.videoModels = videoList;
                videoPlayerView.playVideo(videoModel);
            }

            // Listeners are told only when the list has more than one entry.
            if (videoList != null && videoList.size() > 1 && index < videoList.size() && indexChangeListener != null) {
                indexChangeListener.onPlayerIndex(index);
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

    private void showNextEpisodeTip(int currentPosition, int duration) {
        // Shows the tip only within the last 5 units of the clip, in landscape, and with two or
        // more episodes. For duration 100 it appears once currentPosition reaches 95, and it is
        // called again on every progress update inside that window.
        if (currentPosition == 0 || duration == 0 || currentPosition < duration - 5
                || PlayerUtils.isPortrait(videoPlayerView.getContext()) || videoList == null || videoList.size() == 0 || videoList.size() == 1) {
            return;
        }
        List<PlayerVideoModel> list = videoList;
        int i = 0;
        int size = list.size();
        // Finds the playing video by videoId. If none matches, the loop leaves i equal to size.
        for (i = 0; i < size; i++) {
            if (TextUtils.equals(list.get(i).videoId, snPlayerView.getCurrentVideoModel().videoId)) {
                break;
            }
        }


        // The next index wraps: with four episodes, i = 3 gives 0 and i = 1 gives 2. A not-found i
        // equal to size also gives 0.
        if (i + 1 >= size) {
            i = 0;
        } else {
            i++;
        }

        VideoPlayerControllerNew playerController = (VideoPlayerControllerNew) videoPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
        if (playerController != null) {
            // The tip shows the next entry's title. Clicking it runs the same playNext path as the
            // next button, which works out the target again from the playing video.
            playerController.showNextTip(videoList.get(i).title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playNext();
                }
            });
        }
    }

    /**
     * True only for a non-null model that is neither live nor rotation live.
     */
    private boolean isNormalVod(PlayerVideoModel videoModel) {
        return !(videoModel == null
                || videoModel.isLive
                || videoModel.isRotationLive());
    }
}
