/*
 * Provides the chat room row that leads to the gift ranking board. On bind, the entry layout is
 * made visible and the ranking text gets a click listener. A tap reads the live detail data held
 * by the activity's LiveDetailViewModel, opens GiftBillboardActivity for the chat room's group,
 * then logs a click with the match phase and match ID. The context saved at bind time must be a
 * FragmentActivity, since the listener casts it to one.
 */
package com.mivaro.live2.detail.items;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveDetailEntity;
import com.mivaro.live2.entity.viewmodel.LiveDetailViewModel;
import com.mivaro.live2.logic.activity.GiftBillboardActivity;
import com.mivaro.live2.utils.LiveDetailUtils;
import com.mivaro.sports.modulepublic.statistics.StatisticTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室广播 排行入口
 */
public class ChatRoomBroadItem extends BaseItem {
    /**
     * Overwritten on every bind; the click listener reads the field at tap time, so it uses the
     * context from the most recent bind.
     */
    private Context mContext;

    @Override
    public int getLayoutId() {
        return R.layout.chatroom_prop_board;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return new ChatRoomHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChatRoomHolder) {
            mContext = holder.itemView.getContext();
            ((ChatRoomHolder) holder).entryLayout.setVisibility(View.VISIBLE);
            ((ChatRoomHolder) holder).rankingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveDetailViewModel cacheViewModel = ViewModelProviders.of((FragmentActivity) mContext).get(LiveDetailViewModel.class);
                    LiveDetailEntity liveDetailEntity = cacheViewModel.getLiveDetailEntity();
                    // If the entity, its chat or its live room is missing, the tap does nothing:
                    // no navigation and no tracking.
                    if (liveDetailEntity != null && liveDetailEntity.chat != null && liveDetailEntity.chat.liveRoom != null) {
                        String group = liveDetailEntity.chat.liveRoom.group;
                        Intent intent = new Intent(mContext, GiftBillboardActivity.class);
                        intent.putExtra("group", group);
                        mContext.startActivity(intent);

                        String title = "";
                        // Tracking runs after the board has started, and any Throwable from it is
                        // caught and printed, so a tracking failure cannot crash the tap handler.
                        try {
                            String matchPhase = LiveDetailUtils.getLiveStatusWithSection(liveDetailEntity);
                            Map<String, String> map = new HashMap<>();
                            // Falls back to an empty match ID when section info is absent or its
                            // sdspMatchId is empty.
                            String matchID = liveDetailEntity.sectionInfo != null && !TextUtils.isEmpty(liveDetailEntity.sectionInfo.sdspMatchId) ? liveDetailEntity.sectionInfo.sdspMatchId : "";
                            map.put("matchID", matchID);
                            StatisticTracker.trackClickVideo(title, matchPhase, LiveDetailUtils.mapToString(map), mContext);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private static class ChatRoomHolder extends RecyclerView.ViewHolder {
        private LinearLayout entryLayout;
        private TextView rankingView;

        private ChatRoomHolder(View itemView) {
            super(itemView);
            rankingView = itemView.findViewById(R.id.tv_chat_room_ranking);
            entryLayout = itemView.findViewById(R.id.chatroom_entry);
        }
    }
}
