/*
 * Bottom popup that lists the user's guesses for one match in pages of 10, with pull-down refresh
 * and pull-up load-more. The constructor inflates the layout, sizes the window and runs
 * initAdapters, which sets up the top bar, the adapter chain and the refresh layout and then
 * starts loading. Each request reads the shared page number. Its response replaces the list on
 * refresh, appends to it on load-more, or shows the empty or error view. showAtBottom dims the
 * activity and the dismiss listener undims it.
 */
package com.mivaro.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.NetworkUtils3;
import com.pp.sports.utils.ScreenUtils;
import com.pp.sports.utils.StatusBarUtils;
import com.mivaro.live.R;
import com.mivaro.live.entity.param.ThisMatchesGrounderGuessParam;
import com.mivaro.live.entity.result.ThisMatchesGuessResult;
import com.mivaro.live.logic.adapter.MyGuessAdapter;
import com.mivaro.personal.entity.MyGuessEntity;
import com.mivaro.sports.modulepublic.base.list.OnRefreshListener;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.LoadMoreViewFactory;
import com.mivaro.sports.modulepublic.widget.NoDataView;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;
import com.mivaro.sports.modulepublic.widget.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class ThisGuessPopWindow extends PopupWindow implements OnRefreshListener {
    private TopBarView topBar;
    private View contentView;
    private NoDataView noDataView;
    private Activity activity;
    private MyGuessAdapter dataAdapter;
    private String matchId;
    private List<MyGuessEntity> guessList=new ArrayList<>();
    protected com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper headerAdapter;
    protected com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF wrapperAdapter;
    private RecyclerView recyclerView;
    protected PtrClassicFrameLayout refreshLayout;
    private RefreshHeader refreshHeader;
    protected int pageSize = 10;
    /**
     * Static, so every instance shares one page counter. The constructor and pull-down set it to
     * 1, pull-up adds one, and a failed load-more takes one back.
     */
    private static int pageNo;
    protected boolean enableLoadMore = true;
    protected RecyclerView.LayoutManager layoutManager;

    public ThisGuessPopWindow(final Activity activity, String matchId) {
        this.activity = activity;
        this.matchId = matchId;
        pageNo=1;
        contentView = LayoutInflater.from(activity).inflate(R.layout.popwindow_this_guess, null);
        topBar = (TopBarView) contentView.findViewById(R.id.layout_top_bar);
        refreshLayout = (PtrClassicFrameLayout) contentView.findViewById(R.id.pull_lo);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.general_rv);
        noDataView = (NoDataView) contentView.findViewById(R.id.noDataView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The height is the screen minus a 16:9 area as wide as the screen and minus the status
        // bar, using integer division. A 1080×1920 screen with a 60-pixel status bar gives 1920 −
        // 67×9 − 60 = 1257.
        setHeight(ScreenUtils.getScreenHeight() - ScreenUtils.getScreenWidth() / 16 * 9- StatusBarUtils.getStatusBarHeight());
        setFocusable(true);
        setAnimationStyle(R.style.PopAnimation);
        // A non-null background lets the focusable popup close on outside taps and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim set in showAtBottom; this is skipped once the activity is
                // gone.
                if (ActivityUtils.isAlive(activity)) {
                    ScreenUtils.setBackgroundAlpha(activity, 1f);
                }
            }
        });
        initAdapters();


    }

    /**
     * The adapter needs guessList and the recycler view needs the adapter, so this order matters.
     * requestGuessData asks for the current page at once. autoRefresh then starts a refresh 150 ms
     * later, which resets to page 1 and requests again.
     */
    private void initAdapters() {
        initTopBar();
        dataAdapter = new MyGuessAdapter(activity, R.layout.item_this_matches_guess, guessList);
        initRecyclerView();
        initRefreshLayout();
        requestGuessData();
        autoRefresh();

    }

    private void initTopBar() {
        topBar.setTitle("本场竞猜");
        topBar.getLeftImg().setVisibility(View.GONE);
        topBar.getRightLayout().setVisibility(View.VISIBLE);
        topBar.getRightImg().setImageResource(R.drawable.chahao);
        topBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * With retCode "0", an empty page on an empty list shows the no-data view. An empty page after
     * loaded data ends the refresh and marks load-more as having no more. A non-empty page goes to
     * updateGuessList. Missing data, or any other retCode, is handled as a failed load.
     */
    private void requestGuessData() {
        ThisMatchesGrounderGuessParam param=new ThisMatchesGrounderGuessParam();
        param.matchId=matchId;
        param.pageNo=pageNo;
        param.pageSize=pageSize;
        new RequestManager(new ICallBackData() {
            @Override
            public void resolveResultData(IResult result) {
                if (result instanceof ThisMatchesGuessResult){
                    ThisMatchesGuessResult guessResult= (ThisMatchesGuessResult) result;
                    if (TextUtils.equals(guessResult.retCode, "0")) {
                        noDataView.setVisibility(View.GONE);
                        if (guessResult.data!=null && guessResult.data.guessList!=null){
                            if (CollectionUtils.isCollectionEmpty(guessResult.data.guessList)) {
                                if (dataAdapter.getItemCount() <= 0) {
                                    refreshLayout.refreshComplete();
                                    noDataView.setVisibility(View.VISIBLE);
                                    noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NO_DATA);
                                    noDataView.setNoDataImage(R.drawable.nodata_guess);
                                    noDataView.getNoDataTv().setText("暂无竞猜记录");
                                } else {
                                    refreshLayout.refreshComplete();
                                    if (refreshLayout.isLoadingMore()) {
                                        refreshLayout.loadMoreComplete(false);
                                    }
                                }
                            }else {
                                guessList=guessResult.data.guessList;
                                noDataView.setVisibility(View.GONE);
                                updateGuessList(guessList);
                                wrapperAdapter.notifyDataSetChanged();
                            }
                        } else {
                            completeFailedLoad();
                        }
                    } else {
                        completeFailedLoad();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onRequestError(VolleyError error) {
                noDataView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    completeFailedLoad();
                }
                if (!NetworkUtils3.isNetworkAvailable()) {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setNoDataType(NoDataView.NoDataType.TYPE_NET_ERROR);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setNoDataType(NoDataView.NoDataType.TYPE_LOAD_FAIL);
                }
            }
        },false).sendRequest(param);
        // The retry button is bound on every request; it restarts the page-1 refresh through
        // autoRefresh.
        noDataView.getRefrushBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoRefresh();
            }
        });
    }

    /**
     * Anchors the popup to the bottom of the decor view and dims the whole activity window to half
     * alpha.
     */
    public void showAtBottom(){
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    private void initRecyclerView() {
        // A null layoutManager field falls back to a vertical LinearLayoutManager. The data
        // adapter is wrapped twice, and every change notice in this class goes to the outer
        // wrapper.
        recyclerView.setLayoutManager(layoutManager != null ? layoutManager : new LinearLayoutManager(activity));
        headerAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper(dataAdapter);
        wrapperAdapter = new com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF(headerAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        wrapperAdapter.notifyDataSetChanged();
    }
    /**
     * Pull-down runs onPullDownToRefresh and pull-up runs onPullUpToRefresh. Load-more starts
     * disabled; showRefreshedList turns it on after a refreshed page.
     */
    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullDownToRefresh(refreshLayout);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onPullUpToRefresh(refreshLayout);
            }
        });
        refreshHeader = new RefreshHeader(activity);
        refreshLayout.setHeaderView(refreshHeader);
        refreshLayout.addPtrUIHandler(refreshHeader);
        refreshLayout.setFooterView(new LoadMoreViewFactory());
        refreshLayout.setLoadMoreEnable(false);
    }

    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        pageNo = 1;
        requestGuessData();
    }

    @Override
    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        pageNo++;
        requestGuessData();
    }


    /**
     * The layout's autoRefresh fires the refresh handler set in initRefreshLayout, which requests
     * page 1.
     */
    protected void autoRefresh() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 150);
    }

    /**
     * Taking pageNo back by one makes the next pull-up ask for the same page again. A failed page
     * 3 leaves pageNo at 2, and the next pull-up asks for 3. loadMoreComplete(true) keeps
     * load-more available for that retry.
     */
    private void completeFailedLoad() {
        if (refreshLayout.isLoadingMore()) {
            pageNo--;
            refreshLayout.loadMoreComplete(true);
        }
        refreshLayout.refreshComplete();
    }

    /**
     * Data is applied only while a refresh or load-more is running; a response that arrives
     * outside both leaves the list unchanged.
     */
    protected void updateGuessList(List<MyGuessEntity> data) {
        if (refreshLayout.isRefreshing()) {
            showRefreshedList(data);
        }
        if (refreshLayout.isLoadingMore()) {
            appendGuessList(data);
        }
    }

    /**
     * Clears the adapter and fills it with this page, so after a refresh it holds exactly the
     * returned items. Load-more is switched on before the checks below.
     */
    protected void showRefreshedList(List<MyGuessEntity> data) {
        refreshLayout.refreshComplete();
        dataAdapter.clear();
        dataAdapter.addAll(data);
        refreshLayout.setLoadMoreEnable(true);
        if (refreshLayout.isLoadMoreEnable()) {
            // A full page (10 or more) keeps load-more on. A short page still calls loadMoreComplete(false) but
            // keeps load-more enabled when more than 10 items are loaded in total; otherwise
            // load-more is turned off.
            if (data.size() >= pageSize) {
                refreshLayout.loadMoreComplete(true);
            } else {
                if (wrapperAdapter != null && (dataAdapter.getDatas().size() > pageSize)) {
                    refreshLayout.loadMoreComplete(false);
                } else {
                    refreshLayout.setLoadMoreEnable(false);
                    refreshLayout.loadMoreComplete(false);
                }
            }
        }
        wrapperAdapter.notifyDataSetChanged();
    }

    protected void appendGuessList(List<MyGuessEntity> data) {

        // A null page only calls loadMoreComplete(false) and adds nothing.
        if (data == null) {
            if (refreshLayout != null) {
                refreshLayout.loadMoreComplete(false);
            }
        } else {
            dataAdapter.addAll(data);
            if (!CollectionUtils.isCollectionEmpty(data))
                wrapperAdapter.notifyDataSetChanged();
            // Appending 4 items to 20 gives 24, more than 10, so loadMoreComplete(false) runs and
            // load-more stays on. A page of 10 calls loadMoreComplete(true).
            if (refreshLayout != null) {
                if (data.size() >= pageSize) {
                    refreshLayout.loadMoreComplete(true);
                } else {
                    if (wrapperAdapter != null && (dataAdapter.getDatas().size() > pageSize)) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        refreshLayout.setLoadMoreEnable(false);
                        refreshLayout.loadMoreComplete(false);
                    }
                }
            }
        }
    }
}
