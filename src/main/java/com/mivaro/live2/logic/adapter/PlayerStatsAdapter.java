/*
 * Shows player statistics grouped by match data, one row per group. Each row has a title from the
 * group's label and an inner RecyclerView laid out as a three-column grid, which PlayerDataAdapter
 * fills with that group's entries. Every bind installs a new grid layout manager and a new inner
 * adapter, so a recycled row shows only the entries of the group it is bound to.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayerStatEntity;

import java.util.List;

/**
 * @function 球员资料界面数据
 */

public class PlayerStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PlayerStatEntity.DataBean.MatchDataBean> matchDataList;

    public PlayerStatsAdapter(Context context,
                              List<PlayerStatEntity.DataBean.MatchDataBean> matchDataList) {
        this.context = context;
        this.matchDataList = matchDataList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // All rows share one layout regardless of viewType.
        return new MatchDataViewHolder(LayoutInflater.from(context).inflate(
                R.layout.player_stats_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MatchDataViewHolder) {
            MatchDataViewHolder viewHolder = (MatchDataViewHolder) holder;
            PlayerStatEntity.DataBean.MatchDataBean bean = matchDataList.get(position);
            viewHolder.titleView.setText(bean.label);
            // With three columns, seven entries lay out as rows of 3, 3 and 1.
            viewHolder.listView.setLayoutManager(new GridLayoutManager(context,3));
            PlayerDataAdapter dataAdapter=new PlayerDataAdapter(context,bean.list);
            viewHolder.listView.setAdapter(dataAdapter);

        }
    }

    @Override
    public int getItemCount() {
        return matchDataList.size();
    }

    /**
     * Holds the title view and the inner list that each bind refills.
     */
    public static class MatchDataViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RecyclerView listView;

        public MatchDataViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.match_data_title);
            listView = itemView.findViewById(R.id.item_rv);
        }
    }

}
