/*
 * Drives the match statistics list: each model's type field picks one of several layouts and
 * holder classes, and binding just hands the model to the holder's bind. setData replaces the list
 * and redraws all rows. setMatchActionEntity must come before type-7 rows are created, since the
 * entity reaches MatchInfoViewHolder only through its constructor. When a holder's view is
 * attached to the window, the adapter also calls the holder's own onViewAttachedToWindow.
 */
package com.mivaro.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.live.R;
import com.mivaro.live.entity.MatchActionEntity;
import com.mivaro.statistics.adapter.holder.LogAndQRCodeInfoViewHolder;
import com.mivaro.statistics.adapter.holder.MatchInfoViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticListTitleViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticPlayerTopListItemViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticRedYellowCardViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticViewSquareHolder;
import com.mivaro.statistics.adapter.holder.StatisticsBaseViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticsItemAttackTacticAnalysisViewHolder;
import com.mivaro.statistics.adapter.holder.StatisticsItemGoalViewHolder;
import com.mivaro.statistics.modle.StatisticsItemBaseModle;

import java.util.ArrayList;

/**
* @title StatisticsAdapter
 */
public class StatisticsAdapter extends RecyclerView.Adapter<StatisticsBaseViewHolder> {
    private LayoutInflater layoutInflater;
    public ArrayList<StatisticsItemBaseModle> mDatas;
    private Context mContext;
    /**
     * Passed only to MatchInfoViewHolder at creation; the adapter doesn't forward later changes to
     * holders already built.
     */
    private MatchActionEntity mMatchActionEntity;

    public StatisticsAdapter(Context ctx) {
        mContext = ctx;
        layoutInflater = LayoutInflater.from(ctx);
    }

    public void setData(ArrayList<StatisticsItemBaseModle> modles) {
        mDatas = modles;
        notifyDataSetChanged();
    }

    public void setMatchActionEntity(MatchActionEntity matchActionEntity) {
        // Doesn't call notifyDataSetChanged, so rows that are already shown aren't rebuilt with
        // the new entity.
        mMatchActionEntity = matchActionEntity ;
    }

    @Override
    public StatisticsBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatisticsBaseViewHolder viewHolder = null;
        // 按条目类型选择布局与 ViewHolder
        if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.data_analysis_square_item_layout, parent, false);
            viewHolder = new StatisticViewSquareHolder(view);
        }
        // 红黄牌
        else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.data_analysis_red_yellow_card_item_layout, parent, false);
            viewHolder = new StatisticRedYellowCardViewHolder(mContext, view);
        }
        // 榜单标题
        else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.statistic_list_title_view_holder_layout, parent, false);
            viewHolder = new StatisticListTitleViewHolder(mContext, view);
        } else if (viewType == 5) {
            // Types 5 and 9 both use the plain StatisticsBaseViewHolder and differ only in the
            // layout they inflate.
            View view = layoutInflater.inflate(R.layout.data_analysis_type_item_layout, parent, false);
            viewHolder = new StatisticsBaseViewHolder(view);
        } else if (viewType == 6) {
            View view = layoutInflater.inflate(R.layout.data_analysis_player_top_list_item_layout, parent, false);
            viewHolder = new StatisticPlayerTopListItemViewHolder(mContext, view);
        } else if (viewType == 7) {
            View view = layoutInflater.inflate(R.layout.data_analysis_match_info_item_layout, parent, false);
            viewHolder = new MatchInfoViewHolder(mContext,mMatchActionEntity,view);
        } else if (viewType == 8) {
            View view = layoutInflater.inflate(R.layout.data_analysis_log_and_qrcode_item_layout, parent, false);
            viewHolder = new LogAndQRCodeInfoViewHolder(view);
        } else if (viewType == 9) {
            View view = layoutInflater.inflate(R.layout.data_analysis_type_footer_layout, parent, false);
            viewHolder = new StatisticsBaseViewHolder(view);
        } else if (viewType == 10) {
            View view = layoutInflater.inflate(R.layout.data_analysis_goal_info_item_layout, parent, false);
            viewHolder = new StatisticsItemGoalViewHolder(view);
        } else if (viewType == 11) {
            View view = layoutInflater.inflate(R.layout.data_analysis_attack_tactic_layout, parent, false);
            viewHolder = new StatisticsItemAttackTacticAnalysisViewHolder(mContext, view);
        } else {
            View view = layoutInflater.inflate(R.layout.data_analysis_item_layout, parent, false);
            viewHolder = new StatisticViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(StatisticsBaseViewHolder holder, int position) {
        // Each holder class reads what it needs from the model; the adapter adds no per-row state
        // such as tags or click listeners.
        holder.bind(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 when no data is set, which lands in the default branch of onCreateViewHolder.
        return mDatas != null ? mDatas.get(position).type : 1;
    }

    @Override
    public void onViewRecycled(StatisticsBaseViewHolder holder) {
        // Only defers to the base class; holders get no cleanup call from this adapter when
        // recycled.
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(StatisticsBaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Lets the holder react each time its view is attached; RecyclerView can attach a recycled
        // holder many times, so this may run repeatedly for one holder.
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(StatisticsBaseViewHolder holder) {
        // Unlike attach, detach isn't forwarded to the holder.
        super.onViewDetachedFromWindow(holder);
    }
}
