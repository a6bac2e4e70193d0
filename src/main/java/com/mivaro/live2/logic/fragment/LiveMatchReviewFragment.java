/*
 * Shows a competition's match review videos in a pull-to-refresh list, with a category picker for
 * stage/round and video type added as a list header and a pinned copy that appears once the list
 * scrolls past it. A pull-down serves the category and play list from the shared
 * MatchVideoDataCache the first time if both are held; otherwise it requests the category or, once
 * a category is held, the video list. Responses come back through resolveResultData, which routes
 * them by type to the category or play-list handler. Picking a category stores the filter fields
 * and starts a refresh, and pull-up pages on with nextPageIndex. Accumulated pages are written
 * back to the cache, and a video click opens the player with that cache key, the current filters
 * and the next page index.
 */
package com.mivaro.live2.logic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.mivaro.live.R;
import com.mivaro.live.entity.CompetitionListItem;
import com.mivaro.live.logic.adapter.StageRoundAdapter;
import com.mivaro.live.logic.adapter.VideoTypeAdapter;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.cache.RealmCache;
import com.mivaro.live2.entity.NullBean;
import com.mivaro.live2.entity.param.GetMatchVideoCategoryParam2;
import com.mivaro.live2.entity.param.GetMatchVideoListParam;
import com.mivaro.live2.entity.result.MatchVideoCategory;
import com.mivaro.live2.entity.result.MatchVideoCategoryResult2;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.logic.activity.MatchVideoPlayerActivity;
import com.mivaro.live2.logic.adapter.MatchReviewAdapter;
import com.mivaro.live2.logic.adapter.chat.MatchVideoDelegate;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.mivaro.live2.view.ReviewCategoryView2;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Receives video taps from the list adapter through MatchVideoDelegate.VideoClickListener; this
 * instance is passed to MatchReviewAdapter in initData.
 */
public class LiveMatchReviewFragment extends LiveBaseRvLazyFragment implements
        MatchVideoDelegate.VideoClickListener {
    private static final String EMPTY_STRING = "";
    private static final String TAG = LiveMatchReviewFragment.class.getSimpleName();
    /**
     * Minimum age of the last category request before refreshIfStale forces a reload.
     */
    private static final long REFRESH_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5L);

    /**
     * Shared cache keyed by competitionItem.competitionId, holding both the category result and
     * the play-list result for that competition.
     */
    private MatchVideoDataCache cache = MatchVideoDataCache.getInstance();
    /**
     * Nothing in this class changes it from 0, so each scrollToPosition call with it returns the
     * list to the top.
     */
    private int scrollPosition = 0;
    private TextView pinnedTitle;
    private ReviewCategoryView2 categoryView;
    private ReviewCategoryView2 stickyCategoryView;
    private RelativeLayout pinnedContainer;
    /**
     * Pages fetched for the current filter: replaced on a refresh, extended on load-more, and
     * copied into the cached play-list result after every non-empty page.
     */
    private List<MatchVideoPlayListResult.MatchVideoPlayItem> playList = new ArrayList<>();
    private CompetitionListItem competitionItem;
    /**
     * True only until the first onPullDownToRefresh, which alone may serve the cached category and
     * play list.
     */
    private boolean needsInitialRefresh;
    /**
     * Set by refreshIfStale and forceRefresh; the next pull-down then requests the category even
     * if one is held, and clears the flag.
     */
    private boolean forceRefreshFlag = false;
    /**
     * Set when the category request is issued, not when its result arrives.
     */
    private boolean loaded = false;
    private long lastRefreshTime = 0L;

    /**
     * Last category whose stageRoundList was non-empty; while its list is empty a pull-down
     * requests the category instead of the video list. The cache path in onPullDownToRefresh does
     * not assign it, so the pull-down after a cache hit still requests the category.
     */
    private MatchVideoCategory category = new MatchVideoCategory();

    /**
     * value of parameters which might be set by clicking on category view
     */
    public String competitionId;
    public String roundId;
    public String videoType;
    public String seasonId;
    public String stageId;


    /**
     * Set when the user picks a category and reset after every play-list result or request error;
     * an empty refresh result while set shows the placeholder and drops the cached list.
     */
    private boolean categoryChanged;
    /**
     * Empty or null means no further page; also handed to the player activity.
     */
    private String nextPageIndex;
    private StageRoundAdapter stageRoundAdapter;
    private VideoTypeAdapter videoTypeAdapter;

    /**
     * Given to MatchReviewAdapter; the content height is the pull layout height minus the sticky
     * category header while it is shown, e.g. a 1600 px layout with a 200 px header gives 1400,
     * and 0 before mPullLayout exists.
     */
    private HeightProvider heightProvider = new HeightProvider() {
        @Override
        public int getContentHeight() {
            if (mPullLayout != null) {
                final int categoryHeight;
                // 在video currentPosition 为0时，categoryView会默认显示在顶部，所以要减去他的高度
                if(stickyCategoryView != null && stickyCategoryView.isShown()) {
                    categoryHeight = stickyCategoryView.getHeight();
                    return mPullLayout.getHeight() - categoryHeight;
                } else {
                    return mPullLayout.getHeight();
                }
            }
            return 0;
        }

        @Override
        public int getTopOffset() {
            return 0;
        }
    };

    /**
     * The item is stored directly on the field and must be set before any pull-down, since its
     * competitionId keys every cache lookup and the category request.
     */
    public static LiveMatchReviewFragment newInstance(CompetitionListItem item) {
        LiveMatchReviewFragment fragment = new LiveMatchReviewFragment();
        fragment.competitionItem = item;
        return fragment;
    }


    @Override
    protected int bindLayout() {
        return R.layout.fragment_match_review_list;
    }

    /**
     * The flag is set before the refresh starts so the first onPullDownToRefresh sees it.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        needsInitialRefresh = true;
        autoToRefresh();
    }

    @Override
    protected void initView(View view) {
        // Built first because the listeners below and showCategory reference stickyCategoryView.
        initCategoryView();
        pinnedContainer = (RelativeLayout) view.findViewById(R.id.pinned_container);
        pinnedTitle = (TextView) pinnedContainer.findViewById(R.id.title);
        categoryView = (ReviewCategoryView2) pinnedContainer.findViewById(R.id.catagoryView);
        // This listener does not call onCategorySelected itself; it copies the chosen round and
        // type positions into the sticky view, whose own listener handles filtering.
        categoryView.setOnItemClickListene(new ReviewCategoryView2.OnItemClickListener() {
            @Override
            public void onVideoSelected(String competitionId, String seasonId,String stageId, String roundId, String videoType) {
                stickyCategoryView.selectPosition(categoryView.getRoundPosition(), categoryView.getTypePosition(), false);
                // Hides the pinned bar and returns the list to scrollPosition so the sticky header
                // is visible again.
                pinnedContainer.setVisibility(View.GONE);
                final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(scrollPosition);
                }
            }
        });

        // Tapping the collapsed bar swaps the title for the expanded picker, first synced to the
        // sticky view's current positions.
        pinnedContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinnedTitle.setVisibility(View.GONE);
                categoryView.selectPosition(stickyCategoryView.getRoundPosition(),
                        stickyCategoryView.getTypePosition(), false);
                categoryView.setVisibility(View.VISIBLE);
            }
        });

        mPullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        mPullLayout.disableWhenHorizontalMove(true);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.general_rv);
        // Tracks whether the header row has scrolled off: while the first visible item is past 0,
        // the pinned bar shows the sticky view's title; at position 0 the title is hidden.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Casts without a check, so the list must keep a LinearLayoutManager.
                int scrollPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (scrollPos > 0) {
                    if(scrollPos > 0) {
                        // Returning here keeps the title from being reset on every scroll event
                        // while it is already shown.
                        if (pinnedTitle.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        if (stickyCategoryView != null) {
                            pinnedContainer.setVisibility(View.VISIBLE);
                            pinnedTitle.setVisibility(View.VISIBLE);
                            pinnedTitle.setText(stickyCategoryView.getTitle());
                        }
                    } else {
                        pinnedContainer.setVisibility(View.GONE);
                    }

                    // If the expanded picker was open when scrolling resumed, it collapses back to
                    // the title line.
                    if (pinnedContainer.getVisibility() == View.VISIBLE && categoryView.getVisibility() == View.VISIBLE) {
                        pinnedTitle.setVisibility(View.VISIBLE);
                        pinnedTitle.setText(stickyCategoryView.getTitle());
                        categoryView.setVisibility(View.GONE);
                    }
                } else {
                    // Only the title is hidden here; the pinned container keeps its current
                    // visibility.
                    if (stickyCategoryView != null) {
                        stickyCategoryView.setVisibility(View.VISIBLE);
                        pinnedTitle.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * The sticky view is built in code rather than inflated, becomes the adapter header in
     * showCategory, and its selections drive onCategorySelected.
     */
    private void initCategoryView() {
        stickyCategoryView = new ReviewCategoryView2(getActivity());
        stickyCategoryView.setOnItemClickListene(new ReviewCategoryView2.OnItemClickListener() {
            @Override
            public void onVideoSelected(String competitionId, String seasonId,String stageId, String roundId,
                                        String videoType) {
                onCategorySelected(competitionId, seasonId, stageId, roundId, videoType);
            }
        });
    }

    @Override
    protected void initData() {
        // With PAGE_SIZE at 0, dealPullUp's check data.size() >= PAGE_SIZE holds for any non-null
        // page, so it always ends load-more with true.
        PAGE_SIZE = 0;
        mDataAdapter = new MatchReviewAdapter(getActivity(), mData,
                heightProvider, this);
    }

    /**
     * Picks the source in order: cache on the first pull if both parts are cached, then a category
     * request if none is held or a refresh was forced, otherwise the video list with the current
     * filters.
     */
    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        if (!isDataMissing() && needsInitialRefresh) {
            // Item clicks are disabled while the sticky view is filled from the cache and enabled
            // again afterwards.
            stickyCategoryView.setEnableItemClick(false);
            showCategory(cache.getCategory(competitionItem.competitionId).data);
            handlePlayListResult(cache.getPlayList(competitionItem.competitionId));
            stickyCategoryView.setEnableItemClick(true);
        } else if (CollectionUtils.isCollectionEmpty(category.stageRoundList) || forceRefreshFlag) {
            forceRefreshFlag = false;
            loaded = true;
            requestCategory();
        } else {
            requestVideoList();
        }
        // Cleared on every branch, so the cache path is taken at most once per instance.
        needsInitialRefresh = false;
    }


    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        loadMore();
    }

    /**
     * True if either cached part is absent; the cache path needs both the category and the play
     * list.
     */
    public boolean isDataMissing() {
        return cache == null || cache.getCategory(competitionItem.competitionId) == null || cache.getPlayList(competitionItem.competitionId) == null;
    }

    /**
     * Offline handling only applies while the activity is alive: a running refresh is ended and
     * either a toast is shown, when dealCache reports cached data or the adapter already holds
     * items, or after 500 ms the network-error empty view if the fragment is visible; a running
     * load-more shows a toast and ends with true after 500 ms.
     */
    @Override
    protected void taskData(IParams params, boolean isRefresh) {
        if (ActivityUtils.isActivityAlive(getActivity()) && !NetworkUtils3.isNetworkAvailable()) {
            refreshData = false;
            if (mPullLayout != null) {
                if (mPullLayout.isRefreshing()) {
                    mPullLayout.refreshComplete();
                    if (dealCache() || (mDataAdapter != null && mDataAdapter.getDatas().size() > 0)) {
                        ToastUtils.showToastRes(R.string.circle_network_error);
                    } else if (isVisible()) {
                        mPullLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showNoDataView(NoDataView.NoDataType.TYPE_NET_ERROR);
                                setEmptyView();
                            }
                        }, 500);
                    }
                } else if (mPullLayout.isLoadingMore()) {
                    ToastUtils.showToastRes(R.string.circle_network_error);
                    mPullLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullLayout.loadMoreComplete(true);
                        }
                    }, 500);
                }
            }
        } else {
            // The isRefresh flag only selects which base overload sends the request; every caller
            // in this class passes true.
            if (isRefresh) {
                taskDataParam(params, isRefresh);
            } else {
                taskDataParam(params);
            }
        }
    }

    /**
     * Null results and result types other than the two handled here are ignored.
     */
    @Override
    public void resolveResultData(IResult data) {
        if (data != null && data instanceof MatchVideoCategoryResult2) {
            handleCategoryResult((MatchVideoCategoryResult2) data);
        } else if (data != null && data instanceof MatchVideoPlayListResult) {
            handlePlayListResult((MatchVideoPlayListResult) data);
        }
    }

    /**
     * An accepted result with a non-empty stageRoundList is kept, cached and shown; an accepted
     * result with an empty list or a rejected one removes the sticky header and passes a single
     * NullBean so the list shows its placeholder. Rejections are also reported with retCode
     * followed by retMsg.
     */
    private void handleCategoryResult(MatchVideoCategoryResult2 response) {
        if (response.retCode != null && response.retCode.equals("") && response.data != null) {
            if (!CollectionUtils.isCollectionEmpty(response.data.stageRoundList)) {
                category = response.data;
                cache.putCategory(competitionItem.competitionId, response);
                showCategory(category);
            } else {
                mAdapter.removeHeader(stickyCategoryView);
                List<NullBean> list = new ArrayList<>();
                list.add(new NullBean());
                requestBackOperate(list);
            }
        } else {
            BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                    BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005,
                    BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                    response.retCode + "" + response.retMsg);
            mAdapter.removeHeader(stickyCategoryView);
            List<NullBean> list = new ArrayList<>();
            list.add(new NullBean());
            requestBackOperate(list);
        }
    }

    /**
     * No pageIndex is set, so this asks for the first page of the current filter.
     */
    private void requestVideoList() {
        GetMatchVideoListParam param = new GetMatchVideoListParam();
        fillVideoListParam(param);
        taskData(param, true);
    }

    /**
     * An empty or null nextPageIndex ends load-more with false without a request; otherwise the
     * same filters are sent with the stored page index.
     */
    private void loadMore() {
        if (TextUtils.isEmpty(nextPageIndex)) {
            mPullLayout.loadMoreComplete(false);
        } else {
            GetMatchVideoListParam param = new GetMatchVideoListParam();
            param.pageIndex = nextPageIndex;
            fillVideoListParam(param);
            taskData(param, true);
        }
    }
    /**
     * competitionId is the selected filter field, not competitionItem.competitionId, and is copied
     * even when null; the other fields are copied only when non-empty, leaving the parameter's own
     * defaults otherwise.
     */
    private GetMatchVideoListParam fillVideoListParam(GetMatchVideoListParam param) {
        param.competitionId = competitionId;
        if (!TextUtils.isEmpty(videoType)) {
            param.videoType = videoType;
        }
        if (!TextUtils.isEmpty(stageId)) {
            param.stageId = stageId;
        }

        if (!TextUtils.isEmpty(roundId)) {
            param.roundId = roundId;
        }
        if(!TextUtils.isEmpty(seasonId)){
            param.seasonId = seasonId;
        }
        return param;
    }

    /**
     * The timestamp is taken here, so refreshIfStale measures age from the last category request,
     * not from the last video-list request.
     */
    private void requestCategory() {
        lastRefreshTime = System.currentTimeMillis();
        GetMatchVideoCategoryParam2 param = new GetMatchVideoCategoryParam2();
        param.competitionId = competitionItem.competitionId;
        taskData(param, true);
    }

    /**
     * Both category views share the same two adapters; the pinned picker gets false and the sticky
     * header true as setData's second argument.
     */
    private void showCategory(MatchVideoCategory category) {
        updateAdapters(category);
        categoryView.setData(category, false, stageRoundAdapter, videoTypeAdapter);
        stickyCategoryView.setData(category, true, stageRoundAdapter, videoTypeAdapter);
        mAdapter.addHeader(stickyCategoryView);
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(scrollPosition);
        }
    }

    /**
     * Adapters are created once and then refilled. When info.stageRoundFlag matches, the
     * stage-round list is shown and types come from the selected stage-round; otherwise the
     * stage-round adapter is reset to position 0 and types come from info.videoTypeList. In both
     * modes only types whose videoFlag matches are kept.
     */
    private void updateAdapters(MatchVideoCategory category) {
        if ("".equals(category.competitionId) || "".equals(category.competitionId)) {
            if ("".equals(category.info.stageRoundFlag)) {
                category.info.stageRoundFlag = "";
                for (int i = 0; i < category.info.videoTypeList.size(); i++) {
                    category.info.videoTypeList.get(i).videoFlag = "";
                }
            } else {
                for (int i = 0; i < category.info.videoTypeList.size(); i++) {
                    category.info.videoTypeList.get(i).videoFlag = "";
                }
            }
        }
        if ("".equals(category.info.stageRoundFlag)) {
            if (stageRoundAdapter == null) {
                stageRoundAdapter = new StageRoundAdapter(category.stageRoundList, getActivity());
            } else {
                stageRoundAdapter.setStageRounds(category.stageRoundList);
            }
            List types = new ArrayList<>();
            // Guards the selected position against a shorter new list: with 3 stage-rounds and
            // position 4 selected, types stays empty.
            if (category.stageRoundList.size() > stageRoundAdapter.getSelectedPosition()) {
                for (int i = 0; i < category.stageRoundList.get(stageRoundAdapter.getSelectedPosition()).videoTypeList.size(); i++) {
                    if ("".equals(category.stageRoundList.get(stageRoundAdapter.getSelectedPosition()).videoTypeList.get(i).videoFlag)) {
                        types.add(category.stageRoundList.get(stageRoundAdapter.getSelectedPosition()).videoTypeList.get(i));
                    }
                }
            }

            if (videoTypeAdapter == null) {
                videoTypeAdapter = new VideoTypeAdapter(types, getActivity());
            } else {
                videoTypeAdapter.setTypes(types);
            }
        } else {
            if (stageRoundAdapter != null) {
                stageRoundAdapter.setSelectedPosition(0);
            } else {
                stageRoundAdapter = new StageRoundAdapter(new ArrayList<>(), getActivity());
            }
            stageRoundAdapter.setSelectedPosition(0);
            List types = new ArrayList<>();
            for (int i = 0; i < category.info.videoTypeList.size(); i++) {
                if ("".equals(category.info.videoTypeList.get(i).videoFlag)) {
                    types.add(category.info.videoTypeList.get(i));
                }
            }
            if (videoTypeAdapter == null) {
                videoTypeAdapter = new VideoTypeAdapter(types, getActivity());
            } else {
                videoTypeAdapter.setTypes(types);
            }
        }
    }

    private void cacheCategories(List<MatchVideoCategory> categories) {
        if (!CollectionUtils.isCollectionEmpty(categories)) {
            RealmCache.setMatchVideoCategories(categories);
        }
    }

    /**
     * Dispatches on what the pull layout is doing when the result arrives, since the same result
     * type serves both refresh and load-more.
     */
    private void handlePlayListResult(MatchVideoPlayListResult response) {
        if (response.retCode != null && response.retCode.equals("") && response.data != null) {
            boolean hasMore = true;
            if (!CollectionUtils.isCollectionEmpty(response.data.list)) {
                // A missing next page or empty pageIndex ends paging: hasMore goes false and
                // nextPageIndex is cleared.
                if (response.data.next != null && !TextUtils.isEmpty(response.data.next.pageIndex)) {
                    nextPageIndex = response.data.next.pageIndex;
                } else {
                    hasMore = false;
                    nextPageIndex = "";
                }

                if (mPullLayout.isRefreshing()) {
                    playList.clear();
                    playList.addAll(response.data.list);
                    requestBackOperate(response.data.list);
                } else if(mPullLayout.isLoadingMore()) {
                    playList.addAll(response.data.list);
                    requestBackOperate(response.data.list);
                    mPullLayout.loadMoreComplete(hasMore);
                }
                // The response list is replaced with every page loaded so far before caching, so
                // after two pages of 20 the cached result holds 40 items; the response object
                // itself is changed.
                response.data.list.clear();
                response.data.list.addAll(playList);
                cache.putPlayList(competitionItem.competitionId, response);
            } else if (mPullLayout.isRefreshing()) {
                // An empty refresh after a category change clears the list and drops the cached
                // play list, so stale videos from the old filter are not shown or opened.
                if (categoryChanged) {
                    List<NullBean> list = new ArrayList<>();
                    list.add(new NullBean());
                    requestBackOperate(list);
                    playList.clear();
                    cache.removePlayList(competitionItem.competitionId);
                } else {
                    // An empty refresh without a category change keeps existing rows and only ends
                    // the refresh; the placeholder shows only when nothing is listed.
                    if (mDataAdapter.getItemCount() > 0) {
                        mPullLayout.refreshComplete();
                    } else {
                        List<NullBean> list = new ArrayList<>();
                        list.add(new NullBean());
                        requestBackOperate(list);
                    }
                }
            } else if (mPullLayout.isLoadingMore()) {
                // An empty page during load-more ends paging.
                mPullLayout.loadMoreComplete(false);
                nextPageIndex = "";
            }
        } else {
            BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                    BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1005,
                    BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                    response.retCode + "" + response.retMsg);
        }
        // Reset even on a rejected response, so the next empty refresh is treated as unrelated to
        // a category change.
        categoryChanged = false;
    }

    @Override
    protected void dealPullUp(List data) {
        if (data == null) {
            if (mPullLayout != null) {
                mPullLayout.loadMoreComplete(false);
            }
        } else {
            mDataAdapter.addAll(data);
            if (mPullLayout != null) {
                if (data.size() >= (PAGE_SIZE)) {
                    mPullLayout.loadMoreComplete(true);
                } else {
                    if (mDataAdapter != null && (mDataAdapter.getDatas().size() > (PAGE_SIZE))) {
                        mPullLayout.loadMoreComplete(false);
                    } else {
                        mPullLayout.setLoadMoreEnable(false);
                        mPullLayout.loadMoreComplete(false);
                    }
                }
            }
        }
    }

    /**
     * With no rows at all in mAdapter by getItemCountHF the placeholder is shown; otherwise
     * whichever indicator is running is ended so existing rows remain.
     */
    @Override
    public void onRequestError(VolleyError error) {
        if (mAdapter.getItemCountHF() == 0) {
            List<NullBean> list = new ArrayList<>();
            list.add(new NullBean());
            requestBackOperate(list);
        } else {
            if (mPullLayout.isLoadingMore()) {
                mPullLayout.loadMoreComplete(true);
            } else if (mPullLayout.isRefreshing()) {
                mPullLayout.refreshComplete();
            }
        }
        categoryChanged = false;
    }

    private void onCategorySelected(String competitionId, String seasonId, String stageId, String roundId, String
            videoType) {
        // Tracking runs before the fields are assigned because trackCategoryClick compares the new
        // values with the current ones.
        trackCategoryClick(competitionId, roundId, videoType);
        this.competitionId = competitionId;
        this.roundId = roundId;
        this.stageId = stageId;
        this.seasonId = seasonId;
        this.videoType = videoType;
        categoryChanged = true;
        // If a refresh is already running, the list request is sent at once rather than starting
        // another refresh.
        if (mPullLayout.isRefreshing()) {
            taskData(fillVideoListParam(new GetMatchVideoListParam()), true);
        } else {
            autoToRefresh();
        }

    }

    /**
     * Only the first changed dimension is tracked, checked in the order competition, round, video
     * type; a round is tracked by its stageRoundName only when the competition matches the loaded
     * category.
     */
    private void trackCategoryClick(String competitionId, String roundId, String videoType) {
        if (!TextUtils.isEmpty(competitionId) && !competitionId.equals(this.competitionId)) {
            if (competitionId.equals(category.competitionId)) {
                StatisticTracker.trackClickVideo("",
                        "", category.competitionName, getContext());
            }
        } else if (!TextUtils.isEmpty(roundId) && !roundId.equals(this.roundId)) {
            if (competitionId.equals(category.competitionId)) {
                for (int i = 0; i < category.stageRoundList.size(); i ++) {
                    if (roundId.equals(category.stageRoundList.get(i).roundId)) {
                        StatisticTracker.trackClickVideo("",
                                "", category.stageRoundList.get(i).stageRoundName, getContext());
                        break;
                    }
                }
            }

        } else if (!TextUtils.isEmpty(videoType) && !videoType.equals(this.videoType)) {
            if ("".equals(videoType)) {
                StatisticTracker.trackClickUpi("",
                        "", getContext());
            } else {
                StatisticTracker.trackClickUpi("",
                        "", getContext());
            }
        }
    }

    /**
     * 5min后刷新
     */
    public void refreshIfStale() {
        // Also clears the pinned title so an outdated title is not shown while the reload runs;
        // with lastRefreshTime still 0 the check passes on the first call.
        if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTERVAL_MS) {
            forceRefreshFlag = true;
            pinnedTitle.setVisibility(View.GONE);
            pinnedTitle.setText("");
            autoToRefresh();
        }
    }

    /**
     * Same as refreshIfStale without the age check.
     */
    public void forceRefresh() {
        forceRefreshFlag = true;
        pinnedTitle.setVisibility(View.GONE);
        pinnedTitle.setText("");
        autoToRefresh();
    }

    /**
     * True once a category request has been issued, whether or not it succeeded.
     */
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Fast repeated taps are dropped, and nothing opens until a play list is cached for this
     * competition. The bundle carries cacheId, the key under which the accumulated list was
     * cached, plus the selected filters and nextPageIndex; competitionId there is the selected
     * filter and may be null.
     */
    @Override
    public void onVideoClick(MatchVideoPlayListResult.MatchVideoPlayItem item) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        MatchVideoPlayListResult playListResult = cache.getPlayList(competitionItem.competitionId);
        if (playListResult == null || playListResult.data == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("pageIndex",  nextPageIndex);
        bundle.putString("competitionId", competitionId);
        bundle.putString("cacheId", competitionItem.competitionId);
        bundle.putString("seasonId", seasonId);
        bundle.putString("stageId", stageId);
        bundle.putString("roundId", roundId);
        bundle.putString("videoType", videoType);
        bundle.putSerializable("videoModel", item);
        MatchVideoPlayerActivity.start(getContext(), bundle);
    }

    @Override
    protected void onFragmentResume(boolean isDelay, boolean isFirstTime) {
        super.onFragmentResume(isDelay, isFirstTime);
        StatisticTracker.trackPageResume("", getActivity());
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePause("", getActivity());
    }

    /**
     * Lets the list adapter ask this fragment for the space its rows may fill; this fragment's
     * getTopOffset always returns 0.
     */
    public interface HeightProvider {
        int getContentHeight();

        int getTopOffset();
    }
}
