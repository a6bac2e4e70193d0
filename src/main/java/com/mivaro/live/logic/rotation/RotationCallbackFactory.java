/*
 * Builds click callbacks for the rotation lists. createCallback picks a listener by the list
 * item's type. Each listener saves a selection or playing mark through a presenter, redraws the
 * row adapter, hands the channel or video to the host activity or detail fragment, and records a
 * click statistic. Program rows can also book or cancel a start-time reminder through OrderHelper,
 * under a key built from the program id and start time. Each instance holds only one of the two
 * presenters, so it should only be asked for callbacks that use that presenter.
 */
package com.mivaro.live.logic.rotation;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoModel;
import com.mivaro.common.ClockSync;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.live.logic.fragment.RotationChannelFragment;
import com.mivaro.live.logic.fragment.RotationDetailFragment;
import com.mivaro.live.logic.model.base.ListItem;
import com.mivaro.live.logic.model.base.ListItemPresenter;
import com.mivaro.live.logic.model.base.ListenerFactory;
import com.mivaro.live.logic.model.RotationChannelItem;
import com.mivaro.live.logic.model.RotationProgramModel;
import com.mivaro.live.logic.model.RecentRotationModel;
import com.mivaro.live.logic.presenter.LiveRotationChannelPresenter;
import com.mivaro.live.logic.presenter.LiveRotationProgramPresenter;
import com.mivaro.sport.player.BaseVideoModel;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;
import com.mivaro.sports.modulepublic.utils.ToastUtils;

import java.util.Date;

public class RotationCallbackFactory implements ListenerFactory {

    /**
     * Used for the context, for the host activity lookup and, in program callbacks, for a cast to
     * RotationDetailFragment.
     */
    protected Fragment fragment;
    private LiveRotationProgramPresenter detailPresenter;
    private LiveRotationChannelPresenter channelPresenter;

    /**
     * Leaves channelPresenter null, so from this instance only program-row callbacks avoid a
     * NullPointerException.
     */
    public RotationCallbackFactory(Fragment fragment, LiveRotationProgramPresenter detailPresenter) {
        this.fragment = fragment;
        this.detailPresenter = detailPresenter;
    }

    /**
     * Leaves detailPresenter null. Channel and recent-channel callbacks work, but program
     * callbacks would dereference null.
     */
    public RotationCallbackFactory(Fragment fragment, LiveRotationChannelPresenter channelPresenter) {
        this.fragment = fragment;
        this.channelPresenter = channelPresenter;
    }

    @Override
    public ListItemPresenter.ItemCallback createCallback(ListItem listItem) {
        if (listItem instanceof RecentRotationModel) {
            return createChannelListener();
        } else if (listItem instanceof RotationChannelItem) {
            return createDetailListener();
        } else if (listItem instanceof RotationProgramModel) {
            return createProgramListener();
        }
        return null;
    }

    private RecentRotationModel.RecentRotationListener createChannelListener() {
        return new RecentRotationModel.RecentRotationListener() {
            @Override
            public void onItemClick(final RecentRotationModel.RecentRotationData item) {
                // The selection is saved before the host is told, and is saved even when the
                // activity is not a PlayerHost. The statistic is sent in both cases.
                channelPresenter.saveSelectedChannel(item.getId());
                if (fragment.getActivity() instanceof RotationChannelFragment.PlayerHost) {
                    ((RotationChannelFragment.PlayerHost) fragment.getActivity()).onChannelSelected(item);
                }
                StatisticTracker.trackClickUpi("20000079", "直播模块-轮播台-轮播台频道", fragment.getContext());
            }
        };
    }

    private RotationChannelItem.RotationChannelCallback createDetailListener() {
        return new RotationChannelItem.RotationChannelCallback<BaseAdapter>() {
            @Override
            public void onItemClick(RotationChannelItem.RotationChannelData item, BaseAdapter adapter) {
                channelPresenter.saveSelectedChannel(item.getRotationId());
                // The playing mark is moved and the list redrawn only with a PlayerHost activity.
                // This happens before the host switches channel, so the redraw already shows the
                // new playing row.
                if (fragment.getActivity() instanceof RotationChannelFragment.PlayerHost) {
                    channelPresenter.markPlaying(item.getRotationId());
                    adapter.notifyDataSetChanged();
                    ((RotationChannelFragment.PlayerHost) fragment.getActivity()).onChannelSelected(item);
                }
                StatisticTracker.trackClickUpi("20000080", "直播模块-轮播台-轮播台频道", fragment.getContext());
            }
        };
    }

    private RotationProgramModel.ProgramListener createProgramListener() {
        return new RotationProgramModel.ProgramListener<BaseAdapter>() {
            @Override
            public void onCurrentClick(final RotationProgramModel.ProgramData item, BaseAdapter adapter) {
                VideoModel vm = new VideoModel();
                BaseVideoModel.RotationParam rp = new BaseVideoModel.RotationParam();
                // Live play sends the synced server time in seconds and an endTime of -1, and sets
                // no startTime, unlike onPlaybackClick.
                rp.serverTime = ClockSync.getServerTimeSeconds();
                rp.endTime = -1;
                vm.videoId = item.getId();
                vm.title = item.getName();
                vm.rotationParam = rp;
                LiveRotationProgramItemData data = new LiveRotationProgramItemData();
                data.name = item.getName();
                // Stored as milliseconds in a string, while the RotationParam times are seconds.
                // For example, a parsed time of 1500000000000 ms gives "1500000000000".
                data.startTimeStamp = DateUtils.parseDate(item.getStartTime()).getTime() + "";
                // Marking before notifyDataSetChanged lets the redraw show this row as playing.
                // The cast below throws ClassCastException unless the fragment is a
                // RotationDetailFragment.
                detailPresenter.markPlayingItem(data);
                ((RotationDetailFragment) fragment).playVideo(vm);
                adapter.notifyDataSetChanged();
                StatisticTracker.trackClickUpi("20000083", "直播模块-轮播台-轮播台详情页", fragment.getContext());
            }

            @Override
            public void onPlaybackClick(final RotationProgramModel.ProgramData item, BaseAdapter adapter) {
                VideoModel vm = new VideoModel();
                BaseVideoModel.RotationParam rp = new BaseVideoModel.RotationParam();
                rp.serverTime = ClockSync.getServerTimeSeconds();
                // The playback window converts milliseconds to seconds by integer division. For
                // example, an end of 1500003600123 ms becomes 1500003600.
                rp.startTime = DateUtils.parseDate(item.getStartTime()).getTime() / 1000;
                rp.endTime = DateUtils.parseDate(item.getEndTime()).getTime() / 1000;
                vm.videoId = item.getId();
                vm.title = item.getName();
                vm.rotationParam = rp;
                LiveRotationProgramItemData data = new LiveRotationProgramItemData();
                data.name = item.getName();
                data.startTimeStamp = DateUtils.parseDate(item.getStartTime()).getTime() + "";
                detailPresenter.markPlayingItem(data);
                ((RotationDetailFragment) fragment).playVideo(vm);
                adapter.notifyDataSetChanged();
                StatisticTracker.trackClickUpi("20000082", "直播模块-轮播台-轮播台详情页", fragment.getContext());
            }

            @Override
            public void onBook(RotationProgramModel.ProgramData item, BaseAdapter adapter) {
                if (!TextUtils.isEmpty(item.getStartTime())) {
                    // The key is "tv_" and the int sum of the id and the start time in seconds, the
                    // key the rows look up. For example, id "12" and 1500000000 give "tv_1500000012". Both
                    // parts must parse as int or NumberFormatException is thrown, and the sum
                    // wraps on int overflow.
                    String value = "tv_" + (Integer.valueOf(item.getId()) + Integer.valueOf(DateUtils.parseDate(item.getStartTime()).getTime() / 1000 + ""));
                    // desc joins tvName and id with "&&". The raw start time string is passed on
                    // as the reminder time.
                    addReminder(value, item.getStartTime(), item.getName(), item.getTvName() + "&&" + item.getId(), adapter);
                } else {
                    // With no start time no key can be built, so nothing is reserved. The click is
                    // still tracked below.
                    ToastUtils.showShortToast("没有开始时间");
                }
                StatisticTracker.trackClickUpi("20000084", "直播模块-轮播台-轮播台详情页", fragment.getContext());
            }

            @Override
            public void onCancelBook(RotationProgramModel.ProgramData item, BaseAdapter adapter) {
                // Uses the same key formula as onBook, so it targets the reservation booking made
                // for this id and start time. With an empty start time nothing is cancelled and no
                // message is shown, and only the statistic is sent, with the same event id as
                // booking.
                if (!TextUtils.isEmpty(item.getStartTime())) {
                    String value = "tv_" + (Integer.valueOf(item.getId()) + Integer.valueOf(DateUtils.parseDate(item.getStartTime()).getTime() / 1000 + ""));
                    addReminderById(value, adapter);
                }
                StatisticTracker.trackClickUpi("20000084", "直播模块-轮播台-轮播台详情页", fragment.getContext());
            }
        };
    }

    /**
     * Parses startTime in the YYYY_MM_DD_HH_MM_SS style as the removal time, then reserves through
     * OrderHelper. Only success redraws the list; onError does nothing, so a failed reservation
     * leaves the rows unchanged.
     */
    private void addReminder(String value, String startTime, String name, String desc, final BaseAdapter adapter) {
        final Date removeAt = DateUtils.stringToDate(startTime, DateStyle.YYYY_MM_DD_HH_MM_SS);
        OrderHelper.reserveWithReminder(fragment.getContext(), value, desc, name, removeAt, new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    /**
     * Cancels the reservation stored under the given key. The list is redrawn only on success, and
     * onError leaves it as it is.
     */
    private void addReminderById(String value, final BaseAdapter adapter) {
        OrderHelper.cancelReservation(fragment.getContext(), value, new OrderHelper.OrderCallback() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
