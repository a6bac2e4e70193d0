/*
 * Shows betting scheme recommendations for one live match as a pull-to-refresh list with a header
 * on top. newInstance stores the match's LiveDetailInfo in the arguments. initData reads it back
 * and builds LiveOddsRecomAdapter over the shared oddsSchemes list, initView wires the pull
 * layout, RecyclerView and header sub-views, and initExtra attaches the header and starts a
 * refresh. Pull-down goes to loadFirstPage and pull-up to loadNextPage; both send a
 * LiveOddsRecomParam through taskData, and the reply lands in resolveResultData. That method shows
 * this match's own schemes or, when there are none, schemes from other matches, while offset and
 * hasMore carry paging state between calls.
 */
package com.mivaro.live2.detail;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.param.LiveOddsRecomParam;
import com.mivaro.live2.entity.result.LiveOddsRecomResult;
import com.mivaro.live2.logic.adapter.LiveOddsRecomAdapter;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.videoplayer.util.ClickUtils;
import com.mivaro.videoplayer.util.ScreenUtils;
import com.mivaro.view.webview.UniformWebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播详情 方案推荐
 */
public class LiveOddsRecomFragment extends LiveBaseRvLazyFragment {
    private LinearLayout thisMatchMoreLayout;
    private View headerView;
    private ConstraintLayout otherMatchTitleLayout;
    private LinearLayout noThisMatchLayout;
    private LinearLayout otherMatchMoreLayout;
    /**
     * Set in initData and read by initExtra and resolveResultData for liveStatus, matchId and
     * sectionId, so initData must have run before either of them.
     */
    private LiveOddsFragment.LiveDetailInfo detailInfo;
    /**
     * The adapter holds this same list instance, and initView clears it so a recreated view starts
     * with no rows.
     */
    private List<LiveOddsRecomResult.OddsScheme> oddsSchemes = new ArrayList<>();
    /**
     * Start index for the next page; loadFirstPage resets it to 0 and each non-empty own-match
     * list received advances it by its size.
     */
    private int offset = 0;
    /**
     * When false, loadNextPage sends no request and only marks the list as fully loaded.
     */
    private boolean hasMore = true;

    public static LiveOddsRecomFragment newInstance(LiveOddsFragment.LiveDetailInfo detailInfo) {
        LiveOddsRecomFragment fragment = new LiveOddsRecomFragment();
        Bundle bundle = new Bundle();
        // The key must match the one initData reads back.
        bundle.putParcelable("liveDetailInfo", detailInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected int bindLayout() {
        return R.layout.live_odds_data_fragment;
    }

    protected void initView(View view) {
        PAGE_SIZE = 4;//每页请求数据量
        oddsSchemes.clear();
        mPullLayout = (PtrClassicFrameLayout) view.findViewById(R.id.pull_lo);
        // Load-more stays off until resolveResultData receives a non-empty list, so pull-up cannot
        // fire before a first page exists.
        mPullLayout.setLoadMoreEnable(false);
        mPullLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            public void loadMore() {
                onPullUpToRefresh(mPullLayout);
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.general_rv);
        mRecyclerView.addItemDecoration(new SpacingDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Inflated with no parent, so the XML root's layout params are dropped; the next line
        // supplies full width and wrap-content height.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_odds_recom_header, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        thisMatchMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_this_match_scheme_more);
        noThisMatchLayout = (LinearLayout) headerView.findViewById(R.id.ll_no_this_match_recommendation_layout);
        otherMatchTitleLayout = (ConstraintLayout) headerView.findViewById(R.id.cl_other_match_scheme_title);
        otherMatchMoreLayout = (LinearLayout) headerView.findViewById(R.id.ll_other_match_more_scheme);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // When liveStatus matches the compared literal, both links to more schemes are hidden from
        // the start; resolveResultData repeats this check before deciding whether to wire them.
        if ("".equals(detailInfo.liveStatus)) {
            thisMatchMoreLayout.setVisibility(View.GONE);
            otherMatchMoreLayout.setVisibility(View.GONE);
        }
        // Kept hidden until a response with a non-empty list makes it visible.
        headerView.setVisibility(View.GONE);
        mWrapper.addHeaderView(headerView);
        autoToRefresh();
    }

    protected void initData() {
        detailInfo = getArguments().getParcelable("liveDetailInfo");
        // A missing argument yields an empty LiveDetailInfo, so later reads meet null fields
        // instead of a null object.
        if (detailInfo == null) {
            detailInfo = new LiveOddsFragment.LiveDetailInfo();
        }
        mDataAdapter = new LiveOddsRecomAdapter(getActivity(), oddsSchemes, this, detailInfo);
    }

    /**
     * Restarts paging: with offset 0 and hasMore true, the request asks for 5 items from index 0.
     */
    private void loadFirstPage() {
        hasMore = true;
        offset = 0;
        LiveOddsRecomParam param = new LiveOddsRecomParam(detailInfo.matchId, 0, 5);
        taskData(param, false);
    }

    /**
     * Continues from offset in steps of 10. For example, after a first page of 5 items the request
     * is (matchId, 5, 10), and if that brings 3 more, offset becomes 8. Nothing is sent when
     * matchId is empty.
     */
    private void loadNextPage() {
        if (!hasMore) {
            mPullLayout.setNoMoreData();
            return;
        }
        if (!TextUtils.isEmpty(detailInfo.matchId)) {
            LiveOddsRecomParam param = new LiveOddsRecomParam(detailInfo.matchId, offset, 10);
            taskData(param, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        super.onPullUpToRefresh(frame);
        loadNextPage();
    }

    @Override
    public void resolveResultData(IResult resultModel) {
        // A reply that arrives after the activity has gone is dropped, so no views of a finished
        // screen are touched.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        mPullLayout.setUnderTouch(false);
        // Any other result type is handled as a failure: with nothing listed yet the empty view
        // appears, otherwise the rows already shown stay and only the refresh indicator stops.
        if (!(resultModel instanceof LiveOddsRecomResult)) {
            if (mAdapter.getItemCount() == 0) {
                setEmptyView();
            } else {
                mPullLayout.refreshComplete();
            }
            return;
        }
        final LiveOddsRecomResult recomResult = (LiveOddsRecomResult) resultModel;
        if (recomResult.data == null) {
            mPullLayout.refreshComplete();
            setEmptyView();
            return;
        }
//        返回的关联方案是空，显示推荐方案
        if (recomResult.data.relevant != null && recomResult.data.relevant.list != null
                && recomResult.data.relevant.list.size() > 0) {
            // Own-match schemes take precedence, so the other-match title and the no-schemes
            // notice are hidden.
            otherMatchTitleLayout.setVisibility(View.GONE);
            noThisMatchLayout.setVisibility(View.GONE);

            if ("".equals(detailInfo.liveStatus)) {
                thisMatchMoreLayout.setVisibility(View.GONE);
            } else {
                // The listener captures this response, so its URL is the one from the latest
                // reply; each reply replaces the previous listener.
                thisMatchMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rapid repeated taps open the page once. The page starts with request
                        // code 0, which onActivityResult answers with a refresh, and a click event
                        // is logged with the status name, section ID and matchID.
                        if (!ClickUtils.isFastClick()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("", recomResult.data.relevant.moreSolutionUrl);
                            UniformWebViewActivity.start4(LiveOddsRecomFragment.this, bundle, 0);
                            String title = "" + LiveDetailUtils.getLiveStatusName(detailInfo.liveStatus) + ""
                                    + detailInfo.sectionId;
                            Map<String, String> map = new HashMap<>();
                            map.put("matchID", detailInfo.matchId);
                            StatisticTracker.trackPageClickWithParams(getContext(), "", title, map);
                        }
                    }
                });
                thisMatchMoreLayout.setVisibility(View.VISIBLE);
            }
            headerView.setVisibility(View.VISIBLE);
            requestBackOperate(recomResult.data.relevant.list);
            // Only own-match rows advance offset, so the next pull-up continues this match's list.
            offset += recomResult.data.relevant.list.size();
            // Paging goes on only when the hasMore field equals the compared literal; any other
            // value, null included, ends it.
            hasMore = "".equals(recomResult.data.relevant.hasMore);
            mPullLayout.refreshComplete();
            mPullLayout.setLoadMoreEnable(true);
        } else if (recomResult.data.recommend != null && recomResult.data.recommend.list != null
                && recomResult.data.recommend.list.size() > 0) {
//            当前赛事暂无方案，为您推荐其他赛事方案
            noThisMatchLayout.setVisibility(View.VISIBLE);
            otherMatchTitleLayout.setVisibility(View.VISIBLE);
            // The other-match branch shows the notice and title and hides the own-match more link.
            thisMatchMoreLayout.setVisibility(View.GONE);

            headerView.setVisibility(View.VISIBLE);
            if ("".equals(detailInfo.liveStatus)) {
                otherMatchMoreLayout.setVisibility(View.GONE);
            } else {
                otherMatchMoreLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickUtils.isFastClick()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("", recomResult.data.recommend.moreSolutionUrl);
                            UniformWebViewActivity.start4(LiveOddsRecomFragment.this, bundle, 0);
                            String title = "" + LiveDetailUtils.getLiveStatusName(detailInfo.liveStatus) + ""
                                    + detailInfo.sectionId;
                            Map<String, String> map = new HashMap<>();
                            map.put("matchID", detailInfo.matchId);
                            StatisticTracker.trackPageClickWithParams(getContext(), "", title, map);
                        }
                    }
                });
                otherMatchMoreLayout.setVisibility(View.VISIBLE);
            }

            requestBackOperate(recomResult.data.recommend.list);
            // Other-match schemes come as a single batch: offset is left alone and hasMore is set
            // false, so the next pull-up only calls setNoMoreData.
            hasMore = false;
            mPullLayout.refreshComplete();
            mPullLayout.setLoadMoreEnable(true);
        } else {
            // Both lists missing or empty ends in the empty view.
            mPullLayout.refreshComplete();
            setEmptyView();
        }
    }

    public void setPullEnabled(boolean enable) {
        // mPullLayout is assigned only in initView, so calls made before the view exists are
        // ignored.
        if (mPullLayout != null) {
            mPullLayout.setEnabled(enable);
        }
    }

    public void refreshAndScrollToTop() {
        autoToRefresh();
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both more-scheme links use request code 0, so returning from that web page reloads the
        // list.
        if (requestCode == 0) {
            autoToRefresh();
        }
    }

    /**
     * Spaces rows by adapter position. Position 0 gets no offset and position 1 gets 6 dp above
     * it. Every later row gets a top offset of -9.5 dp, which pulls it up to overlap the row
     * before by that amount.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = ScreenUtils.dp2px(6.0f);
                } else {
                    outRect.top = ScreenUtils.dp2px(-9.5f);
                }
            }
        }
    }
}
