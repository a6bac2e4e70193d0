/*
 * Shows a channel's rotation schedule as a pinned-section list and keeps it in step with playback.
 * A presenter loads program entries off the main thread. Each load either rebuilds the adapter and
 * picks what to play, or refills the existing list, and then restarts a one-second timer that asks
 * for a silent reload after 300 ticks. Player callbacks (start, end, progress) and an RxBus
 * program-change event mark the playing entry on the presenter, refresh statuses and hand a
 * VideoModel to the host activity through RotationHost. The presenter, item factory and listener
 * factory are created by initProgramList or initProgramSource, which must run before the loads and
 * callbacks that use them.
 */
package com.mivaro.live.logic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshFooter;
import com.zalnera.androidphone.sport.ui.home.ui.widget.ListViewRefreshHeader;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.baseui.utils.ScreenUtils;
import com.mivaro.common.ClockSync;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationProgram;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.live.logic.BaseRxFragment;
import com.mivaro.live.logic.PlayerEventListener;
import com.mivaro.live.logic.model.DateHeaderItem2;
import com.mivaro.live.logic.model.RotationDetaillItemFactory;
import com.mivaro.live.logic.model.RotationProgramModel;
import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.ListenerFactory;
import com.mivaro.live.logic.model.base.SuningPinnedListAdapter;
import com.mivaro.live.logic.presenter.LiveRotationProgramPresenter;
import com.mivaro.live.logic.rotation.RotationCallbackFactory;
import com.mivaro.live.view.SuningPinnedSectionListView;
import com.mivaro.sport.player.BaseVideoModel;
import com.mivaro.sports.modulepublic.bean.NoticeTrigger;
import com.mivaro.sports.modulepublic.bean.NoticeTriggerID;
import com.mivaro.sports.modulepublic.listener.NoticeManager;
import com.mivaro.sports.modulepublic.listener.TopicListener;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.BusinessStatistic;
import com.mivaro.sports.modulepublic.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RotationDetailFragment extends BaseRxFragment implements PlayerEventListener, TopicListener {

    private static final String TAG = RotationDetailFragment.class.getSimpleName();
    private SuningPinnedSectionListView listView;
    private SuningPinnedListAdapter adapter;
    private ListenerFactory listPresenter;
    private LiveRotationProgramPresenter programManager;
    private ItemTypeResolver<ListItemPresenter> itemFactory;
    /**
     * The adapter is built with this list, and both showProgramList and updateProgramList refill
     * it in place with clear and addAll rather than replacing it.
     */
    private List<ListItem> items = new ArrayList<>();

    private XRefreshView refreshView;
    private LoadingView loadingView;
    private boolean initialized;
    private boolean firstLoadDone = false;

    /**
     * Negative pixel distance equal to 78dp. After jumping to a row, the list scrolls by this
     * amount so the row sits about that far below the top instead of flush against it.
     */
    private final int scrollOffset = -ScreenUtils.dp2px(78.0F);
    private boolean fromBook = false;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Counted by the timer task on the Timer's own thread. It is reset by startTimer and by the
     * handler after an auto refresh.
     */
    private int elapsedSeconds = 0;
    private static final int TIMEOUT_SECONDS = 300;
    private static final int MSG_AUTO_REFRESH = 1;
    /**
     * Created with the constructing thread's looper, so messages posted from the Timer thread run
     * the reload here. Once elapsedSeconds reaches TIMEOUT_SECONDS, a message arrives on every
     * tick until this handler resets the counter. It only does so while the fragment is resumed,
     * so while paused those messages are dropped without reloading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTO_REFRESH:
                    /** fragment是否处于前台运行(resume) */
                    if (isResumed()) {
                        // Silent reload: no loading view is shown, and when an adapter exists the
                        // list is refilled in place. A non-empty result then restarts the timer
                        // through onResult.
                        loadProgramList(false);
                        elapsedSeconds = 0;
                    }
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * 用于播放器的依赖
     */
    private long currentDuration = -1;
    /**
     * Holds the channel id from initialisation. It is sent as the video id of models built from
     * list loads and used as the page key for pause and resume statistics.
     */
    private String videoId = "";

    /**
     * The path argument is read back in onCreateView and becomes the channel id. No from_book flag
     * is stored here, so it defaults to false.
     */
    public static RotationDetailFragment newInstance(String title, String path) {
        RotationDetailFragment fragment = new RotationDetailFragment();
        Bundle args = new Bundle();
        args.putString("tv_title", title);
        args.putString("", path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With fromBook set, the first full load plays with an end time of -1 instead of the
     * schedule's times, and the flag is then cleared.
     */
    public static RotationDetailFragment newInstanceFromBook(String title, String path, boolean fromBook) {
        RotationDetailFragment fragment = new RotationDetailFragment();
        Bundle args = new Bundle();
        args.putString("tv_title", title);
        args.putString("", path);
        args.putBoolean("from_book", fromBook);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Carries no arguments, so onCreateView skips initialisation and a caller must invoke
     * initProgramList or initProgramSource before loads or callbacks need the presenter.
     */
    public static RotationDetailFragment create() {
        RotationDetailFragment fragment = new RotationDetailFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rotation_detail, container, false);
        listView = (SuningPinnedSectionListView) view.findViewById(R.id.rotation_detail_list);
        listView.setShadowVisible(false);
        refreshView = (XRefreshView) view.findViewById(R.id.refresh_view);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Runs the one-time setup as soon as the views exist, because initProgramList
            // configures refreshView.
            initProgramList(bundle.getString(""), bundle.getString("tv_title"), bundle.getBoolean("from_book", false));
        }

        return view;
    }

    /**
     * The initialized flag makes the presenter, factories and refresh listener get set up only
     * once. Later calls are ignored, even when they pass a different channel.
     */
    public void initProgramList(String channelId, String channelName, boolean fromBook) {
        if (!initialized) {
            initialized = true;
            this.videoId = channelId;
            this.fromBook = fromBook;
            programManager = new LiveRotationProgramPresenter(channelId, channelName, getContext());
            programManager.saveChannelId(channelId);
            itemFactory = new RotationDetaillItemFactory();
            listPresenter = new RotationCallbackFactory(this, programManager);

            // 拉取列表
            loadProgramList(true);

            /*** 下拉刷新 */
            refreshView.enableReleaseToLoadMore(true);
            refreshView.setPullRefreshEnable(true); // 是否启用下拉刷新功能
            refreshView.setPullLoadEnable(false); // 是否启用上拉加载功能
            refreshView.setMoveForHorizontal(true);
            refreshView.setCustomHeaderView(new ListViewRefreshHeader(getContext()));
            refreshView.setCustomFooterView(new ListViewRefreshFooter(getContext()));

            // 设置刷新view的事件监听
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

                @Override
                public void onRefresh() {
                    super.onRefresh();
                    // Pull-down reloads without the loading view; onCompleted or onError then
                    // calls stopRefresh to end the refresh animation. Pull-up loading is disabled,
                    // so onLoadMore adds nothing beyond the base call.
                    loadProgramList(false);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    super.onLoadMore(isSilence);
                }

                @Override
                public void onRelease(float translateY) {
                    super.onRelease(translateY);
                }
            });
        }
    }

    /**
     * Unlike initProgramList, this replaces the presenter and factories on every call and touches
     * neither initialized nor the refresh view. The reload shows the loading view, and once a
     * first full load has happened it also starts playback of the new channel.
     */
    public void initProgramSource(String channelId, String channelName) {
        this.videoId = channelId;
        programManager = new LiveRotationProgramPresenter(channelId, channelName, getContext());
        programManager.saveChannelId(channelId);
        itemFactory = new RotationDetaillItemFactory();
        listPresenter = new RotationCallbackFactory(this, programManager);

        // 拉取列表
        loadProgramList(true);
    }

    /**
     * 请求轮播单实体
     */
    private void loadProgramList(boolean showProgram) {
        // showProgram true shows the spinner and forces a full rebuild in onResult; false is a
        // quiet refresh.
        if (showProgram && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Always requests with argument 0. The presenter's work runs on the io scheduler and
        // results come back on the main thread, where views can be touched. The subscription is
        // added to the base fragment's subscribers.
        Subscription subscription = programManager.loadPrograms(0).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<ListEntity>>() {

                    @Override
                    public void onCompleted() {
                        // Completion and error both end the pull-to-refresh and hide the spinner.
                        // An error also reports a business statistic and leaves the current list
                        // untouched.
                        refreshView.stopRefresh();
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshView.stopRefresh();
                        loadingView.setVisibility(View.GONE);
                        BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002,
                            BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002,
                            "loadProgramList error");
                    }

                    @Override
                    public void onNext(List<ListEntity> result) {
                        onResult(result);
                    }

                    public void onResult(List<ListEntity> result) {
                        // An empty result changes nothing and does not restart the timer, so a
                        // timer that is already running keeps counting.
                        if (result.size() > 0) {
                            // Takes the full rebuild path when asked to, or when no adapter exists
                            // yet, as with a silent reload before the first successful one.
                            // Otherwise the existing adapter is refilled.
                            if (showProgram || adapter == null) {
                                showProgramList(result);
                                // 自动滚动到当前播放节目
                                scrollToPosition(programManager.findPlayingIndex());

                                // Picks what to play. A from-book start plays open-ended (endTime
                                // -1) once. Otherwise the presenter's playing program decides:
                                // status "2" gives start and end in seconds from millisecond
                                // timestamps (e.g. 5400000 becomes 5400), and status "1" gives
                                // endTime -1. With no playing program, the entries are scanned
                                // from the end.
                                VideoModel videoModel = new VideoModel();
                                BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
                                LiveRotationProgram playingProgram = programManager.getPlayingProgram();
                                if (fromBook) {
                                    rotationParam.endTime = -1L;
                                    fromBook = false;
                                } else if (playingProgram != null) {
                                    videoModel.title = playingProgram.sectionName;
                                    if ("2".equals(playingProgram.status)) {
                                        rotationParam.startTime = ParseUtil.parseLong(playingProgram.sectionStartTimestamp) / 1000;
                                        rotationParam.endTime = ParseUtil.parseLong(playingProgram.sectionEndTimestamp) / 1000;
                                    } else if ("1".equals(playingProgram.status)) {
                                        rotationParam.endTime = -1L;
                                    }
                                } else {
                                    // Scans from the last entry down to index 1, and only program
                                    // items count. Each item without status "2" sets the title and
                                    // endTime -1. The first "2" found, which is the latest in list
                                    // order, is marked playing, supplies start and end, and ends
                                    // the scan. serverTime is set only on this path.
                                    for (int i = result.size() - 1; i > 0; i--) {
                                        ListEntity entity = result.get(i);
                                        if (entity instanceof LiveRotationProgramItemData) {
                                            LiveRotationProgramItemData programItemData = (LiveRotationProgramItemData) entity;
                                            rotationParam.serverTime = ClockSync.getServerTimeSeconds();
                                            videoModel.title = programItemData.getName();
                                            if ("2".equals(programItemData.status)) {
                                                programManager.markPlayingItem(programItemData);
                                                rotationParam.startTime = ParseUtil.parseLong(programItemData.startTimeStamp) / 1000;
                                                rotationParam.endTime = ParseUtil.parseLong(programItemData.endTimeStamp) / 1000;
                                                break;
                                            } else {
                                                rotationParam.endTime = -1L;
                                            }
                                        }
                                    }
                                }

                                videoModel.rotationParam = rotationParam;
                                videoModel.videoId = videoId;

                                // The first full load only records firstLoadDone and does not
                                // start playback; every later full load hands the model to the
                                // host.
                                if (firstLoadDone) {
                                    playVideo(videoModel);
                                } else {
                                    firstLoadDone = true;
                                }
                            } else {
                                updateProgramList(result);
                            }
                            // Each non-empty result restarts the 300-second countdown from zero.
                            startTimer();
                        }
                    }

                });
        subscribers.add(subscription);
    }

    /**
     * 轮播单列表
     */
    private void showProgramList(List<ListEntity> result) {
        //set playing program
        if (getActivity() instanceof RotationHost) {
            // If the host activity already has a current program, it is marked playing before the
            // rows are built. The marker is a stub carrying only that program's name and start
            // timestamp.
            if (((RotationHost) getActivity()).getCurrentProgram() != null) {
                LiveRotationProgram program = ((RotationHost) getActivity()).getCurrentProgram();

                LiveRotationProgramItemData programItemData = new LiveRotationProgramItemData();
                programItemData.name = program.sectionName;
                programItemData.startTimeStamp = program.sectionStartTimestamp;
                programManager.markPlayingItem(programItemData);
            }
        }

        // 数据
        items.clear();
        List<ListItem> listItems = buildItems(result);
        items.addAll(listItems);

        // adapter初始化
        adapter = new SuningPinnedListAdapter(this, listView, items, itemFactory);
        // A new adapter is created on every full rebuild.
        listView.setAdapter(adapter);
    }

    /**
     * Only reached when an adapter exists. It pushes the presenter's server time into ServerClock,
     * then refills the shared items list and notifies the existing adapter.
     */
    private void updateProgramList(List<ListEntity> result) {
        //更新serverClock
        ServerClock.getInstance().setServerTime(programManager.getServerTimeMillis());
        // 数据
        items.clear();
        List<ListItem> listItems = buildItems(result);
        items.addAll(listItems);

        //刷新适配器
        adapter.notifyDataSetChanged();
    }

    @NonNull
    private List<ListItem> buildItems(List<ListEntity> result) {
        List<ListItem> listItems = new ArrayList<>();
        for (ListEntity entity : result) {

            // Entities the factory maps to null are dropped, so row positions need not match
            // entity positions. Each kept row gets the listener factory for its callbacks.
            ListItemPresenter listItem = itemFactory.getListItem(entity);
            if (listItem != null) {
                listItem.setListenerFactory(listPresenter);
                listItems.add(listItem);
            }
        }
        return listItems;
    }

    /**
     * 自动滚动到当前播放节目
     */
    private void scrollToCurrentProgram() {
        // A playing index of 0 is ignored. When the playing row lies strictly between the first
        // and last visible rows, the list advances by one item. When it is off-screen or on an
        // edge row, the list jumps there through scrollToPosition.
        if (programManager.findPlayingIndex() > 0) {
            if (programManager.findPlayingIndex() > listView.getFirstVisiblePosition()
                && programManager.findPlayingIndex() < listView.getLastVisiblePosition()) {
                //scroll one item a time
                listView.smoothScrollByOffset(1);
            } else {
                //directly move to the position of current playing item
                scrollToPosition(programManager.findPlayingIndex());
            }
        }
    }

    /**
     * 滚动到相应的位置
     *
     * @param position
     */
    private void scrollToPosition(final int position) {
        // Posted so the selection runs after the adapter's layout pass. For positions above 0,
        // setSelection puts the row at the top, then a second post smooth-scrolls by scrollOffset
        // over 500 ms, moving the row about 78dp down. Other positions are only selected, without
        // the offset.
        listView.post(new Runnable() {

            @Override
            public void run() {
                if (position > 0) {
                    listView.setSelection(position);
                    listView.post(new Runnable() {

                        @Override
                        public void run() {
                            listView.smoothScrollBy(scrollOffset, 500);
                        }
                    });
                } else {
                    listView.setSelection(position);
                }
            }
        });
    }

    /**
     * Scrolls back to the playing row; does nothing before a presenter exists.
     */
    public void resetScroll() {
        if (null != programManager) {
            scrollToPosition(programManager.findPlayingIndex());
        }
    }

    public void playVideo(VideoModel videoModel) {
        // Every model is sent with isAutoNext false, because moving on to the next program is
        // handled by onPlayEnd here. Nothing is played when the activity is not a RotationHost.
        videoModel.isAutoNext = false;
        if (getActivity() instanceof RotationHost) {
            ((RotationHost) getActivity()).playVideo(videoModel);
        }
    }

    /** 开启定时器,每秒计数一次,满300秒后自动刷新列表 */
    private void startTimer() {
        // Stopping first keeps only one timer alive. The task runs at once and then every second
        // on the Timer thread, so it only posts a message. Example: the first tick makes the count
        // 1, so the 300th tick, about 299 s later, sends the first refresh message.
        stopTimer();
        elapsedSeconds = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                if (elapsedSeconds >= TIMEOUT_SECONDS) {
                    Message msg = Message.obtain();
                    msg.what = MSG_AUTO_REFRESH;
                    handler.sendMessage(msg);
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancels both the Timer and its task and nulls them, so repeated calls do nothing further.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so programSwitch receives events even while
        // the fragment is paused.
        RxBus.get().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no refresh messages are posted after destruction.
        stopTimer();
        RxBus.get().unregister(this);
    }

    /**
     * Handles program-change events on the main thread. Status "1" plays open-ended (endTime -1);
     * any other status plays the event's start and end, with the parsed dates converted to
     * seconds. Both paths mark the entry playing through a stub holding its name and millisecond
     * start timestamp, and redraw the list. The video id comes from the event, not from the
     * channel.
     */
    @Subscribe(tags = { @Tag("tag_rotation_program_change") }, thread = EventThread.MAIN_THREAD)
    public void programSwitch(LiveRotationProgramItemData data) {
        if (data != null) {
            if ("1".equals(data.getStatus())) {
                VideoModel videoModel = new VideoModel();
                BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
                rotationParam.serverTime = ClockSync.getServerTimeSeconds();
                rotationParam.endTime = -1L;
                videoModel.videoId = data.getId();
                videoModel.title = data.getName();
                videoModel.rotationParam = rotationParam;

                LiveRotationProgramItemData programItemData = new LiveRotationProgramItemData();
                programItemData.name = data.getName();
                programItemData.startTimeStamp = "" + DateUtils.parseDate(data.getStartTime()).getTime();
                programManager.markPlayingItem(programItemData);

                playVideo(videoModel);

                adapter.notifyDataSetChanged();
            } else {
                VideoModel videoModel = new VideoModel();
                BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
                rotationParam.serverTime = ClockSync.getServerTimeSeconds();
                rotationParam.startTime = DateUtils.parseDate(data.getStartTime()).getTime() / 1000L;
                rotationParam.endTime = DateUtils.parseDate(data.getEndTime()).getTime() / 1000L;
                videoModel.videoId = data.getId();
                videoModel.title = data.getName();
                videoModel.rotationParam = rotationParam;

                LiveRotationProgramItemData programItemData = new LiveRotationProgramItemData();
                programItemData.name = data.getName();
                programItemData.startTimeStamp = "" + DateUtils.parseDate(data.getStartTime()).getTime();
                programManager.markPlayingItem(programItemData);

                playVideo(videoModel);

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Records how many seconds remain of a playing program with status "1", measured against the
     * presenter's server time. For example, an end of 3600000 ms and a server time of 3480000 ms
     * give 120. Any other status, or no program, sets -1, which turns off the advancing in
     * onProgressChanged.
     */
    @Override
    public void onPlayStart() {
        if (programManager != null) {
            LiveRotationProgram currentProgram = programManager.getPlayingProgram();
            if (currentProgram != null) {
                if ("1".equals(currentProgram.status)) {
                    currentDuration = (ParseUtil.parseLong(currentProgram.sectionEndTimestamp) - programManager.getServerTimeMillis()) / 1000;
                } else {
                    currentDuration = -1L;
                }
            } else {
                currentDuration = -1L;
            }

            Log.d(TAG, "onProgramStart " + currentProgram);
            Log.d(TAG, "onProgramStart currentProgramDuration" + currentDuration);
        }
    }

    /**
     * Builds a model for the presenter's next program: status "1" plays open-ended, and status "2"
     * uses its start and end in seconds. Status "0" instead replays the current playing program
     * with its own times, then returns without marking, refreshing or scrolling. Otherwise the
     * next program is marked playing, statuses are refreshed, and the list redraws and scrolls
     * toward it.
     */
    @Override
    public void onPlayEnd() {
        if (programManager != null) {
            LiveRotationProgram nextProgram = programManager.getNextProgram();
            Log.d(TAG, "onProgramFinish " + nextProgram);
            if (nextProgram != null) {
                VideoModel videoModel = new VideoModel();
                BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
                rotationParam.serverTime = ClockSync.getServerTimeSeconds();
                if ("1".equals(nextProgram.status)) {
                    rotationParam.endTime = -1L;
                    videoModel.rotationParam = rotationParam;
                    videoModel.videoId = nextProgram.id;
                    videoModel.title = nextProgram.sectionName;
                } else if ("2".equals(nextProgram.status)) {
                    rotationParam.startTime = ParseUtil.parseLong(nextProgram.sectionStartTimestamp) / 1000;
                    rotationParam.endTime = ParseUtil.parseLong(nextProgram.sectionEndTimestamp) / 1000;
                    videoModel.rotationParam = rotationParam;
                    videoModel.videoId = nextProgram.id;
                    videoModel.title = nextProgram.sectionName;
                } else if ("0".equals(nextProgram.status)) {
                    LiveRotationProgram playingProgram = programManager.getPlayingProgram();
                    if (playingProgram != null) {
                        rotationParam.startTime = SafeNumberParser.parseLong(playingProgram.sectionStartTimestamp) / 1000;
                        rotationParam.endTime = SafeNumberParser.parseLong(playingProgram.sectionEndTimestamp) / 1000;
                        videoModel.rotationParam = rotationParam;
                        videoModel.videoId = playingProgram.id;
                        videoModel.title = playingProgram.sectionName;
                        playVideo(videoModel);
                    }
                    return;
                }

                LiveRotationProgramItemData programItemData = new LiveRotationProgramItemData();
                programItemData.name = nextProgram.sectionName;
                programItemData.startTimeStamp = nextProgram.sectionStartTimestamp;
                programManager.markPlayingItem(programItemData);

                playVideo(videoModel);

                programManager.refreshStatuses();
                adapter.notifyDataSetChanged();
                //自动滚动至下一个item
                scrollToCurrentProgram();
            }
        }
    }

    /**
     * Once player progress passes currentDuration, the next program becomes playing and its length
     * in seconds is added. For example, currentDuration 120 plus a next section of 600000 ms gives
     * 720. With no next program, currentDuration becomes -1 and later progress is ignored. Nothing
     * happens when progress equals the total, when currentDuration is negative or when there is no
     * presenter.
     */
    @Override
    public void onProgressChanged(long currentDuration, long tatalDuration) {
        if (programManager != null && tatalDuration != currentDuration && this.currentDuration >= 0 && currentDuration > this.currentDuration) {
            LiveRotationProgram nextProgram = programManager.getNextProgram();
            if (nextProgram != null) {
                this.currentDuration += (ParseUtil.parseLong(nextProgram.sectionEndTimestamp)
                        - ParseUtil.parseLong(nextProgram.sectionStartTimestamp)) / 1000;

                LiveRotationProgramItemData programItemData = new LiveRotationProgramItemData();
                programItemData.name = nextProgram.sectionName;
                programItemData.startTimeStamp = nextProgram.sectionStartTimestamp;
                programManager.markPlayingItem(programItemData);

                programManager.refreshStatuses();
                adapter.notifyDataSetChanged();
            } else {
                this.currentDuration = -1;
            }
        }
    }

    @Override
    public void onViewVisibilityChanged(View view, boolean visibility) {
        // Reports to StatisticTracker on every change, whatever the view or the flag.
        StatisticTracker.trackClickUpi("", "", getContext());
    }

    /**
     * Returns null until a presenter exists.
     */
    public LiveRotationProgram getCurrentProgram() {
        return programManager == null ? null : programManager.getPlayingProgram();
    }

    public LiveRotationProgram getNextProgram() {
        return programManager == null ? null : programManager.getNextProgram();
    }

    // 获取当前这个section的item
    public List<LiveRotationProgramItemData> getCurrentSectionItems() {
        // Returns null before initialisation or when no rows are loaded. Otherwise it returns the
        // program entries of the date section that holds the playing row.
        if (programManager == null || items == null || items.isEmpty()) {
            return null;
        }
        List<LiveRotationProgramItemData> itemsList = new ArrayList<>();
        List<ListItem> list = new ArrayList<>();
        int start = programManager.findPlayingIndex();
        int end = programManager.findPlayingIndex();
        // Walks back until a DateHeaderItem2 without ever checking index 0, and forward to the
        // next header or the end. Example: rows [header, a, b, header, c, d] with playing index 5
        // give start 4 and end 5, so c and d are returned.
        for (int i = programManager.findPlayingIndex(); i > 0; i--) {
            if (!(items.get(i) instanceof DateHeaderItem2)) {
                start = i;
            } else {
                break;
            }
        }
        for (int i = programManager.findPlayingIndex(); i < items.size(); i++) {
            if (!(items.get(i) instanceof DateHeaderItem2)) {
                end = i;
            } else {
                break;
            }
        }
        // If subList throws, the exception is printed and list stays empty, so an empty list is
        // returned. Only RotationProgramModel rows go into the result.
        if (start >= 0 && end + 1 <= items.size()) {
            try {
                list = items.subList(start, end + 1);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (ListItem listItem : list) {
            if (listItem instanceof RotationProgramModel) {
                itemsList.add(
                    (LiveRotationProgramItemData) ((RotationProgramModel) listItem).getItem());
            }
        }

        return itemsList;
    }

    @Override
    public void onTopicTrigger(NoticeTrigger noticeTrigger) {
        // Book-change notices only redraw the list, and only once an adapter exists.
        if (NoticeTriggerID.ROTATION_PLAYER_BOOK_CHANGE == noticeTrigger.getTriggerID() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override protected void onFragmentPause() {
        super.onFragmentPause();
            // Page statistics are keyed by the channel id and are skipped until one is set.
            if (!TextUtils.isEmpty(videoId)) {
                StatisticTracker.trackPagePause(videoId + "", getContext());
            }
        NoticeManager.getInstance().removeTopicListener(this);
    }

    @Override protected void onFragmentResume(boolean firstResume, boolean isNewIntent) {
        super.onFragmentResume(firstResume, isNewIntent);
            if (!TextUtils.isEmpty(videoId)) {
                StatisticTracker.trackPageResume(videoId + "", getContext());
            }
        // The listener is added on each resume and removed on each pause, so topic notices arrive
        // only while the fragment is in the foreground.
        NoticeManager.getInstance().addTopicListener(this);
    }

    /**
     * Implemented by the hosting activity. It plays the models built here and can supply the
     * program it is already playing, which showProgramList marks before each full rebuild.
     */
    public interface RotationHost {

        void playVideo(VideoModel videoModel);

        LiveRotationProgram getCurrentProgram();
    }
}
