/*
 * Builds and maintains the ordered list of cards for one tab of a live-event detail screen. The
 * LiveDetailEntity held in the activity-scoped LiveDetailViewModel is sorted into a before, during
 * or after phase. Type "1" uses liveFlag and type "2" uses matchStatus to decide the phase, and
 * the matching add*Items method puts the first cards into displayItems. Later steps create more
 * card fields: refreshOverview, the ad, idiom and comment callbacks, and the refresh* methods.
 * Each then calls buildPreLiveList, buildLiveList or buildReplayList, which refill pendingItems in
 * a fixed order from whichever fields are non-null. That list becomes displayItems and is passed
 * to itemAdapter. Pull-to-refresh merges fresh real-time data into liveDetail and asks the
 * existing cards to redraw.
 */
package com.mivaro.live2.detail;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.live.entity.RealData;
import com.mivaro.live.entity.livedetial.GuestBean;
import com.mivaro.live.entity.livedetial.HomeBean;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.base.DetailItemTypes;
import com.mivaro.live2.base.LiveCateBaseFragment;
import com.mivaro.live2.detail.items.BasketballFieldDetailItem;
import com.mivaro.live2.detail.items.ChatRoomBroadItem;
import com.mivaro.live2.detail.items.LiveCateScheduleItem;
import com.mivaro.live2.detail.items.LiveCateUfcFieldItem;
import com.mivaro.live2.detail.items.LiveCommentItem;
import com.mivaro.live2.detail.items.LiveCommentaryItem;
import com.mivaro.live2.detail.items.LiveCycleItem;
import com.mivaro.live2.detail.items.LiveDetailedScoreItem;
import com.mivaro.live2.detail.items.LiveIdiomItem;
import com.mivaro.live2.detail.items.LiveInformationItem;
import com.mivaro.live2.detail.items.LiveMatchAgainstViewItem;
import com.mivaro.live2.detail.items.LiveMvpItem;
import com.mivaro.live2.detail.items.LiveNewsItem;
import com.mivaro.live2.detail.items.LiveNotAgainstInfoItem;
import com.mivaro.live2.detail.items.LivePlayerStatisticsItem;
import com.mivaro.live2.detail.items.LiveRecentGameItem;
import com.mivaro.live2.detail.items.VideoOutLinkItem;
import com.mivaro.live2.entity.AdDetailEntity;
import com.mivaro.live2.entity.BasketballInfo;
import com.mivaro.live2.entity.CommentDetailResult;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.LiveIdiomEntityResult;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.entity.UFCDataBean;
import com.mivaro.live2.entity.param.AdLiveDetailParam;
import com.mivaro.live2.entity.param.CommentDetailParam;
import com.mivaro.live2.entity.param.GetIdiomParam;
import com.mivaro.live2.entity.param.GetNewRaceInfoParam;
import com.mivaro.live2.entity.result.AdDetailResult;
import com.mivaro.live2.entity.result.GetNewRaceInfoResult;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.utils.AdUtils;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.live2.view.EventTimeLineViewItem;
import com.mivaro.live2.view.FloatPopupWindow;
import com.mivaro.live2.view.GrayDividerDecoration;
import com.mivaro.live2.view.LiveAdInfoViewItem;
import com.mivaro.live2.view.LiveAfterMatchRecallViewItem;
import com.mivaro.live2.view.LiveQuizViewItem;
import com.mivaro.live2.view.LiveVipViewItem;
import com.mivaro.live2.view.MatchPreviewViewItem;
import com.mivaro.live2.view.MatchRecallViewItem;
import com.mivaro.live2.view.PersonSaidViewItem;
import com.mivaro.live2.view.ShooterRankViewItem;
import com.mivaro.live2.view.TechStatisticsViewItem;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implementing ShowPicListener lets each EventTimeLineViewItem created here be given this fragment
 * through setShowPicListener, so picture taps on the timeline reach showFloatPopup. Card fields
 * hold both the fragment's state and the cache the list builders read. A field stays null until
 * its data shows up, and a null field simply drops that card from every rebuilt list.
 */
public class LiveCateFragment extends LiveCateBaseFragment implements EventTimeLineViewItem.ShowPicListener {

    public LiveCateFragment() {
    }

    /**
     * Takes no arguments and sets no Bundle. All match data is read later from the activity's
     * LiveDetailViewModel in initData.
     */
    public static LiveCateFragment newInstance() {
        LiveCateFragment liveCateFragment = new LiveCateFragment();
        return liveCateFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must contain ll_live_cate_root, live_cate_xrefreshview_content and
     * live_cate_list, because initView looks each one up by id and casts it.
     */
    @Override
    protected int bindLayout() {
        return R.layout.fragment_live_cate_layout;
    }

    @Override
    protected void initView(View view) {
        // The base class runs first. itemAdapter and layoutManager are inherited fields and are
        // used a few lines below, so they must already exist by this point.
        super.initView(view);
        // The adapter gets its item-type table before any items are set, so the first setItems
        // call in initData can already map each BaseItem.
        itemTypes = new DetailItemTypes();
        itemAdapter.setItemTypes(itemTypes);

        rootView = view;
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_cate_root);
        refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.live_cate_xrefreshview_content);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.live_cate_list);
        // Keeps the RecyclerView from taking focus in touch mode.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayDividerDecoration(20));
        recyclerView.setAdapter(itemAdapter);
        // Registration is what lets RxBus deliver SWITCH_VIDEO_TAG events to switchVideo.
        // onDestroy undoes it, and a failure in either place is only printed.
        try {
            RxBus.get().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

        // ViewModelProviders.of(activity) returns the activity's shared instance, so this fragment
        // reads the same LiveDetailEntity and overview LiveData as its sibling fragments in that
        // activity.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        if (null != activity) {
            viewModel = ViewModelProviders.of(activity).get(LiveDetailViewModel.class);
        }
        // Both lists are made fresh here. The add*Items methods append to displayItems, while
        // every build*List method clears and refills pendingItems.
        displayItems = new ArrayList<>();
        pendingItems = new ArrayList<>();

        // Anything thrown in this block is printed. It also skips super.initData(), and that
        // includes the case where viewModel is still null because no activity was attached.
        try {
            liveDetail = viewModel.getLiveDetailEntity();
            if (liveDetail != null) {
                // Puts up the cards that the detail entity alone can produce, so the list shows
                // something before the overview data arrives and refreshOverview rebuilds it.
                dispatchEntity(liveDetail);
                itemAdapter.setItems(displayItems);
            }
            // Called only after the first item list has been handed to the adapter.
            super.initData();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Requests the comment detail for cmntId. With refreshOnly true (the buildReplayList path),
     * the data is pushed into the commentItem that the caller has already created. With false (the
     * buildLiveList path), the live list is rebuilt once the server clock reaches the comment
     * time. buildLiveList calls this method and the callback calls buildLiveList again. The
     * commentLoading flag is therefore what breaks the cycle: only this method sets it and nothing
     * here clears it, so each fragment instance sends this request at most once.
     */
    private void loadCommentDetail(final boolean refreshOnly, String cmntId) {
        CommentDetailParam commentDetailParam = new CommentDetailParam();
        commentDetailParam.cmntId = cmntId;
        if (!commentLoading) {
            commentLoading = true;
            RequestManager requestManager = new RequestManager(new ICallBackData() {
                @Override
                public void resolveResultData(IResult iResult) {
                    if (iResult instanceof CommentDetailResult) {
                        // The server time is read when the response arrives, not when the request
                        // was sent, so the delay below is measured from now.
                        long serverTime = ServerClock.getInstance().getServerTime();
                        // The result is stored in a field even before retCode is checked, because
                        // buildLiveList reads commentDetailResult to decide whether commentItem
                        // belongs in the live list.
                        commentDetailResult = (CommentDetailResult) iResult;
                        if ("0".equals(commentDetailResult.retCode)) {
                            // commentTime is also compared in buildLiveList, which adds the
                            // comment card only once ServerClock time is at least this value.
                            commentTime = SafeNumberParser.parseLong(commentDetailResult.data.cmntTime);
                            if (refreshOnly) {
                                // On the replay path, buildReplayList has already created
                                // commentItem before calling this method, so the item only needs
                                // its data.
                                commentItem.setData(commentDetailResult.data);
                            } else {
                                // This test is strict while buildLiveList uses >=. When the two
                                // times are equal the else branch posts with a delay of 0, which
                                // still rebuilds the list. Example: serverTime 1000 and
                                // commentTime 4000 post a rebuild after 3000 ms. serverTime 5000
                                // and commentTime 4000 rebuild at once.
                                if (serverTime > commentTime) {
                                    // Clearing first matters because buildLiveList appends. Since
                                    // commentDetailResult is now set and the time has been
                                    // reached, the rebuilt list includes commentItem.
                                    pendingItems.clear();
                                    buildLiveList();
                                    displayItems = pendingItems;
                                    itemAdapter.setItems(displayItems);
                                } else {
                                    // handler comes from the base class. onDestroy calls
                                    // removeCallbacksAndMessages(null) on it, so this delayed
                                    // rebuild is dropped if the fragment is destroyed before
                                    // commentTime.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            pendingItems.clear();
                                            buildLiveList();
                                            displayItems = pendingItems;
                                            itemAdapter.setItems(displayItems);
                                        }
                                    }, commentTime - serverTime);
                                }
                            }
                        }
                    }
                }

                // A failed request leaves the current list as it is.
                @Override
                public void onRequestError(VolleyError volleyError) {
                }

                // No context is given to RequestManager for this request, while loadAdInfo and
                // loadIdiom supply the activity.
                @Override
                public Context getContext() {
                    return null;
                }
            });
            requestManager.sendRequest(commentDetailParam);
        }
    }

    /**
     * Stores the stats labels and sectionItemId, then picks the phase. For both types the values
     * "0", "1" and "2" set matchState to the same string. "0" sets isPreLive, "2" sets isReplay
     * and "1" sets neither. Any other type or flag value adds no cards and leaves matchState null
     * and both flags false. The async callbacks in loadAdInfo and loadIdiom then fall through to
     * buildLiveList.
     */
    private void dispatchEntity(LiveDetailEntity liveDetailEntity) {

        statsPageName = LiveDetailUtils.getLiveStatusDesc(liveDetailEntity);
        statsPageId = LiveDetailUtils.getSectionKey(liveDetailEntity);
        // sectionItemId is replaced only when the entity carries one, otherwise the default stays.
        // The value "2" is passed as true to TechStatisticsViewItem, and it is the only value for
        // which refreshPlayerStatistics does anything.
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.itemId != null) {
            sectionItemId = liveDetailEntity.sectionInfo.itemId;
        }

        // refreshOverview repeats this same type-and-flag mapping to choose its list builder, so a
        // change to the mapping has to be made in both places.
        if (TextUtils.equals(liveDetailEntity.type, "1")) {
            String liveFlag = liveDetailEntity.liveFlag;
            if (TextUtils.equals(liveFlag, "0")) {
                matchState = "0";
                isReplay = false;
                isPreLive = true;
                addPreLiveItems(liveDetailEntity);
            } else if (TextUtils.equals(liveFlag, "1")) {
                matchState = "1";
                isReplay = false;
                isPreLive = false;
                addLiveItems(liveDetailEntity);
            } else if (TextUtils.equals(liveFlag, "2")) {
                matchState = "2";
                isReplay = true;
                isPreLive = false;
                addReplayItems(liveDetailEntity);
            }
        } else if (TextUtils.equals(liveDetailEntity.type, "2")) {
            if (TextUtils.equals(liveDetailEntity.matchStatus, "0")) {
                matchState = "0";
                isReplay = false;
                isPreLive = true;
                addPreMatchItems(liveDetailEntity);
            } else if (TextUtils.equals(liveDetailEntity.matchStatus, "1")) {
                matchState = "1";
                isReplay = false;
                isPreLive = false;
                addMatchLiveItems(liveDetailEntity);
            } else if (TextUtils.equals(liveDetailEntity.matchStatus, "2")) {
                matchState = "2";
                isReplay = true;
                isPreLive = false;
                addMatchReplayItems(liveDetailEntity);
            }
        }
    }

    //直播前
    private void addPreLiveItems(LiveDetailEntity liveDetailEntity) {

        //会员权限
        if (liveDetailEntity.promotionData != null && liveDetailEntity.promotionData.vip != null) {
            // showUser picks the audience and showFlag "1" switches the card on. For example,
            // showUser "0" with a logged-in user who has one VIP entry gives isVip true and show
            // false, so no card is created.
            String mShowFlag = liveDetailEntity.promotionData.vip.showFlag;
            String mShowUser = liveDetailEntity.promotionData.vip.showUser;

            boolean isLogin = PPUserAccessManager.isLogin();
            // A user counts as VIP only when logged in and holding a non-empty VIP collection. The
            // isLogin test comes first, so getUser() is only called after login has been
            // confirmed.
            boolean isVip = isLogin && !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());

            boolean show = false;
            if ("0".equals(mShowUser) && !isVip) {
                show = true;
            } else if ("1".equals(mShowUser) && isVip) {
                show = true;
            } else if ("2".equals(mShowUser)) {
                show = true;
            }
            if (show && TextUtils.equals("1", mShowFlag) && isFreeLive(liveDetailEntity)) {
                // vipItem is only stored and not added to displayItems. It first shows up, at the
                // top, when a build*List method runs.
                vipItem = new LiveVipViewItem(getActivity());
            }
        }
        // The header needs a non-empty channelBefore list. When both teams are present it becomes
        // a LiveMatchAgainstViewItem, otherwise a LiveNotAgainstInfoItem, so at most one of the
        // two header fields is set.
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.channelBefore)) {

            if (liveDetailEntity.sectionInfo.teamInfo != null && liveDetailEntity.sectionInfo.teamInfo.home != null && liveDetailEntity.sectionInfo.teamInfo.guest != null) {
                matchAgainstItem = new LiveMatchAgainstViewItem();
                displayItems.add(matchAgainstItem);
            } else {
                notAgainstItem = new LiveNotAgainstInfoItem(getContext());
                displayItems.add(notAgainstItem);
            }
        }
        // 比赛预览
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.channelBefore)
                && liveDetailEntity.sectionInfo.channelBefore.size() > 1) {
            // Requires more than one channelBefore entry. With exactly one entry, the page gets
            // the header above but no preview card.
            matchPreviewItem = new MatchPreviewViewItem(liveDetailEntity, getContext(), matchId);
            displayItems.add(matchPreviewItem);
        }
        // 发声嘉宾
        if (liveDetailEntity.spreadData != null) {
            LiveDetailEntity.StarShow starShow = liveDetailEntity.spreadData.starShow;
            if (starShow != null && TextUtils.equals("1", starShow.showFlag)) {
                if (!CollectionUtils.isCollectionEmpty(starShow.list)) {
                    // Like vipItem, this card is only kept in its field, and the list builders
                    // place it later.
                    personSaidItem = new PersonSaidViewItem();
                }
            }
        }
        //解说员列表
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.getLives() != null && liveDetailEntity.sectionInfo.getLives().size() > 0) {
            // The commentary card's "more" click goes to presenter, while a click on a single
            // commentator goes to the listener below.
            commentaryItem = new LiveCommentaryItem(getActivity(), liveDetailEntity.sectionInfo);
            commentaryItem.setOnMoreCommtatorClick(presenter);
            commentaryItem.setOnCommentatorClickListener(new LiveCommentaryItem.CommentatorClickListener() {
                @Override
                public void onCommentatorClick(String commentatorV, String commentatorH, boolean isMorePopupShowing) {
                    // The click is forwarded only when this fragment sits two levels below a
                    // LiveDetailFragment. Any other nesting, or a fragment that is already
                    // detached, makes the tap do nothing.
                    if (getParentFragment() == null) {
                        return;
                    }
                    if (getParentFragment().getParentFragment() == null) {
                        return;
                    }
                    if (getParentFragment().getParentFragment() instanceof LiveDetailFragment) {
                        ((LiveDetailFragment) getParentFragment().getParentFragment()).onCommentatorClick(commentatorV, commentatorH, isMorePopupShowing);
                    }
                }
            });
            displayItems.add(commentaryItem);
        }
        // 竞猜正文
        if (liveDetailEntity.actGoldGuessData != null && "1".equals(liveDetailEntity.actGoldGuessData.showFlag)) {
            // Here only the guess data's showFlag is checked. addPreMatchItems also requires a
            // non-empty choice list before it creates this card.
            quizItem = new LiveQuizViewItem();
            quizItem.setMoreQuizClick(presenter);
            displayItems.add(quizItem);
        }

        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                // One team with clubFlag "1" is enough to add the highlights carousel. Both teams
                // must be present for the check to run at all.
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }

    }

    //直播中
    private void addLiveItems(LiveDetailEntity liveDetailEntity) {

        //会员权限
        if (liveDetailEntity.promotionData != null && liveDetailEntity.promotionData.vip != null) {
            // The VIP gate is the same as in addPreLiveItems: showUser "0" means non-VIP users
            // only, "1" means VIP users only and "2" means everyone, and showFlag must be "1" and
            // the live must be free.
            String mShowFlag = liveDetailEntity.promotionData.vip.showFlag;
            String mShowUser = liveDetailEntity.promotionData.vip.showUser;
            boolean isLogin = PPUserAccessManager.isLogin();
            boolean isVip = isLogin && !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
            boolean show = false;
            if ("0".equals(mShowUser) && !isVip) {
                show = true;
            } else if ("1".equals(mShowUser) && isVip) {
                show = true;
            } else if ("2".equals(mShowUser)) {
                show = true;
            }
            if (show && TextUtils.equals("1", mShowFlag) && isFreeLive(liveDetailEntity)) {
                vipItem = new LiveVipViewItem(getActivity());
            }
        }

        // Unlike the before and after phases, the live header needs only sectionInfo and does not
        // depend on any channel list.
        if (liveDetailEntity.sectionInfo != null) {
            if (liveDetailEntity.sectionInfo.teamInfo != null && liveDetailEntity.sectionInfo.teamInfo.home != null && liveDetailEntity.sectionInfo.teamInfo.guest != null) {
                matchAgainstItem = new LiveMatchAgainstViewItem();
                displayItems.add(matchAgainstItem);
            } else {
                notAgainstItem = new LiveNotAgainstInfoItem(getContext());
                displayItems.add(notAgainstItem);
            }
        }

        // 发声嘉宾
        if (liveDetailEntity.spreadData != null) {
            LiveDetailEntity.StarShow starShow = liveDetailEntity.spreadData.starShow;
            if (starShow != null && TextUtils.equals("1", starShow.showFlag)) {
                if (!CollectionUtils.isCollectionEmpty(starShow.list)) {
                    personSaidItem = new PersonSaidViewItem();
                }
            }
        }

        //解说员列表
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.getLives() != null && liveDetailEntity.sectionInfo.getLives().size() > 0) {
            commentaryItem = new LiveCommentaryItem(getActivity(), liveDetailEntity.sectionInfo);
            commentaryItem.setOnMoreCommtatorClick(presenter);
            commentaryItem.setOnCommentatorClickListener(new LiveCommentaryItem.CommentatorClickListener() {
                @Override
                public void onCommentatorClick(String commentatorV, String commentatorH, boolean isMorePopupShowing) {
                    if (getParentFragment() == null) {
                        return;
                    }
                    if (getParentFragment().getParentFragment() == null) {
                        return;
                    }
                    if (getParentFragment().getParentFragment() instanceof LiveDetailFragment) {
                        ((LiveDetailFragment) getParentFragment().getParentFragment()).onCommentatorClick(commentatorV, commentatorH, isMorePopupShowing);
                    }
                }
            });
            displayItems.add(commentaryItem);
        }
        if (liveDetailEntity.matchData != null && liveDetailEntity.matchData.matchEventData != null && liveDetailEntity.matchData.matchEventData.data != null) {
            // 技术统计(篮足通用)
            if (liveDetailEntity.matchData.matchEventData.data.statistics2 != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.statistics2.items)) {
                // The flag tells the card whether this is a basketball section, based on
                // sectionItemId being "2".
                techStatisticsItem = new TechStatisticsViewItem(TextUtils.equals(sectionItemId, "2"));
                techStatisticsItem.setOnMoreDataClick(presenter);
                displayItems.add(techStatisticsItem);
            }
            // 赛事回顾 = 文字直播
            if (!CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.timeline)) {
                timeLineItem = new EventTimeLineViewItem();
                // This fragment is the timeline's picture listener, so tapping a picture in a
                // timeline entry leads to showFloatPopup.
                timeLineItem.setShowPicListener(this);
                displayItems.add(timeLineItem);
            }
        }

        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }
    }

    //直播后
    private void addReplayItems(LiveDetailEntity liveDetailEntity) {

        // The after-live header needs a non-empty channelAfter list. This phase has no VIP,
        // guest-speaker or commentary card.
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.channelAfter)) {
            if (liveDetailEntity.sectionInfo.teamInfo != null && liveDetailEntity.sectionInfo.teamInfo.home != null && liveDetailEntity.sectionInfo.teamInfo.guest != null) {
                matchAgainstItem = new LiveMatchAgainstViewItem();
                displayItems.add(matchAgainstItem);
            } else {
                notAgainstItem = new LiveNotAgainstInfoItem(getContext());
                displayItems.add(notAgainstItem);
            }
        }

        //赛事回顾
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.channelAfter)) {
            // MatchRecallViewItem is the only card that switchVideo talks to, so video-tab
            // switching works only on this type "1" replay path.
            matchRecallItem = new MatchRecallViewItem(liveDetailEntity, getContext(), matchId);
            displayItems.add(matchRecallItem);
        }

        // After the live ends, the statistics and timeline cards also need matchEventData.showFlag
        // "1", a check the live phase does not make.
        if (liveDetailEntity.matchData != null && liveDetailEntity.matchData.matchEventData != null && "1".equals(liveDetailEntity.matchData.matchEventData.showFlag)) {
            if (liveDetailEntity.matchData != null && liveDetailEntity.matchData.matchEventData.data != null) {
                if (liveDetailEntity.matchData.matchEventData.data.statistics2 != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.statistics2.items)) {
                    techStatisticsItem = new TechStatisticsViewItem(TextUtils.equals("2", sectionItemId));
                    techStatisticsItem.setOnMoreDataClick(presenter);
                    displayItems.add(techStatisticsItem);
                }
                if (!CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.timeline)) {
                    timeLineItem = new EventTimeLineViewItem();
                    timeLineItem.setShowPicListener(this);
                    displayItems.add(timeLineItem);
                }
            }
        }

        // 聊天室关闭（观看结束）直播结束展示
        if (isChatRoomClosed(liveDetailEntity)) {
            // Added only when the chat room's end time is earlier than the entity's timestamp. See
            // isChatRoomClosed.
            chatRoomItem = new ChatRoomBroadItem();
            displayItems.add(chatRoomItem);
        }

        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }
    }

    //比赛直播前
    private void addPreMatchItems(LiveDetailEntity liveDetailEntity) {

        //会员权限
        if (liveDetailEntity.promotionData != null && liveDetailEntity.promotionData.vip != null) {
            // The same VIP audience rule as in the other phases.
            String mShowFlag = liveDetailEntity.promotionData.vip.showFlag;
            String mShowUser = liveDetailEntity.promotionData.vip.showUser;
            boolean isLogin = PPUserAccessManager.isLogin();
            boolean isVip = isLogin && !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
            boolean show = false;
            if ("0".equals(mShowUser) && !isVip) {
                show = true;
            } else if ("1".equals(mShowUser) && isVip) {
                show = true;
            } else if ("2".equals(mShowUser)) {
                show = true;
            }
            if (show && TextUtils.equals("1", mShowFlag) && isFreeLive(liveDetailEntity)) {
                vipItem = new LiveVipViewItem(getActivity());
            }
        }

        // 发声嘉宾
        if (liveDetailEntity.spreadData != null) {
            LiveDetailEntity.StarShow starShow = liveDetailEntity.spreadData.starShow;
            if (starShow != null && TextUtils.equals("1", starShow.showFlag)) {
                if (!CollectionUtils.isCollectionEmpty(starShow.list)) {
                    personSaidItem = new PersonSaidViewItem();
                }
            }
        }

        //直播流列表
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.outLinks != null && liveDetailEntity.sectionInfo.outLinks.size() > 0) {
            // Type "2" before the match has no header card at all. The stream-link card gets false
            // here, while addMatchLiveItems passes true for the live match.
            videoOutLinkItem = new VideoOutLinkItem(getActivity(), liveDetailEntity.sectionInfo.outLinks, false);
            videoOutLinkItem.setLiveCateClickListener(presenter);
            displayItems.add(videoOutLinkItem);
        }

        // 竞猜正文
        if (liveDetailEntity.actGoldGuessData != null && "1".equals(liveDetailEntity.actGoldGuessData.showFlag)
                && liveDetailEntity.actGoldGuessData.data != null && liveDetailEntity.actGoldGuessData.data.goldGuessInfo != null
                && !CollectionUtils.isCollectionEmpty(liveDetailEntity.actGoldGuessData.data.goldGuessInfo.getChoiceList())) {
            // Unlike addPreLiveItems, the card also needs guess info with a non-empty choice list,
            // so a guess block with no choices shows nothing.
            quizItem = new LiveQuizViewItem();
            quizItem.setMoreQuizClick(presenter);
            displayItems.add(quizItem);
        }

        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }
    }

    //比赛直播中
    private void addMatchLiveItems(LiveDetailEntity liveDetailEntity) {

        //会员权限
        if (liveDetailEntity.promotionData != null && liveDetailEntity.promotionData.vip != null) {
            String mShowFlag = liveDetailEntity.promotionData.vip.showFlag;
            String mShowUser = liveDetailEntity.promotionData.vip.showUser;
            boolean isLogin = PPUserAccessManager.isLogin();
            boolean isVip = isLogin && !CollectionUtils.isCollectionEmpty(PPUserAccessManager.getUser().getVips());
            boolean show = false;
            if ("0".equals(mShowUser) && !isVip) {
                show = true;
            } else if ("1".equals(mShowUser) && isVip) {
                show = true;
            } else if ("2".equals(mShowUser)) {
                show = true;
            }
            if (show && TextUtils.equals("1", mShowFlag) && isFreeLive(liveDetailEntity)) {
                vipItem = new LiveVipViewItem(getActivity());
            }
        }

        // For a live match the header depends on the stream-link list being non-empty, not on
        // channel lists.
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.outLinks)) {
            if (liveDetailEntity.sectionInfo.teamInfo != null && liveDetailEntity.sectionInfo.teamInfo.home != null && liveDetailEntity.sectionInfo.teamInfo.guest != null) {
                matchAgainstItem = new LiveMatchAgainstViewItem();
                displayItems.add(matchAgainstItem);
            } else {
                notAgainstItem = new LiveNotAgainstInfoItem(getContext());
                displayItems.add(notAgainstItem);
            }
        }

        // 发声嘉宾
        if (liveDetailEntity.spreadData != null) {
            LiveDetailEntity.StarShow starShow = liveDetailEntity.spreadData.starShow;
            if (starShow != null && TextUtils.equals("1", starShow.showFlag)) {
                if (!CollectionUtils.isCollectionEmpty(starShow.list)) {
                    personSaidItem = new PersonSaidViewItem();
                }
            }
        }

        //直播流列表
        if (liveDetailEntity.sectionInfo != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.outLinks)) {
            // The only difference from the before-match card is the true flag.
            videoOutLinkItem = new VideoOutLinkItem(getActivity(), liveDetailEntity.sectionInfo.outLinks, true);
            videoOutLinkItem.setLiveCateClickListener(presenter);
            displayItems.add(videoOutLinkItem);
        }

        if (liveDetailEntity.matchData != null && liveDetailEntity.matchData.matchEventData != null && liveDetailEntity.matchData.matchEventData.data != null) {
            // 技术统计
            if (liveDetailEntity.matchData.matchEventData.data.statistics2 != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.statistics2.items)) {
                // Type "2" live statistics do not check matchEventData.showFlag, while the replay
                // variant below does.
                techStatisticsItem = new TechStatisticsViewItem(TextUtils.equals(sectionItemId, "2"));
                techStatisticsItem.setOnMoreDataClick(presenter);
                displayItems.add(techStatisticsItem);
            }
            // 赛事回顾 = 文字直播
            if (!CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.timeline)) {
                timeLineItem = new EventTimeLineViewItem();
                timeLineItem.setShowPicListener(this);
                displayItems.add(timeLineItem);
            }
        }
        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }
    }

    //比赛直播后
    private void addMatchReplayItems(LiveDetailEntity liveDetailEntity) {

        // The after-match recall card needs a non-empty stream-link list. It is an addition to the
        // statistics and timeline cards below, not a replacement for them.
        if ((liveDetailEntity.sectionInfo != null) && !CollectionUtils.isCollectionEmpty(liveDetailEntity.sectionInfo.outLinks)) {
            //视频预览
            afterMatchRecallItem = new LiveAfterMatchRecallViewItem(liveDetailEntity, getContext());
            displayItems.add(afterMatchRecallItem);
        }
        if ((liveDetailEntity.matchData != null)) {

            // Statistics and the timeline show only when matchEventData.showFlag is "1", the same
            // gate used by addReplayItems.
            if (liveDetailEntity.matchData != null && liveDetailEntity.matchData.matchEventData != null
                    && "1".equals(liveDetailEntity.matchData.matchEventData.showFlag)
                   && liveDetailEntity.matchData.matchEventData.data != null) {
                // 技术统计
                if (liveDetailEntity.matchData.matchEventData.data.statistics2 != null && !CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.statistics2.items)) {
                    techStatisticsItem = new TechStatisticsViewItem(TextUtils.equals("2", sectionItemId));
                    techStatisticsItem.setOnMoreDataClick(presenter);
                    displayItems.add(techStatisticsItem);
                }
                // 赛事回顾(文字直播)
                if (!CollectionUtils.isCollectionEmpty(liveDetailEntity.matchData.matchEventData.data.timeline)) {
                    timeLineItem = new EventTimeLineViewItem();
                    timeLineItem.setShowPicListener(this);
                    displayItems.add(timeLineItem);
                }

            }

        }

        // 聊天室关闭（观看结束）直播结束展示
        if (isChatRoomClosed(liveDetailEntity)) {
            // Same closed-chat card as in the type "1" replay phase.
            chatRoomItem = new ChatRoomBroadItem();
            displayItems.add(chatRoomItem);
        }

        //集锦轮播模块
        if (liveDetailEntity.sectionInfo != null && liveDetailEntity.sectionInfo.teamInfo != null) {
            HomeBean hb = liveDetailEntity.sectionInfo.teamInfo.home;
            GuestBean gb = liveDetailEntity.sectionInfo.teamInfo.guest;
            if (hb != null && gb != null) {
                if ("1".equals(hb.clubFlag) || "1".equals(gb.clubFlag)) {
                    cycleItem = new LiveCycleItem();
                    displayItems.add(cycleItem);
                }
            }
        }
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Load-more is turned off after the base setup, so the refresh layout only ever pulls to
        // refresh and calls onRefresh.
        refreshLayout.setLoadMoreEnable(false);
    }


    /**
     * 赛事回顾视频tab切换
    * @param switchTag
            */
      @Subscribe(tags = {@Tag(SWITCH_VIDEO_TAG)}, thread = EventThread.MAIN_THREAD)
      public void switchVideo(final String switchTag) {
          // The event is handled on the main thread. Outside the type "1" replay phase
          // matchRecallItem is null and the event is ignored.
          if (null != matchRecallItem) {
              matchRecallItem.switchVideo(switchTag);
          }
      }


    @Override
    public void onDestroy() {
        // 移除耗时操作
        if (null != handler) {
            // Passing null removes every pending callback on the handler, including a delayed
            // comment rebuild posted by loadCommentDetail.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != idiomItem) {
            // Stops the idiom card's looper so it does not keep cycling entries after the fragment
            // is gone.
            idiomItem.stopLopper();
        }
        try {
            // Mirrors the registration in initView, so switchVideo receives no more events once
            // the fragment is destroyed.
            RxBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A network refresh happens only when real-time data has showFlag "1" and a non-empty
        // requestUrl. Otherwise refreshLayout.refreshComplete() is called straight away.
        if (liveDetail != null && liveDetail.matchData != null) {
            // Only data from the detail entity decides whether a network refresh happens. The
            // result is then merged back into that same entity.
            RealData realData = liveDetail.matchData.realData;
            if (null != realData && "1".equals(realData.showFlag)
                    && !TextUtils.isEmpty(realData.requestUrl)) {
                loadRaceInfo(realData);
                return;
            }
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Fetches fresh real-time data from realData.requestUrl and merges it into liveDetail.
     * baseinfo, statistics2 and timeline are each replaced whole, and only when the response
     * carries them, and the score is pushed into sectionInfo. Cards are told to redraw only while
     * the live status is 1. The false argument and the true passed to sendRequest are
     * RequestManager options whose meaning is not shown here.
     */
    private void loadRaceInfo(RealData realData) {
        GetNewRaceInfoParam getRaceInfoParam = new GetNewRaceInfoParam();
        getRaceInfoParam.reqUrl = realData.requestUrl;
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult iResult) {
                // The spinner is stopped before any checks, so a null or unexpected result still
                // ends the pull-to-refresh.
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (null == iResult || !(iResult instanceof GetNewRaceInfoResult)) {
                    return;
                }
                GetNewRaceInfoResult resultData = (GetNewRaceInfoResult) iResult;
                // A non-"0" retCode skips everything below. refreshLayout.refreshComplete() has
                // already been called above, and the error callback makes that call too.
                if ("0".equals(resultData.retCode)) {
                    // If the activity is finishing or the entity is gone, nothing is merged, so
                    // liveDetail is only changed while the page is alive.
                    if (null == getActivity() || getActivity().isFinishing() || null == liveDetail) {
                        return;
                    }
                    // 更新基础信息
                    if (null != liveDetail.matchData && null != liveDetail.matchData.matchEventData
                            && liveDetail.matchData.matchEventData.data != null && null != resultData.data) {
                        // Each part is replaced only when present. A response without a timeline,
                        // for example, keeps the old timeline and still updates the statistics.
                        if (resultData.data.baseinfo != null) {
                            liveDetail.matchData.matchEventData.data.baseinfo = resultData.data.baseinfo;
                        }
                        // 更新技术统计
                        if (resultData.data.statistics2 != null) {
                            liveDetail.matchData.matchEventData.data.statistics2 = resultData.data.statistics2;
                        }
                        // 更新文字直播
                        if (resultData.data.timeline != null) {
                            liveDetail.matchData.matchEventData.data.timeline = resultData.data.timeline;
                        }
                    }
                    // 更新比分
                    if (null != liveDetail.sectionInfo && null != resultData.data
                            && null != resultData.data.baseinfo) {
                        // Updates the score-related fields on sectionInfo from the same baseinfo.
                        // This runs even when matchEventData is missing, because it only needs
                        // sectionInfo.
                        liveDetail.sectionInfo.updateRealTimeProperty(resultData.data.baseinfo);
                    }
                    // 只有直播中的比赛才有刷新内容
                    if (1 == SafeNumberParser.parseInt(getLiveStatus(liveDetail))) {
                        // Each refresh method either notifies its existing card or, where it can,
                        // builds the card from the merged data and rebuilds the live list. After a
                        // few of them, the same rebuild may run more than once in a single
                        // refresh.
                        refreshTechStatistics();
                        refreshTimeLine();
                        refreshMatchAgainst();
                        refreshScore();
                        refreshPlayerStatistics();
                        if (null != resultData.data.ufcMatchInfo) {
                            // refreshUfcSchedule only updates an existing schedule card. Without
                            // one, these UFC data are ignored.
                            refreshUfcSchedule(resultData.data.ufcMatchInfo);
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }

            @Override
            public Context getContext() {
                return null;
            }
        },false);

        // loadRaceInfo is also used for pull-to-refresh, and every path that reaches a callback
        // calls refreshLayout.refreshComplete().
        requestManager.sendRequest(getRaceInfoParam, true);
    }

    @Override
    public void refreshOverview() {

        if (viewModel != null) {
            // The overview is read from the LiveData's current value. When viewModel is null,
            // matchOverview keeps whatever it held from an earlier call.
            matchOverview = viewModel.getLiveMatchOverviewEntity().getValue();
        }
        // The MVP card needs a non-empty player name. Its guide flag is set only when the detail
        // entity carries mvpGuess data.
        if (matchOverview != null && matchOverview.matchData != null && matchOverview.matchData.stat != null
                && matchOverview.matchData.stat.mvp != null && !TextUtils.isEmpty(matchOverview.matchData.stat.mvp.playerName)) {
            // mvp 模块
            mvpItem = new LiveMvpItem(matchOverview.matchData.stat.mvp, getActivity(), liveDetail.sectionInfo.sdspMatchId);
            mvpItem.setOnMoreNewsClick(presenter);
            if (liveDetail != null && liveDetail.actData != null && liveDetail.actData.mvpGuess != null) {
                mvpItem.isShowGuide("1".equals(liveDetail.actData.mvpGuess.showFlag));
            }
        }
        if (null != matchOverview) {

            // 射手排行榜
            if (null != matchOverview.matchData && null != matchOverview.matchData.stat
                    && null != matchOverview.matchData.stat.seasonPlayerStat
                    && !TextUtils.isEmpty(matchOverview.matchData.stat.seasonPlayerStat.name)
                    && liveDetail != null
                    && (("1".equals(liveDetail.type) && "0".equals(liveDetail.liveFlag))
                    || ("2".equals(liveDetail.type) && "0".equals(liveDetail.matchStatus)))
                    && null != matchOverview.matchData.stat.seasonPlayerStat.guest
                    && null != matchOverview.matchData.stat.seasonPlayerStat.home
                    && !CollectionUtils.isCollectionEmpty(matchOverview.matchData.stat.seasonPlayerStat.home.list)
                    && !CollectionUtils.isCollectionEmpty(matchOverview.matchData.stat.seasonPlayerStat.guest.list)
                    && matchOverview.matchData.stat.seasonPlayerStat.home.list.size() == matchOverview.matchData.stat.seasonPlayerStat.guest.list.size()) {
                shooterRankItem = new ShooterRankViewItem();
                shooterRankItem.setOnMoreDataClick(presenter);
            }
            // A UFC schedule card needs at least one session. isReplay is passed on so the card
            // knows whether the event has ended.
            if (null != matchOverview.matchData && null != matchOverview.matchData.ufc && null != matchOverview.matchData.ufc.sessionList
                    && matchOverview.matchData.ufc.sessionList.size() > 0) {
                scheduleItem = new LiveCateScheduleItem(matchOverview.matchData.ufc, isReplay, getContext());
            }
            if (null != matchOverview.matchData && null != matchOverview.matchData.ufc
                    && !TextUtils.isEmpty(matchOverview.matchData.ufc.matchField)) {
                ufcFieldItem = new LiveCateUfcFieldItem(matchOverview.matchData.ufc.matchField);
            }
            // 相关咨询
            if (matchOverview.spreadData != null && (!CollectionUtils.isCollectionEmpty(matchOverview.spreadData.newsList) || !CollectionUtils.isCollectionEmpty(matchOverview.spreadData.forwardVideoList))
                    && liveDetail != null && (!"1".equals(liveDetail.liveFlag) || "0".equals(liveDetail.matchStatus))) {
                // When the first news entry has isTop "1", only that entry is shown, with no
                // videos, and newsPinned moves the card near the top in the pre-live and replay
                // lists. Otherwise the full news and video lists go into a card placed last in the
                // pre-live list.
                if (!CollectionUtils.isCollectionEmpty(matchOverview.spreadData.newsList) && "1".equals(matchOverview.spreadData.newsList.get(0).isTop)) {
                    List topList = new ArrayList<>();
                    newsPinned = true;
                    topList.add(matchOverview.spreadData.newsList.get(0));
                    newsItem = new LiveNewsItem(getActivity(), topList, null);
                } else {
                    newsItem = new LiveNewsItem(getActivity(), matchOverview.spreadData.newsList, matchOverview.spreadData.forwardVideoList);
                }
                newsItem.setOnMoreNewsClick(presenter);
            }

            if (null != matchOverview.spreadData && null != matchOverview.spreadData.lotterySolutions
                    && !TextUtils.isEmpty(matchOverview.spreadData.lotterySolutions.requestUrl)) {
                // The idiom card arrives asynchronously. loadIdiom rebuilds the list itself when
                // the response comes.
                loadIdiom(matchOverview.spreadData.lotterySolutions.requestUrl);
            }
            // 近期赛事
            if (null != matchOverview.hotMatches && null != matchOverview.hotMatches.list && !matchOverview.hotMatches.list.isEmpty()) {
                recentGameItem = new LiveRecentGameItem(matchOverview.hotMatches.list, getActivity(), liveDetail);
            }

            // Clearing the field when the overview has no important info removes a card left over
            // from an earlier overview on the next rebuild.
            if (null != matchOverview.importantInfo) {
                informationItem = new LiveInformationItem(getActivity(), matchOverview.importantInfo);
                informationItem.setOnMoreCommtatorClick(presenter);
            } else {
                informationItem = null;
            }
        }
        // 篮球
        if (null != matchOverview && null != matchOverview.matchData && null != matchOverview.matchData.basketball) {
            BasketballInfo basketballInfo = matchOverview.matchData.basketball;
            if (!TextUtils.isEmpty(basketballInfo.matchField)) {
                // 参赛阵容
                basketballFieldItem = new BasketballFieldDetailItem(basketballInfo.matchField);
            }

            // Season averages are shown only before the start. During and after the match, the
            // block below may put the best-player card into the same field instead.
            if (TextUtils.equals(matchState, "0") && !CollectionUtils.isCollectionEmpty(basketballInfo.playerAvgData)) {
                // 本赛季场均数据
                playerStatisticsItem = new LivePlayerStatisticsItem(basketballInfo.playerAvgData, true, getContext());
                playerStatisticsItem.setOnMoreDataClick(presenter);
            }
            if (TextUtils.equals(matchState, "1") || TextUtils.equals(matchState, "2")) {
                // Needs at least one quarter score. matchState is passed on so the card knows
                // whether the match is live or finished.
                if (basketballInfo.realSpecificScore != null && !CollectionUtils.isCollectionEmpty(basketballInfo.realSpecificScore.quarterScoreList)) {
                    // 详细比分
                    detailedScoreItem = new LiveDetailedScoreItem(getContext(), basketballInfo.realSpecificScore, matchState);
                }
                if (!CollectionUtils.isCollectionEmpty(basketballInfo.realPlayerBestData)) {
                    // 球员最佳数据
                    playerStatisticsItem = new LivePlayerStatisticsItem(basketballInfo.realPlayerBestData, false, getContext());
                    playerStatisticsItem.setOnMoreDataClick(presenter);
                }
                // The basketball team data is written into liveDetail's statistics2.items.
                // statistics2 is created empty first if missing, so the basketball statistics card
                // and later refreshes read the same data as the football path.
                if (!CollectionUtils.isCollectionEmpty(basketballInfo.realTeamData) && null != liveDetail
                        && liveDetail.matchData != null && liveDetail.matchData.matchEventData != null
                        && liveDetail.matchData.matchEventData.data != null) {
                    if (null == liveDetail.matchData.matchEventData.data.statistics2) {
                        liveDetail.matchData.matchEventData.data.statistics2 = new MatchActionEntity.TechnicalStatisticEntity2();
                    }
                    liveDetail.matchData.matchEventData.data.statistics2.items = basketballInfo.realTeamData;
                    // 技术统计(篮球)
                    techStatisticsItem = new TechStatisticsViewItem(true);
                    techStatisticsItem.setOnMoreDataClick(presenter);
                }
            }
        }

        // The same phase mapping as dispatchEntity. An unknown combination builds nothing, and an
        // empty pendingItems is then shown.
        if (liveDetail != null) {
            if (TextUtils.equals(liveDetail.type, "1")) {
                String liveFlag = liveDetail.liveFlag;
                if (TextUtils.equals(liveFlag, "0")) {
                    buildPreLiveList();
                } else if (TextUtils.equals(liveFlag, "1")) {
                    buildLiveList();
                } else if (TextUtils.equals(liveFlag, "2")) {
                    buildReplayList();
                }
            } else if (TextUtils.equals(liveDetail.type, "2")) {
                if (TextUtils.equals(liveDetail.matchStatus, "0")) {
                    buildPreLiveList();
                } else if (TextUtils.equals(liveDetail.matchStatus, "1")) {
                    buildLiveList();
                } else if (TextUtils.equals(liveDetail.matchStatus, "2")) {
                    buildReplayList();
                }
            }

        }
        // After this assignment both fields point to one list object. Any later build*List call
        // therefore clears and refills the list the adapter already holds, before setItems is
        // called again.
        displayItems = pendingItems;
        itemAdapter.setItems(displayItems);
        // An ad request is sent after every overview refresh. Its callback rebuilds the list again
        // when a usable ad comes back.
        loadAdInfo();
    }

    /**
     * Order of the pre-live list. A pinned news card goes right after vipItem when there is
     * neither a commentary card nor a preview card. Otherwise it goes right after the commentary
     * slot, through the two checks below that cannot both be true. An unpinned news card goes
     * last. For example, with commentary present, no preview and pinned news, the order is VIP,
     * header, guest speakers, commentary, news, and then the rest.
     */
    private void buildPreLiveList() {
        pendingItems.clear();

        if (vipItem != null) {
            pendingItems.add(vipItem);
        }
        if (commentaryItem == null && matchPreviewItem == null && newsPinned && newsItem != null) {
            pendingItems.add(newsItem);
        }
        if (videoOutLinkItem != null) {
            pendingItems.add(videoOutLinkItem);
        }
        if (matchAgainstItem != null) {
            pendingItems.add(matchAgainstItem);
        }
        if (notAgainstItem != null) {
            pendingItems.add(notAgainstItem);
        }
        if (matchPreviewItem != null) {
            pendingItems.add(matchPreviewItem);
        }
        if (personSaidItem != null) {
            pendingItems.add(personSaidItem);
        }
        if (commentaryItem != null) {
            pendingItems.add(commentaryItem);
        }
        if (commentaryItem != null && newsPinned && matchPreviewItem == null && newsItem != null) {
            pendingItems.add(newsItem);
        }
        if (matchPreviewItem != null && newsPinned && newsItem != null) {
            pendingItems.add(newsItem);
        }
        if (informationItem != null) {
            pendingItems.add(informationItem);
        }
        if (adInfoItem != null) {
            pendingItems.add(adInfoItem);
        }
        if (idiomItem != null) {
            pendingItems.add(idiomItem);
        }
        if (shooterRankItem != null) {
            pendingItems.add(shooterRankItem);
        }
        // 本赛季场均数据
        if (playerStatisticsItem != null) {
            pendingItems.add(playerStatisticsItem);
        }
        // 参赛阵容
        if (basketballFieldItem != null) {
            pendingItems.add(basketballFieldItem);
        }
        // 参赛选手
        if (ufcFieldItem != null) {
            pendingItems.add(ufcFieldItem);
        }
        // 赛程
        if (scheduleItem != null) {
            pendingItems.add(scheduleItem);
        }
        if (quizItem != null) {
            pendingItems.add(quizItem);
        }
        if (cycleItem != null) {
            pendingItems.add(cycleItem);
        }
        if (newsItem != null && !newsPinned) {
            pendingItems.add(newsItem);
        }
    }

    /**
     * Order of the live list. Cards used only before the start or after the end are not included,
     * such as news, quiz, scorer ranking, MVP, recent games and match recall.
     */
    private void buildLiveList() {
        pendingItems.clear();
        // 会员
        if (vipItem != null) {
            pendingItems.add(vipItem);
        }
        // 对阵
        if (matchAgainstItem != null) {
            pendingItems.add(matchAgainstItem);
        }
        if (notAgainstItem != null) {
            pendingItems.add(notAgainstItem);
        }
        // 走势评论，到达评论时间后展示
        if (commentDetailResult != null && commentDetailResult.data != null) {
            // Before the first comment response, commentDetailResult is null and this block is
            // skipped. Once it exists, the card appears as soon as the server time reaches
            // commentTime. For example, 5000 against a commentTime of 5000 is included.
            if (ServerClock.getInstance().getServerTime() >= commentTime) {
                if (commentItem == null) {
                    // The card is created once and then reused on later rebuilds, so its data is
                    // set only at creation time.
                    commentItem = new LiveCommentItem(liveDetail.spreadData.qualityScore.cmntId);
                    commentItem.setData(commentDetailResult.data);
                    commentItem.setCommentShareClick(presenter);
                }
                pendingItems.add(commentItem);
            }
        }
        //直播流列表
        if (videoOutLinkItem != null) {
            pendingItems.add(videoOutLinkItem);
        }
        // 发声嘉宾
        if (personSaidItem != null) {
            pendingItems.add(personSaidItem);
        }
        // 解说员
        if (commentaryItem != null) {
            pendingItems.add(commentaryItem);
        }
        // 详细比分
        if (detailedScoreItem != null) {
            pendingItems.add(detailedScoreItem);
        }

        // 广告
        if (adInfoItem != null) {
            pendingItems.add(adInfoItem);
        }
        // 球员最佳数据
        if (playerStatisticsItem != null) {
            pendingItems.add(playerStatisticsItem);
        }
        // 技术统计(篮球足球公用 赛事信息)
        if (techStatisticsItem != null) {
            pendingItems.add(techStatisticsItem);
        }

        // 赛事回顾(文字直播)
        if (timeLineItem != null) {
            pendingItems.add(timeLineItem);
        }

        // 参赛阵容(篮球)
        if (basketballFieldItem != null) {
            pendingItems.add(basketballFieldItem);
        }
        // 智多星诊股排行榜
        if (null != idiomItem) {
            pendingItems.add(idiomItem);
        }

        // 赛事信息
        if (informationItem != null) {
            pendingItems.add(informationItem);
        }

        // 参赛选手
        if (ufcFieldItem != null) {
            pendingItems.add(ufcFieldItem);
        }
        //赛程
        if (scheduleItem != null) {
            pendingItems.add(scheduleItem);
        }

        //集锦轮播模块
        if (cycleItem != null) {
            pendingItems.add(cycleItem);
        }
        // The request is started after the list is built. Its callback rebuilds the list once the
        // comment time is reached, and commentLoading keeps this call from sending a second
        // request.
        if (liveDetail != null && liveDetail.spreadData != null && liveDetail.spreadData.qualityScore != null
                && "1".equals(liveDetail.spreadData.qualityScore.showFlag)) {
            loadCommentDetail(false, liveDetail.spreadData.qualityScore.cmntId);
        }
    }

    /**
     * Order of the after-live list. Only a pinned news card is included here, and the MVP,
     * closed-chat and recent-games cards appear only in this list.
     */
    private void buildReplayList() {
        pendingItems.clear();
        if (matchAgainstItem != null) {
            pendingItems.add(matchAgainstItem);
        }
        if (notAgainstItem != null) {
            pendingItems.add(notAgainstItem);
        }
        if (matchRecallItem != null) {
            pendingItems.add(matchRecallItem);
        }
        if (detailedScoreItem != null) {
            pendingItems.add(detailedScoreItem);
        }
        // In the replay list the comment card does not wait for a comment time. It is created
        // without data and filled by the refreshOnly request sent at the end of this method.
        if (null != liveDetail && liveDetail.spreadData != null && liveDetail.spreadData.qualityScore != null
                && "1".equals(liveDetail.spreadData.qualityScore.showFlag)) {
            if (commentItem == null) {
                commentItem = new LiveCommentItem(liveDetail.spreadData.qualityScore.cmntId);
                commentItem.setCommentShareClick(presenter);
            }
            pendingItems.add(commentItem);
        }
        if (newsItem != null && newsPinned) {
            pendingItems.add(newsItem);
        }
        if (adInfoItem != null) {
            pendingItems.add(adInfoItem);
        }
        if (afterMatchRecallItem != null) {
            pendingItems.add(afterMatchRecallItem);
        }
        if (playerStatisticsItem != null) {
            pendingItems.add(playerStatisticsItem);
        }
        if (techStatisticsItem != null) {
            pendingItems.add(techStatisticsItem);
        }
        if (timeLineItem != null) {
            pendingItems.add(timeLineItem);
        }

        // 参赛阵容
        if (basketballFieldItem != null) {
            pendingItems.add(basketballFieldItem);
        }

        if (ufcFieldItem != null) {
            pendingItems.add(ufcFieldItem);
        }
        //赛程
        if (scheduleItem != null) {
            pendingItems.add(scheduleItem);
        }

        // 智多星诊股排行榜
        if (null != idiomItem) {
            pendingItems.add(idiomItem);
        }
        // mvp
        if (mvpItem != null) {
            pendingItems.add(mvpItem);
        }
        // 聊天室关闭（观看结束）直播结束展示
        if (chatRoomItem != null) {
            pendingItems.add(chatRoomItem);
        }

        //集锦轮播模块
        if (cycleItem != null) {
            pendingItems.add(cycleItem);
        }
        // 近期赛事
        if (recentGameItem != null) {
            pendingItems.add(recentGameItem);
        }
        if (liveDetail != null && liveDetail.spreadData != null && liveDetail.spreadData.qualityScore != null
                && "1".equals(liveDetail.spreadData.qualityScore.showFlag)) {
            loadCommentDetail(true, liveDetail.spreadData.qualityScore.cmntId);
        }
    }

    public void loadAdInfo() {
        // The constructor argument is a fixed value passed as given. The section id is added only
        // when the detail entity has a non-empty one.
        AdLiveDetailParam adLivedetailParam = new AdLiveDetailParam("510096");
        if (viewModel != null && viewModel.getLiveDetailEntity() != null) {
            if (viewModel.getLiveDetailEntity().sectionInfo != null && !TextUtils.isEmpty(viewModel.getLiveDetailEntity().sectionInfo.id)) {
                adLivedetailParam.sid = viewModel.getLiveDetailEntity().sectionInfo.id;
            }
        }
        adLivedetailParam.dpid = AppInfo.getDeviceId();
        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult iResult) {
                try {
                    if (iResult instanceof AdDetailResult) {
                        adDetailResult = (AdDetailResult) iResult;
                        // AdUtils.findAdStyle0 picks the ad entity. A card is created only when
                        // its first material has a non-empty image without "|" and the activity is
                        // still alive.
                        adDetailEntity = AdUtils.findAdStyle0(adDetailResult);
                        if (adDetailEntity != null && adDetailEntity.material != null
                                && adDetailEntity.material.size() > 0 && adDetailEntity.material.get(0) != null) {
                            String img = adDetailEntity.material.get(0).img;
                            // 页面仍存活时才更新列表
                            if (!TextUtils.isEmpty(img) && ActivityUtils.isActivityAlive(getContext())
                                    && !img.contains("|")) {
                                // The start-monitor report is sent just before the card is
                                // created, and only for ads that pass the checks above.
                                AdUtils.reportStartMonitorWithContext(getActivity(), adDetailEntity);
                                adInfoItem = new LiveAdInfoViewItem(img, adDetailEntity, statsPageName, statsPageId);
                                // isPreLive is checked before isReplay, and any other state,
                                // including an unknown phase, rebuilds the live list. All three
                                // builders place adInfoItem.
                                if (isPreLive) {
                                    buildPreLiveList();
                                } else if (isReplay) {
                                    buildReplayList();
                                } else {
                                    buildLiveList();
                                }
                                displayItems = pendingItems;
                                itemAdapter.setItems(displayItems);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Anything thrown while handling the ad response is printed, so a malformed ad
                    // cannot break the page.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) {
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        }, false);
        requestManager.sendRequest(adLivedetailParam, true);

    }

    public void loadIdiom(String requestUrl) {
        GetIdiomParam getIdiomParam = new GetIdiomParam(requestUrl);

        RequestManager requestManager = new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult iResult) {
                try {
                    if (iResult instanceof LiveIdiomEntityResult) {
                        LiveIdiomEntityResult result = (LiveIdiomEntityResult) iResult;
                        // Only a non-empty list replaces the card. An empty response keeps the
                        // earlier idiom card and its looper running.
                        if (result != null && result.data != null && result.data.list != null && result.data.list.size() > 0) {
                            LiveIdiomEntityResult.LiveIdiomEntity liveIdiom = result.data;
                            if (idiomItem != null) {
                                // The old card's looper is stopped before the field is replaced,
                                // because onDestroy can stop only the card that the field holds at
                                // that time.
                                idiomItem.stopLopper();
                            }

                            // The new card starts with the first entry. Looping through all
                            // entries is switched on below only when there are more entries.
                            idiomItem = new LiveIdiomItem(getActivity(), liveIdiom.list.get(0), false);
                            String pageName;
                            if (isPreLive) {
                                buildPreLiveList();
                                pageName = "直播前";
                            } else if (isReplay) {
                                buildReplayList();
                                pageName = "直播后";
                            } else {
                                buildLiveList();
                                pageName = "直播中";
                            }

                            if (liveDetail != null && liveDetail.sectionInfo != null) {
                                // The tracking label is the phase name chosen above, joined with
                                // "-" to the section id, and is sent along with the match id.
                                idiomItem.setMDData(pageName + "-" + liveDetail.sectionInfo.id, liveDetail.sectionInfo.sdspMatchId);
                            }

                            displayItems = pendingItems;
                            itemAdapter.setItems(displayItems);

                            // A single entry stays static. With three entries, for example, the
                            // card gets all three and cycles through them.
                            if (liveIdiom.list.size() > 1) {
                                idiomItem.setLooperData(liveIdiom.list);
                                idiomItem.startLooper();
                            }

                            if (!TextUtils.isEmpty(liveIdiom.focusMatchUrl)) {
                                idiomItem.setFocusMatchUrl(liveIdiom.focusMatchUrl);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(VolleyError volleyError) {

            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        }, false);
        requestManager.sendRequest(getIdiomParam, true);
    }

    /**
     * Returns true only when chat is shown (showFlag "1"), a live room exists, endTime parses, and
     * the entity's timestamp, read as epoch milliseconds, lies strictly after that end time. A
     * timestamp equal to the end time returns false, as do an empty or unparseable endTime.
     */
    private boolean isChatRoomClosed(LiveDetailEntity liveDetailEntity) {
        if (null == liveDetailEntity || null == liveDetailEntity.chat
                || !"1".equals(liveDetailEntity.chat.showFlag)
                || null == liveDetailEntity.chat.liveRoom) {
            return false;
        }

        Date currentDate = new Date(liveDetailEntity.timestamp);
        if (!TextUtils.isEmpty(liveDetailEntity.chat.liveRoom.endTime)) {
            Date closedDate = DateUtils.parseDate(liveDetailEntity.chat.liveRoom.endTime);
            if (null != currentDate && null != closedDate) {
                if (currentDate.after(closedDate)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reached from loadRaceInfo only while the live status is 1, which is why a newly created
     * timeline card is placed by buildLiveList.
     */
    @Override
    public void refreshTimeLine() {
        try {
            if (null != timeLineItem) {
                timeLineItem.notifyRefresh();
            } else {
                // The card is created only once the merged timeline is non-empty. Anything thrown
                // while reading the nested data is printed by the catch below.
                if (null != liveDetail && null != liveDetail.matchData.matchEventData.data) {
                    if (!CollectionUtils.isCollectionEmpty(liveDetail.matchData.matchEventData.data.timeline)) {
                        timeLineItem = new EventTimeLineViewItem();
                        timeLineItem.setShowPicListener(this);
                        pendingItems.clear();
                        buildLiveList();
                        displayItems = pendingItems;
                        itemAdapter.setItems(displayItems);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void refreshTechStatistics() {
        try {
            if (null != techStatisticsItem) {
                techStatisticsItem.notifyRefresh();
            } else {
                if (null != liveDetail && null != liveDetail.matchData.matchEventData.data) {
                    if (null != liveDetail.matchData.matchEventData.data.statistics2
                            && !CollectionUtils.isCollectionEmpty(liveDetail.matchData.matchEventData.data.statistics2.items)) {
                        techStatisticsItem = new TechStatisticsViewItem(TextUtils.equals("2", sectionItemId));
                        techStatisticsItem.setOnMoreDataClick(presenter);
                        pendingItems.clear();
                        buildLiveList();
                        displayItems = pendingItems;
                        itemAdapter.setItems(displayItems);
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void refreshPlayerStatistics() {
        // Only basketball sections, where sectionItemId is "2", do anything here. Other sections
        // leave the player card as it is.
        if (TextUtils.equals("2", sectionItemId)) {
            if (null != playerStatisticsItem) {
                playerStatisticsItem.notifyRefresh();
            } else {
                try {
                    // The card is built from the best-player data of the merged real-time payload.
                    // Errors are swallowed here without printing, unlike the other refresh
                    // methods.
                    if (playerStatisticsItem == null && null != liveDetail && null != liveDetail.matchData
                            && null != liveDetail.matchData.matchEventData &&
                            null != liveDetail.matchData.matchEventData.data && null != liveDetail.matchData.matchEventData.data.basketball
                            && null != liveDetail.matchData.matchEventData.data.basketball.realPlayerBestData) {
                        playerStatisticsItem = new LivePlayerStatisticsItem(liveDetail.matchData.matchEventData.data.basketball.realPlayerBestData, false, getContext());
                        playerStatisticsItem.setOnMoreDataClick(presenter);
                        pendingItems.clear();
                        buildLiveList();
                        displayItems = pendingItems;
                        itemAdapter.setItems(displayItems);
                    }
                } catch (Throwable throwable) {
                    // nothing to do
                }
            }
        }
    }

    @Override
    public void refreshUfcSchedule(UFCDataBean ufcDataBean) {
        try {
            // Only an existing schedule card is updated. No new card or list rebuild is made from
            // UFC data here.
            if (null != scheduleItem) {
                scheduleItem.notifyRefresh(ufcDataBean);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void refreshScore() {
        // The detailed score is only for matches under way or ended. When the card is missing it
        // is built from realSpecificScore, and the list for the matching phase is rebuilt.
        if (TextUtils.equals(matchState, "1") || TextUtils.equals(matchState, "2")) {
            try {
                if (null != detailedScoreItem) {
                    detailedScoreItem.notifyRefresh();
                } else {
                    if (detailedScoreItem == null && null != liveDetail && null != liveDetail.matchData
                            && null != liveDetail.matchData.matchEventData && null != liveDetail.matchData.matchEventData.data) {
                        if (null != liveDetail.matchData.matchEventData.data.realSpecificScore) {
                            detailedScoreItem = new LiveDetailedScoreItem(getContext(), liveDetail.matchData.matchEventData.data.realSpecificScore, matchState);
                            pendingItems.clear();
                            // matchState "1" rebuilds the live list and "2" rebuilds the replay
                            // list, since those are the only values that get past the check above.
                            if (TextUtils.equals(matchState, "1")) {
                                buildLiveList();
                            } else {
                                buildReplayList();
                            }
                            displayItems = pendingItems;
                            itemAdapter.setItems(displayItems);
                        }
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void refreshMatchAgainst() {
        try {
            // Notification only. A missing header card is not created here.
            if (null != matchAgainstItem) {
                matchAgainstItem.notifyRefresh();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void showFloatPopup(ArrayList<String> operatorImageUrl, String jumpUrl, int itemClickPosition) {
        // This is the ShowPicListener callback that timeline cards use. The popup is placed on
        // rootView, which initView must have set first, with NO_GRAVITY at offset 0,0.
        FloatPopupWindow popupWindow = new FloatPopupWindow(getContext(), operatorImageUrl, jumpUrl, itemClickPosition);
        popupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void refreshComment() {
        // Asks an existing comment card to reload its data. Nothing happens before buildLiveList
        // or buildReplayList has created it.
        if (null != commentItem) {
            commentItem.refreshData();
        }
    }

    @Override
    public void onVipButtonVisibilityChanged(boolean isVisible) {
        // Only one of the two header cards is normally set, and whichever one exists gets the new
        // visibility of the buy-VIP button.
        if (null != notAgainstItem) {
            notAgainstItem.showOrHideBuyVipButton(isVisible);
        }
        if (null != matchAgainstItem) {
            matchAgainstItem.showOrHideBuyVipButton(isVisible);
        }
    }

    /**
     * isPreLive and isReplay are set together by dispatchEntity and are never both true. The async
     * ad and idiom callbacks use them to choose which list to rebuild.
     */
    private boolean isPreLive;
    private boolean isReplay;
    /**
     * The page name and id are filled by dispatchEntity and passed to the ad card for its
     * statistics. They stay empty strings until then.
     */
    private String statsPageName = "";
    private String statsPageId = "";

    private LinearLayout rootLayout;
    /**
     * Kept between calls to refreshOverview, so the overview cards are built from the last value
     * seen.
     */
    private LiveMatchOverviewEntityResult.LiveMatchOverviewEntity matchOverview;// 接口二数据
    private AdDetailResult adDetailResult; // 广告
    private AdDetailEntity adDetailEntity;
    /**
     * Output of the build*List methods. Each builder clears it and then appends cards in the order
     * for its phase.
     */
    private List<BaseItem> pendingItems;

    private LiveQuizViewItem quizItem;
    private LiveCycleItem cycleItem;
    private LiveMvpItem mvpItem;
    private ShooterRankViewItem shooterRankItem;
    private LiveRecentGameItem recentGameItem;
    private LiveCommentaryItem commentaryItem;
    private LiveNewsItem newsItem;
    private LiveMatchAgainstViewItem matchAgainstItem;
    private LiveNotAgainstInfoItem notAgainstItem;
    private MatchRecallViewItem matchRecallItem;
    private MatchPreviewViewItem matchPreviewItem;
    private LiveAfterMatchRecallViewItem afterMatchRecallItem;
    private ChatRoomBroadItem chatRoomItem;
    private TechStatisticsViewItem techStatisticsItem;
    private EventTimeLineViewItem timeLineItem;
    private LiveCommentItem commentItem;
    private LiveVipViewItem vipItem;
    private PersonSaidViewItem personSaidItem;
    private LiveDetailedScoreItem detailedScoreItem; // 篮球
    private LivePlayerStatisticsItem playerStatisticsItem; // 篮球
    private BasketballFieldDetailItem basketballFieldItem; // 参赛阵容
    private LiveInformationItem informationItem;//赛事信息
    private LiveCateScheduleItem scheduleItem; //ufc
    private LiveAdInfoViewItem adInfoItem; // 广告
    private View rootView;
    private VideoOutLinkItem videoOutLinkItem;
    /**
     * The list last given to itemAdapter. add*Items appends to it directly, and later it is
     * replaced by pendingItems.
     */
    private List<BaseItem> displayItems;
    /**
     * Stays 0 until the first comment response is parsed. It is compared against ServerClock time
     * in buildLiveList and in the comment callback.
     */
    private long commentTime;
    private CommentDetailResult commentDetailResult;
    private LiveCateUfcFieldItem ufcFieldItem; // ufc
    /**
     * Holds "0", "1" or "2" as set by dispatchEntity, or null for an unrecognised phase.
     * refreshOverview and refreshScore use it to decide which basketball cards apply.
     */
    private String matchState;
    private LiveIdiomItem idiomItem; // 智多星赛事诊断数据

    private final String matchTypeCode = "2";
    private final String liveTypeCode = "1";
    private boolean commentLoading = false; //走势评论请求标识
    /**
     * Set only in refreshOverview when the first news entry is marked top, and not reset there. It
     * decides whether the news card is placed early or last in the lists.
     */
    private boolean newsPinned = false; //是否需要置顶相关咨询标识
    private String sectionItemId = "1"; //2为篮球

    public static final String SWITCH_VIDEO_TAG = "tag_switch_video";
    private static final String TAG = LiveCateFragment.class.getSimpleName();
}
