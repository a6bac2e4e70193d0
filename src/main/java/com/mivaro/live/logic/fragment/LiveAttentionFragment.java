/*
 * Shows the user's followed labels as a horizontal tab strip above a page container, or an empty
 * or error view when there is nothing to show. onLazyInitView calls loadAttentionTeams, which uses
 * the local label list from GeneralInterfaceManager and falls back to a network request only when
 * that list is empty. resolveResultData then re-reads the local list rather than using the
 * response. showAttentionTabs prepends an aggregate tab, builds one LiveAttentionListFragment per
 * tab in pageFragments and shows the first one. Follow changes, login state changes and RxBus
 * events call refreshContent, which tears the tabs down and sets needRefresh, so the next
 * onFragmentResume reloads.
 */
package com.mivaro.live.logic.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.AppInfo;
import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.module.login.Invocation.IUserAccessSubscriber;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.module.login.Invocation.PPUserAccessObserver;
import com.mivaro.assembly.entity.AssemblyLabelBean;
import com.mivaro.assembly.entity.ReceiveAttentionData;
import com.mivaro.assembly.logic.GeneralInterfaceManager;
import com.mivaro.font.FileBitmapLoader;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.CallBackStubActivity;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live.logic.adapter.AttentionTabAdapter;
import com.mivaro.live.view.NoDataViewLive;
import com.mivaro.live2.base.LiveBaseFragment;
import com.mivaro.live2.entity.param.LiveAttentionParam;
import com.mivaro.live2.entity.result.LiveAttentionListResult;
import com.mivaro.live2.utils.AbTestUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.videoplayer.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:直播的关注模块
 */

public class LiveAttentionFragment extends LiveBaseFragment implements IUserAccessSubscriber,
        AttentionTabAdapter.TabSelectListener {
    /**
     * RxBus tag for appointment changes; updateAppointMentChange subscribes to it.
     */
    public static final String APPOINTMENT_CHANGE_TAG = "TAG_MY_APPOINTMENT_CHANGE";
    private LiveAttentionListResult attentionResult;
    private FrameLayout containerLayout;
    private RecyclerView tabRecycler;
    private FrameLayout moreContainer;
    private RelativeLayout emptyLayout;
    private NoDataViewLive noDataView;
    private FrameLayout addAttentionLayout;
    private String headerBgUrl;
    private String adapterBgUrl;
    private View adapterBgView;
    private View loadingView;
    private AttentionTabAdapter tabAdapter;
    /**
     * One page per tab, at the same index as in the tab list given to the adapter; currentPage
     * holds the index showTab last placed in fl_container.
     */
    private List<Fragment> pageFragments = new ArrayList<>();
    private int currentPage = 0;
    /**
     * Set by every teardown; consumed and cleared by the next onFragmentResume, which is where the
     * reload actually happens.
     */
    private boolean needRefresh;

    public static LiveAttentionFragment newInstance(String headerBgUrl, String adapterBgUrl) {
        LiveAttentionFragment fragment = new LiveAttentionFragment();
        fragment.headerBgUrl = headerBgUrl;
        fragment.adapterBgUrl = adapterBgUrl;
        return fragment;
    }

    protected int bindLayout() {
        return R.layout.fragment_live_attention;
    }

    /**
     * Starts with every content view hidden; showAttentionTabs reveals them and refreshContent
     * hides them again. It also subscribes to login state callbacks, which onDestroy undoes.
     */
    protected void initView(View rootView) {
        containerLayout = (FrameLayout) rootView.findViewById(R.id.fl_container);
        adapterBgView = rootView.findViewById(R.id.view_adapter_bg);
        tabRecycler = (RecyclerView) rootView.findViewById(R.id.rv_tab);
        moreContainer = (FrameLayout) rootView.findViewById(R.id.fl_more);
        // 初始化不显示
        containerLayout.setVisibility(View.GONE);
        tabRecycler.setVisibility(View.GONE);
        adapterBgView.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);

        // 未登录或者没有关注内容的情况
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_empty);
        addAttentionLayout = (FrameLayout) rootView.findViewById(R.id.fl_add_attention);
        noDataView = (NoDataViewLive) rootView.findViewById(R.id.no_data_view);

        // headerBgUrl paints the strip behind the tabs, while adapterBgUrl is handed to the tab
        // adapter in showAttentionTabs.
        if (headerBgUrl != null) {
            BitmapDrawable drawable = FileBitmapLoader.loadDrawable(getActivity(), headerBgUrl);
            if (drawable != null) {
                adapterBgView.setBackground(drawable);
            }
        }

        //添加关注
        addAttentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTracker.trackPageClick(getContext(), "", "");
                onAddAttentionClick();
            }
        });

        //展示更多
        moreContainer.setOnClickListener(new View.OnClickListener() {
            // Leads into the same login-or-follow flow as the add button.
            @Override
            public void onClick(View v) {
                StatisticTracker.trackPageClick(getContext(), "", "");
                onAddAttentionClick();
            }
        });

        PPUserAccessObserver.subscribe(this);//注册到登录状态的监听队列中
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so the tag subscriptions below also fire
        // while the page is not visible, which is the only case updateAppointMentChange acts on.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);//rxbus反注册
        PPUserAccessObserver.unSubscribe(this);//user access反注册
    }

    @Override
    protected void onFragmentResume(boolean first, boolean isSystemCalled) {
        super.onFragmentResume(first, isSystemCalled);
        // Rebuilding waits until resume, so several teardowns before it cause a single reload.
        if (needRefresh) {
            needRefresh = false;

            //重新加载数据
            loadAttentionTeams();
        }
        StatisticTracker.trackPageResumeWithExt("", AbTestUtils.getAbTestParams(), getContext());
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePauseWithExt("",
                AbTestUtils.getAbTestParams(), getContext());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    //优先获取本地数据，无数据则从联网接口获取
    private void loadAttentionTeams() {
        // An empty local list triggers the network request, whose answer arrives in
        // resolveResultData; a non-empty one builds the tabs at once.
        List<AssemblyLabelBean> result = GeneralInterfaceManager.getInstance().qryAttentionTeamList();
        //本地无数据则请求总接口
        if (result.size() == 0) {
            LiveAttentionParam param = new LiveAttentionParam();
            param.deviceTokenId = AppInfo.getDeviceId();
            taskDataParam(param);
        } else {
            // Index 0 is a synthetic entry backing the aggregate tab, and showAttentionTabs
            // expects the real labels to start at index 1; for example, two followed labels become
            // three tabs.
            result.add(0, new AssemblyLabelBean("", "", 0, ""));
            showAttentionTabs(result);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    protected void initData() {
    }

    @Override
    protected void initExtra() {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Pages are cleared before the first load because showAttentionTabs appends to the list.
        pageFragments.clear();

        loadAttentionTeams();
    }

    /**
     * rxbus，用来刷新列表
     */
    @Subscribe(
            tags = {
                    @Tag("TAG_MY_ATTENTION_CHANGE")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void updateAttention(String tag) {
        // RxBus tells the two overloads apart by tag and parameter type; both only tear down, and
        // the reload waits for needRefresh in onFragmentResume.
        refreshContent();
    }

    @Subscribe(
            tags = {
                    @Tag("type_assembly_do_attention")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void updateAttention(ReceiveAttentionData data) {
        refreshContent();
    }

    @Subscribe(
            tags = {
                    @Tag(APPOINTMENT_CHANGE_TAG)
            },
            thread = EventThread.MAIN_THREAD
    )
    public void updateAppointMentChange(String weight) {
        // Appointment changes tear down only while the fragment is not visible, so a visible page
        // is never cleared by this event.
        if (!isFragmentVisible()) {
            refreshContent();
        }
    }


    @Override
    public void resolveResultData(IResult data) {
        super.resolveResultData(data);
        // The empty view is shown when the response has no list or an empty one; otherwise the
        // tabs come from the local list, not from the response body.
        if (data instanceof LiveAttentionListResult) {
            attentionResult = (LiveAttentionListResult) data;
            if (attentionResult == null || attentionResult.data == null || attentionResult.data.list == null
                    || attentionResult.data.list.size() <= 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                List<AssemblyLabelBean> result = GeneralInterfaceManager.getInstance().qryAttentionTeamList();
                result.add(0, new AssemblyLabelBean("", "", 0, ""));
                showAttentionTabs(result);
            }
        }
    }

    private void showAttentionTabs(List<AssemblyLabelBean> tabs) {
        emptyLayout.setVisibility(View.GONE);
        // A new adapter and layout manager are set on each call, replacing any previous tab strip.
        tabAdapter = new AttentionTabAdapter(getContext(), tabs);
        tabAdapter.setListener(this);
        if (adapterBgUrl != null) {
            BitmapDrawable drawable = FileBitmapLoader.loadDrawable(getActivity(), adapterBgUrl);
            if (drawable != null) {
                tabAdapter.setBackground(drawable);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        tabRecycler.setLayoutManager(layoutManager);
        tabRecycler.setAdapter(tabAdapter);

        Fragment f;

        // Tab 0 gets the label ids of tabs 1 to n joined into one string and type 5; each later
        // tab gets its own label id and type 4. With tabs [synthetic, A, B], the pages are (A
        // joined with B, 5), (A, 4) and (B, 4).
        for (int i = 0; i < tabs.size(); i++) {
            if (i == 0) {
                StringBuilder sb = new StringBuilder("");
                for (int j = 1; j < tabs.size(); j++) {
                    if (j == 1) {
                        sb.append(tabs.get(j).getLabelId());
                    } else {
                        sb.append("");
                        sb.append(tabs.get(j).getLabelId());
                    }
                }
                Log.i("ATTENTION", sb.toString());
                f = LiveAttentionListFragment.newInstance(sb.toString(), 5);
            } else {
                //初始化fragment
                AssemblyLabelBean liveAttentionStaff = tabs.get(i);
                f = LiveAttentionListFragment.newInstance(liveAttentionStaff.getLabelId(), 4);
            }
            // The list is appended to, not reset, so it must be empty beforehand for pages to line
            // up with tab positions.
            pageFragments.add(f);
        }

        tabRecycler.setVisibility(View.VISIBLE);
        adapterBgView.setVisibility(View.VISIBLE);
        moreContainer.setVisibility(View.VISIBLE);

        // The first page is put in place before the container becomes visible.
        showTab(0);
        containerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTabSelected(int position) {
        // Scrolls the chosen tab to 130dp from the strip's start before swapping the page below
        // it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabRecycler.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, ScreenUtils.dp2px(130.0F));
        showTab(position);
    }

    @Override
    public void onRequestError(VolleyError error) {
        super.onRequestError(error);
        noDataView.setVisibility(View.VISIBLE);
        Button refrushBtn = noDataView.getRefrushBtn();
        refrushBtn.setVisibility(View.VISIBLE);
        // Consuming every touch on the error view keeps taps from reaching the views beneath it.
        noDataView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // When a network is available, the view shows the no-data state and the refresh button
        // gets no listener here; only without a network does the button retry loadAttentionTeams.
        if (NetworkUtils3.isNetworkAvailable()) {
            noDataView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NO_DATA);
        } else {
            noDataView.setNoDataType(NoDataViewLive.NoDataType.TYPE_NET_ERROR);
            refrushBtn.setText("");
            refrushBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadAttentionTeams();
                }
            });
        }
    }

    public boolean isValidate() {
        return true;
    }

    @Override
    public void onRegisterSuccess(String result) {

    }

    @Override
    public void onRegisterError(int retCode, String errorMsg) {

    }

    @Override
    public void onLoginSuccess() {
        refreshContent();
    }

    @Override
    public void onLoginError(boolean status, String errorMsg) {

    }

    @Override
    public void onLogout() {
        refreshContent();
    }

    private boolean isLoggedIn() {
        return PPUserAccessManager.isLogin();
    }


    public void showTab(int position) {


        // position must be a valid index into pageFragments; an IllegalStateException from the
        // transaction is printed and leaves currentPage unchanged.
        try {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container,
                    pageFragments.get(position)).commitAllowingStateLoss();
            currentPage = position;

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void onAddAttentionClick() {
        //添加关注
        if (PPUserAccessManager.isLogin()) {
            openFollowPage();
        } else {
            // A login through this path only clears the pages and labels, hides emptyLayout and
            // sets needRefresh; the tab views stay as they are until the next resume reloads.
            LoginStubActivity.start(getActivity(), new LoginStubActivity.LoginCallback(0) {
                @Override
                public void onLoginSuccess(int requestCode) {
                    pageFragments.clear();
                    needRefresh = true;
                    if (tabAdapter != null) {
                        tabAdapter.clearLabels();
                    }
                    emptyLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoginFailure(int requestCode) {

                }
            });
        }
    }

    private void openFollowPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("FollowActivity.EXTRA_FOLLOW_TYPE", 3);
        // Opens the follow screen by class name with follow type 3; a success result tears the
        // tabs down for a reload.
        CallBackStubActivity.start(getContext(), "com.mivaro.infoa.logic.activity.FollowActivity",
                bundle, new CallBackStubActivity.ResultCallback(0) {
                    @Override
                    public void onSuccess(int requestCode) {
                        refreshContent();
                    }

                    @Override
                    public void onFailure(int requestCode) {

                    }
                });
    }

    private void refreshContent() {
        // showTab uses replace, so the page at currentPage is the one it last put into the
        // container; the bounds check skips removal when the pages are already cleared.
        if (currentPage != -1 && pageFragments.size() > currentPage) {
            try {
                getChildFragmentManager().beginTransaction().remove(pageFragments.get(currentPage))
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        containerLayout.setVisibility(View.GONE);
        tabRecycler.setVisibility(View.GONE);
        adapterBgView.setVisibility(View.GONE);
        moreContainer.setVisibility(View.GONE);

        // The list is cleared only after the remove above, which needs the old page reference.
        pageFragments.clear();
        if (tabAdapter != null) {
            tabAdapter.clearLabels();
        }
        needRefresh = true;
    }
}
