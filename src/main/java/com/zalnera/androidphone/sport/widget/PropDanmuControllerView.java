/*
 * Landscape control bar over the video player with buttons for props, the danmaku on/off toggle,
 * danmaku input and danmaku settings. Construction inflates the layout, restores the toggle from
 * DanmuSettings and takes the chat state, danmaku presenter and input view from the
 * ChatRoomController. The input view's TimeListener then drives mute notices, prop visibility and
 * whole-bar visibility. Clicks go through onClick to sign-in, the prop panel, the pop-up input or
 * the settings panel shown in the player. The host calls setOriention on rotation to move danmaku
 * layouts into or out of the player's container, and syncDanmuPlayback to start or stop danmaku.
 */
package com.zalnera.androidphone.sport.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.IntentRouter;
import com.mivaro.live.R;
import com.mivaro.live2.config.DanmuSettings;
import com.mivaro.live2.logic.chatapi.ChatPanelView;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.DanmakuChatPresenter;
import com.mivaro.live2.logic.chatroom.PropManager;
import com.mivaro.live2.view.ChatInputView;
import com.mivaro.live2.view.DanmuSettingView;
import com.mivaro.live2.view.InputPopWindow;
import com.mivaro.live2.view.PropLanView;
import com.mivaro.live2.view.RoundZoomAnimView;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

/**
 * 道具，弹幕按钮控制view
 */

public class PropDanmuControllerView extends RelativeLayout implements View.OnClickListener, RoundZoomAnimView.ZoomAnimEndListener {
    private Context context;
    private ImageView propImageView;
    private ImageView danmuToggleView;
    private TextView danmuEditView;
    private ImageView danmuSetView;
    /**
     * Container supplied by the player; danmaku layouts are placed into it in landscape, and it is
     * emptied in portrait.
     */
    LinearLayout chatContainer;
    private ChatRoomController chatModuleProvider;
    private RoundZoomAnimView zoomAnimView;
    private DanmakuChatPresenter danmuSettingsController;
    private PropLanView propLanView;
    private PropManager danmuController;
    /**
     * Last value passed to setOriention. It starts at 0, so syncDanmuPlayback cannot start danmaku
     * until a landscape orientation has been set.
     */
    private int orientation;
    private InputPopWindow inputPopWindow;
    private VideoPlayerControllerNew videoPlayer;
    private ChatInputView chatInputView;
    private String sectionId;
    private String matchId;
    /**
     * Mirrors the input view's chat-close status. When false, the whole bar is hidden, the prop
     * button stays hidden and the prop panel does not open.
     */
    private boolean chatEnabled;
    private ChatInputView.TimeListener chatInputListener;
    /**
     * Non-empty while the user is muted; the edit button then shows this text as a toast instead
     * of opening the input.
     */
    String tipMessage = "";

    /**
     * The player and chat controller are stored before initViews, because initChatInput reads the
     * player's prop container and the controller's chat objects.
     */
    public PropDanmuControllerView(Context context, ChatRoomController chatModuleProvider, VideoPlayerControllerNew videoPlayer) {
        super(context);
        this.context = context;
        this.chatModuleProvider = chatModuleProvider;
        this.videoPlayer = videoPlayer;
        initViews();
    }

    public PropDanmuControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public PropDanmuControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With attachToRoot true, the layout's root becomes child 0, which showBar toggles, so
        // showBar must run after the inflate.
        LayoutInflater.from(context).inflate(R.layout.prop_danmu_controller_layout, this, true);
        showBar(getResources().getConfiguration().orientation);
        propImageView = (ImageView) findViewById(R.id.prop_iv);
        danmuToggleView = (ImageView) findViewById(R.id.danmu_toggle_iv);
        danmuEditView = (TextView) findViewById(R.id.danmu_edit_tv);
        danmuSetView = (ImageView) findViewById(R.id.danmu_set_iv);
        zoomAnimView = (RoundZoomAnimView) findViewById(R.id.anmi_view);
        zoomAnimView.setAnimationEndListener(this);
        propImageView.setOnClickListener(this);
        danmuToggleView.setOnClickListener(this);
        danmuEditView.setOnClickListener(this);
        danmuSetView.setOnClickListener(this);
        /* 进入页面时设置按钮状态 */
        boolean isDanmuOn = DanmuSettings.isDanmuOpen(getContext());
        // The toggle's selected state is the source of truth for whether danmaku is on; the zoom
        // view and the settings and edit buttons are shown only when it is on.
        danmuToggleView.setSelected(isDanmuOn);
        if (isDanmuOn) {
            zoomAnimView.setVisibility(VISIBLE);
            danmuSetView.setVisibility(VISIBLE);
            danmuEditView.setVisibility(VISIBLE);
        } else {
            zoomAnimView.setVisibility(GONE);
            danmuSetView.setVisibility(GONE);
            danmuEditView.setVisibility(GONE);
        }
        initChatInput();
    }

    private void initChatInput() {
        chatContainer = videoPlayer.getPropParentLan();
        // Without a controller, no chat objects are fetched and the pop-up input, chat state and
        // presenter stay null; the null checks in onClick, syncDanmuPlayback and isDanmuOn cover
        // this.
        if (chatModuleProvider != null) {
            danmuController = chatModuleProvider.getChatState();
            danmuSettingsController = (DanmakuChatPresenter) chatModuleProvider.getDanmakuProvider();
            ChatPanelView panelProvider = chatModuleProvider.getPanelProvider();
            // The input view is created once per instance. Its ids and close status are read at
            // that point, and null ids become empty strings so statistics and the prop panel get
            // non-null text.
            if (chatInputView == null) {
                chatInputView = (ChatInputView) panelProvider.createView(getContext(), this);
                sectionId = chatInputView.getSectionId();
                matchId = chatInputView.getMatchId();
                chatEnabled = chatInputView.getChatCloseStatus();
                if (!chatEnabled) {
                    setVisibility(View.GONE);
                }
                if (sectionId == null) {
                    sectionId = "";
                }
                if (matchId == null) {
                    matchId = "";
                }
                if (null == chatInputListener) {
                    chatInputListener = new ChatInputView.TimeListener() {
                        @Override
                        public void onCountTick(long l) {
                            // The remaining count is integer-divided by 60, then one is added. For
                            // example, 90 gives 2 and 120 gives 3 in the mute notice, while 0
                            // clears the notice and lets the input open again.
                            if (l == 0) {
                                tipMessage = "";
                            } else {
                                tipMessage = "您因不良发言已被禁言，" + (l / 60 + 1) +"分钟后可恢复发言";
                            }
                        }

                        @Override
                        public void onCommonEnabled(boolean b) {

                        }

                        @Override
                        public void onPropEnabled(boolean b) {
                            setPropEnable(b);
                        }

                        @Override
                        public void onChatClosed(boolean b) {
                            // Visibility changes only when the status actually flips, so repeated
                            // callbacks with the same value do nothing.
                            if (chatEnabled != b) {
                                chatEnabled = b;
                                setVisibility(b ? VISIBLE : GONE);
                            }
                        }
                    };
                    chatInputView.setTimeListener(chatInputListener);
                }
            }

            if (chatInputView != null) {
                setPropEnable(chatInputView.getPropEnable());
            }
            // The pop-up input comes from the input view. When it hides, an RxBus event is posted
            // under the system-UI-visibility tag.
            if (inputPopWindow == null) {
                inputPopWindow = chatInputView.getInputPopWindow();
                inputPopWindow.setHideListener(new InputPopWindow.OnHideListener() {
                    @Override
                    public void onHide() {
                        RxBus.get().post("tag_livedetail_set_systemuivisibity", "");
                    }
                });
            }
        }
    }

    private void setPropEnable(boolean b) {
        // The prop button needs both prop permission and an open chat; if either is false, the
        // button is hidden.
        if (b && chatEnabled) {
            propImageView.setVisibility(VISIBLE);
        } else {
            propImageView.setVisibility(GONE);
        }
    }

    /**
     * 绑定聊天功能，道具，弹幕等
     */
    public void setChatModuleProvider(ChatRoomController chatModuleProvider) {
        // Only the chat state is replaced; the danmaku presenter, input view and pop-up input keep
        // what initChatInput fetched.
        this.chatModuleProvider = chatModuleProvider;
        danmuController = this.chatModuleProvider.getChatState();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // For the prop button, guests go to sign-in. Signed-in users get a panel that is built on
        // the first click and reused, then attached to the player with its controls hidden, but
        // only while chat is open.
        if (i == R.id.prop_iv) {/* 道具 */
            StatisticTracker.trackClick("", "" + sectionId, getContext());
            if (!PPUserAccessManager.isLogin()) {
                IntentRouter.startSignIn(getContext());
            } else {
                if (propLanView == null) {
                    propLanView = new PropLanView(getContext());
                    // The section id and prop permission are captured when the panel is built and
                    // are not refreshed on later clicks.
                    propLanView.setSectionId(sectionId);
                    if (danmuController != null) {
                        propLanView.setPropControler(danmuController);
                        propLanView.setAgainst(danmuController.isPropEnabled());
                    }
                }
                if (chatEnabled) {
                    videoPlayer.hideController(0L);
                    propLanView.attachTo(videoPlayer);
                }
            }
        } else if (i == R.id.danmu_toggle_iv) {/* 切换弹幕显示状态 */
            v.setSelected(!v.isSelected());
            // The setting is saved before the player is told, so both follow the new button state.
            DanmuSettings.setDanmuOpen(getContext(), v.isSelected());
            videoPlayer.onDanmuToggled();
            if (danmuToggleView.isSelected()) {
                // Turning on shows and animates the zoom view; the settings and edit buttons
                // appear only when onAnimEnd fires.
                zoomAnimView.setVisibility(VISIBLE);
                zoomAnimView.startZoom(1, 300);
                syncDanmuPlayback(true);
                StatisticTracker.trackEvent("", "" + sectionId, "" + matchId, getContext());
            } else {
                // Turning off hides the settings and edit buttons at once and clears pending
                // props; the zoom view itself hides in onAnimEnd.
                danmuSetView.setVisibility(GONE);
                danmuEditView.setVisibility(GONE);
                syncDanmuPlayback(false);
                zoomAnimView.startZoom(2, 300);
                if (danmuController != null) {
                    danmuController.clearPendingProps();
                }
                StatisticTracker.trackEvent("", "" + sectionId, "" + matchId, getContext());
            }
        } else if (i == R.id.danmu_edit_tv) {/* 弹幕编辑 */
            StatisticTracker.trackEvent("", "" + sectionId, "" + matchId, getContext());
            if (!PPUserAccessManager.isLogin()) {
                IntentRouter.startSignIn(getContext());
            } else {
                videoPlayer.hideController(0L);
                // A mute notice takes precedence: while tipMessage is set, the input never opens.
                if (!TextUtils.isEmpty(tipMessage)) {
                    ToastUtils.showToast(tipMessage);
                } else if (inputPopWindow != null) {
                    inputPopWindow.showInput(true, 2, false); /* 打开弹幕编辑 */
                }
            }
        } else if (i == R.id.danmu_set_iv) {/* 弹幕设置 */
            showDanmuSettings(true);
        }
    }

    /**
     * 同步弹幕状态信息
     */
    public void syncDanmuPlayback(boolean playback) {
        // Danmaku starts only when playback is requested in landscape with the toggle on; every
        // other call takes the release branch. For example, playback true in portrait releases.
        // init runs only when isAtBottom is false, and release runs only when it is true.
        if (danmuSettingsController != null) {
            if (playback && orientation == Configuration.ORIENTATION_LANDSCAPE && danmuToggleView.isSelected()) {
                if (!danmuSettingsController.isAtBottom()) {
                    danmuSettingsController.init();
                }
            } else {
                if (danmuSettingsController.isAtBottom()) {
                    danmuSettingsController.release();
                }
            }
        }
    }

    public void setOriention(int orientation) {
        this.orientation = orientation;
        showBar(orientation);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { //竖屏流量统计开关状态
            // In portrait, a statistics event records the match id and the toggle state as 1 or 0.
            StatisticTracker.trackEvent("", "" + sectionId, "matchID=" + matchId + ",bsbutton=" + (danmuToggleView.isSelected() ? 1 : 0), getContext());
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (danmuController != null) {
                // In landscape, the chat state's layouts are released and rebuilt inside
                // chatContainer.
                danmuController.release(true);
                danmuController.initLayouts(2, this.chatContainer, 999);
            }
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            if (chatContainer != null) {
                // In portrait, the landscape container is emptied.
                chatContainer.removeAllViews();
            }
        }
        if (propLanView != null)
            propLanView.hideLanView();
    }

    /** The bar shows over the player in landscape only. */
    private void showBar(int orientation) {
        getChildAt(0).setVisibility(orientation == Configuration.ORIENTATION_LANDSCAPE ? VISIBLE : GONE);
    }

    /**
     * 弹幕开关状态
     */
    public boolean isDanmuOn() {
        // Reports off when no danmaku presenter was obtained, whatever the toggle shows.
        return danmuSettingsController != null && danmuToggleView.isSelected();
    }

    public void showDanmuSettings(boolean show) {
        // A new settings view is built on each call and shown in the player's panel at full width;
        // the flag is passed through to setMatchInfo.
        DanmuSettingView danmuSettingView = new DanmuSettingView(context, danmuSettingsController);
        danmuSettingView.setMatchInfo(sectionId, matchId, show);
        videoPlayer.hideController(0L);
        videoPlayer.showPanel(danmuSettingView, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onAnimEnd() {
        // Runs after either zoom animation: after switching on it reveals the settings and edit
        // buttons, and after switching off it hides the zoom view, completing the split begun in
        // onClick.
        if (danmuToggleView.isSelected()) {
            danmuSetView.setVisibility(VISIBLE);
            danmuEditView.setVisibility(VISIBLE);
        } else {
            zoomAnimView.setVisibility(GONE);
        }
    }

}
