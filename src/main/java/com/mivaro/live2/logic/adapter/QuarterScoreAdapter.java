/*
 * Lays out per-quarter scores as horizontal items, each showing the quarter name, the host score,
 * the guest score and a divider line. The width given at construction is split by four for up to
 * four quarters and more narrowly beyond that, which sets each item's divider length. setScores
 * swaps the list and redraws every item, and a null list shows no items.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pp.sports.utils.DensityUtils;
import com.mivaro.live.R;
import com.mivaro.live2.entity.viewmodel.QuarterScore;

import java.util.List;

/**
 * 总比分各节数据显示RecyclerView adapter
 */
public class QuarterScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<QuarterScore> scores;
    private Context context;
    /**
     * Used as a dp value: it is divided and then converted with dpToPx.
     */
    private int width;

    public QuarterScoreAdapter(Context context, List<QuarterScore> scores, int width) {

        this.scores = scores;
        this.context = context;
        this.width = width;
    }

    /**
     * Accepts null, which getItemCount turns into an empty list.
     */
    public void setScores(List<QuarterScore> scores) {

        this.scores = scores;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScoreViewHolder(LayoutInflater.from(context).inflate(R.layout.live_detailed_score_horizental_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ScoreViewHolder) {
            if (scores == null) {
                return;
            }

            // For a width of 360, up to four scores give a 90 dp line and five or more give about
            // 76.6 dp. width / 4 is integer division, so 362 also gives 90.
            if (scores.size() <= 4) {
                ((ScoreViewHolder) holder).scoreLine.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils
                        .dpToPx(this.width / 4), DensityUtils.dpToPx(1.0F)));
            } else {
                ((ScoreViewHolder) holder).scoreLine.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils
                        .dpToPx(this.width / 4.7f), DensityUtils.dpToPx(1.0F)));
            }
            ((ScoreViewHolder) holder).quarterText.setText(scores.get(position).quarter);
            ((ScoreViewHolder) holder).hostScoreText.setText(scores.get(position).hostScore);
            ((ScoreViewHolder) holder).guestScoreText.setText(scores.get(position).guestScore);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no item is bound until scores are set.
        return scores != null ? scores.size() : 0;
    }

    private static class ScoreViewHolder extends RecyclerView.ViewHolder {

        // 节名
        private TextView quarterText;
        // 主队得分
        private TextView hostScoreText;
        // 客队得分
        private TextView guestScoreText;
        // 横向水平线
        private View scoreLine;

        public ScoreViewHolder(View itemView) {
            super(itemView);

            quarterText = (TextView) itemView.findViewById(R.id.text_score_type);
            hostScoreText = (TextView) itemView.findViewById(R.id.text_score_num_top);
            guestScoreText = (TextView) itemView.findViewById(R.id.text_score_num_bottom);
            scoreLine = itemView.findViewById(R.id.view_score_line);
        }
    }
}
