/*
 * Plays a vertical list of match videos, starting from an item and a play list that a shared cache
 * holds under the cacheId passed in the launch bundle. Scrolling decides which visible
 * MatchVideoPlayerView has focus, and a Handler delays the start of playback so that layout can
 * settle first. Pulling down asks for earlier videos by walking back through linked StageRound
 * entries. Pulling up asks for later ones, following page indexes before moving on to the next
 * round. Results are merged at the head or tail of the list, and MatchVideoPlayEmptyItem
 * placeholders mark where the list ends. One ShortVideoPlayerView is shared with the item views
 * through the VideoPlayerHolder callbacks and follows the activity lifecycle.
 */
package com.mivaro.live2.logic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.pojos.params.IParams;
import com.android.volley.pojos.result.IResult;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrUIHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.NetworkUtils2;
import com.pp.sports.utils.NetworkUtils3;
import com.zalnera.androidphone.sport.ui.videoplayer.ShortVideoPlayerView;
import com.mivaro.live.R;
import com.mivaro.live2.entity.model.MatchVideoPlayEmptyItem;
import com.mivaro.live2.entity.param.GetMatchVideoListParam;
import com.mivaro.live2.entity.result.MatchVideoCategoryResult2;
import com.mivaro.live2.entity.result.MatchVideoPlayListResult;
import com.mivaro.live2.entity.result.StageRound;
import com.mivaro.live2.logic.adapter.DelegateListAdapter;
import com.mivaro.live2.logic.chatroom.MatchVideoDataCache;
import com.mivaro.live2.view.MatchVideoPlayerView;
import com.mivaro.live2.view.ReviewVideoPlayView;
import com.mivaro.live2.view.VideoLoadMoreFooter;
import com.mivaro.sports.modulepublic.base.BaseNmActivity;
import com.mivaro.sports.modulepublic.base.BaseRvActivity;
import com.mivaro.sports.modulepublic.bean.ShareEntity;
import com.mivaro.sports.modulepublic.request.RequestManager;
import com.mivaro.sports.modulepublic.utils.ToastUtils;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.sports.modulepublic.widget.RefreshHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatchVideoPlayerActivity extends BaseRvActivity implements View.OnClickListener, ShortVideoPlayerView.ShortPlayerListener, MatchVideoPlayerView.VideoPlayerHolder {
    /**
     * The single ReviewVideoPlayView created in initViews. Item views get it through getPlayer,
     * and onPause, onResume and onDestroy use it with no null check, so it must exist before any
     * of them run.
     */
    private ShortVideoPlayerView playerView;
    /**
     * What-codes for the handler below. MSG_PLAY_FIRST focuses a view and attaches the player to
     * it, MSG_PLAY_CURRENT plays the focused view after a scroll stops, and MSG_PREVIEW_NEXT
     * centres the item after the one playing.
     */
    private static final int MSG_PLAY_FIRST = 110;
    private static final int MSG_PLAY_CURRENT = 120;
    private static final int MSG_PREVIEW_NEXT = 130;
    /**
     * Adapter position of the focused view, set in updatePlayerFocus. MSG_PREVIEW_NEXT reads it as
     * position + 1, and isAtListEnd reads it too.
     */
    private int playingPosition;
    private boolean isFirstPlay = true;
    /**
     * Holds the cached items, the pages appended by load-more and the tail placeholders. Pages
     * added by pull-down refresh go straight into the adapter's data and not into this list, so
     * after a refresh its indexes no longer match adapter positions.
     */
    private List<Serializable> playItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private MatchVideoPlayerView currentPlayerView;
    private VideoLoadMoreFooter footerView;
    /**
     * A copy of the cached category's stage rounds. stageRounds is either this same list object or
     * null.
     */
    private List<StageRound> roundList = new ArrayList<>();
    private List<StageRound> stageRounds;
    /**
     * nextPageIndex starts from the bundle's "pageIndex", and prevPageIndex starts as null. An
     * empty or null value means the current round is used up, so the next request moves the round
     * cursor on.
     */
    private String nextPageIndex, prevPageIndex;
    /**
     * Index of startItem in playItems, or -1 when it is absent. While it equals the last index,
     * the adapter stays empty until more data or a placeholder arrives. It is then set to -1000 so
     * that it can never again equal size() - 1, whose lowest value is -1.
     */
    private int startIndex;
    private boolean playingBeforePause;

    public String cacheId;
    public String roundId, stageId, competitionId, videoType, seasonId;
    /**
     * Round cursors that both start at the active round. They move along next and prev only when
     * the page index for their direction is empty.
     */
    private StageRound forwardRound, backwardRound;
    private MatchVideoDataCache dataManager;
    private MatchVideoPlayListResult.MatchVideoPlayItem startItem;
    /**
     * Visible adapter range, recomputed on every scroll callback before focus is updated.
     */
    private int firstVisiblePosition, lastVisiblePosition;

    /**
     * 跳转到MatchVideoPlayerActivity
     */
    public static void start(Context context, Bundle bundle) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MatchVideoPlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Playback after a scroll runs only on Wi-Fi, once the list is idle and no refresh or
     * load-more is running. Removing the pending message first means only the latest idle state
     * triggers a play, 300 ms later.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !mRefreshLayout.isLoadingMore() && !mRefreshLayout.isRefreshing() && NetworkUtils3.isWifiConnected()) {
                if (currentPlayerView != null) {
                    handler.removeMessages(MSG_PLAY_CURRENT);
                    handler.sendEmptyMessageDelayed(MSG_PLAY_CURRENT, 300);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            updatePlayerFocus();
        }
    };

    protected int getLayoutId() {
        return R.layout.activity_intellect_player_activity;
    }

    @Override
    protected void initViews() {
        // The player is created first because the listener and the later steps here assume it
        // exists.
        playerView = new ReviewVideoPlayView(this);
        playerView.setShortPlayListener(this);
        findViewById(R.id.intellect_player_back).setOnClickListener(this);
        // mRefreshLayout, mRecyclerView and mLayoutManager are fields inherited from the base
        // class and are filled in here. The layout manager is also kept locally for position
        // lookups.
        mRefreshLayout = (PtrClassicFrameLayout) this.findViewById(R.id.intellect_player_load_layout);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.intellect_player_recycler_view);
        mRecyclerView.addOnScrollListener(scrollListener);
        layoutManager = new LinearLayoutManager(this);
        mLayoutManager = layoutManager;
        dataManager = MatchVideoDataCache.getInstance();
    }

    @Override
    protected void initWidgets() {
        super.initWidgets();
    }

    /**
     * Walks the visible range and makes the first view whose isVisibleOnScreen() is true the
     * current one. That view gets this holder, its layers are reset and playingPosition is set,
     * while every other player view in the range is stopped. For example, with positions 3 to 5
     * visible and only 4 reporting visible, 4 becomes current and 3 and 5 are stopped. If no view
     * qualifies, currentPlayerView stays null and the handler cases do nothing.
     */
    private void updatePlayerFocus() {
        currentPlayerView = null;
        boolean isAtCenter = false;
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null && itemView instanceof MatchVideoPlayerView) {
                MatchVideoPlayerView playerView = (MatchVideoPlayerView) itemView;
                if (!isAtCenter && playerView.isVisibleOnScreen()) {
                    // Cancels a play scheduled by an earlier idle state, so playback waits for the
                    // next time the list stops.
                    handler.removeMessages(MSG_PLAY_CURRENT);
                    currentPlayerView = playerView;
                    currentPlayerView.setVideoPlayerHolder(this);
                    if (isFirstPlay) {
                        currentPlayerView.resetLayers();
                    } else {
                        currentPlayerView.resetLayers();
                    }
                    playingPosition = i;
                    isAtCenter = true;
                } else {
                    if (this.playerView != null) {
                        this.playerView.setKeepLastFrame(false);
                    }
                    playerView.stopPlayback();
                }
            }
        }
    }

    @Override
    protected void loadData() {
        readArguments(getIntent().getExtras());
        dataManager = MatchVideoDataCache.getInstance();
        MatchVideoPlayListResult result = dataManager.getPlayList(cacheId);
        MatchVideoCategoryResult2 roundInfo = dataManager.getCategory(cacheId);
        if (result != null && result.data != null) {
            playItems.addAll(result.data.list);
            if (roundInfo != null && roundInfo.data != null) {
                roundList.addAll(roundInfo.data.stageRoundList);
            }
            stageRounds = findRoundsForCompetition(competitionId);
            linkRounds(stageRounds);
            StageRound activeRound = findRoundById(roundId);
            backwardRound = activeRound;
            forwardRound = activeRound;
            mAdapter = new DelegateListAdapter(this, mDataList);
            // indexOf compares with equals and returns -1 when there is no match. For example,
            // with 4 items and the start item at index 1, the adapter gets all 4 items and scrolls
            // to 1. With the start item at index 3, the adapter stays empty until
            // appendEndPlaceholder or the first load-more result fills it.
            startIndex = playItems.indexOf(startItem);
            if (startIndex != playItems.size() - 1) {
                mAdapter.addAll(playItems);
                layoutManager.scrollToPosition(startIndex);
            }
            mPageSize = 5;
        } else {
            finish();
        }
    }

    /**
     * Missing string keys default to "" and a missing videoModel gives null. A null bundle leaves
     * every field unchanged.
     */
    private void readArguments(Bundle bundle) {
        if (bundle != null) {
            nextPageIndex = bundle.getString("pageIndex", "");
            competitionId = bundle.getString("competitionId", "");
            cacheId = bundle.getString("cacheId", "");
            seasonId = bundle.getString("seasonId", "");
            stageId = bundle.getString("stageId", "");
            roundId = bundle.getString("roundId", "");
            startItem = (MatchVideoPlayListResult.MatchVideoPlayItem) bundle.getSerializable("videoModel");
        }
    }

    /**
     * competitionId is always copied. Every other field is copied only when it is non-empty, so
     * otherwise the parameter keeps its own default. roundId and stageId are moved by the round
     * loaders before this is called.
     */
    private void fillRequestParams(GetMatchVideoListParam mParam) {
        mParam.competitionId = competitionId;
        if (!TextUtils.isEmpty(videoType)) {
            mParam.videoType = videoType;
        }
        if (!TextUtils.isEmpty(stageId)) {
            mParam.stageId = stageId;
        }
        if (!TextUtils.isEmpty(roundId)) {
            mParam.roundId = roundId;
        }
        if (!TextUtils.isEmpty(seasonId)) {
            mParam.seasonId = seasonId;
        }
    }

    @Nullable
    private List<StageRound> findRoundsForCompetition(String cpid) {
        if (TextUtils.isEmpty(cpid) || CollectionUtils.isCollectionEmpty(roundList)) {
            return null;
        } else {
            return roundList;
        }
    }

    /**
     * Sets prev and next on neighbouring rounds, changing the StageRound objects taken from the
     * cache. An entry with roundId "-1" gets no links and is never used as a prev, but it can
     * still be the next of the entry before it. For example, with A, "-1", B: A.next is the "-1"
     * entry, and B gets no prev and no next.
     */
    private void linkRounds(List<StageRound> roundList) {
        if (CollectionUtils.isCollectionEmpty(roundList)) {
            return;
        }
        for (int i = 0; i < roundList.size(); i++) {
            StageRound sr = roundList.get(i);
            if (sr.roundId.equals("-1")) {
                continue;
            }
            if ((i - 1) >= 0 && !roundList.get(i - 1).roundId.equals("-1")) {
                sr.prev = roundList.get(i - 1);
            }
            if ((i + 1) < roundList.size()) {
                sr.next = roundList.get(i + 1);
            }
        }
    }

    @Nullable
    private StageRound findRoundById(String roundId) {
        if (TextUtils.isEmpty(roundId) || CollectionUtils.isCollectionEmpty(stageRounds)) {
            return null;
        }
        for (StageRound round : stageRounds) {
            if (round == null || !roundId.equals(round.roundId)) {
                continue;
            }
            return round;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.intellect_player_back) {
            finish();
        }

    }

    public void handleMessage2(BaseNmActivity mActivity, Message msg) {

    }

    /**
     * Pull-down leads to loadPreviousRound and load-more leads to loadNextRound. The cast needs
     * RefreshHeader to implement PtrUIHandler. The first play is scheduled 400 ms later so the
     * list is laid out before focus is chosen.
     */
    protected void initRefreshLayout() {
        mRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullDownToRefresh(mRefreshLayout);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onPullUpToRefresh(mRefreshLayout);
            }
        });
        mRefreshHeader = new RefreshHeader(this);
        mRefreshHeader.setHeadBackground(Color.BLACK);
        mRefreshLayout.setHeaderView(mRefreshHeader);
        mRefreshLayout.addPtrUIHandler((PtrUIHandler) mRefreshHeader);
        footerView = new VideoLoadMoreFooter();
        mRefreshLayout.setFooterView(footerView);
        mRefreshLayout.setLoadMoreEnable(true);
        handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 400);
    }

    public void onPullDownToRefresh(PtrClassicFrameLayout frame) {
        loadPreviousRound();
    }

    public void onPullUpToRefresh(PtrClassicFrameLayout frame) {
        loadNextRound();
    }

    /**
     * With an empty nextPageIndex the cursor moves to the next round and that round's first page
     * is asked for. Otherwise the current round continues at nextPageIndex. For example, at round
     * R1 with R1.next = R2 and no page index, R2 is requested. Once R2 is used up the cursor
     * becomes null and the list is closed with a placeholder. Without a cursor, only a page index
     * can lead to a request.
     */
    private void loadNextRound() {
        if (forwardRound != null) {
            if (TextUtils.isEmpty(nextPageIndex)) {
                forwardRound = forwardRound.next;
            }
            // There are no more rounds. When the adapter is still empty, the whole list and an end
            // placeholder go in together. Otherwise one placeholder is appended, load-more is
            // switched off and the next item is centred.
            if (forwardRound == null) {
                roundId = "";
                stageId = "";
                if (startIndex == playItems.size() - 1) {
                    appendEndPlaceholder();
                    return;
                }
                MatchVideoPlayEmptyItem emptyItem = new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080);
                playItems.add(emptyItem);
                List<Serializable> footerList = new ArrayList<>();
                footerList.add(emptyItem);
                mAdapter.addAll(footerList);
                mRefreshLayout.loadMoreComplete(false);
                handler.removeMessages(MSG_PREVIEW_NEXT);
                handler.sendEmptyMessageDelayed(MSG_PREVIEW_NEXT, 300);
                return;
            } else {
                roundId = forwardRound.roundId;
                stageId = forwardRound.stageId;
            }
        } else {
            if (TextUtils.isEmpty(nextPageIndex)) {
                if (startIndex == playItems.size() - 1) {
                    appendEndPlaceholder();
                } else {
                    mRefreshLayout.loadMoreComplete(false);
                }
                return;
            }
        }
        GetMatchVideoListParam param = new GetMatchVideoListParam();
        fillRequestParams(param);
        if (!TextUtils.isEmpty(nextPageIndex)) {
            param.pageIndex = nextPageIndex;
        }
        // No cache id and no cache saving are passed, with the last flag set to true.
        requestData(param, "", false, true);
    }

    /**
     * Used while the adapter is still empty because the start item was last. pos is read before
     * addAll, and the whole playItems list, placeholder included, goes in at once. startIndex is
     * then retired and load-more is switched off.
     */
    private void appendEndPlaceholder() {
        int pos = mHeaderWrapperAdapter.getItemCount();
        MatchVideoPlayEmptyItem emptyItem = new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080);
        playItems.add(emptyItem);
        mAdapter.addAll(playItems);
        mHeaderWrapperAdapter.notifyItemRangeChanged(pos, playItems.size());
        layoutManager.scrollToPositionWithOffset(startIndex, 0);
        handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 400);
        startIndex = -1000;
        mRefreshLayout.loadMoreComplete(false);
    }

    /**
     * prevPageIndex starts as null, so the first pull-down moves straight to the round before the
     * active one rather than asking for the active round again. When no earlier round exists, the
     * refresh ends and the refresh layout is disabled.
     */
    private void loadPreviousRound() {
        if (backwardRound != null && TextUtils.isEmpty(prevPageIndex)) {
            backwardRound = backwardRound.prev;
        }
        if (backwardRound != null) {
            roundId = backwardRound.roundId;
            stageId = backwardRound.stageId;
            GetMatchVideoListParam nextParam = new GetMatchVideoListParam();
            fillRequestParams(nextParam);
            if (!TextUtils.isEmpty(prevPageIndex)) {
                nextParam.pageIndex = prevPageIndex;
            }
            // Backward requests always send timeSort "0". Forward requests leave it at its
            // default.
            nextParam.timeSort = "0";
            requestData(nextParam, "", false, true);
        } else {
            roundId = "";
            stageId = "";
            mRefreshLayout.refreshComplete();
            mRefreshLayout.setEnabled(false);
        }
    }

    /**
     * A new RequestManager is created for each call. Its results come back through
     * resolveResultData or onRequestError.
     */
    private void requestData(IParams params, String cacheId, boolean isSaveCache, boolean isRefersh) {
        // Without network, a toast is shown, the pending refresh or load-more is completed and no
        // request is made.
        if (!NetworkUtils3.isNetworkAvailable()) {
            ToastUtils.showToastRes(R.string.network_error);
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.refreshComplete();
            } else if (mRefreshLayout.isLoadingMore()) {
                mRefreshLayout.loadMoreComplete(true);
            }
            return;
        }
        RequestManager requestManager = new RequestManager(this, isSaveCache);
        requestManager.setCacheId(cacheId);
        requestManager.request(params, isRefersh);
    }

    /**
     * When the adapter already has items, a failed refresh just ends. A failed load-more switches
     * load-more off and appends a placeholder so the list has an end.
     */
    private void onRequestFailed() {
        // When the mHeaderWrapperAdapter.getItemCountHF() check is 0 and the start item was last, the adapter
        // is filled here with an end placeholder, so a failed request still leaves a playable
        // list.
        if (mHeaderWrapperAdapter.getItemCountHF() == 0) {
            mRefreshLayout.loadMoreComplete(false);
            if (startIndex == playItems.size() - 1) {
                MatchVideoPlayEmptyItem emptyItem = new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080);
                playItems.add(emptyItem);
                mAdapter.addAll(playItems);
                layoutManager.scrollToPositionWithOffset(startIndex, 0);
                handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 400);
                startIndex = -1000;
            }
        } else {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.refreshComplete();
            } else if (mRefreshLayout.isLoadingMore()) {
                mRefreshLayout.loadMoreComplete(false);
                List<Serializable> footerList = new ArrayList<>();
                footerList.add(new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080));
                mAdapter.addAll(footerList);
            }
        }
    }

    /**
     * Results that arrive after the activity is gone, and null results, are dropped. Only
     * MatchVideoPlayListResult is handled.
     */
    public void resolveResultData(IResult data) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        if (data == null) {
            return;
        }
        if (data instanceof MatchVideoPlayListResult) {
            handleVideoListResult((MatchVideoPlayListResult) data);
        }
    }

    /**
     * Whether a result belongs to a pull-down or a load-more is read from the refresh layout's
     * state when it arrives. A successful, non-empty result that arrives while neither is running
     * is dropped. An empty page clears that direction's page index and calls the loader again,
     * which moves on to the neighbouring round.
     */
    private void handleVideoListResult(MatchVideoPlayListResult result) {
        boolean hasNextData = true;
        // Any retCode other than "0", or missing data, is handled as a failed request.
        if (result.retCode == null || !result.retCode.equals("0") || result.data == null) {
            onRequestFailed();
            return;
        }
        if (CollectionUtils.isCollectionEmpty(result.data.list)) {
            if (mRefreshLayout.isRefreshing()) {
                prevPageIndex = "";
                loadPreviousRound();
            } else if (mRefreshLayout.isLoadingMore()) {
                nextPageIndex = "";
                loadNextRound();
            }
            return;
        }
        if (mRefreshLayout.isRefreshing()) {
            if (currentPlayerView != null) {
                currentPlayerView.stopPlayback();
            }
            mRefreshLayout.refreshComplete();
            List<MatchVideoPlayListResult.MatchVideoPlayItem> list = new ArrayList<>();
            list.addAll(result.data.list);
            // A page such as [x, y, z] is inserted at the head as [z, y, x]. The list then scrolls
            // to position 2, the last inserted item, which sits just above the items that were
            // already there.
            Collections.reverse(list);
            mAdapter.getDatas().addAll(0, list);
            mHeaderWrapperAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(list.size() - 1, 0);
            if (result.data.next == null || TextUtils.isEmpty(result.data.next.pageIndex)) {
                prevPageIndex = "";
            } else {
                prevPageIndex = result.data.next.pageIndex;
            }
            handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 300);
            return;
        } else if (mRefreshLayout.isLoadingMore()) {
            // Last index before appending. It equals startIndex only while the adapter is still
            // waiting for its first fill.
            int preSize = playItems.size() - 1;
            playItems.addAll(result.data.list);
            if (forwardRound != null) {
                // Load-more is switched off when there is no further round and the page is short.
                // For example, with mPageSize 5, a page of 3 items in the last round sets
                // hasNextData false and a placeholder is appended.
                if (forwardRound.next == null && result.data.list.size() < mPageSize) {
                    mRefreshLayout.loadMoreComplete(false);
                    hasNextData = false;
                } else {
                    mRefreshLayout.loadMoreComplete(true);
                }
            } else if (result.data.list.size() < mPageSize) {
                mRefreshLayout.loadMoreComplete(false);
                hasNextData = false;
            } else {
                mRefreshLayout.loadMoreComplete(true);
            }
            if (startIndex == preSize) {
                if (!hasNextData) {
                    MatchVideoPlayEmptyItem emptyItem = new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080);
                    playItems.add(emptyItem);
                }
                mAdapter.addAll(playItems);
                layoutManager.scrollToPositionWithOffset(startIndex, 0);
                handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 400);
                startIndex = -1000;
            } else {
                List<Serializable> list = new ArrayList<>();
                list.addAll(result.data.list);
                if (!hasNextData) {
                    MatchVideoPlayEmptyItem emptyItem = new MatchVideoPlayEmptyItem(mRefreshLayout.getMeasuredHeight(), 1920, 1080);
                    list.add(emptyItem);
                }
                mAdapter.addAll(list);
                handler.removeMessages(MSG_PREVIEW_NEXT);
                handler.sendEmptyMessageDelayed(MSG_PREVIEW_NEXT, 300);
            }
            if (result.data.next == null || TextUtils.isEmpty(result.data.next.pageIndex)) {
                nextPageIndex = "";
            } else {
                nextPageIndex = result.data.next.pageIndex;
            }
            return;
        }
    }

    /**
     * Network errors follow the same path as a bad retCode.
     */
    public void onRequestError(VolleyError error) {
        onRequestFailed();
    }

    @Override
    protected void onPause() {
        // Pauses only when playerView.hideHistoryView() returns true, and records this so that
        // onResume can resume.
        super.onPause();
        playingBeforePause = false;
        if (playerView.hideHistoryView()) {
            playerView.pause(false);
            playingBeforePause = true;
        }
    }

    @Override
    protected void onResume() {
        // The flag is cleared either way, so a later resume does not act on an old pause.
        super.onResume();
        if (playingBeforePause) {
            playerView.resume();
        }
        playingBeforePause = false;
    }

    @Override
    protected void onStop() {
        // onFinishing(false) runs only when the activity is finishing, not when it is just hidden.
        super.onStop();
        if (this.isFinishing()) {
            onFinishing(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed before the player is released, so no delayed play can run
        // against a released player.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        playerView.isAdPlayFinished();
        playerView.release();
        if (currentPlayerView != null) {
            currentPlayerView.removeVideoViews();
        }
    }

    /**
     * Empties the round and item lists, skipping any that are already empty. stageRounds can be
     * the same object as roundList.
     */
    private void clearData() {
        if (!CollectionUtils.isCollectionEmpty(stageRounds)) {
            stageRounds.clear();
        }
        if (!CollectionUtils.isCollectionEmpty(playItems)) {
            playItems.clear();
        }
        if (!CollectionUtils.isCollectionEmpty(roundList)) {
            roundList.clear();
        }
    }

    /**
     * Created with no looper argument, so it is tied to the thread that builds the activity, and
     * every message runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAY_FIRST:
                    // While the start item is still the last one, a click is sent to the
                    // list_refresh_bg view inside the refresh layout. Otherwise focus is chosen,
                    // the view is attached and played, and it keeps its last frame only at the
                    // list end.
                    if (startIndex == playItems.size() - 1) {
                        View emptyLayout = mRefreshLayout.findViewById(R.id.list_refresh_bg);
                        emptyLayout.performClick();
                    } else {
                        updatePlayerFocus();
                        isFirstPlay = false;
                        if (currentPlayerView != null) {
                            currentPlayerView.attachAndPlay();
                            if (playerView != null) {
                                playerView.setKeepLastFrame(isAtListEnd());
                            }
                        }
                    }
                    break;
                case MSG_PLAY_CURRENT:
                    if (currentPlayerView != null) {
                        // Whether anything plays is up to the item view's playIfAllowed.
                        currentPlayerView.playIfAllowed();
                        if (playerView != null) {
                            playerView.setKeepLastFrame(isAtListEnd());
                        }
                    }
                    break;
                case MSG_PREVIEW_NEXT:
                    // Does nothing unless the next position is laid out and is a
                    // MatchVideoPlayerView.
                    View view = layoutManager.findViewByPosition(playingPosition + 1);
                    if (view != null && view instanceof MatchVideoPlayerView) {
                        MatchVideoPlayerView playerView = (MatchVideoPlayerView) view;
                        playerView.scrollToCenter();
                    }
                    break;
            }
        }
    };

    @Override
    public void onPlayCompleted() {
        handler.removeMessages(MSG_PREVIEW_NEXT);
        handler.sendEmptyMessage(MSG_PREVIEW_NEXT);
    }

    @Override
    public void onPlayStarted() {
        // The share area is shown on the focused view once playback starts.
        if (currentPlayerView != null) {
            currentPlayerView.showShareRoot();
        }
    }

    @Override
    public void onControllerShown() {
        // Showing the player's controller resets the focused view's layers.
        if (currentPlayerView != null) {
            currentPlayerView.resetLayers();
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (!playerView.initPlayerStatusListener()) {
            super.onBackPressedSupport();
        }
    }

    @Override
    public void onExitFullScreen() {
        currentPlayerView.showShareDialog(1);

    }

    @Override
    public ShareEntity getShareEntity2() {
        return currentPlayerView.getShareEntity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and returns with no Wi-Fi or mobile connection, leave the player
        // paused.
        if ((requestCode == 201) && (NetworkUtils2.isWifi(this) || NetworkUtils2.isMobile(this)) && playerView != null && playerView.isPaused()) {
            // 返回页面后继续播放
            playerView.resume();
        }
    }

    @Override
    public ShortVideoPlayerView getPlayer() {
        return playerView;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Returns false when the adapter or the refresh layout has not been set yet.
     */
    private boolean isAtListEnd() {
        boolean isEnd = false;
        if (mAdapter != null && mRefreshLayout != null) {
            if (mRefreshLayout.isLoadMoreEnable()) {
                // The end position depends on mRefreshLayout.isLoadMoreEnable(). Example: with 10 items, the end
                // is position 9 in one case and 8 in the other, where one trailing item is not
                // counted.
                isEnd = playingPosition == mAdapter.getItemCount() - 1;
            } else {
                isEnd = playingPosition == mAdapter.getItemCount() - 2;
            }
        }
        return isEnd;
    }

    /**
     * Always false here.
     */
    public boolean isAutoPlayEnabled() {
        return false;
    }

    /**
     * Always true here.
     */
    protected boolean isPlayerEnabled() {
        return true;
    }
}
