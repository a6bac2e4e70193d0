/*
 * Shows one list entry with a horizontal strip of the match's channelBefore videos, and keeps the
 * highlighted entry in step with playback. The constructor picks the starting channel id, wraps
 * channelBefore in a ReplayVodAdapter, copies the ids into channelIdList in the same order, and
 * posts itself on the RxBus as the player's index listener. A tap arrives through switchVideo,
 * which moves the highlight and posts a switch request. A player change arrives through
 * onPlayerIndex, which moves the highlight without posting. Both paths call updateSelectedView
 * before overwriting mChannelId, because that method reads mChannelId as the old position.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.zalnera.androidphone.sport.ui.videoplayer.VideoPlayerParams;
import com.mivaro.live.R;
import com.mivaro.live.entity.RePlaySectionEntity;
import com.mivaro.live2.IOnPlayerIndexChange;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.WrapperVideoPlayerParams;
import com.mivaro.live2.entity.WrapperVodPlayParams;
import com.mivaro.live2.logic.adapter.ReplayVodAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 前瞻模块
 */

public class MatchPreviewViewItem extends BaseItem implements IOnPlayerIndexChange, ReplayVodAdapter.OnVideoSwitchListener {

    private final static int VIEW_TYPE_HEADER = 0;
    private final static int VIEW_TYPE_ITEM = 1;
    private final static int VIEW_TYPE_FOOTER = 2;

    private Context mContext;
    private LiveDetailEntity mLiveDetailEntity;
    private ReplayVodAdapter recallViewAdapter;
    MatchPreviewViewHolder matchRecallViewItemHolder;
    /**
     * Id of the highlighted entry. It must be set before the adapter is built in the constructor,
     * since the adapter receives it there.
     */
    private String mChannelId = "";
    /**
     * Becomes true once the first posted highlight update has run. Until then every bind asks for
     * the highlight again and resets the title.
     */
    private boolean init;

    /**
     * Same order as channelBefore, so an index here is both an adapter position and the index
     * reported to onPlayerIndex.
     */
    private List<String> channelIdList = new ArrayList<>();


    public MatchPreviewViewItem(LiveDetailEntity liveDetailEntity, Context context, String channelId) {
        this.mContext = context;
        this.mLiveDetailEntity = liveDetailEntity;
        if (!TextUtils.isEmpty(channelId)) {
            setSelectedChannelId(channelId);
        } else {
            // With no channelId given, channelBefore must be non-empty, or get(0) throws
            // IndexOutOfBoundsException.
            setSelectedChannelId(mLiveDetailEntity.sectionInfo.channelBefore.get(0).channel_id);
        }

        recallViewAdapter = new ReplayVodAdapter(mChannelId, mContext, mLiveDetailEntity.sectionInfo.channelBefore, this);
        recallViewAdapter.setShowLabel(true);

        for (RePlaySectionEntity entity : mLiveDetailEntity.sectionInfo.channelBefore)
            channelIdList.add(entity.channel_id);

        // Set video play fragment
        postSetVideoPlayFragment(this, channelIdList);

    }

    @Override
    public int getLayoutId() {
        return R.layout.match_recall_view_new;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // The holder is built once and cached, so the decoration and adapter are attached only
        // once; later calls return the first holder whatever view they pass.
        if (matchRecallViewItemHolder == null) {
            matchRecallViewItemHolder = new MatchPreviewViewHolder(view);
            // 设置recyclerview 间距
            matchRecallViewItemHolder.recallRecyclerView.addItemDecoration(new MarginItemDecoration());
            matchRecallViewItemHolder.recallRecyclerView.setAdapter(recallViewAdapter);
        }
        return matchRecallViewItemHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type, and binds after the first highlight has run, are ignored.
        if (holder instanceof MatchPreviewViewHolder && !init) {
            updateSelectedView(mChannelId);
            ((MatchPreviewViewHolder) holder).titleView.setText("前瞻视频");
        }
    }

    public void updateSelectedView(String channel) {
        // Example: ids [a, b, c], mChannelId "a", channel "c" gives oldPosition 0 and
        // selectedPosition 2; both rows are redrawn and the strip scrolls to 2. An unknown channel
        // posts nothing.
        int position = channelIdList.indexOf(channel);
        final int oldPosition = channelIdList.indexOf(this.mChannelId);
        final int selectedPosition = position;
        if (position >= 0 && matchRecallViewItemHolder != null && matchRecallViewItemHolder.recallRecyclerView != null)
            matchRecallViewItemHolder.recallRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recallViewAdapter.notifyItemChanged(oldPosition);
                    recallViewAdapter.notifyItemChanged(selectedPosition);
                    matchRecallViewItemHolder.recallRecyclerView.scrollToPosition(selectedPosition);
                    init = true;
                }
            });
    }

    public void setSelectedChannelId(String channelId) {
        this.mChannelId = channelId;
    }

    private void postSwitchVideo(String channelId) {
        WrapperVodPlayParams params = new WrapperVodPlayParams();
        // This list sends channel 1; MatchRecallViewItem sends 2 on the same tag.
        params.channel = 1;
        params.id = channelId;
        RxBus.get().post("tag_livedetail_switch_video_by_id", params);
    }

    /**
     * Sends a fresh VideoPlayerParams together with the listener; subscribers to the tag receive
     * this item as their IOnPlayerIndexChange.
     */
    private void postSetVideoPlayFragment(IOnPlayerIndexChange listener, List<String> list) {
        VideoPlayerParams videoPlayerParams = new VideoPlayerParams();

        WrapperVideoPlayerParams wrapperVideoPlayerParams = new WrapperVideoPlayerParams();
        wrapperVideoPlayerParams.videoPlayerParams = videoPlayerParams;
        wrapperVideoPlayerParams.iOnPlayerIndexChange = listener;
        RxBus.get().post("tag_livedetail_set_videoplay_fragment", wrapperVideoPlayerParams);
    }

    @Override
    public void onPlayerIndex(int listIndex) {
        // Indexes at or past the end of channelIdList are ignored.
        if (channelIdList != null && channelIdList.size() > 0 && listIndex < channelIdList.size()) {
            if (recallViewAdapter != null) {
                recallViewAdapter.setChannelId(channelIdList.get(listIndex));
            }
            updateSelectedView(channelIdList.get(listIndex));
            // Assigned only after updateSelectedView, so that call still sees the previous id as
            // the old position.
            mChannelId = channelIdList.get(listIndex);
        }
    }

    @Override
    public void switchVideo(String channelId) {
        // Re-selecting the current channel does nothing, so no duplicate switch request is posted.
        if (!TextUtils.equals(mChannelId, channelId)) {
            int oldPosition = channelIdList.indexOf(mChannelId);
            int position = channelIdList.indexOf(channelId);

            if (recallViewAdapter != null) {
                updateSelectedView(channelId);
            }

            // The id is updated before posting, so the request carries the new channel.
            mChannelId = channelId;
            postSwitchVideo(mChannelId);
        }
    }

    /**
     * Sets the inner list to scroll horizontally, not focusable in touch mode, with nested
     * scrolling off.
     */
    public static class MatchPreviewViewHolder extends RecyclerView.ViewHolder {
        Context context;
        RecyclerView recallRecyclerView;
        TextView titleView;

        MatchPreviewViewHolder(View view) {
            super(view);
            this.context = view.getContext();
            titleView = view.findViewById(R.id.match_title);
            recallRecyclerView = view.findViewById(R.id.recall_recycler_view);
            recallRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recallRecyclerView.setFocusableInTouchMode(false);
            recallRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
