/*
 * Shows a live-match list that loads its first page, reloads on a refresh button, loads earlier
 * entries on pull-down and the next page on pull-up, and polls for score updates on a timer. Each
 * load goes through the LiveListPresenter's loadData with one of four codes: 0 for a full reload,
 * 1 for more, 2 for earlier entries and 3 for scores. Results come back on the main thread and are
 * turned into ListItem rows in the shared items list behind a single adapter. While the fragment
 * is resumed, a 3-second Timer decides between a score refresh and a full reload, based on two
 * timestamps that every load updates. Scroll callbacks fade a skin-driven floating button in and
 * out and dim the refresh button. setPresenter, and in practice setItemFactory and
 * setClickProvider, must be called before the view is created, because onCreateView may start
 * loading at once.
 */
package com.mivaro.live.logic.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.andview.refreshview.XRefreshView;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshFooter;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshHeader;
import com.mivaro.baseui.log.Logger;
import com.mivaro.baseui.util.ScreenUtils;
import com.mivaro.common.SkinConfig;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.logic.BaseRxFragment;
import com.mivaro.live.logic.model.AddAttentionItem;
import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.ListenerFactory;
import com.mivaro.live.logic.model.base.SuningPinnedListAdapter;
import com.mivaro.live.logic.presenter.LiveHotListPresenter;
import com.mivaro.live.logic.presenter.LiveListPresenter;
import com.mivaro.live.view.SuningPinnedSectionListView;
import com.mivaro.live2.logic.activity.VideoPlayerDetailActivity;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class LiveListBaseFragment extends BaseRxFragment {

    private static final String TAG = "LiveListBaseFragment";

    /**
     * The timer only checks this interval, so a score refresh fires on the first 3-second tick
     * after 30 s have passed, that is 30 to 33 s after the previous one.
     */
    private static final long SCORE_REFRESH_INTERVAL = 30 * 1000; // 定时刷新比分

    /**
     * After 3,600,000 ms without any loadFirst, loadMore or loadPre, the next tick reloads the
     * whole list instead of fetching scores.
     */
    private static final long ALL_REFRESH_INTERVAL = 60 * 60 * 1000; // 刷新整个列表

    /**
     * Polling period and first-run delay of the TimerTask; each tick only calls updateToLoad,
     * which decides whether anything is loaded.
     */
    private static final long TIMER_PERIOD = 3 * 1000; // 定时任务间隔，查询频率

    protected LiveListPresenter presenter; // 业务逻辑

    private SuningPinnedListAdapter adapter; // listView的adapter

    /**
     * Handed to every row that convertToItems or addMoreFooter creates, so set it through
     * setClickProvider before data arrives.
     */
    private ListenerFactory clickProvider;

    /**
     * Index of the first visible row the last time onScroll acted on it; the floating-button logic
     * compares new positions against it to find the scroll direction and distance.
     */
    private int firstVisiable = 0;

    private ImageView ivToday; // 回今天按钮

    public View refreshBtn; // 刷新按钮

    private RelativeLayout rlRefresh;

    public RelativeLayout rlSchedule; //赛程Tab

    private SuningPinnedSectionListView listView;
    private RotateAnimation rotateAnimation; // 旋转动画

    private XRefreshView xRefreshView;


    private FrameLayout mVideo_interactive_container;

    private ImageView mRecommend_iv;

    private AlphaAnimation mAlphaAnimation;

    //默认的列表选项
    private ItemTypeResolver<ListItemPresenter> itemFactory = new ItemTypeResolver<ListItemPresenter>() {
        @Override
        protected List<Class> getAllItemType() {
            return null;
        }

        @Override
        protected ListItemPresenter getListItemImpl(ListEntity data) {
            return createListItem(data);
        }

        // The default resolver returns null here for every entity, so no row is built until
        // setItemFactory installs a real one.
        protected ListItemPresenter createListItem(ListEntity data) {
            return null;
        }
    };

    /**
     * Outlives the fragment's view: onCreateView reuses these rows when the view is rebuilt
     * instead of loading again, and every load clears or refills this same list instance that the
     * adapter holds.
     */
    private List<ListItem> items = new ArrayList<>(); //数据源


    /**
     * Negative, so after setSelection on today's row the list is moved back by 38dp instead of
     * leaving that row at the very top.
     */
    private final int headHeight = -ScreenUtils.dip2px(38.0F);// 头部偏移值
    /**
     * Positive offset applied after jumping back to the pre-refresh position in scrollToPrev.
     */
    private final int preHeight = ScreenUtils.dip2px(15.0F);// 上拉偏移值

    /**
     * Both timestamps start at 0, so before any load the elapsed time is huge and the first tick
     * always takes the full-reload branch of updateToLoad.
     */
    private long lastGetScoreTime = 0L; // 上次获取比分时间
    private long lastGetAllTime = 0L; // 上次刷新list时间
    private Timer timer = null;
    private TimerTask timerTask = null;

    public boolean isHotFragment = true;  //判断当前类型Tab是否为热门

    /**
     * Set on the first finger drag and never cleared in this class, so onScroll calls caused only
     * by setSelection or layout leave the floating button alone until the user has dragged once.
     */
    private boolean isScroll = false; //判断当前是否只要滑动事件
    /**
     * Last totalItemCount seen by onScroll; a change means rows were added or removed, and that
     * callback is skipped for button logic so a reload does not toggle the button.
     */
    private int itemCount = 0; //记录列表项总数
    /**
     * 判断当前滑动是否为回今天滑动引起的
     */
    private boolean isMoveToday = false;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Stops polling in case the fragment is destroyed without a pause that already stopped it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTimer();
    }

    /**
     * Only redraws the existing rows; no data is reloaded.
     */
    public void myAppointmentChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout, wires the buttons and pull-to-refresh, and either rebinds rows that are
     * already loaded or starts the first load. initFab must run after mRecommend_iv and rlSchedule
     * are found, because it reads both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_hot_new, container, false);


        mRecommend_iv = (ImageView) view.findViewById(R.id.recommedn_iv);
        rlSchedule = (RelativeLayout) view.findViewById(R.id.rl_schedule);
        initFab();

        mRecommend_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The skin entity is read again for every jump case. Type 1 passes the skin
                // version string to the video player; types 2, 3 and 4 open jumpUrl with the
                // "innerlink", "outlink" and "native" modes, and are skipped when the URL is
                // empty.
                if (SkinConfig.getSkinSupEntity() != null) {
                    StatisticTracker.trackClickUpi("20000147", "直播模块-直播列表页-氛围悬浮框", getContext());
                    if (SkinConfig.getSkinSupEntity() != null) {
                        switch (SkinConfig.getSkinSupEntity().jumpType) {
                            case 0://app原生样式，点击无跳转
                                break;
                            case 1: //短视频
                                String skinVersion = SkinConfig.getSkinVersion();
                                if (!TextUtils.isEmpty(skinVersion)) {
                                    VideoPlayerDetailActivity.startPlayer(getContext(), true, skinVersion, null, null, 0L, null);
                                }
                                break;
                            case 2: //站内webview
                                if (!TextUtils.isEmpty(SkinConfig.getSkinSupEntity().jumpUrl))
                                    PushJumpHelper.openWebViewIfValid(SkinConfig.getSkinSupEntity().jumpUrl, getActivity(), "innerlink", false);
                                break;
                            case 3: //站外webview
                                if (!TextUtils.isEmpty(SkinConfig.getSkinSupEntity().jumpUrl))
                                    PushJumpHelper.openWebViewIfValid(SkinConfig.getSkinSupEntity().jumpUrl, getActivity(), "outlink", false);
                                break;
                            case 4: //原生页面
                                if (!TextUtils.isEmpty(SkinConfig.getSkinSupEntity().jumpUrl))
                                    PushJumpHelper.openWebViewIfValid(SkinConfig.getSkinSupEntity().jumpUrl, getActivity(), "native", false);
                                break;
                        }
                    }
                }
            }
        });

        mVideo_interactive_container = (FrameLayout) view.findViewById(R.id.video_interactive_container);

        // 设置listView
        listView = (SuningPinnedSectionListView) view.findViewById(R.id.hot_list);
        listView.setShadowVisible(false);
        // Returns false so the event still reaches the list and scrolling works; the listener only
        // records that a real drag happened.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isScroll = true;
                }
                return false;
            }
        });
        xRefreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        rlRefresh = (RelativeLayout) view.findViewById(R.id.rl_refresh);
        refreshBtn = view.findViewById(R.id.iv_refresh);
        // Starts a counter-clockwise spin and reloads the whole list; the spin is cancelled in
        // loadFirst's onCompleted or onError. onRefresh runs right after, as a hook for
        // subclasses.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateAnimation = createRotateAnimation(false);
                refreshBtn.startAnimation(rotateAnimation);
                loadFirst();
                onRefresh();
            }
        });

        // Opens the data screen by class name string, so this module needs no compile-time
        // reference to that activity.
        rlSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticTracker.trackClickUpi("20000404", "直播模块-直播列表页", getContext());
                Intent intent = new Intent();
                intent.setClassName(getContext(), "com.mivaro.data.logic.activity.DataActivity");
                getContext().startActivity(intent);
            }
        });

        ivToday = (ImageView) view.findViewById(R.id.iv_today); // 回今天按钮
        // The flag marks the next small upward scroll as caused by this jump, so onScroll does not
        // show the floating button for it.
        ivToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMoveToday = true;
                scrollToToday();
            }
        });

        // Visible until the first load finishes or fails; it is hidden as soon as rows are bound
        // or the empty view takes over.
        mVideo_interactive_container.setVisibility(View.VISIBLE);
        //如果已有数据,则直接使用,无需再次加载
        if (items != null && items.size() > 0) {
            // A new adapter is only built when none exists or it is empty; otherwise the one that
            // already wraps items is attached to the new ListView.
            if (adapter == null || adapter.isEmpty()) {
                adapter = new SuningPinnedListAdapter(this, listView, items, itemFactory);
            }
            listView.setAdapter(adapter);
            mVideo_interactive_container.setVisibility(View.GONE);
            setScrollListener();
        } else {
            // No cached rows, so load from scratch; this needs presenter to be set already.
            loadFirst();
        }

        // Both pull directions are enabled; the listener below decides what each one loads.
        xRefreshView.enableReleaseToLoadMore(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new ListViewRefreshHeader(getContext()));
        xRefreshView.setCustomFooterView(new ListViewRefreshFooter(getContext()));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pulling down with rows present fetches earlier entries; with none it falls back
                // to a full first load.
                if (items.size() > 0) {
                    loadPre();
                } else {
                    loadFirst();
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pull-up with an empty list does nothing, so the footer is only stopped by a
                // load.
                if (items.size() > 0) {
                    loadMore();
                }
            }

            @Override
            public void onRelease(float moveRatio) {
                super.onRelease(moveRatio);
            }


        });
        return view;
    }


    /**
     * Empty hook called after the refresh button starts a reload; subclasses may override it.
     */
    public void onRefresh() {
    }

    private boolean isAnimEnd = true;

    /**
     * Shows the floating button when the skin supports it, with its image loaded from the skin
     * folder and the schedule tab made INVISIBLE so it keeps its space. Otherwise a button that is
     * still visible fades out over 300 ms, and only at the end of the fade is it made GONE and the
     * schedule tab shown again.
     */
    public void initFab() {
        final boolean shouldShow = shouldShowFab();
        if (shouldShow) {
            String fabFilePath = SkinConfig.getSkinImagePath("img_fab");
            mRecommend_iv.setImageURI(Uri.fromFile(new File(fabFilePath)));
            animateFabIn(mRecommend_iv);
            rlSchedule.setVisibility(View.INVISIBLE);
        } else {
            if (mRecommend_iv.getVisibility() == View.VISIBLE) {
                mAlphaAnimation = new AlphaAnimation(1, 0);
                mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimEnd = true;
                        mRecommend_iv.setVisibility(View.GONE);
                        rlSchedule.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mAlphaAnimation.setDuration(300);
                mRecommend_iv.startAnimation(mAlphaAnimation);
            }
        }
    }

    /**
     * Builds a full-turn spin around the view's centre lasting 1000 ms, clockwise when isPrev is
     * true and counter-clockwise otherwise. The repeat count is infinite, so the caller must
     * cancel it.
     */
    @NonNull
    private RotateAnimation createRotateAnimation(boolean isPrev) {
        RotateAnimation rotateAnimation = new RotateAnimation(0f, isPrev ? 360f : -360f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        return rotateAnimation;
    }

    /**
     * Polling runs only between onResume and onPause.
     */
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * True when no rows are loaded, including before the first load finishes.
     */
    public boolean isEmptyData() {
        return items == null || items.isEmpty();
    }

    //判断当前是否Resume状态
    public void updateToLoad() {

        // Ticks arriving while the fragment is paused or hidden load nothing, so a hidden tab
        // makes no requests.
        if (isResumed() && isFragmentVisible()) {

            // Example: with a full load at t=0 and a score load at t=0, the tick at t=33 s sees 33
            // s since the last score and 33 s since the last full load, so it calls loadScore. At
            // t=3600 s the second test fails and the else branch reloads everything.
            if (System.currentTimeMillis() - lastGetScoreTime > SCORE_REFRESH_INTERVAL && System.currentTimeMillis() - lastGetAllTime < ALL_REFRESH_INTERVAL) {

                loadScore(); // 刷新比分 每30s
            } else if (System.currentTimeMillis() - lastGetAllTime >= ALL_REFRESH_INTERVAL) {

                // loadFirst resets lastGetAllTime and, on success, chains loadScore, so the score
                // timer restarts too.
                loadFirst(); // 下拉刷新(刷新整个list) 每1h
            }
        }
    }


    //开启定时刷新逻辑
    public void startTimer() {
        // Any exception while the task is being set up is only printed; polling then stays off
        // until the next startTimer.
        try {
            // Cancelling first keeps repeated onResume calls from leaving two timers running.
            stopTimer();
            timer = new Timer();// 实例化Timer类
            timerTask = new TimerTask() {
                public void run() {
                    // TimerTask runs on the Timer's own thread, and updateToLoad touches views and
                    // starts subscriptions, so the work is moved to the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            updateToLoad();
                        }
                    });
                }
            };
            // Delay 0 makes the first check happen right on resume, then every TIMER_PERIOD.
            timer.schedule(timerTask, 0, TIMER_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止定时刷新
    public void stopTimer() {
        // Both are cancelled and nulled, so calling this twice or before startTimer does nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //加载首屏数据
    public void loadFirst() {
        // Stamped before the request, so a failed reload still postpones the next hourly reload by
        // a full interval.
        lastGetAllTime = System.currentTimeMillis();

        // Mode 0 fetches the initial list; callbacks run on the main thread because they touch
        // views.
        presenter.loadData(0) // 加载首次加载数据
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ListEntity>>() {
            @Override
            public void onCompleted() {
                // Stops both pull indicators and the refresh-button spin, whichever gesture or
                // button started this load.
                mVideo_interactive_container.setVisibility(View.GONE);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                    rotateAnimation = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure while rows are shown keeps the old list; only a failed load with
                // nothing on screen shows the empty view.
                if (items.isEmpty()) { //第一次加载并且失败，则显示空页面
                    mVideo_interactive_container.setVisibility(View.GONE);
                    showEmptyView();
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                if (rotateAnimation != null) {
                    rotateAnimation.cancel();
                    rotateAnimation = null;
                }
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "load first err msg " + e.getMessage());
                Logger.error("TAG", "loadFirst err " + e.toString());
            }

            @Override
            public void onNext(List<ListEntity> data) {
                onListLoaded(data);
            }

            // Helper on this subscriber, not on the fragment. An empty result clears any rows and
            // shows the empty view; a non-empty one rebuilds the adapter, scrolls to today and
            // then chains a score load.
            public void onListLoaded(List<ListEntity> data) {
                mVideo_interactive_container.setVisibility(View.GONE);
                //如果为空,则显示空页面
                if (data.size() == 0) {
                    // Rows left from an earlier load are cleared so the empty view does not sit
                    // over stale matches; the refresh button stays visible so the user can retry.
                    if (!items.isEmpty()) { //界面有数据，则清除数据，显示空页面
                        items.clear();
                        /*************返回今天和刷新按钮处理(开始)*************/
                        ivToday.setVisibility(View.GONE);
                        refreshBtn.setVisibility(View.VISIBLE);

                        rlRefresh.setVisibility(View.VISIBLE);
                        /*************返回今天和刷新按钮处理(结束)*************/
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showEmptyView();
                }
                else {
                    // Removes an empty view left from an earlier empty or failed load before the
                    // new rows are bound.
                    removeEmptyView();
                    // Must come before refreshListState, which scrolls the newly attached adapter.
                    setListData(data);
                    // Attaches the scroll listener only now, once there are rows, and jumps to
                    // today's position.
                    refreshListState();
                    /*************返回今天和刷新按钮处理(开始)*************/
                    if (refreshBtn.getVisibility() != View.VISIBLE) {
                        // Drops any leftover animation before the refresh button is shown again,
                        // for example after notShow hid it.
                        refreshBtn.clearAnimation();
                        refreshBtn.setVisibility(View.VISIBLE);
                        rlRefresh.setVisibility(View.VISIBLE);
                    }
                    /*************返回今天和刷新按钮处理(结束)*************/
                    //获取比分
                    loadScore();
                }
            }
        });
    }

    //获取比分,刷新列表
    protected void loadScore() {
        // Stamped at request time, so a slow or failing score call does not cause another one on
        // every tick.
        lastGetScoreTime = System.currentTimeMillis();

        // Mode 3; the returned list itself is not read, and the callback only asks the adapter to
        // redraw the current rows.
        presenter.loadData(3).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ListEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("TAG", "loadScore err " + e.toString());
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "load score err msg " + e.getMessage());
            }

            @Override
            public void onNext(List<ListEntity> data) {
                onListLoaded(data);
            }

            public void onListLoaded(List<ListEntity> data) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // 加载更多
    protected void loadMore() {
        // Paging also counts as a full fetch, so scrolling down postpones the hourly reload.
        lastGetAllTime = System.currentTimeMillis();
        presenter.loadData(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ListEntity>>() {
            @Override
            public void onCompleted() {

                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("TAG", "loadMore err " + e.toString());
                xRefreshView.stopLoadMore();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001,
                        "load more err msg " + e.getMessage());
            }

            @Override
            public void onNext(List<ListEntity> data) {
                onListLoaded(data);
            }

            // The loaded list replaces the current rows instead of being appended; an empty result
            // leaves the rows as they were, but the footer and redraw still run.
            public void onListLoaded(List<ListEntity> next) {
                // replaceItems clears and refills the same list object the adapter holds, so
                // notifyDataSetChanged is enough and no new adapter is needed.
                replaceItems(next);
                // Runs after the replacement because the clear would otherwise remove the footer
                // row.
                addMoreFooter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                xRefreshView.stopLoadMore();
            }
        });
    }

    /**
     * 获取空页面
     */
    protected abstract View getEmptyView();

    //展示空页面
    private void showEmptyView() {
        // Skipped when the fragment is not visible, so a failure in a background tab adds nothing.
        if (isVisible()) {
            // Removes any earlier empty view first, so repeated failures never stack copies of it.
            removeEmptyView();
            mNoDataView = getEmptyView();
            ((ViewGroup) getView()).addView(mNoDataView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    /**
     * Last empty view added, kept so removeEmptyView can detach it; getEmptyView supplies a new
     * one on every show.
     */
    private View mNoDataView;

    /**
     * Detaches the view only when it still has a parent, so calling this when nothing is shown
     * does nothing.
     */
    protected void removeEmptyView() {
        if (mNoDataView != null) {
            ViewGroup parent = (ViewGroup) mNoDataView.getParent();
            if (parent != null) {
                parent.removeView(mNoDataView);
            }
        }
    }

    /**
     * A new adapter is created on each full load, which also resets the list's scroll position;
     * refreshListState then scrolls to today again.
     */
    private void setListData(List<ListEntity> data) {
        items.clear();
        List<ListItem> newItems = convertToItems(data); // 转化为带UI的items
        items.addAll(newItems);
        addMoreFooter();
        adapter = new SuningPinnedListAdapter(LiveListBaseFragment.this, listView, items, itemFactory);
        listView.setAdapter(adapter);
    }

    // 没有下一页时,在关注列表末尾添加一项
    private void addMoreFooter() {
        // Applies only when an attention-list subclass uses the hot-list presenter; every other
        // combination adds nothing.
        if (presenter instanceof LiveHotListPresenter && this instanceof LiveAttentionListFragment) {
            LiveListResultEntity.Next next = ((LiveHotListPresenter) presenter).getMoreNext();
            // A missing next-page record, or one without pageIndex or startDate, is taken to mean
            // there is no further page.
            boolean addFootre = next == null || next.pageIndex == null || next.startDate == null;
            if (addFootre) {
                // Only list type 5 receives the extra add-attention row.
                if (((LiveAttentionListFragment) this).listType == 5) {
                    // This method runs after every load, so the row is appended only when the last
                    // row is not already an AddAttentionItem, which prevents duplicates.
                    if (items.size() == 0 || !(items.get(items.size() - 1) instanceof AddAttentionItem)) {
                        AddAttentionItem.AddAttentionData addAttentionData = new AddAttentionItem.AddAttentionData() {
                        };
                        ListItemPresenter addAttentionItem = itemFactory.getListItem(addAttentionData);
                        if (addAttentionItem != null) {
                            addAttentionItem.setListenerFactory(clickProvider);
                        }
                        items.add(addAttentionItem);
                    }
                }
            }
        }
    }

    /**
     * The list is cleared before the insert, so after a non-empty load items holds only the new
     * rows; an empty conversion keeps the old rows.
     */
    private void prependItems(List<ListEntity> data) {
        List<ListItem> newItems = convertToItems(data); // 转化为带UI的items
        if (newItems.size() > 0) {
            items.clear();
            items.addAll(0, newItems);
        }
    }

    /**
     * Same effect as prependItems: a non-empty conversion replaces every row, an empty one changes
     * nothing.
     */
    private void replaceItems(List<ListEntity> data) {
        List<ListItem> newItems = convertToItems(data); // 转化为带UI的items
        if (newItems.size() > 0) {
            items.clear();
            items.addAll(newItems);
        }
    }

    /**
     * Entities for which the resolver returns null are dropped, and order is kept. For example,
     * five entities with one unsupported type give four rows.
     */
    @NonNull
    private List<ListItem> convertToItems(List<ListEntity> data) {
        List<ListItem> newItems = new ArrayList<>();
        for (ListEntity bean : data) {
            ListItemPresenter item = itemFactory.getListItem(bean);
            if (item != null) {
                // Each row gets the shared listener factory so clicks reach whoever called
                // setClickProvider.
                item.setListenerFactory(clickProvider); // 设置监听
                newItems.add(item);
            }
        }
        return newItems;
    }

    /**
     * 加载之前的数据
     */
    protected void loadPre() {
        // Mode 2 loads entries before the current ones; the timestamp postpones the hourly reload
        // as other loads do.
        lastGetAllTime = System.currentTimeMillis();
        presenter.loadData(2).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ListEntity>>() {
            @Override
            public void onCompleted() {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("TAG", "loadPre err " + e.toString());
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "load pre err msg " + e.getMessage());

            }

            @Override
            public void onNext(List<ListEntity> data) {
                onListLoaded(data);
            }

            public void onListLoaded(List<ListEntity> data) {
                // An empty or null result changes nothing, so the current rows and scroll position
                // stay as they were.
                if (!CollectionUtils.isCollectionEmpty(data)) {
                    prependItems(data);
                    addMoreFooter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    scrollToPrev(); // 跳到下拉刷新前的位置
                }
            }
        });
    }

    // 标记listView滑动时的所在的位置
    private void setScrollListener() {
        //回到今天
        xRefreshView.setOnAbsListViewScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The refresh button dims to 10% opacity while the list moves and returns to full
                // opacity when it stops.
                if (scrollState == SCROLL_STATE_IDLE) {
                    refreshBtn.setAlpha(1.0F);
                } else {
                    refreshBtn.setAlpha(0.1F);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int indexInHot, int visibleItemCount, int totalItemCount) {

                // 返回今天按钮始终隐藏
                if (items.size() > 0) {
                    // All three branches hide the button, so while rows exist it stays hidden
                    // whatever the position.
                    if (isAdded() && presenter.getLastItemPositionInToday() < indexInHot) {
                        ivToday.setVisibility(View.GONE);
                    } else if (isAdded() && presenter.getFirstItemPositionInToday() > (indexInHot + visibleItemCount - 1)) {
                        ivToday.setVisibility(View.GONE);
                    } else {
                        ivToday.setVisibility(View.GONE);
                    }
                }

                // The floating button reacts to scrolling only while the skin supports it; the
                // code keeps button visibility and firstVisiable in step.
                if (shouldShowFab()) {
                    // When the total row count changed since the last callback, the new count is
                    // recorded and the button logic is skipped for this call. The first callback,
                    // with itemCount still 0, goes through.
                    if (itemCount != totalItemCount && itemCount != 0) {
                        itemCount = totalItemCount;
                    } else {
                        itemCount = totalItemCount;
                        // Back at the top after a drag on the hot tab: the button fades in if it
                        // is not already visible.
                        if (firstVisiable == 0 && indexInHot == 0 && isHotFragment && isScroll) {
                            firstVisiable = indexInHot;
                            if (mRecommend_iv.getVisibility() != View.VISIBLE) {
                                animateFabAlpha(0, 1);
                            }
                        } else {
                            // Scrolling down: a jump of more than three rows, as from
                            // setSelection, only updates the position. A small step such as 2 to 4
                            // hides the button.
                            if (indexInHot > firstVisiable && isHotFragment && isScroll) {
                                if (indexInHot - firstVisiable > 3) {
                                    firstVisiable = indexInHot;
                                } else {
                                    firstVisiable = indexInHot;
                                    if (mRecommend_iv.getVisibility() != View.GONE) {
                                        animateFabAlpha(1, 0);
                                    }
                                }
                            } else if (indexInHot < firstVisiable && indexInHot != 0 && isHotFragment && isScroll) {
                                // Scrolling up by more than three rows only updates the position.
                                // A small step, for example 6 to 4, shows the button unless the
                                // move came from the today button, which uses up the isMoveToday
                                // flag once and leaves firstVisiable unchanged. Reaching row 0
                                // from a larger firstVisiable matches neither branch, so
                                // firstVisiable keeps its old value.
                                if (firstVisiable - indexInHot > 3) {
                                    firstVisiable = indexInHot;
                                } else {
                                    if (isMoveToday) {
                                        isMoveToday = false;
                                    } else {
                                        firstVisiable = indexInHot;
                                        if (mRecommend_iv.getVisibility() != View.VISIBLE) {
                                            animateFabAlpha(0, 1);
                                        }
                                    }
                                }
                            } else {
                                // On a non-hot tab any drag hides a visible button and never shows
                                // it.
                                if (!isHotFragment && isScroll && mRecommend_iv.getVisibility() != View.GONE) {
                                    animateFabAlpha(1, 0);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * The listener is attached before the jump, so the jump's own scroll callbacks already go
     * through it.
     */
    private void refreshListState() {
        setScrollListener();
        //回到今天
        scrollToToday();
    }


    //设置当前presenter
    public void setPresenter(LiveListPresenter presenter) {
        this.presenter = presenter;
    }

    // 滑到今天
    private void scrollToToday() {
        // Posted so the jump happens after the adapter just set has been laid out; the presenter
        // supplies the target row.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(presenter.getTodayPosition()); // 跳到最近一场比赛

                // The 38dp offset is applied only when more than four rows follow today's row. For
                // example, with 20 rows, today at 10 gets the offset while today at 17 does not.
                if (presenter.getTodayPosition() < items.size() - 4) { // 占满
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // scrollListBy exists only from API 19, so older devices keep the
                            // plain selection; the second post applies the offset after the
                            // selection.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                listView.scrollListBy(headHeight); // 按头部偏移值偏移
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Restores the position the presenter recorded before the earlier entries were loaded, then
     * moves 15dp on API 19 and above.
     */
    private void scrollToPrev() {
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(presenter.getPrevIndex()); // 跳到刷新之前的位置
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            listView.scrollListBy(preHeight); // 偏移15dp
                        }
                    }
                });
            }
        });
    }


    /**
     * Replaces the resolver used by every later conversion; rows built earlier are not rebuilt.
     */
    public void setItemFactory(ItemTypeResolver<ListItemPresenter> itemFactory) {
        this.itemFactory = itemFactory;
    }


    /**
     * Only rows created after this call receive the new factory.
     */
    public void setClickProvider(ListenerFactory clickProvider) {
        this.clickProvider = clickProvider;
    }


    //当tab切换后，隐藏当前页按钮
    public void notShow() {
        // 隐藏回到今天按钮
        if (ivToday != null) {
            // Views exist only after onCreateView, hence the null checks; the refresh button's
            // spin is cleared before it is hidden.
            ivToday.setVisibility(View.GONE);
        }
        // 隐藏刷新按钮
        if (refreshBtn != null) {
            refreshBtn.clearAnimation();
            refreshBtn.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
        }
    }


    /**
     * Clearing isHotFragment means later scrolls can only hide the floating button, never show it.
     */
    public void setRecommendGone() {
        if (mRecommend_iv != null) {
            mRecommend_iv.setVisibility(View.GONE);
        }
        //当前不是热门，隐藏悬浮按钮
        isHotFragment = false;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the tab keeps its space; it also turns off the hot-tab
     * button behaviour.
     */
    public void setScheduleGone() {
        if (rlSchedule != null) {
            rlSchedule.setVisibility(View.INVISIBLE);
        }
        //当前不是热门，隐藏悬浮按钮
        isHotFragment = false;
    }

    /**
     * Makes the button visible, then fades it in while sliding it up from 70 px below over 300 ms;
     * it always animates mRecommend_iv.
     */
    private void animateFabIn(View targetView) {
        mRecommend_iv.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 70, 0);
        translateAnimation.setDuration(300);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alphaAnimation);
        set.addAnimation(translateAnimation);
        mRecommend_iv.startAnimation(set);
    }

    /**
     * Visibility is changed immediately from the direction of the fade: 0 to 1 sets VISIBLE and 1
     * to 0 sets GONE. onScroll checks that visibility, so repeated scroll callbacks do not restart
     * the same fade.
     */
    private void animateFabAlpha(float start, float end) {
        if (end > start) {
            mRecommend_iv.setVisibility(View.VISIBLE);
        } else {
            mRecommend_iv.setVisibility(View.GONE);
        }
        mAlphaAnimation = new AlphaAnimation(start, end);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimEnd = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mAlphaAnimation.setDuration(300);
        mRecommend_iv.startAnimation(mAlphaAnimation);
    }

    /**
     * True only when a skin is available, its floating-button image path is non-empty, its entity
     * exists with a jumpType other than 0, and the button view has been found. Before onCreateView
     * this is always false.
     */
    private boolean shouldShowFab() {
        String filePath = SkinConfig.getSkinImagePath("img_fab");

        return SkinConfig.isSkinAvailable() && !TextUtils.isEmpty(filePath) && SkinConfig.getSkinSupEntity() != null && SkinConfig.getSkinSupEntity().jumpType != 0 && mRecommend_iv != null;
    }
}
