package com.mivaro.live2.detail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.hwangjr.rxbus.RxBus;
import com.mivaro.live.R;
import com.mivaro.live.entity.CheckRedBagEntity;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.logic.fragment.LiveQuizFragment;
import com.mivaro.live.logic.fragment.NoDataFragment;
import com.mivaro.live2.config.LiveConstants;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.param.GetMatchDetailParam;
import com.mivaro.live2.entity.result.LiveDetailEntityResult;
import com.mivaro.live2.entity.result.MatchDetailResult;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.live2.view.GuessGuideView;
import com.mivaro.live2.view.LiveProgramHeaderView;
import com.mivaro.live2.view.LiveTopBarView;
import com.mivaro.live2.view.NewMatchAgainstView;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.GsonUtils;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.ui.live.listener.RetryListener;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The live room inside VideoPlayerDetailActivity: the top bar, the video area with the player,
 * the match header and, as its child, LiveInfoFragment with the tabs. On open it loads the
 * section's live detail into the activity's LiveDetailViewModel (before the tabs exist), then
 * the overview and the pay state. It is the room's presenter (LiveDataView) for the cards and
 * views that open the room's pops or switch its tabs.
 */
public class LiveDetailFragment extends Fragment implements LiveDataView {

    private FrameLayout rootView;
    private FrameLayout videoContainer;
    private FrameLayout headerContainer;
    private LiveTopBarView topBar;
    private GuessGuideView guessGuideView;
    private PlayerVideoModel videoModel;

    private LiveDetailViewModel viewModel;
    private final LiveDataRepository repository = new LiveDataRepository();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LiveInfoFragment liveInfoFragment;
    private VideoPlayerFragment videoPlayerFragment;
    private NewMatchAgainstView matchAgainstView;
    private LiveProgramHeaderView programHeaderView;
    /** The section the room shows (from the model, or the match's section). */
    private String sectionId;
    /** The video the player plays now. */
    private VideoModel playingModel;
    /** The scale window (the video container), event points, scene push and landscape guess of the player. */
    private final LivePlayerAddOns playerAddOns = new LivePlayerAddOns();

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
        viewModel = ViewModelProviders.of(getActivity()).get(LiveDetailViewModel.class);
        sectionId = videoModel != null ? videoModel.sectionId : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_live_detail, container, false);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.live_detail_video_container);
        headerContainer = (FrameLayout) rootView.findViewById(R.id.live_detail_header_container);
        topBar = (LiveTopBarView) rootView.findViewById(R.id.live_detail_top_bar);
        topBar.setBackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadRoom();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /** The section from the model; a match launch that gives only a matchId asks the match detail for it. */
    private void loadRoom() {
        if (!TextUtils.isEmpty(sectionId)) {
            loadDetail();
        } else if (videoModel != null && !TextUtils.isEmpty(videoModel.matchId)) {
            loadMatchSection(videoModel.matchId);
        } else {
            showLoadError();
        }
    }

    private void loadMatchSection(String matchId) {
        GetMatchDetailParam param = new GetMatchDetailParam();
        param.matchId = matchId;
        new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                MatchDetailResult.MatchDetail data = result instanceof MatchDetailResult ? ((MatchDetailResult) result).data : null;
                if (!isAdded()) {
                    return;
                }
                if (data != null && data.sectionInfo != null && !TextUtils.isEmpty(data.sectionInfo.id)) {
                    sectionId = data.sectionInfo.id;
                    loadDetail();
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onRequestError(VolleyError error) {
                if (isAdded()) {
                    showLoadError();
                }
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        }).sendRequest(param);
    }

    private void loadDetail() {
        disposables.add(repository.fetchLiveDetail(sectionId).subscribe(new Consumer<LiveDetailEntityResult>() {
            @Override
            public void accept(LiveDetailEntityResult result) {
                if (!isAdded()) {
                    return;
                }
                if (result != null && result.data != null && result.data.sectionInfo != null) {
                    onDetailLoaded(result.data);
                } else {
                    showLoadError();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (isAdded()) {
                    showLoadError();
                }
            }
        }));
    }

    /** A failed load: the tab area shows the empty page, whose retry loads the room again. */
    private void showLoadError() {
        NoDataFragment noData = NoDataFragment.newInstance();
        noData.setShowTopBar(false);
        noData.setRetryListener(new RetryListener() {
            @Override
            public void onRetry() {
                loadRoom();
            }
        });
        liveInfoFragment = null;
        getChildFragmentManager().beginTransaction().replace(R.id.live_detail_info_container, noData).commitNowAllowingStateLoss();
    }

    private void onDetailLoaded(LiveDetailEntity detail) {
        // The tabs read the detail once, when they are created: it goes into the view model first.
        viewModel.setLiveDetailEntity(detail);
        if (TextUtils.isEmpty(detail.sectionInfo.id)) {
            detail.sectionInfo.id = sectionId;
        }
        topBar.setTitles("", detail.sectionInfo.title, "");
        int selectTab = getArguments() != null ? getArguments().getInt(LiveConstants.EXTRA_SELECT_TAB_POSITION, -1) : -1;
        liveInfoFragment = LiveInfoFragment.newInstance(selectTab);
        getChildFragmentManager().beginTransaction().replace(R.id.live_detail_info_container, liveInfoFragment).commitNowAllowingStateLoss();
        play(pickVideo(detail));
        loadOverview(detail);
        bindHeader(detail);
    }

    private void loadOverview(LiveDetailEntity detail) {
        disposables.add(repository.fetchMatchOverview(detail.sectionInfo.sdspMatchId, detail.sectionInfo.id, detail.type)
                .subscribe(new Consumer<LiveMatchOverviewEntityResult>() {
                    @Override
                    public void accept(LiveMatchOverviewEntityResult result) {
                        if (result != null && result.data != null && isAdded()) {
                            viewModel.getLiveMatchOverviewEntity().setValue(result.data);
                            if (liveInfoFragment != null) {
                                liveInfoFragment.refreshOverview();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Without the overview the tab keeps the cards of the detail.
                    }
                }));
    }

    /** The match header (teams, score, support vote) when both teams are known, else the programme header. */
    private void bindHeader(LiveDetailEntity detail) {
        headerContainer.removeAllViews();
        SectionInfoBean info = detail.sectionInfo;
        if (info.teamInfo != null && info.teamInfo.home != null && info.teamInfo.guest != null
                && !TextUtils.isEmpty(info.teamInfo.home.teamName) && !TextUtils.isEmpty(info.teamInfo.guest.teamName)) {
            matchAgainstView = new NewMatchAgainstView(getActivity());
            headerContainer.addView(matchAgainstView);
            int status = "1".equals(LiveInfoFragment.liveStatus(detail)) ? 1 : "0".equals(LiveInfoFragment.liveStatus(detail)) ? 0 : NewMatchAgainstView.STATUS_UNKNOWN;
            matchAgainstView.setDetailData(detail, status);
            if (detail.matchSupportData != null) {
                matchAgainstView.setMatchSupportView(detail.matchSupportData);
            }
        } else {
            programHeaderView = new LiveProgramHeaderView(getActivity());
            programHeaderView.setLiveCateClickListener(this);
            programHeaderView.bindData(detail, 0);
            programHeaderView.attachTo(headerContainer);
        }
    }

    /**
     * The video for the section: while it is before or live, the section's live stream (the one
     * of the model, else the first); after it, the replay the model names, else the first replay;
     * else the model itself.
     */
    private VideoModel pickVideo(LiveDetailEntity detail) {
        SectionInfoBean info = detail.sectionInfo;
        boolean finished = "2".equals(LiveInfoFragment.liveStatus(detail));
        if (!finished && !CollectionUtils.isCollectionEmpty(info.lives)) {
            LiveEntity live = LiveSectionUtils.findLiveById(sectionId, info);
            return LiveSectionUtils.toVideoModel(live != null ? live : info.lives.get(0), info.title);
        }
        List<PlayerVideoModel> replays = LiveSectionUtils.toPlayerVideoModels(info.channelAfter);
        for (PlayerVideoModel replay : replays) {
            if (videoModel != null && TextUtils.equals(replay.videoId, videoModel.videoId)) {
                return (VideoModel) replay;
            }
        }
        if (!replays.isEmpty()) {
            return (VideoModel) replays.get(0);
        }
        return videoModel instanceof VideoModel ? (VideoModel) videoModel : null;
    }

    /** Plays the model in the player of the video container, which is created on first use. */
    private void play(VideoModel model) {
        if (model == null) {
            return;
        }
        if (videoPlayerFragment == null) {
            videoPlayerFragment = VideoPlayerFragment.newIns();
            getChildFragmentManager().beginTransaction().replace(R.id.live_detail_video_container, videoPlayerFragment).commitNowAllowingStateLoss();
            onPlayerCreated(videoPlayerFragment);
        }
        playingModel = model;
        final SectionStatusEntity status = new SectionStatusEntity();
        status.sectionId = model.sectionId;
        viewModel.getCommentorId().setValue(status);
        videoPlayerFragment.addOnOuterPlayerStatusListener(new SNPlayerStatusListener() {
            @Override
            public void onStarted() {
                if (viewModel.getCommentorId().getValue() == status && !status.playSuccess) {
                    status.playSuccess = true;
                    viewModel.getCommentorId().setValue(status);
                }
            }
        });
        videoPlayerFragment.setArgs(model, null);
        videoPlayerFragment.prepareAndPlay();
        RxBus.get().post(LiveCateFragment.SWITCH_VIDEO_TAG, TextUtils.isEmpty(model.channelId) ? "" : model.channelId);
    }

    /**
     * The player was just created in the video container: the place where the room's add-ons
     * that wrap or watch the player (scale window, event points, landscape guess) attach.
     */
    protected void onPlayerCreated(VideoPlayerFragment player) {
        playerAddOns.attach(getActivity(), (VideoPlayerScaleLayout) videoContainer, player.mPlayerView, viewModel.getLiveDetailEntity());
        playerAddOns.addGuessStarEntry(rootView, viewModel.getLiveDetailEntity());
    }

    /** A guess pushed by the live events: the player shows it (matchId names the match the pushes are counted for). */
    public void refreshPushGuess(CheckRedBagEntity.PushGuess pushGuess, String matchId) {
        playerAddOns.refreshPushGuess(pushGuess, matchId);
    }

    @Override
    public void onPause() {
        super.onPause();
        playerAddOns.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerAddOns.onResume();
    }

    /** Sees every touch of the activity first; the room has no gesture of its own yet. */
    public boolean handleTouchEvent(MotionEvent ev) {
        return false;
    }

    /** The view the player draws in (null before the view exists). */
    public View getVideoContainer() {
        return videoContainer;
    }

    /** The room's player (null until the detail has loaded). */
    public VideoPlayerFragment getVideoPlayerFragment() {
        return videoPlayerFragment;
    }

    /** The tab area (null until the detail has loaded). */
    public LiveInfoFragment getLiveInfoFragment() {
        return liveInfoFragment;
    }

    /** The video the room was opened for (null when the intent carried none). */
    public PlayerVideoModel getVideoModel() {
        return videoModel;
    }

    /** The video the player plays now (null before the detail has loaded). */
    public VideoModel getPlayingModel() {
        return playingModel;
    }

    /** The section the room shows. */
    public String getSectionId() {
        return sectionId;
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

    // The presenter (LiveDataView): the cards and views of the room call these.

    @Override
    public void onLiveListLoaded(List<LiveEntity> lives, List<SectionPayEntity> payList, List<GroupEntity> groups, int position) {
    }

    @Override
    public void onVideoLinks(List<SectionInfoBean.VideoOutLink> links) {
    }

    @Override
    public void onNetError() {
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void onRefreshStart() {
    }

    @Override
    public void onRefreshEnd() {
    }

    @Override
    public void onGoldUpdate(GoldEntity data) {
    }

    @Override
    public void onCommentUpdate(CommentDetailData info, boolean goddess) {
    }

    @Override
    public void onCommentDetail(CommentDetailData info, String goddess) {
    }

    @Override
    public void onMessageTip(String msg) {
    }

    @Override
    public void onMoreDataClick() {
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
