/*
 * List item that, after a match ends, shows a horizontal row of video links from the live detail's
 * section info. The adapter is built once in the constructor and attached to the first view holder
 * created. The content is therefore fixed when that holder is made, and onBindViewHolder has
 * nothing left to do.
 */
package com.mivaro.live2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.logic.adapter.VideoLinkAdapter;

/**
 * 直播间比赛结束后的召回列表条目
 */
public class LiveAfterMatchRecallViewItem extends BaseItem {

    private RecallViewHolder matchRecallViewItemHolder;
    private LiveDetailEntity mLiveDetailEntity;
    private VideoLinkAdapter afterRecallViewAdapter;
    private Context mContext;

    public LiveAfterMatchRecallViewItem(LiveDetailEntity liveDetailEntity, Context context) {
        mContext = context;
        mLiveDetailEntity = liveDetailEntity;
        // Reads sectionInfo.outLinks directly, so liveDetailEntity and its sectionInfo must be
        // non-null when the item is built.
        afterRecallViewAdapter = new VideoLinkAdapter(mContext, mLiveDetailEntity.sectionInfo.outLinks);
    }

    @Override
    public int getLayoutId() {
        return R.layout.match_recall_view_new;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(final View view) {
        // The first holder is cached and returned on every later call, ignoring the new view
        // passed in. The adapter is set only on that first holder.
        if (matchRecallViewItemHolder == null) {
            matchRecallViewItemHolder = new RecallViewHolder(view);
            matchRecallViewItemHolder.recallRecyclerView.setAdapter(afterRecallViewAdapter);
        }

        return matchRecallViewItemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    private static class RecallViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RecyclerView recallRecyclerView;
        Context context;

        RecallViewHolder(View view) {
            super(view);
            context = view.getContext();
            titleText = (TextView) view.findViewById(R.id.match_title);
            recallRecyclerView = (RecyclerView) view.findViewById(R.id.recall_recycler_view);
            // A horizontal list with nested scrolling disabled, so it does not coordinate
            // scrolling with the outer list, and it does not take focus in touch mode.
            recallRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            recallRecyclerView.setFocusableInTouchMode(false);
            recallRecyclerView.setNestedScrollingEnabled(false);
        }
    }
}
