/*
 * Shows one match MVP card: player photo, name, team, up to three stat lines and a rank entry. The
 * constructor stores the MVP bean, a Context and the match id, and onBindViewHolder fills the
 * MvpHolder from them. The bean must be non-null, since bind reads it without a check. A click on
 * rank forwards matchId to the LiveDataView set through setOnMoreNewsClick. isShowGuide must be
 * called before bind to take effect.
 */
package com.mivaro.live2.detail.items;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.base.BaseItem;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.live2.logic.chatroom.LiveDataView;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

/**
 * Description: 直播详情中 mvpitem
 */
public class LiveMvpItem extends BaseItem {
    private LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.MatchDataBean.StatBean.MvpBean mMvpEntity;
    private String matchId;
    private MvpHolder mLiveMvpHolder;
    private LiveDataView mLiveCateClickListener;
    private Context context;
    /**
     * False by default, which hides the rank entry on bind. True leaves it at its layout
     * visibility, because bind never sets it back to visible.
     */
    private boolean isShow = false;

    public LiveMvpItem(LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.MatchDataBean.StatBean.MvpBean mMvpEntity, Context context, String matchId) {
        this.mMvpEntity = mMvpEntity;
        this.matchId = matchId;
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_mvp_item_layout;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new MvpHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MvpHolder) {
            mLiveMvpHolder = (MvpHolder) holder;
            // The photo is requested only when ActivityUtils accepts the context and the URL is
            // non-empty; otherwise the view keeps whatever image it already had.
            if (ActivityUtils.isActivityValid(context) && !TextUtils.isEmpty(mMvpEntity.playerUrl)) {
                Glide.with(context)
                        .load(mMvpEntity.playerUrl)
                        .asBitmap()
                        .into(mLiveMvpHolder.playerIcon);
            }
            //球员主页跳转
            mLiveMvpHolder.playerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap with an empty playerId does nothing; otherwise it builds an in-app
                    // player page link from playerId.
                    if (!TextUtils.isEmpty(mMvpEntity.playerId)) {
                        PushJumpHelper.openWebViewIfValid("pptvsports://page/news/player/?player_id=" + mMvpEntity.playerId+"&contenttype=1",
                                context, "innerlink", false);
                    }
                }
            });
            if(!isShow){
                mLiveMvpHolder.rank.setVisibility(View.GONE);
            }
            //展示球员名字
            mLiveMvpHolder.playerName.setText(mMvpEntity.playerName);
            //展示所属球队名称
            mLiveMvpHolder.teamName.setText(mMvpEntity.teamName);
            // Only the first three stat items are used: index 0 goes to goals, 1 to assists and 2
            // to passes, and later entries are ignored. With fewer items the remaining views keep
            // their earlier text. An item with name "A" and value "3" shows as "A  3", with two
            // spaces.
            if (mMvpEntity.items != null) {
                for (int i = 0; i < mMvpEntity.items.size(); i++) {
                    if (i == 0) {
                        mLiveMvpHolder.goals.setText(mMvpEntity.items.get(i).itemName + "  " + mMvpEntity.items.get(i).itemValue);
                    } else if (i == 1) {
                        mLiveMvpHolder.assists.setText(mMvpEntity.items.get(i).itemName + "  " + mMvpEntity.items.get(i).itemValue);
                    } else if (i == 2) {
                        mLiveMvpHolder.passes.setText(mMvpEntity.items.get(i).itemName + "  " + mMvpEntity.items.get(i).itemValue);
                    }
                }
            }
            // The listener is read at click time, so a tap before setOnMoreNewsClick does nothing.
            mLiveMvpHolder.rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLiveCateClickListener != null) {
                        mLiveCateClickListener.onMessageTip(matchId);
                    }
                }
            });
        }
    }

    /**
     * 从外部绑定点击回调
     */
    public void setOnMoreNewsClick(LiveDataView cycleClickListener) {
        this.mLiveCateClickListener = cycleClickListener;
    }

    static class MvpHolder extends RecyclerView.ViewHolder {
        private CircleImageView playerIcon;
        private TextView playerName;
        private TextView teamName;
        private TextView goals;
        private TextView assists;
        private TextView passes;
        private TextView rank;

        public MvpHolder(View itemView) {
            super(itemView);
            playerIcon = (CircleImageView) itemView.findViewById(R.id.mvp_player_icon);
            playerName = (TextView) itemView.findViewById(R.id.mvp_palyer_name);
            teamName = (TextView) itemView.findViewById(R.id.mvp_team_name);
            goals = (TextView) itemView.findViewById(R.id.goals);
            assists = (TextView) itemView.findViewById(R.id.assists);
            passes = (TextView) itemView.findViewById(R.id.pass);
            rank = (TextView) itemView.findViewById(R.id.mvp_rank);
        }
    }
    /**
     * Only sets the flag; it is read on the next bind, so calling it after binding changes nothing
     * already shown.
     */
    public void isShowGuide(boolean isShow){
        this.isShow = isShow;
    }
}
