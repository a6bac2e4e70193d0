package com.mivaro.live2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;

/**
 * The live room inside VideoPlayerDetailActivity: the video area on top. So far only what the
 * activity asks of it (the room's tabs and widgets come with the live-room work): its video
 * container, and whether it has a video to show.
 */
public class LiveDetailFragment extends Fragment {

    private FrameLayout videoContainer;
    private PlayerVideoModel videoModel;

    public static LiveDetailFragment newInstance(Bundle args) {
        LiveDetailFragment fragment = new LiveDetailFragment();
        fragment.setArguments(args != null ? args : new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        Object model = args != null ? args.getSerializable(VideoPlayerDetailActivity.EXTRA_VIDEO_MODEL) : null;
        if (model instanceof PlayerVideoModel) {
            videoModel = (PlayerVideoModel) model;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoContainer = new FrameLayout(inflater.getContext());
        root.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    /** Sees every touch of the activity first; the room has no gesture of its own yet. */
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    /** The view the player draws in (null before the view exists). */
    public View getVideoContainer() {
        return videoContainer;
    }

    /** The video the room was opened for (null when the intent carried none). */
    public PlayerVideoModel getVideoModel() {
        return videoModel;
    }

    public boolean isDetailValid() {
        return videoModel != null;
    }

    /** A snapshot under the bottom content only makes sense while the room shows a video. */
    public boolean canShowBottomContent() {
        return isDetailValid() && videoContainer != null;
    }
}
