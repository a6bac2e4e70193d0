package com.mivaro.sports.modulepublic.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.ILoadMoreViewFactory;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mivaro.adapter.DataAdapter;
import com.mivaro.sports.modulepublic.base.list.OnRefreshListener;
import com.mivaro.sports.modulepublic.widget.LoadMoreViewFactory;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity showing one pull-to-refresh RecyclerView list. The layout comes from getLayoutId();
 * initView()/initViews() assign mRefreshLayout and mRecyclerView, initData()/loadData() create
 * mAdapter, and initWidgets() then wires the list: mAdapter wrapped in mHeaderWrapperAdapter,
 * the pull handlers going to onPullDownToRefresh/onPullUpToRefresh. It is also the request
 * callback of the requests it sends (results arrive in resolveResultData).
 */
public abstract class BaseRvActivity extends BaseNmActivity implements ICallBackData, OnRefreshListener {

    protected TopBarView mTopBarView;
    protected PtrClassicFrameLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected DataAdapter mAdapter;
    protected RecyclerAdapterWithHF mHeaderWrapperAdapter;
    protected RefreshHeader mRefreshHeader;
    protected ILoadMoreViewFactory footerView;
    protected List mDataList = new ArrayList();
    /** A page shorter than this ends load-more. */
    protected int mPageSize = 10;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs init(), initView() and initData(); the list is wired afterwards.
        setContentView(getLayoutId());
        initWidgets();
    }

    @Override
    protected void initView() {
        super.initView();
        initViews();
    }

    /** Looks up the list views; called from initView(). */
    protected void initViews() {
    }

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    /** Creates the adapter and its first data; called from initData(). */
    protected void loadData() {
    }

    /** Wires refresh layout, list and adapter once views and adapter exist. */
    protected void initWidgets() {
        if (mRecyclerView != null) {
            if (mLayoutManager == null) {
                mLayoutManager = new LinearLayoutManager(this);
            }
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (mAdapter != null) {
                mHeaderWrapperAdapter = new RecyclerAdapterWithHF(mAdapter);
                mRecyclerView.setAdapter(mHeaderWrapperAdapter);
            }
        }
        // after the list has its layout manager and adapter: the load-more footer is added to them
        if (mRefreshLayout != null) {
            initRefreshLayout();
        }
    }

    protected void initRefreshLayout() {
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullDownToRefresh(mRefreshLayout);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onPullUpToRefresh(mRefreshLayout);
            }
        });
        if (mRefreshHeader == null) {
            mRefreshHeader = new RefreshHeader(this);
        }
        mRefreshLayout.setHeaderView(mRefreshHeader);
        mRefreshLayout.addPtrUIHandler(mRefreshHeader);
        if (footerView == null) {
            footerView = new LoadMoreViewFactory();
        }
        mRefreshLayout.setFooterView(footerView);
    }

    /** Starts a pull-down refresh once the layout is wired (posted, so it may be called early). */
    protected void autoRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && mRefreshLayout != null) {
                    mRefreshLayout.autoRefresh(true);
                }
            }
        }, 150);
    }

    /** Ends a pull-down refresh or a load-more without changing the list. */
    protected void finishRefresh() {
        if (mRefreshLayout == null) {
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.refreshComplete();
        }
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.loadMoreComplete(true);
        }
    }

    /**
     * Puts a page of results into the list: a refresh replaces the rows, a load-more appends them;
     * a page shorter than mPageSize ends load-more.
     */
    @SuppressWarnings("unchecked")
    protected void onListResult(List list) {
        if (mAdapter == null || list == null) {
            finishRefresh();
            return;
        }
        boolean loadingMore = mRefreshLayout != null && mRefreshLayout.isLoadingMore();
        if (!loadingMore) {
            mAdapter.getDatas().clear();
        }
        mAdapter.getDatas().addAll(list);
        if (mHeaderWrapperAdapter != null) {
            mHeaderWrapperAdapter.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
        if (mRefreshLayout != null) {
            if (loadingMore) {
                mRefreshLayout.loadMoreComplete(list.size() >= mPageSize);
            } else {
                mRefreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void resolveResultData(IResult result) {
    }

    @Override
    public void onRequestError(VolleyError error) {
        finishRefresh();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
