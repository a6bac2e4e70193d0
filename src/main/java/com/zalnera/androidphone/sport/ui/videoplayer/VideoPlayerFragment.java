/*
 * Hosts a VideoPlayerView in a fragment and lets callers drive it through Java methods and through
 * string actions sent to call() over the remote interface. Setters called before onCreateView keep
 * their values in fields and raise flags. Once the view is inflated, onCreateView applies them in
 * a fixed order: params, then the video model from the arguments Bundle, then the pending play
 * request, then keep-last-frame. Pause and resume reach the player only while videoPlayVisibility
 * is set, which starting playback, replay after payment and setVideoPlayVisibility turn on. Clicks
 * and status events from the player come back through a listener registered in onCreateView and go
 * to sharing and to outside listeners. onDestroyView detaches and clears all of it.
 */
package com.zalnera.androidphone.sport.ui.videoplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.atlas.remote.IRemote;
import android.taobao.atlas.remote.IRemoteTransactor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.google.gson.Gson;
import com.pp.sports.utils.Logger;
import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.androidphone.sport.reminder.videoid.VideoNavigator;
import com.zalnera.androidphone.sport.widget.StarCardPlayerHelper;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live2.IInitListener;
import com.mivaro.live2.IPlayStatusListener;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.utils.DanmuController;
import com.mivaro.live2.view.CashLandIconView;
import com.mivaro.personal.entity.param.QrySysConfigParam;
import com.mivaro.personal.entity.result.QrySysConfigResult;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.bean.StarCardInfoEntity;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.view.webview.UniformWebViewActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 播放器Fragment
 *
 * @see VideoModel          视频实体类
 * @see PlayerView          播放器接口
 * @see VideoPlayerView     播放View
 * @see VideoPlayerCallback 播放视频回调
 */

public class VideoPlayerFragment extends Fragment implements IRemote, ICallBackData, VideoPlayerCallback{

    public static final String TAG = VideoPlayerFragment.class.getSimpleName();
    /**
     * Request code for the payment web page; onActivityResult replays the video only for this
     * code, 201.
     */
    public static final int REQUEST_PAYMENT = 201;
    public static int height;
    /**
     * Holds params set while no view exists; onCreateView hands it to the view, and onDestroyView
     * sets it to null.
     */
    private VideoPlayerParams playerParams = new VideoPlayerParams();
    public VideoPlayerView mPlayerView;
    /**
     * Set when setArgs runs before onCreateView and never cleared, so each later onCreateView
     * applies the model stored in the arguments Bundle again.
     */
    private boolean needSetArgWhenReady = false;
    /**
     * Raised by any getVideoPlayerParams call made without a view, so even a plain read marks the
     * local params to be pushed to the view.
     */
    private boolean needSetParamWhenReady = false;
    /**
     * Set when prepareAndPlay runs before the view exists; onCreateView starts playback and clears
     * it.
     */
    private boolean needLoadWhenViewReady = false;
    /**
     * When true, doShare returns at once; only the isVideoPlay init param sets it.
     */
    private boolean isVideoPlay = false;
    /**
     * Gates forwarding of onPause and onResume to the player.
     */
    private boolean videoPlayVisibility = false;
    /**
     * Together with keepLastFrame, buffers a setKeepLastFrame call made before the view exists.
     */
    private boolean needKeepLastFrameWhenReady = false;
    private boolean keepLastFrame = true;
    /**
     * PlayerView passed to setArgs, kept so a deferred setArgs can hand it to the view in
     * onCreateView.
     */
    private PlayerView mIVideoPlayer;
    /**
     * Kept so hideOutShare can dismiss the popup most recently opened by doShare.
     */
    private SharePopupWindow mSharePopupWindow;
    /**
     * Only the isForeground remote action changes this; while it is false, onResume neither marks
     * the view as foreground nor resumes it.
     */
    private boolean isForeground = true;
    private String mServerTime;
    /**
     * Latest star card layer; each showStarCard call replaces it.
     */
    private StarCardPlayerHelper starCardLogicLayer;
    /**
     * The fragment's own status listener, built in onCreateView and kept so it can be removed on
     * teardown.
     */
    private SNPlayerStatusListener snPlayerStatusListener;
    /**
     * Listener supplied through addOnOuterPlayerStatusListener, also removed on teardown.
     */
    private SNPlayerStatusListener outSnPlayerStatusListener;
    private LayerVisibilityListener onVideoPlayerListener;
    public boolean isRotation;
    /**
     * Created lazily by setChatModuleProvider and released in onDestroyView.
     */
    private DanmuController danmuController;

    /**
     * Sets an empty arguments Bundle so setArgs always has a place to store the video model for
     * onCreateView to read back.
     */
    public static VideoPlayerFragment newIns() {
        VideoPlayerFragment videoPlayerFragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        videoPlayerFragment.setArguments(bundle);
        return videoPlayerFragment;
    }

    /**
     * Stores the model in the arguments Bundle as a Serializable keyed by the class's simple name,
     * then passes it straight to the view or marks it for onCreateView. Returns this so the call
     * can be chained after newIns.
     */
    public VideoPlayerFragment setArgs(VideoModel videoModel, PlayerView videoPlayer) {
        mIVideoPlayer = videoPlayer;
        if (getArguments() != null) {
            getArguments().putSerializable(VideoModel.class.getSimpleName(), videoModel);
        }
        if (mPlayerView != null) {
            mPlayerView.setArgs(videoModel, videoPlayer);
        } else {
            // 设置数据源的时机早于生成View，数据源稍后处理
            needSetArgWhenReady = true;
        }
        return this;
    }

    /**
     * Does nothing until the view exists. The danmaku controller is created once, and only when
     * the view has a VideoPlayerControllerNew layer; later calls just attach the new chat room to
     * it.
     */
    public void setChatModuleProvider(ChatRoomController chatRoomController) {
        if (null == this.mPlayerView) {
            return;
        }
        // The room's danmaku and landscape chat bar go over the player's controller layer.
        if (danmuController == null && findPlayerController() != null) {
            danmuController = new DanmuController(mPlayerView);
            danmuController.registerListener();
        }
        if (danmuController != null) {
            danmuController.attachDanmu(chatRoomController);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (danmuController != null) {
            danmuController.onOrientationChanged(newConfig.orientation);
        }
    }

    /**
     * 设置是否隐藏播放器"返回"按键。
     *
     * @param hidePlayerBack 是否隐藏
     */
    public void setHidePlayerBack(boolean hidePlayerBack) {
        // Written through getVideoPlayerParams so the value is kept for onCreateView when there is
        // no view yet. The icon itself is toggled only once the view has a parent.
        getVideoPlayerParams().hideBack = hidePlayerBack;
        if (mPlayerView != null && mPlayerView.getParent() != null) {
            mPlayerView.findViewById(R.id.iv_back).setVisibility(hidePlayerBack ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 开始链接和播放
     */
    public void prepareAndPlay() {
        if (mPlayerView == null) {
            needLoadWhenViewReady = true;
        } else {
            mPlayerView.onResume();
            mPlayerView.prepareAndPlay();
            videoPlayVisibility = true;
        }
    }

    /**
     * Before the view exists, the value is buffered with a flag and applied once by onCreateView.
     */
    public void setKeepLastFrame(boolean isKeep) {
        if (mPlayerView == null) {
            needKeepLastFrameWhenReady = true;
            this.keepLastFrame = isKeep;
        } else {
            mPlayerView.setKeepLastFrame(isKeep);
        }
    }

    public void setMatchStartTime(String startTime) {
        if (mPlayerView != null) {
            mPlayerView.setMatchStartTime(startTime);
        }
    }

    public boolean isPlayStart() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    /**
     * Returns an empty string rather than null while there is no view; getUnifiedId below does the
     * same.
     */
    public String getSectionId() {
        if (mPlayerView == null) {
            return "";
        } else {
            return mPlayerView.getSectionId();
        }
    }

    public String getUnifiedId() {
        if (mPlayerView == null) {
            return "";
        } else {
            return mPlayerView.getUnifiedId();
        }
    }

    /**
     * Returns the view's own params once the view exists. Before that it returns the local copy
     * and marks it for transfer. While no view exists after onDestroyView, the local copy is null,
     * so this returns null.
     */
    public VideoPlayerParams getVideoPlayerParams() {
        if (mPlayerView == null) {
            needSetParamWhenReady = true;
            return playerParams;
        } else {
            return mPlayerView.getVideoPlayerParams();
        }
    }

    public void setShowSuperProp(boolean isEnable){
        if (mPlayerView != null){
            mPlayerView.setSensorShowProp(isEnable);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without attaching it to the container; the returned view is what the fragment
        // manager adds.
        mPlayerView = (VideoPlayerView) inflater.inflate(R.layout.player_fragment_video_player, container, false);
        // Registers the fragment's status listener first, so clicks and status events from the new
        // view are routed.
        attachPlayerCallbacks();
        // Forwards the three guess buttons to the JingcaiClickListener set through setOnClick, if
        // there is one.
        mPlayerView.setOnJingcaiclick(new VideoPlayerView.GuessClickListener() {
            @Override
            public void onGuessFirstClick() {
                if (listener != null){
                    listener.onPrimaryClick();
                }

            }

            @Override
            public void onGuessSecondClick() {
                if (listener != null){
                    listener.onSecondaryClick();
                }
            }

            @Override
            public void onGuessThirdClick() {
                if (listener != null){
                    listener.onTertiaryClick();
                }
            }
        });
        // Both init hooks run after the callbacks are attached but before any buffered setting
        // reaches the view.
        if (initListener != null) {
            initListener.onInit();
        }
        if (mIInitListener != null) {
            mIInitListener.initListener();
        }
        // Reads back the model that setArgs stored; it stays null when there are no arguments or
        // setArgs never ran.
        VideoModel videoModel = null;
        if (getArguments() != null) {
            videoModel = (VideoModel) getArguments().getSerializable(VideoModel.class.getSimpleName());
        }
        // 应用在View生成之前设置的参数
        if (needSetParamWhenReady) {
            needSetParamWhenReady = false;
            mPlayerView.setVideoPlayerParams(playerParams);
        }
        // The model flag is left set, so a recreated view receives the stored model again.
        if (needSetArgWhenReady) {
            mPlayerView.setArgs(videoModel, mIVideoPlayer);
        }
        if (needLoadWhenViewReady) {
            mPlayerView.prepareAndPlay();
            needLoadWhenViewReady = false;
            videoPlayVisibility = true;
        }
        if (needKeepLastFrameWhenReady) {
            mPlayerView.setKeepLastFrame(keepLastFrame);
            // Resets the buffer to its default of true after applying it.
            keepLastFrame = true;
            needKeepLastFrameWhenReady = false;
        }
        // The public isRotation field decides whether the controller shows the DLNA button, and it
        // is read only here.
        if (findPlayerController() != null) {
            findPlayerController().setDLNAButtonShow(isRotation);
        }
        return mPlayerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The foreground flag is cleared on every pause, but the player itself is paused only
        // while videoPlayVisibility is set.
        if (mPlayerView != null) {
            mPlayerView.setIsForeground(false);
        }
        if (videoPlayVisibility && mPlayerView != null) {
            mPlayerView.onPause3();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both steps also need isForeground, so a player that a host marked as background stays
        // paused across resumes.
        if (mPlayerView != null && isForeground) {
            mPlayerView.setIsForeground(true);
        }
        if (videoPlayVisibility && mPlayerView != null && isForeground) {
            mPlayerView.onResume();
        }
    }

    /**
     * Resumes whatever videoPlayVisibility and isForeground are, unlike onResume.
     */
    public void onForceResume() {
        if (mPlayerView != null) {
            mPlayerView.forceResume();
        }
    }

    public void hideReplayBtn() {
    }

    public void showReplayBtn() {
    }

    public VideoPlayerControllerNew getPlayerController() {
        return findPlayerController();
    }

    /**
     * Looks the controller up by class among the view's layers; returns null when there is no view
     * or no such layer.
     */
    private VideoPlayerControllerNew findPlayerController() {
        VideoPlayerControllerNew playerController = null;
        if (mPlayerView != null) {
            playerController = (VideoPlayerControllerNew) mPlayerView.getVideoLayer(VideoPlayerControllerNew.class);
        }
        return playerController;
    }

    /**
     * Unlike the replay after payment, this does not turn on videoPlayVisibility.
     */
    public void replay() {
        if (mPlayerView != null) {
            mPlayerView.rePlay();
        }
    }

    @Override
    public void onDestroyView() {
        Logger.debug(TAG, "onDestroyView");
        // Listeners are removed before destroy, so no status event from the view reaches this
        // fragment during teardown.
        if (mPlayerView != null) {
            mPlayerView.removeOnPlayerStatusListener(snPlayerStatusListener);
            mPlayerView.removeOnPlayerStatusListener(outSnPlayerStatusListener);
        }
        if (danmuController != null) {
            danmuController.unregisterListener();
            danmuController = null;
        }
        if (mPlayerView != null) {
            mPlayerView.destroy();
        }
        // With these references cleared, later calls take their no-view branches, and host
        // callbacks are no longer invoked.
        mPlayerView = null;
        playerParams = null;
        mIVideoPlayer = null;
        listener = null;
        initListener = null;
        mIInitListener = null;
        super.onDestroyView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library receives every activity result first, whatever the request code.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);

        // The payment page is opened with REQUEST_PAYMENT. On return, the video is replayed while
        // the player view is there, if the activity is gone or either WiFi or mobile data is connected.
        if (requestCode == REQUEST_PAYMENT && mPlayerView != null && (getActivity() == null || NetworkUtils3.isWifiConnected() || NetworkUtils3.isMobileConnected())) {
            mPlayerView.rePlay();
            videoPlayVisibility = true;
        }
    }

    @Override
    public void doShare(VideoModel videoModel) {
        // Live videos use the params' share title when it is non-empty. Otherwise they use the
        // now_live text, a space and the title; for example, title "Final" with no share title
        // gives the now_live text followed by " Final". Rotation videos link to a detail URL, and
        // other videos to an encoded-model URL.
        if (videoModel == null || isVideoPlay) {
            return;
        }
        String title = videoModel.title;
        ShareEntity playerShareEntity = new ShareEntity();
        if (videoModel.isLive) {
            playerShareEntity.title = playerParams != null ?
                    (!TextUtils.isEmpty(playerParams.shareTitle) ? playerParams.shareTitle
                            : getString(R.string.now_live) + " " + title)
                    : (getString(R.string.now_live) + " " + title);
            playerShareEntity.url = VideoNavigator.sectionHexToken(videoModel);
        } else if (videoModel.isRotationType()) {
            playerShareEntity.title = title;
            playerShareEntity.url = VideoNavigator.detailUrlOf(videoModel);
        } else {
            playerShareEntity.title = title;
            playerShareEntity.url = VideoNavigator.encodeVideoModel(videoModel);
        }
        // A new popup is made for each share and kept in a field so hideOutShare can dismiss it.
        mSharePopupWindow = new SharePopupWindow(getActivity());
        mSharePopupWindow.showShare(playerShareEntity);
    }

    @Override
    public void jumpPayActivity(VideoModel videoModel) {
        // Chooses the payment key. Live videos use the player's section id, which is empty when
        // there is no view. Other videos use channelId, or videoId when channelId is null; for
        // example, a non-live model with videoId "v1" and no channel gives key "v1". The model
        // must not be null.
        startPayWebView(this, videoModel.isLive,
                videoModel.isLive ? getSectionId() : (videoModel.channelId != null ? videoModel.channelId : videoModel.videoId),
                REQUEST_PAYMENT);
    }

    /**
     * Builds the payment URL from the key and live flag and opens it in the web view activity with
     * sharing and refresh off and the close button on. It is started from the fragment, so the
     * result comes back through the fragment with the given request code.
     */
    private void startPayWebView(Fragment fragment, boolean isLive, String key, int request) {
        Intent intent = new Intent(fragment.getActivity(), UniformWebViewActivity.class);
        String url = new VipPay(key, isLive).generateUrl();
        intent.putExtra("webview_url", url);
        intent.putExtra("webview_share", false);
        intent.putExtra("webview_refresh", false);
        intent.putExtra("webview_close", true);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * Applies only the keys present in the Bundle. Values written through getVideoPlayerParams are
     * kept when there is no view yet and pushed in onCreateView. hideAdBreak is dropped when no
     * view exists.
     */
    private void parseInitParams(Bundle initParams) {
        if (initParams.containsKey("source")) {
            getVideoPlayerParams().source = initParams.getString("source");
        }
        if (initParams.containsKey("hideBack")) {
            getVideoPlayerParams().hideBack = initParams.getBoolean("hideBack");
        }
        if (initParams.containsKey("showShare")) {
        }
        if (initParams.containsKey("isDailyVideo")) {
        }
        if (initParams.containsKey("loadAd")) {
            getVideoPlayerParams().loadAd = initParams.getBoolean("loadAd");
        }
        if (initParams.containsKey("autoPlayNext")) {
            getVideoPlayerParams().autoPlayNext = initParams.getBoolean("autoPlayNext");
        }
        if (initParams.containsKey("completeShareListener")) {
        }
        if (initParams.containsKey("onPlayIndexListener")) {
        }
        if (initParams.containsKey("hideAndDisableController")) {
            getVideoPlayerParams().hideAndDisableController = initParams.getBoolean("hideAndDisableController");
        }
        if (initParams.containsKey("shareResId")) {
            getVideoPlayerParams().shareResId = initParams.getInt("shareResId");
        }
        if (initParams.containsKey("hideAdBreak") && mPlayerView != null) {
            mPlayerView.setAdBreak(initParams.getBoolean("hideAdBreak"));
        }
        if (initParams.containsKey("shareClick")) {
        }
        if (initParams.containsKey("isVideoPlay")) {
            isVideoPlay = initParams.getBoolean("isVideoPlay");
        }
        if (initParams.containsKey("videoIds")) {
        }
    }

    /**
     * Dispatches remote commands by action name. Actions that read args are ignored when args is
     * null, unknown actions are ignored, and the return value is always null.
     */
    @Override
    public Bundle call(String action, Bundle args, IRemoteTransactor.IResponse callback) {
        if (action != null) {
            if (action.equals("prepareAndPlay")) {
                prepareAndPlay();
            } else if (action.equals("setVideoPlayVisibility") && null != args) {
                setVideoPlayVisibility(args.getBoolean("setVideoPlayVisibility"));
            } else if (action.equals("setArgs") && null != args) {
                // The model arrives as JSON and is decoded with Gson. No PlayerView is passed, so
                // any earlier one is replaced with null.
                Gson gson = new Gson();
                String videoModel = args.getString("setArgs");
                VideoModel videoModel1 = gson.fromJson(videoModel, VideoModel.class);
                setArgs(videoModel1, null);
            } else if (action.equals("setShareVisibility") && null != args) {
                setShareVisibility(args.getBoolean("setShareVisibility"));
            } else if (action.equals("setTopRightAdPadding") && null != args) {
                setTopRightAdPadding(args.getInt("setTopRightAdPadding"));
            } else if (action.equals("initParams") && null != args) {
                parseInitParams(args);
            } else if (action.equals("setSensorDisable")) {
                setSensorDisable();
            } else if (action.equals("setSenorEnable")) {
                setSenorEnable();
            } else if (action.equals("hideReplayBtn")) {
                hideReplayBtn();
            }else if (action.equals("onDestoryVideo")){
                onDestoryVideo();
            } else if (action.equals("showReplayBtn")) {
                showReplayBtn();
            } else if (action.equals("replay")) {
                replay();
            } else if (action.equals("setKeepLastFrame") && null != args) {
                setKeepLastFrame(args.getBoolean("setKeepLastFrame"));
            } else if (action.equals("filterPlayList") && null != args) {
                filterPlayList(args.getStringArrayList("filterPlayList"));
            } else if (action.equals("setShareEntity") && null != args) {
                setShareEntity((ShareEntity) args.getSerializable("setShareEntity"));
            } else if (action.equals("starCup") && null != args) {
                applyStarCupParams(args);
            } else if (action.equals("playController") && null != args) {
                applyPlayControllerParams(args);
            } else if (action.equals("resetVideoUI")) {
                if (null != mPlayerView) {
                    mPlayerView.resetVideoUI();
                }
            } else if (action.equals("onPause")) {
                onPause();
            } else if (action.equals("onResume")) {
                onResume();
            } else if (action.equals("onForceResume")) {
                onForceResume();
            } else if (action.equals("setShowSuperProp") && null != args) {
                setShowSuperProp(args.getBoolean("isEnable"));
            } else if (action.equals("videoId") && null != args) {
                // Builds a model that holds only the video id; the videoUrl action below does the
                // same with the play URL.
                VideoModel videoModel = new VideoModel();
                videoModel.videoId = args.getString("videoId");
                setArgs(videoModel, null);
            } else if (action.equals("videoUrl") && null != args) {
                VideoModel videoModel = new VideoModel();
                videoModel.playUrl = args.getString("videoUrl");
                setArgs(videoModel, null);
            } else if (action.equals("isForeground") && null != args) {
                // The value is stored only when a view exists; otherwise the request is dropped
                // and the previous flag stays.
                if (null != mPlayerView) {
                    isForeground = args.getBoolean("isForeground");
                    mPlayerView.setIsForeground(isForeground);
                }
            } else if (action.equals("setBackKeyVisible") && null != args) {
                // Sets the portrait back key from the int isVisible, then shows the controller.
                if (mPlayerView != null && null != findPlayerController()) {
                    findPlayerController().setPortBackKeyVisible(args.getInt("isVisible"));
                    findPlayerController().show(0L);
                }
            } else if (action.equals("onStop")) {
                if (mPlayerView != null) {
                    mPlayerView.onStop(false);
                }
            }
        }
        return null;
    }

    /**
     * The Bundle may carry the init listener and the play status listener as Serializable values,
     * plus a star card to show; each key is optional.
     */
    private void applyStarCupParams(Bundle args) {
        if (args.containsKey("initListener")) {
            IInitListener initListener = (IInitListener) args.getSerializable("initListener");
            setIInitListener(initListener);
        }
        if (args.containsKey("IPlayStatusListener")) {
            // This listener receives the status codes sent by the fragment's own status listener.
            iPlayStatusListener = (IPlayStatusListener) args.getSerializable("IPlayStatusListener");
        }
        if (args.containsKey("showStarCard")) {
            StarCardInfoEntity starCardInfoEntity = (StarCardInfoEntity) args.getSerializable("showStarCard");
            showStarCard(starCardInfoEntity);
        }
    }

    private void applyPlayControllerParams(Bundle args) {
        if (args.containsKey("IPlayPauseListener")) {
        }
    }

    @Override
    public <T> T getRemoteInterface(Class<T> remoteInterface, Bundle packageInfo) {
        return null;
    }


    /**
     * Receiver for the three guess buttons, set through setOnClick and dropped in onDestroyView.
     */
    public interface JingcaiClickListener{
        void onPrimaryClick();
        void onSecondaryClick();
        void onTertiaryClick();
    }

    private JingcaiClickListener listener;

    public void setOnClick(JingcaiClickListener listener) {
        this.listener = listener;
    }

    /**
     * 获取服务器时间
     */
    public void requestServerTime() {
        // 获取网络时间
        RequestManager requestManager = new RequestManager(this, false);
        requestManager.setHostUrl(CommonConstants.HOST_URL);
        QrySysConfigParam qrySysConfigParam = new QrySysConfigParam();
        requestManager.sendRequest(qrySysConfigParam);
    }

    /**
     * Stops and releases the video but keeps the view. Both status listeners are removed and
     * nulled, so the view stops reporting here until the view is recreated or a new outside
     * listener is added.
     */
    public void  onDestoryVideo(){
        if (mPlayerView != null){
            mPlayerView.onStop2(false);
            mPlayerView.unInitVideoView();
            if (snPlayerStatusListener != null){
                mPlayerView.removeOnPlayerStatusListener(snPlayerStatusListener);
                snPlayerStatusListener = null;
            }
            if (outSnPlayerStatusListener != null){
                mPlayerView.removeOnPlayerStatusListener(outSnPlayerStatusListener);
                outSnPlayerStatusListener = null;
            }
        }
    }

    public void setShareVisibility(boolean isShow) {
        if (mPlayerView != null) {
            mPlayerView.setLandscapeShareViewVisibility(isShow);
        }
    }

    public void setSensorDisable() {
        if (mPlayerView != null) {
            mPlayerView.sensorDisable();
        }
    }

    public void setSenorEnable() {
        if (mPlayerView != null) {
            mPlayerView.sensorEnable();
        }
    }

    @Override
    public void resolveResultData(IResult data) {
        if (data instanceof QrySysConfigResult) {
            if ("0".equals(((QrySysConfigResult) data).retCode)) {
            }
        }
    }

    @Override
    public void onRequestError(VolleyError error) {

    }

    /**
     * Null when there is no view or the view has no presenter.
     */
    public PlayerContract.PlayerPresenter getPlayerPresenter() {
        return mPlayerView != null && mPlayerView.getPresenter() != null ? mPlayerView.getPresenter() : null;
    }

    /**
     * Changes only whether lifecycle events are forwarded; it does not start or stop playback.
     */
    public void setVideoPlayVisibility(boolean visibility) {
        this.videoPlayVisibility = visibility;
    }

    /**
     * Replaces all padding of the right ad view, setting left, top and bottom to zero.
     */
    public void setTopRightAdPadding(int paddingRight) {
        if (mPlayerView != null && mPlayerView.getLRightAd() != null) {
            mPlayerView.getLRightAd().setPadding(0, 0, paddingRight, 0);
        }
    }

    /**
     * Expects onCreateView to have run, because the view is used without a check.
     */
    public void setShareEntity(ShareEntity playerShareEntity) {
        mPlayerView.setShareEntity(playerShareEntity);
    }

    public void filterPlayList(List<String> streamKeyList) {
        if (mPlayerView != null && !CollectionUtils.isCollectionEmpty(streamKeyList)) {
        }
    }

    /**
     * Enables or disables the player's controller; isCashBag below toggles its display instead.
     */
    public void isGuess(boolean flag) {
        if (mPlayerView != null) {
            mPlayerView.setControllerEnabled(flag);
        }

    }

    public void isCashBag(boolean flag) {
        if (mPlayerView != null) {
            mPlayerView.setControllerDisplay(flag);
        }
    }

    /**
     * Each call creates and attaches a new helper layer; nothing happens while there is no view.
     */
    public void showStarCard(StarCardInfoEntity starCardInfoEntity) {
        if (mPlayerView != null) {
            starCardLogicLayer = new StarCardPlayerHelper(getContext());
            mPlayerView.attachVideoLayer(starCardLogicLayer);
            starCardLogicLayer.showStarCard(starCardInfoEntity);
        }
    }

    /**
     * True only while a view exists and its controller is showing.
     */
    public boolean isMatchDataShow() {
        return null != mPlayerView && mPlayerView.isControllerShowing();
    }

    @Override
    public void hideOutShare() {
        // Dismisses only the popup opened by the latest doShare, and only while it is showing.
        if (mSharePopupWindow != null && mSharePopupWindow.isShowing()) {
            mSharePopupWindow.dismiss();
        }
    }

    public CashLandIconView getCashLandIconView() {
        return null;
    }

    /**
     * Stored for removal on teardown. It is registered right away only when the view exists,
     * because onCreateView attaches only the fragment's own listener.
     */
    public void addOnOuterPlayerStatusListener(SNPlayerStatusListener snPlayerStatusListener) {
        this.outSnPlayerStatusListener = snPlayerStatusListener;
        if (mPlayerView != null) {
            mPlayerView.addOnPlayerStatusListener(outSnPlayerStatusListener);
        }
    }

    /**
     * Host hook called on each onCreateView, after the player callbacks are attached.
     */
    public interface InitCallback {
        void onInit();
    }

    private IInitListener mIInitListener;
    private IPlayStatusListener iPlayStatusListener;

    public void setIInitListener(IInitListener initListener) {
        mIInitListener = initListener;
    }

    private InitCallback initListener;

    public void setInitListener(InitCallback initListener) {
        this.initListener = initListener;
    }

    /**
     * Builds the fragment's listener on the current view. Clicks on either share button open the
     * share popup for the view's current model. Start, completion and pause go to the play status
     * listener as codes 1007, 1004 and 1013. Layer visibility changes go to the
     * LayerVisibilityListener.
     */
    private void attachPlayerCallbacks() {
        if (null != mPlayerView) {
            snPlayerStatusListener = new SNPlayerStatusListener() {
                @Override
                public void onClick(int id) {
                    super.onClick(id);
                    if (id == R.id.linear_share || id == com.mivaro.sport.player.R.id.module_player_btn_right_top_vtc) {
                        doShare((VideoModel) mPlayerView.getVideoModel());
                    }
                }

                @Override
                public void onStarted() {
                    super.onStarted();
                    if (null != iPlayStatusListener) {
                        iPlayStatusListener.statusCallback(1007);
                    }
                }

                @Override
                public void onCompletion() {
                    super.onCompletion();
                    if (null != iPlayStatusListener) {
                        iPlayStatusListener.statusCallback(1004);
                    }
                }

                @Override
                public void onPaused() {
                    super.onPaused();
                    if (null != iPlayStatusListener) {
                        iPlayStatusListener.statusCallback(1013);
                    }
                }

                @Override
                public void onLayerViewVisibleChange(boolean visible, String tag) {
                    super.onLayerViewVisibleChange(visible, tag);
                    if (onVideoPlayerListener != null){
                        onVideoPlayerListener.onLayerVisibilityChanged(visible,tag);
                    }
                }
            };
            mPlayerView.addOnPlayerStatusListener(snPlayerStatusListener);
        }
    }

    /**
     * Receives the player's layer visibility changes together with the layer's tag.
     */
    public void setOnVideoPlayerListener(LayerVisibilityListener onVideoPlayerListener) {
        this.onVideoPlayerListener = onVideoPlayerListener;
    }

    public interface LayerVisibilityListener{
        void onLayerVisibilityChanged(boolean visibility, String TAG);
    }
}
