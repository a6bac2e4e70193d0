/*
 * Builds and pages a flat list of match, section and rotation rows. loadData picks a LiveListApi
 * request from the list mode fixed by the constructor and the requested status (first, next or
 * previous page, or score refresh), and maps the response into shared state. Pages are kept by
 * date key in allServerData, merged by prependServerData or appendServerData, and flattened by
 * buildItemsFromServerData into allListData, which the apply methods return as the same instance.
 * The moreNext and preNext cursors carry paging position between calls. After each rebuild,
 * updateTodayPositions recomputes the indices the getters expose.
 */
package com.mivaro.live.logic.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;
import com.pp.sports.utils.SafeNumberParser;
import com.zalnera.androidphone.sport.common.LoadDataStatus;
import com.zalnera.androidphone.sport.ui.live.util.CompetitionStatusUtil;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.assembly.entity.AssemblyUserLabel;
import com.mivaro.cache.LabelDbHelper;
import com.mivaro.live.entity.LiveListDateHeaderItemData;
import com.mivaro.live.entity.LiveListNOVSItemData;
import com.mivaro.live.entity.LiveListNoRelayAuthorityItemData;
import com.mivaro.live.entity.LiveListResultEntity;
import com.mivaro.live.entity.LiveListRotationItemData;
import com.mivaro.live.entity.LiveListVSItemData;
import com.mivaro.live.entity.LiveMatchScoreInfoEntity;
import com.mivaro.live.entity.LiveMatchScoreInfoResultEntity;
import com.mivaro.live.entity.api.LiveListApi;
import com.mivaro.live.entity.result.GetServerStatusResult;
import com.mivaro.live.logic.model.base.ListEntity;
import com.mivaro.live2.utils.LiveSectionUtils;
import com.mivaro.sports.modulepublic.bean.LabelSelectResult;
import com.mivaro.sports.modulepublic.timing.ServerClock;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LiveHotListPresenter implements LiveListPresenter, Serializable {
    private static final long serialVersionUID = 786837897;
    /**
     * Label type used when querying the local label database; getLocalLabelIds passes it as the
     * string form of this int.
     */
    private static final int LABEL_TYPE_TEAM = 8;
    /**
     * The two attentionFlag values that updateAttentionFlag maps to userFavor false and true; any
     * other non-empty value leaves userFavor unchanged.
     */
    private static final String FLAG_FALSE = "0";
    private static final String FLAG_TRUE = "1";


    /**
     * Fragment types accepted by the two-argument constructor. Both set isAttention, and
     * ATTENTION_ALL also makes the attention loaders use the LiveListApi overloads that take the
     * device uuid.
     */
    public static final int FRAGMENT_TYPE_ATTENTION = 4;
    public static final int FRAGMENT_TYPE_ATTENTION_ALL = 5;

    /**
     * Indices into allListData that updateTodayPositions recomputes after a rebuild and the
     * getters expose. Each falls back to 0 when its search finds nothing, and all three keep their
     * old values when the rebuilt list is empty.
     */
    private int todayPosition, firstItemPositionInToday, lastItemPositionInToday;
    /**
     * Index just before the date header that was first in the list before the last previous-page
     * merge; only applyPrevPage sets it.
     */
    private int prevIndex;
    /**
     * Start time of the row findTodayStartPosition chose. findTodayDateHeaderIndex and
     * findTodayLastVsIndex compare against it, so it must be set before they run. It keeps its
     * previous value when no row is chosen.
     */
    private String todayStartTime;
    //for load more
    private LiveListResultEntity.Next moreNext = new LiveListResultEntity.Next();
    //for load previous
    private LiveListResultEntity.Next preNext = new LiveListResultEntity.Next();
    /**
     * Server entries grouped under date keys. LinkedHashMap insertion order is the display order,
     * so previous-page results are placed ahead of the cached dates and next-page results after
     * them. The score code looks keys up with the server date formatted as YYYYMMDD, so only keys
     * in that form are found there.
     */
    private LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> allServerData = new LinkedHashMap<>();
    /**
     * Flat display list rebuilt from allServerData: a date header before each non-empty date, then
     * at most one row per entry. The apply methods return this same instance and applyScoreUpdates
     * edits its rows in place, so callers hold the live list, not a snapshot.
     */
    private List<ListEntity> allListData = new ArrayList<>();
    private List<Subscription> mSubscriptionList = new ArrayList<>();
    /**
     * Mode flags set only by the constructors. loadData tests them in the order hot, category,
     * favourite, attention. When none is set, every status falls through to the score refresh.
     */
    private boolean isHotList;
    private boolean isCategory;
    private boolean isFavor;
    private boolean isAttention;
    private boolean isAttentionAll;
    private String competitionId;
    private String teamId;
    /**
     * Result of the most recent label-database query made by getLocalLabelIds; each call
     * overwrites it.
     */
    private List<LabelSelectResult> mLocalSelectResultList;
    /**
     * Follow state as last reported by an attentionFlag of "0" or "1". For a logged-out user,
     * isUserFavor recomputes it from the local labels instead.
     */
    private boolean userFavor = false;

    /**
     * Type 2 selects the hot list and 3 the favourite list. Any other value sets no mode flag, so
     * loadData then runs the score refresh whatever status it is given.
     */
    public LiveHotListPresenter(int fragmentType) {
        switch (fragmentType) {

            case 2:
                this.isHotList = true;
                break;
            case 3:
                this.isFavor = true;
                break;
        }
    }

    /**
     * Types 4 and 5 select the attention list for teamId, and 5 also chooses the uuid-taking API
     * calls. For other types teamId is not stored and no mode is set.
     */
    public LiveHotListPresenter(int fragmentType, String teamId) {
        switch (fragmentType) {
            case FRAGMENT_TYPE_ATTENTION:
                this.isAttention = true;
                this.teamId = teamId;
                break;
            case FRAGMENT_TYPE_ATTENTION_ALL:
                this.isAttention = true;
                this.isAttentionAll = true;
                this.teamId = teamId;
                break;
        }
    }

    /**
     * A non-empty competitionId selects the category list. A null or empty one leaves every mode
     * flag false, which sends loadData to the score refresh.
     */
    public LiveHotListPresenter(String competitionId) {
        if (!TextUtils.isEmpty(competitionId)) {
            this.competitionId = competitionId;
            this.isCategory = true;
        }
    }

    @Override
    public void subscribe() {

    }

    /**
     * Cancels only the subscriptions that are still active, then empties the list so that a second
     * call has nothing left to cancel.
     */
    @Override
    public void unsubscribe() {
        for (Subscription subscription : mSubscriptionList) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        mSubscriptionList.clear();
    }

    private void loadLocalSelectResults() {
        mLocalSelectResultList = LabelDbHelper.queryLabels(String.valueOf(LABEL_TYPE_TEAM));
    }


    /**
     * Builds the comma-separated label ids sent to the logged-out favourite endpoints. It
     * re-queries the label database on every call, walks the result from last to first, skips
     * empty ids and puts commas only between ids. Example: labels a, "", c give "c,a". No labels
     * give an empty string, which the label-id loaders treat as nothing to load.
     */
    private String getLocalLabelIds() {
        loadLocalSelectResults();
        StringBuilder labelIds = new StringBuilder();
        for (int position = mLocalSelectResultList.size() - 1; position >= 0; position--) {
            LabelSelectResult labelSelectResult = mLocalSelectResultList.get(position);
            if (!TextUtils.isEmpty(labelSelectResult.getLabelId())) {
                if (labelIds.length() > 0) {
                    labelIds.append(",").append(labelSelectResult.getLabelId());
                } else {
                    labelIds.append(labelSelectResult.getLabelId());
                }
            }
        }
        return labelIds.toString();
    }

    @Override
    public Observable<List<ListEntity>> loadData(@LoadDataStatus.Status int status) {
        // Stays null for a status outside 0 to 3, because no case assigns it then.
        Observable<List<ListEntity>> source = null;
        // when no list type matches, each case falls through to the next one
        switch (status) {
            case 0:

                // Fresh, empty cursors restart paging in both directions. The previous-page
                // loaders treat a cursor whose pageIndex and startDate are both empty as a request
                // without a position.
                moreNext = new LiveListResultEntity.Next();
                preNext = new LiveListResultEntity.Next();

                // Each mode check ends in break, so only the first flag that is set chooses the
                // request.
                if (isHotList) {
                    source = loadHotListFirstPage(moreNext);
                    break;
                }
                if (isCategory) {
                    source = loadCategoryFirstPage(moreNext, competitionId);
                    break;
                }
                if (isFavor) {
                    // Logged-in users are paged by account name and token. Logged-out users are
                    // paged by the team label ids stored locally, read afresh on each load.
                    if (PPUserAccessManager.isLogin()) {
                        source = loadCustomizedFirstPage(moreNext, PPUserAccessManager.getUser().getName(), PPUserAccessManager.getAccess().getToken());
                    } else {
                        source = loadCustomizedSingleFirstPage(moreNext, getLocalLabelIds());
                    }
                    break;
                }
                if (isAttention) {
                    // The attention first page takes no cursor. applyAttentionPage decides from
                    // the response's timeSort whether the returned cursor goes to moreNext or
                    // preNext.
                    source = loadAttentionFirstPage(teamId, LiveSectionUtils.getDeviceUuid());
                    break;
                }
            // Next page: every loader here reads moreNext. It is null once a response has ended
            // that direction, and the loader then emits an empty list instead of making a request.
            case 1:
                if (isHotList) {
                    source = loadHotListNextPage(moreNext);
                    break;
                }
                if (isCategory) {
                    source = loadCategoryNextPage(moreNext, competitionId);
                    break;
                }
                if (isFavor) {
                    if (PPUserAccessManager.isLogin()) {
                        source = loadCustomizedNextPage(moreNext, PPUserAccessManager.getUser().getName(), PPUserAccessManager.getAccess().getToken());
                    } else {
                        source = loadCustomizedSingleNextPage(moreNext, getLocalLabelIds());
                    }
                    break;
                }
                if (isAttention) {
                    source = loadAttentionNextPage(moreNext, teamId, LiveSectionUtils.getDeviceUuid());
                    break;
                }
            // Previous page: the loaders read preNext. applyPrevPage, or applyAttentionPage for a
            // "0" timeSort, sets it to null when the response carries no usable cursor.
            case 2:
                if (isHotList) {
                    source = loadHotListPrevPage(preNext);
                    break;
                }
                if (isCategory) {
                    source = loadCategoryPrevPage(preNext, competitionId);
                    break;
                }
                if (isFavor) {
                    if (PPUserAccessManager.isLogin()) {
                        source = loadCustomizedPrevPageByTeam(preNext, PPUserAccessManager.getUser().getName(), PPUserAccessManager.getAccess().getToken());
                    } else {
                        source = loadCustomizedPrevPage(preNext, getLocalLabelIds());
                    }
                    break;
                }
                if (isAttention) {
                    source = loadAttentionPrevPage(preNext, teamId, LiveSectionUtils.getDeviceUuid());
                    break;
                }
            // Score refresh, also reached by fall-through when no mode flag matched in the cases
            // above.
            case 3:
                source = loadSystemTimeAndScores();
                break;
        }
        return source;
    }

    /**
     * Three-step chain. The server time is fetched and today's and yesterday's match ids are
     * collected on the computation scheduler. The chain then switches to the main thread to
     * request scores for those ids. Finally the scores are patched into the cached data on the
     * computation scheduler and allListData is emitted. The ids are collected in every branch, so
     * a failed time response still leads to a score request based on the current ServerClock
     * value.
     */
    private Observable<List<ListEntity>> loadSystemTimeAndScores() {
        return LiveListApi.getSystemTime().observeOn(Schedulers.computation()).map(new Func1<GetServerStatusResult, String>() {
            @Override
            public String call(GetServerStatusResult servicesStatusResult) {
                // ServerClock is updated only for a response with retCode "0" and non-null data.
                // Otherwise the clock's previous value decides which dates count as today and
                // yesterday.
                if (servicesStatusResult != null && "0".equals(servicesStatusResult.retCode)) {
                    if (servicesStatusResult.data == null) {
                        return getMatchIdsForToday();
                    }

                    // The timestamp is parsed with SafeNumberParser. The clock is set here before
                    // getMatchIdsForToday derives the date keys from it.
                    long serverTime = SafeNumberParser.parseLong(servicesStatusResult.data.timestamp);
                    ServerClock.getInstance().setServerTime(serverTime);
                    return getMatchIdsForToday();
                }
                return getMatchIdsForToday();
            }
        }).observeOn(AndroidSchedulers.mainThread()).concatMap(new Func1<String, Observable<LiveMatchScoreInfoResultEntity>>() {
            @Override
            public Observable<LiveMatchScoreInfoResultEntity> call(String matchIds) {
                // Observable.just(null) emits one null so the chain still reaches
                // applyScoreUpdates. That method returns at once on null, and subscribers receive
                // the unchanged allListData.
                return TextUtils.isEmpty(matchIds) ? Observable.just(null) : LiveListApi.getLiveMatchScoreListObservable(matchIds);
            }
        }).observeOn(Schedulers.computation()).map(new Func1<LiveMatchScoreInfoResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveMatchScoreInfoResultEntity result) {
                // The shared list itself is emitted after patching, so it is the same instance
                // earlier page loads returned.
                applyScoreUpdates(result);
                return allListData;
            }
        });
    }

    /**
     * Collects match ids from the entries stored under today's and yesterday's date keys, both
     * derived from ServerClock, with yesterday taken as exactly 86,400,000 ms earlier. Today's
     * entries go first in the working list and yesterday's after them. The list is read backward,
     * so the string starts with yesterday's last match.
     */
    private String getMatchIdsForToday() {
        StringBuilder matchIds = new StringBuilder();
        String todayDate = DateUtils.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYYMMDD);
        List<LiveListResultEntity.LiveListEntity> todayList = allServerData.get(todayDate);


        long yesterdayTime = ServerClock.getInstance().getServerTime() - 24 * 60 * 60 * 1000;
        String yesterdayDate = DateUtils.formatDate(new Date(yesterdayTime), DateStyle.YYYYMMDD);
        List<LiveListResultEntity.LiveListEntity> yesterdayList = allServerData.get(yesterdayDate);

        List<LiveListResultEntity.LiveListEntity> tempTodayList = new ArrayList<>();
        if (!CollectionUtils.isCollectionEmpty(todayList)) {
            tempTodayList.addAll(todayList);
        }
        if (!CollectionUtils.isCollectionEmpty(yesterdayList)) {
            tempTodayList.addAll(yesterdayList);
        }
        // Every id except the one at position 0 gets a trailing comma. Example: today [A, B] and
        // yesterday [C] give "C,", then "C,B,", then "C,B,A". If A has no match id, the loop ends
        // with "C,B,", and the trimming step below turns that into "C,B".
        for (int position = tempTodayList.size() - 1; position >= 0; position--) {
            LiveListResultEntity.LiveListEntity tEntity = tempTodayList.get(position);

            // Entries without matchInfo, and matches with an empty id, contribute nothing.
            if (tEntity == null || tEntity.matchInfo == null) {
                continue;
            }
            String matchId = tEntity.matchInfo.matchId;
            if (!TextUtils.isEmpty(matchId)) {
                if (position > 0) {
                    matchIds.append(matchId).append(",");
                } else {
                    matchIds.append(matchId);
                }
            }
        }

        // Drops a trailing comma left when the entry at position 0 added no id. The emptiness
        // check is needed because an empty string gives -1 both for lastIndexOf and for length
        // minus 1, which would otherwise call deleteCharAt(-1).
        try {
            String ids = matchIds.toString();
            int deleteIndex = ids.lastIndexOf(",");
            if (!TextUtils.isEmpty(ids) && deleteIndex == ids.length() - 1) {
                matchIds.deleteCharAt(deleteIndex);
            }

        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return matchIds.toString();
    }


    /**
     * Patches live scores into the cached server entries and into the built rows. A later rebuild
     * from allServerData then keeps the new scores for today's entries. It is synchronized with
     * the apply methods that replace allServerData and allListData, so a refresh cannot run in the
     * middle of a page merge. A null response, data or score list changes no scores, although a
     * non-empty timestamp still moves ServerClock first.
     */
    private synchronized void applyScoreUpdates(LiveMatchScoreInfoResultEntity resultEntity) {
        if (resultEntity == null || resultEntity.data == null) {
            return;
        }

        if (!TextUtils.isEmpty(resultEntity.data.timestamp)) {
            ServerClock.getInstance().setServerTime(SafeNumberParser.parseLong(resultEntity.data.timestamp));
        }

        if (resultEntity.data.list == null) {
            return;
        }
        List<LiveMatchScoreInfoEntity> scoreList = resultEntity.data.list;
        // Only entries under today's key are patched in the server map. The row pass below matches
        // by id across every date in allListData.
        String todayDate = DateUtils.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYYMMDD);
        List<LiveListResultEntity.LiveListEntity> liveListEntities = allServerData.get(todayDate);
        if (liveListEntities != null) {
            for (LiveMatchScoreInfoEntity tempScoreEntity : scoreList) {
                // The search stops at the first entry with the same match id, so when an id
                // repeats under today's key only its first entry is patched.
                for (LiveListResultEntity.LiveListEntity tempLiveListEntity : liveListEntities) {
                    if (tempLiveListEntity.matchInfo == null || tempScoreEntity.matchId == null || !tempScoreEntity.matchId.equals(tempLiveListEntity.matchInfo.matchId)) {
                        continue;
                    }
                    tempLiveListEntity.matchInfo.status = tempScoreEntity.status;
                    if (tempLiveListEntity.matchInfo.guestTeam != null) {
                        tempLiveListEntity.matchInfo.guestTeam.score = tempScoreEntity.guestTeamScore;
                        tempLiveListEntity.matchInfo.guestTeam.fullScore = tempScoreEntity.guestFullScore;
                        tempLiveListEntity.matchInfo.guestTeam.penaltyScore = tempScoreEntity.guestPenaltyScore;
                    }
                    if (tempLiveListEntity.matchInfo.homeTeam != null) {
                        tempLiveListEntity.matchInfo.homeTeam.score = tempScoreEntity.homeTeamScore;
                        tempLiveListEntity.matchInfo.homeTeam.fullScore = tempScoreEntity.homeFullScore;
                        tempLiveListEntity.matchInfo.homeTeam.penaltyScore = tempScoreEntity.homePenaltyScore;
                    }
                    tempLiveListEntity.matchInfo.playTimeStr = tempScoreEntity.playTimeStr;
                    tempLiveListEntity.matchInfo.periodStr = tempScoreEntity.periodStr;
                    break;
                }
            }
        }
        for (LiveMatchScoreInfoEntity tempScoreEntity : scoreList) {
            // Walks the rows from the last one down to index 1. A match row ends the search for
            // that score after its first id match. A no-relay row does not, so every no-relay row
            // with that id is patched.
            for (int i = allListData.size() - 1; i > 0; i--) {
                ListEntity listEntity = allListData.get(i);
                if (listEntity instanceof LiveListVSItemData) {
                    if (tempScoreEntity.matchId != null && tempScoreEntity.matchId.equals(((LiveListVSItemData) listEntity).getMatchId())) {
                        ((LiveListVSItemData) listEntity).matchStatus = tempScoreEntity.status;
                        ((LiveListVSItemData) listEntity).guestTeamScore = tempScoreEntity.guestTeamScore;
                        ((LiveListVSItemData) listEntity).guestTeamPenaltyScore = tempScoreEntity.guestPenaltyScore;
                        ((LiveListVSItemData) listEntity).homeTeamScore = tempScoreEntity.homeTeamScore;
                        ((LiveListVSItemData) listEntity).homeTeamPenaltyScore = tempScoreEntity.homePenaltyScore;
                        ((LiveListVSItemData) listEntity).playTimeStr = tempScoreEntity.playTimeStr;
                        ((LiveListVSItemData) listEntity).periodStr = tempScoreEntity.periodStr;
                        ((LiveListVSItemData) listEntity).homeFullScore = tempScoreEntity.homeFullScore;
                        ((LiveListVSItemData) listEntity).guestFullScore = tempScoreEntity.guestFullScore;
                        break;
                    }
                } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                    if (tempScoreEntity.matchId != null && tempScoreEntity.matchId.equals(((LiveListNoRelayAuthorityItemData) listEntity).getId())) {
                        ((LiveListNoRelayAuthorityItemData) listEntity).status = tempScoreEntity.status;
                        ((LiveListNoRelayAuthorityItemData) listEntity).guestTeamScore = tempScoreEntity.guestTeamScore;
                        ((LiveListNoRelayAuthorityItemData) listEntity).guestTeamPenaltyScore = tempScoreEntity.guestPenaltyScore;
                        ((LiveListNoRelayAuthorityItemData) listEntity).homeTeamScore = tempScoreEntity.homeTeamScore;
                        ((LiveListNoRelayAuthorityItemData) listEntity).homeTeamPenaltyScore = tempScoreEntity.homePenaltyScore;
                        ((LiveListNoRelayAuthorityItemData) listEntity).periodStr = tempScoreEntity.periodStr;
                        ((LiveListNoRelayAuthorityItemData) listEntity).playTimeStr = tempScoreEntity.playTimeStr;
                        ((LiveListNoRelayAuthorityItemData) listEntity).homeFullScore = tempScoreEntity.homeFullScore;
                        ((LiveListNoRelayAuthorityItemData) listEntity).guestFullScore = tempScoreEntity.guestFullScore;
                    }
                }
            }
        }
    }

    /**
     * Gives the caller a new empty list and leaves allListData and the cursors as they are.
     * Loaders use it when they lack a cursor, an id or credentials.
     */
    private Observable<List<ListEntity>> emptyResultObservable() {
        return Observable.just(new ArrayList<ListEntity>());
    }

    /**
     * Hot list first page: empty cursor strings and the third argument "1", which first and next
     * pages pass while previous pages pass "0". applyHotListPage replaces all cached data and
     * copies the response cursor into next, the moreNext object.
     */
    private Observable<List<ListEntity>> loadHotListFirstPage(final LiveListResultEntity.Next next) {
        return LiveListApi.getLiveHotListObservable2("", "", "1").observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                Log.d("LiveHotList", "loadFirst: " + Thread.currentThread().getName());
                return applyHotListPage(resultEntity, next);
            }
        });
    }

    /**
     * Needs a non-empty competitionId, which the constructor already requires before it sets
     * category mode. Otherwise an empty list is emitted.
     */
    private Observable<List<ListEntity>> loadCategoryFirstPage(final LiveListResultEntity.Next next, String competitionId) {
        return !TextUtils.isEmpty(competitionId) ? LiveListApi.getLiveCategoryListObservable("", "", "1", competitionId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                Log.d("LiveHotList", "load competition: " + Thread.currentThread().getName());
                return applyHotListPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    /**
     * Logged-in favourite first page. It needs both account name and token, and updates userFavor
     * from this response before applying the page.
     */
    private Observable<List<ListEntity>> loadCustomizedFirstPage(final LiveListResultEntity.Next next, String accountName, String accessToken) {
        return (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accessToken)) ? LiveListApi.getLiveCustomizedListObservable("", "", "1", accountName, accessToken).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                updateAttentionFlag(resultEntity);
                return applyHotListPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    /**
     * Attention first page. isAttentionAll chooses the overload that takes the device uuid;
     * otherwise the team-only overload is used. Both update userFavor and then go through
     * applyAttentionPage, which, unlike applyHotListPage, can send the returned cursor to preNext.
     */
    private Observable<List<ListEntity>> loadAttentionFirstPage(final String teamId, String uuid) {
        return isAttentionAll ? LiveListApi.getLiveAttentionObservable("", "", "1", teamId, uuid).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                updateAttentionFlag(resultEntity);
                return applyAttentionPage(resultEntity);
            }
        }) : LiveListApi.getLiveAttentionObservable("", "", "1", teamId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                updateAttentionFlag(resultEntity);
                return applyAttentionPage(resultEntity);
            }
        });
    }

    /**
     * Reads data.attentionFlag. Null data or an empty flag leaves userFavor as it was.
     */
    private void updateAttentionFlag(LiveListResultEntity resultEntity) {
        if (resultEntity.data != null) {
            String flag = resultEntity.data.attentionFlag;
            if (!TextUtils.isEmpty(flag)) {
                if (flag.equals(FLAG_FALSE)) {
                    userFavor = false;
                } else if (flag.equals(FLAG_TRUE)) {
                    userFavor = true;
                }
            }
        }
    }

    /**
     * Logged-out favourite first page, keyed by the comma-joined local label ids. With no stored
     * labels it emits an empty list and sends no request.
     */
    private Observable<List<ListEntity>> loadCustomizedSingleFirstPage(final LiveListResultEntity.Next next, String labelIds) {
        return !TextUtils.isEmpty(labelIds) ? LiveListApi.getLiveCustomizedListObservable("", "", "1", labelIds).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyHotListPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    /**
     * Applies a first page. It replaces the cached date map with the page's entries, rebuilds the
     * rows, copies the response cursor into next and recomputes today's positions. A null response
     * or data returns null and leaves state untouched, so subscribers can receive null. A cursor
     * lacking pageIndex or startDate sets moreNext to null, which stops next-page loads. A missing
     * cursor object leaves moreNext as it was.
     */
    private synchronized List<ListEntity> applyHotListPage(LiveListResultEntity listResult, LiveListResultEntity.Next next) {
        if (listResult == null || listResult.data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(listResult.data.timestamp)) {
            ServerClock.getInstance().setServerTime(SafeNumberParser.parseLong(listResult.data.timestamp));
        }

        if (listResult.data.list != null) {
            // clear and putAll keep the same map instance but copy only references to the page's
            // lists. Later merges that append to a date therefore add to those lists.
            allServerData.clear();
            allServerData.putAll(listResult.data.list);
        }

        allListData.clear();
        // A null page list gives an empty row list, since buildItemsFromServerData returns an
        // empty list for null.
        List<ListEntity> newListData = buildItemsFromServerData(listResult.data.list);
        allListData.addAll(newListData);
        LiveListResultEntity.Next newNext = listResult.data.next;
        if (newNext != null) {
            if (newNext.pageIndex != null && newNext.startDate != null) {
                next.pageIndex = newNext.pageIndex;
                next.startDate = newNext.startDate;
            } else {
                moreNext = null;
            }
        }
        updateTodayPositions();
        return allListData;
    }

    /**
     * Works like applyHotListPage, but the response's timeSort picks the paging direction. With
     * "0", moreNext is cleared and the cursor goes to preNext. Any other value, null included,
     * puts the cursor in moreNext. A cursor missing pageIndex or startDate nulls the field it
     * would have filled.
     */
    private synchronized List<ListEntity> applyAttentionPage(LiveListResultEntity listResult) {
        if (listResult == null || listResult.data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(listResult.data.timestamp)) {
            ServerClock.getInstance().setServerTime(SafeNumberParser.parseLong(listResult.data.timestamp));
        }

        if (listResult.data.list != null) {
            allServerData.clear();
            allServerData.putAll(listResult.data.list);
        }

        allListData.clear();
        List<ListEntity> newListData = buildItemsFromServerData(listResult.data.list);
        allListData.addAll(newListData);
        LiveListResultEntity.Next newNext = listResult.data.next;
        if (newNext != null) {
            if (TextUtils.equals("0", newNext.timeSort)) {
                moreNext = null;
                if (newNext.pageIndex != null && newNext.startDate != null) {
                    // The field is written directly rather than through a parameter, so a cursor
                    // that an earlier response set to null is created again before its values are
                    // copied in.
                    if (preNext == null) {
                        preNext = new LiveListResultEntity.Next();
                    }
                    preNext.pageIndex = newNext.pageIndex;
                    preNext.startDate = newNext.startDate;
                } else {
                    preNext = null;
                }
            } else {
                if (newNext.pageIndex != null && newNext.startDate != null) {
                    if (moreNext == null) {
                        moreNext = new LiveListResultEntity.Next();
                    }
                    moreNext.pageIndex = newNext.pageIndex;
                    moreNext.startDate = newNext.startDate;
                } else {
                    moreNext = null;
                }
            }
        }
        updateTodayPositions();
        return allListData;
    }

    /**
     * Order matters here. findTodayStartPosition sets todayStartTime, which the header search and
     * the last-row search then read.
     */
    private void updateTodayPositions() {
        if (allListData != null && allListData.size() > 0) {
            todayPosition = findTodayStartPosition();
            firstItemPositionInToday = findTodayDateHeaderIndex();
            lastItemPositionInToday = findTodayLastVsIndex();
        }
    }

    /**
     * Next-page loaders merge through applyCustomizedPage, which fills the passed cursor
     * (moreNext) from the response. A null cursor means this direction has ended, and no request
     * is sent.
     */
    private Observable<List<ListEntity>> loadHotListNextPage(final LiveListResultEntity.Next next) {
        return next != null ? LiveListApi.getLiveHotListObservable2(next.pageIndex, next.startDate, "1").map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadCategoryNextPage(final LiveListResultEntity.Next next, String competitionId) {
        // Category next page; it needs both a cursor and the competitionId.
        return (next != null && !TextUtils.isEmpty(competitionId)) ? LiveListApi.getLiveCategoryListObservable(next.pageIndex, next.startDate, "1", competitionId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadCustomizedNextPage(final LiveListResultEntity.Next next, String accountName, String accessToken) {
        // Logged-in favourite next page; without a cursor, account name or token it emits an empty
        // list.
        return (next != null && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accessToken)) ? LiveListApi.getLiveCustomizedListObservable(next.pageIndex, next.startDate, "1", accountName, accessToken).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadAttentionNextPage(final LiveListResultEntity.Next next, String teamId, String uuId) {
        // A null cursor gives an empty list; otherwise isAttentionAll picks the uuid overload.
        // Unlike the attention first page, next pages go through applyCustomizedPage, so the
        // returned cursor always goes to moreNext whatever timeSort says.
        return next != null ? isAttentionAll ? LiveListApi.getLiveAttentionObservable(next.pageIndex, next.startDate, "1", teamId, uuId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveAttentionObservable(next.pageIndex, next.startDate, "1", teamId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadCustomizedSingleNextPage(final LiveListResultEntity.Next next, String labelIds) {
        // Logged-out favourite next page; it needs a cursor and at least one local label id.
        return (next != null && !TextUtils.isEmpty(labelIds)) ? LiveListApi.getLiveCustomizedListObservable(next.pageIndex, next.startDate, "1", labelIds).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyCustomizedPage(resultEntity, next);
            }
        }) : emptyResultObservable();
    }

    /**
     * Merges a next page after the cached dates with appendServerData and rebuilds the whole row
     * list from the merged map. Example: cached {D1:[a]} and a page {D2:[c]} rebuild as header D1,
     * a, header D2, c. A response cursor missing pageIndex or startDate sets moreNext to null.
     */
    private synchronized List<ListEntity> applyCustomizedPage(LiveListResultEntity listResult, LiveListResultEntity.Next next) {
        if (listResult == null || listResult.data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(listResult.data.timestamp)) {
            ServerClock.getInstance().setServerTime(SafeNumberParser.parseLong(listResult.data.timestamp));
        }

        appendServerData(listResult.data.list);
        allListData.clear();
        allListData.addAll(buildItemsFromServerData(allServerData));
        LiveListResultEntity.Next newNext = listResult.data.next;
        if (newNext != null) {
            if (newNext.pageIndex != null && newNext.startDate != null) {
                next.pageIndex = newNext.pageIndex;
                next.startDate = newNext.startDate;
            } else {
                moreNext = null;
            }
        }
        updateTodayPositions();
        return allListData;
    }

    private Observable<List<ListEntity>> loadHotListPrevPage(final LiveListResultEntity.Next next) {
        // Previous pages pass "0" as the third argument. A cursor with both pageIndex and
        // startDate empty, as after a first-page reset, is sent as empty strings; if either is
        // set, the stored values are sent. Both branches apply through applyPrevPage.
        return (next != null) ? ((TextUtils.isEmpty(next.pageIndex) && TextUtils.isEmpty(next.startDate)) ? LiveListApi.getLiveHotListObservable2("", "", "0").observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveHotListObservable2(next.pageIndex, next.startDate, "0").observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        })) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadCustomizedPrevPageByTeam(final LiveListResultEntity.Next next, String accountName, String accessToken) {
        // Logged-in favourite previous page; it needs a cursor plus account name and token, and
        // otherwise emits an empty list.
        return (next != null && !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accessToken)) ? ((TextUtils.isEmpty(next.pageIndex) && TextUtils.isEmpty(next.startDate)) ? LiveListApi.getLiveCustomizedListObservable("", "", "0", accountName, accessToken).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveCustomizedListObservable(next.pageIndex, next.startDate, "0", accountName, accessToken).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        })) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadAttentionPrevPage(final LiveListResultEntity.Next next, String teamId, String uuId) {
        // Four-way choice: a fresh or a stored cursor, then isAttentionAll for the uuid overload.
        // All four apply through applyPrevPage, so attention previous pages always move preNext.
        return (next != null) ? ((TextUtils.isEmpty(next.pageIndex) && TextUtils.isEmpty(next.startDate)) ? isAttentionAll ? LiveListApi.getLiveAttentionObservable("", "", "0", teamId, uuId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveAttentionObservable("", "", "0", teamId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : isAttentionAll ? LiveListApi.getLiveAttentionObservable(next.pageIndex, next.startDate, "0", teamId, uuId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveAttentionObservable(next.pageIndex, next.startDate, "0", teamId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {

            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        })) : emptyResultObservable();
    }

    private Observable<List<ListEntity>> loadCustomizedPrevPage(final LiveListResultEntity.Next next, String labelIds) {
        // Logged-out favourite previous page, keyed by local label ids; without any it emits an
        // empty list.
        return (next != null && !TextUtils.isEmpty(labelIds)) ? ((TextUtils.isEmpty(next.pageIndex) && TextUtils.isEmpty(next.startDate)) ? LiveListApi.getLiveCustomizedListObservable("", "", "0", labelIds).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveCustomizedListObservable(next.pageIndex, next.startDate, "0", labelIds).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        })) : emptyResultObservable();
    }


    private Observable<List<ListEntity>> loadCategoryPrevPage(final LiveListResultEntity.Next next, String competitionId) {
        // Category previous page; it needs the competitionId and a cursor, using the same
        // fresh-or-stored rule as the other previous-page loaders.
        return (next != null && !TextUtils.isEmpty(competitionId)) ? ((TextUtils.isEmpty(next.pageIndex) && TextUtils.isEmpty(next.startDate)) ? LiveListApi.getLiveCategoryListObservable("", "", "0", competitionId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        }) : LiveListApi.getLiveCategoryListObservable(next.pageIndex, next.startDate, "0", competitionId).observeOn(Schedulers.computation()).map(new Func1<LiveListResultEntity, List<ListEntity>>() {
            @Override
            public List<ListEntity> call(LiveListResultEntity resultEntity) {
                return applyPrevPage(resultEntity, next);
            }
        })) : emptyResultObservable();
    }

    /**
     * Merges a previous page ahead of the cached dates and records prevIndex so that the screen
     * can keep its place. The response cursor is copied into next before the merge. A cursor
     * missing pageIndex or startDate sets preNext to null, which ends backward paging.
     */
    private synchronized List<ListEntity> applyPrevPage(LiveListResultEntity listResult, LiveListResultEntity.Next next) {
        if (listResult == null || listResult.data == null) {
            return null;
        }
        if (!TextUtils.isEmpty(listResult.data.timestamp)) {
            ServerClock.getInstance().setServerTime(SafeNumberParser.parseLong(listResult.data.timestamp));
        }

        LiveListResultEntity.Next newNext = listResult.data.next;
        if (newNext != null) {
            if (newNext.pageIndex != null && newNext.startDate != null) {
                next.pageIndex = newNext.pageIndex;
                next.startDate = newNext.startDate;
            } else {
                preNext = null;
            }
        }
        prependServerData(listResult.data.list);
        // Taken before the clear, so it is the header that was first before this merge; the
        // rebuilt list is searched for it afterwards. Example: if the old header is found at index
        // 4 after one prepended date with three rows, prevIndex becomes 3, the last prepended row.
        LiveListDateHeaderItemData dateItem = findFirstDateHeader();
        allListData.clear();
        allListData.addAll(buildItemsFromServerData(allServerData));
        prevIndex = getPrevIndexOfHeader(dateItem);
        updateTodayPositions();
        return allListData;
    }

    /**
     * Returns null when the list is empty or does not start with a header row.
     */
    private LiveListDateHeaderItemData findFirstDateHeader() {
        if (!allListData.isEmpty()) {
            ListEntity firstItem = allListData.get(0);
            if (firstItem != null && firstItem instanceof LiveListDateHeaderItemData) {
                return (LiveListDateHeaderItemData) firstItem;
            }
        }
        return null;
    }

    /**
     * Returns the index just before dateItem. It returns 0 when the list is empty, when dateItem
     * is not found (indexOf gives -1), or when dateItem is at index 0.
     */
    private int getPrevIndexOfHeader(LiveListDateHeaderItemData dateItem) {
        if (!allListData.isEmpty()) {
            int dateIndex = allListData.indexOf(dateItem);
            if (dateIndex - 1 >= 0) {
                return dateIndex - 1;
            }
        }
        return 0;
    }


    @Override
    public int getPrevIndex() {
        return prevIndex;
    }


    /**
     * Makes the incoming page map the new allServerData so that its dates come first. For a cached
     * date also in the page, the cached items are added after the page's items under that key. The
     * remaining cached dates then follow in their old order. Example: cached {D3:[a], D4:[b]} and
     * page {D2:[x], D3:[y]} give {D2:[x], D3:[y, a], D4:[b]}. The page map is modified and kept,
     * not copied.
     */
    private void prependServerData(LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> entires) {
        if (entires == null) {
            return;
        }
        for (Iterator<Map.Entry<String, List<LiveListResultEntity.LiveListEntity>>> it = allServerData.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<LiveListResultEntity.LiveListEntity>> entry = it.next();
            if (entires.containsKey(entry.getKey())) {
                //two entries has same date
                List<LiveListResultEntity.LiveListEntity> arrayList = entry.getValue();
                entires.get(entry.getKey()).addAll(arrayList);
                // Dropping the date from the old map stops the putAll below from overwriting the
                // merged list with the old one. Removing through the iterator avoids a
                // ConcurrentModificationException during the loop.
                it.remove();
            }
        }

        entires.putAll(allServerData);
        allServerData = entires;
    }


    /**
     * Adds a next page after the cached dates. For a date already cached, the page's items are
     * appended to the cached list and the date is removed from the page map. The putAll below then
     * adds only new dates at the end and cannot replace a merged list. Example: cached {D1:[a]}
     * and page {D1:[b], D2:[c]} give {D1:[a, b], D2:[c]}.
     */
    private void appendServerData(LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> entriesList) {
        if (entriesList == null) {
            return;
        }
        for (Iterator<Map.Entry<String, List<LiveListResultEntity.LiveListEntity>>> it = entriesList.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, List<LiveListResultEntity.LiveListEntity>> entry = it.next();
            if (allServerData.containsKey(entry.getKey())) {
                //two entries has same date
                List<LiveListResultEntity.LiveListEntity> arrayList = entry.getValue();
                allServerData.get(entry.getKey()).addAll(arrayList);
                it.remove();
            }
        }
        allServerData.putAll(entriesList);
    }

    /**
     * Flattens the date map into rows in map order. A date with at least one entry gets a header
     * carrying its key. A non-null entry becomes at most one row: a rotation row when tvInfo is
     * set; otherwise, with matchInfo, a match row if sectionInfo is set and a no-relay row if not;
     * otherwise, with only sectionInfo, a section row. Entries with none of these, and dates
     * mapped to null, add no rows. A null map gives an empty list.
     */
    private List<ListEntity> buildItemsFromServerData(LinkedHashMap<String, List<LiveListResultEntity.LiveListEntity>> serverData) {
        List<ListEntity> originalListData = new ArrayList<>();
        if (serverData != null) {

            Set<Map.Entry<String, List<LiveListResultEntity.LiveListEntity>>> entries = serverData.entrySet();
            for (Map.Entry<String, List<LiveListResultEntity.LiveListEntity>> entry : entries) {
                String dateStampStr = entry.getKey();
                List<LiveListResultEntity.LiveListEntity> liveListEntities = entry.getValue();
                if (liveListEntities != null) {
                    if (liveListEntities.size() > 0) {
                        LiveListDateHeaderItemData headerItem = new LiveListDateHeaderItemData();
                        headerItem.date = dateStampStr;
                        originalListData.add(headerItem);
                    }
                    for (LiveListResultEntity.LiveListEntity liveListEntity : liveListEntities) {
                        if (liveListEntity != null) {
                            if (liveListEntity.tvInfo != null) {
                                LiveListRotationItemData rotationItem = new LiveListRotationItemData();
                                rotationItem.rotationIcon = liveListEntity.tvInfo.tvCoverImg;
                                rotationItem.rotationTitle = liveListEntity.tvInfo.tvName;
                                rotationItem.id = liveListEntity.tvInfo.tvId;
                                if (liveListEntity.tvInfo.tvSectionList != null) {
                                    // The first two sections become current and next. A single
                                    // section fills only current, and an empty section list leaves
                                    // both unset.
                                    if (liveListEntity.tvInfo.tvSectionList.size() >= 2) {
                                        rotationItem.rotationCurrent = liveListEntity.tvInfo.tvSectionList.get(0);
                                        rotationItem.rotationNext = liveListEntity.tvInfo.tvSectionList.get(1);
                                    } else if (liveListEntity.tvInfo.tvSectionList.size() == 1) {
                                        rotationItem.rotationCurrent = liveListEntity.tvInfo.tvSectionList.get(0);
                                    }
                                }
                                originalListData.add(rotationItem);
                            } else if (liveListEntity.matchInfo != null) {
                                if (liveListEntity.sectionInfo != null) {
                                    LiveListVSItemData mListData = new LiveListVSItemData();
                                    mListData.flags = liveListEntity.flags;
                                    if (liveListEntity.hotPoint != null && !TextUtils.isEmpty(liveListEntity.hotPoint.desc)) {
                                        mListData.hotPoint = liveListEntity.hotPoint.desc;
                                    }
                                    if (liveListEntity.matchInfo.homeTeam != null) {
                                        mListData.hostIcon = liveListEntity.matchInfo.homeTeam.logo;
                                        mListData.hostName = liveListEntity.matchInfo.homeTeam.title;
                                        mListData.homeTeamScore = liveListEntity.matchInfo.homeTeam.score;
                                        mListData.homeFullScore = liveListEntity.matchInfo.homeTeam.fullScore;
                                        mListData.homeTeamPenaltyScore = liveListEntity.matchInfo.homeTeam.penaltyScore;
                                        mListData.homeTeamId = liveListEntity.matchInfo.homeTeam.teamId;
                                    }
                                    if (liveListEntity.matchInfo.guestTeam != null) {
                                        mListData.guestIcon = liveListEntity.matchInfo.guestTeam.logo;
                                        mListData.guestName = liveListEntity.matchInfo.guestTeam.title;
                                        mListData.guestTeamScore = liveListEntity.matchInfo.guestTeam.score;
                                        mListData.guestFullScore = liveListEntity.matchInfo.guestTeam.fullScore;
                                        mListData.guestTeamPenaltyScore = liveListEntity.matchInfo.guestTeam.penaltyScore;
                                        mListData.guestTeamId = liveListEntity.matchInfo.guestTeam.teamId;
                                    }

                                    // The competition label joins cataTitle, stageName and
                                    // roundName with no separator, and a null part counts as
                                    // empty. Example: "Cup", null and "R5" give "CupR5".
                                    mListData.match = (liveListEntity.cataTitle == null ? "" : liveListEntity.cataTitle) + (liveListEntity.matchInfo.stageName == null ? "" : liveListEntity.matchInfo.stageName) + (liveListEntity.matchInfo.roundName == null ? "" : liveListEntity.matchInfo.roundName);
                                    mListData.time = liveListEntity.matchInfo.matchDatetime;
                                    mListData.period = liveListEntity.matchInfo.period;
                                    mListData.matchId = liveListEntity.matchInfo.matchId;
                                    mListData.playTime = liveListEntity.matchInfo.playTime;
                                    mListData.matchStatus = liveListEntity.matchInfo.status;
                                    mListData.id = liveListEntity.sectionInfo.id;
                                    mListData.periodStr = liveListEntity.matchInfo.periodStr;
                                    mListData.playTimeStr = liveListEntity.matchInfo.playTimeStr;
                                    // Only the commentator avatars are copied, one commentator row
                                    // per list element; a null list adds none.
                                    List<LiveListResultEntity.Commentator> commentatorsList = liveListEntity.sectionInfo.showCommentatorList;
                                    if (commentatorsList != null) {
                                        for (LiveListResultEntity.Commentator commentator : commentatorsList) {
                                            LiveListVSItemData.Commentator mCommentator = new LiveListVSItemData.Commentator();
                                            mCommentator.icon = commentator.avatar;
                                            //只用了头像
                                            mListData.commentators.add(mCommentator);
                                        }
                                    }

                                    // Only non-null sections whose type is "0" are kept, and they
                                    // go into a new list rather than the response's own list.
                                    if (liveListEntity.sectionInfo.list != null) {
                                        List<LiveListResultEntity.LiveSection> validSectionList = new ArrayList<>();
                                        for (LiveListResultEntity.LiveSection liveSection : liveListEntity.sectionInfo.list) {
                                            if (liveSection != null && "0".equals(liveSection.type)) {
                                                validSectionList.add(liveSection);
                                            }
                                        }
                                        mListData.list = validSectionList;
                                    }
                                    // The section start and end times copied here are what
                                    // findTodayStartPosition and findTodayLastVsIndex compare for
                                    // match rows.
                                    mListData.endTime = liveListEntity.sectionInfo.endTime;
                                    mListData.startTime = liveListEntity.sectionInfo.startTime;
                                    mListData.afterVideoFlag = liveListEntity.sectionInfo.afterVideoFlag;
                                    mListData.beforeVideoFlag = liveListEntity.sectionInfo.beforeVideoFlag;

                                    originalListData.add(mListData);
                                } else {
                                    // A match without sectionInfo keeps teams, scores and status
                                    // but no section times. findTodayStartPosition therefore dates
                                    // it by matchDateTime and reads its raw status string instead
                                    // of a computed status.
                                    LiveListNoRelayAuthorityItemData mListData = new LiveListNoRelayAuthorityItemData();
                                    mListData.flags = liveListEntity.flags;
                                    mListData.matchId = liveListEntity.matchInfo.matchId;
                                    mListData.match = (liveListEntity.cataTitle == null ? "" : liveListEntity.cataTitle) + (liveListEntity.matchInfo.stageName == null ? "" : liveListEntity.matchInfo.stageName) + (liveListEntity.matchInfo.roundName == null ? "" : liveListEntity.matchInfo.roundName);
                                    if (liveListEntity.matchInfo.homeTeam != null) {
                                        mListData.hostIcon = liveListEntity.matchInfo.homeTeam.logo;
                                        mListData.hostName = liveListEntity.matchInfo.homeTeam.title;
                                        mListData.homeTeamScore = liveListEntity.matchInfo.homeTeam.score;
                                        mListData.homeFullScore = liveListEntity.matchInfo.homeTeam.fullScore;
                                        mListData.homeTeamPenaltyScore = liveListEntity.matchInfo.homeTeam.penaltyScore;
                                        mListData.homeTeamId = liveListEntity.matchInfo.homeTeam.teamId;
                                    }
                                    if (liveListEntity.matchInfo.guestTeam != null) {
                                        mListData.guestIcon = liveListEntity.matchInfo.guestTeam.logo;
                                        mListData.guestName = liveListEntity.matchInfo.guestTeam.title;
                                        mListData.guestTeamScore = liveListEntity.matchInfo.guestTeam.score;
                                        mListData.guestFullScore = liveListEntity.matchInfo.guestTeam.fullScore;
                                        mListData.guestTeamPenaltyScore = liveListEntity.matchInfo.guestTeam.penaltyScore;
                                        mListData.guestTeamId = liveListEntity.matchInfo.guestTeam.teamId;
                                    }
                                    mListData.period = liveListEntity.matchInfo.period;
                                    mListData.playTime = liveListEntity.matchInfo.playTime;
                                    mListData.status = liveListEntity.matchInfo.status;
                                    mListData.matchDateTime = liveListEntity.matchInfo.matchDatetime;
                                    mListData.periodStr = liveListEntity.matchInfo.periodStr;
                                    mListData.playTimeStr = liveListEntity.matchInfo.playTimeStr;
                                    originalListData.add(mListData);
                                }
                            } else if (liveListEntity.sectionInfo != null) {
                                // Section row built from an entry that has sectionInfo but neither
                                // tvInfo nor matchInfo. Both time and sectionStartTime take the
                                // section start, and sectionStartTime is the value the today
                                // searches compare.
                                LiveListNOVSItemData mListData = new LiveListNOVSItemData();
                                if (liveListEntity.hotPoint != null && !TextUtils.isEmpty(liveListEntity.hotPoint.desc)) {
                                    mListData.hotPoint = liveListEntity.hotPoint.desc;
                                }
                                mListData.icon = liveListEntity.cataLogo;
                                mListData.match = liveListEntity.cataTitle;
                                mListData.flags = liveListEntity.flags;
                                mListData.title = liveListEntity.sectionInfo.title;
                                mListData.id = liveListEntity.sectionInfo.id;
                                if (liveListEntity.matchInfo != null) {
                                    mListData.match = liveListEntity.matchInfo.matchId;
                                }
                                List<LiveListResultEntity.Commentator> commentatorsList = liveListEntity.sectionInfo.showCommentatorList;
                                if (commentatorsList != null) {
                                    for (LiveListResultEntity.Commentator commentator : commentatorsList) {
                                        LiveListNOVSItemData.Commentator mCommentator = new LiveListNOVSItemData.Commentator();
                                        mCommentator.icon = commentator.avatar;
                                        //只用了头像
                                        mListData.commentators.add(mCommentator);
                                    }
                                }

                                if (liveListEntity.sectionInfo.list != null) {
                                    List<LiveListResultEntity.LiveSection> validSectionList = new ArrayList<>();
                                    for (LiveListResultEntity.LiveSection liveSection : liveListEntity.sectionInfo.list) {
                                        if (liveSection != null && "0".equals(liveSection.type)) {
                                            validSectionList.add(liveSection);
                                        }
                                    }
                                    mListData.list = validSectionList;
                                }
                                mListData.time = liveListEntity.sectionInfo.startTime;
                                mListData.sectionStartTime = liveListEntity.sectionInfo.startTime;
                                mListData.sectionEndTime = liveListEntity.sectionInfo.endTime;
                                mListData.afterVideoFlag = liveListEntity.sectionInfo.afterVideoFlag;
                                mListData.beforeVideoFlag = liveListEntity.sectionInfo.beforeVideoFlag;
                                originalListData.add(mListData);
                            }
                        }
                    }
                }
            }
        }
        return originalListData;
    }

    private int findTodayRotationPosition() {
        String todayDate = DateUtils.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYYMMDD);
        if (allListData != null && allListData.size() > 0) {
            List<LiveListResultEntity.LiveListEntity> todayList = allServerData.get(todayDate);
            if (todayList != null && todayList.size() == 1) {
                for (ListEntity listEntity : allListData) {
                    if (listEntity instanceof LiveListRotationItemData) {
                        todayPosition = allListData.indexOf(listEntity);
                        lastItemPositionInToday = todayPosition;
                        if (todayPosition >= 1) {
                            firstItemPositionInToday = todayPosition - 1;
                        } else {
                            firstItemPositionInToday = 0;
                        }
                        return todayPosition;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Chooses the row the list should open at, using four passes that stop at the first hit and
     * record that row's start in todayStartTime. Match and section rows are judged by
     * CompetitionStatusUtil's status; no-relay rows by their raw status string. "Dated today"
     * means DateUtils.compareDates returns 0 against the server time. If no pass hits, 0 is
     * returned and todayStartTime keeps its previous value.
     */
    private int findTodayStartPosition() {
        String todayDate = DateUtils.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (allListData != null && allListData.size() > 0) {
            // Pass 1, from the end: the last row dated today that is a match or section row with
            // computed status 1, or a no-relay row with status "2".
            for (int position = allListData.size() - 1; position >= 0; position--) {
                ListEntity listEntity = allListData.get(position);
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 1) {
                    if (DateUtils.compareDates(todayDate, ((LiveListNOVSItemData) listEntity).sectionStartTime) == 0) {
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return position;
                    }
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 1) {
                    if (DateUtils.compareDates(todayDate, ((LiveListVSItemData) listEntity).startTime) == 0) {
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return position;
                    }
                } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                    LiveListNoRelayAuthorityItemData noRelayAuthorityItemData = (LiveListNoRelayAuthorityItemData) listEntity;
                    if ("2".equals(noRelayAuthorityItemData.status)) {
                        if (DateUtils.compareDates(todayDate, ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime) == 0) {
                            todayStartTime = ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime;
                            return position;
                        }
                    }
                }
            }

            // Pass 2, from the start: the first row dated today that is a match or section row
            // with computed status 3, or a no-relay row with status "1".
            for (ListEntity listEntity : allListData) {
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 3) {
                    if (DateUtils.compareDates(todayDate, ((LiveListNOVSItemData) listEntity).sectionStartTime) == 0) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 3) {
                    if (DateUtils.compareDates(todayDate, ((LiveListVSItemData) listEntity).startTime) == 0) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                    LiveListNoRelayAuthorityItemData noRelayAuthorityItemData = (LiveListNoRelayAuthorityItemData) listEntity;
                    if ("1".equals(noRelayAuthorityItemData.status)) {
                        if (DateUtils.compareDates(todayDate, ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime) == 0) {
                            int index = allListData.indexOf(listEntity);
                            todayStartTime = ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime;
                            return index;
                        }
                    }
                }
            }

            // Pass 3, from the start and without a date check: the first match or section row
            // whose getLiveStatus is "0", or the first no-relay row with status "0".
            for (ListEntity listEntity : allListData) {
                if (listEntity instanceof LiveListNOVSItemData) {
                    if (((LiveListNOVSItemData) listEntity).getLiveStatus().equals("0")) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListVSItemData) {
                    if (((LiveListVSItemData) listEntity).getLiveStatus().equals("0")) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                    if ("0".equals(((LiveListNoRelayAuthorityItemData) listEntity).status)) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime;
                        return index;
                    }
                }
            }

            // Pass 4, from the end and without a date check: the last match or section row with
            // computed status 1. No-relay rows are not considered in this pass.
            int position = 0;
            for (position = allListData.size() - 1; position >= 0; position--) {
                ListEntity listEntity = allListData.get(position);
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 1) {
                    todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                    return position;
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 1) {
                    todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                    return position;
                }
            }
        }

        return 0;
    }

    private int findTodayStartPositionFallback() {
        String todayDate = DateUtils.formatDate(new Date(ServerClock.getInstance().getServerTime()), DateStyle.YYYY_MM_DD_HH_MM_SS);
        if (allListData != null && allListData.size() > 0) {
            for (ListEntity listEntity : allListData) {
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 3) {
                    if (DateUtils.compareDates(todayDate, ((LiveListNOVSItemData) listEntity).sectionStartTime) == 0) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 3) {
                    if (DateUtils.compareDates(todayDate, ((LiveListVSItemData) listEntity).startTime) == 0) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return index;
                    }
                }
            }

            int position = 0;
            for (position = allListData.size() - 1; position >= 0; position--) {
                ListEntity listEntity = allListData.get(position);
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 1) {
                    if (DateUtils.compareDates(todayDate, ((LiveListNOVSItemData) listEntity).sectionStartTime) == 0) {
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return position;
                    }
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 1) {
                    if (DateUtils.compareDates(todayDate, ((LiveListVSItemData) listEntity).startTime) == 0) {
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return position;
                    }
                }
            }

            for (ListEntity listEntity : allListData) {
                if (listEntity instanceof LiveListNOVSItemData) {
                    if (((LiveListNOVSItemData) listEntity).getLiveStatus().equals("0")) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListVSItemData) {
                    if (((LiveListVSItemData) listEntity).getLiveStatus().equals("0")) {
                        int index = allListData.indexOf(listEntity);
                        todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                        return index;
                    }
                } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                    LiveListNoRelayAuthorityItemData noRelayAuthorityItemData = (LiveListNoRelayAuthorityItemData) listEntity;
                    if (compareDateStrings(noRelayAuthorityItemData.matchDateTime, todayDate) >= 0) {
                        todayStartTime = noRelayAuthorityItemData.matchDateTime;
                        return allListData.indexOf(noRelayAuthorityItemData);
                    }
                }
            }

            for (position = allListData.size() - 1; position >= 0; position--) {
                ListEntity listEntity = allListData.get(position);
                if (listEntity instanceof LiveListNOVSItemData && CompetitionStatusUtil.getStatus(((LiveListNOVSItemData) listEntity), ServerClock.getInstance().getServerTime()) == 1) {
                    todayStartTime = ((LiveListNOVSItemData) listEntity).sectionStartTime;
                    return position;
                } else if (listEntity instanceof LiveListVSItemData && CompetitionStatusUtil.getStatus((LiveListVSItemData) listEntity, ServerClock.getInstance().getServerTime()) == 1) {
                    todayStartTime = ((LiveListVSItemData) listEntity).startTime;
                    return position;
                }
            }
        }

        return 0;
    }

    /**
     * Returns the index of the first header whose date DateUtils.compareDates equates with
     * todayStartTime. It returns 0 when todayStartTime is empty or no header matches.
     */
    private int findTodayDateHeaderIndex() {
        int result = 0;
        if (TextUtils.isEmpty(todayStartTime)) {
            return 0;
        }
        int index = 0;
        for (Iterator<ListEntity> it = allListData.iterator(); it.hasNext(); index++) {
            ListEntity listEntity = it.next();
            if (listEntity instanceof LiveListDateHeaderItemData) {
                if (DateUtils.compareDates(todayStartTime, ((LiveListDateHeaderItemData) listEntity).date) == 0) {
                    result = index;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Scans from the end for the last match, section or no-relay row whose start
     * DateUtils.compareDates equates with todayStartTime, and returns its index. Header and
     * rotation rows are never chosen. The result is 0 when todayStartTime is empty or nothing
     * matches.
     */
    private int findTodayLastVsIndex() {
        int result = 0;
        if (TextUtils.isEmpty(todayStartTime)) {
            return 0;
        }
        int index = allListData.size() - 1;

        for (int i = index; i >= 0; i--) {
            ListEntity listEntity = allListData.get(i);
            if (listEntity instanceof LiveListVSItemData) {
                if (DateUtils.compareDates(todayStartTime, ((LiveListVSItemData) listEntity).startTime) == 0) {
                    result = i;
                    break;
                }
            } else if (listEntity instanceof LiveListNOVSItemData) {
                if (DateUtils.compareDates(todayStartTime, ((LiveListNOVSItemData) listEntity).sectionStartTime) == 0) {
                    result = i;
                    break;
                }

            } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                if (DateUtils.compareDates(todayStartTime, ((LiveListNoRelayAuthorityItemData) listEntity).matchDateTime) == 0) {
                    result = i;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * The three position getters return values computed at the last rebuild. A score refresh
     * changes statuses without recomputing them.
     */
    @Override
    public int getTodayPosition() {
        return todayPosition;
    }

    @Override
    public int getFirstItemPositionInToday() {
        return firstItemPositionInToday;
    }

    @Override
    public int getLastItemPositionInToday() {
        return lastItemPositionInToday;
    }

    /**
     * When logged in, returns the flag last set from an attentionFlag response. When logged out,
     * returns true if at least one non-empty team label id is stored locally; this runs a database
     * query on every call and writes the result back to userFavor.
     */
    @Override
    public boolean isUserFavor() {
        if (PPUserAccessManager.isLogin()) {
            return userFavor;
        } else {
            userFavor = !TextUtils.isEmpty(getLocalLabelIds());
            return userFavor;
        }
    }


    private int compareDateStrings(String date, String strDate) {
        Date date1 = DateUtils.parseDate(date);
        Date date2 = DateUtils.parseDate(strDate);
        return daysBetween(date1, date2);
    }

    private int daysBetween(Date d1, Date d2) {
        d1 = DateUtils.parseDate(DateUtils.toDayString(d1), DateStyle.YYYY_MM_DD);
        d2 = DateUtils.parseDate(DateUtils.toDayString(d2), DateStyle.YYYY_MM_DD);
        return d1 == null || d2 == null ? -1 : (int) ((d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000));
    }

    public boolean isCategory() {
        return isCategory;
    }

    public boolean isHotList() {
        return isHotList;
    }

    public boolean isFavor() {
        return isFavor;
    }

    private List<AssemblyUserLabel> buildUserLabels(List<ListEntity> allData) {
        List<AssemblyUserLabel> userLabelList = new ArrayList<>();
        if (CollectionUtils.isCollectionEmpty(allData)) {
            return userLabelList;
        }
        for (int position = 0; position < allData.size(); position++) {
            ListEntity listEntity = allData.get(position);
            if (listEntity instanceof LiveListVSItemData) {
                String guestId = ((LiveListVSItemData) listEntity).guestTeamId;
                if (!TextUtils.isEmpty(guestId)) {
                    addLabel(userLabelList, guestId);
                }
                String homeId = ((LiveListVSItemData) listEntity).homeTeamId;
                if (!TextUtils.isEmpty(homeId)) {
                    addLabel(userLabelList, homeId);
                }
            } else if (listEntity instanceof LiveListNoRelayAuthorityItemData) {
                String guestId = ((LiveListNoRelayAuthorityItemData) listEntity).guestTeamId;
                if (!TextUtils.isEmpty(guestId)) {
                    addLabel(userLabelList, guestId);
                }
                String homeId = ((LiveListNoRelayAuthorityItemData) listEntity).homeTeamId;
                if (!TextUtils.isEmpty(homeId)) {
                    addLabel(userLabelList, homeId);
                }
            }
        }
        dedupeLabels(userLabelList);
        return userLabelList;
    }

    private void dedupeLabels(List<AssemblyUserLabel> userLabelList) {
        Set<AssemblyUserLabel> userLabelSet = new LinkedHashSet<AssemblyUserLabel>(userLabelList.size());
        userLabelSet.addAll(userLabelList);
        userLabelList.clear();
        userLabelList.addAll(userLabelSet);
    }

    private void addLabel(List<AssemblyUserLabel> userLabels, String labelId) {
        AssemblyUserLabel assemblyUserLabel = new AssemblyUserLabel();
        assemblyUserLabel.setLabelId(labelId);
        assemblyUserLabel.setLabelType(LABEL_TYPE_TEAM);
        userLabels.add(assemblyUserLabel);
    }

    /**
     * Returns the live next-page cursor object, not a copy; null means next-page loading has
     * ended. The apply methods write into this object, and a first-page load replaces it with a
     * new one, so a reference taken earlier stops following the cursor.
     */
    public LiveListResultEntity.Next getMoreNext() {
        return moreNext;
    }
}
