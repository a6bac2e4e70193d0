/*
 * Frames a video player, or an optional web view that replaces it, with a top bar holding back,
 * share, source switch and exit controls, plus a separate area for a praise view. All control
 * clicks go to one listener set through setModeAndListener. A SwipeGestureHelper sees every touch
 * first: a right swipe finishes the hosting Activity, and touches it does not handle are passed on
 * to the children. The exit label can change visibility only after setExitAllowed(true) has been
 * called.
 */
package com.mivaro.live2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.sports.modulepublic.base.SwipeGestureHelper;

public class NewMixedVideoPlayerStatusView extends FrameLayout implements View.OnClickListener {

    private int mode;
    private View playerView, webView;
    private ViewGroup contentContainer, webViewContainer, praiseContainer, floatContainer;
    private ViewGroup topBar;
    private TextView sourceSwitchView, exitView;
    private View shareView;
    private SwipeGestureHelper touchHelper;
    private boolean exitAllowed;

    /**
     * A no-op default, so onClick can always call the listener without a null check.
     */
    private OnNewStatusViewClickListener clickListener = new OnNewStatusViewClickListener() {
        @Override
        public void onViewClick(View view) {

        }
    };

    public NewMixedVideoPlayerStatusView(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.new_view_mixed_video_player_status, this);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        shareView = view.findViewById(R.id.iv_share);
        shareView.setOnClickListener(this);
        sourceSwitchView = view.findViewById(R.id.video_source_switch);
        sourceSwitchView.setOnClickListener(this);
        contentContainer = view.findViewById(R.id.content_container);
        webViewContainer = view.findViewById(R.id.web_view_container);
        praiseContainer = view.findViewById(R.id.praise_view_container);
        floatContainer = view.findViewById(R.id.float_view);
        topBar = view.findViewById(R.id.top_bar);
        exitView = view.findViewById(R.id.tv_exit_play);
        exitView.setOnClickListener(this);
        // The helper is given every touch through dispatchTouchEvent and reports swipes to
        // swipeListener.
        touchHelper = new SwipeGestureHelper(getContext(), true, false);
        touchHelper.setSwipeListener(swipeListener);
    }

    /**
     * A null listener keeps the listener already set instead of clearing it.
     */
    public void setModeAndListener(int mode, OnNewStatusViewClickListener listener) {
        this.mode = mode;
        if (listener != null) {
            this.clickListener = listener;
        }
    }

    public void addPlayerView(View playerView, ViewGroup.LayoutParams params) {
        this.playerView = playerView;
        this.contentContainer.addView(playerView, params);
    }

    /**
     * Adding a web view hides the player container and makes the top bar transparent so the page
     * shows behind it. removeWebView does not undo either change.
     */
    public void addWebView(View webView, ViewGroup.LayoutParams params) {
        this.webView = webView;
        this.webViewContainer.addView(webView, params);
        this.contentContainer.setVisibility(GONE);
        topBar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The float area turns transparent once a praise view is added, so the praise animation shows
     * through.
     */
    public void addPraiseView(View praiseView, ViewGroup.LayoutParams params) {
        praiseContainer.addView(praiseView, params);
        floatContainer.setBackgroundColor(Color.TRANSPARENT);
    }

    public void removePlayerView() {
        this.contentContainer.removeView(playerView);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    public void removeWebView() {
        this.webViewContainer.removeView(webView);
    }

    public void showSourceSwitch(SectionInfoBean.VideoOutLink videoOutLink) {
        if (videoOutLink != null && !TextUtils.isEmpty(videoOutLink.lineName)) {
            if (!sourceSwitchView.isShown()) {
                sourceSwitchView.setVisibility(VISIBLE);
            }

            sourceSwitchView.setText(videoOutLink.lineName);
        }
    }

    public void hideSourceSwitch() {
        sourceSwitchView.setVisibility(GONE);
    }

    /**
     * Back, share, source switch and exit clicks all arrive here; the listener tells them apart by
     * view id.
     */
    @Override
    public void onClick(View v) {
        clickListener.onViewClick(v);
    }

    public void setupShare(boolean enable) {
        if (enable) {
            shareView.setVisibility(VISIBLE);
        } else {
            shareView.setVisibility(GONE);
        }
    }

    public void setExitAllowed(boolean allowed) {
        exitAllowed = allowed;
    }

    /**
     * Does nothing until setExitAllowed(true) has been called, so the exit label keeps its layout
     * visibility until then.
     */
    public void updateExitVisibility(boolean show) {
        if (!exitAllowed) return;
        if (show) {
            exitView.setVisibility(VISIBLE);
        } else {
            exitView.setVisibility(GONE);
        }
    }

    public interface OnNewStatusViewClickListener {
        void onViewClick(View view);
    }


    /**
     * Only a right swipe acts. It casts the view's Context to Activity, so this view must be
     * created with an Activity context.
     */
    private SwipeGestureHelper.SwipeListener swipeListener = new SwipeGestureHelper.SwipeListener() {


        @Override
        public void onSwipeLeft() {

        }

        @Override
        public void onSwipeRight() {
            ((Activity) getContext()).finish();
        }
    };

    /**
     * The helper sees each event first; only events it does not consume reach the children. The
     * method always returns true, so this view claims every touch sequence. Exceptions from either
     * path are printed and then dropped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (touchHelper == null || !touchHelper.onTouchEvent(event)) {
                super.dispatchTouchEvent(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
