/*
 * Binds one player in a vote list. The row shows a logo that opens the player's page, a name, a
 * vote count and a support button. A row without teamFlag is made invisible but keeps its space.
 * The button's color depends on status and teamFlag. Tapping it votes through the
 * SupportClickListener when the user is logged in, or opens the login screen and reports a
 * successful login to the same listener.
 */
package com.mivaro.live2.logic.adapter.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melbelix.photoPicker.utils.ActivityUtils;
import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.live.R;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.live2.entity.MvpEntity;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.widget.CircleImageView;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PlayerListDelegate implements ItemViewDelegate<MvpEntity.PlayerListEntity> {

    private Context context;
    /**
     * Receives vote taps and login success. While it is null, both are dropped.
     */
    private SupportClickListener listener;

    public PlayerListDelegate(Context context) {
        this.context = context;
    }

    public void setListener(SupportClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.mvp_adapter_item;
    }

    @Override
    public boolean isForViewType(MvpEntity.PlayerListEntity item, int position) {
        return acceptsItem(item, position);
    }

    /**
     * Returns true for every item, so each PlayerListEntity uses this layout, including ones that
     * end up hidden.
     */
    public boolean acceptsItem(MvpEntity.PlayerListEntity item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, MvpEntity.PlayerListEntity t, int position) {
        bindPlayer(holder, t, position);
    }

    public void bindPlayer(ViewHolder holder, final MvpEntity.PlayerListEntity entity, int position) {
        // INVISIBLE keeps the row's space in the layout, so the grid positions of the other
        // players do not shift.
        if (TextUtils.isEmpty(entity.teamFlag)) {
            holder.getView(R.id.rl_root).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.rl_root).setVisibility(View.VISIBLE);
            holder.getView(R.id.support_).setVisibility(View.VISIBLE);
            // Status "0" wins and gives the disabled grey. Otherwise teamFlag "0" picks one team
            // color and any other flag the other.
            if ("0".equals(entity.status)) {
                ((TextView) holder.getView(R.id.support_)).setTextColor(context.getResources().getColor(R.color.color_D2D2D2));
            } else if ("0".equals(entity.teamFlag)) {
                ((TextView) holder.getView(R.id.support_)).setTextColor(context.getResources().getColor(R.color.color_f82b1b));
            } else {
                ((TextView) holder.getView(R.id.support_)).setTextColor(context.getResources().getColor(R.color.color_ff69aef0));
            }
            boolean isValid = ActivityUtils.isActivityValid(context);
            holder.getView(R.id.tv_player_logo).setVisibility(View.VISIBLE);
            // An invalid activity skips the load, so the logo view keeps whatever image it already
            // had.
            if (isValid) {
                Glide.with(context).load(entity.playerLogo).asBitmap().into((CircleImageView) holder.getView(R.id.tv_player_logo));
            }

            holder.getView(R.id.tv_player_logo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is built from playerId with contenttype=1 and opened as an inner
                    // link through PushJumpHelper. A row without a playerId ignores the tap.
                    if (entity != null && !TextUtils.isEmpty(entity.playerId)) {
                        String url = "pptvsports://page/news/player/?player_id=" + entity.playerId + "&contenttype=1";
                        PushJumpHelper.openWebViewIfValid(url, context, "innerlink", false);
                    }
                }
            });
            holder.getView(R.id.tv_player_name).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.playerName)) {
                ((TextView) holder.getView(R.id.tv_player_name)).setText(entity.playerName);
            } else {
                ((TextView) holder.getView(R.id.tv_player_name)).setText("");
            }
            if (!TextUtils.isEmpty(entity.voteCount)) {
                ((TextView) holder.getView(R.id.tv_player_vote)).setText(entity.voteFormat + "票");
            } else {
                ((TextView) holder.getView(R.id.tv_player_vote)).setText("");
            }
            // The tap reads this row's entity at click time, including its status.
            holder.getView(R.id.support_).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "0" makes the button inert, which matches the grey color set above.
                    if (!"0".equals(entity.status)) {
                        if (PPUserAccessManager.isLogin()) {//已登录
                            if (listener != null) {
                                listener.onTeamVote(entity);
                            }
                        } else {
                            // After a successful login, the listener only gets onLoginSuccess; no
                            // vote is sent for the tapped player. A failed login does nothing.
                            LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(R.id.support_) {
                                @Override
                                public void onLoginSuccess(int id) {
                                    if (listener != null) {
                                        listener.onLoginSuccess();
                                    }
                                }

                                @Override
                                public void onLoginFailure(int id) {

                                }
                            });
                        }
                    }

                }
            });
        }
    }

    /**
     * Implemented by the owner of the list. onTeamVote carries the tapped player, and
     * onLoginSuccess has no arguments.
     */
    public interface SupportClickListener {
        void onTeamVote(MvpEntity.PlayerListEntity item);

        void onLoginSuccess();
    }

}
