package com.mivaro.live2.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.res.Configuration;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveEntity;
import com.mivaro.live.entity.livedetial.SectionInfoBean;
import com.mivaro.live.entity.result.GoldEntity;
import com.mivaro.live.logic.fragment.LiveQuizFragment;
import com.mivaro.live.logic.fragment.NoDataFragment;
import com.mivaro.live2.base.LiveCateBaseFragment;
import com.mivaro.live2.config.LiveConstants;
import com.mivaro.live2.entity.CommentDetailData;
import com.mivaro.live2.entity.UserCommentEntity;
import com.mivaro.live2.entity.param.UserCommentParam;
import com.mivaro.live2.view.CommentSharePop;
import com.mivaro.live.view.LiveCommentatorSelectView;
import com.mivaro.live2.entity.BatchGetGoodsEntity;
import com.mivaro.live2.entity.GroupBookOrderListEntity;
import com.mivaro.live2.entity.GroupEntity;
import com.mivaro.live2.entity.ListValidEntity;
import com.mivaro.live2.entity.LiveDetailNoPrivilege;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.SectionPayEntity;
import com.mivaro.live2.entity.SectionStatusEntity;
import com.mivaro.live2.entity.ValidCallBackEntity;
import com.mivaro.live2.entity.WrapperVideoPlayerParams;
import com.mivaro.live2.entity.WrapperVodPlayParams;
import com.mivaro.live2.entity.PlayerInjureStatEntity;
import com.mivaro.live2.entity.param.GetMatchDetailParam;
import com.mivaro.live2.entity.param.PlayerInjureStatParam;
import com.mivaro.live2.entity.result.LiveDetailEntityResult;
import com.mivaro.live2.entity.result.MatchDetailResult;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.live2.logic.chatroom.ChatRoomController;
import com.mivaro.live2.logic.chatroom.ChatRoomManager;
import com.mivaro.live2.logic.chatroom.LiveDataRepository;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.live2.utils.PlayNextLogicManager;
import com.mivaro.live2.view.GuessGuideView;
import com.mivaro.live2.view.GuessStarEntryView;
import com.mivaro.live2.view.LiveCommentatorPop;
import com.mivaro.live2.view.LiveDetailNoPrivilegeView;
import com.mivaro.live2.view.LiveMatchCommentPop;
import com.mivaro.live2.view.LiveMatchMVPPop;
import com.mivaro.live2.view.LiveOutLinkPop;
import com.mivaro.live2.view.LiveProgramHeaderView;
import com.mivaro.live2.view.LiveTopBarView;
import com.mivaro.live2.view.NewMatchAgainstView;
import com.mivaro.live2.view.NewMixedVideoPlayerStatusView;
import com.mivaro.live2.view.PlayerStatInjurePop;
import com.mivaro.live2.view.PlayerStatInjureSharePop;
import com.mivaro.live2.view.VideoLivingNoPrivilegeView;
import com.mivaro.live2.view.VideoOutLinkSwitchView;
import com.mivaro.live2.view.WebViewPlayView;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.widget.popwindow.SharePopupWindow;
import com.mivaro.sport.player.base.SNPlayerStatusListener;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.GsonUtils;
import com.mivaro.statistics.view.VideoPlayerScaleLayout;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.widget.video.VideoPlayerControllerNew;
import com.zalnera.module.login.Invocation.PPSubscriberManager;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.Invocation.PPUserAccessSubscriber;
import com.zalnera.androidphone.sport.ui.live.listener.RetryListener;
import com.zalnera.androidphone.sport.ui.videoplayer.PlayerVideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerFragment;

import java.util.ArrayList;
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
    /** The player area's portrait height (the layout's), kept while landscape fills the screen. */
    private int portraitPlayerHeight;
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
    /** The play status of the video the player plays now. */
    private SectionStatusEntity playingStatus;
    /** The live events of the detail: events poll and gift rain, cash bag, treasure box. */
    private LiveEventsAddOns liveEvents;
    /** The section's chat room (null when the detail names none). */
    private ChatRoomManager chatRoom;
    private VideoLivingNoPrivilegeView livingNoPrivilegeView;
    private VideoOutLinkSwitchView outLinkSwitchView;
    /** Over the video container while the stream is an out-link H5 page. */
    private NewMixedVideoPlayerStatusView statusView;
    private WebViewPlayView webPlayView;
    private LiveDetailNoPrivilegeView detailNoPrivilegeView;
    private LiveCommentatorSelectView commentatorSelectView;
    private PlayNextLogicManager playNextLogicManager;
    /** The scale window (the video container), event points, scene push and landscape guess of the player. */
    private final LivePlayerAddOns playerAddOns = new LivePlayerAddOns();

    /** Any sign-in while the room is open (the pay prompt's, the player's paywall's, the tabs'): the pay state is loaded again. */
    private final PPUserAccessSubscriber signInSubscriber = new PPUserAccessSubscriber() {
        @Override
        public void onLoginSuccess() {
            if (isAdded() && viewModel.getLiveDetailEntity() != null) {
                loadPayState(viewModel.getLiveDetailEntity());
            }
        }
    };

    /** The quiz card's 更多比分 and score switch (LiveGuessAdapter's SCORE__ALL_DATA): the quiz tab, where the score rows expand in place. */
    private final TopicListener scoreListener = new TopicListener() {
        @Override
        public void onTopicTrigger(NoticeTrigger noticeTrigger) {
            if (NoticeTriggerID.SCORE__ALL_DATA == noticeTrigger.getTriggerID() && isAdded()) {
                onRefreshEnd();
            }
        }
    };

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
            videoModel = GsonUtils.fromJson(args.getString(VideoPlayerDetailActivity.EXTRA_VIDEO_MODEL_JSON), VideoModel.class);
        }
        viewModel = ViewModelProviders.of(getActivity()).get(LiveDetailViewModel.class);
        sectionId = videoModel != null ? videoModel.sectionId : null;
        // Set by the pay and sign-in views once the user signed in or paid: the pay state is
        // loaded again and the section they name plays.
        viewModel.getLoginCateGory().observe(this, new Observer<ValidCallBackEntity>() {
            @Override
            public void onChanged(@Nullable ValidCallBackEntity entity) {
                LiveDetailEntity detail = viewModel.getLiveDetailEntity();
                if (entity == null || detail == null || !isAdded()) {
                    return;
                }
                loadPayState(detail);
                if (!TextUtils.isEmpty(entity.sectionId)) {
                    playSection(entity.sectionId);
                }
            }
        });
        // An out-link line picked in the out-link pop: the H5 stream switches to it.
        viewModel.getVideoOutLinkMutableLiveData().observe(this, new Observer<SectionInfoBean.VideoOutLink>() {
            @Override
            public void onChanged(@Nullable SectionInfoBean.VideoOutLink link) {
                if (link != null && isAdded() && viewModel.getLiveDetailEntity() != null) {
                    playOutLink(link);
                }
            }
        });
        RxBus.get().register(this);
        PPSubscriberManager.getInstance().add(signInSubscriber);
        NoticeManager.getInstance().addTopicListener(scoreListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_live_detail, container, false);
        videoContainer = (FrameLayout) rootView.findViewById(R.id.live_detail_video_container);
        headerContainer = (FrameLayout) rootView.findViewById(R.id.live_detail_header_container);
        topBar = (LiveTopBarView) rootView.findViewById(R.id.live_detail_top_bar);
        liveEvents = new LiveEventsAddOns(getActivity(), (ViewGroup) rootView.findViewById(R.id.live_detail_event_icons), (VideoPlayerScaleLayout) videoContainer);
        topBar.setBackClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        topBar.setShareCallback(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        // a drag down brings the collapsed header back first: the pages pull to refresh only below the whole header
        ViewGroup coordinator = (ViewGroup) rootView.findViewById(R.id.live_detail_coordinator);
        ((AppBarLayout) coordinator.getChildAt(0)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout header, int offset) {
                if (liveInfoFragment != null) {
                    liveInfoFragment.setRefreshEnabled(offset == 0);
                }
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
        PPSubscriberManager.getInstance().remove(signInSubscriber);
        NoticeManager.getInstance().removeTopicListener(scoreListener);
        disposables.clear();
        if (liveEvents != null) {
            liveEvents.release();
        }
        if (chatRoom != null) {
            chatRoom.release();
        }
        try {
            RxBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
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
        openChat(detail);
        SectionInfoBean.VideoOutLink outLink = firstH5Link(detail);
        if (outLink != null) {
            playOutLink(outLink);
        } else {
            play(pickVideo(detail));
        }
        int selectTab = getArguments() != null ? getArguments().getInt(LiveConstants.EXTRA_SELECT_TAB_POSITION, -1) : -1;
        liveInfoFragment = LiveInfoFragment.newInstance(selectTab);
        getChildFragmentManager().beginTransaction().replace(R.id.live_detail_info_container, liveInfoFragment).commitNowAllowingStateLoss();
        loadOverview(detail);
        loadPayState(detail);
        bindHeader(detail);
        liveEvents.setDetail(detail, sectionId, chatRoom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the player area takes the screen and the top bar, header and tabs go; back in portrait they return.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        View playerArea = (View) getVideoContainer().getParent();
        if (portraitPlayerHeight == 0) {
            portraitPlayerHeight = playerArea.getLayoutParams().height;
        }
        playerArea.getLayoutParams().height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : portraitPlayerHeight;
        playerArea.requestLayout();
        // back in portrait the bar gives way to the player's controls while they show
        VideoPlayerControllerNew controls = videoPlayerFragment != null ? videoPlayerFragment.getPlayerController() : null;
        topBar.setVisibility(landscape || controls != null && controls.isControllerShowing() ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.live_detail_coordinator).setVisibility(landscape ? View.GONE : View.VISIBLE);
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof GuessStarEntryView) {
                rootView.getChildAt(i).setVisibility(landscape ? View.GONE : View.VISIBLE);
            }
        }
        liveEvents.onConfigurationChanged(newConfig, videoPlayerFragment);
    }

    /** The chat room of the detail's chat (its group): connected before the chat tab and the player take it. */
    private void openChat(LiveDetailEntity detail) {
        if (chatRoom != null) {
            chatRoom.release();
            chatRoom = null;
        }
        if (detail.chat != null && detail.chat.liveRoom != null && !TextUtils.isEmpty(detail.chat.liveRoom.group)) {
            chatRoom = new ChatRoomManager(getActivity(), detail);
            chatRoom.connect();
        }
    }

    /** The first out-link H5 line when the stream is one (play type 1), else null. */
    private static SectionInfoBean.VideoOutLink firstH5Link(LiveDetailEntity detail) {
        if (LiveSectionUtils.getPlayType(detail) == 1) {
            for (SectionInfoBean.VideoOutLink link : detail.sectionInfo.outLinks) {
                if (link != null && "4".equals(link.videoSourceType)) {
                    return link;
                }
            }
        }
        return null;
    }

    /**
     * An out-link H5 stream: the status view over the video container holds the page, the line
     * switch (which opens the out-link pop) and, for a match, the header's support bar.
     */
    private void playOutLink(SectionInfoBean.VideoOutLink link) {
        if (statusView == null) {
            statusView = new NewMixedVideoPlayerStatusView(getActivity());
            statusView.setModeAndListener(1, new NewMixedVideoPlayerStatusView.OnNewStatusViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    if (view.getId() == R.id.video_source_switch) {
                        onVideoLinks(viewModel.getLiveDetailEntity().sectionInfo.outLinks);
                    } else if (view.getId() == R.id.iv_back) {
                        getActivity().onBackPressed();
                    } else if (view.getId() == R.id.iv_share) {
                        share();
                    }
                }
            });
            webPlayView = new WebViewPlayView(getActivity());
            statusView.addWebView(webPlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ((ViewGroup) videoContainer.getParent()).addView(statusView);
        }
        webPlayView.loadUrl(link.linkAddress);
        statusView.showSourceSwitch(link);
    }

    /** A player tapped in the data tab's page: his absence (injury, suspension) for the match in a pop. */
    void showPlayerInjury(final String playerId) {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (detail == null || TextUtils.isEmpty(playerId)) {
            return;
        }
        PlayerInjureStatParam param = new PlayerInjureStatParam();
        param.matchId = detail.sectionInfo.sdspMatchId;
        param.playerId = playerId;
        new RequestManager(new RoomCallBack() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof PlayerInjureStatEntity && "0".equals(((PlayerInjureStatEntity) result).retCode)
                        && ((PlayerInjureStatEntity) result).data != null && isAdded()) {
                    int height = rootView.findViewById(R.id.live_detail_coordinator).getHeight();
                    PlayerStatInjurePop pop = new PlayerStatInjurePop(getActivity(), (PlayerInjureStatEntity) result, height);
                    pop.setListener(new PlayerStatInjurePop.InjurePopListener() {
                        @Override
                        public void onPlayerClick() {
                        }

                        /** 分享: the absence as a picture in the share pop. */
                        @Override
                        public void onShare(PlayerInjureStatEntity statEntity) {
                            showAtBottom(new PlayerStatInjureSharePop(getActivity(), detail.sectionInfo, LiveCateBaseFragment.getLiveStatus(detail), statEntity));
                        }
                    });
                    showAtBottom(pop);
                }
            }
        }).sendRequest(param);
    }

    /** The section's share: its title and link in the share pop. */
    private void share() {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (detail == null || !isAdded()) {
            return;
        }
        ShareEntity entity = new ShareEntity();
        entity.title = LiveSectionUtils.getSectionTitleWithTeams(detail);
        entity.url = LiveSectionUtils.buildSchemeUrl(detail);
        new SharePopupWindow(getActivity()).showWithEntity(entity);
    }

    /**
     * The pay state of the detail's paid sections: their goods (prices, group buys), which of them
     * the signed-in user bought, and the user's group-buy orders; then the paywall follows it.
     */
    void loadPayState(final LiveDetailEntity detail) {
        final String ids = LiveSectionUtils.getPaySectionIds(detail);
        if (TextUtils.isEmpty(ids)) {
            viewModel.getSectionPayList().setValue(new ArrayList<SectionPayEntity>());
            viewModel.getGroupBookOrderListEntity().setValue(new ArrayList<GroupEntity>());
            updatePaywall();
            return;
        }
        disposables.add(repository.fetchBatchGoods(ids, "CATEB").subscribe(new Consumer<BatchGetGoodsEntity>() {
            @Override
            public void accept(BatchGetGoodsEntity goods) {
                final List<SectionPayEntity> pays = new ArrayList<>();
                final List<GroupEntity> groups = new ArrayList<>();
                LiveSectionUtils.mergeGoodsInfo(detail, goods, pays, groups);
                viewModel.getBatchGetGoodsEntity().setValue(goods);
                if (!PPUserAccessManager.isLogin()) {
                    viewModel.getSectionPayList().setValue(pays);
                    viewModel.getGroupBookOrderListEntity().setValue(groups);
                    updatePaywall();
                    return;
                }
                loadValidList(ids, pays);
                loadGroupOrders(groups);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                viewModel.getSectionPayList().setValue(new ArrayList<SectionPayEntity>());
                updatePaywall();
            }
        }));
    }

    private void loadValidList(String ids, final List<SectionPayEntity> pays) {
        disposables.add(repository.fetchValidList(PPUserAccessManager.getUser().getName(), PPUserAccessManager.getAccess().getToken(), ids)
                .subscribe(new Consumer<ListValidEntity>() {
                    @Override
                    public void accept(ListValidEntity valid) {
                        viewModel.getValidEntityMutable().setValue(valid);
                        if (valid != null && valid.content != null) {
                            for (ListValidEntity.ContentBean bean : valid.content) {
                                for (SectionPayEntity pay : pays) {
                                    if (bean != null && TextUtils.equals(bean.sectionId, pay.sectionId)) {
                                        pay.isValid = bean.valid;
                                    }
                                }
                            }
                        }
                        viewModel.getSectionPayList().setValue(pays);
                        updatePaywall();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        for (SectionPayEntity pay : pays) {
                            pay.isValidRequestSuccess = false;
                        }
                        viewModel.getSectionPayList().setValue(pays);
                        updatePaywall();
                    }
                }));
    }

    private void loadGroupOrders(final List<GroupEntity> groups) {
        if (groups.isEmpty()) {
            viewModel.getGroupBookOrderListEntity().setValue(groups);
            return;
        }
        disposables.add(repository.fetchGroupBookOrderList(PPUserAccessManager.getUser().getName()).subscribe(new Consumer<GroupBookOrderListEntity>() {
            @Override
            public void accept(GroupBookOrderListEntity orders) {
                if (orders != null && orders.data != null) {
                    for (GroupBookOrderListEntity.DataBean order : orders.data) {
                        for (GroupEntity group : groups) {
                            if (order != null && TextUtils.equals(order.rightsNo, group.sectionId)) {
                                group.orderListEntity = order;
                            }
                        }
                    }
                }
                viewModel.getGroupBookOrderListEntity().setValue(groups);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                viewModel.getGroupBookOrderListEntity().setValue(groups);
            }
        }));
    }

    /**
     * Over the player while the playing section is paid and the user may not watch it: the pay
     * prompt, whose play button opens the commentator choice with the prices (or, when the section
     * also has out-link lines, the prompt that offers them).
     */
    private void updatePaywall() {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (!isAdded() || detail == null || playingModel == null) {
            return;
        }
        boolean blocked = !LiveSectionUtils.isSectionFree(playingModel.sectionId, detail) && !isDetailValid();
        // One paywall at a time: the player (and its own paywall) stays hidden under the room's; asked
        // while the room blocked it, the player is asked again once the room no longer does.
        if (!blocked && videoContainer.getVisibility() != View.VISIBLE && !videoPlayerFragment.isPlayStart()) {
            videoPlayerFragment.prepareAndPlay();
        }
        videoContainer.setVisibility(blocked ? View.INVISIBLE : View.VISIBLE);
        if (livingNoPrivilegeView != null) {
            livingNoPrivilegeView.detach();
        }
        if (outLinkSwitchView != null) {
            outLinkSwitchView.detach();
        }
        if (!blocked) {
            return;
        }
        ViewGroup videoArea = (ViewGroup) videoContainer.getParent();
        if (!CollectionUtils.isCollectionEmpty(detail.sectionInfo.outLinks)) {
            // The section also streams on out-link lines: the prompt offers them instead.
            if (outLinkSwitchView == null) {
                outLinkSwitchView = new VideoOutLinkSwitchView(getActivity());
            }
            outLinkSwitchView.setData(this, detail.sectionInfo.outLinks);
            outLinkSwitchView.attachTo(videoArea);
            return;
        }
        if (livingNoPrivilegeView == null) {
            livingNoPrivilegeView = new VideoLivingNoPrivilegeView(getActivity());
            livingNoPrivilegeView.setShareClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
        livingNoPrivilegeView.setData(this, viewModel.getSectionPayList().getValue(), detail.sectionInfo.lives,
                viewModel.getGroupBookOrderListEntity().getValue());
        livingNoPrivilegeView.setInfo(LiveSectionUtils.getPlayTypeBySection(playingModel.sectionId, detail));
        livingNoPrivilegeView.attachTo(videoArea);
    }

    /** Plays another section of the detail in place (a commentator switch). */
    void playSection(String id) {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        LiveEntity live = detail == null || detail.sectionInfo == null || detail.sectionInfo.lives == null
                ? null : LiveSectionUtils.findLiveById(id, detail.sectionInfo);
        if (live == null) {
            return;
        }
        sectionId = id;
        play(LiveSectionUtils.toVideoModel(live, detail.sectionInfo.title));
        updatePaywall();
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
            int status = "1".equals(LiveCateBaseFragment.getLiveStatus(detail)) ? 1 : "0".equals(LiveCateBaseFragment.getLiveStatus(detail)) ? 0 : NewMatchAgainstView.STATUS_UNKNOWN;
            matchAgainstView.setDetailData(detail, status);
            if (detail.matchSupportData != null) {
                matchAgainstView.setMatchSupportView(detail.matchSupportData);
            }
            if (statusView != null) {
                statusView.addPraiseView(matchAgainstView.getPraiseView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
        boolean finished = "2".equals(LiveCateBaseFragment.getLiveStatus(detail));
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
            // The player's controls hold their own back and share (the room's share): in portrait the room's bar gives way while they show.
            videoPlayerFragment.setOnVideoPlayerListener(new VideoPlayerFragment.LayerVisibilityListener() {
                @Override
                public void onLayerVisibilityChanged(boolean visible, String tag) {
                    if ("player.layer.controller".equals(tag) && getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        topBar.setVisibility(visible ? View.GONE : View.VISIBLE);
                    }
                }
            });
            videoPlayerFragment.mPlayerView.addOnPlayerStatusListener(new SNPlayerStatusListener() {
                @Override
                public void onClick(int viewId) {
                    if (viewId == R.id.iv_share) {
                        share();
                    }
                }
            });
            videoPlayerFragment.addOnOuterPlayerStatusListener(new SNPlayerStatusListener() {
                @Override
                public void onStarted() {
                    SectionStatusEntity current = playingStatus;
                    if (current != null && viewModel.getCommentorId().getValue() == current && !current.playSuccess) {
                        current.playSuccess = true;
                        viewModel.getCommentorId().setValue(current);
                    }
                }
            });
        }
        playingModel = model;
        final SectionStatusEntity status = new SectionStatusEntity();
        status.sectionId = model.sectionId;
        playingStatus = status;
        viewModel.getCommentorId().setValue(status);
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        model.commentatorables = LiveSectionUtils.getCommentatorList(detail, model.sectionId);
        videoPlayerFragment.setArgs(model, null);
        videoPlayerFragment.prepareAndPlay();
        bindCommentatorMenu(model);
        RxBus.get().post(LiveCateFragment.SWITCH_VIDEO_TAG, TextUtils.isEmpty(model.channelId) ? "" : model.channelId);
    }

    /**
     * The player's commentator menu: while the detail has more than one commentated section, a
     * button in the player's controls opens LiveCommentatorSelectView
     * with them, the playing one selected; its choice comes back as
     * tag_livedetail_switch_commentary_by_id.
     */
    private void bindCommentatorMenu(VideoModel model) {
        final VideoPlayerControllerNew controller = videoPlayerFragment.getPlayerController();
        if (controller == null || model.commentatorables == null || model.commentatorables.size() < 2) {
            return;
        }
        if (commentatorSelectView == null) {
            commentatorSelectView = new LiveCommentatorSelectView(getActivity());
            TextView button = new TextView(getActivity());
            button.setId(R.id.live_detail_commentator_button);
            button.setText(R.string.live_detail_commentator_button);
            button.setTextColor(Color.WHITE);
            button.setPadding(16, 16, 16, 16);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentatorSelectView.show(controller);
                    commentatorSelectView.setVideoModel(playingModel, viewModel.getValidEntityMutable().getValue());
                    commentatorSelectView.refresh();
                }
            });
            controller.addControlButton(button, -1);
        } else if (commentatorSelectView.isShowing()) {
            commentatorSelectView.setVideoModel(model, viewModel.getValidEntityMutable().getValue());
            commentatorSelectView.refresh();
        }
    }

    /** The commentator chosen in the player's menu plays in place. */
    @Subscribe(tags = {@Tag("tag_livedetail_switch_commentary_by_id")}, thread = EventThread.MAIN_THREAD)
    public void onSwitchCommentary(String id) {
        playSection(id);
    }

    /** A buy button of the header or a card: the room's pay prompt for the playing section. */
    @Subscribe(tags = {@Tag("tag_livedetail_request_vip_view")}, thread = EventThread.MAIN_THREAD)
    public void onRequestVipView(String ignored) {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (detail == null || !isAdded()) {
            return;
        }
        LiveDetailNoPrivilege privilege = new LiveDetailNoPrivilege();
        privilege.id = playingModel != null ? playingModel.sectionId : sectionId;
        privilege.title = detail.sectionInfo.title;
        privilege.liveEntityList = detail.sectionInfo.lives;
        privilege.sectionPayEntities = viewModel.getSectionPayList().getValue();
        privilege.mGroupEntities = viewModel.getGroupBookOrderListEntity().getValue();
        if (detailNoPrivilegeView == null) {
            detailNoPrivilegeView = new LiveDetailNoPrivilegeView(getActivity());
            detailNoPrivilegeView.setLiveCateClickListener(this);
        }
        detailNoPrivilegeView.setNoPrivilege(privilege);
        detailNoPrivilegeView.show((ViewGroup) videoContainer.getParent(), LiveDetailNoPrivilegeView.MODE_NORMAL);
    }

    /** A preview (channel 1, the section's channelBefore) or replay (2, channelAfter) card picked a video. */
    @Subscribe(tags = {@Tag("tag_livedetail_switch_video_by_id")}, thread = EventThread.MAIN_THREAD)
    public void onSwitchVideo(WrapperVodPlayParams params) {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (params == null || detail == null) {
            return;
        }
        for (PlayerVideoModel video : LiveSectionUtils.toPlayerVideoModels(params.channel == 1
                ? detail.sectionInfo.channelBefore : detail.sectionInfo.channelAfter)) {
            if (TextUtils.equals(video.channelId, params.id)) {
                play((VideoModel) video);
                return;
            }
        }
    }

    /**
     * A preview or replay card asks the player to go on to the next video of its list when one
     * ends, and to tell the card which one plays.
     */
    @Subscribe(tags = {@Tag("tag_livedetail_set_videoplay_fragment")}, thread = EventThread.MAIN_THREAD)
    public void onSetVideoPlayFragment(WrapperVideoPlayerParams params) {
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (params == null || detail == null || videoPlayerFragment == null || videoPlayerFragment.mPlayerView == null) {
            return;
        }
        boolean finished = "2".equals(LiveCateBaseFragment.getLiveStatus(detail));
        playNextLogicManager = new PlayNextLogicManager(getActivity());
        playNextLogicManager.setVideoList(LiveSectionUtils.toPlayerVideoModels(finished ? detail.sectionInfo.channelAfter : detail.sectionInfo.channelBefore));
        playNextLogicManager.setOnPlayerIndexChangeListener(params.iOnPlayerIndexChange);
        videoPlayerFragment.mPlayerView.attachVideoLayer(playNextLogicManager);
    }

    /** Pay pages (request 201) came back: the pay state is loaded again and the player plays again. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VideoPlayerFragment.REQUEST_PAYMENT && viewModel.getLiveDetailEntity() != null) {
            loadPayState(viewModel.getLiveDetailEntity());
        }
        if (requestCode == VideoPlayerFragment.REQUEST_PAYMENT && videoPlayerFragment != null) {
            videoPlayerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The player was just created in the video container: the place where the room's add-ons
     * that wrap or watch the player (scale window, event points, landscape guess) attach.
     */
    protected void onPlayerCreated(VideoPlayerFragment player) {
        if (chatRoom != null) {
            // the danmaku and the landscape chat bar, before play starts
            player.setChatModuleProvider(chatRoom);
        }
        playerAddOns.attach(getActivity(), (VideoPlayerScaleLayout) videoContainer, player.mPlayerView, viewModel.getLiveDetailEntity());
        playerAddOns.addGuessStarEntry(rootView, viewModel.getLiveDetailEntity());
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

    /** The section's chat room (null until the detail has loaded, or when it names no chat). */
    public ChatRoomController getChatRoomController() {
        return chatRoom;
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

    /**
     * Whether the user may watch now: a signed-in VIP, or a valid purchase of the playing section.
     */
    public boolean isDetailValid() {
        if (PPUserAccessManager.isLogin() && !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips())) {
            return true;
        }
        ListValidEntity valid = viewModel != null ? viewModel.getValidEntityMutable().getValue() : null;
        String playing = playingModel != null ? playingModel.sectionId : sectionId;
        if (valid != null && valid.content != null) {
            for (ListValidEntity.ContentBean bean : valid.content) {
                if (bean != null && bean.valid && TextUtils.equals(bean.sectionId, playing)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A snapshot under the bottom content only makes sense while the room shows a video. */
    public boolean canShowBottomContent() {
        return videoPlayerFragment != null && videoContainer != null;
    }

    /**
     * A commentator was chosen in the overview: the room plays that commentator's section in
     * place; the section already playing, or none, changes nothing. A section the loaded detail
     * does not list opens the room again for it.
     */
    public void onCommentatorClick(String sectionId, String commentatorName, boolean isPlayMode) {
        String playing = playingModel != null ? playingModel.sectionId : (videoModel != null ? videoModel.sectionId : null);
        if (TextUtils.isEmpty(sectionId) || getActivity() == null || sectionId.equals(playing)) {
            return;
        }
        LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (detail != null && detail.sectionInfo != null && detail.sectionInfo.lives != null
                && LiveSectionUtils.findLiveById(sectionId, detail.sectionInfo) != null) {
            playSection(sectionId);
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

    /** The commentator and pay choice (pay prompts, the commentary card's "more"). */
    @Override
    public void onLiveListLoaded(List<LiveEntity> lives, List<SectionPayEntity> payList, List<GroupEntity> groups, int position) {
        if (lives == null || !isAdded()) {
            return;
        }
        LiveCommentatorPop pop = new LiveCommentatorPop(getActivity(), lives, payList, groups, position);
        pop.setListener(new LiveCommentatorPop.OnCommentatorSelectedListener() {
            @Override
            public void onCommentatorSelected(String id, String name, boolean isPrivilege) {
                playSection(id);
            }
        });
        showAtBottom(pop);
    }

    /** The out-link lines of the section. */
    @Override
    public void onVideoLinks(List<SectionInfoBean.VideoOutLink> links) {
        if (links != null && isAdded()) {
            showAtBottom(new LiveOutLinkPop(getActivity(), links, !"0".equals(LiveCateBaseFragment.getLiveStatus(viewModel.getLiveDetailEntity()))));
        }
    }

    /** Not called by the room's cards. */
    @Override
    public void onNetError() {
    }

    /** The news card's "more": the news tab. */
    @Override
    public void onShowLoading() {
        selectTab(LiveInfoFragment.TAB_NEWS);
    }

    /** The statistics cards' "more": the data tab. */
    @Override
    public void onHideLoading() {
        selectTab(LiveInfoFragment.TAB_DATA);
    }

    /** Not called by the room's cards. */
    @Override
    public void onRefreshStart() {
    }

    /** The quiz card: the quiz tab. */
    @Override
    public void onRefreshEnd() {
        selectTab(LiveInfoFragment.TAB_QUIZ);
    }

    /** The quiz card's answer: the quiz tab gets the gold guess and shows. */
    @Override
    public void onGoldUpdate(GoldEntity data) {
        Fragment quiz = liveInfoFragment != null ? liveInfoFragment.findTab(LiveInfoFragment.TAB_QUIZ) : null;
        if (quiz instanceof LiveQuizFragment) {
            ((LiveQuizFragment) quiz).setGoldEntity(data);
        }
        selectTab(LiveInfoFragment.TAB_QUIZ);
    }

    /** The comment card when the user commented already: the user's comment (loaded as the card loads it) on a share poster. */
    @Override
    public void onCommentUpdate(final CommentDetailData info, boolean goddess) {
        final LiveDetailEntity detail = viewModel.getLiveDetailEntity();
        if (detail == null || detail.spreadData == null || detail.spreadData.qualityScore == null) {
            return;
        }
        UserCommentParam param = new UserCommentParam();
        param.cmntId = detail.spreadData.qualityScore.cmntId;
        new RequestManager(new RoomCallBack() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof UserCommentEntity && ((UserCommentEntity) result).data != null && isAdded()) {
                    showAtBottom(new CommentSharePop(getActivity(), detail.sectionInfo, (UserCommentEntity) result,
                            "1".equals(LiveCateBaseFragment.getLiveStatus(detail)), info));
                }
            }
        }).sendRequest(param);
    }

    /** The comment card: rate and comment the match. */
    @Override
    public void onCommentDetail(CommentDetailData info, String cmntId) {
        if (isAdded()) {
            showAtBottom(new LiveMatchCommentPop(getActivity(), info, cmntId));
        }
    }

    /** The MVP card: the match's MVP ranking. */
    @Override
    public void onMessageTip(String matchId) {
        if (isAdded()) {
            showAtBottom(new LiveMatchMVPPop(getActivity(), matchId));
        }
    }

    /** The statistics cards' "more data": the data tab. */
    @Override
    public void onMoreDataClick() {
        selectTab(LiveInfoFragment.TAB_DATA);
    }

    private void selectTab(String code) {
        if (liveInfoFragment != null) {
            liveInfoFragment.selectTab(code);
        }
    }

    /** A request of the room's own whose failure leaves the room as it is. */
    private abstract class RoomCallBack implements ICallBackData {
        @Override
        public void onRequestError(VolleyError error) {
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    }

    /** The room's pops open over the lower part, under the video. */
    private void showAtBottom(PopupWindow pop) {
        pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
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
