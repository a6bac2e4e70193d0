/*
 * Lists upcoming matches in pages of five. Each row shows the date, the stage name and both teams
 * with their logos, but no scores. Only the first shownCount entries are exposed as items, and
 * loadMore raises that count by five until every match is visible. Tapping a row asks the given
 * pop view to open the detail for that match's section and match ids.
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

public class FutureInjureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PlayerInjureStatEntity.DataBean.Match> matches;
    private int totalCount;
    /**
     * Entries currently exposed; starts at min(5, list size) and never exceeds totalCount.
     */
    private int shownCount;
    private PlayerStatInjurePop statPop;

    public FutureInjureAdapter(Context context, PlayerStatInjurePop statPop, List<PlayerInjureStatEntity.DataBean.Match> entityList) {
        this.context = context;
        this.statPop = statPop;
        this.matches = entityList;
        this.totalCount = entityList.size();
        this.shownCount = totalCount <= 5 ? totalCount : 5;
    }

    /**
     * Returns true only while entries stay hidden after the step. With 7 matches, one call goes
     * from 5 to 7 and returns false.
     */
    public boolean loadMore() {
        // Nothing is left to reveal, so no redraw is requested.
        if (shownCount >= totalCount) {
            return false;
        }
        // Takes the smaller of five more and the total.
        shownCount = shownCount + 5 > totalCount ? totalCount : shownCount + 5;
        notifyDataSetChanged();
        return shownCount != totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FutureInjureAdapter.FutureInjureViewHolder(LayoutInflater.from(context).inflate(
                R.layout.player_stats_future_injure_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FutureInjureViewHolder) {
            final FutureInjureViewHolder viewHolder = (FutureInjureViewHolder) holder;
            // The position is always below shownCount, so it stays inside the list.
            final PlayerInjureStatEntity.DataBean.Match match = matches.get(position);
            viewHolder.timeView.setText(match.matchDate);
            viewHolder.matchView.setText(match.stageGroupName);
            viewHolder.hostNameView.setText(match.homeTeamName);
            viewHolder.guestNameView.setText(match.guestTeamName);
            // Glide loads each logo as a bitmap into its view.
            Glide.with(context).load(match.homeLogo).asBitmap().into(viewHolder.hostIconView);
            Glide.with(context).load(match.guestLogo).asBitmap().into(viewHolder.guestIconView);

            // The tap uses the match captured for this binding.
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
        // The paging limit, not the list size, sets how many rows appear.
        return shownCount;
    }

    public static class FutureInjureViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootLayout;
        private TextView timeView;
        private TextView matchView;
        private TextView statusView;
        private ImageView hostIconView;
        private TextView hostNameView;
        private ImageView guestIconView;
        private TextView guestNameView;

        public FutureInjureViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_future_injure_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_future_injure_item_time);
            matchView = (TextView) itemView.findViewById(R.id.tv_future_injure_item_match);
            statusView = (TextView) itemView.findViewById(R.id.tv_future_injure_item_status);
            hostIconView = (ImageView) itemView.findViewById(R.id.iv_future_injure_item_host_team_icon);
            hostNameView = (TextView) itemView.findViewById(R.id.tv_future_injure_item_host_team_name);
            guestIconView = (ImageView) itemView.findViewById(R.id.iv_future_injure_item_guest_team_icon);
            guestNameView = (TextView) itemView.findViewById(R.id.tv_future_injure_item_guest_team_name);
        }
    }

}
