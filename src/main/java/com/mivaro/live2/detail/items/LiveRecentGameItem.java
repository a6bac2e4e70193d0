/*
 * Turns a map of live-list entries, grouped by key, into at most two card models and shows them as
 * a 最近比赛 block in a RecyclerView. The constructor runs buildItemDataList once. That call fills
 * itemDataList and matchDate in step, so index i of matchDate is the map key the i-th model came
 * from. onBindViewHolder hands each model, its key and the shared LiveDetailEntity to one of two
 * RecentGameItemView cards. It also wires a "more games" link that closes the hosting activity.
 * The models are copies built only in the constructor, so later changes to the map are not shown.
 */
package com.mivaro.live2.detail.items;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live.entity.LiveListNOVSItemData;
import com.mivaro.live.entity.LiveListNoRelayAuthorityItemData;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.LiveListRotationItemData;
import com.mivaro.live.entity.LiveListVSItemData;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.view.RecentGameItemView;
import com.mivaro.push.handler.PushJumpHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近比赛
 */

public class LiveRecentGameItem extends BaseItem {
    /**
     * Insertion order of this LinkedHashMap decides which entries fill the two cards.
     */
    private LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> list;
    /**
     * Map keys paired one-to-one with itemDataList, holding at most two. It is initialized here
     * because field initializers run before the constructor body, which passes it to
     * buildItemDataList.
     */
    private ArrayList<String> matchDate = new ArrayList<>();
    /**
     * Typed as Activity rather than Context because the "more games" click calls finish() on it.
     */
    private Activity context;
    /**
     * Card models, at most two, in the same order as matchDate.
     */
    private List<ListEntity> itemDataList;
    /**
     * Passed unchanged to each card's bindData.
     */
    private LiveDetailEntity liveDetailEntity;

    /**
     * buildItemDataList runs before liveDetailEntity is assigned; building reads only the map and
     * matchDate.
     */
    public LiveRecentGameItem(LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> list, Activity context, LiveDetailEntity liveDetailEntity) {
        this.list = list;
        this.context = context;
        this.itemDataList = buildItemDataList(list, matchDate);
        this.liveDetailEntity = liveDetailEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_detail_fragment_recent_game;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new RecentGameHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentGameHolder) {
            final RecentGameHolder recentGameHolder = (RecentGameHolder) holder;
            // The listener is replaced on every bind. A click finishes the current activity first
            // and then opens a fixed in-app page link through PushJumpHelper with the source
            // "innerlink".
            recentGameHolder.moreGamesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.finish();
                    PushJumpHelper.openWebViewIfValid("pptvsports://page/live/hot", context, "innerlink", false);
                }
            });
            // Both cards start hidden so that a reused holder shows nothing from an earlier bind;
            // with an empty itemDataList they stay hidden.
            recentGameHolder.firstItemView.setVisibility(View.GONE);
            recentGameHolder.secondItemView.setVisibility(View.GONE);
            // 设置两张卡片
            for (ListEntity listData : itemDataList) {
                // The first card's visibility acts as a "slot taken" flag: the first model goes to
                // firstItemView and the second to secondItemView. matchDate.get(0) and get(1) line
                // up with them because both lists grew together.
                if (recentGameHolder.firstItemView.getVisibility() == View.GONE) {
                    recentGameHolder.firstItemView.bindData(matchDate.get(0), listData, liveDetailEntity);
                    recentGameHolder.firstItemView.setVisibility(View.VISIBLE);
                } else {
                    recentGameHolder.secondItemView.bindData(matchDate.get(1), listData, liveDetailEntity);
                    recentGameHolder.secondItemView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Caches the "more games" text and the two card views found in the item layout.
     */
    private static class RecentGameHolder extends RecyclerView.ViewHolder {
        private TextView moreGamesView;
        private RecentGameItemView firstItemView;
        private RecentGameItemView secondItemView;

        private RecentGameHolder(View itemView) {
            super(itemView);
            moreGamesView = itemView.findViewById(R.id.tv_live_detail_recent_game_more_games);
            firstItemView = itemView.findViewById(R.id.first_item);
            secondItemView = itemView.findViewById(R.id.second_item);
        }
    }

    /**
     * Walks the map in insertion order and each list in order, skipping null lists and null items.
     * Each item becomes one card model chosen by which parts it carries: tvInfo gives a rotation
     * model, matchInfo without sectionInfo gives LiveListNoRelayAuthorityItemData, sectionInfo
     * without matchInfo gives LiveListNOVSItemData, and both together give LiveListVSItemData. An
     * item with none of tvInfo, matchInfo or sectionInfo adds nothing. Every added model also
     * appends its map key to the matchDate argument.
     */
    private List<ListEntity> buildItemDataList(LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> map, ArrayList<String> matchDate) {
        List<ListEntity> itemDataList = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, List<LiveListResultEntity.LiveListEntity>> entry : map.entrySet()) {
                String key = entry.getKey();
                List<LiveListResultEntity.LiveListEntity> value = entry.getValue();
                if (value != null) {
                    for (LiveListResultEntity.LiveListEntity item : value) {
                        if (item != null) {
                            // The cap is checked on matchDate, whose size always equals the model
                            // count. Once two models exist, break leaves only the current list,
                            // and each later entry's first non-null item hits this break again.
                            // Example: {"d1": [tv, vs, x], "d2": [y]} yields [rotation, VS] with
                            // matchDate ["d1", "d1"].
                            if (matchDate.size() != 2) {
                                // 频道
                                if (item.tvInfo != null) {
                                    LiveListRotationItemData entity = new LiveListRotationItemData();
                                    entity.rotationIcon = item.tvInfo.tvCoverImg;
                                    entity.rotationTitle = item.tvInfo.tvName;
                                    entity.id = item.tvInfo.tvId;
                                    // Two or more sections set rotationCurrent and rotationNext
                                    // from indexes 0 and 1. Exactly one sets only rotationCurrent,
                                    // and an empty or null list leaves both unset.
                                    if (item.tvInfo.tvSectionList != null) {
                                        if (item.tvInfo.tvSectionList.size() >= 2) {
                                            entity.rotationCurrent = item.tvInfo.tvSectionList.get(0);
                                            entity.rotationNext = item.tvInfo.tvSectionList.get(1);
                                        } else if (item.tvInfo.tvSectionList.size() == 1) {
                                            entity.rotationCurrent = item.tvInfo.tvSectionList.get(0);
                                        }
                                    }
                                    itemDataList.add(entity);
                                    matchDate.add(key);
                                } else if (item.matchInfo == null || item.sectionInfo == null) {
                                    if (item.matchInfo != null) {
                                        LiveListNoRelayAuthorityItemData entity = new LiveListNoRelayAuthorityItemData();
                                        entity.flags = item.flags;
                                        entity.matchId = item.matchInfo.matchId;
                                        // The match line is cataTitle + stageName + roundName with
                                        // each null treated as empty, e.g. "Cup", null, "R1" gives
                                        // "CupR1".
                                        entity.match = (item.cataTitle != null ? item.cataTitle : "") + (item.matchInfo.stageName != null ? item.matchInfo.stageName : "") + (item.matchInfo.roundName != null ? item.matchInfo.roundName : "");
                                        // Team fields are copied only when the team object exists;
                                        // otherwise the model keeps its defaults.
                                        if (item.matchInfo.homeTeam != null) {
                                            entity.hostIcon = item.matchInfo.homeTeam.logo;
                                            entity.hostName = item.matchInfo.homeTeam.title;
                                            entity.homeTeamScore = item.matchInfo.homeTeam.score;
                                            entity.homeFullScore = item.matchInfo.homeTeam.fullScore;
                                            entity.homeTeamPenaltyScore = item.matchInfo.homeTeam.penaltyScore;
                                        }
                                        if (item.matchInfo.guestTeam != null) {
                                            entity.guestIcon = item.matchInfo.guestTeam.logo;
                                            entity.guestName = item.matchInfo.guestTeam.title;
                                            entity.guestTeamScore = item.matchInfo.guestTeam.score;
                                            entity.guestFullScore = item.matchInfo.guestTeam.fullScore;
                                            entity.guestTeamPenaltyScore = item.matchInfo.guestTeam.penaltyScore;
                                        }
                                        entity.period = item.matchInfo.period;
                                        entity.playTime = item.matchInfo.playTime;
                                        entity.status = item.matchInfo.status;
                                        entity.matchDateTime = item.matchInfo.matchDatetime;
                                        entity.playTimeStr = item.matchInfo.playTimeStr;
                                        entity.periodStr = item.matchInfo.periodStr;
                                        itemDataList.add(entity);
                                        matchDate.add(key);
                                    } else if (item.sectionInfo != null) {
                                        LiveListNOVSItemData entity = new LiveListNOVSItemData();
                                        // hotPoint is set only for a non-empty description;
                                        // otherwise the model's default stays.
                                        if (item.hotPoint != null && !TextUtils.isEmpty(item.hotPoint.desc)) {
                                            entity.hotPoint = item.hotPoint.desc;
                                        }
                                        entity.icon = item.cataLogo;
                                        entity.match = item.cataTitle;
                                        entity.flags = item.flags;
                                        entity.title = item.sectionInfo.title;
                                        entity.id = item.sectionInfo.id;
                                        // Adds one commentator model per entry, carrying only the
                                        // avatar as its icon, to the model's own commentators
                                        // list.
                                        List<LiveListResultEntity.Commentator> commentators = item.sectionInfo.showCommentatorList;
                                        if (commentators != null) {
                                            for (LiveListResultEntity.Commentator commentator : commentators) {
                                                LiveListNOVSItemData.Commentator cmt = new LiveListNOVSItemData.Commentator();
                                                cmt.icon = commentator.avatar;
                                                entity.commentators.add(cmt);
                                            }
                                        }
                                        // Keeps only non-null sections whose type is the string
                                        // "0". When sectionInfo.list is null, entity.list is not
                                        // assigned.
                                        if (item.sectionInfo.list != null) {
                                            List<LiveListResultEntity.LiveSection> liveSections = new ArrayList<>();
                                            for (LiveListResultEntity.LiveSection liveSection : item.sectionInfo.list) {
                                                if (liveSection != null && "0".equals(liveSection.type)) {
                                                    liveSections.add(liveSection);
                                                }
                                            }
                                            entity.list = liveSections;
                                        }
                                        // The section start time fills both time and
                                        // sectionStartTime.
                                        entity.time = item.sectionInfo.startTime;
                                        entity.sectionStartTime = item.sectionInfo.startTime;
                                        entity.sectionEndTime = item.sectionInfo.endTime;
                                        entity.afterVideoFlag = item.sectionInfo.afterVideoFlag;
                                        entity.beforeVideoFlag = item.sectionInfo.beforeVideoFlag;
                                        itemDataList.add(entity);
                                        matchDate.add(key);
                                    }
                                } else {
                                    // Both matchInfo and sectionInfo are present here, because the
                                    // branch above took every case where either is null. Teams,
                                    // scores and match state come from matchInfo, while id,
                                    // commentators, sections and live times come from sectionInfo.
                                    LiveListVSItemData entity = new LiveListVSItemData();
                                    entity.flags = item.flags;
                                    if (item.hotPoint != null && !TextUtils.isEmpty(item.hotPoint.desc)) {
                                        entity.hotPoint = item.hotPoint.desc;
                                    }
                                    if (item.matchInfo.homeTeam != null) {
                                        entity.hostIcon = item.matchInfo.homeTeam.logo;
                                        entity.hostName = item.matchInfo.homeTeam.title;
                                        entity.homeTeamScore = item.matchInfo.homeTeam.score;
                                        entity.homeFullScore = item.matchInfo.homeTeam.fullScore;
                                        entity.homeTeamPenaltyScore = item.matchInfo.homeTeam.penaltyScore;
                                    }

                                    if (item.matchInfo.guestTeam != null) {
                                        entity.guestIcon = item.matchInfo.guestTeam.logo;
                                        entity.guestName = item.matchInfo.guestTeam.title;
                                        entity.guestTeamScore = item.matchInfo.guestTeam.score;
                                        entity.guestFullScore = item.matchInfo.guestTeam.fullScore;
                                        entity.guestTeamPenaltyScore = item.matchInfo.guestTeam.penaltyScore;
                                    }
                                    // Same null-safe concatenation as the no-relay branch. Unlike
                                    // the program card, time here comes from matchDatetime, not
                                    // the section start.
                                    entity.match = ((item.cataTitle != null ? item.cataTitle : "") + (item.matchInfo.stageName != null ? item.matchInfo.stageName : "") + (item.matchInfo.roundName != null ? item.matchInfo.roundName : ""));
                                    entity.time = item.matchInfo.matchDatetime;
                                    entity.period = item.matchInfo.period;
                                    entity.matchId = item.matchInfo.matchId;
                                    entity.playTime = item.matchInfo.playTime;
                                    entity.matchStatus = item.matchInfo.status;
                                    // id is the section's id, while matchId above is the match's
                                    // id.
                                    entity.id = item.sectionInfo.id;
                                    entity.playTimeStr = item.matchInfo.playTimeStr;
                                    entity.periodStr = item.matchInfo.periodStr;
                                    List<LiveListResultEntity.Commentator> commentators = item.sectionInfo.showCommentatorList;
                                    if (commentators != null) {
                                        for (LiveListResultEntity.Commentator commentator : commentators) {
                                            LiveListVSItemData.Commentator cmt = new LiveListVSItemData.Commentator();
                                            cmt.icon = commentator.avatar;
                                            entity.commentators.add(cmt);
                                        }
                                    }
                                    // Same type "0" filter as the program branch.
                                    if (item.sectionInfo.list != null) {
                                        List<LiveListResultEntity.LiveSection> liveSections = new ArrayList<>();
                                        for (LiveListResultEntity.LiveSection liveSection : item.sectionInfo.list) {
                                            if (liveSection != null && "0".equals(liveSection.type)) {
                                                liveSections.add(liveSection);
                                            }
                                        }
                                        entity.list = liveSections;
                                    }
                                    entity.endTime = item.sectionInfo.endTime;// 直播结束时间

                                    entity.startTime = item.sectionInfo.startTime;// 直播开始时间
                                    entity.afterVideoFlag = item.sectionInfo.afterVideoFlag;
                                    entity.beforeVideoFlag = item.sectionInfo.beforeVideoFlag;

                                    itemDataList.add(entity);
                                    matchDate.add(key);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Returns an empty list when the map is null or no item fits a branch, never null.
        return itemDataList;
    }
}
