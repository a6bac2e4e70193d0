/*
 * Shows a pull-to-refresh list of news items fetched from a report address passed in through
 * newInstance, with an optional horizontal strip of forwarded videos added as a list header. A
 * refresh calls requestReportData, and the answer comes back to resolveResultData. There the news
 * list goes to the inherited requestBackOperate, the video list rebuilds the strip's adapter, and
 * missing data leads to the empty view. Load-more is switched off, so only pull-down refresh loads
 * data.
 */
package com.mivaro.live2.logic.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.ForwardVideoEntity;
import com.mivaro.live2.entity.LiveReportEntity;
import com.mivaro.live2.entity.param.LiveReportParam;
import com.mivaro.live2.logic.adapter.ForwardVideoAdapter;
import com.mivaro.live2.logic.adapter.NewsAdapter;
import com.mivaro.sports.modulepublic.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * 转发的资讯
 */
public class LiveNewsFragment2 extends LiveBaseRvLazyFragment {

    /**
     * Key under which newInstance stores the report address and initView reads it back.
     */
    private static final String REPORT_URL_KEY = "report_url";
    private RecyclerView videoRecyclerView;
    private ForwardVideoAdapter videoAdapter;
    private List<ForwardVideoEntity> forwardVideoList = new ArrayList<>();

    private NoDataView noDataView;

    private String reportUrl;

    /**
     * The fragment needs these arguments: initView reads them without a null check, so an instance
     * not made here would fail when its view is built.
     */
    public static LiveNewsFragment2 newInstance(String url) {
        Bundle args = new Bundle();
        args.putSerializable(REPORT_URL_KEY, url);
        LiveNewsFragment2 fragment = new LiveNewsFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_news_fragment_2;
    }

    private View videoItemView;

    @Override
    protected void initView(View rootView) {
        // Read with getSerializable to match putSerializable in newInstance; the String cast holds
        // because only a String is stored under this key.
        reportUrl = (String) getArguments().getSerializable(REPORT_URL_KEY);
        mPullLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.pull_lo);
        mPullLayout.disableWhenHorizontalMove(true);
        mPullLayout.setLoadMoreEnable(false);
        mPullLayout.setAutoLoadMoreEnable(false);
        // Replaces the inherited page size with 100 for this list.
        PAGE_SIZE = 100;
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.general_rv);
        mDataAdapter = new NewsAdapter(getActivity(), mData);
    }

    @Override
    protected void initData() {
        autoToRefresh();
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        // Inflated without a parent so the strip can be handed to mWrapper as a header view later,
        // once an answer brings videos.
        videoItemView = LayoutInflater.from(_mActivity).inflate(R.layout.forward_video_item, null);
        videoRecyclerView = (RecyclerView) videoItemView.findViewById(R.id.video_recycler);
        videoRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = null; // a view made again: its new strip gets the videos of the next answer
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        super.onPullDownToRefresh(frame);
        requestReportData();
    }

    public void setPullEnabled(boolean enabled) {
        if (mPullLayout != null) {
            mPullLayout.setEnabled(enabled);
        }
    }

    private void requestReportData() {
        // The request uses a LiveReportParam whose host is the stored report address, so each
        // refresh asks that same address.
        taskData(new LiveReportParam() {
            @Override
            public String getHost() {
                return reportUrl;
            }
        }, false);
    }

    @Override
    public void resolveResultData(IResult result) {
        if (result instanceof LiveReportEntity) {
            LiveReportEntity repotEntity = (LiveReportEntity) result;
            // Only retCode "0" counts as success; any other code, or a missing data block, shows
            // the empty view.
            if ("0".equals(repotEntity.retCode)) {
                if (repotEntity.data != null) {
                    // The empty view is used only when both lists are absent; an empty but present
                    // news list still goes to requestBackOperate.
                    if (repotEntity.data.newsList == null && repotEntity.data.forwardVideoList == null) {
                        setEmptyView();
                    } else {
                        if (repotEntity.data.newsList != null) {
                            requestBackOperate(repotEntity.data.newsList);
                        } else {
                            // There is no news to hand over, so the refresh spinner is stopped
                            // here directly.
                            mPullLayout.refreshComplete();
                        }
                        if (repotEntity.data.forwardVideoList != null) {
                            // The strip is rebuilt only when the new list is non-empty and its
                            // size differs from what the adapter holds. With no adapter yet that
                            // count is 0, so a first answer of 3 videos gives 3 != 0 and builds
                            // it, while a later answer of 3 leaves it as is.
                            if (repotEntity.data.forwardVideoList.size() > 0 && repotEntity.data.forwardVideoList.size() != (videoAdapter == null ? 0 : videoAdapter.getItemCount())) {
                                //更新Video数据
                                forwardVideoList.clear();
                                forwardVideoList = repotEntity.data.forwardVideoList;
                                videoAdapter = new ForwardVideoAdapter(getActivity(), forwardVideoList);
                                videoRecyclerView.setAdapter(videoAdapter);
                                videoAdapter.notifyDataSetChanged();
                                mWrapper.addHeaderView(videoItemView);
                            }
                        }
                    }
                } else {
                    setEmptyView();
                }
            } else {
                setEmptyView();
            }
        }
    }

    @Override
    protected void setEmptyView(RecyclerView recyclerView) {
        mPullLayout.refreshComplete();
        // The list's parent is expected to be the pull layout, which owns the empty-view slot.
        final PtrClassicFrameLayout parent = (PtrClassicFrameLayout) recyclerView.getParent();
        if (isVisible()) {
            // The no-data view is made once and reused; its button reruns the same refresh as
            // initData.
            if (noDataView == null) {
                noDataView = new NoDataView(getActivity());
                noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 重新加载数据
                        autoToRefresh();
                    }
                });
            }
            if (parent != null) {
                // A view can have only one parent, so it is detached from this layout and from any
                // other it was last shown in before showEmptyView adds it again.
                parent.removeView(noDataView);
                PtrClassicFrameLayout oldParent = (PtrClassicFrameLayout) noDataView.getParent();
                if (oldParent != null) {
                    oldParent.removeView(noDataView);
                }
                parent.showEmptyView(noDataView);
            }
        }
    }
}
