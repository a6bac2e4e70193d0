/*
 * Shows the odds for one play type of a match: a header with the home, draw and guest average,
 * highest and lowest values, and a list of company odds rows below it. Each load requests the URL
 * from the arguments, with "&type=" and the play type appended when one is set. A successful
 * response redraws the header, replaces the rows and can start polling. Polling runs through a
 * Handler that reloads and then queues its next run after the interval the server sent, in
 * seconds. Visibility changes, resume, pause and view teardown restart or clear that queue, and
 * tapping a row opens OddsDetailActivity.
 */
package com.mivaro.live2.detail;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.font.FontManager;
import com.mivaro.live.R;
import com.mivaro.live2.base.LiveBaseRvLazyFragment;
import com.mivaro.live2.entity.param.LiveOddsParam;
import com.mivaro.live2.entity.result.LiveOddsEntity;
import com.mivaro.live2.entity.result.LiveOddsResult;
import com.mivaro.live2.logic.activity.OddsDetailActivity;
import com.mivaro.live2.logic.adapter.OddsAdapter;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情页指数中各玩法的赔率数据页
 */
public class LiveOddsDataFragment extends LiveBaseRvLazyFragment implements OddsAdapter.OnOddsClickListener {
    /**
     * Base request URL from the arguments; loadData sends nothing while it is null or empty.
     */
    private String oddsUrl;
    // 头部视图
    private View headView;
    // 平均值文本
    private TextView homeAvgText;
    private TextView drawAvgText;
    private TextView guestAvgText;
    // 最大值文本
    private TextView homeHighText;
    private TextView drawHighText;
    private TextView guestHighText;
    // 最小值文本
    private TextView homeLowText;
    private TextView drawLowText;
    private TextView guestLowText;
    // 平均值涨跌箭头
    private ImageView homeAvgArrow;
    private ImageView drawAvgArrow;
    private ImageView guestAvgArrow;
    // 根布局和1X2平均值的布局
    private LinearLayout rootLayout;
    private LinearLayout avgRootLayout;

    /**
     * Starts empty, is then read from the URL's matchId query parameter in initData, and is
     * replaced by any non-empty matchId in a response; onOddsClick passes it to the detail screen.
     */
    private String matchId = "";
    /**
     * The same list instance is handed to the OddsAdapter, so the rows come from this list.
     */
    private List<LiveOddsEntity.OddsList> oddsList;
    /**
     * 玩法类型，请求时作为type参数
     **/
    private String playType;
    private final int pageType = 0;
    // 轮询间隔时间 , 单位秒
    private String pollingInterval;

    /**
     * Defaults only; the real URL and play type come from the Bundle in initData.
     */
    public LiveOddsDataFragment() {
        oddsList = new ArrayList<>();
        playType = "";
    }

    /**
     * The keys "oddsUrl" and "type" must match the ones initData reads back.
     */
    public static LiveOddsDataFragment newInstance(String url, String type) {
        LiveOddsDataFragment fragment = new LiveOddsDataFragment();
        Bundle bundle = new Bundle();
        bundle.putString("oddsUrl", url);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int bindLayout() {
        return R.layout.live_odds_data_fragment;
    }

    /**
     * Clearing the shared list first keeps rows left from an earlier view out of the new adapter.
     * Load-more is switched off, so the load-more listener below only forwards to the base class
     * if something turns it back on.
     */
    @Override
    protected void initView(View view) {
        oddsList.clear();
        mPullLayout = view.findViewById(R.id.pull_lo);
        // 不需要上拉加载
        mPullLayout.setLoadMoreEnable(false);
        // 上拉加载监听
        mPullLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onPullUpToRefresh(mPullLayout);
            }
        });
        mRecyclerView = view.findViewById(R.id.general_rv);
        // This fragment is the adapter's click listener, so row taps arrive in onOddsClick; the
        // adapter is stored in the inherited mDataAdapter so the base class fills it.
        OddsAdapter adapter = new OddsAdapter(getActivity(), oddsList);
        adapter.setListener(this);
        mDataAdapter = adapter;
    }

    /**
     * Builds the header that sits above the odds rows and then starts the first load.
     */
    @Override
    protected void initExtra() {
        super.initExtra();
        // The typeface from FontManager is applied only to the three average texts, not to the
        // highest and lowest values.
        Typeface fontFace = FontManager.getInstance().getTypeface(getActivity());
        // Inflated with no parent, so the match-parent and wrap-content layout params set next are
        // what size the header.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.live_odds_head_view, null);
        headView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        homeAvgText = headView.findViewById(R.id.tv_home_avg);
        drawAvgText = headView.findViewById(R.id.tv_draw_avg);
        guestAvgText = headView.findViewById(R.id.tv_guest_avg);
        homeAvgText.setTypeface(fontFace);
        drawAvgText.setTypeface(fontFace);
        guestAvgText.setTypeface(fontFace);
        homeHighText = headView.findViewById(R.id.tv_home_high);
        drawHighText = headView.findViewById(R.id.tv_draw_high);
        guestHighText = headView.findViewById(R.id.tv_guest_high);
        homeLowText = headView.findViewById(R.id.tv_home_low);
        drawLowText = headView.findViewById(R.id.tv_draw_low);
        guestLowText = headView.findViewById(R.id.tv_guest_low);
        homeAvgArrow = headView.findViewById(R.id.iv_home_avg);
        drawAvgArrow = headView.findViewById(R.id.iv_draw_avg);
        guestAvgArrow = headView.findViewById(R.id.iv_guest_avg);
        rootLayout = headView.findViewById(R.id.ll_root);
        avgRootLayout = headView.findViewById(R.id.ll_avg_root);
        mWrapper.addHeaderView(headView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called last, after the header views and layout manager exist, because results write into
        // those views.
        autoToRefresh();
    }

    /**
     * Example: with play type "1" the request URL is oddsUrl + "&type=1"; with an empty play type
     * oddsUrl is sent as it is. The "&" form expects oddsUrl to already have a query string.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(oddsUrl)) {
            LiveOddsParam param;
            if (TextUtils.isEmpty(playType)) {
                param = new LiveOddsParam(oddsUrl);
            } else {
                param = new LiveOddsParam(oddsUrl + "&type=" + playType);
            }
            taskData(param, false);
        }
    }

    /**
     * 显示1X2的平均值及相关指标
     */
    private void showAvg(LiveOddsEntity.Avg avg) {
        // The whole 1X2 block is hidden unless home, draw and guest are all present. Inside it, an
        // empty avg, max or min leaves the text the view already shows.
        if (avg == null || avg.home == null || avg.guest == null || avg.draw == null) {
            avgRootLayout.setVisibility(View.GONE);
        } else {
            avgRootLayout.setVisibility(View.VISIBLE);
            if (avg.home != null) {
                if (!TextUtils.isEmpty(avg.home.avg)) {
                    homeAvgText.setText(avg.home.avg);
                }
                // Flag "0" gives the neutral color and no arrow, "1" red with the up arrow, "2"
                // green with the down arrow; any other value keeps the previous color and arrow.
                if ("0".equals(avg.home.flag)) {
                    homeAvgText.setTextColor(getResources().getColor(R.color.color_e8));
                    homeAvgArrow.setVisibility(View.GONE);
                } else if ("1".equals(avg.home.flag)) {
                    homeAvgText.setTextColor(getResources().getColor(R.color.red_1));
                    homeAvgArrow.setVisibility(View.VISIBLE);
                    homeAvgArrow.setBackgroundResource(R.drawable.odds_up);
                } else if ("2".equals(avg.home.flag)) {
                    homeAvgText.setTextColor(getResources().getColor(R.color.green1));
                    homeAvgArrow.setVisibility(View.VISIBLE);
                    homeAvgArrow.setBackgroundResource(R.drawable.odds_down);
                }
                if (!TextUtils.isEmpty(avg.home.max)) {
                    homeHighText.setText("" + avg.home.max);
                }
                if (!TextUtils.isEmpty(avg.home.min)) {
                    homeLowText.setText("" + avg.home.min);
                }
            }
            // Draw and guest follow the same text and flag rules as home.
            if (avg.draw != null) {
                if (!TextUtils.isEmpty(avg.draw.avg)) {
                    drawAvgText.setText(avg.draw.avg);
                }
                if ("0".equals(avg.draw.flag)) {
                    drawAvgText.setTextColor(getResources().getColor(R.color.color_e8));
                    drawAvgArrow.setVisibility(View.GONE);
                } else if ("1".equals(avg.draw.flag)) {
                    drawAvgText.setTextColor(getResources().getColor(R.color.red_1));
                    drawAvgArrow.setVisibility(View.VISIBLE);
                    drawAvgArrow.setBackgroundResource(R.drawable.odds_up);
                } else if ("2".equals(avg.draw.flag)) {
                    drawAvgText.setTextColor(getResources().getColor(R.color.green1));
                    drawAvgArrow.setVisibility(View.VISIBLE);
                    drawAvgArrow.setBackgroundResource(R.drawable.odds_down);
                }
                if (!TextUtils.isEmpty(avg.draw.max)) {
                    drawHighText.setText("" + avg.draw.max);
                }
                if (!TextUtils.isEmpty(avg.draw.min)) {
                    drawLowText.setText("" + avg.draw.min);
                }
            }
            if (avg.guest != null) {
                if (!TextUtils.isEmpty(avg.guest.avg)) {
                    guestAvgText.setText(avg.guest.avg);
                }
                if ("0".equals(avg.guest.flag)) {
                    guestAvgText.setTextColor(getResources().getColor(R.color.color_e8));
                    guestAvgArrow.setVisibility(View.GONE);
                } else if ("1".equals(avg.guest.flag)) {
                    guestAvgText.setTextColor(getResources().getColor(R.color.red_1));
                    guestAvgArrow.setVisibility(View.VISIBLE);
                    guestAvgArrow.setBackgroundResource(R.drawable.odds_up);
                } else if ("2".equals(avg.guest.flag)) {
                    guestAvgText.setTextColor(getResources().getColor(R.color.green1));
                    guestAvgArrow.setVisibility(View.VISIBLE);
                    guestAvgArrow.setBackgroundResource(R.drawable.odds_down);
                }
                if (!TextUtils.isEmpty(avg.guest.max)) {
                    guestHighText.setText("" + avg.guest.max);
                }
                if (!TextUtils.isEmpty(avg.guest.min)) {
                    guestLowText.setText("" + avg.guest.min);
                }
            }
        }
    }

    /**
     * 刷新OddsList并展示
     */
    private void refreshOddsList(List<LiveOddsEntity.OddsList> list) {
        // refreshData is true only during requestBackOperate, so the base class treats just this
        // list as a refresh. It is reset right after, and load-more is switched off again.
        refreshData = true;
        requestBackOperate(list);
        refreshData = false;
        mPullLayout.setLoadMoreEnable(false);
    }

    /**
     * Arguments must come from newInstance. matchId is read from the URL's query so row clicks
     * have an id before any response arrives.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        oddsUrl = bundle.getString("oddsUrl");
        playType = bundle.getString("type");
        Uri uri = Uri.parse(oddsUrl);
        matchId = uri.getQueryParameter("matchId");
    }

    /**
     * Both pull-to-refresh and the polling handler end up in loadData.
     */
    @Override
    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        loadData();
    }

    @Override
    public void resolveResultData(IResult result) {
        // A response that arrives after the activity is gone is dropped before any view is
        // touched.
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }
        super.resolveResultData(result);
        mPullLayout.setUnderTouch(false);
        if (result != null && result instanceof LiveOddsResult) {
            LiveOddsResult oddsResult = (LiveOddsResult) result;
            // Only retCode "0" with non-null data counts as success; everything else goes to the
            // empty view at the end.
            if ("0".equals(oddsResult.retCode) && oddsResult.data != null) {
                headView.setVisibility(View.VISIBLE);
                if (oddsResult.data.avg != null) {
                    showAvg(oddsResult.data.avg);
                } else {
                    avgRootLayout.setVisibility(View.GONE);
                }
                if (!CollectionUtils.isCollectionEmpty(oddsResult.data.oddsList)) {
                    // The adapter is cleared before the new list goes in, so each response
                    // replaces the rows instead of adding to them.
                    mDataAdapter.clear();
                    refreshOddsList(oddsResult.data.oddsList);
                } else {
                    // An empty list still keeps the header visible and still reads matchId and
                    // polling below.
                    setEmptyView();
                    mPullLayout.refreshComplete();
                }
                if (!TextUtils.isEmpty(oddsResult.data.matchId)) {
                    matchId = oddsResult.data.matchId;
                }
                if (oddsResult.data.polling != null) {
                    if (!TextUtils.isEmpty(oddsResult.data.polling.interval)) {
                        // pollingInterval stays empty until a response has a polling interval, and
                        // only this first non-empty value queues a poll. Example: interval "10"
                        // queues a load 10 × 1000 = 10000 ms later. Later responses just update
                        // pollingInterval, and the handler uses the new value the next time it
                        // queues itself, so a second loop is never started here.
                        if (TextUtils.isEmpty(pollingInterval)) {
                            pollHandler.sendEmptyMessageDelayed(0,
                                    SafeNumberParser.parseInt(oddsResult.data.polling.interval) * 1000);
                        }
                        pollingInterval = oddsResult.data.polling.interval;
                    }
                    // rootLayout is made visible only when the response has a polling object.
                    rootLayout.setVisibility(View.VISIBLE);
                }
                mPullLayout.refreshComplete();
                return;
            }
        }
        // Reached for a null result, another result type, a non-zero retCode or missing data.
        setEmptyView();
    }

    /**
     * Does nothing once detached from the activity. The play type is passed as the "playId" extra
     * together with the match id and the tapped company's id.
     */
    @Override
    public void onOddsClick(String companyId, String trackName) {
        if (getActivity() != null) {
            // 数据详情点击统计
            StatisticTracker.trackClickVideo("", "", trackName, getActivity());
            Intent intent = new Intent(getActivity(), OddsDetailActivity.class);
            intent.putExtra("matchId", matchId);
            intent.putExtra("companyId", companyId);
            intent.putExtra("playId", playType);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Message 0 reloads and then queues the next 0 after pollingInterval seconds. Removing pending
     * 0 messages first keeps at most one poll waiting. The no-argument Handler uses the Looper of
     * the thread that constructs the fragment.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    loadData();
                    pollHandler.removeMessages(0);
                    pollHandler.sendEmptyMessageDelayed(0, SafeNumberParser.parseInt(pollingInterval) * 1000);
                    break;
            }
        }
    };

    /**
     * Becoming visible restarts the countdown from a full interval, and becoming hidden removes
     * the pending poll. Both branches do nothing until a first interval has arrived.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!TextUtils.isEmpty(pollingInterval)) {
                pollHandler.removeMessages(0);
                pollHandler.sendEmptyMessageDelayed(0, SafeNumberParser.parseInt(pollingInterval) * 1000);
            }
        } else {
            if (!TextUtils.isEmpty(pollingInterval)) {
                pollHandler.removeMessages(0);
            }
        }
    }

    /**
     * Restarts the countdown as becoming visible does, so a resumed page waits one full interval
     * before its next poll.
     */
    @Override
    protected void onFragmentResume(boolean isFirst, boolean isFragmentVisible) {
        super.onFragmentResume(isFirst, isFragmentVisible);
        if (pollHandler != null && !TextUtils.isEmpty(pollingInterval)) {
            pollHandler.removeMessages(0);
            pollHandler.sendEmptyMessageDelayed(0, SafeNumberParser.parseInt(pollingInterval) * 1000);
        }
    }

    /**
     * Clears every pending message and callback, which stops polling until resume or visibility
     * queues it again.
     */
    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Queued polls are cleared along with the view, since each poll's response writes into this
     * view's header and rows.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resolving is switched off on the inherited loader once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataLoader != null) {
            mDataLoader.setResolveEnabled(false);
        }
    }

    /**
     * The null check covers calls made before initView has found the pull layout. The parent calls
     * this for the tab on screen.
     */
    public void setPullEnabled(boolean b) {
        if (mPullLayout != null) {
            mPullLayout.setEnabled(b);
        }
    }

    /**
     * Runs the same autoToRefresh that initExtra uses for the first load. The parent calls it when
     * a tab is tapped again or shown again.
     */
    public void refresh() {
        autoToRefresh();
    }
}
