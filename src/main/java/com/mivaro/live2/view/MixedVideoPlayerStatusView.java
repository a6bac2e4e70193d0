/*
 * Frames an externally supplied player view with a back button and a video source switch label.
 * The caller hands in a mode value and a click listener through setModeAndListener. The caller
 * then adds and removes the player view, and the background is shown only while a player is
 * attached. Clicks on the back button and the source label both go to the single listener.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.livedetial.SectionInfoBean;

public class MixedVideoPlayerStatusView extends FrameLayout implements View.OnClickListener {

    private int mode;
    private View playerView;
    private ViewGroup contentContainer;
    private TextView sourceSwitchView;

    /**
     * Defaults to a listener that does nothing, so onClick can always call it without a null
     * check.
     */
    private OnStatusViewClickListener clickListener = new OnStatusViewClickListener() {
        @Override
        public void onViewClick(View view) {

        }
    };

    public MixedVideoPlayerStatusView(@NonNull Context context) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.view_mixed_video_player_status, this);
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_back).setOnClickListener(this);
        sourceSwitchView = view.findViewById(R.id.video_source_switch);
        sourceSwitchView.setOnClickListener(this);

        contentContainer = view.findViewById(R.id.content_container);

    }

    /**
     * Passing a null listener keeps whichever listener was set before, not the default.
     */
    public void setModeAndListener(int mode, OnStatusViewClickListener listener) {
        this.mode = mode;
        if (listener != null) {
            this.clickListener = listener;
        }
    }

    /**
     * The decorated background is set only while a player view is attached; removePlayerView
     * clears it back to transparent.
     */
    public void addPlayerView(View playerView, ViewGroup.LayoutParams params) {
        this.playerView = playerView;
        this.contentContainer.addView(playerView, params);

        setBackgroundResource(R.drawable.bg_mixed_player);
    }

    public void removePlayerView() {
        this.contentContainer.removeView(playerView);

        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * A null link or an empty lineName leaves the label exactly as it was, whether shown or
     * hidden. Otherwise the label is made visible if needed and shows the line name.
     */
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
     * The back button and the source switch both arrive here, so the listener has to tell them
     * apart by the view's id.
     */
    @Override
    public void onClick(View v) {
        clickListener.onViewClick(v);
    }

    public interface OnStatusViewClickListener {
        void onViewClick(View view);
    }
}
