/*
 * Shows one league's page: a header with a type icon, a schedule tab, a collection tab and a
 * scoreboard entry, with a child fragment container below. The CompetitionListItem given to
 * newInstance decides which header parts appear. initView reads it, wires the clicks and restores
 * the last chosen tab from the shared MatchVideoDataCache, keyed by competitionId. selectTab
 * restyles the two tab labels. showCompetitionTab attaches both child fragments on first use,
 * writes the choice back to the cache and shows one of them. The scoreboard hands rankJumpUrl to
 * PushJumpHelper instead of switching a child page, and tab colors arrive as RxBus events.
 */
package com.mivaro.live.logic.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.zalnera.androidphone.sport.ui.home.ui.fragment.BetterLifecycleFragment;
import com.mivaro.font.FileBitmapLoader;
import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.mivaro.live2.logic.fragment.LiveMatchReviewFragment;
import com.mivaro.live2.utils.AbTestUtils;
import com.mivaro.personal.entity.UiSkinRefereshBean;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

/**
 * 联赛。包含积分榜，视频集锦以及赛程
 */
public class LeagueFragment extends BetterLifecycleFragment implements View.OnClickListener {
    /**
     * 赛程
     */
    private TextView matchTab;

    /**
     * 积分榜
     */
    private LinearLayout scoreboardLayout;

    /**
     * 视频片段,赛果
     */
    private TextView collectionTab;

    /**
     * 背景
     */
    private RelativeLayout typeLayout;

    /**
     * 联赛类型图标
     */
    private ImageView typeIcon;

    /**
     * 子页面容器
     */
    private FrameLayout fragmentContainer;

    /**
     * 记录用户选中
     */
    private int selectedTab;

    /**
     * 赛程
     */
    private LiveCompetitionFragment competitionFragment;

    /**
     * 赛果
     */
    private LiveMatchReviewFragment reviewFragment;

    /**
     * Color strings for the selected and unselected tab labels, parsed in selectTab and replaced
     * by skinRefersh.
     */
    private String selectedColor = "";

    private String unselectedColor = "";

    /**
     * Source of competitionId, the visibility flags and rankJumpUrl; it must be set before
     * onCreateView, because initView dereferences it without a null check.
     */
    private CompetitionListItem competitionItem;

    /**
     * 联赛的背景图
     */
    private BitmapDrawable backgroundDrawable;

    /**
     * Tab栏背景图地址
     */
    private String backgroundUrl;

    /**
     * 记录每个联赛当前选中的标签
     */
    MatchVideoDataCache leagueStateStore = MatchVideoDataCache.getInstance();

    /**
     * Both values go into plain fields on this instance; initView needs the competition item to be
     * present.
     */
    public static LeagueFragment newInstance(CompetitionListItem competitionItem, String backgroundUrl) {
        LeagueFragment fragment = new LeagueFragment();
        fragment.setCompetition(competitionItem);
        fragment.backgroundUrl = backgroundUrl;
        return fragment;
    }

    public void setCompetition(CompetitionListItem competition) {
        this.competitionItem = competition;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so skinRefersh receives UiSkinRefereshBean
        // events for the fragment's whole lifetime.
        RxBus.get().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league_layout, null);
        initView(view, savedInstanceState);
        return view;
    }

    private void initView(View rootView, Bundle savedInstanceState) {
        typeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_league_type);
        typeIcon = (ImageView) rootView.findViewById(R.id.iv_league_type);
        matchTab = (TextView) rootView.findViewById(R.id.tv_league_match);
        collectionTab = (TextView) rootView.findViewById(R.id.tv_league_collection);
        scoreboardLayout = (LinearLayout) rootView.findViewById(R.id.ll_league_scoreboard);
        fragmentContainer = (FrameLayout) rootView.findViewById(R.id.live_league_fragment);

        // Loads the image at backgroundUrl into the type icon; when the URL is null or loading
        // yields null, the icon keeps what the layout gives it.
        if (backgroundUrl != null) {
            BitmapDrawable drawable = FileBitmapLoader.loadDrawable(getActivity(), backgroundUrl);
            if (drawable != null) {
                typeIcon.setImageDrawable(drawable);
            }
        }
        // The header is hidden when matchListFlag is empty, or when both the scoreboard and the
        // collection tab below would be hidden; either check alone is enough.
        boolean hideLayout = false;

        if (TextUtils.isEmpty(competitionItem.matchListFlag) || "".equals(competitionItem.matchListFlag)) {
            hideLayout = true;
        }
        if ((TextUtils.isEmpty(competitionItem.rankJumpUrl))
                && "".equals(competitionItem.videoHistoryFlag)) {
            hideLayout = true;
        }
        if (hideLayout) {
            typeLayout.setVisibility(View.GONE);
        }

        // Uses the same videoHistoryFlag test as the second header check, so this tab and the
        // header rule stay in step.
        if ("".equals(competitionItem.videoHistoryFlag)) {
            collectionTab.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(competitionItem.rankJumpUrl)) {
            scoreboardLayout.setVisibility(View.GONE);
        }

        matchTab.setOnClickListener(this);
        collectionTab.setOnClickListener(this);
        scoreboardLayout.setOnClickListener(this);

        // Looks up child fragments already present; any that come back null are created in
        // showCompetitionTab.
        competitionFragment = findChildFragment(LiveCompetitionFragment.class);
        reviewFragment = findChildFragment(LiveMatchReviewFragment.class);

        // 恢复上次选中的标签
        if (leagueStateStore.getCount(competitionItem.competitionId) == 0) {
            selectTab(0);
            showCompetitionTab(0);
        } else {
            // Any stored value other than 0 lands here; showCompetitionTab only writes 0 or 1, so
            // this branch restores the collection tab.
            selectTab(1);
            showCompetitionTab(1);
        }
    }

    /**
     * 赛程和视频集锦切换
     */
    private void showCompetitionTab(int tab) {
        if (competitionFragment == null) {
            competitionFragment = LiveCompetitionFragment.newInstance(competitionItem.competitionId);
        }
        if (reviewFragment == null) {
            reviewFragment = LiveMatchReviewFragment.newInstance(competitionItem);
        }

        // 第一次加载
        boolean first = false;
        // first becomes true when either child is attached during this call; both go into the same
        // container, and the visible one is chosen by showHideFragment below.
        if (!reviewFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.live_league_fragment, reviewFragment).commitAllowingStateLoss();
            first = true;
        }
        if (!competitionFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.live_league_fragment, competitionFragment).commitAllowingStateLoss();
            first = true;
        }

        // Tab 0 stores 0 and passes the schedule first to showHideFragment; any other value stores
        // 1 and passes the review page first, so a call with 2 acts like 1.
        if (tab == 0) {
            leagueStateStore.putCount(competitionItem.competitionId, 0);
            showHideFragment(competitionFragment, reviewFragment);
            // The explicit reload runs only when both children were already attached before this
            // call and the schedule reports no data; on the attaching call it is skipped, and the
            // same rule holds for forceRefresh below.
            if (competitionFragment.isEmptyData() && !first) {
                competitionFragment.loadFirst();
            }
        } else {
            leagueStateStore.putCount(competitionItem.competitionId, 1);
            showHideFragment(reviewFragment, competitionFragment);
            if (reviewFragment.isDataMissing() && !first) {
                reviewFragment.forceRefresh();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch tracks the click with competitionId as a string; the tab branches use the
        // same selectTab-then-showCompetitionTab order as initView's restore.
        int id = v.getId();
        if (id == R.id.tv_league_match) {
            selectTab(0);
            showCompetitionTab(0);
            StatisticTracker.trackPageClick(getActivity(), "", competitionItem.competitionId + "");
        } else if (id == R.id.tv_league_collection) {
            selectTab(1);
            showCompetitionTab(1);
            StatisticTracker.trackPageClick(getActivity(), "", competitionItem.competitionId + "");
        } else if (id == R.id.ll_league_scoreboard) {
            // 打开积分榜
            PushJumpHelper.openWebViewIfValid(competitionItem.rankJumpUrl, getActivity(), "", false);
            StatisticTracker.trackPageClick(getActivity(), "", competitionItem.competitionId + "");
        }
    }

    /**
     * 选中指定的tab
     */
    private void selectTab(int tab) {
        selectedTab = tab;
        switch (tab) {
            case 0:
                // The color strings are parsed on every call, so colors delivered by skinRefersh
                // appear at the next selection; values other than 0 and 1 set selectedTab but
                // change no styling.
                matchTab.setTextColor(Color.parseColor(selectedColor));
                matchTab.setBackgroundResource(R.drawable.live_type_bg);
                collectionTab.setTextColor(Color.parseColor(unselectedColor));
                collectionTab.setBackground(null);
                break;
            case 1:
                collectionTab.setTextColor(Color.parseColor(selectedColor));
                collectionTab.setBackgroundResource(R.drawable.live_type_bg);
                matchTab.setTextColor(Color.parseColor(unselectedColor));
                matchTab.setBackground(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFragmentResume(boolean first, boolean isSystemCalled) {
        super.onFragmentResume(first, isSystemCalled);
        StatisticTracker.trackPageResumeWithExt(competitionItem.competitionId + "",
                AbTestUtils.getAbTestParams(), getActivity());
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePauseWithExt(competitionItem.competitionId + "",
                AbTestUtils.getAbTestParams(), getActivity());
    }

    @Subscribe
    public void skinRefersh(UiSkinRefereshBean refershBean) {
        // Colors are stored only when isReferesh is set; labels already on screen keep their old
        // colors until selectTab runs again.
        if(refershBean.isReferesh) {
            selectedColor = refershBean.titleSelectColor;
            unselectedColor = refershBean.titleUnSelectColor;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }
}
