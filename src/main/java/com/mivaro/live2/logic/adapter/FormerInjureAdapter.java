/*
 * Lists past matches in pages of five. Each row shows the date, the stage name, both teams with
 * logos and scores, and a background color chosen from the result. Only the first shownCount
 * entries are exposed as items, and loadMore raises that count by five until the whole list is
 * shown. Tapping a row asks the given pop view to open the detail for that match's section and
 * match ids.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerInjureStatEntity;
import com.mivaro.live2.view.PlayerStatInjurePop;

import java.util.List;

/**
 * 历史伤病
 *
 */

public class FormerInjureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PlayerInjureStatEntity.DataBean.Match> matches;
    /**
     * Captured once in the constructor, so later changes to the list's size are not seen here.
     */
    private int totalCount;
    /**
     * Number of entries currently exposed as items, never more than totalCount.
     */
    private int shownCount;
    private PlayerStatInjurePop statPop;

    public FormerInjureAdapter(Context context, PlayerStatInjurePop statPop, List<PlayerInjureStatEntity.DataBean.Match> entityList) {
        this.context = context;
        this.statPop = statPop;
        this.matches = entityList;
        this.totalCount = entityList.size();
        // With 3 matches all 3 show; with 12, only the first 5.
        this.shownCount = totalCount <= 5 ? totalCount : 5;
    }

    /**
     * Returns whether entries are still hidden after this call. For example, with 12 matches the
     * count moves from 5 to 10 (true), then from 10 to 12 (false).
     */
    public boolean loadMore() {
        // Everything is already shown, so nothing changes and no redraw is requested.
        if (shownCount >= totalCount) {
            return false;
        }
        // Caps the step at totalCount so the count never passes the list size.
        shownCount = shownCount + 5 > totalCount ? totalCount : shownCount + 5;
        notifyDataSetChanged();
        return shownCount != totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FormerInjureAdapter.FormerInjureViewHolder(LayoutInflater.from(context).inflate(
                R.layout.player_stats_former_injure_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FormerInjureAdapter.FormerInjureViewHolder) {
            final FormerInjureAdapter.FormerInjureViewHolder viewHolder = (FormerInjureAdapter.FormerInjureViewHolder) holder;
            final PlayerInjureStatEntity.DataBean.Match match = matches.get(position);
            viewHolder.timeView.setText(match.matchDate);
            viewHolder.matchView.setText(match.stageGroupName);

            viewHolder.hostScoreView.setText(String.valueOf(match.homeTeamScore));
            viewHolder.guestScoreView.setText(String.valueOf(match.guestTeamScore));

            viewHolder.hostNameView.setText(match.homeTeamName);
            viewHolder.guestNameView.setText(match.guestTeamName);
            // Glide loads each logo as a bitmap into its view.
            Glide.with(context).load(match.homeLogo).asBitmap().into(viewHolder.hostIconView);
            Glide.with(context).load(match.guestLogo).asBitmap().into(viewHolder.guestIconView);

            // A home win uses the red background, a draw green, and a home loss blue.
            if (match.homeTeamScore > match.guestTeamScore) {
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_injure_pop_red);
            } else if (match.homeTeamScore == match.guestTeamScore) {
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_injure_pop_green);
            } else {
                viewHolder.statusLayout.setBackgroundResource(R.drawable.bg_injure_pop_blue);
            }

            // The listener captures this row's match, so the tap opens that match's detail.
            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statPop.openDetail(match.sectionId, match.matchId);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returning shownCount rather than the list size is what limits the display to the loaded
        // pages.
        return shownCount;
    }

    public static class FormerInjureViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView timeView;
        TextView matchView;
        LinearLayout statusLayout;
        TextView hostScoreView;
        TextView guestScoreView;
        ImageView hostIconView;
        TextView hostNameView;
        ImageView guestIconView;
        TextView guestNameView;

        public FormerInjureViewHolder(View itemView) {
            super(itemView);

            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_former_injure_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_time);
            matchView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_match);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.ll_former_injure_item_status);
            hostScoreView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_host_score);
            guestScoreView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_guest_score);
            hostIconView = (ImageView) itemView.findViewById(R.id.iv_former_injure_item_host_team_icon);
            hostNameView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_host_team_name);
            guestIconView = (ImageView) itemView.findViewById(R.id.iv_former_injure_item_guest_team_icon);
            guestNameView = (TextView) itemView.findViewById(R.id.tv_former_injure_item_guest_team_name);
        }
    }

}
