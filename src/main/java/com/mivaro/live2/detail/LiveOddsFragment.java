/*
 * Hosts the odds tab of a live match: a horizontal strip of play types above a container that
 * shows one child page at a time. Lazy init reads the arguments and builds three
 * LiveOddsDataFragment pages for play types "0", "1" and "2", plus a recommendation page. It then
 * requests the odds URL once, only to get the play list. The first play in that list picks the
 * starting page; if the request fails or the list is empty, the recommendation page is shown
 * instead. Tapping a play hides the current page and adds or shows the chosen one, and currentTab
 * records which page is on screen.
 */
package com.mivaro.live2.detail;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.pojos.result.IResult;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.param.LiveOddsParam;
import com.mivaro.live2.entity.result.LiveOddsEntity;
import com.mivaro.live2.entity.result.LiveOddsResult;
import com.mivaro.live2.logic.adapter.PlayListAdapter;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.base.BaseFragment;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直播间/专业指数tab
 */
public class LiveOddsFragment extends LiveBaseFragment implements PlayListAdapter.OnPlayClickListener {

    /**
     * These ids are matched against the playId values in the server's play list and pick the case
     * in every switch below.
     */
    public static final String TAB_RECOMMENDATION = "recommendation";
    public static final String PLAY_TYPE_FIRST = "0";
    public static final String PLAY_TYPE_SECOND = "1";
    public static final String PLAY_TYPE_THIRD = "2";
    /**
     * 玩法列表recycler view
     **/
    private RecyclerView playRecyclerView;
    /**
     * 玩法列表适配器
     **/
    private PlayListAdapter playAdapter;

    private Context context;
    /**
     * The child fragment manager keeps the play pages inside this fragment's lifecycle.
     */
    private FragmentManager fragmentManager;
    private LiveOddsDataFragment firstOddsFragment;
    private LiveOddsDataFragment secondOddsFragment;
    private LiveOddsDataFragment thirdOddsFragment;
    private LiveOddsRecomFragment recomFragment;
    private String oddsUrl;
    /**
     * Filled in initData from the arguments and the URL's matchId. It is passed to the
     * recommendation page and used in its click statistics.
     */
    private LiveDetailInfo detailInfo;
    /**
     * Play id of the page on screen; getFragmentForTab returns a page only for the four constants.
     */
    private String currentTab;


    public LiveOddsFragment() {
        detailInfo = new LiveDetailInfo();
        oddsUrl = "";
        currentTab = PLAY_TYPE_FIRST;
    }

    /**
     * A null or empty section id or live status is stored as "", so initData always reads a string
     * for them.
     */
    public static LiveOddsFragment newInstance(String url, String sectionId, String liveStatus) {
        LiveOddsFragment fragment = new LiveOddsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oddsUrl", url);
        if (TextUtils.isEmpty(sectionId)) {
            bundle.putString("sectionId", "");
        } else {
            bundle.putString("sectionId", sectionId);
        }
        if (TextUtils.isEmpty(liveStatus)) {
            bundle.putString("liveStatus", "");
        } else {
            bundle.putString("liveStatus", liveStatus);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_odds_fragment;
    }

    @Override
    protected void initView(View view) {
        context = getActivity();
        fragmentManager = getChildFragmentManager();
        // recycler view
        playRecyclerView = view.findViewById(R.id.play_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        playRecyclerView.setLayoutManager(linearLayoutManager);
        playRecyclerView.setFocusableInTouchMode(false);
        playAdapter = new PlayListAdapter(context);
        playAdapter.setOnPlayClickListener(this);
        playRecyclerView.setAdapter(playAdapter);
    }

    /**
     * This request only fetches the play list; each child page loads its own odds when it is
     * added.
     */
    @Override
    protected void initExtra() {
        loadOdds();
    }

    /**
     * Must run before initExtra and before any tab switch, because it creates every child page.
     * All three data pages get the same URL and differ only in their play type.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        oddsUrl = bundle.getString("oddsUrl");
        detailInfo.sectionId = bundle.getString("sectionId");
        detailInfo.liveStatus = bundle.getString("liveStatus");
        Uri uri = Uri.parse(oddsUrl);
        detailInfo.matchId = uri.getQueryParameter("matchId");
        firstOddsFragment = LiveOddsDataFragment.newInstance(oddsUrl, PLAY_TYPE_FIRST);
        secondOddsFragment = LiveOddsDataFragment.newInstance(oddsUrl, PLAY_TYPE_SECOND);
        thirdOddsFragment = LiveOddsDataFragment.newInstance(oddsUrl, PLAY_TYPE_THIRD);
        recomFragment = LiveOddsRecomFragment.newInstance(detailInfo);
    }

    /**
     * Data setup and the first request wait for this lazy-init callback instead of running in
     * initView; initData runs before initExtra.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initData();
        initExtra();
    }

    private void loadOdds() {
        LiveOddsParam param = new LiveOddsParam(oddsUrl);
        taskDataParam(param, false);
    }


    /**
     * Replacing the plays and notifying the adapter redraws the whole strip; an empty list clears
     * it.
     */
    private void showPlayList(List<LiveOddsEntity.PlayList> list) {
        playAdapter.setPlays(list);
        playAdapter.notifyDataSetChanged();
    }


    /**
     * The recommendation tab logs a page click whose id joins the live status name and the section
     * id with "-"; for section "12" the id ends in "-12". Other tabs log their track name. Tapping
     * the page on screen refreshes it. Tapping another play hides the current page and either adds
     * the new one, which loads in its own initExtra, or shows the one already added and refreshes
     * it.
     */
    @Override
    public void onPlayClick(String playId, String trackName) {
        if (TAB_RECOMMENDATION.equals(playId)) {
            String pageID = "" + LiveDetailUtils.getLiveStatusName(detailInfo.liveStatus) + "-" + detailInfo.sectionId;
            HashMap<String, String> map = new HashMap<>();
            map.put("matchID", detailInfo.matchId);
            //点击对应比赛-推荐数据统计
            StatisticTracker.trackPageClickWithParams(getContext(), "", pageID, map);
        } else {
            //点击玩法-其他数据统计
            StatisticTracker.trackClickVideo("", "", trackName, getActivity());
        }
        if (TextUtils.equals(currentTab, playId)) {
            switchTab(currentTab);
        } else {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A page added for the first time loads by itself, so switchTab is only needed for a
            // page that is already added.
            if (!getFragmentForTab(playId).isAdded()) {
                transaction.hide(getFragmentForTab(currentTab)).add(R.id.fl_main_layout, getFragmentForTab(playId)).commit();
            } else {
                transaction.hide(getFragmentForTab(currentTab)).show(getFragmentForTab(playId)).commit();
                switchTab(playId);
            }
            currentTab = playId;
        }
    }

    /**
     * Only the play list is read from this response. Its first play id becomes the starting tab
     * and that page is added. commitAllowingStateLoss lets the commit go through even if the
     * response arrives after state has been saved.
     */
    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof LiveOddsResult) {
            LiveOddsResult oddsResult = (LiveOddsResult) result;
            if ("0".equals(oddsResult.retCode) && oddsResult.data != null) {
                if (!CollectionUtils.isCollectionEmpty(oddsResult.data.playList)) {
                    showPlayList(oddsResult.data.playList);
                    currentTab = oddsResult.data.playList.get(0).playId;
                    fragmentManager.beginTransaction().add(R.id.fl_main_layout, getFragmentForTab(currentTab)).commitAllowingStateLoss();
                    return;
                }
            }
        }
        // On failure or an empty list the strip is cleared and the recommendation page is added.
        showPlayList(new ArrayList<>());
        currentTab = TAB_RECOMMENDATION;
        fragmentManager.beginTransaction().add(R.id.fl_main_layout, getFragmentForTab(currentTab)).commitAllowingStateLoss();
    }

    /**
     * Only the play strip is set up here; child pages and the request come later in
     * onLazyInitView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        initView(view);
        return view;
    }

    /**
     * Pause and resume are reported to StatisticTracker's page calls along with the base class's
     * own handling.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePause("", getActivity());
    }

    @Override
    protected void onFragmentResume(boolean isFirst, boolean isFragmentVisible) {
        super.onFragmentResume(isFirst, isFragmentVisible);
        StatisticTracker.trackPageResume("", getActivity());
    }


    /**
     * 控制当前子fragment的下拉刷新是否可用
     */
    public void setRefreshEnabled(boolean enabled) {
        // Only the page for currentTab changes; an id that matches no case does nothing. The null
        // checks cover calls made before initData has created the pages.
        switch (currentTab) {
            case PLAY_TYPE_FIRST:
                if (firstOddsFragment != null) {
                    firstOddsFragment.setPullEnabled(enabled);
                }
                break;
            case PLAY_TYPE_SECOND:
                if (secondOddsFragment != null) {
                    secondOddsFragment.setPullEnabled(enabled);
                }
                break;
            case PLAY_TYPE_THIRD:
                if (thirdOddsFragment != null) {
                    thirdOddsFragment.setPullEnabled(enabled);
                }
                break;
            case TAB_RECOMMENDATION:
                if (recomFragment != null) {
                    recomFragment.setPullEnabled(enabled);
                }
                break;
        }
    }

    /**
     * Data pages are refreshed, and the recommendation page is refreshed and scrolled to the top;
     * unknown ids do nothing.
     */
    private void switchTab(String playId) {
        switch (playId) {
            case PLAY_TYPE_FIRST:
                if (firstOddsFragment != null) {
                    firstOddsFragment.refresh();
                }
                break;
            case PLAY_TYPE_SECOND:
                if (secondOddsFragment != null) {
                    secondOddsFragment.refresh();
                }
                break;
            case PLAY_TYPE_THIRD:
                if (thirdOddsFragment != null) {
                    thirdOddsFragment.refresh();
                }
                break;
            case TAB_RECOMMENDATION:
                if (recomFragment != null) {
                    recomFragment.refreshAndScrollToTop();
                }
                break;

        }
    }

    /**
     * Returns null for an id that matches none of the four constants.
     */
    private BaseFragment getFragmentForTab(String playId) {
        LiveBaseRvLazyFragment fragment = null;
        switch (playId) {
            case PLAY_TYPE_FIRST:
                fragment = firstOddsFragment;
                break;
            case PLAY_TYPE_SECOND:
                fragment = secondOddsFragment;
                break;
            case PLAY_TYPE_THIRD:
                fragment = thirdOddsFragment;
                break;
            case TAB_RECOMMENDATION:
                fragment = recomFragment;
                break;
        }
        return fragment;
    }

    /**
     * Carries the match id, section id and live status to the recommendation page through
     * Parcelable.
     */
    public static class LiveDetailInfo implements Parcelable {
        public String matchId;
        public String sectionId;
        public String liveStatus;

        public LiveDetailInfo() {
            matchId = "";
            sectionId = "";
            liveStatus = "";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order is matchId, sectionId, liveStatus, and createFromParcel must read them back
         * in that same order.
         */
        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(matchId);
            out.writeString(sectionId);
            out.writeString(liveStatus);
        }

        public static final Parcelable.Creator<LiveDetailInfo> CREATOR
                = new Parcelable.Creator<LiveDetailInfo>() {
            @Override
            public LiveDetailInfo createFromParcel(Parcel in) {
                // Reads the fields in write order; changing the order in one method means changing
                // it in the other.
                LiveDetailInfo liveDetailInfo = new LiveDetailInfo();
                liveDetailInfo.matchId = in.readString();
                liveDetailInfo.sectionId = in.readString();
                liveDetailInfo.liveStatus = in.readString();
                return liveDetailInfo;
            }

            @Override
            public LiveDetailInfo[] newArray(int size) {
                return new LiveDetailInfo[size];
            }
        };
    }

}
