/*
 * Lists the players of a match overview's injury data, one row per PlayerBean: a head photo that
 * opens the player's page, the name, the position and a reason icon. The constructor's type
 * chooses the left or right row layout and whether the icon is drawn. The list is capped at three
 * rows until disableShowMore is called, and the bottom divider logic depends on that cap.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.live2.entity.LiveMatchOverviewEntityResult;
import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.modulepublic.widget.CircleImageView;

import java.util.List;

/**
 * 伤停列表数据适配器
 */

public class InjuryPlayerAdapter extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Caches the row views once per inflated layout; both the left and the right layout must
     * define these ids.
     */
    class PlayerViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headView;
        private TextView nameView;
        private View bottomLine;
        private TextView positionView;
        private ImageView reasonIcon;

        public PlayerViewHolder(View v) {
            super(v);
            headView = (CircleImageView) v.findViewById(R.id.iv_information_player_head);
            nameView = (TextView) v.findViewById(R.id.tv_information_player_name);
            positionView = (TextView) v.findViewById(R.id.tv_information_player_position);
            reasonIcon = (ImageView) v.findViewById(R.id.iv_information_player_reason);
            bottomLine = v.findViewById(R.id.information_bottom_line);
        }

    }

    //1：左侧布局，-1：不显示原因图标
    private int type = 0;
    private Context context;
    private List<LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.InformationBean.InjuryBean.PlayerBean> players;
    /**
     * While true, getAdapterItemCount shows at most three players and the third row hides its
     * divider.
     */
    private boolean limitToThree = true;
    /**
     * When true, the divider under the list's last player is hidden.
     */
    private boolean hideBottomLine = false;

    public InjuryPlayerAdapter(int type, boolean hideBottomLine, Context context, List<LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.InformationBean.InjuryBean.PlayerBean> players) {
        this.type = type;
        this.hideBottomLine = hideBottomLine;
        this.context = context;
        this.players = players;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new PlayerViewHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // type 1 inflates the left layout; every other value, including -1, inflates the right
        // one.
        return type == 1 ?
                new PlayerViewHolder(LayoutInflater.from(context).inflate(R.layout.live_information_player_item_left, parent, false)) :
                new PlayerViewHolder(LayoutInflater.from(context).inflate(R.layout.live_information_player_item_right, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        PlayerViewHolder h = (PlayerViewHolder) holder;
        final LiveMatchOverviewEntityResult.LiveMatchOverviewEntity.InformationBean.InjuryBean.PlayerBean player = players.get(position);

        //头像
        Glide.with(context).load(player.photoUrl).asBitmap().into(h.headView);
        // Tapping the photo opens a player page built from playerId; an empty playerId makes the
        // tap do nothing.
        h.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            if (!TextUtils.isEmpty(player.playerId)){
                PushJumpHelper.openWebViewIfValid("exampleapp://page/news/player/?player_id=" + player.playerId + "&contenttype=1", context,"innerlink",false);
            }
            }
        });
        //姓名
        h.nameView.setText(player.playerName);
        //位置
        h.positionView.setText(player.position);
        //图标(1伤病/2红牌/3黄牌/其他)
        int imgType = getIconResource(player.type);
        // type -1 clears the icon so that a recycled row shows none; the resource is still looked
        // up first.
        if (type == -1) {
            h.reasonIcon.setImageDrawable(null);
        } else {
            h.reasonIcon.setImageResource(imgType);
        }
        //底部分割线

        if (position == players.size() - 1) {
            // For the list's last player, hideBottomLine decides. Otherwise the divider hides only
            // when that player is also the capped third row, as with exactly three players.
            if (!hideBottomLine) {
                if (position == 2 && limitToThree) {
                    h.bottomLine.setVisibility(View.INVISIBLE);
                } else {
                    h.bottomLine.setVisibility(View.VISIBLE);
                }
            } else {
                h.bottomLine.setVisibility(View.INVISIBLE);
            }

        } else {
            // With five players and the cap on, three rows show. Position 2 is not the last index
            // (4), so this branch hides its divider, while positions 0 and 1 keep theirs.
            if (position == 2 && limitToThree) {
                h.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                h.bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty. With the cap on, sizes above three report 3, so only
        // positions 0 to 2 are bound.
        if (players == null) {
            return 0;
        }
        int size = players.size();
        if (!limitToThree) {
            return size;
        }
        if (size > 3) {
            return 3;
        } else {
            return size;
        }
    }

    /**
     * Only flips the flag; it does not notify the adapter, so the count changes on the next
     * refresh.
     */
    public void disableShowMore() {
        this.limitToThree = false;
    }

    /**
     * Maps the reason code to a drawable; null, empty and unlisted codes all get the others icon.
     */
    public int getIconResource(String value) {
        if (TextUtils.isEmpty(value)) {
            return R.drawable.information_others_icon;
        } else if (value.equals("1")) {
            return R.drawable.information_injury_icon;
        } else if (value.equals("2")) {
            return R.drawable.information_redcard_icon;
        } else if (value.equals("3")) {
            return R.drawable.information_yellowcard_icon;
        }
        return R.drawable.information_others_icon;
    }
}
