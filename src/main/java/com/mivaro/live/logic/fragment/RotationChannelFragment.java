/*
 * Loads rotation channels from a presenter on an IO thread, turns each entity into a list item
 * through a type resolver, and shows them in a pinned-section list scrolled to the presenter's
 * playing index. After the first non-empty load, it asks the hosting activity to play the playing
 * rotation once, tells the host which channel entity is playing, and starts a one-second timer.
 * When the timer reaches its tick limit, a main-thread handler reloads the list for the playing
 * channel if the fragment is resumed. Player callbacks work out the seconds left in the current
 * program and reload the list once playback passes that point.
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

import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.common.ClockSync;
import com.mivaro.live.R;
import com.mivaro.live.entity.LiveRotationChannelItemData;
import com.mivaro.live.entity.LiveRotationProgram;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.live.logic.BaseRxFragment;
import com.mivaro.live.logic.PlayerEventListener;
import com.mivaro.live.logic.rotation.RotationCallbackFactory;
import com.mivaro.live.logic.model.RotationItemFactory;
import com.mivaro.live.logic.model.RotationChannelItem;
import com.mivaro.live.logic.model.base.ItemTypeResolver;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.ListenerFactory;
import com.mivaro.live.logic.model.base.SuningPinnedListAdapter;
import com.mivaro.live.logic.presenter.LiveRotationChannelPresenter;
import com.mivaro.live.view.SuningPinnedSectionListView;
import com.mivaro.sport.player.BaseVideoModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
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

/**
 * Description: 轮播频道列表
 */
public class RotationChannelFragment extends BaseRxFragment implements PlayerEventListener {
    private static final String TAG = RotationChannelFragment.class.getSimpleName();
    /**
     * Number of one-second timer runs before a refresh message is sent, so with the 1000 ms period
     * in startTimer a refresh comes roughly every 300 seconds.
     */
    private static final int CHANNEL_REFRESH_TICKS = 300;
    private static final int MSG_REFRESH = 1;
    private SuningPinnedListAdapter adapter;
    private LiveRotationChannelPresenter presenter;
    private SuningPinnedSectionListView channelListView;
    private LoadingView loadingView;
    private Timer timer = null;
    private TimerTask timerTask = null;
    /**
     * Incremented on the Timer thread and reset to zero on the main thread, both by the handler
     * and by startTimer.
     */
    private int tickCount = 0;
    private ListenerFactory itemListener;
    private ItemTypeResolver<ListItemPresenter> itemFactory;
    /**
     * Backing list handed to the adapter in setChannelList; refreshes clear and refill this same
     * instance, then notify the adapter.
     */
    private List<ListItem> items = new ArrayList<>();
    private String rotationId;
    /**
     * Seconds until the current program's section ends, set in onPlayStart. A value of -1 turns
     * off the check in onProgressChanged.
     */
    private long remainingSeconds = -1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH:
                    // When not resumed, tickCount is not reset, so the timer keeps posting a
                    // message every second until a tick arrives while the fragment is resumed.
                    if (isResumed()) {
                        if (presenter.getPlayingChannel() != null) {
                            refreshChannelList(presenter.getPlayingChannel());
                        }
                        tickCount = 0;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * One-shot flag: playVideo forwards only the first model it receives to the host and ignores
     * every later call.
     */
    private boolean autoPlayPending = true;

    @Override
    public void onPlayStart() {
        // The returned program is dereferenced without a null check, so the presenter must have a
        // program for rotationId here.
        LiveRotationProgram program = presenter.getCurrentProgram(rotationId);
        long serverTime = presenter.getServerTimeMillis();
        // If the end timestamp is empty, remainingSeconds keeps its previous value. Example: end
        // "1000060000" ms and server time 1000000000 ms give (60000) / 1000 = 60 seconds.
        if (!TextUtils.isEmpty(program.sectionEndTimestamp)){
            remainingSeconds = (ParseUtil.parseLong(program.sectionEndTimestamp) - serverTime) / 1000;
        }
        Log.d(TAG, "onProgramStart " + program);
        Log.d(TAG, "onProgramStart currentProgramDuration" + remainingSeconds);
    }

    @Override
    public void onPlayEnd() {
    }

    @Override
    public void onProgressChanged(long position, long duration) {
        // Resetting to -1 before refreshing makes this fire only once per program, until
        // onPlayStart sets a new value.
        if (remainingSeconds >= 0 && position > remainingSeconds){
            remainingSeconds = -1;
            // The cast selects the refresh overload; a null channel item also makes the refresh
            // scroll back to the playing index.
            refreshChannelList((LiveRotationChannelItemData) null);
            VideoModel videoModel = new VideoModel();
            BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
            rotationParam.serverTime = ClockSync.getServerTimeSeconds();
            rotationParam.endTime = -1;
            videoModel.videoId = rotationId;
            videoModel.rotationParam = rotationParam;
        }
    }

    @Override
    public void onViewVisibilityChanged(View view, boolean isVisible) {
        // Records a click event with empty identifiers on every visibility change, whether the
        // view is shown or hidden.
        StatisticTracker.trackClickUpi("", "", getContext());
    }

    public LiveRotationProgram getCurrentProgram() {
        return null;
    }

    /**
     * Uses the playing channel's rotation id when there is one. Otherwise it uses the first
     * channel item with non-null data. If no such item exists, the lookup is made with an empty
     * id.
     */
    public LiveRotationProgram getSelectedProgram() {
        String rotationId = "";
        if (presenter.getPlayingChannel() == null) {
            // no playing channel: use the first rotation in the list
            for (ListItem item : items) {
                if (item instanceof RotationChannelItem) {
                    final RotationChannelItem.RotationChannelData rotation = (RotationChannelItem.RotationChannelData) ((RotationChannelItem) item).getItem();
                    if (rotation != null) {
                        rotationId = rotation.getRotationId();
                        break;
                    }
                }

            }
        } else {
            rotationId = presenter.getPlayingChannel().getRotationId();
        }
        return presenter.getProgram(rotationId);
    }

    public List<LiveRotationProgramItemData> getProgramItems() {
        return null;
    }

    public static RotationChannelFragment newInstance() {
        return new RotationChannelFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rotation_channel, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        // The presenter and the item factories must exist before loadChannelList runs, because its
        // callbacks build items with them.
        presenter = new LiveRotationChannelPresenter(getContext());
        channelListView = (SuningPinnedSectionListView) view.findViewById(R.id.rotation_channel_list);
        channelListView.setShadowVisible(false);
        itemFactory = new RotationItemFactory();
        itemListener = new RotationCallbackFactory(this, presenter);
        // Seeds the presenter with the host's current program before the first load; this is
        // skipped when the host is absent or has no program.
        if (getActivity() instanceof PlayerHost) {
            LiveRotationProgram program = ((PlayerHost) getActivity()).getCurrentProgram();
            if (program != null) {
                presenter.setSelectedProgram(program);
            }
        }
        loadChannelList();
        return view;
    }

    private void playPlayingRotation() {
        // The loop does not break, so if several items report playing, the last one wins. Each
        // item's data must be non-null, since isPlaying is called on it directly.
        RotationChannelItem.RotationChannelData playingItem = null;
        for (ListItem item : items) {
            if (item instanceof RotationChannelItem) {
                final RotationChannelItem.RotationChannelData rotation = (RotationChannelItem.RotationChannelData) ((RotationChannelItem) item).getItem();
                if (rotation.isPlaying()) {
                    playingItem = (RotationChannelItem.RotationChannelData) ((RotationChannelItem) item).getItem();
                }
            }
        }
        if (playingItem != null) {
            if (playingItem.getRotationCurrent() != null) {
                BaseVideoModel.RotationParam rotationParam = new BaseVideoModel.RotationParam();
                rotationParam.serverTime = ClockSync.getServerTimeSeconds();
                // Status "2" sends the section's start and end converted from milliseconds to
                // seconds, for example "90000" becomes 90. Any other status sends endTime -1 and
                // leaves startTime unset.
                if ("2".equals(playingItem.getRotationCurrent().status)) {
                    rotationParam.startTime = ParseUtil.parseLong(playingItem.getRotationCurrent().sectionStartTimestamp)/1000;
                    rotationParam.endTime = ParseUtil.parseLong(playingItem.getRotationCurrent().sectionEndTimestamp)/1000;
                } else {
                    rotationParam.endTime = -1;
                }
                VideoModel videoModel = new VideoModel();
                videoModel.videoId = playingItem.getRotationId();
                videoModel.title = playingItem.getRotationCurrent().sectionName;
                videoModel.rotationParam = rotationParam;
                playVideo(videoModel);
            }
            // The channel is saved and rotationId is set even when there is no current program to
            // play.
            presenter.saveSelectedChannel(playingItem.getRotationId());
            rotationId = playingItem.getRotationId();
        }
    }

    /**
     * The selection is saved only when the presenter exists. The refresh is also a no-op without a
     * presenter, so calls made before onCreateView do nothing.
     */
    public void selectRotation(String rotationId) {
        if (presenter != null) {
            presenter.saveSelectedChannel(rotationId);
        }
        refreshChannelList((LiveRotationChannelItemData) null);
    }

    /**
     * Only the first playing channel entity is passed to the host, and nothing happens when the
     * activity is not a PlayerHost.
     */
    private void notifyPlayingItem(List<ListEntity> items) {
        if (getActivity() instanceof PlayerHost) {
            for (int i = 0; i < items.size(); i++) {
                ListEntity entity = items.get(i);
                if (entity instanceof LiveRotationChannelItemData && ((LiveRotationChannelItemData) entity).isPlaying) {
                    ((PlayerHost) getActivity()).playChannelItem(entity);
                    break;
                }
            }
        }
    }

    private void playVideo(VideoModel model) {
        if (autoPlayPending) {
            autoPlayPending = false;
            model.isAutoNext = false;
            if (getActivity() instanceof PlayerHost) {
                ((PlayerHost) getActivity()).playVideo(model);
            }
        }
    }

    private void loadChannelList() {
        loadingView.setVisibility(View.VISIBLE);
        // The list is requested with 0. An empty result hides the loading view on completion
        // without building an adapter or starting the timer.
        Subscription subscription = presenter.loadChannels(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<ListEntity>>() {
                    @Override
                    public void onCompleted() {
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "loadChannelList error");
                    }

                    @Override
                    public void onNext(List<ListEntity> items) {
                        if (items.size() > 0){
                            // Order matters: the adapter and items must exist before
                            // playPlayingRotation scans the items and before the timer can trigger
                            // refreshes that notify the adapter.
                            setChannelList(items);
                            playPlayingRotation();
                            startTimer();
                            notifyPlayingItem(items);
                        }
                    }
                });
        subscribers.add(subscription);
    }

    private void refreshChannelList(LiveRotationChannelItemData channelItem) {
        if (presenter != null) {
            // A non-empty result replaces the shared items in place. An empty result or an error
            // leaves the current list on screen.
            Subscription subscription = presenter.loadChannelsFor(channelItem)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<ListEntity>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            BusinessStatistic.report(BusinessStatistic.ProductLine.LIVE, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1002, BusinessStatistic.ModuleErrCode.MODULE_ERR_CODE_1001, "refreshChannelList error");
                        }

                        @Override
                        public void onNext(List<ListEntity> items) {
                            if (items.size() > 0) {
                                RotationChannelFragment.this.items.clear();
                                final List<ListItem> listItems = buildItems(items);
                                RotationChannelFragment.this.items.addAll(listItems);
                                adapter.notifyDataSetChanged();
                                if(null == channelItem) {
                                    scrollToSelection();
                                }
                            }
                        }
                    });
            subscribers.add(subscription);
        }

    }


    private void setChannelList(List<ListEntity> items) {
        this.items.clear();
        final List<ListItem> listItems = buildItems(items);
        this.items.addAll(listItems);
        // A new adapter is created on every initial load and bound to the shared items list.
        adapter = new SuningPinnedListAdapter(this, channelListView, this.items, itemFactory);
        channelListView.setAdapter(adapter);
        scrollToSelection();
    }

    @NonNull
    private List<ListItem> buildItems(List<ListEntity> items) {
        List<ListItem> listItems = new ArrayList<>();
        for (final ListEntity entity : items) {
            // Entities the resolver maps to null are dropped, so list positions can differ from
            // the positions of the source entities.
            final ListItemPresenter listItem = itemFactory.getListItem(entity);
            if (listItem != null) {
                listItem.setListenerFactory(itemListener);
                listItems.add(listItem);
            }
        }
        return listItems;
    }

    public void scrollToSelection() {
        // The presenter's playing index is used directly as the list position.
        channelListView.setSelection(presenter.getPlayingIndex());
    }

    private void startTimer() {
        // Cancelling any previous timer first keeps at most one timer ticking. With a zero delay
        // the first run happens immediately, so the 300th run, and the first message, comes about
        // 299 seconds after start.
        stopTimer();
        tickCount = 0;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickCount++;
                if (tickCount >= CHANNEL_REFRESH_TICKS) {
                    Message msg = Message.obtain();
                    msg.what = MSG_REFRESH;
                    handler.sendMessage(msg);
                }

            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Both the Timer and its task are cancelled and cleared, so a later startTimer starts from a
     * fresh pair.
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
    public void onDestroy() {
        super.onDestroy();
        // Messages already queued may still reach the handler after this, but it only acts while
        // the fragment is resumed.
        stopTimer();
    }

    /**
     * Contract for the hosting activity. Every call site checks with instanceof first and skips
     * the call when the activity does not implement it.
     */
    public interface PlayerHost {

        void playVideo(VideoModel model);

        void onChannelSelected(ListEntity entity);

        void playChannelItem(ListEntity entity);

        LiveRotationProgram getCurrentProgram();
    }

    @Override
    protected void onFragmentResume(boolean firstResume, boolean isFragmentVisible) {
        super.onFragmentResume(firstResume, isFragmentVisible);
        // Records a page resume with an empty page name; the matching pause is recorded in
        // onFragmentPause.
        StatisticTracker.trackPageResume("", getContext());
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        StatisticTracker.trackPagePause("", getContext());
    }
}
