/*
 * Builds a day-grouped program schedule for one channel from the rotation detail API and tracks
 * which program is playing. buildProgramList flattens each day into a date header followed by that
 * day's program items, tags each item's status from a server-corrected clock, and replaces the
 * shared items list. The playing item comes from its time window until markPlayingItem records a
 * selection. After that, every rebuild matches the selection by start timestamp and name. All
 * index and program lookups read items, so they reflect the last load.
 */
package com.mivaro.live.logic.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.entity.LiveRotationDateHeaderItemData;
import com.mivaro.live.entity.LiveRotationDetailResultEntity;
import com.mivaro.live.entity.LiveRotationProgram;
import com.mivaro.live.entity.LiveRotationProgramItemData;
import com.mivaro.live.entity.api.LiveRotationApi;
import com.mivaro.live.logic.model.base.ListEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LiveRotationProgramPresenter {

    private String channelId;
    private String channelTitle;
    private Context context;

    /**
     * Kept across findCurrentIndex calls, so when no item covers now, the previous value is
     * returned (0 at first).
     */
    private int playingIndex;
    /**
     * Device time minus the server timestamp; getServerTimeMillis subtracts it to estimate server
     * time.
     */
    private long timeOffset;

    private List<ListEntity> items = new ArrayList<>();

    /**
     * Once set by markPlayingItem, it replaces time-based detection of the playing item on every
     * later rebuild.
     */
    private LiveRotationProgramItemData selectedItem;

    public LiveRotationProgramPresenter(String id, String title, Context context) {
        channelId = id;
        channelTitle = title;

        this.context = context;
    }

    /**
     * Only status 0 loads. Other statuses emit a new empty list and leave items unchanged.
     */
    public Observable<List<ListEntity>> loadPrograms(@LoadDataStatus.Status int status) {
        Observable<List<ListEntity>> result = null;
        switch (status) {
            case 0:
                result = loadDetail();
                break;
            default:
                result = emptyPrograms();
                break;
        }
        return result;
    }

    private Observable<List<ListEntity>> loadDetail() {
        return LiveRotationApi
                .getLiveRotationDetailObservable(channelId)
                .map(new Func1<LiveRotationDetailResultEntity, List<ListEntity>>() {////先转换数据
                    @Override
                    public List<ListEntity> call(LiveRotationDetailResultEntity liveRotationDetailResultEntity) {
                        return buildProgramList(liveRotationDetailResultEntity);
                    }
                });
    }

    /**
     * For example, two days with 3 and 2 sections give 7 entries: a header, 3 items, a header, 2
     * items. Every header takes the constructor title, not the response's tvName.
     */
    private List<ListEntity> buildProgramList(LiveRotationDetailResultEntity entity) {
        List<ListEntity> datas = new ArrayList<>();

        if (entity != null && entity.data != null) {
            // A missing or non-numeric timestamp throws here, failing the stream before items is
            // changed.
            updateTimeOffset(entity.data.timestamp);
            List<LiveRotationDetailResultEntity.LiveRotationSectionByDay> sectionListByDay = entity.data.tvSectionListByDay;
            String tvId = entity.data.tvId;
            String tvName = entity.data.tvName;
            if (sectionListByDay != null) {
                for (LiveRotationDetailResultEntity.LiveRotationSectionByDay dayItem : sectionListByDay) {
                    LiveRotationDateHeaderItemData dateHeader = new LiveRotationDateHeaderItemData();
                    dateHeader.date = dayItem.sectionDay;
                    dateHeader.title = channelTitle;
                    datas.add(dateHeader);

                    List<LiveRotationDetailResultEntity.LiveRotationSection> sections = dayItem.tvSectionList;
                    if (sections != null) {
                        for (int i =0; i <sections.size(); i++) {
                            LiveRotationDetailResultEntity.LiveRotationSection item = sections.get(i);
                            LiveRotationProgramItemData data = new LiveRotationProgramItemData();
                            data.endTime = item.sectionEndTime;
                            data.endTimeStamp = item.sectionEndTimestamp;
                            data.startTime = item.sectionStartTime;
                            data.startTimeStamp = item.sectionStartTimestamp;
                            data.name = item.sectionName;
                            data.id = tvId;
                            data.tvName = tvName;
                            // Marks the last item of each day, not of the whole schedule.
                            if(i == sections.size() -1){
                                data.isLast = true;
                            }
                            // Exactly one path sets isPlaying: time-based updatePlaying without a
                            // selection, or applyPlaying matching the selection.
                            if (selectedItem == null) {
                                updatePlaying(data);
                            }
                            updateStatus(data);
                            applyPlaying(data);
                            datas.add(data);
                        }
                    }
                }
            }
        }

        // Replaced even when the response is null, so an empty response clears the schedule.
        items.clear();
        items.addAll(datas);

        return items;
    }

    private Observable<List<ListEntity>> emptyPrograms() {
        return Observable.just((List<ListEntity>) new ArrayList<ListEntity>());
    }

    /**
     * Keeps scanning, so the last playing item wins. It returns 0 when none is playing.
     */
    public int findPlayingIndex() {
        int index = 0;

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ListEntity entity = items.get(i);
                if (entity instanceof LiveRotationProgramItemData
                        && ((LiveRotationProgramItemData) entity).isPlaying) {
                    index = i;
                }
            }
        }

        return index;
    }

    /**
     * Uses the parsed display start and end times, not the timestamps. The last item whose window
     * contains now is stored in playingIndex.
     */
    public int findCurrentIndex() {
        Date now = new Date(getServerTimeMillis());

        for (int i = 0; i < items.size(); i++) {
            ListEntity entity = items.get(i);
            if (entity instanceof LiveRotationProgramItemData) {
                LiveRotationProgramItemData item = (LiveRotationProgramItemData) entity;

                Date start = DateUtils.parseDate(item.getStartTime());
                Date end = DateUtils.parseDate(item.getEndTime());

                if (now.after(start) && now.before(end)) {
                    playingIndex = i;
                }
            }

        }
        return playingIndex;
    }

    /**
     * Returns null when no item is flagged as playing.
     */
    public LiveRotationProgram getPlayingProgram() {
        for (int i = 0; i < items.size(); i++) {
            ListEntity entity = items.get(i);
            if (entity instanceof LiveRotationProgramItemData) {
                LiveRotationProgramItemData current = (LiveRotationProgramItemData) entity;
                if (current.isPlaying) {
                    return new LiveRotationProgram().cover(current);
                }
            }
        }

        return null;
    }

    public LiveRotationProgram getNextProgram() {
        return findNextProgram();
    }

    /**
     * When the playing item is the last entry, it returns that item itself. Otherwise it returns
     * the first program item after it, skipping date headers, so a day's last program is followed
     * by the next day's first. It returns null when nothing plays.
     */
    private LiveRotationProgram findNextProgram() {
        for (int i = 0; i < items.size(); i++) {
            ListEntity entity = items.get(i);
            if (entity instanceof LiveRotationProgramItemData) {
                LiveRotationProgramItemData current = (LiveRotationProgramItemData) entity;
                if (current.isPlaying) {
                    if (i == items.size() - 1) {
                        return new LiveRotationProgram().cover(current);
                    }

                    for (int j = i + 1; j < items.size(); j++) {
                        ListEntity next = items.get(j);
                        if (next instanceof LiveRotationProgramItemData) {
                            LiveRotationProgramItemData nextItem = (LiveRotationProgramItemData) next;
                            return new LiveRotationProgram().cover(nextItem);
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Matches by start timestamp and name rather than by reference, because rebuilt items are new
     * objects. Every non-matching item is set to not playing.
     */
    public void markPlayingItem(LiveRotationProgramItemData item) {
        if (item == null) {
            return;
        }

        selectedItem = item;

        for (int i = 0; i < items.size(); i++) {
            ListEntity entity = items.get(i);
            if (entity instanceof LiveRotationProgramItemData) {
                LiveRotationProgramItemData current = (LiveRotationProgramItemData) entity;

                current.isPlaying = (TextUtils.equals(item.startTimeStamp, current.startTimeStamp) && TextUtils.equals(item.name, current.name));
            }
        }
    }

    private void applyPlaying(LiveRotationProgramItemData it) {
        if (selectedItem != null) {
            it.isPlaying = (TextUtils.equals(selectedItem.startTimeStamp, it.startTimeStamp)
                    && TextUtils.equals(selectedItem.name, it.name));
        }
    }

    public void refreshStatuses() {
        for (ListEntity entity : items) {
            if (entity instanceof LiveRotationProgramItemData) {
                updateStatus((LiveRotationProgramItemData) entity);
            }
        }
    }

    /**
     * Same rule as the channel presenter: "1" strictly inside, "2" after, "0" before. On an exact
     * boundary the status is left unchanged.
     */
    private void updateStatus(LiveRotationProgramItemData it) {
        Date now = new Date(getServerTimeMillis());

        Date start = DateUtils.parseDate(it.getStartTime());
        Date end = DateUtils.parseDate(it.getEndTime());

        if (now.after(start) && now.before(end)) {
            it.status = "1";
        } else if (now.after(end)) {
            it.status = "2";
        } else if (now.before(start)) {
            it.status = "0";
        }
    }

    /**
     * Uses strict comparisons, so an item whose start or end equals now is not playing.
     */
    private void updatePlaying(LiveRotationProgramItemData it) {
        Date now = new Date(getServerTimeMillis());

        Date start = DateUtils.parseDate(it.getStartTime());
        Date end = DateUtils.parseDate(it.getEndTime());

        if (now.after(start) && now.before(end)) {
            it.isPlaying = true;
        } else {
            it.isPlaying = false;
        }
    }

    private void updateTimeOffset(String serverTimestamp) {
        timeOffset = System.currentTimeMillis() - Long.parseLong(serverTimestamp);
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() - timeOffset;
    }

    /**
     * Same key scheme as LiveRotationChannelPresenter, so the channel list restores this id on its
     * next refresh.
     */
    public void saveChannelId(String id) {
        if (PPUserAccessManager.isLogin())
            PreferenceStore.putString(PPUserAccessManager.getUser().getName(), id);
        else
            PreferenceStore.putString(LiveRotationChannelPresenter.HISTORY_CHANNEL_KEY, id);
    }
}
