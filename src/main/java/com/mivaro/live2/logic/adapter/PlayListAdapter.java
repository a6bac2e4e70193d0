/*
 * Shows a row of play names; after setPlays the list ends with an extra entry whose id and name
 * are empty. Binding highlights the entry at selectedPosition. It shows a red dot on entries whose
 * name is exactly empty while a stored preference flag is unset. A tap that ClickUtils does not
 * report as a fast click notifies the listener with the play's id and name. If the dot condition
 * held, the tap also stores the flag and hides the dot, then moves the selection and redraws.
 */
package com.mivaro.live2.logic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pp.sports.utils.ClickUtils;
import com.pp.sports.utils.PreferenceStore;
import com.mivaro.live.R;
import com.mivaro.live2.entity.result.LiveOddsEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListViewHolder> {

    private List<LiveOddsEntity.PlayList> plays = new ArrayList<>();
    private Context context;
    public OnPlayClickListener listener;
    private int selectedPosition = 0;
    /**
     * A single instance that every setPlays call appends; its empty name is what marks the red-dot
     * entry.
     */
    private LiveOddsEntity.PlayList defaultPlay;


    @Override
    public void onBindViewHolder(PlayListAdapter.PlayListViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PlayListAdapter.PlayListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PlayListAdapter(Context context) {
        this.context = context;
        defaultPlay = new LiveOddsEntity.PlayList();
        defaultPlay.playId = "";
        defaultPlay.playName = "";
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.listener = listener;
    }

    public PlayListAdapter.PlayListViewHolder createHolder(ViewGroup parent, int viewType) {
        return new PlayListAdapter.PlayListViewHolder(LayoutInflater.from(context).inflate(
                R.layout.play_list_adapter_item, null));
    }

    public void bindHolder(final PlayListAdapter.PlayListViewHolder holder, final int position) {
        final LiveOddsEntity.PlayList play = plays.get(position);
        // Null and empty names both display as empty text.
        if (!TextUtils.isEmpty(play.playName)) {
            holder.nameView.setText(play.playName);
        } else {
            holder.nameView.setText("");
        }

        if (selectedPosition == position) {
            holder.nameView.setBackgroundResource(R.drawable.odds_bg_selected);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.nameView.setBackgroundResource(R.drawable.odds_bg_unselected);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_323232));
        }
        // True while the stored flag is false or absent, which is when the dot may appear.
        final boolean redDotHasShow = !PreferenceStore.getBoolean("live_detail_odds_recommendation_user_browsed", false);
        // Only an exact empty string matches here, so a null name gets no dot.
        if ("".equals(play.playName) && redDotHasShow) {
            holder.redDotView.setVisibility(View.VISIBLE);
        } else {
            holder.redDotView.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as fast clicks are ignored entirely.
                if (!ClickUtils.isFastClick()) {
                    if (listener != null) {
                        listener.onPlayClick(play.playId, play.playName);
                    }

                    // Uses the flag value read at bind time. Once the flag is stored, later binds
                    // hide the dot.
                    if ("".equals(play.playName) && redDotHasShow) {
                        PreferenceStore.putBoolean("live_detail_odds_recommendation_user_browsed", true);
                        holder.redDotView.setVisibility(View.INVISIBLE);
                    }
                    // Runs after the listener and redraws all rows with this position highlighted.
                    setSelectedPosition(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return plays.size();
    }


    /**
     * Copies the given items, then appends defaultPlay, so 3 plays give 4 rows. No redraw is
     * requested here.
     */
    public void setPlays(List<LiveOddsEntity.PlayList> plays) {
        this.plays.clear();
        this.plays.addAll(plays);
        this.plays.add(defaultPlay);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public class PlayListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public View redDotView;

        public PlayListViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_play_name);
            redDotView = itemView.findViewById(R.id.iv_first_click_red_dot);
        }
    }

    public interface OnPlayClickListener {
        void onPlayClick(String playId, String playName);
    }
}
