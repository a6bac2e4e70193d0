// Stand-in (stubs/) for the video player SDK (its classes in the app's player packages), which cannot be had here: com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew.
package com.zalnera.androidphone.sport.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivaro.sport.dlna.DlnaLogicManager;
import com.mivaro.sport.player.PlayerSdk;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sport.player.base.SNVideoPlayerView;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video player SDK's controller layer (the app's widget package): a plain overlay
 * over the video that holds the player's buttons (by the view ids the app's resources give them:
 * iv_back, program_list, tv_relative, iv_next, iv_share, linear_share, ll_danmu_setting, iv_data) in a
 * bar at the top, the seek bar at the bottom (30dp in from either side, where the landscape views
 * such as the event points go) and the layer views the app adds. A tap on the video shows the bars
 * for {@link #DEFAULT_TIMEOUT} ms (a tap while they show hides them). Shown or hidden, it tells the
 * player's listeners as layer {@value #LAYER_NAME}; a press on one of its buttons reaches them as
 * onClick(view id). Its back (iv_back) then does what the back key does on the player's screen
 * (landscape to portrait, else leave the screen); its full-screen box (全屏, ticked in landscape or full
 * screen) goes to the player's startFullScreen.
 */
public class VideoPlayerControllerNew extends RelativeLayout implements com.mivaro.player.control.PlayerControls {

    public static final String LAYER_NAME = "player.layer.controller";
    /** How long the bars stay after a tap on the video (ms). */
    public static final long DEFAULT_TIMEOUT = 4000;

    private final SNVideoPlayerView videoView;
    private final LinearLayout controls;
    /** The seek bar and the landscape views over it, at the bottom. */
    private final FrameLayout seekBar;
    private final List<View> landscapeViews = new ArrayList<>();
    private final LinearLayout propParent;
    private final SeekBar progressBar;
    private final TextView titleView;
    private final View qualityView;
    private final TextView relativeButton;
    private final View programButton;
    private final View dlnaButton;
    private final View backButton;
    private final CheckBox screenStatusCheckbox;
    private final TextView nextTip;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setShowing(false);
        }
    };
    private boolean showing;
    private boolean controllerEnabled = true;
    private boolean portrait;

    public VideoPlayerControllerNew(Context context, SNVideoPlayerView videoView) {
        super(context);
        this.videoView = videoView;
        portrait = getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        controls = new LinearLayout(context);
        controls.setOrientation(LinearLayout.HORIZONTAL);
        controls.setBackgroundColor(0x99000000);
        backButton = button(label(context, "返回"), "iv_back");
        titleView = new TextView(context);
        titleView.setTextColor(0xffffffff);
        programButton = button(label(context, "节目单"), "program_list");
        relativeButton = (TextView) button(label(context, "选集"), "tv_relative");
        dlnaButton = label(context, "投屏");
        dlnaButton.setVisibility(GONE);
        dlnaButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openDlna();
            }
        });
        qualityView = label(context, "清晰度"); // one stream here: nothing to choose from
        screenStatusCheckbox = new CheckBox(context);
        screenStatusCheckbox.setText("全屏");
        screenStatusCheckbox.setTextColor(0xffffffff);
        screenStatusCheckbox.setTextSize(12);
        // a white box on the dark bar: outlined, or filled when ticked
        CompoundButtonCompat.setButtonTintList(screenStatusCheckbox, ColorStateList.valueOf(0xffffffff));
        screenStatusCheckbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                screenStatusCheckbox.setChecked(!portrait); // it shows the state the player is in
                if (videoView.getManager() instanceof com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView) {
                    ((com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView) videoView.getManager()).startFullScreen(portrait);
                }
            }
        });
        progressBar = new SeekBar(context);
        programButton.setVisibility(GONE);
        relativeButton.setVisibility(GONE);
        View share = new View(context);
        share.setVisibility(GONE); // the landscape share group: iv_share is its button
        for (View v : new View[]{backButton, titleView, programButton, relativeButton, dlnaButton,
                button(label(context, "下一个"), "iv_next"), button(label(context, "分享"), "iv_share"),
                button(share, "linear_share"), button(label(context, "弹幕"), "ll_danmu_setting"),
                button(label(context, "数据"), "iv_data"),
                qualityView, screenStatusCheckbox}) {
            controls.addView(v);
        }
        int side = (int) (30 * getResources().getDisplayMetrics().density);
        seekBar = new FrameLayout(context);
        seekBar.setBackgroundColor(0x99000000);
        seekBar.setPadding(side, 0, side, 0);
        seekBar.addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        LayoutParams seekBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, side * 4 / 3);
        seekBarParams.addRule(ALIGN_PARENT_BOTTOM);
        propParent = new LinearLayout(context);
        nextTip = new TextView(context);
        nextTip.setVisibility(GONE);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, seekBarParams);
        addView(propParent);
        addView(nextTip);
        initDefaultState();
    }

    /** A plain button showing a word (small enough that every button the bar can show fits a portrait screen). */
    private static TextView label(Context context, String word) {
        TextView label = new TextView(context);
        label.setText(word);
        label.setTextColor(0xffffffff);
        label.setTextSize(12);
        label.setPadding(10, 16, 10, 16);
        return label;
    }

    /** The tap on the video: shows the bars for a while, or hides them when they show. */
    public void onVideoTapped() {
        if (showing) {
            hideController(0);
        } else {
            show(DEFAULT_TIMEOUT);
        }
    }

    /** Gives the button the view id the app's resources name, and reports its presses. */
    private View button(View button, final String idName) {
        final int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        if (id != 0) {
            button.setId(id);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.click(v.getId());
                if ("iv_back".equals(idName)) {
                    pressBack();
                }
            }
        });
        return button;
    }

    /** The back key, pressed and let go on the screen that shows the player. */
    private void pressBack() {
        Activity activity = activityOf(getContext());
        if (activity != null) {
            KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
            new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
            new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        }
    }

    /** The activity a view's context stands for, or null. */
    public static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public void initDefaultState() {
        setShowing(false);
        controls.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
        qualityView.setVisibility(GONE);
    }

    public void reset() {
        removeCallbacks(hideRunnable);
        progressBar.setProgress(0);
        nextTip.setVisibility(GONE);
        setShowing(false);
    }

    public void setVideoPlayerParam(VideoPlayerParams params) {
        if (params != null) {
            qualityView.setVisibility(params.t ? VISIBLE : GONE);
            backButton.setVisibility(params.hideBack || params.noBackButton ? GONE : VISIBLE);
            controllerEnabled = params.controllerEnabled && !params.hideAndDisableController;
        }
    }

    public void setControllerEnabled(boolean enabled) {
        controllerEnabled = enabled;
        if (!controllerEnabled) {
            setShowing(false);
        }
    }

    /** Shows the controls, hiding them again after timeout ms (0: until hidden). */
    public void show(long timeout) {
        if (!controllerEnabled) {
            return;
        }
        removeCallbacks(hideRunnable);
        setShowing(true);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    public void showWithTimeout(int timeout) {
        show(timeout);
    }

    /** Hides the controls after delay ms (0: now). */
    public void hideController(long delay) {
        removeCallbacks(hideRunnable);
        if (delay > 0) {
            postDelayed(hideRunnable, delay);
        } else {
            setShowing(false);
        }
    }

    public boolean isControllerShowing() {
        return showing;
    }

    private void setShowing(boolean show) {
        boolean changed = showing != show;
        showing = show;
        controls.setVisibility(show ? VISIBLE : GONE);
        seekBar.setVisibility(show ? VISIBLE : GONE);
        if (changed) {
            for (SNPlayerStatusListener l : videoView.listeners()) {
                l.onLayerViewVisibleChange(show, LAYER_NAME);
            }
        }
    }

    /** Adds a layer view at the given index (-1: on top), unless it is there already. */
    public void addLayerView(View view, int index) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, index);
    }

    public void removeLayerView(View view) {
        removeView(view);
    }

    /** Shows a layer view at the given index (-1: on top), adding it when needed. */
    public void setViewState(View view, int index) {
        addLayerView(view, index);
        view.setVisibility(VISIBLE);
    }

    /** Sets a layer view's visibility; a view the caller made and that has no parent yet goes on top. */
    public void setChildVisibility(View child, int visibility) {
        if (child.getParent() == null) {
            addLayerView(child, -1);
        }
        if (child.getParent() == this) {
            child.setVisibility(visibility);
        }
    }

    /** Shows a panel of the given width at the right over the video. */
    public void showPanel(View panel, int width) {
        if (panel.getParent() instanceof ViewGroup && panel.getParent() != this) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        if (panel.getParent() == null) {
            LayoutParams lp = new LayoutParams(width, LayoutParams.MATCH_PARENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(panel, lp);
        }
        panel.setVisibility(VISIBLE);
    }

    /** Puts a landscape-only view on the seek bar, as wide as it (shown in landscape only). */
    public void refreshLandscapeView(View view) {
        if (view.getParent() != seekBar) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            seekBar.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!landscapeViews.contains(view)) {
            landscapeViews.add(view);
        }
        view.setVisibility(portrait ? GONE : VISIBLE);
    }

    /** Adds a button to the control bar at the given index. */
    @Override
    public void addControlButton(View button, int index) {
        if (button.getParent() == null) {
            controls.addView(button, Math.min(index, controls.getChildCount()));
        }
    }

    /** Tells the listeners the danmaku switch (danmu_toggle_iv) was pressed. */
    public void onDanmuToggled() {
        videoView.click(getResources().getIdentifier("danmu_toggle_iv", "id", getContext().getPackageName()));
    }

    /** Shows a tip naming the next video; pressing it calls the listener. */
    public void showNextTip(String title, OnClickListener listener) {
        nextTip.setText(title);
        nextTip.setOnClickListener(listener);
        nextTip.setVisibility(VISIBLE);
    }

    public LinearLayout getPropParentLan() {
        return propParent;
    }

    public View getmProgramButton() {
        return programButton;
    }

    /** The episode ("related") button. */
    public TextView getRelative() {
        return relativeButton;
    }

    public CheckBox getScreenStatusCheckbox() {
        return screenStatusCheckbox;
    }

    public SeekBar getPrgressSeekbar() {
        return progressBar;
    }

    public void setTitleViewVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setQualityViewVisibility(int visibility) {
        qualityView.setVisibility(visibility);
    }

    public void setGestureEnable(boolean enable) {
    }

    public void setmIsPortrait(boolean portrait) {
        this.portrait = portrait;
        screenStatusCheckbox.setChecked(!portrait);
        screenStatusCheckbox.jumpDrawablesToCurrentState(); // the box shows the state at once, with no animation
        for (View view : landscapeViews) {
            view.setVisibility(portrait ? GONE : VISIBLE);
        }
    }

    public void setPortBackKeyVisible(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void setShouldShowRotation(boolean show) {
    }

    public void setListenGlobalLayout(boolean listen) {
    }

    public void setDLNAButtonShow(boolean show) {
        dlnaButton.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The DLNA button: creates the DLNA layer of the class registered with PlayerSdk (once) and
     * tells the listeners it exists.
     */
    private void openDlna() {
        if (!(PlayerSdk.getPageClass() != null && DlnaLogicManager.class.isAssignableFrom(PlayerSdk.getPageClass()))) {
            return;
        }
        if (videoView.getManager() instanceof com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView) {
            com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView player =
                    (com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerView) videoView.getManager();
            if (player.getVideoLayer(DlnaLogicManager.class) == null) {
                player.attachVideoLayer(new DlnaLogicManager());
            }
            for (SNPlayerStatusListener l : videoView.listeners()) {
                l.onDlnaLayerCreated();
            }
        }
    }
}
