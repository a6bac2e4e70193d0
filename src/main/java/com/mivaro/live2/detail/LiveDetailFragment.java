package com.mivaro.live2.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.mivaro.live.logic.fragment.LiveQuizFragment;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.view.GuessGuideView;
import com.mivaro.sports.modulepublic.utils.GsonUtils;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;

/**
 * The live room inside VideoPlayerDetailActivity: the video area on top. So far only what the
 * activity asks of it (the room's tabs and widgets come with the live-room work): its video
 * container, and whether it has a video to show; the tabs ask it to play another commentator's
 * section and to show the guessing guide once.
 */
public class LiveDetailFragment extends Fragment {

    private FrameLayout rootView;
    private FrameLayout videoContainer;
    private GuessGuideView guessGuideView;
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
        } else if (args != null && !TextUtils.isEmpty(args.getString(VideoPlayerDetailActivity.EXTRA_VIDEO_MODEL_JSON))) {
            // The activity's launchers pass the model as JSON.
            videoModel = GsonUtils.fromJson2(args.getString(VideoPlayerDetailActivity.EXTRA_VIDEO_MODEL_JSON), VideoModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        videoContainer = new FrameLayout(inflater.getContext());
        rootView.addView(videoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return rootView;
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

    /**
     * A commentator was chosen in the overview: the room plays that commentator's section (the
     * room is opened again for it); the section already playing, or none, changes nothing.
     */
    public void onCommentatorClick(String sectionId, String commentatorName, boolean isPlayMode) {
        if (TextUtils.isEmpty(sectionId) || getActivity() == null
                || (videoModel != null && sectionId.equals(videoModel.sectionId))) {
            return;
        }
        boolean isLive = videoModel == null || videoModel.isLive;
        String pushId = videoModel != null ? videoModel.pushId : null;
        VideoPlayerDetailActivity.startPlayer(getActivity(), isLive, sectionId, "", "", 0, pushId);
    }

    /**
     * The guessing guide over the room, once per install: the first picture, a tap shows the
     * second, another tap closes it.
     */
    public void showGuessGuide() {
        if (rootView == null || guessGuideView != null || PreferenceStore.getBoolean(LiveQuizFragment.GUESS_GUIDE_SHOW_KEY)) {
            return;
        }
        PreferenceStore.putBoolean(LiveQuizFragment.GUESS_GUIDE_SHOW_KEY, true);
        showGuideStep(1);
    }

    private void showGuideStep(final int type) {
        if (guessGuideView != null) {
            rootView.removeView(guessGuideView);
        }
        guessGuideView = new GuessGuideView(getContext(), type, videoContainer.getHeight());
        guessGuideView.setOnRootViewClick(new GuessGuideView.GuideClickListener() {
            @Override
            public void onGuideClick() {
                if (type == 1) {
                    showGuideStep(2);
                } else {
                    rootView.removeView(guessGuideView);
                }
            }
        });
        rootView.addView(guessGuideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The landscape guessing overlay, told when guessing starts, stops, and is shown or hidden. */
    public interface LandscapeGuessListener {
        void onGuessStop();

        void onGuessStart();

        void onGuessRelease();

        void onGuessHide();

        void onGuessShow();
    }
}
