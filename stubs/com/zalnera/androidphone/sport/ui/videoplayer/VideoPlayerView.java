// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView.
package com.zalnera.androidphone.sport.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mivaro.live.entity.NoPrivilegable;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.player.control.VideoPlayerConfig;
import com.mivaro.sport.player.NoPrivilegeReason;
import com.mivaro.sport.player.PlayerSdk;
import com.mivaro.sport.player.VideoViewMode;
import com.mivaro.sport.player.base.PlayerAttachable;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.sdk.PPTVPlayInfo;
import com.zalnera.sdk.PPTVSdkError;
import com.zalnera.sdk.SdkErrorData;
import com.zalnera.module.login.Invocation.PPUserAccessManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Stand-in for the video player SDK's player view (the app's player package): a plain view that
 * holds a {@link SNVideoPlayerView} (the video), a {@link VideoPlayerControllerNew} (the controls, brought up by a tap)
 * and the layers attached to it. It plays what it is asked to play, keeps the play state in its
 * video view, and reports to the status listeners registered with it. Nothing is decoded; a run or
 * a test moves play on through the video view. A paid video plays for a VIP or, asked of the
 * back-end's valid-purchase list, a buyer; anyone else is refused, and the no-privilege layer
 * (the class registered with PlayerSdk.setPlayerClass) shows over the video with what was refused.
 */
public class VideoPlayerView extends FrameLayout {

    protected static final String TAG2 = "VideoPlayerView";
    /** Message of {@link #playerHandler}: stop the current play. */
    private static final int MSG_STOP = 1014;

    /** Clicks on the guess buttons of the player. */
    public interface GuessClickListener {
        void onGuessFirstClick();

        void onGuessSecondClick();

        void onGuessThirdClick();
    }

    /** A helper bound to one play, released when the player is reset. */
    public interface PlayerHelper {
        void release();
    }

    protected VideoPlayerParams videoPlayerParams = new VideoPlayerParams();
    protected FrameLayout mRootLayout;
    protected SNVideoPlayerView videoView;
    protected VideoPlayerControllerNew controller;
    protected Handler playerHandler;
    protected PlayerHelper playerHelper;

    private final List<Object> layers = new ArrayList<>();
    private FrameLayout lRightAd;
    private PlayerVideoModel videoModel;
    private PlayerView outerPlayer;
    private VideoViewMode viewMode = VideoViewMode.NORMAL;
    private GuessClickListener guessClickListener;
    private Object shareEntity;
    private String matchStartTime;
    private boolean pausedByLifecycle;
    private boolean resume;
    private boolean sensorEnabled = true;
    private boolean sensorLocked;
    private boolean sensorShowProp;
    private boolean hideAdBreak;
    private boolean landscapeShareVisible = true;
    private int scaleType;
    private int volume = 1;
    private int shownStatisticsId;
    /** The no-privilege layer over the video while play is refused, else null. */
    private View noPrivilegeLayer;
    /** Counts the plays asked for, so that the rights answer of an earlier one is dropped. */
    private int playCount;

    public VideoPlayerView(Context context) {
        super(context);
        setUp(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(context);
    }

    private void setUp(Context context) {
        playerHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_STOP && videoView != null) {
                    videoView.stop();
                    return true;
                }
                return false;
            }
        });
        initView(context);
        initPlayerListeners(context);
    }

    /** Builds the video view, the controller layer and the ad corner. */
    public void initView(Context context) {
        mRootLayout = new FrameLayout(context);
        addView(mRootLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new SNVideoPlayerView(context, this);
        videoView.setBackgroundColor(0xff000000); // no picture is decoded: the video shows black
        mRootLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new VideoPlayerControllerNew(context, videoView);
        mRootLayout.addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setVideoPlayerParam(videoPlayerParams);
        layers.add(controller);
        // a tap on the video brings the controls up (or puts them away)
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onVideoTapped();
            }
        });
        lRightAd = new FrameLayout(context);
        mRootLayout.addView(lRightAd, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The player's own listener: a play error is passed to {@link #onProgressUpdate2}. */
    protected void initPlayerListeners(Context context) {
        videoView.addPlayerStatusListener(new SNPlayerStatusListener() {
            @Override
            public void onError(int type, PPTVSdkError error, PPTVSdkError detail, SdkErrorData data, PPTVPlayInfo playInfo) {
                onProgressUpdate2(videoView.getPosition(), type, error == null ? 0 : error.errorCode);
            }
        });
    }

    /** A play event with an error code (0: none) at the given position. */
    public void onProgressUpdate2(int position, int extra, int errorCode) {
    }

    // ---- listeners and layers ----

    public void addPlayerStatusListener(SNPlayerStatusListener listener) {
        videoView.addPlayerStatusListener(listener);
    }

    public void removePlayerStatusListener(SNPlayerStatusListener listener) {
        videoView.removePlayerStatusListener(listener);
    }

    public void addOnPlayerStatusListener(SNPlayerStatusListener listener) {
        addPlayerStatusListener(listener);
    }

    public void removeOnPlayerStatusListener(SNPlayerStatusListener listener) {
        removePlayerStatusListener(listener);
    }

    /** Attaches a helper to the video (again, when it is listed already); it is found again by its class. */
    public void attachVideoLayer(PlayerAttachable layer) {
        if (layer != null) {
            if (!layers.contains(layer)) {
                layers.add(layer);
            }
            layer.attatchTo(videoView);
        }
    }

    /** The guess helper is one more attached layer. */
    public void setGuessManager(PlayerAttachable guessManager) {
        attachVideoLayer(guessManager);
    }

    /** The attached layer of the given class (the controller included), or null. */
    public Object getVideoLayer(Class<?> cls) {
        for (Object layer : layers) {
            if (cls.isInstance(layer)) {
                return layer;
            }
        }
        return null;
    }

    public Object getAttachment(Class<?> cls) {
        return getVideoLayer(cls);
    }

    public PlayerContract.PlayerPresenter getPresenter() {
        return null;
    }

    public View getLRightAd() {
        return lRightAd;
    }

    // ---- what to play ----

    public void setArgs(PlayerVideoModel model, PlayerView player) {
        videoModel = model;
        outerPlayer = player;
    }

    public PlayerVideoModel getVideoModel() {
        return videoModel;
    }

    /** The video now in the video view (null before the first play). */
    public PlayerVideoModel getCurrentVideoModel() {
        return videoView.getCurrentVideoModel();
    }

    public VideoPlayerParams getVideoPlayerParams() {
        return videoPlayerParams;
    }

    public void setVideoPlayerParams(VideoPlayerParams params) {
        videoPlayerParams = params == null ? new VideoPlayerParams() : params;
        controller.setVideoPlayerParam(videoPlayerParams);
    }

    public String getSectionId() {
        return videoModel == null ? "" : videoModel.sectionId;
    }

    public String getUnifiedId() {
        return videoModel == null ? "" : videoModel.undefinedId;
    }

    public String getVideoId() {
        return videoModel == null ? "" : videoModel.videoId;
    }

    public boolean isNotLive() {
        return videoModel != null && !videoModel.isLive && !videoPlayerParams.v;
    }

    public void setResume(boolean resume) {
        this.resume = resume;
    }

    // ---- play control ----

    /**
     * Plays the model set with setArgs; it starts at the model's startTimePosition unless the
     * params say to start over (c off, or j on). A paid model is looked up first and its answer
     * comes after this call returns: it plays for a VIP or for a signed-in user whose valid
     * purchases (the back-end's list) hold it, else it is refused (the VIP error code goes to the
     * listeners) and the no-privilege layer shows.
     */
    public void prepareAndPlay() {
        if (videoModel == null) {
            return;
        }
        pausedByLifecycle = false;
        // A stop asked for before this play is carried out now, so it cannot end the new play.
        if (playerHandler.hasMessages(MSG_STOP)) {
            playerHandler.removeMessages(MSG_STOP);
            videoView.stop();
        }
        final PlayerVideoModel model = videoModel;
        final int play = ++playCount;
        if (!model.isPay) {
            play(model);
        } else if (PPUserAccessManager.isVip() || !PPUserAccessManager.isLogin()) {
            // Answered after the call, like the lookups: the layer's own replay attaches it again
            // right after asking to play.
            final boolean vip = PPUserAccessManager.isVip();
            playerHandler.post(new Runnable() {
                @Override
                public void run() {
                    playIfAllowed(play, model, vip);
                }
            });
        } else {
            final String id = new Refusal(model).getId();
            new LiveDataRepository().fetchValidList(PPUserAccessManager.getUser().getName(),
                    PPUserAccessManager.getAccess().getToken(), id).subscribe(new Consumer<ListValidEntity>() {
                @Override
                public void accept(ListValidEntity valid) {
                    boolean bought = false;
                    for (int i = 0; valid != null && valid.content != null && i < valid.content.size(); i++) {
                        ListValidEntity.ContentBean bean = valid.content.get(i);
                        bought |= bean != null && bean.valid && id.equals(bean.sectionId);
                    }
                    playIfAllowed(play, model, bought);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    playIfAllowed(play, model, false);
                }
            });
        }
    }

    private void playIfAllowed(int play, PlayerVideoModel model, boolean allowed) {
        if (play != playCount) {
            return;
        }
        if (allowed) {
            play(model);
            return;
        }
        videoView.refuse(model, SNVideoPlayerView.ERROR_NO_RIGHTS);
        showNoPrivilegeLayer(model);
    }

    /** Takes the no-privilege layer off and plays. */
    private void play(PlayerVideoModel model) {
        if (noPrivilegeLayer != null) {
            ((PlayerAttachable) noPrivilegeLayer).detachFrom(videoView);
            layers.remove(noPrivilegeLayer);
            noPrivilegeLayer = null;
        }
        boolean fromPosition = videoPlayerParams.c && !videoPlayerParams.j;
        videoView.play(model, fromPosition ? (int) model.startTimePosition : 0);
    }

    /**
     * The layer of the registered class, created once with the refused video and the params and
     * attached over the video (it refreshes itself once in the window); when it is there already
     * it is given the video again and refreshed (which carries on a buy that waited for sign-in).
     */
    private void showNoPrivilegeLayer(PlayerVideoModel model) {
        Class<?> layerClass = PlayerSdk.getPlayerClass();
        if (layerClass == null) {
            return;
        }
        try {
            boolean created = noPrivilegeLayer == null;
            if (created) {
                noPrivilegeLayer = (View) layerClass.getConstructor(Context.class).newInstance(getContext());
            }
            layerClass.getMethod("setNoPrivilegable", NoPrivilegable.class).invoke(noPrivilegeLayer, new Refusal(model));
            ((VideoPlayerConfig) noPrivilegeLayer).setVideoPlayerParams(videoPlayerParams);
            if (created) {
                attachVideoLayer((PlayerAttachable) noPrivilegeLayer);
            } else {
                layerClass.getMethod("refreshView", boolean.class).invoke(noPrivilegeLayer, true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the no-privilege layer is told of a refused video. */
    private static class Refusal implements NoPrivilegable {
        private final PlayerVideoModel model;

        Refusal(PlayerVideoModel model) {
            this.model = model;
        }

        /** A live's section, else the on-demand channel. */
        @Override
        public String getId() {
            return model.isLive ? model.sectionId : model.channelId;
        }

        @Override
        public String getTitle() {
            return model.title;
        }

        @Override
        public boolean isLive() {
            return model.isLive;
        }

        @Override
        public boolean isFromLive() {
            return model.isLive;
        }

        /** The model carries no programme-guide catalogue. */
        @Override
        public String getEpgcata_id() {
            return null;
        }

        @Override
        public String getCP() {
            return model.cp;
        }

        @Override
        public String getOutLink() {
            return model.outlink;
        }

        @Override
        public String getStartTime() {
            return model.startTime;
        }

        @Override
        public String getEndTime() {
            return model.endTime;
        }

        /** It must be bought; a partner's video (isXinying) is bought on the partner's page. */
        @Override
        public HashSet<NoPrivilegeReason> getReason() {
            HashSet<NoPrivilegeReason> reasons = new HashSet<>();
            reasons.add(NoPrivilegeReason.NEED_TO_BUY);
            if (model.isXinying) {
                reasons.add(NoPrivilegeReason.XINYING_JUMP);
            }
            return reasons;
        }
    }

    public void playModel(PlayerVideoModel model) {
        setArgs(model, outerPlayer);
        prepareAndPlay();
    }

    public void playVideo(PlayerVideoModel model) {
        playModel(model);
    }

    public void rePlay() {
        prepareAndPlay();
    }

    public void pause(boolean byUser) {
        videoView.pause();
    }

    public void pausePlayback() {
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    public void release() {
        videoView.release();
    }

    /** The page went to the background: pause, and play on when it comes back. */
    public void onPause3() {
        if (videoView.getPlayState() == SNVideoPlayerView.STATE_PLAYING) {
            videoView.pause();
            pausedByLifecycle = true;
        }
    }

    /** The page came back: play on if it was paused by {@link #onPause3} and is in front. */
    public void onResume() {
        if (pausedByLifecycle && videoView.isForeground()) {
            pausedByLifecycle = false;
            videoView.start();
        }
    }

    public void onResumeHook() {
        onResume();
    }

    /** Plays on whether or not the page is in front. */
    public void forceResume() {
        pausedByLifecycle = false;
        videoView.start();
    }

    public void onStop(boolean release) {
        videoView.stop();
    }

    public void onStop2(boolean release) {
        videoView.stop();
    }

    public void unInitVideoView() {
        videoView.release();
    }

    public void resetPlayer() {
        videoView.stop();
        controller.reset();
    }

    public void resetVideoUI() {
        controller.reset();
    }

    /** Stops, detaches every helper and forgets every listener. */
    public void destroy() {
        playCount++;
        noPrivilegeLayer = null;
        videoView.release();
        for (Object layer : new ArrayList<>(layers)) {
            if (layer instanceof PlayerAttachable) {
                ((PlayerAttachable) layer).detachFrom(videoView);
                layers.remove(layer);
            }
        }
        for (SNPlayerStatusListener l : videoView.listeners()) {
            videoView.removePlayerStatusListener(l);
        }
    }

    // ---- state ----

    public boolean isPlaying() {
        return videoView.getPlayState() == SNVideoPlayerView.STATE_PLAYING;
    }

    public boolean isPlayingState() {
        int state = videoView.getPlayState();
        return state == SNVideoPlayerView.STATE_PLAYING || state == SNVideoPlayerView.STATE_PREPARING;
    }

    public boolean isPaused() {
        return videoView.getPlayState() == SNVideoPlayerView.STATE_PAUSED;
    }

    public boolean isPlayFinished() {
        return videoView.getPlayState() == SNVideoPlayerView.STATE_COMPLETED;
    }

    /** No ads are played by the stand-in. */
    public boolean isAdPlaying() {
        return false;
    }

    public boolean isNotAdPlaying() {
        return !isAdPlaying();
    }

    /** True while a layer view (e.g. the pay wall) covers the video. */
    public boolean isBackLayerShown() {
        for (int i = 0; i < videoView.getChildCount(); i++) {
            if (videoView.getChildAt(i).getVisibility() == VISIBLE) {
                return true;
            }
        }
        return false;
    }

    public boolean isPlayerBlocked() {
        return isBackLayerShown() || videoView.getPlayState() == SNVideoPlayerView.STATE_ERROR;
    }

    public boolean isControllerShowing() {
        return controller.isControllerShowing();
    }

    public VideoViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(VideoViewMode mode) {
        boolean wasFloat = viewMode == VideoViewMode.FLOAT;
        viewMode = mode;
        if (wasFloat != (mode == VideoViewMode.FLOAT)) {
            for (SNPlayerStatusListener l : videoView.listeners()) {
                l.onVideoPlayerFloatModeChange(mode == VideoViewMode.FLOAT);
            }
        }
    }

    public boolean getFloatMode() {
        return viewMode == VideoViewMode.FLOAT;
    }

    // ---- settings ----

    public void setIsForeground(boolean foreground) {
        videoView.setIsForeground(foreground);
    }

    public void setKeepLastFrame(boolean keep) {
        videoView.setKeepLastFrame(keep);
    }

    public void setShowController(boolean show) {
        if (show) {
            controller.show(0L);
        } else {
            controller.hideController(0L);
        }
    }

    public void setControllerEnabled(boolean enabled) {
        controller.setControllerEnabled(enabled);
    }

    public void setControllerDisplay(boolean display) {
        controller.setVisibility(display ? VISIBLE : GONE);
    }

    public void sensorEnable() {
        sensorEnabled = true;
    }

    public void sensorDisable() {
        sensorEnabled = false;
    }

    public void setSensorEnabled(boolean enabled) {
        sensorEnabled = enabled;
    }

    public boolean isSensorLocked() {
        return sensorLocked;
    }

    public void setSensorLocked(boolean locked) {
        sensorLocked = locked;
    }

    public void setSensorShowProp(boolean show) {
        sensorShowProp = show;
    }

    public void setAdBreak(boolean hide) {
        hideAdBreak = hide;
    }

    public void setLandscapeShareViewVisibility(boolean visible) {
        landscapeShareVisible = visible;
    }

    public void setMatchStartTime(String startTime) {
        matchStartTime = startTime;
    }

    public void setShareEntity(Object shareEntity) {
        this.shareEntity = shareEntity;
    }

    public void setOnJingcaiclick(GuessClickListener listener) {
        guessClickListener = listener;
    }

    public void changeScaleType(int scaleType) {
        this.scaleType = scaleType;
        videoView.requestLayout();
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void showStatisticsById(int id) {
        shownStatisticsId = id;
        controller.show(0L);
    }

    /**
     * The full-screen button: asks the screen that shows the player for landscape, or for portrait when
     * the player is not in portrait (the screen turns as it follows). Returns whether there was a screen to ask.
     */
    public boolean startFullScreen(boolean isPortrait) {
        Activity activity = VideoPlayerControllerNew.activityOf(getContext());
        if (activity == null) {
            return false;
        }
        activity.setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.setmIsPortrait(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        for (SNPlayerStatusListener l : videoView.listeners()) {
            l.onVideoViewConfigurationChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }
}
