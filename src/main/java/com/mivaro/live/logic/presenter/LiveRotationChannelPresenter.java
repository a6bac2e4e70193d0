/*
 * Keeps an in-memory list of rotation channels built from the rotation list API, remembers which
 * channel the user last picked, and answers program lookups by channel id. loadChannels or
 * loadChannelsFor fetch the list, and when the result is mapped the shared channels list is
 * rebuilt. The same mapping records the offset between the device clock and the server timestamp,
 * restores the saved channel id from PreferenceStore and flags one entry as playing. The lookup
 * and update methods all read or change that same list, so they find nothing until a load result
 * has been mapped.
 */
package com.mivaro.live.logic.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.pp.sports.utils.PreferenceStore;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.live.entity.LiveRotationChannelItemData;
import com.mivaro.live.entity.LiveRotationListResultEntity;
import com.mivaro.live.entity.LiveRotationProgram;
import com.mivaro.live.entity.api.LiveRotationApi;
import com.mivaro.live.logic.model.base.ListEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LiveRotationChannelPresenter {
    /**
     * Preference key used when no user is logged in; LiveRotationProgramPresenter.saveChannelId
     * writes the same key, so a choice made on the program screen is restored here.
     */
    public static final String HISTORY_CHANNEL_KEY = "key_rotation_history_channel";
    /**
     * Channel whose id matched the last saved or restored id; stays null when no entry matches.
     */
    private LiveRotationChannelItemData playingChannel;
    /**
     * Raw id read back from preferences on each refresh, kept even when no entry matches;
     * markPlayingChannel uses it to pick the entry to flag.
     */
    private String savedChannelId;
    private LiveRotationChannelItemData requestedChannel;
    /**
     * Device time minus server time in milliseconds, e.g. device 1,000,500 and server 1,000,000
     * give 500, which getServerTimeMillis subtracts back. It stays 0 until a response has been
     * parsed.
     */
    private long serverTimeOffset;
    private Context context;

    /**
     * Public and mutable. Each refresh clears and refills this same instance and returns it, so
     * subscribers hold a reference to the live list rather than a snapshot.
     */
    public List<ListEntity> channels = new ArrayList<>();

    private LiveRotationListResultEntity.LiveRotationSection selectedSection;

    public LiveRotationChannelPresenter(Context context) {
        this.context = context;
    }

    /**
     * Only status 0 goes to the network. Any other status emits a new empty list and leaves
     * channels untouched.
     */
    public Observable<List<ListEntity>> loadChannels(@LoadDataStatus.Status int status) {
        switch (status) {
            case 0:
                return loadRemoteChannels();
            default:
                return emptyChannels();
        }
    }


    public LiveRotationProgram getProgram(String channelId) {
        return resolveProgram(channelId);
    }

    /**
     * Always returns a new program. It is filled from the first matching channel's currentSection,
     * and stays unfilled when no id matches.
     */
    public LiveRotationProgram getCurrentProgram(String channelId) {
        LiveRotationProgram program = new LiveRotationProgram();
        for (ListEntity channel : channels) {
            if (channel instanceof LiveRotationChannelItemData) {
                LiveRotationChannelItemData rotationChannel = (LiveRotationChannelItemData) channel;
                if (rotationChannel.rotationChannelId.equals(channelId)) {
                    program.cover(rotationChannel.currentSection);
                    break;
                }
            }
        }

        return program;
    }

    /**
     * Prefers nextSection over currentSection. For the channel passed to loadChannelsFor, a lone
     * section is stored only in nextSection, so this lookup still finds it.
     */
    private LiveRotationProgram resolveProgram(String channelId) {
        LiveRotationProgram program = new LiveRotationProgram();
        for (ListEntity channel : channels) {
            if (channel instanceof LiveRotationChannelItemData) {
                LiveRotationChannelItemData rotationChannel = (LiveRotationChannelItemData) channel;
                if (rotationChannel.rotationChannelId.equals(channelId)) {
                    if (rotationChannel.nextSection != null) {
                        program.cover(rotationChannel.nextSection);
                    } else {
                        program.cover(rotationChannel.currentSection);
                    }
                    break;
                }
            }
        }

        return program;
    }

    /**
     * Writes the program's timing fields into the matching channel's currentSection in place, so
     * later getCurrentProgram calls see them. currentSection is dereferenced, so the matching
     * channel must have one.
     */
    public void updateProgram(String channelId, LiveRotationProgram program) {
        for (ListEntity channel : channels) {
            if (channel instanceof LiveRotationChannelItemData) {
                LiveRotationChannelItemData rotationChannel = (LiveRotationChannelItemData) channel;
                if (rotationChannel.rotationChannelId.equals(channelId)) {
                    rotationChannel.currentSection.sectionName = program.sectionName;
                    rotationChannel.currentSection.sectionStartTime = program.sectionStartTime;
                    rotationChannel.currentSection.seekTime = program.seekTime;
                    rotationChannel.currentSection.curSeek = program.curSeek;

                    rotationChannel.currentSection.sectionEndTime = program.sectionEndTime;
                    rotationChannel.currentSection.sectionStartTimestamp = program.sectionStartTimestamp;
                    rotationChannel.currentSection.sectionEndTimestamp = program.sectionEndTimestamp;
                    break;
                }
            }
        }
    }

    /**
     * Same request as loadRemoteChannels, but the given channel is passed on so
     * buildChannelListFor can place that channel's sections differently.
     */
    public Observable<List<ListEntity>> loadChannelsFor(final LiveRotationChannelItemData channel) {
        requestedChannel = channel;
        return LiveRotationApi.getLiveRotationListObservable()
                .map(new Func1<LiveRotationListResultEntity, List<ListEntity>>() {

                    @Override
                    public List<ListEntity> call(LiveRotationListResultEntity liveRotationListResultEntity) {
                        return refreshChannelsFor(liveRotationListResultEntity, channel);
                    }
                });
    }

    private Observable<List<ListEntity>> loadRemoteChannels() {
        return LiveRotationApi.getLiveRotationListObservable()
                .map(new Func1<LiveRotationListResultEntity, List<ListEntity>>() {////将网络接口返回的结果实体转换为可用的列表
                    @Override
                    public List<ListEntity> call(LiveRotationListResultEntity entity) {
                        return refreshChannels(entity);
                    }
                });
    }

    /**
     * Logged-in users are keyed by user name, so each account keeps its own choice; anonymous
     * users share HISTORY_CHANNEL_KEY.
     */
    public void saveSelectedChannel(String id) {
        if (PPUserAccessManager.isLogin()) {
            PreferenceStore.putString(PPUserAccessManager.getUser().getName(), id);
        } else {
            PreferenceStore.putString(HISTORY_CHANNEL_KEY, id);
        }

        // Cleared before the search so that an earlier channel does not survive when the new id
        // matches nothing.
        playingChannel = null;
        findPlayingChannel(id);
    }

    public LiveRotationChannelItemData getPlayingChannel() {
        return playingChannel;
    }

    /**
     * Must run after channels has been refilled, because findPlayingChannel searches the current
     * list.
     */
    private void restoreSelectedChannel() {
        playingChannel = null;
        String id = null;
        if (PPUserAccessManager.isLogin()) {
            id = PreferenceStore.getString(PPUserAccessManager.getUser().getName());
        } else {
            id = PreferenceStore.getString(HISTORY_CHANNEL_KEY);
        }
        findPlayingChannel(id);

        this.savedChannelId = id;
    }

    /**
     * Linear scan where the first match wins. When nothing matches, playingChannel is not touched,
     * which is why both callers null it first.
     */
    private void findPlayingChannel(String id) {
        for (ListEntity channel : channels) {
            if (channel instanceof LiveRotationChannelItemData
                    && ((LiveRotationChannelItemData) channel).getRotationId().equals(id)) {
                playingChannel = (LiveRotationChannelItemData) channel;
                break;
            }
        }
    }

    /**
     * The order matters: the list is replaced first, then the saved id is restored and matched
     * against the new entries, and only then is the playing flag set.
     */
    private List<ListEntity> refreshChannels(LiveRotationListResultEntity entity) {
        List<ListEntity> souce = buildChannelList(entity);////将网络接口返回的结果实体转换为可用的列表
        channels.clear();
        channels.addAll(souce);
        restoreSelectedChannel();
        markPlayingChannel();
        return channels;
    }

    private List<ListEntity> refreshChannelsFor(LiveRotationListResultEntity entity, LiveRotationChannelItemData channel) {
        List<ListEntity> souce = buildChannelListFor(entity, channel);////将网络接口返回的结果实体转换为可用的列表
        channels.clear();
        channels.addAll(souce);
        restoreSelectedChannel();
        markPlayingChannel();
        return channels;
    }

    /**
     * Flags the entry whose id equals savedChannelId. When that id is empty or absent from the
     * list, the first channel entry is flagged instead. Only one flag is set here, and earlier
     * flags are not cleared.
     */
    private void markPlayingChannel() {
        boolean hasPlaying = false;
        if (!TextUtils.isEmpty(savedChannelId)) {
            for (ListEntity channelip : channels) {
                if ((channelip instanceof LiveRotationChannelItemData)
                        && ((LiveRotationChannelItemData) channelip).getRotationId().equals(savedChannelId)) {
                    ((LiveRotationChannelItemData) channelip).isPlaying = true;
                    hasPlaying = true;
                    break;
                }
            }
        }

        if (!hasPlaying) {
            for (ListEntity channelip : channels) {
                if (channelip instanceof LiveRotationChannelItemData) {
                    ((LiveRotationChannelItemData) channelip).isPlaying = true;
                    return;
                }
            }
        }
    }

    //依据列表更新需要的参数，比如日期，时间等等
    private List<ListEntity> buildChannelListFor(LiveRotationListResultEntity entity, LiveRotationChannelItemData channel) {
        // For the requested channel, two or more sections fill current and next from the first
        // two, and a single section goes only to nextSection. For other channels, a single section
        // goes to currentSection. For example, a requested channel with sections [A] ends with
        // nextSection A and no currentSection.
        List<ListEntity> datas = new ArrayList<>();
        if (entity != null && entity.data != null) {
            LiveRotationListResultEntity.LiveRotationChannelList resultChannelList = entity.data;
            // Long.parseLong throws on a null or non-numeric timestamp, which fails the mapping
            // and therefore the Observable.
            updateTimeOffset(resultChannelList.timestamp);

            List<LiveRotationListResultEntity.LiveRotationChannel> channelList = resultChannelList.list;
            if (channelList != null) {
                for (LiveRotationListResultEntity.LiveRotationChannel channelinit : channelList) {
                    // Null channel entries are skipped, so the built list can be shorter than the
                    // server list.
                    if (channelinit != null) {
                        LiveRotationChannelItemData itemData = new LiveRotationChannelItemData();
                        itemData.rotationChannelId = channelinit.tvId;
                        itemData.rotationTitle = channelinit.tvName;
                        itemData.rotationIcon = channelinit.tvCoverImg;

                        if (channelinit.tvSectionList != null) {
                            if (channel != null && channelinit.tvId != null && channelinit.tvId.equals(channel.getRotationId())) {
                                if (channelinit.tvSectionList.size() >= 2) {
                                    itemData.currentSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                                    itemData.nextSection = updateSectionStatus(channelinit.tvSectionList.get(1));
                                } else if (channelinit.tvSectionList.size() == 1) {
                                    itemData.nextSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                                }
                            } else {
                                if (channelinit.tvSectionList.size() >= 2) {
                                    itemData.currentSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                                    itemData.nextSection = updateSectionStatus(channelinit.tvSectionList.get(1));
                                } else if (channelinit.tvSectionList.size() == 1) {
                                    itemData.currentSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                                }

                            }
                        }

                        datas.add(itemData);
                    }
                }

            }
        }
        return datas;
    }

    //依据列表更新需要的参数，比如日期，时间等等
    private List<ListEntity> buildChannelList(LiveRotationListResultEntity entity) {
        // Any sections after the second are dropped, and a channel with no section list keeps both
        // sections unset.
        List<ListEntity> datas = new ArrayList<>();
        if (entity != null && entity.data != null) {
            LiveRotationListResultEntity.LiveRotationChannelList resultChannelList = entity.data;
            updateTimeOffset(resultChannelList.timestamp);

            List<LiveRotationListResultEntity.LiveRotationChannel> channelList = resultChannelList.list;
            if (channelList != null) {
                for (LiveRotationListResultEntity.LiveRotationChannel channelinit : channelList) {
                    if (channelinit != null) {
                        LiveRotationChannelItemData itemData = new LiveRotationChannelItemData();
                        itemData.rotationChannelId = channelinit.tvId;
                        itemData.rotationTitle = channelinit.tvName;
                        itemData.rotationIcon = channelinit.tvCoverImg;

                        if (channelinit.tvSectionList != null) {
                            if (channelinit.tvSectionList.size() >= 2) {
                                itemData.currentSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                                itemData.nextSection = updateSectionStatus(channelinit.tvSectionList.get(1));
                            } else if (channelinit.tvSectionList.size() == 1) {
                                itemData.currentSection = updateSectionStatus(channelinit.tvSectionList.get(0));
                            }

                        }

                        datas.add(itemData);
                    }
                }

            }
        }
        return datas;
    }

    //依据服务器时间更新节目状态
    private LiveRotationListResultEntity.LiveRotationSection updateSectionStatus(LiveRotationListResultEntity.LiveRotationSection section) {
        // Status is "1" when the corrected now is strictly inside the window, "2" after the end
        // and "0" before the start. For start 1000 and end 2000, now 1500 gives "1". When now
        // equals the start or end exactly, no branch applies and the existing status is kept.
        Date now = new Date(getServerTimeMillis());
        Date start = new Date(ParseUtil.parseLong(section.sectionStartTimestamp));
        Date end = new Date(ParseUtil.parseLong(section.sectionEndTimestamp));

        if (now.after(start) && now.before(end)) {
            section.status = "1";
        } else if (now.after(end)) {
            section.status = "2";
        } else if (now.before(start)) {
            section.status = "0";
        }

        return section;
    }

    //返回空列表
    private Observable<List<ListEntity>> emptyChannels() {
        return Observable.just((List<ListEntity>) new ArrayList<ListEntity>());
    }

    //记录时间差异
    private void updateTimeOffset(String serverTimestamp) {
        // Recomputed from every parsed response, so getServerTimeMillis follows the latest server
        // timestamp.
        serverTimeOffset = System.currentTimeMillis() - Long.parseLong(serverTimestamp);
    }

    /**
     * The entry with the given id gets isPlaying true and every other channel entry gets false. A
     * null id leaves all flags as they are.
     */
    public void markPlaying(String id) {
        if (id != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i) instanceof LiveRotationChannelItemData) {
                    LiveRotationChannelItemData it = (LiveRotationChannelItemData) channels.get(i);
                    it.isPlaying = TextUtils.equals(id, it.getRotationId());
                }
            }
        }
    }

    /**
     * Returns the position in channels, which counts all entries, of the first playing channel. It
     * returns 0 when none is flagged, the same value as when the first entry plays.
     */
    public int getPlayingIndex() {
        int index = 0;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i) instanceof LiveRotationChannelItemData) {
                LiveRotationChannelItemData it = (LiveRotationChannelItemData) channels.get(i);
                if (it.isPlaying) {
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    public long getServerTimeMillis() {
        return System.currentTimeMillis() - serverTimeOffset;
    }

    public void setSelectedProgram(LiveRotationProgram program) {
        selectedSection = new LiveRotationListResultEntity.LiveRotationSection().cover(program);
    }
}
