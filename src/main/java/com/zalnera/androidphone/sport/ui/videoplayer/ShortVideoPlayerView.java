/*
 * Plays short videos on top of VideoPlayerView, in an inline mode or a window-fullscreen mode.
 * Every constructor calls releasePptvSdk to set up the base player and controller for short clips.
 * initView adds a thin bottom progress bar and a status listener that passes start, completion and
 * controller-visibility events to an optional ShortPlayerListener. play(String...) wraps its
 * arguments in a VideoModel, and the private play overload resets the player, fills the player
 * parameters and starts playback. Fullscreen moves this view out of its parent into the activity's
 * content view and back again, and the shared isFullScreen flag drives the controller setup, the
 * bottom bar and the system UI flags.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.Logger;
import com.zalnera.androidphone.sport.api.model.epg.EpgVideoModel;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.cache.PlayHistoryDao;
import com.mivaro.font.NumberUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.HistoryVideoBean;
import com.mivaro.live2.utils.MediaPositionCache;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.bean.ShareEntity;

import java.util.List;

public class ShortVideoPlayerView extends VideoPlayerView {
    private static final String TAG2 = ShortVideoPlayerView.class.getSimpleName();

    private Context context;

    private LinearLayout bottomBarLayout;
    private SeekBar bottomSeekBar;

    /**
     * Holds the model last built by play(String...).
     */
    private VideoModel currentModel;
    private ShortPlayerListener shortPlayListener;
    /**
     * Lets super.onAttachedToWindow run only once for this instance, even though the fullscreen
     * switch detaches the view and attaches it again.
     */
    private boolean attachedToWindow;
    /**
     * Stays false until isAdPlayFinished is called. Until then, detaching skips
     * super.onDetachedFromWindow and keeps playerListener registered, so moving the view between
     * parents for fullscreen leaves playback alone.
     */
    private boolean releaseOnDetach;
    private boolean showQuality = false;
    private boolean keepLastFrame = true;
    /**
     * True only while this view sits in the activity content view after isVodMode moved it there.
     */
    protected boolean isFullScreen = false;
    protected boolean windowFullscreen = true;
    /**
     * Set by isVodMode just before the view is removed, and used by exitFullScreen to put the view
     * back.
     */
    private ViewGroup originalParent;

    /**
     * Passed to NumberUtils.isAboveOne in clearResources, which decides whether a fullscreen
     * request rotates the screen to landscape first.
     */
    private float videoRatio;

    public float getVideoWidthHeightRation() {
        return videoRatio;
    }

    public void setNewVideoWidthHeightRation(float width2height) {
        this.videoRatio = width2height;
    }

    /**
     * Fields are assigned after super(context) returns, so the base constructor sees the defaults.
     * releasePptvSdk runs last, as it does in every constructor.
     */
    public ShortVideoPlayerView(Context context, float videoRatio, boolean keepLastFrame){
        super(context);
        this.context = context;
        this.videoRatio = videoRatio;
        this.keepLastFrame = keepLastFrame;
        releasePptvSdk();
    }
    public ShortVideoPlayerView(Context context, boolean keepLastFrame){
        super(context);
        this.context = context;
        this.keepLastFrame = keepLastFrame;
        releasePptvSdk();
    }

    public ShortVideoPlayerView(Context context, float videoRatio){
        super(context);
        this.context = context;
        this.videoRatio = videoRatio;
        releasePptvSdk();
    }

    public ShortVideoPlayerView(Context context){
        super(context);
        this.context = context;
        releasePptvSdk();
    }

    public ShortVideoPlayerView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        releasePptvSdk();
    }

    public ShortVideoPlayerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        this.context = context;
        releasePptvSdk();
    }

    @Override
    protected void onAttachedToWindow() {
        if(!attachedToWindow){
            super.onAttachedToWindow();
            attachedToWindow = true;
        }
    }

    private SNPlayerStatusListener playerListener;
    @Override
    protected void onDetachedFromWindow() {
        // The listener is removed only when the base detach runs, so a non-final detach keeps
        // events flowing to the bottom bar and shortPlayListener.
        if (releaseOnDetach) {
            super.onDetachedFromWindow();
            removePlayerStatusListener(playerListener);
        }
    }

    @Override
    protected void initPlayerListeners(Context context) {
        super.initPlayerListeners(context);
    }

    /**
     * Returns true here, so every `!releasePlayer()` branch in this class is skipped, and a
     * portrait configuration change always calls exitFullScreen.
     */
    protected boolean releasePlayer() {
        return true;
    }

    @Override
    public void setKeepLastFrame(boolean isShow) {
        this.keepLastFrame = isShow;
        if (videoView != null) {
            Logger.info("DUANSHIPIN", "setKeepLastFrame isShow : " + isShow);
            videoView.setKeepLastFrame(keepLastFrame);
        }
    }

    /**
     * Leaves fullscreen, tells the listener through onExitFullScreen, and always returns false.
     */
    protected boolean registerOrientReceiver() {
        com.mivaro.baseui.log.Logger.error("ShortVideo-退出全屏", "defaultOnShare");
        exitFullScreen();
        if (shortPlayListener != null) {
            shortPlayListener.onExitFullScreen();
        }
        return false;
    }

    /**
     * Dereferences videoView without a null check. Returns true unless the play state is 5, 10 or
     * -1.
     */
    public boolean hideHistoryView() {
        com.mivaro.baseui.log.Logger.info("VideoPlayerView", "playState : " + videoView.getPlayState());
        return videoView.getPlayState() != 5 && videoView.getPlayState() != 10 && videoView.getPlayState() != -1;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        controller.initDefaultState();
        controller.setVideoPlayerParam(videoPlayerParams);
        addBottomBar(mRootLayout);
        playerListener = new SNPlayerStatusListener() {
            @Override
            public void onStarted() {
                super.onStarted();
                if (shortPlayListener != null) {
                    shortPlayListener.onPlayStarted();
                }
                // Reapplies the fullscreen or inline controller setup once playback starts.
                initEmpty();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // The bottom progress reset and the fullscreen exit run only when a listener is
                // set. setResume(false) runs in every case.
                setResume(false);
                if (shortPlayListener != null) {
                    setBottomProgress(0f);
                    exitFullScreen();
                    shortPlayListener.onPlayCompleted();
                }
            }

            @Override
            public void onLayerViewVisibleChange(boolean isVisible, String layerClaName) {
                super.onLayerViewVisibleChange(isVisible, layerClaName);
                // Only the controller layer counts here. The bottom bar is shown when the
                // controller hides and hidden when it shows, and in fullscreen the immersive flags
                // are set again.
                if ("player.layer.controller".equals(layerClaName)) {
                    if (shortPlayListener != null && isVisible) {
                        shortPlayListener.onControllerShown();
                    }
                    setBottomBarVisibilty(!isVisible);
                    if (isFullScreen) {
                        seekToLiveMatch(false);
                    }
                }
            }

            @Override
            public void onProgressUpdate(int currentPosition, int duration) {
                super.onProgressUpdate(currentPosition, duration);
                // Float division. For example, 30000 of 120000 gives 0.25, which shows as progress
                // 25. A duration of 0 gives NaN (which becomes 0) or Infinity, and the int cast in
                // setBottomProgress turns Infinity into Integer.MAX_VALUE.
                setBottomProgress(currentPosition * 1.0f / duration);
            }
        };
        addPlayerStatusListener(playerListener);
    }

    /**
     * Walks up the parents recursively and returns the nearest RecyclerView ancestor. It returns
     * null once the walk reaches android.R.id.content or runs out of parents.
     */
    public RecyclerView findParentRecyclerView(View view) {
        if (view == null || view.getId() == android.R.id.content) {
            return null;
        }
        ViewParent viewParent = view.getParent();
        if (view.getParent() != null && viewParent instanceof RecyclerView) {
            return (RecyclerView) viewParent;
        } else {
            return findParentRecyclerView((View) viewParent);
        }
    }

    /**
     * After this call, the next detach runs the base teardown and removes playerListener.
     */
    public void isAdPlayFinished(){
        releaseOnDetach = true;
    }

    /**
     * Finds a resume position for the current video id, first in MediaPositionCache and then in
     * the first PlayHistoryDao entry, and seeks to it. Returns true when it seeked. It returns
     * false when neither source has the id or when any exception (for example a parse failure) is
     * caught.
     */
    private boolean onDestroyView() {
        try {
            String videoId = getVideoId();
            long startPosition = 0L;
            if (MediaPositionCache.contains(videoId)) {
                long mediaPosition = MediaPositionCache.getPosition(videoId);
                long mediaDuration = MediaPositionCache.getDuration(videoId);
                // If the position equals the duration, it starts from 0. If it is within 10 of the
                // end, it backs off: position 95 with duration 100 seeks to 90, and position 50
                // seeks to 50. A duration under 10 near its end gives a negative start.
                if (mediaPosition == mediaDuration) {
                } else if (mediaPosition + 10 > mediaDuration) {
                    startPosition = mediaDuration - 10;
                } else {
                    startPosition = mediaPosition;
                }
                videoView.seekTo((int) startPosition);
                return true;
            }else {
                List<HistoryVideoBean> historyList = PlayHistoryDao.findHistoryBeans(videoId);
                if(historyList.size() > 0){
                    long mediaPosition = historyList.get(0).lastPlayedPosition;
                    long mediaDuration = ParseUtil.parseLong(historyList.get(0).videoLength);
                    if (mediaPosition == mediaDuration) {
                    } else if (mediaPosition + 10 > mediaDuration) {
                        startPosition = mediaDuration - 10;
                    } else {
                        startPosition = mediaPosition;
                    }
                    videoView.seekTo((int) startPosition);
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public boolean resetAdFlags() {
        return true;
    }

    @Override
    public void prepareAndPlay(){
        super.prepareAndPlay();
    }

    public void setShortPlayListener(ShortPlayerListener shortPlayListener) {
        this.shortPlayListener = shortPlayListener;
    }

    /**
     * True only when the play state is 5.
     */
    public boolean addPlayerLayers(){
        return videoView.getPlayState() == 5;
    }

    @Override
    public void resetPlayer(){
        // Sends message 1014 to playerHandler and rebuilds the controller state. It releases
        // playerHelper if there is one, applies videoPlayerParams again, and removes any
        // video_no_privilege view left from the last clip.
        playerHandler.sendEmptyMessage(1014);
        controller.reset();
        controller.initDefaultState();
        if(playerHelper!=null){
            playerHelper.release();
        }
        controller.setVideoPlayerParam(videoPlayerParams);
        View vipLayer = findViewById(R.id.video_no_privilege);
        if(vipLayer!=null){
            removeView(vipLayer);
        }
    }

    /**
     * Ignores isPortrait. It toggles fullscreen through handleBuffering unless
     * ClickUtils.isFastClick(1000) reports a fast click, and it always returns false.
     */
    public boolean startFullScreen(boolean isPortrait) {
        com.mivaro.baseui.log.Logger.debug(TAG2, "startFullScreen : isPortrait" + isPortrait);
        if(!ClickUtils.isFastClick(1000)){
            handleBuffering();
        }
        return false;
    }
    private boolean clearResources() {
        if(NumberUtils.isAboveOne(videoRatio)){
            return true;
        }
        return false;
    }

    /**
     * Works as a fullscreen toggle. When clearResources is true, it only asks for landscape and
     * leaves entering fullscreen to onConfigurationChanged. If the activity already requests
     * landscape, setOrientation returns false and nothing else happens. Otherwise isSkipAdEnabled
     * enters fullscreen without rotating.
     */
    public void handleBuffering() {
        if (isFullScreen) {
            com.mivaro.baseui.log.Logger.error("ShortVideo-exitFullScreen", "fullBtnClick");
            exitFullScreen();
        } else {
            if (clearResources()) {
                if (setOrientation((Activity) getContext(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                }
                return;
            }
            isSkipAdEnabled();
        }
    }

    /**
     * Reverses isVodMode and returns true only if the view was in fullscreen. It must remove the
     * view from the content view before adding it to originalParent, because a view can have only
     * one parent. It then shows the system bars, asks for portrait and restores the inline
     * controller setup.
     */
    private boolean exitFullScreen() {
        com.mivaro.baseui.log.Logger.debug(TAG2, "exitFullScreen");
        boolean handled = false;
        ViewGroup contentView = (ViewGroup) getParent();
        if (isFullScreen) {
            contentView.removeView(this);
            originalParent.addView(this);
            isFullScreen = false;
            seekToLiveMatch(true);
            setOrientation((Activity) getContext(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            initEmpty();
            controller.setmIsPortrait(true);
            handled = true;
        }
        return handled;
    }

    /**
     * Enters window fullscreen and does nothing if already there. Without an Activity context it
     * only hides the system bars. isFullScreen becomes true only if the move into the content view
     * succeeds; exceptions are printed and the flag stays false.
     */
    public void isVodMode() {
        com.mivaro.baseui.log.Logger.error("ShortVideo-startWindowFullscreen", "startWindowFullscreen()");
        if (isFullScreen) { return; }
        windowFullscreen = true;
        Log.i(TAG2, "startWindowFullscreen  [" + this.hashCode() + "] ");
        Activity activity = null;
        if (getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        seekToLiveMatch(false);
        if (activity != null) {
            originalParent = (ViewGroup) getParent();
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            try {
                // MATCH_PARENT frame params let the player cover the whole content view.
                FrameLayout.LayoutParams flpp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) getParent()).removeView(this);
                contentView.addView(this, flpp);
                isFullScreen = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!releasePlayer()) {
                sensorDisable();
            }
            initEmpty();
            // Runs after isFullScreen is set, so initEmpty turns on gestures and the quality view
            // choice.
            controller.setmIsPortrait(false);
        }
    }

    /**
     * Set for 500 ms by initPlayerStatusListener. It is cleared by that timer or by the first
     * landscape callback, whichever comes first.
     */
    private boolean suppressOrientationChange = false;

    public boolean initPlayerStatusListener() {
        suppressOrientationChange = true;
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                suppressOrientationChange = false;
            }

        }, 500);
        return exitFullScreen();
    }

    /**
     * Returns true only when it changed the activity's requested orientation. A null activity or
     * an unchanged orientation returns false. The starting value of previous is never read.
     */
    private boolean setOrientation(Activity activity, int orientation) {
        int previous = 1;
        if (activity != null) {
            previous = activity.getRequestedOrientation();
            if (previous != orientation) {
                activity.setRequestedOrientation(orientation);
                return true;
            }
        }
        return false;
    }

    /**
     * Called from every constructor right after super(...). It uses getVideoPlayerParams(),
     * videoView and controller, so the base constructor must already have set them.
     */
    private void releasePptvSdk() {
        getVideoPlayerParams().f = true;
        getVideoPlayerParams().k = true;
        initEmpty();
        if(!releasePlayer()) {
            sensorDisable();
        }
        videoView.setIsShortPlayerView(true);
        controller.setDLNAButtonShow(false);
        controller.setListenGlobalLayout(false);
    }

    /**
     * showQuality is stored before the private play runs, because that method and initEmpty read
     * it. The share entity is fetched from the listener once per call, after playback starts.
     */
    public void play(String videoId,String title,boolean showQuality,String sloturl){
        VideoModel videoModel=new VideoModel();
        videoModel.videoId=videoId;
        videoModel.title=title;
        videoModel.epgModel=new EpgVideoModel();
        videoModel.epgModel.sloturl=sloturl;
        videoModel.videoSource = 1;
        this.currentModel=videoModel;
        this.showQuality=showQuality;
        Logger.info("DUANSHIPIN", "play videoId : " + videoId + ", isKeepLastFrame : " + keepLastFrame + ", title : " +title);
        play(videoModel,false,false);
        if(this.shortPlayListener!=null){
            setShareEntity(shortPlayListener.getShareEntity2());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Portrait always leaves fullscreen. Landscape enters fullscreen through isSkipAdEnabled
        // unless the suppression window is open; in that case it closes the window and makes sure
        // fullscreen is off.
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                com.mivaro.baseui.log.Logger.error("ShortVideo-exitFullScreen", "onConfigurationChanged()");
                if (releasePlayer()) {
                    exitFullScreen();
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                // 主动退出全屏后短时间内的横屏回调不再进入全屏
                if (!suppressOrientationChange) {
                    isSkipAdEnabled();
                    break;
                }
                suppressOrientationChange = false;
                exitFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * The steps run in order. It fills the player parameters, resets the player and zeroes the
     * controller seek bar. Then it hands the model over with setArgs and calls prepareAndPlay.
     */
    private void play(VideoModel model,boolean fromResume,boolean clearSource) {
        com.mivaro.baseui.log.Logger.debug(TAG2, "play");
        resetAdFlags();
        getVideoPlayerParams().h = fromResume;
        getVideoPlayerParams().i = model.isAutoNext;
        getVideoPlayerParams().j = clearSource;
        if (!TextUtils.isEmpty(model.videoId)) {
            // Set only for a non-empty id. For example, videoId "123" gives "live_collection_123".
            getVideoPlayerParams().o = String.format("live_collection_%s", model.videoId);
        }
        if(!releasePlayer()) {
            getVideoPlayerParams().q = false;
        }
        getVideoPlayerParams().t = showQuality;
        getVideoPlayerParams().f = true;
        getVideoPlayerParams().n = true;
        resetPlayer();
        setResume(true);
        adaptNotchLayout();
        // The model is handed to the player before playback is prepared.
        setArgs(model, null);
        prepareAndPlay();
        if(!releasePlayer()) {
            sensorDisable();
        }
        setBottomProgress(0f);
    }

    private void adaptNotchLayout() {
        if (controller != null) {
            controller.getPrgressSeekbar().setProgress(0);
        }
    }

    /**
     * onPlayCompleted comes after the progress reset and the fullscreen exit. onExitFullScreen is
     * called only from registerOrientReceiver. getShareEntity2 is read after each play(String...).
     */
    public interface ShortPlayerListener {
        void onPlayStarted();

        void onPlayCompleted();

        void onControllerShown();

        void onExitFullScreen();

        ShareEntity getShareEntity2();
    }

    /**
     * Inflating with a null root makes the params given here the ones that apply. The bar starts
     * GONE and appears only when the controller hides while the view is inline.
     */
    private void addBottomBar(ViewGroup parent) {
        bottomBarLayout = (LinearLayout) LayoutInflater.from(getContext())
                                                       .inflate(R.layout.view_short_player_seekbar, null);
        bottomSeekBar = (SeekBar) bottomBarLayout.findViewById(R.id.short_player_bottom_seekbar);
        bottomBarLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(bottomBarLayout, params);
    }

    /**
     * The bar is shown only when it is asked for and the view is not fullscreen.
     */
    private void setBottomBarVisibilty(boolean isShowing) {
        if (isShowing && !isFullScreen) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBarLayout.setVisibility(View.GONE);
        }
    }

    protected void seekByProgress(float i) {
        setBottomProgress(i);
    }

    /**
     * 更新底部进度条
     * @param f 播放比例，0~1
     */
    private void setBottomProgress(float f) {
        if(bottomSeekBar != null){
            bottomSeekBar.setProgress((int) (f * 100));
        }
    }

    /**
     * Applies the same show and hide rules as the controller-layer branch of playerListener.
     */
    protected void onControllerVisibilityChanged(boolean isShow) {
        if(shortPlayListener !=null&&isShow){
            shortPlayListener.onControllerShown();
        }
        setBottomBarVisibilty(!isShow);
        if(isFullScreen){
            seekToLiveMatch(false);
        }
    }

    protected void togglePlayState() {
        controller.reset();
    }

    @Override
    public void onResumeHook() {
        super.onResumeHook();
    }

    /**
     * True clears all system UI flags. False sets sticky immersive flags that hide the status and
     * navigation bars while keeping the layout stable.
     */
    private void seekToLiveMatch(boolean visibility) {
        com.mivaro.baseui.log.Logger.debug(TAG2, "handleNavigationStatus show : " + visibility);
        if (visibility) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    protected boolean hasHistory(List<HistoryVideoBean> historyList) {
        return historyList.size()>0;
    }

    /**
     * Gestures and the quality view are turned on only in fullscreen, and quality only when
     * showQuality is true. The relative view and the title are always hidden, and the
     * screen-status checkbox is always shown.
     */
    protected void initEmpty() {
        if (isFullScreen) {
            controller.setGestureEnable(true);
            if (!showQuality) {
                controller.setQualityViewVisibility(View.GONE);
            }else {
                controller.setQualityViewVisibility(View.VISIBLE);
            }
        } else {
            controller.setQualityViewVisibility(View.GONE);
            controller.setGestureEnable(false);
        }
        controller.getRelative().setVisibility(View.GONE);
        controller.getScreenStatusCheckbox().setVisibility(View.VISIBLE);
        controller.setTitleViewVisibility(View.GONE);
    }

    /**
     * Hides the system bars at once and enters fullscreen 100 ms later on the Looper of the
     * calling thread.
     */
    private void isSkipAdEnabled() {
        seekToLiveMatch(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isVodMode();
            }
        }, 100);
    }
}
