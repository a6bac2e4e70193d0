/*
 * Shows play names as a selectable list with one highlighted item. Binding gives the item at
 * selectedPosition the selected drawable and white text, and the rest the unselected drawable and
 * dark gray text. Tapping a name makes it the selection, redraws all rows, then hands the listener
 * that entry's field list, id and name.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.live.R;
import com.mivaro.live2.entity.PlayAndCompanyEntity;

import java.util.List;

/**
 * 基本玩法
 *
 */

public class PlayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlayAndCompanyEntity.PlayListEntity> plays;
    private Context context;
    /**
     * setOnPlaySelectListener also sets this. When it is null, taps only change the highlight.
     */
    public OnPlaySelectListener listener;
    /**
     * Defaults to the first entry.
     */
    private int selectedPosition = 0;

    public PlayAdapter(Context context, List<PlayAndCompanyEntity.PlayListEntity> playList) {
        this.context = context;
        this.plays = playList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayViewHolder(LayoutInflater.from(context).inflate(
                R.layout.odds_play_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PlayViewHolder) {
            final PlayViewHolder playViewHolder = (PlayViewHolder) holder;
            playViewHolder.nameView.setText(plays.get(position).playName);
            if (selectedPosition == position) {
                playViewHolder.nameView.setBackgroundResource(R.drawable.odds_selector);
                playViewHolder.nameView.setTextColor(Color.rgb(255, 255, 255));
            } else {
                playViewHolder.nameView.setBackgroundResource(R.drawable.odds_unselector);
                playViewHolder.nameView.setTextColor(Color.rgb(50, 50, 50));
            }
            playViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Redraws every row so the old selection loses its highlighted style.
                    notifyDataSetChanged();
                    if (listener != null) {
                        // Reads the entry again by the position captured at bind time.
                        listener.onPlaySelected(plays.get(position).fieldList, plays.get(position).playId, plays.get(position).playName);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return plays.size();
    }

    public void setOnPlaySelectListener(OnPlaySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Needs a non-empty list and an in-range selection, or get throws.
     */
    public String getSelectedPlayId() {
        return plays.get(selectedPosition).playId;
    }

    /**
     * Changes the highlight only; the listener is not called.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public static class PlayViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public PlayViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_play);
        }
    }

    public interface OnPlaySelectListener {
        void onPlaySelected(List<PlayAndCompanyEntity.PlayListEntity.FieldPlayEntity> fieldList, String playId, String playName);
    }
}
