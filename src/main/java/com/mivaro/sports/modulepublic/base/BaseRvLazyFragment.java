package com.mivaro.sports.modulepublic.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.mivaro.adapter.DataAdapter;
import com.mivaro.sports.modulepublic.base.list.OnRefreshListener;
import com.mivaro.sports.modulepublic.widget.LoadMoreViewFactory;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list fragment that loads lazily: initExtra() (where subclasses start their first
 * load) runs once, the first time the fragment is shown with its view created (for a ViewPager
 * page: when its page becomes visible). initView(view) assigns mPullLayout and mRecyclerView and
 * initData() creates mDataAdapter over mData; the base wraps it in mWrapper (headers) and mAdapter
 * (header/footer of the refresh layout). Pages of results go through requestBackOperate: a refresh
 * replaces the rows, a load-more goes to dealPullUp.
 */
public abstract class BaseRvLazyFragment extends BaseFragment implements OnRefreshListener {

    protected PtrClassicFrameLayout mPullLayout;
    protected RecyclerView mRecyclerView;
    protected List mData = new ArrayList();
    protected DataAdapter mDataAdapter;
    protected HeaderAndFooterWrapper mWrapper;
    protected RecyclerAdapterWithHF mAdapter;
    protected RefreshHeader mRefreshHeader;
    protected NoDataView mNoDataView;
    /** Whether an empty result shows the no-data view. */
    protected boolean mWhenDataEmptyShowView = true;
    /** True while a pull-down refresh is being answered: its page replaces the rows. */
    protected boolean refreshData;
    /** A page of this size or more means there may be more to load. */
    protected int PAGE_SIZE = 10;
    /** Whether initExtra has run; a refresh asked for before it (e.g. in initData) waits for it. */
    private boolean extraDone;
    private boolean refreshWaiting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initList();
        return view;
    }

    private void initList() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() == null) {
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }
            if (mDataAdapter != null) {
                mWrapper = new HeaderAndFooterWrapper(mDataAdapter);
                mAdapter = new RecyclerAdapterWithHF(mWrapper);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
        if (mPullLayout != null) {
            mPullLayout.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    refreshData = true;
                    onPullDownToRefresh(mPullLayout);
                }
            });
            mPullLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    refreshData = false;
                    onPullUpToRefresh(mPullLayout);
                }
            });
            mRefreshHeader = new RefreshHeader(getActivity());
            mPullLayout.setHeaderView(mRefreshHeader);
            mPullLayout.addPtrUIHandler(mRefreshHeader);
            mPullLayout.setFooterView(new LoadMoreViewFactory());
        }
    }

    /**
     * The first load waits until the page is shown: initExtra runs from onLazyInitView. A view made
     * again after that (a pager page dropped and made again) gets its initExtra at once.
     */
    @Override
    protected void onViewReady() {
        if (extraDone) {
            onLazyInitView(null);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        extraDone = true;
        initExtra();
        if (refreshWaiting) {
            refreshWaiting = false;
            autoToRefresh();
        }
    }

    /**
     * Starts a pull-down refresh, which calls onPullDownToRefresh; before initExtra has run (the
     * page not shown yet) it waits for it, so the answer finds the views it fills.
     */
    protected void autoToRefresh() {
        if (!extraDone) {
            refreshWaiting = true;
            return;
        }
        if (mPullLayout == null) {
            refreshData = true;
            onPullDownToRefresh(null);
            return;
        }
        mPullLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPullLayout != null && isAdded()) {
                    mPullLayout.autoRefresh(true);
                }
            }
        }, 150);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        refreshData = true;
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        refreshData = false;
    }

    /** Sends a list request; subclasses may check the network first. */
    protected void taskData(IParams params, boolean isRefresh) {
        taskDataParam(params, isRefresh);
    }

    /**
     * Puts a page of results into the list: while refreshing it replaces the rows (an empty page
     * shows the no-data view), otherwise it goes to dealPullUp.
     */
    @SuppressWarnings("unchecked")
    protected void requestBackOperate(List data) {
        boolean refreshing = refreshData || (mPullLayout != null && mPullLayout.isRefreshing());
        if (!refreshing) {
            dealPullUp(data);
            return;
        }
        refreshData = false;
        if (mDataAdapter != null) {
            mDataAdapter.getDatas().clear();
            if (data != null) {
                mDataAdapter.getDatas().addAll(data);
            }
        }
        notifyList();
        if (mPullLayout != null) {
            mPullLayout.refreshComplete();
            mPullLayout.setLoadMoreEnable(data != null && data.size() >= PAGE_SIZE);
        }
        if (data == null || data.isEmpty()) {
            if (mNoDataView != null && mNoDataView.getNoDataType() != NoDataView.NoDataType.TYPE_NO_DATA) {
                mNoDataView.setNoDataType(NoDataView.NoDataType.TYPE_NO_DATA);
                if (getNoDataIv() != 0) {
                    mNoDataView.setNoDataImage(getNoDataIv());
                }
                if (getNoDataTv() != null) {
                    mNoDataView.setNoDataText(getNoDataTv());
                }
            }
            setEmptyView();
        } else {
            addSecurityRecyclerView();
        }
    }

    /** Appends a load-more page; a short page (or none) ends load-more. */
    @SuppressWarnings("unchecked")
    protected void dealPullUp(List data) {
        if (data == null) {
            if (mPullLayout != null) {
                mPullLayout.loadMoreComplete(false);
            }
            return;
        }
        if (mDataAdapter != null) {
            mDataAdapter.getDatas().addAll(data);
        }
        notifyList();
        if (mPullLayout != null) {
            mPullLayout.loadMoreComplete(data.size() >= PAGE_SIZE);
        }
    }

    private void notifyList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        } else if (mDataAdapter != null) {
            mDataAdapter.notifyDataSetChanged();
        }
    }

    /** Shows cached rows when the network is down; true when there was something to show. */
    protected boolean dealCache() {
        return false;
    }

    /** Prepares the no-data view with the given state; setEmptyView() then puts it in place. */
    protected void showNoDataView(NoDataView.NoDataType type) {
        if (getActivity() == null) {
            return;
        }
        ensureNoDataView();
        mNoDataView.setNoDataType(type);
    }

    private void ensureNoDataView() {
        if (mNoDataView == null) {
            mNoDataView = new NoDataView(getActivity());
            mNoDataView.setNoDataType(NoDataView.NoDataType.TYPE_NO_DATA);
            if (getNoDataIv() != 0) {
                mNoDataView.setNoDataImage(getNoDataIv());
            }
            if (getNoDataTv() != null) {
                mNoDataView.setNoDataText(getNoDataTv());
            }
            mNoDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoToRefresh();
                }
            });
        }
    }

    /** Ends refresh/load-more and, when the list is empty, shows the no-data view in its place. */
    protected void setEmptyView() {
        setEmptyView(mRecyclerView);
    }

    protected void setEmptyView(RecyclerView recyclerView) {
        if (mPullLayout != null) {
            if (mPullLayout.isRefreshing()) {
                mPullLayout.refreshComplete();
            }
            if (mPullLayout.isLoadingMore()) {
                mPullLayout.loadMoreComplete(false);
            }
        }
        refreshData = false;
        boolean empty = mDataAdapter == null || mDataAdapter.getItemCount() == 0;
        if (!empty || !mWhenDataEmptyShowView || recyclerView == null || getActivity() == null) {
            return;
        }
        ensureNoDataView();
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        if (parent != null && mNoDataView.getParent() == null) {
            ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
            parent.removeView(recyclerView);
            parent.addView(mNoDataView, lp);
        }
    }

    /** Puts the RecyclerView back into the refresh layout in place of the no-data view. */
    protected void addSecurityRecyclerView() {
        if (mPullLayout == null || mRecyclerView == null) {
            return;
        }
        if (mNoDataView != null && mNoDataView.getParent() == mPullLayout) {
            mPullLayout.removeView(mNoDataView);
        }
        if (mRecyclerView.getParent() == null) {
            mPullLayout.addView(mRecyclerView);
        }
    }

    /** Image shown by the no-data view; 0 keeps its default. */
    protected int getNoDataIv() {
        return 0;
    }

    /** Text shown by the no-data view; null keeps its default. */
    protected String getNoDataTv() {
        return null;
    }

    @Override
    public void onRequestError(VolleyError error) {
        if (mPullLayout != null) {
            if (mPullLayout.isLoadingMore()) {
                mPullLayout.loadMoreComplete(true);
            }
        }
        if (mDataAdapter == null || mDataAdapter.getItemCount() == 0) {
            showNoDataView(NoDataView.NoDataType.TYPE_LOAD_FAIL);
        }
        setEmptyView();
    }
}
