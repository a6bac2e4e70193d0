/*
 * Binds one MVP voting row for a player. bindPlayer hides the row when teamFlag is empty.
 * Otherwise it styles the avatar header and vote button by teamFlag 0 or 1, loads the avatar,
 * fills the name and vote text, and wires two taps. Tapping the avatar opens the player's page
 * through PushJumpHelper using playerId. Tapping the vote button passes the player to the
 * TeamVoteListener when PPUserAccessManager reports a login, and opens LoginStubActivity
 * otherwise.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.MvpEntity;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PlayerItemDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<MvpEntity.PlayerListEntity> {

    private Context context;
    /**
     * Must be set through setListener before a logged-in user taps the vote button, because the
     * click calls it without a null check.
     */
    private TeamVoteListener listener;

    public interface TeamVoteListener {
        void onTeamVote(MvpEntity.PlayerListEntity playerData);
    }

    public PlayerItemDelegate(Context context) {
        this.context = context;
    }

    public void setListener(TeamVoteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.mvp_adapter_home_away_item;
    }

    @Override
    public boolean isForViewType(MvpEntity.PlayerListEntity playerData, int i) {
        return matches(playerData, i);
    }

    public boolean matches(MvpEntity.PlayerListEntity item, int position) {
        // Returns false, so isForViewType rejects every item while this body stays as it is.
        return false;
    }

    @Override
    public void convert(ViewHolder holder, MvpEntity.PlayerListEntity playerData, int i) {
        bindPlayer(holder, playerData, i);
    }

    /**
     * 填充每一个球员信息。
     */
    public void bindPlayer(final ViewHolder holder, final MvpEntity.PlayerListEntity player, int i) {

        if (TextUtils.isEmpty(player.teamFlag)) {
            // INVISIBLE hides the row but keeps its space in the layout, unlike GONE.
            holder.getView(R.id.rl_root).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.rl_root).setVisibility(View.VISIBLE);

            // The header and avatar are shown, tinted and loaded only while ActivityUtils reports
            // the context alive; otherwise they keep the state of the last bind.
            if (ActivityUtils.isContextAlive(context)) {
                holder.getView(R.id.rl_header).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_player_logo).setVisibility(View.VISIBLE);
                //设置背景色
                if ("0".equals(player.teamFlag)) {
                    holder.getView(R.id.rl_header).setBackgroundResource(R.drawable.icon_head_red_bg);
                } else if ("1".equals(player.teamFlag)) {
                    holder.getView(R.id.rl_header).setBackgroundResource(R.drawable.icon_head_blue_bg);
                }

                com.bumptech.glide.Glide.with(context).load(player.playerLogo).asBitmap().centerCrop()
                        .into((CircleImageView) holder.getView(R.id.tv_player_logo));
            }

            //球员头像,点击进入球员详情页
            holder.getView(R.id.tv_player_logo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (player != null && !TextUtils.isEmpty(player.playerId)) {
                        // Nothing opens when playerId is empty; otherwise the player page URI
                        // carries playerId and contenttype=1.
                        String url = "pptvsports://page/news/player/?player_id=" + player.playerId + "&contenttype=1";
                        PushJumpHelper.openWebViewIfValid(url, context, "innerlink", false);
                    }
                }
            });

            //球员名称
            if (!TextUtils.isEmpty(player.playerName)) {
                // Visibility is only ever set to VISIBLE here; an empty name clears the text but
                // does not hide the view.
                holder.getView(R.id.tv_player_name).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_player_name)).setText(player.playerName);
            } else {
                ((TextView) holder.getView(R.id.tv_player_name)).setText("");
            }
            //投票数
            if (!TextUtils.isEmpty(player.voteCount)) {
                // Whether anything shows is decided by voteCount, but the text displayed comes
                // from voteFormat.
                holder.getView(R.id.tv_player_vote).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_player_vote)).setText(player.voteFormat + "");
            } else {
                ((TextView) holder.getView(R.id.tv_player_vote)).setText("");
            }

            //去投票按钮
            holder.getView(R.id.tv_team).setVisibility(View.VISIBLE);
            // A teamFlag other than 0 or 1 leaves the previous backgrounds on both the header and
            // this button.
            if ("0".equals(player.teamFlag)) {
                holder.getView(R.id.tv_team).setBackgroundResource(R.drawable.home_support_shape);
            } else if ("1".equals(player.teamFlag)) {
                holder.getView(R.id.tv_team).setBackgroundResource(R.drawable.away_support_shape);
            }

            holder.getView(R.id.tv_team).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PPUserAccessManager.isLogin()) {
                        listener.onTeamVote(player);
                    } else {
                        // Both login callbacks are empty, so a successful login does not cast the
                        // vote; the user has to tap again.
                        LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(R.id.tv_team) {
                            @Override
                            public void onLoginSuccess(int viewId) {
                            }

                            @Override
                            public void onLoginFailure(int viewId) {
                            }
                        });
                    }
                }
            });
        }
    }
}
