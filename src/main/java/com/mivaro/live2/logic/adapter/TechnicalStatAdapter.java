/*
 * Shows one row per technical statistic with the subject, both teams' numbers and two bars. Each
 * bind parses the home and guest values and colors the larger side blue and the other gray, with
 * ties going to home. It then splits the width of the home bar's container between the two bars in
 * proportion to the values.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pp.sports.utils.SafeNumberParser;
import com.mivaro.live.R;
import com.mivaro.live.entity.TechnicalStatisticEntity;

import java.util.List;

/**
 * 简介: 技术统计适配器
 */
public class TechnicalStatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<TechnicalStatisticEntity> entities;
    /**
     * Created once from the context and reused for every row.
     */
    private LayoutInflater inflater;

    public TechnicalStatAdapter(Context context, List<TechnicalStatisticEntity> entities) {
        this.context = context;
        this.entities = entities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_match_statistics, parent, false);
        return new StatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStatistic((StatViewHolder) holder, position);
        // Tags the row view with its position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }

    private void bindStatistic(final StatViewHolder holder, int position) {
        TechnicalStatisticEntity entity = entities.get(position);
        String subject = entity.name;

        //取出主客队数值进行比较
        String home = TextUtils.isEmpty(entity.home) ? "0" : entity.home;
        // Missing values count as zero, so a blank home value with a guest value of 4 compares 0
        // to 4.
        String guest = TextUtils.isEmpty(entity.guest) ? "0" : entity.guest;
        int homeValue = SafeNumberParser.parseInt(home);
        int guestValue = SafeNumberParser.parseInt(guest);
        // The total bar width comes from the width set in the container's layout params.
        int barTotalWidth = holder.homeBarLayout.getLayoutParams().width;

        holder.subjectView.setText(subject);
        holder.homePercentView.setText(String.valueOf(homeValue));
        holder.guestPercentView.setText(String.valueOf(guestValue));
        //根据主客队数值不同，显示不同背景色
        if (homeValue >= guestValue) {
            // Equal values count as a home lead, so 5 to 5 makes the home bar blue.
            holder.homeBar.setBackgroundResource(R.drawable.bg_match_data_blue);
            holder.guestBar.setBackgroundResource(R.drawable.bg_match_data_gray);
        } else {
            holder.homeBar.setBackgroundResource(R.drawable.bg_match_data_gray);
            holder.guestBar.setBackgroundResource(R.drawable.bg_match_data_blue);
        }
        //根据主客队数值所占比例，调整各自宽度
        ViewGroup.LayoutParams paramsHomeBar = holder.homeBar.getLayoutParams();
        // The width scales by share of the total: home 30 and guest 10 with a total width of 200
        // give 30*200/40 = 150, and integer division truncates. When both values are zero the
        // divisor becomes 1, so both bars get width 0.
        paramsHomeBar.width = homeValue * barTotalWidth / (homeValue + guestValue == 0 ? 1 : (homeValue + guestValue));
        holder.homeBar.setLayoutParams(paramsHomeBar);

        ViewGroup.LayoutParams paramsGuestBar = holder.guestBar.getLayoutParams();
        // The same rule applies to the guest: 10*200/40 = 50, so the two widths add up to at most
        // the total.
        paramsGuestBar.width = guestValue * barTotalWidth / (homeValue + guestValue == 0 ? 1 : (homeValue + guestValue));
        holder.guestBar.setLayoutParams(paramsGuestBar);
    }

    private class StatViewHolder extends RecyclerView.ViewHolder {
        private View homeBar, guestBar, homeBarLayout;
        private TextView subjectView, homePercentView, guestPercentView;

        public StatViewHolder(View view) {
            super(view);
            subjectView = ((TextView) view.findViewById(R.id.subject_tv));
            homePercentView = ((TextView) view.findViewById(R.id.home_percent_tv));
            guestPercentView = ((TextView) view.findViewById(R.id.guest_percent_tv));
            homeBar = view.findViewById(R.id.home_percent);
            guestBar = view.findViewById(R.id.guest_percent);
            homeBarLayout = view.findViewById(R.id.home_percent_layout);
        }
    }
}
