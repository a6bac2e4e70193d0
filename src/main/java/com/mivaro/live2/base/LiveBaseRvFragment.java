/*
 * Base for list fragments that host a RecyclerView inside a pull-to-refresh layout. After the
 * parent creates the view, initExtra wires the refresh layout so a pull calls onRefresh and a
 * load-more calls onLoadMore, both empty hooks for subclasses. initData schedules the delayed
 * children-ready event. Subclasses assign recyclerView and refreshLayout, and they share the
 * handler, adapter and items list declared here.
 */
package com.mivaro.live2.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.hwangjr.rxbus.RxBus;
import com.mivaro.sports.modulepublic.base.BaseFragment;
import com.mivaro.sports.modulepublic.request.ValidatableCallback;
import com.mivaro.sports.modulepublic.widget.LoadMoreViewFactory;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveBaseRvFragment extends BaseFragment implements RefreshLoadListener, ValidatableCallback {
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected PtrClassicFrameLayout refreshLayout;
    protected ItemTypeRegistry itemTypes;

    private RefreshHeader refreshHeader;
    protected boolean pullRefreshEnabled = true;
    protected boolean loadMoreEnabled = true;
    protected boolean dataLoaded = false;
    /**
     * Created along with the fragment. LiveCateBaseFragment clears its pending callbacks in
     * onDestroy.
     */
    protected Handler handler = new Handler();

    protected LiveItemAdapter itemAdapter = new LiveItemAdapter();

    protected List<BaseItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, so refreshLayout must already be assigned by then, for
        // example in initView. Otherwise initPtrLayout throws a NullPointerException.
        initExtra();
        return view;
    }

    /**
     * Only builds a vertical LinearLayoutManager; attaching it to recyclerView is left to the
     * subclass.
     */
    protected void initView(View view) {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
    }

    @Override
    protected void initExtra() {
        initPtrLayout();
    }

    @Override
    protected void initData() {
        notifyChildrenReady();
    }

    private void initPtrLayout() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                LiveBaseRvFragment.this.onRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                LiveBaseRvFragment.this.onLoadMore();
            }
        });

        //pull refresh header
        refreshHeader = new RefreshHeader(getActivity());
        // The header serves both as the view shown while pulling and as a UI handler, so it is set
        // as the header and also registered for pull callbacks.
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);

        // load more footer
        refreshLayout.setFooterView(new LoadMoreViewFactory());
        // Load-more and auto load-more start switched off, so onLoadMore is not reached until they
        // are turned on. Horizontal swipes are kept from starting a pull.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setAutoLoadMoreEnable(false);
    }

    protected void onDataRefresh() {
    }

    /**
     * Empty hook, reached on a pull through the PtrDefaultHandler set in initPtrLayout.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    protected void onLoadingChanged(boolean isError) {
    }

    @Override
    public boolean isValid() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    protected void notifyChildrenReady() {
        if (!shouldNotifyChildrenReady()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RxBus.get().post("tag_children_fragment_ready", "");
            }
        }, 500);
    }

    protected boolean shouldNotifyChildrenReady() {
        return true;
    }
}
